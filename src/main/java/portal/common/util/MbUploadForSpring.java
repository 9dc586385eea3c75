/*
 * Saves Spring multipart files under repositoryPath with generated names and returns one
 * FileInfoVO for each file. Each file's extension is checked first. Its bytes are then written
 * under a name built from a timestamp, a random UUID and the original extension. The stored file's
 * size, its original and saved names, its extension and a jmimemagic MIME type are recorded in
 * file order.
 */
package portal.common.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import net.sf.jmimemagic.Magic;

import org.apache.log4j.Logger;
import org.springframework.web.multipart.MultipartFile;

import portal.common.model.FileInfoVO;

public class MbUploadForSpring extends UploadHelperAbstractForSpring {

	private static Logger logger = Logger.getLogger(MbUploadForSpring.class);

	public List<FileInfoVO> upload(MultipartFile[] fileNames, String parameterNm) throws Exception {
		List<FileInfoVO> result = new ArrayList<FileInfoVO>();
		for (int i = 0; i < fileNames.length; i++) {
			String fileName = fileNames[i].getOriginalFilename();
			String fieldName = fileNames[i].getName();
			FileInfoVO fileInfoVO = new FileInfoVO();

			// 확장자 확인
			checkExt(fieldName, fileName);

			File uploadFile = null;
			String saveFileName = fileName;
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
			String today = formatter.format(new Date());
			// The name is 14 timestamp digits, then a UUID, then the extension with its dot kept.
			// A name with no dot makes lastIndexOf return -1, and substring then throws.
			saveFileName = today + UUID.randomUUID().toString()+ fileName.substring(fileName.lastIndexOf("."));

			byte[] bytes = fileNames[i].getBytes();
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(new File(repositoryPath + "/" + saveFileName)));
			try {
				bos.write(bytes);
			} finally {
				bos.close();
			}

			// The File is rebuilt from the same directory and name so that its length and name
			// describe the bytes just written.
			uploadFile = new File(repositoryPath, saveFileName);
			fileInfoVO.setFieldName(fieldName);
			fileInfoVO.setSize(uploadFile.length());
			fileInfoVO.setFolder(getDatePath());
			fileInfoVO.setExt(FileHandler.getFileExt(fileName));
			fileInfoVO.setName(fileName);
			fileInfoVO.setSaveName(uploadFile.getName());

			String mimeType = "";
			try {
				// Detection failures leave the MIME type empty and do not stop the upload.
				mimeType = Magic.getMagicMatch(uploadFile, false).getMimeType();
			} catch (Exception e) {
				// nothing to do.
			}
			fileInfoVO.setMimeType(mimeType);
			result.add(fileInfoVO);
		}
		return result;
	}
}
