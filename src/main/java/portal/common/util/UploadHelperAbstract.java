/*
 * Parses a multipart servlet request with Commons FileUpload, writes its file parts under a
 * repository directory, and reads its form fields, including copying them into beans by
 * reflection. A constructor stores the request and records whether it is multipart. The setters
 * then configure the path, limits, naming and allowed extensions. init creates the directory and
 * parses the body once into fileItemList, which upload, getParameter and getParameterValues all
 * read. Before init, that list is null, so those calls return empty results.
 */
package portal.common.util;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadBase;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;

import portal.common.exception.PortalServiceException;
import portal.common.model.FileInfoVO;
import portal.common.security.seed.SeedUtil;

public class UploadHelperAbstract implements UploadHelper {

	/**
	 * These extensions are always refused, whatever grantExtMap allows. checkExt matches the
	 * lowercased extension against whole entries, so "jsp" is refused but "json" is not.
	 */
	protected final String DEFAULT_IGNORE_EXT = "exe,com,bat,sh,jsp,jspx,jspf,war,asp,aspx,ascx,asa,asmx,ashx,cer,cfm,dll,reg,php,php3,php4,php5,php7,phtml,pht,phar,shtml,htaccess,do,pl,js,inc,ph,cgi";

	private static Logger logger = Logger.getLogger(UploadHelperAbstract.class);

	protected HttpServletRequest request = null;
	protected ServletFileUpload fileUpload = null;
	protected DiskFileItemFactory factory = null;
	/**
	 * Holds the FileItem list from parseRequest. It stays null if parsing failed with any error
	 * other than a size limit.
	 */
	protected List fileItemList = null;
	File repositoryDir = null;

	protected String encodingType = "utf-8";

	protected boolean isMultipartContent = false;

	protected String repositoryPath = "";
	protected String savePath = "";

	protected boolean overwriteFile = false;

	protected boolean useDateFolder = false;
	/**
	 * Holds the relative year/month/day folder that init sets when useDateFolder is on; upload
	 * stores it in each FileInfoVO's folder.
	 */
	protected String datePath = "";

	protected boolean useUidName = false;

	/**
	 * sizeMax caps the whole request at 2 MiB, and a larger request makes init throw. Items above
	 * sizeThreshold (1 MiB) are buffered in repositoryDir instead of memory.
	 */
	protected long sizeMax = 1024 * 1024 * 2;
	protected int sizeThreshold = 1024 * 1024;

	/**
	 * Maps a file field name to its allowed extensions, split on any run of non-alphanumeric
	 * characters, so "jpg, png|gif" allows jpg, png and gif.
	 */
	protected Map<String, String> grantExtMap = new HashMap<String, String>();

	public Map<String, String> getGrantExtMap() {
		return grantExtMap;
	}

	public void setGrantExtMap(Map<String, String> grantExtMap) {
		this.grantExtMap = grantExtMap;
	}

	public UploadHelperAbstract() {
		// Without a current Struts request, isMultipartContent stays false and init throws.
		HttpServletRequest request = ServletActionContext.getRequest();
		setting(request);
	}

	public UploadHelperAbstract(HttpServletRequest request) {

		setting(request);

	}

	public boolean isUseDateFolder() {
		return useDateFolder;
	}

	public void setUseDateFolder(boolean useDateFolder) {
		this.useDateFolder = useDateFolder;
	}

	public String getDatePath() {
		return datePath;
	}

	public void setDatePath(String datePath) {
		this.datePath = datePath;
	}

	public boolean isUseUidName() {
		return useUidName;
	}

	public void setUseUidName(boolean useUidName) {
		this.useUidName = useUidName;
	}

	protected void setting(HttpServletRequest request)
	{
		this.request = request;

		if (this.request != null) {
			isMultipartContent = ServletFileUpload.isMultipartContent(this.request);
			logger.debug("check isMultipartContent : " + String.valueOf(isMultipartContent));
		}

	}

	/**
	 * Must run after the setters and before upload or the parameter getters.
	 */
	public void init()  throws Exception {

		//Multipart 가 아닐경우 예외처리
		if (!isMultipartContent) {
			throw new Exception("Wrong Content Type.");
		}

		//파일저장위한 객체
		factory = new DiskFileItemFactory();

		//파일저장경로 Validation
		if (repositoryPath == null) {
			throw new Exception("저장 경로를 설정하세요.");
		} else if ("".equals(repositoryPath)) {
			throw new Exception("저장 경로를 설정하세요.");
		}

		//날짜사용을 할경우
		if (useDateFolder) {

			SimpleDateFormat formatter = new SimpleDateFormat ( "yyyyMMddHHmmss");
			String today = formatter.format(new java.util.Date());

			String year = today.substring(0, 4);
			String month = today.substring(4, 6);
			String day = today.substring(6, 8);

			// repositoryPath is replaced by the dated path, so every file from this helper is
			// written into that day's folder.
			datePath = year + File.separator + month + File.separator + day;

			repositoryPath = repositoryPath + File.separator + datePath	+ File.separator;
		}

		File fileFolder = new File(repositoryPath);
		if(!fileFolder.exists()){
			logger.debug("====================== make dir " + repositoryPath);
				fileFolder.mkdirs();
		}

		repositoryDir = new File(repositoryPath);


		factory.setRepository(repositoryDir);
		factory.setSizeThreshold(sizeThreshold);

		fileUpload = new ServletFileUpload(factory);
		try {
			fileUpload.setSizeMax(sizeMax);

			fileItemList = getFileItemList();
		} catch (FileUploadBase.SizeLimitExceededException e) {
			// 크기 제한 초과는 호출한 쪽에 알린다. (Struts 2 가 이미 읽은 본문은 다시 읽지 못하므로
			// 그 밖의 오류는 이전처럼 넘어간다.)
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	private List getFileItemList() throws Exception {

		return fileUpload.parseRequest(request);
	}

	public List<FileInfoVO> upload()  throws Exception {
		return upload(null);
	}

	/**
	 * Saves every non-empty file part, or only those of field parameterNm when it is not null, and
	 * returns one FileInfoVO per saved file in request order. If checkExt rejects an item, it
	 * throws after the earlier items have already been written.
	 */
	public List<FileInfoVO> upload(String parameterNm)  throws Exception {

		List<FileInfoVO> result = new ArrayList<FileInfoVO>();

		FileInfoVO fileInfoVO = null;

		FileItem fileItem = null;
		String fieldName = "";

		if (fileItemList == null) {
			return result;
		}

		for (int i = 0; i < fileItemList.size(); i++) {

			fileItem = (FileItem)fileItemList.get(i);

			if (!fileItem.isFormField()) {
				fieldName = fileItem.getFieldName();

				if (parameterNm == null || fieldName.equals(parameterNm)) {
					fileItem.isInMemory();
					//Field 값이 존재 할 경우
					if (fileItem.getSize() > 0) {
						fileInfoVO = new FileInfoVO();
						String clientName = fileItem.getName();
						// Keeps only the text after the last '/' or '\', so "C:\docs\a.png"
						// becomes "a.png"; a name with no separator gives idx -1 and stays whole.
						int idx = Math.max(clientName.lastIndexOf('/'), clientName.lastIndexOf('\\'));
						String fileName = clientName.substring(idx + 1);

						//validation
						checkExt(fieldName, fileName);

						try {
							//--------- useUIDName -----------
							String saveFileName = fileName;
							File uploadFile = null;

							// The disk name is the timestamp, a random UUID and the client name
							// from its last dot on, so "a.pdf" keeps ".pdf".
							if (useUidName) {

								SimpleDateFormat formatter = new SimpleDateFormat ( "yyyyMMddHHmmss");
								String today = formatter.format(new java.util.Date());

								//file name 변경.
								saveFileName = today + UUID.randomUUID().toString() + fileName.substring(fileName.lastIndexOf("."));

								uploadFile = new File(repositoryPath, saveFileName);

							} else {
								uploadFile = new File(repositoryPath, fileName);
								uploadFile = getFile(uploadFile);
							}



							fileItem.write(uploadFile);

							fileInfoVO.setFieldName(fileItem.getFieldName());
							fileInfoVO.setSize(fileItem.getSize());
							fileInfoVO.setFolder(getDatePath());

							fileInfoVO.setExt(FileHandler.getFileExt(fileName));

							// name holds the client name when UUID names are used and the disk
							// name otherwise; saveName always holds the disk name.
							if (!useUidName) {
								fileInfoVO.setName(uploadFile.getName());
							} else {
								fileInfoVO.setName(fileName);
							}

							fileInfoVO.setSaveName(uploadFile.getName());
							fileInfoVO.setMimeType(fileItem.getContentType());

						} catch (Exception e) {
							logger.error(ExceptionUtil.getStackTrace(e));
							// 저장하지 못한 파일을 저장된 것처럼 돌려주지 않는다.
							throw e;
						}

						result.add(fileInfoVO);
					}
				}

			}
		}

		return result;
	}

	protected void checkExt(String fieldName, String fileName) throws Exception {

		FileInfoVO vo = new FileInfoVO();
		vo.setFieldName(fieldName);
		vo.setName(fileName);
		checkExt(vo);

	}

	/**
	 * The empty-extension and block-list checks come first, so grantExtMap can never allow a
	 * blocked type; a field with no grant entry accepts everything else.
	 */
	protected void checkExt(FileInfoVO fileInfoVo) throws Exception{

		String fieldName = fileInfoVo.getFieldName();
		String ext = FileHandler.getFileExt(fileInfoVo.getName());

		ext = ext.toLowerCase();

		//예외처리
		if(ext == null || "".equals(ext)){

			logger.debug("업로드가 제한된 확장자 : " + StringUtil.isNull(ext));
			throw new PortalServiceException("업로드가 제한된 확장자입니다.");

		}

		//1.default ignore ext (목록의 한 항목과 같아야 한다. 부분 문자열은 해당 안 됨)
		if (Arrays.asList(DEFAULT_IGNORE_EXT.split(",")).contains(ext)) {
			logger.debug("업로드가 제한된 확장자 : " + StringUtil.isNull(ext));
			logger.debug("업로드가 제한 대상 : " + DEFAULT_IGNORE_EXT);
			throw new PortalServiceException("업로드가 제한된 확장자입니다.");
		}

		//2.설정 grant ext
		String grantExt = grantExtMap.get(fieldName);

		logger.debug("======= grantExt : " + fieldName + " / " + grantExt);
		if(grantExt == null || "".equals(grantExt)){
			return;
		} else {
			grantExt = grantExt.toLowerCase();
		}

		//예외
		//허용된 목록 중에 없을경우
		if(!Arrays.asList(grantExt.split("[^a-z0-9]+")).contains(ext)){
			throw new PortalServiceException("업로드가 제한된 확장자입니다. 허용 확장자 (" + grantExt + ")");
		}

	}

	public void setEncodingType(String encodingType) {
		this.encodingType = encodingType;
	}

	public void setRepositoryPath(String repositoryPath) {
		this.repositoryPath = repositoryPath;
	}

	public void setSizeMax(long sizeMax) {
		this.sizeMax = sizeMax;
	}

	public void setThreshold(int sizeThreshold) {
		this.sizeThreshold = sizeThreshold;
	}

	public boolean isOverwriteFile() {
		return overwriteFile;
	}

	public void setOverwriteFile(boolean overwriteFile) {
		this.overwriteFile = overwriteFile;
	}

	/**
	 * Returns the first form field named parameterNm, or "" when there is none or conversion
	 * fails. The getString text is turned back into ISO-8859-1 bytes and decoded as encodingType,
	 * so with utf-8 "Ã©" becomes "é".
	 */
	public String getParameter(String parameterNm)  {
		String result = "";

		if (!isMultipartContent) {
			return "";
		} else if (fileItemList == null) {
			return "";
		}

		try {
			for (int i = 0; i < fileItemList.size(); i++) {
				FileItem fileItem = (FileItem)fileItemList.get(i);

				if (fileItem.isFormField() && fileItem.getFieldName().equals(parameterNm)) {

					result = fileItem.getString();

					if (result != null) {
						result = new String(result.getBytes("8859_1"), encodingType);
					}
					break;
				}
			}
		} catch (Exception e) {
			logger.error(ExceptionUtil.getStackTrace(e));
			result = "";
		}

		return replaceParam(result);
	}

	/**
	 * Collects every matching form field in request order, converting each the same way as
	 * getParameter. It returns an empty array instead of null, and an encoding failure propagates.
	 */
	public String[] getParameterValues(String parameterNm) throws Exception {
		String[] resultList = null;

		if (!isMultipartContent) {
			return resultList = new String[0];
		} else if (fileItemList == null) {
			return resultList = new String[0];
		}

		//ArrayList 생성
		ArrayList arr = new ArrayList();

		for(int i=0; i<fileItemList.size(); i++)
		{
			FileItem fileItem = (FileItem)fileItemList.get(i);

			if( fileItem.isFormField() && fileItem.getFieldName().equals(parameterNm) )
			{
				String result = fileItem.getString();

				if( result != null )
				{
					result = new String(result.getBytes("8859_1"), encodingType);
					result = replaceParam(result);

					//check 값을 arr에 추가
					arr.add(result);
				}
			}
		}

		//check 배열을 resultList에 담는다.
		resultList  = (String[])arr.toArray(new String[arr.size()]);

		return resultList;
	}

	/**
	 * For each public setter, takes the property name from CodingUtil. When the request has that
	 * parameter, it throws if SecureUtil flags the value and otherwise sets it through
	 * RequestHelper.
	 */
	public void getParameterAll(Object obj) throws Exception
	{

		Method[] methodList = obj.getClass().getMethods();
		for (int i = 0; i < methodList.length; i++) {
			Method method = methodList[i];
			String propertyNm = "";

			//set method
			if (method.getName().indexOf("set") == 0) {
				propertyNm = CodingUtil.getPropertyByMethod(method.getName());
			}

			if (hasParameterName(propertyNm)) {
				String value = getParameter(propertyNm);
				logger.debug("property name : " + propertyNm + " / " + value);

				//Sql Injection
				if(SecureUtil.IsSqlInjectString(value)){
					throw new Exception("잘못된 접근입니다.");
				}

				RequestHelper.setParameterProperty(method, obj, value);
			}

			// This runs after any copied value, so a setter for actIp always ends with the client
			// address.
			if ("actIp".equals(propertyNm)) {
				methodList[i].invoke(obj, request.getRemoteAddr());
			}

		}


	}

	/**
	 * Runs after getParameterAll, so a decrypted "h-" value replaces any plain value already set
	 * for the same property.
	 */
	public void getParamDecodeAll(Object obj) throws Exception
	{
		//All Parameter
		getParameterAll(obj);

		Method[] methodList = obj.getClass().getMethods();
		for (int i = 0; i < methodList.length; i++) {
			Method method = methodList[i];
			String propertyNm = "";

			//set method
			if (method.getName().indexOf("set") == 0) {
				propertyNm = CodingUtil.getPropertyByMethod(method.getName());
				propertyNm = "h-" + propertyNm;
			}


			if (hasParameterName(propertyNm)) {
				String value = StringUtil.isNull(getParameter(propertyNm));
				logger.debug("property name : " + propertyNm + " / " + value);

				if(!StringUtil.isEmpty(value)){
					// Spaces become '+' before decryption, and the injection check runs on the
					// decrypted text.
					value  = value.replace(' ','+');
					value = SeedUtil.decryptStr(value);
				}



				if(SecureUtil.IsSqlInjectString(value)){
					logger.error("Injection Filtered : " + value);
					throw new Exception("잘못된 접근입니다.");
				}

				RequestHelper.setParameterProperty(method, obj, value);

			}

		}

	}

	/**
	 * Returns file when overwriting is on or the name is free. Otherwise it tries the FileHandler
	 * base name with 0, 1, 2 and so on appended, in the same directory, until a name is unused.
	 */
	public File getFile(File file) {
		return getFile(file, 0);
	}
	private File getFile(File file, int checkCount) {

		// 같은 이름의 파일을 덮어쓸지 안 덮어쓸지를 판단하여 덮어쓰는 경우
		if (overwriteFile) {
			return file;
		} else {
			// 같은 이름의 파일이 없는 경우
			if (!file.exists()) {
				return file;
			} else {
			String fileName = file.getName();
			String onlyFileName = FileHandler.getFileName(fileName) + checkCount;
			String fileExt = FileHandler.getFileExt(fileName);

			String newFileName = FileHandler.makeFileName(onlyFileName, fileExt);

			logger.debug("parntName : " + file.getParent() + " / path : " + file.getPath() + " / newFileName : " + newFileName);

			checkCount ++;

			File newFile = new File(file.getParent(), newFileName);
			if (newFile.exists()) {
				// Each retry starts again from the original file, so only one counter is ever
				// appended.
				newFile = getFile(file, checkCount);
			}

			return newFile;
			}
		}
	}

	/**
	 * Checks the servlet request's names first, then falls back to the parsed multipart form
	 * fields.
	 */
	public boolean hasParameterName(String name) throws Exception {
		boolean bResult = false;
		Enumeration parameters = request.getParameterNames();
		String key = "";
		while (parameters.hasMoreElements()) {
			key = (String)parameters.nextElement();
			if (key.equals(name)) {
				bResult = true;
				break;
			}
		}
		return bResult || getParameterValues(name).length > 0;
	}

	public String replaceParam(String str)
	{

		return RequestHelper.replaceParam(str);
	}

}
