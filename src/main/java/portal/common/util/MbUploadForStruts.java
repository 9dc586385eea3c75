/*
 * Saves the files of a Struts multipart request into the repository directory and reads its form
 * fields. A constructor takes the current or the given request, which must already be a
 * MultiPartRequestWrapper, and stores it through setting, which also hands it to the base class.
 * upload then walks the file fields, moves each temporary file to its final name and returns one
 * FileInfoVO per file. The naming mode, repository path and extension rules come from base-class
 * state (useUidName, repositoryPath, checkExt).
 */
package portal.common.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import net.sf.jmimemagic.Magic;

import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.multipart.MultiPartRequestWrapper;

import portal.common.model.FileInfoVO;

/*
 * 멀티파트 업로드를 처리한다.
 */
public class MbUploadForStruts extends UploadHelperAbstract {
	private static Logger logger = Logger.getLogger(MbUploadForStruts.class);

	private MultiPartRequestWrapper req = null;

	/**
	 * Constructor for MbUploadForStruts.
	 */
	public MbUploadForStruts() {
		super();
		// The cast throws ClassCastException when the current request was not wrapped as
		// multipart. This local shadows the field, so setting is what stores it.
		MultiPartRequestWrapper req = (MultiPartRequestWrapper) ServletActionContext.getRequest();
		setting(req);
	}

	/**
	 * Constructor for MbUploadForStruts.
	 */
	public MbUploadForStruts(HttpServletRequest request) {
		super();
		MultiPartRequestWrapper req = (MultiPartRequestWrapper) request;
		setting(req);
	}

	/**
	 * 멀티파트 요청 객체를 설정한다.
	 */
	private void setting(MultiPartRequestWrapper request) {
		req = request;
		super.setting(request);
	}

	/**
	 * 파일을 업로드한다.
	 */
	public List<FileInfoVO> upload(String parameterNm) throws Exception {
		// A null parameterNm takes every file field; otherwise only the field with exactly that
		// name is processed.
		List<FileInfoVO> result = new ArrayList<FileInfoVO>();
		Enumeration<String> e = req.getFileParameterNames();
		while (e.hasMoreElements()) {
			String fieldName = e.nextElement();
			if ((parameterNm == null) || fieldName.equals(parameterNm)) {
				String[] fileNames = req.getFileNames(fieldName);
				for (int i = 0; i < fileNames.length; i++) {
					String fileName = fileNames[i];
					System.out.println(fieldName + " : " + fileName);
					FileInfoVO fileInfoVO = new FileInfoVO();
					
					// Keeps only the part after the last '/' or '\\', so a client-sent path such
					// as "C:\\docs\\a.txt" becomes "a.txt" before the extension check and naming.
					int idx = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
					if (idx > -1) {
						fileName = fileName.substring(idx + 1);
					}

					checkExt(fieldName, fileName);
						
					File uploadFile = null;
					String saveFileName = fileName;
					if (useUidName) {
						SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
						String today = formatter.format(new Date());
						// The saved name is a yyyyMMddHHmmss timestamp, then a random UUID, then
						// the original extension with its dot. The name must contain a dot,
						// because lastIndexOf returning -1 makes substring throw.
						saveFileName = today + UUID.randomUUID().toString() + fileName.substring(fileName.lastIndexOf("."));
						uploadFile = new File(repositoryPath, saveFileName);
					} else {
						uploadFile = new File(repositoryPath, fileName);
						// In original-name mode getFile picks the final File for that path; UUID
						// mode needs no such step.
						uploadFile = getFile(uploadFile);
					}
					// Relies on getFiles returning the temporary files in the same order as
					// getFileNames, so index i pairs each name with its content.
					File fileItem = req.getFiles(fieldName)[i];
					// renameTo 는 다른 파일시스템으로 옮기지 못하고 실패도 알리지 않으므로 move 를 쓴다.
					FileHandler.move(fileItem.getPath(), uploadFile.getPath(), true);
					
					fileInfoVO.setFieldName(fieldName);
					// The size is read after the move, from the saved file.
					fileInfoVO.setSize(uploadFile.length());
					fileInfoVO.setFolder(getDatePath());
					fileInfoVO.setExt(FileHandler.getFileExt(fileName));
					if (useUidName) {
						// In UUID mode the record keeps the client's name as name and the
						// generated one as saveName; otherwise both come from the stored file.
						fileInfoVO.setName(fileName);
					} else {
						fileInfoVO.setName(uploadFile.getName());
					}
					fileInfoVO.setSaveName(uploadFile.getName());
					String mimeType = "";
					try {
						// Any failure in content detection leaves the MIME type empty instead of
						// failing the upload.
						mimeType = Magic.getMagicMatch(uploadFile, false).getMimeType();
					} catch (Exception e1) {}
					fileInfoVO.setMimeType(mimeType);
					
					result.add(fileInfoVO);
				}
			}
		}
		return result;
	}

	/**
	 * 인풋필드 값이 빈 방지
	 * 건별 파라미터 가져오기
	 */
	public String getParameter(String parameterNm) {
		String result = req.getParameter(parameterNm);

		if (result == null) {
			return "";
		}

		return replaceParam(result);
	}

	/**
	 * 다수의 파라미터 가져오기
	 */
	public String[] getParameterValues(String parameterNm) throws Exception {
		String[] arrParam = req.getParameterValues(parameterNm);
		// Non-multipart requests always yield an empty array, even when the parameter exists.
		if (!isMultipartContent) {
			return new String[0];
		} else if (arrParam == null) {
			return new String[0];
		} else if (arrParam.length == 0) {
			return new String[0];
		}

		for (int i = 0; i < arrParam.length; i++) {
			arrParam[i] = replaceParam(arrParam[i]);
		}

		return arrParam;
	}

}
