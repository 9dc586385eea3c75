package portal.common.action;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

import portal.common.PortalProperty;
import portal.common.exception.PortalServiceException;
import portal.common.util.ExceptionUtil;
import portal.common.util.FileHandler;
import portal.common.util.StringUtil;

/**
 * Adds the metadata map, paging numbers and URL and referer checks to the HTTP action support.
 */
public class BaseAction extends HttpActionSupport {
	private static Logger log = Logger.getLogger(BaseAction.class);
	
	/**
	 * Action Method 를 실행 할때 필요한 META Data를 보관해 둔 곳.
	 */
	protected Map<String, String> metadata = new HashMap<String, String>();

	public Map<String, String> getMetadata() {
		return metadata;
	}

	public void setMetadata(Map<String, String> metadata) {
		this.metadata = metadata;
	}

	/**
	 * Get Context Root for JSP Page
	 * <br>- EL를 위하여 제작
	 * @return Context Root. ex) root page / moon page - /moon
	 */
	public String getContextPath() {
		return context.getContextPath();
	}
	
	/**
	 * 게시판 번호를 생성 할 때 페이지 시작 번호를 얻는다.<br>
	 * - 게시글의 등록 후 보여지는 순서는 최근 등록 순서. <br>
	 * - 게시글 리스트 페이지에서는 순서가 번호가 높은수 -> 낮은수 순서로 나온다.<br>
	 */
	public int getStartNumbering(int maxNum, int currentPageNum,int pageSize) {
		// Numbers count down from maxNum. For example, maxNum 53, page 2 and size 10 give 43. Page
		// 1 starts at maxNum.
		int startNum = maxNum - (currentPageNum-1) * pageSize;
		return startNum;
	}
	
	public int getStartNumberingAsc(int maxNum, int currentPageNum,int pageSize) {
		// Numbers count up from 1 regardless of maxNum. For example, page 3 and size 10 give 21.
		int startNum =  (currentPageNum-1) * pageSize+1;
		return startNum;
	}
	
	public String getStackTrace(Exception e){
		return ExceptionUtil.getStackTrace(e);
	}
	/**
	 * 에디터에서 삭제된 파일을 삭제. Update / 삭제시
	 * ---- 예) 1,2,3,4 파일이 있었으나 본문에서 3만 삭제시 3만 서버에서 삭제.<br>
	 * - 이미지 URL의 마지막 4개 경로를 EDITOR_UPLOAD_FILE_PATH 아래에 붙여 삭제할 파일 경로를 만든다.
	 */
	public void cleanEditorFile(String newCont, String oldCont) {
		log.debug("======================================== 에디터 파일 정리 시작");
		List<String> delFileList = new ArrayList<String>();
		List<String> newList = StringUtil.getSrcFromImageTag(newCont);
		List<String> oldList = StringUtil.getSrcFromImageTag(oldCont);

		if(newList.size() > 0) {
			log.debug("DB 데이터 삭제 처리.");
			removeEditorTmpData(newList);
		}
		
		// With no images in the old content, nothing can have been removed from it.
		if(oldList.size() == 0) {
			log.debug("이전 파일 없으므로 종료.");
			return;	
		}
		
		// oldList 에는 있으나 newList에는 없는 아이템을 얻는다.
		boolean bDel;
		// An old path is deleted only if no new path is exactly equal to it. A different spelling
		// of the same image therefore counts as removed.
		for(String path : oldList) {
			bDel = true;
			for(String newPath : newList) {
				if(path.equals(newPath)) {
					// 기존 파일이 현재에도 존재하는 파일이면 삭제대상 제외
					bDel = false;
					break;
				}
			}
			if(bDel) {
				log.debug("삭제 대상 추가 : " + path);
				delFileList.add(path);
			}
		}
		
		String[] arrPath;
		// 삭제대상 delFileList를 처리한다.
		if(delFileList.size() > 0) {
			log.debug("삭제 처리 시작");
			for(String path : delFileList) {
				try {
					// The last four URL segments form the file path under EDITOR_UPLOAD_FILE_PATH.
					// For example, "/editor/u1/ab/cd/f.png" becomes uploadPath/u1/ab/cd/f.png. A
					// URL with fewer than four segments throws, and only that file is skipped.
					arrPath = path.split("/");
					log.debug(arrPath[arrPath.length-1]);
					log.debug(arrPath[arrPath.length-2]);
					log.debug(arrPath[arrPath.length-3]);
					log.debug(arrPath[arrPath.length-4]);
					String uploadPath = PortalProperty.get("EDITOR_UPLOAD_FILE_PATH");
					path = uploadPath+File.separator+arrPath[arrPath.length-4]+File.separator+arrPath[arrPath.length-3]+File.separator+arrPath[arrPath.length-2]+File.separator+arrPath[arrPath.length-1];
					// Deletion happens only when the resolved path stays under the upload folder,
					// so ".." segments cannot reach outside it.
					if(isInsideFolder(uploadPath, path)) {
						FileHandler.deleteFile(path);
					} else {
						log.debug("업로드 경로 밖의 파일이므로 삭제 제외 : " + path);
					}
				} catch (Exception e) {
					// A failure is logged, and the remaining files are still processed.
					log.error(getStackTrace(e));
				}	
			}
		}
		log.debug("======================================== 에디터 파일 정리 끝");
	}

	private void removeEditorTmpData(List<String> fileList) {
		
	}

	/**
	 * Both paths are canonicalized. A trailing separator is added to the base so that "/upload2"
	 * is not counted as inside "/upload".
	 */
	private boolean isInsideFolder(String folder, String path) throws IOException {
		String base = new File(folder + File.separator).getCanonicalPath();
		if(!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		String target = new File(path).getCanonicalPath();
		return target.startsWith(base);
	}
	
	/**
	 * 리턴해야하는 URL이 유효한지 체크한다. 해당 프로젝트의 URL이면 정상으로 처리하고, 외부사이트면 익셉션 처리한다.
	 * @throws Exception
	 */
	protected void checkReturnUrl(String rurl) throws Exception {
		// A null, empty or relative URL is accepted. An absolute http or https URL, or one that
		// starts with "//" (a backslash counts as "/", as browsers read it), passes only if the
		// scheme is followed by this request's server name and then a port, path, query or
		// nothing; otherwise it throws.
		String host = request.getServerName().toLowerCase();
		log.debug("#### host : "+host+" ###### rurl : " + rurl);
		if(rurl==null) {
			return;
		}
		
		if("".equals(rurl)) {
			return;
		}
		log.debug("#### rurl.indexOf('http://' + host) : "+rurl.indexOf("http://" +host)+" ###### rurl.indexOf('https://' + host) : "+rurl.indexOf("https://" + host));
		String url = rurl.trim().replace('\\', '/').toLowerCase();
		if(url.indexOf("http://")==0 || url.indexOf("https://")==0 || url.indexOf("//")==0) {
			if(isHostUrl(url, "http://" + host) || isHostUrl(url, "https://" + host) || isHostUrl(url, "//" + host)) {
				return;
			}else{
				throw new PortalServiceException("잘 못된 접근입니다. 외부 사이트로 이동이 불가능합니다.");
			}
		}
	}

	//리퍼러에 대한 체크 처리
	protected void checkRefererUrl(HttpServletRequest request) throws Exception {
		String referer = request.getHeader("referer");
		String host = request.getHeader("host");
		if(referer==null) {
			throw new PortalServiceException("잘 못된 접근입니다.");
		}
		
		if("".equals(referer)) {
			throw new PortalServiceException("잘 못된 접근입니다.");
		}
		
		if(!isHostUrl(referer, "http://" + host) && !isHostUrl(referer, "https://" + host)) {
			throw new PortalServiceException("잘 못된 접근입니다.");
		}
	}

	/**
	 * url 이 prefix(스킴 + 호스트)로 시작하고, 그 뒤가 포트, 경로, 쿼리, 앵커이거나 끝인지 확인한다.
	 * <br>- "http://host.other.com" 처럼 호스트 이름이 이어지는 다른 사이트는 false.
	 */
	private boolean isHostUrl(String url, String prefix) {
		if(url.indexOf(prefix) != 0) {
			return false;
		}
		return url.length() == prefix.length() || ":/?#".indexOf(url.charAt(prefix.length())) > -1;
	}
}
