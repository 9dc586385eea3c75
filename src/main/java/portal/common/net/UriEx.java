/*
 * Parses the string once with java.net.URI in the constructor, and each getter forwards to it, so
 * getPort gives -1 and the other getters give null when that part is absent.
 */
package portal.common.net;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * 한 줄의 URI 문자열을 파싱한 결과. 문법이 잘못되면 생성자가 예외를 던진다.
 */
public class UriEx {

	private URI uri;

	public UriEx(String uri) throws URISyntaxException {
		this.uri = new URI(uri);
	}

	public String getScheme() {
		return uri.getScheme();
	}

	public String getHost() {
		return uri.getHost();
	}

	public int getPort() {
		return uri.getPort();
	}

	public String getPath() {
		return uri.getPath();
	}

	public String getQuery() {
		return uri.getQuery();
	}
}
