package portal.common.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

import portal.common.exception.PortalServiceException;

/**
 * 파일 다루기
 */
public class FileHandler {
	
	private static Logger log = Logger.getLogger(FileHandler.class);

	/**
	 * path에 있는 파일을 기본 인코딩의 문자열로 읽어온다.
	 * 
	 * @param path
	 * @return
	 */
	public static String readText( String path ) {
		// An empty encoding makes readText use the platform default charset.
		return readText( path, "" );
	}
	
	/**
	 * path에 있는 파일을 문자열로 읽어온다.
	 * 
	 * @param path
	 * @param encoding
	 * @return
	 */
	public static String readText( String path, String encoding ) {
		File file = new File( path );
		return readText( file, encoding );
	}
	
	/**
	 * File객체를 문자열로 만들 때 필요한 함수
	 * 
	 * @param file
	 * @return
	 */
	public static String readText( File file ) {
		return readText( file, "" );
	}
	
	/**
	 * File객체를 문자열로 만든다.
	 * 
	 * @param file
	 * @param encoding
	 * @return
	 */
	public static String readText( File file, String encoding ) {
		 String str = "";
		 FileInputStream fis = null;
		 
		try {
			fis = new FileInputStream( file );
		    InputStreamReader isr = null;
		    if( "".equals(encoding) ) {
		    	isr = new InputStreamReader(fis);
		    } else {
		        isr = new InputStreamReader(fis, encoding);
		    }
		    
		    BufferedReader bufferedReader = new BufferedReader( isr );

		    String read = "";
		    
		    // Each line gets "\n", so the result always ends with a newline and "\r\n" endings
		    // become "\n". On an exception, the text read so far is returned.
		    while( (read=bufferedReader.readLine()) != null ) {
		    	str += read + "\n";
		    }
		    
		    bufferedReader.close();
		    isr.close();
		    fis.close();

		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			// 읽는 중에 예외가 나도 파일을 닫는다.
			try { if( fis != null ) fis.close(); } catch(IOException e) {}
		}
		
		return str;
	}
	
	/**
	 * 파일 이름에서 확장자 명을 추출한다.
	 * 
	 * @param fileName
	 * @return
	 */
	public static String getFileExt( String fileName ) {
		// 만약 . 이 없다면 확장자 없는 파일.
		int dotIdx = fileName.lastIndexOf(".");
    	// The last dot wins, e.g. "a.tar.gz" -> "gz" and ".bashrc" -> "bashrc".
    	if( dotIdx == -1 ) return "";
    	// 확장자명 부분만 가져온다.
		String fileExt = fileName.substring( dotIdx+1 );
    	
    	return fileExt;
	}
	
	/**
	 * 파일 이름에서 확장자명을 제외한 파일명만 가져오기
	 * 
	 * @param fileName
	 * @return
	 */
	public static String getFileName( String fileName ) {
		// 만약 . 이 없다면 확장자 없는 파일.
		int dotIdx = fileName.lastIndexOf(".");
    	// The last dot wins, e.g. "a.tar.gz" -> "a.tar".
    	if( dotIdx == -1 ) return fileName;
		
		String onlyFileNm = fileName.substring( 0, dotIdx );
		
		return onlyFileNm;
	}
	
	
	public static String makeFileName( String fileName, String fileExt ) {
		// A null or empty extension returns the name without a trailing dot.
		if( fileExt == null ) return fileName;
		if( fileExt.equals("") ) return fileName;
		
		return fileName + "." + fileExt;
	}

	/**
	 * 첨부파일 삭제
	 *  
	 * @param filePath
	 * @throws Exception
	 */
	public static void deleteFile(String filePath) throws Exception {
		try
		{
			File f = null;
			
			log.debug("filePath : "+ filePath);
			// An empty path or a missing file does nothing. Exceptions are logged and not
			// rethrown.
			if(!("".equals(filePath))){
				f = new File (filePath);
				
				if(f.exists()){
					log.debug("File deleting...");
					f.delete();
				}
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
			log.debug("Happen to FileManager.deleteFile(String "+ filePath + ")");
		}
		
	}

	/**
	 * 입력받은 경로로부터 이미지파일을 로딩
	 * 
	 * @param response
	 * @param imgPath
	 * @throws Exception
	 */
	public static void downView(HttpServletResponse response, String imgPath) throws Exception {
		File imgFile = new File(imgPath);
		// If the path is not a regular file, nothing is written to the response. Otherwise the
		// file is copied in 8 KB chunks.
		if(imgFile.isFile()) {
			BufferedInputStream bis = new BufferedInputStream(new FileInputStream(imgFile));
			BufferedOutputStream bos = new BufferedOutputStream(response.getOutputStream());
			byte[] buf = new byte[8192];
			int readlength = 0;
			try {
			    while((readlength =bis.read(buf)) != -1){
			        bos.write(buf, 0, readlength);
			    }
			    bos.close();
			    bis.close();
			} catch (Exception e) {
			    e.printStackTrace();
			} finally {
			    if (bos != null) {
			        bos.close();
			    }
			    if (bis != null) {
			        bis.close();
			    }
			}
		}
	}
	
	/**
	 * 대상 파일이 있으면 덮어쓰며 sourceFile을 destFile 위치로 이동한다.
	 * 
	 * @param sourceFile
	 * @param destFile
	 */
	public static void move(String sourceFile, String destFile) throws IOException {
		try {
			// Overwrite is allowed, so only a missing source raises PortalServiceException, and it
			// is logged rather than thrown.
			move(sourceFile, destFile, true);
		} catch(PortalServiceException e) {
			log.debug(e.getMessage());
		}
	}

	/**
	 * 원본 파일 sourceFile을 destFile 위치로 이동한다.
	 * @param sourceFile
	 * @param destFile
	 * @param bOverwrite : 대상 파일 존재할 경우 덮어쓰기 가능 여부.
	 * @throws IOException
	 * @throws PortalServiceException 
	 */
	public static void move(String sourceFile, String destFile, boolean bOverwrite) throws IOException, PortalServiceException {
		File sFile = new File(sourceFile);
		if(!sFile.exists()) {
			throw new PortalServiceException("원본 파일이 존재하지 않습니다.");
		}
		
		File dFile = new File(destFile);
		if(!bOverwrite && dFile.exists()) {
			throw new PortalServiceException(destFile + "이 이미 존재합니다.");
		}
		
		// renameTo 와 달리 다른 파일시스템으로도 옮기고, 실패하면 IOException 을 던진다.
		// 있는 대상 파일은 옮기면서 바꾸므로, 옮기지 못하면 대상 파일은 그대로 남는다.
		Files.move(sFile.toPath(), dFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
