/*
 * Checks whether a string parses as a URI that has a host.
 */
package portal.common.util;

import java.net.URI;

import org.apache.log4j.Logger;

public class ValidUtil {
	private static Logger logger  = Logger.getLogger(ValidUtil.class);
	
	public ValidUtil(){}
	
	/**
	 * URL 을 파싱하여 host 를 로그로 남긴다. 파싱에 성공하고 host 가 있으면 true 를 리턴한다.
	 * @param url
	 * @return boolean
	 */
	public static boolean isUrl(String url){
		logger.debug(url);
		// Invalid syntax makes URI.create throw IllegalArgumentException instead of returning
		// false; a relative "/path" parses but has no host, so it gives false.
		URI uri = URI.create(url);
		logger.debug(uri.getHost());
		boolean bResult = uri.getHost() != null;
		return bResult;
	}
}
