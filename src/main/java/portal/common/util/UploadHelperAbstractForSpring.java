/*
 * Parses a multipart servlet request with Commons FileUpload, saves its file parts to disk, and
 * serves its form fields as parameters or bean properties. The caller builds it from a request (or
 * the current Spring request), sets the repository path and options, then calls init. init parses
 * the body once into fileItemList, and upload, getParameter, getParameterValues and the
 * bean-filling methods all read that shared list. Before writing, each upload name is checked
 * against a blocked-extension list and an optional per-field allowed list. Name clashes get a
 * numeric suffix unless overwriting or UUID names are on.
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
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import portal.common.exception.PortalServiceException;
import portal.common.model.FileInfoVO;
import portal.common.security.seed.SeedUtil;

/**
 * <pre>
 * 파일업로드와 관련된 기능들을 여기에서 처리한다.
 * 
 * </pre>
 */

public class UploadHelperAbstractForSpring implements UploadHelper {

	/**
	 * Blocked for every field, whatever grantExtMap allows; checkExt lowercases the extension and
	 * splits this string on commas before comparing.
	 */
	protected final String DEFAULT_IGNORE_EXT = "exe,com,bat,sh,jsp,jspx,jspf,war,asp,aspx,ascx,asa,asmx,ashx,cer,cfm,dll,reg,php,php3,php4,php5,php7,phtml,pht,phar,shtml,htaccess,do,pl,js,inc,ph,cgi"; // 업로드 무조건 제한 확장자
	private static Logger logger = Logger
			.getLogger(UploadHelperAbstractForSpring.class);

	/**
	 * Set only by setting; used for the multipart check, for parseRequest, for getParameterNames
	 * in hasParameterName and for the remote address given to actIp.
	 */
	protected HttpServletRequest request = null;

	protected ServletFileUpload fileUpload = null;

	protected DiskFileItemFactory factory = null;

	/**
	 * Raw FileItem list from parseRequest. It stays null when init has not run or parsing failed
	 * with anything other than a size limit, and then upload returns an empty list and
	 * getParameter returns "".
	 */
	protected List fileItemList = null;

	File repositoryDir = null;

	/**
	 * Charset used to re-decode form field text that getString returned as ISO-8859-1 characters.
	 */
	protected String encodingType = "utf-8";

	/**
	 * Only setting assigns this; init refuses to run while it is false.
	 */
	protected boolean isMultipartContent = false;

	/**
	 * Base directory for saved files; init rewrites it in place with the date subfolder appended,
	 * so upload writes into the dated folder.
	 */
	protected String repositoryPath = "";
	
	protected String savePath = "";

	/**
	 * When false, getFile picks a numbered name instead of replacing an existing file.
	 */
	protected boolean overwriteFile = false;

	protected boolean useDateFolder = false;

	/**
	 * Filled by init with a year/month/day relative path and copied into each FileInfoVO as its
	 * folder.
	 */
	protected String datePath = "";

	/**
	 * When true, saved names are timestamp plus random UUID plus the original extension, and the
	 * collision check in getFile is skipped.
	 */
	protected boolean useUidName = false;

	/**
	 * 1024*1024*2 = 2,097,152 bytes, handed to setSizeMax as the limit for the whole request body.
	 */
	protected long sizeMax = 1024 * 1024 * 2;

	/**
	 * 1,048,576 bytes; larger items are buffered in temporary files in repositoryDir rather than
	 * in memory.
	 */
	protected int sizeThreshold = 1024 * 1024;

	/**
	 * Field name to allowed extensions; any run of characters other than a-z and 0-9 separates
	 * entries, so "jpg, png|gif" allows three.
	 */
	protected Map<String,String> grantExtMap  = new HashMap<String,String>();

	/** grantExtMap Getter */
	public Map<String,String> getGrantExtMap() {
		return this.grantExtMap;
	}

	/** grantExtMap Setter */
	public void setGrantExtMap(Map<String,String> grantExtMap) {
		this.grantExtMap = grantExtMap;
	}

	public UploadHelperAbstractForSpring() {
		// currentRequestAttributes throws IllegalStateException when no request is bound to the
		// thread, so this constructor only works inside a Spring-handled request.
		ServletRequestAttributes sra = (ServletRequestAttributes) RequestContextHolder.currentRequestAttributes();
		HttpServletRequest request = sra.getRequest();
		setting(request);
	}

	public UploadHelperAbstractForSpring(HttpServletRequest request) {
		setting(request);
	}

	/** useDateFolder Getter */
	public boolean isUseDateFolder() {
		return this.useDateFolder;
	}

	/** useDateFolder Setter */
	public void setUseDateFolder(boolean useDateFolder) {
		this.useDateFolder = useDateFolder;
	}

	/** datePath Getter */
	public String getDatePath() {
		return this.datePath;
	}

	/** datePath Setter */
	public void setDatePath(String datePath) {
		this.datePath = datePath;
	}

	/** useUidName Getter */
	public boolean isUseUidName() {
		return this.useUidName;
	}

	/** useUidName Setter */
	public void setUseUidName(boolean useUidName) {
		this.useUidName = useUidName;
	}
	/**
	 * request 를 저장하고 실제 업로드 할 파일이 있는지 check 한다.
	 * 
	 * @param request
	 */
	protected void setting(HttpServletRequest request) {
		this.request = request;

		// A null request leaves isMultipartContent false, so a later init throws "Wrong Content
		// Type."
		if (this.request != null) {
			logger.debug("check isMultipartContent");
			isMultipartContent = ServletFileUpload
					.isMultipartContent(this.request);
		}
	}

	/**
	 * <pre>
	 * FileUpload 클래스를 초기화한다.
	 * 
	 * setting 및 encoding Type 설정 후 init 를 호출해야한다.
	 * 
	 * </pre>
	 * 
	 * @throws Exception
	 */
	@Override
	public void init() throws Exception {
		// Checks run in this order: content type, then repository path, then the date folder,
		// directory creation, factory setup and parsing.
		if (!isMultipartContent)
			throw new Exception("Wrong Content Type.");

		this.factory = new DiskFileItemFactory();

		if (this.repositoryPath == null)
			throw new Exception("저장 경로를 설정하세요.");

		if (this.repositoryPath.equals(""))
			throw new Exception("저장 경로를 설정하세요.");

		// 날짜로 이뤄진 폴더 구분자 썼을경우 셋팅
		if (this.useDateFolder) {
			// The 14-digit timestamp is sliced at positions 0-4, 4-6 and 6-8 to get year, month
			// and day; the hour, minute and second parts are not used.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
			String today = formatter.format(new java.util.Date());
			String year = today.substring(0, 4);
			String month = today.substring(4, 6);
			String day = today.substring(6, 8);
			this.datePath = year+File.separator+month+File.separator+day;			
			// The trailing separator is harmless because upload builds files with new
			// File(repositoryPath, name).
			this.repositoryPath = this.repositoryPath + File.separator + this.datePath + File.separator;
		}
		
		// 저장 경로 확인 및 생성
		File fileFolder = new File(this.repositoryPath);
		// Missing parents are created too, so a dated path is built in one call.
		if (!fileFolder.exists()) {
			logger.debug("====================== make dir "+this.repositoryPath);
			fileFolder.mkdirs();
		}

		this.repositoryDir = new File(this.repositoryPath);
		// The same directory holds the temporary files for items over sizeThreshold.
		this.factory.setRepository(repositoryDir);
		this.factory.setSizeThreshold(this.sizeThreshold);

		this.fileUpload = new ServletFileUpload(factory);

		try {
			// The limit must be set before parseRequest, which enforces it while reading the body.
			this.fileUpload.setSizeMax(this.sizeMax);
			// Parsing consumes the request body, so init has to run once, before any upload or
			// getParameter call.
			this.fileItemList = this.getFileItemList();
		} catch (FileUploadBase.SizeLimitExceededException e) {
			// 크기 제한 초과는 호출한 쪽에 알린다. (MultipartResolver 가 이미 읽은 본문은 다시 읽지
			// 못하므로 그 밖의 오류는 이전처럼 넘어간다.)
			throw e;
		} catch (Exception e) {
			// Any other failure leaves fileItemList null, and the later reads quietly return empty
			// results.
			e.printStackTrace();
		}
	}

	private List getFileItemList() throws Exception{
		return this.fileUpload.parseRequest(this.request);
	}

	/**
	 * <pre>
	 * 업로드 작업을 수행한다.
	 * 
	 * </pre>
	 * 
	 * @throws Exception
	 */
	@Override
	public List<FileInfoVO> upload() throws Exception{
		// A null name means every non-empty file field is saved.
		return upload(null);
	}

	/**
	 * <pre>
	 * 업로드 작업을 수행한다.
	 * 
	 * </pre>
	 * 
	 * @param String
	 *            parameterNm
	 * @throws Exception
	 * @return 업로드된 파일 정보 목록
	 */
	@Override
	public List<FileInfoVO> upload(String parameterNm) throws Exception{     
		FileInfoVO	fileInfoVO 		= null;   
		File    	uploadFile 		= null;   
		String		fieldName		= null;		// form field name     
		String      fileName 		= null;		// file name in client (local file)
		String      saveFileName	= null;  
		List<FileInfoVO> result 	= new ArrayList<FileInfoVO>();     
		
		if (fileItemList == null) return result;     
		
		for (int i = 0; i < fileItemList.size(); i++) {
			FileItem fileItem = (FileItem) fileItemList.get(i);
			// Form fields are read through getParameter instead.
			if (fileItem.isFormField()) continue;
			
			// 파라미터로 넘어온 field name 이 있는경우 
			fieldName = fileItem.getFieldName();
			// With a name given, file parts of other fields are left untouched.
			if (parameterNm != null) {
				if (!fieldName.equals(parameterNm)) continue;
			}
			
			// 파일을 upload 했는지 check (File size 로..)
			fileItem.isInMemory();
			// A file input left empty arrives with size 0 and is skipped without an extension
			// check.
			if (fileItem.getSize() > 0) {
				fileInfoVO 	= new FileInfoVO();			
				String itemName = fileItem.getName();
				// Strips any client-side path, whichever separator it uses: "C:\docs\a.txt" gives
				// "a.txt" and "/tmp/b.pdf" gives "b.pdf".
				int    idx 	= Math.max(itemName.lastIndexOf('/'), itemName.lastIndexOf('\\'));
				fileName 	= itemName.substring(idx + 1);
				
				//업로드 파일 체크
				checkExt(fieldName, fileName);
				
				try {
					saveFileName		= fileName;					
					
					// 파일명을 UUID 조합으로 변경하고자 할 경우
					if (this.useUidName) {
						
						SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
						String today = formatter.format(new java.util.Date());
						// The result is the 14-digit timestamp, then the 36-character UUID, then
						// the text from the last dot, such as ".pdf".
						saveFileName = (today+UUID.randomUUID().toString()+fileName.substring(fileName.lastIndexOf(".")));
						uploadFile 	 = new File(repositoryPath, saveFileName);	
					}else{
						uploadFile 	 = new File(repositoryPath, fileName);	
						// May return a numbered sibling name, such as a0.txt when a.txt already
						// exists.
						uploadFile 	 = getFile(uploadFile);
					}	
					// 파일 저장
					fileItem.write(uploadFile);
					
					// FileVO 셋팅
					fileInfoVO.setFieldName(fileItem.getFieldName());
					fileInfoVO.setSize(fileItem.getSize());					
					fileInfoVO.setFolder(this.getDatePath());
					fileInfoVO.setExt(FileHandler.getFileExt(fileName));
					// With UUID names, the name keeps the client's original file name; otherwise
					// it is the final saved name, including any numeric suffix.
					if(this.useUidName){
						fileInfoVO.setName(fileName);
					}else{
						fileInfoVO.setName(uploadFile.getName());
					}
					fileInfoVO.setSaveName(uploadFile.getName());
					fileInfoVO.setMimeType(fileItem.getContentType());
				} catch (Exception e) {
					logger.error(ExceptionUtil.getStackTrace(e));
					// 저장하지 못한 파일을 저장된 것처럼 돌려주지 않는다.
					throw e;
				}     
				// Reached only after a successful write, since a failed write rethrows.
				result.add(fileInfoVO);   			
			}
		}
		return result; 
	}

	/**
	 * 해당 업로드 필드가 허용된 확장자인지 체크
	 * @param fieldName
	 * @param fileName
	 */
	protected void checkExt(String fieldName, String fileName) throws Exception {	
		
		// Wraps the two values so that both overloads share one check.
		FileInfoVO vo = new FileInfoVO();
		vo.setFieldName(fieldName);
		vo.setName(fileName);
		
		this.checkExt(vo);
	}
	
	/**
	 * 해당 업로드 필드가 허용된 확장자인지 체크
	 * @param	FileInfoVO
	 */
	protected void checkExt(FileInfoVO fileInfoVo) throws Exception {
		String fieldName 	= fileInfoVo.getFieldName();
		String ext 			= FileHandler.getFileExt(fileInfoVo.getName());
		//업로드 무조건 제한 대상
		ext = ext.toLowerCase();
		// A file with no extension is always rejected.
		if (!(ext == null) && !"".equals(ext)){
			// 목록의 한 항목과 같아야 한다. 부분 문자열은 해당 안 됨
			if (Arrays.asList(DEFAULT_IGNORE_EXT.split(",")).contains(ext)){
				logger.debug("업로드가 제한된 확장자 : " + StringUtil.isNull(ext));
				logger.debug("업로드가 제한 대상 : " + DEFAULT_IGNORE_EXT);
				throw new PortalServiceException("업로드가 제한된 확장자입니다.");
			}			
		}else{
			logger.debug("업로드가 제한된 확장자 : " + StringUtil.isNull(ext));
			throw new PortalServiceException("업로드가 제한된 확장자입니다.");
		}

		//필드별 업로드 제한 대상
		String grantExt = this.grantExtMap.get(fieldName); 
		logger.debug("======= grantExt : " + fieldName + " / " + grantExt);

		if(grantExt != null && !"".equals(grantExt)){
			grantExt = grantExt.toLowerCase();
			// The extension must equal one whole entry after splitting, so with "jpg,png" the name
			// "x.jpeg" is rejected.
			if (!Arrays.asList(grantExt.split("[^a-z0-9]+")).contains(ext)){
				throw new PortalServiceException("업로드가 제한된 확장자입니다. 허용 확장자 (" + grantExt + ")");
			}		
		}
	}

	/**
	 * encodingType 을 설정한다. default 는 utf-8
	 * 
	 * @param encodingType
	 */
	@Override
	public void setEncodingType(String encodingType) {
		this.encodingType = encodingType;
	}

	/**
	 * <pre>
	 * 파일 저장 경로를 설정한다.
	 * 
	 * 실제 치환해야하는 경로를 지정하면 된다.
	 * 
	 * </pre>
	 * 
	 * @param repositoryPath
	 */
	@Override
	public void setRepositoryPath(String repositoryPath) {
		// Must be set before init; init throws when it is null or empty.
		this.repositoryPath = repositoryPath;
	}

	/**
	 * 최대 허용 파일 사이즈를 설정한다. byte 단위
	 * 
	 * @param sizeMax
	 */
	@Override
	public void setSizeMax(long sizeMax) {
		// Takes effect only when called before init, because init copies it into the parser.
		this.sizeMax = sizeMax;
	}

	/**
	 * Threshold 한계 값 설정.
	 * 
	 * @param int sizeThreshold
	 */
	@Override
	public void setThreshold(int sizeThreshold) {
		// Read only by init, so it has to be set first.
		this.sizeThreshold = sizeThreshold;
	}

	/**
	 * <pre>
	 * 동일한 이름일 경우 파일을 overwrite 여부
	 * 
	 * overwrite 를 허용하지 않으면 0 부터 시작하여 이름을 변경하여 파일을 저장한다.
	 * 
	 * </pre>
	 * 
	 * @return
	 */
	@Override
	public boolean isOverwriteFile() {
		return overwriteFile;
	}

	/**
	 * <pre>
	 * 파일 이름이 동일한 파일이 이미 존재할 경우 덮어씌울껀지 설정
	 * 
	 * overwrite 를 false 하면 이름 뒤에 0 부터 시작하여 파일이름을 변경한다
	 * </pre>
	 * 
	 * @param overwriteFile
	 */
	@Override
	public void setOverwriteFile(boolean overwriteFile) {
		// Consulted only on the non-UUID path, inside getFile.
		this.overwriteFile = overwriteFile;
	}

	/**
	 * 파일업로드 시 해당 파라미터 명의 데이터를 리턴한다.
	 * 
	 * 동일한 키의 값이 존재할 경우 장 첫번째 우선순위의 값을 리턴한다. String
	 * 
	 * @param parameterNm
	 * @return
	 */
	@Override
	public String getParameter(String parameterNm){
		String result = "";
		
		// Without a multipart body there are no parsed fields, so "" comes back rather than null.
		if (!this.isMultipartContent) return "";
		
		if (fileItemList == null) return "";

		try { 
			for (int i = 0; i < fileItemList.size(); i++) {
				FileItem fileItem = (FileItem) fileItemList.get(i);
				if (fileItem.isFormField()) {
					if (fileItem.getFieldName().equals(parameterNm)) {
						result = fileItem.getString();
						
						// getString decodes with ISO-8859-1 when no charset is given, so
						// re-encoding those characters and decoding with encodingType recovers
						// multibyte text such as UTF-8.
						if (result != null)
							result = new String(result.getBytes("8859_1"),this.encodingType);						
						// Only the first field with this name is returned; later duplicates are
						// ignored.
						break;
					}
				}
			}
		}catch(Exception e){
			logger.error(ExceptionUtil.getStackTrace(e));
			// Decoding errors give an empty string, which is still passed through replaceParam.
			result = "";
		}
		// Replace XSS Script STRING
		return replaceParam(result);	
	}

	/**
	 * <pre>
	 * 해당 키의 데이터가 여러개 일 경우 데이터를 모두 리턴한다.
	 * 
	 * checkbox 와 같이 multiple 한 데이터를 한번에 얻을 수 있다.
	 * 
	 * 동일한 키의 데이터가 없을 경우 길이가 '0' 인 StringArray 가 리턴됨. String[]
	 * </pre>
	 * 
	 * @param String
	 *            parameterNm
	 * @return result
	 */
	@Override
	public String[] getParameterValues(String parameterNm) throws Exception {
		String[] resultList = null;
		
		// Returns an empty array, never null, so callers can check length directly.
		if (!this.isMultipartContent) return new String[0];

		if (fileItemList == null)  return new String[0];

		ArrayList arr = new ArrayList();
		for (int i = 0; i < fileItemList.size(); i++) {
			FileItem fileItem = (FileItem) fileItemList.get(i);
			if (fileItem.isFormField()) {
				if (fileItem.getFieldName().equals(parameterNm)) {
					String result = fileItem.getString();

					if (result != null) {
						result = new String(result.getBytes("8859_1"),this.encodingType);
						// Each value is filtered on its own, the same way getParameter filters its
						// single result.
						result = replaceParam(result);
						arr.add(result);
					}
				}
			}
		}

		resultList = (String[]) arr.toArray(new String[arr.size()]);
		return resultList;
	}

	/**
	 * <pre>
	 * 업로드에 해당하는 변수들을 객체에 set 한다.
	 * 
	 * key 와 컬럼 명은 동일해야 한다.
	 * 
	 * </pre>
	 * 
	 * @param Object
	 *            obj
	 * @throws Exception
	 */
	@Override
	public void getParameterAll(Object obj) throws Exception {
		// getMethods includes inherited public methods, so setters from superclasses are filled
		// too.
		Method[] methodList = obj.getClass().getMethods();
		for (int i = 0; i < methodList.length; i++) {
			Method method = methodList[i];
			String propertyNm = "";
			// Non-setters keep an empty property name, which matches only a parameter literally
			// named "".
			if (method.getName().indexOf("set") == 0) {
				propertyNm = CodingUtil.getPropertyByMethod(method.getName());
			}

			// A property is set only when it appears among the request parameter names or the
			// parsed multipart fields.
			if (this.hasParameterName(propertyNm)) {
				String value = this.getParameter(propertyNm);
				logger.debug("property name : "+propertyNm+" / "+value);

				// Any value the SQL-injection check flags aborts the whole fill, so properties set
				// earlier in the loop stay set.
				if (SecureUtil.IsSqlInjectString(value)) {
					throw new Exception("잘 못된 접근입니다.");
				} 
				RequestHelper.setParameterProperty(method, obj, value);						
			}
			
			// actIp 에 remort address 셋팅
			if ("actIp".equals(propertyNm)) {
				methodList[i].invoke(obj,request.getRemoteAddr());  
			}
		}
	}
	/**
	 * 업로드에 해당하는 변수들을 객체에 set 한 뒤 "h-" 접두어의 암호화된 파라미터를 복호화하여 set 한다.
	 */
	@Override
	public void getParamDecodeAll(Object obj) throws Exception {
		// Plain values are set first, so for the same property an "h-" encrypted value overwrites
		// its plain counterpart.
		getParameterAll(obj);
		
		Method[] methodList = obj.getClass().getMethods();
		for (int i = 0; i < methodList.length; i++) {
			Method method = methodList[i];
			String propertyNm = "";
			if (method.getName().indexOf("set") == 0) {
				propertyNm = CodingUtil.getPropertyByMethod(method.getName());
				// A setter such as setUserId is looked up as the parameter "h-" plus its property
				// name.
				propertyNm = "h-" + propertyNm;
			}

			if (this.hasParameterName(propertyNm)) {
				String value = StringUtil.isNull(this.getParameter(propertyNm));
				logger.debug("property name : "+propertyNm+" / "+value);
				
				if (!StringUtil.isEmpty(value)) {
					// Restores '+' characters that URL form decoding turned into spaces, before
					// the value is decrypted.
					value = value.replace(' ', '+');
					value = SeedUtil.decryptStr(value);
				}

				if (SecureUtil.IsSqlInjectString(value)) {
					logger.error("Injection Filtered : "+value);
					throw new Exception("잘 못된 접근입니다.");
				} 
				RequestHelper.setParameterProperty(method, obj, value);						
			}
		}
	}

	/**
	 * <pre>
	 * 파일객체를 받아서 해당파일객체의 경로에 해당 이름의 파일이 존재할경우 뒤에 숫자를 붙여서 리턴해준다없을경우 입력받은 이름을 그대로
	 * 리턴한다.
	 * 
	 * overwrite 설정이 되어있으면 중복되더라도 입력받은 파일 객체를 그대로 리턴한다.
	 * 
	 * pm5101.xls 에서 overwrite 가 false 인경우 pm51010.xls, pm51011.xls 로 반환됨.
	 * 
	 * </pre>
	 * 
	 * @param file
	 * @return
	 */
	public File getFile(File file) {
		return getFile(file, 0);
	}

	private File getFile(File file, int checkCount) {
		// With overwrite on, the same path is returned and fileItem.write replaces the existing
		// file.
		if (this.overwriteFile)
			return file;

		if (!file.exists())
			return file;

		String fileName = file.getName();
		
		// The counter is appended to the name without its extension: pm5101.xls with count 0
		// becomes pm51010.xls.
		String onlyFileName = FileHandler.getFileName(fileName) + checkCount;
			
		String fileExt = FileHandler.getFileExt(fileName);

		String newFileName = FileHandler.makeFileName(onlyFileName, fileExt);
		
		logger.debug("parntName : "+file.getParent()+" / path : "+ file.getPath()+" / newFileName : "+newFileName);
		
	
		checkCount++;

		File newFile = new File(file.getParent(), newFileName);

		// Retries from the original file with the next counter, so the candidates are pm51010.xls,
		// pm51011.xls and so on, and suffixes are never stacked.
		if (newFile.exists())
			newFile = getFile(file, checkCount);

		return newFile;
	}

	/**
	 * <pre>
	 * 업로드 시에 파라미터가 RequestUri 에 존재하는지 여부를 체크한다.
	 * 
	 * 중복되는 이름의 파라미터가 있을 경우 true 가 리턴될 수 있으므로 주의해야함.
	 * 
	 * </pre>
	 * 
	 * @param String
	 *            name
	 * @return bResult
	 * @throws Exception
	 */
	
	public boolean hasParameterName(String name) throws Exception {
		boolean bResult = false;
		// Names known to the servlet request, such as query-string parameters, are checked first.
		Enumeration parameters = this.request.getParameterNames();
		while (parameters.hasMoreElements()) {
			String key = (String) parameters.nextElement();
			if (key.equals(name)) {
				bResult = true;
				break;
			} 
		}
		// Falls back to the parsed multipart form fields, which the servlet parameter map does not
		// include when the body was parsed here.
		return bResult || getParameterValues(name).length > 0;
	}
	
	public String replaceParam(String str){
		// Delegates every returned parameter value to RequestHelper for script-string replacement.
		return RequestHelper.replaceParam(str);
	}
 }
