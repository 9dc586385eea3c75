/*
 * Looks up the local host's address through InetAddress. On any failure it logs the full stack
 * trace through ExceptionUtil and returns an empty string instead of throwing.
 */
package portal.common.util;

import java.net.InetAddress;

import org.apache.log4j.Logger;

/**
 * 서버 정보 관련 Utility 클래스.
 */
public class ServerUtil {

	private static Logger log = Logger.getLogger(ServerUtil.class);

	/**
	 * 현재 서버의 IP Address 를 리턴한다. 알 수 없으면 빈 문자열.
	 */
	public static String getMachineIp() {
		try {
			return InetAddress.getLocalHost().getHostAddress();
		} catch (Exception e) {
			log.error(ExceptionUtil.getStackTrace(e));
			return "";
		}
	}
}
