/*
 * Posts form-encoded parameters to a path under the configured API_URL base and returns the
 * response body as one string. getData adds the browser's cookie header from getCookie to the
 * request. It writes the parameters as UTF-8, reads the reply line by line and logs the URL and
 * the elapsed time. getCookie needs an active Struts request and returns that request's cookie
 * header, or an empty string.
 */
package portal.common.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;

import portal.common.PortalProperty;

public class HttpUrlConnectionHandle {

	private static Logger log = Logger.getLogger(HttpUrlConnectionHandle.class);

	public static String getData(String strUrl, String urlParameters) throws Exception {
		long startTime = System.currentTimeMillis();

		// strUrl is only the part after the base, so callers pass a relative path that is appended
		// directly with no separator added.
		strUrl = PortalProperty.get("API_URL") + strUrl;

		StringBuffer sb = null;
		URL url = null;
		HttpURLConnection con = null;
		String strData = "";

		try {
			url = new URL(strUrl);
			con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type","application/x-www-form-urlencoded;charset=utf-8");
			con.setRequestProperty("cookie", getCookie());
			con.setDoOutput(true);

			DataOutputStream wr = new DataOutputStream(con.getOutputStream());
			Writer osw = new OutputStreamWriter(wr, "UTF-8");
			osw.write(urlParameters);
			osw.flush();
			osw.close();

			con.connect();

			BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));

			sb = new StringBuffer();

			// readLine drops line terminators, so the lines are joined with nothing between them;
			// a body "a\nb" is returned as "ab".
			while((strData = br.readLine()) != null){
				sb.append(strData);
			}
		} catch (Exception e) {
			throw e;
		} finally {
			con.disconnect();
		}

		long endTime = System.currentTimeMillis();
		log.debug("## API url : " + strUrl + " ## API urlParameters : " + urlParameters);
		log.debug("## API 시작시간 : " + DateUtil.formatTime(startTime));
		log.debug("## API 종료시간 : " + DateUtil.formatTime(endTime));
		// Elapsed milliseconds divided by 1000F gives seconds, so a 1500 ms call logs 1.5.
		log.debug("## API 소요시간(초.0f) : " + ((endTime - startTime)/1000F) + "초");

		return sb.toString();
	}

	public static String getCookie() {
		String cookie = "";

		try {
			// The incoming request's header is passed through unchanged; a missing or empty header
			// falls through to the empty-string return below.
			cookie = ServletActionContext.getRequest().getHeader("cookie");

			if(cookie != null && !"".equals(cookie)) {
				return cookie;
			}
		} catch (Exception e) {
			throw e;
		}

		cookie = "";
		return	cookie;
	}
}
