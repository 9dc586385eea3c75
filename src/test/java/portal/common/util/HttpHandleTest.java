/*
 * Checks the two HTTP posting helpers against a local echo server bound to the host and port of
 * the API_URL property. HttpUrlConnectionHandle posts to a path under that address and forwards
 * the Cookie header of the current Struts 2 request. UrlConnectionHandle posts to a full URL
 * without cookies and gives an empty string when nothing answers.
 */
package portal.common.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.HashMap;

import org.apache.struts2.ServletActionContext;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import com.opensymphony.xwork2.ActionContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import portal.common.PortalProperty;

public class HttpHandleTest {

	/** echoes method, cookie header and form body back on two lines */
	private HttpServer start(URL api) throws Exception {
		// The server must listen exactly where API_URL points, because HttpUrlConnectionHandle is
		// given only a path.
		HttpServer server = HttpServer.create(new InetSocketAddress(api.getHost(), api.getPort()), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				InputStream in = exchange.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				for (int b = in.read(); b != -1; b = in.read()) {
					body.write(b);
				}
				// The reply has the method and path, a newline, then the cookie and the body split
				// by |. The expected strings have no newline, so the helpers return the reply
				// lines joined without it.
				byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + "\n"
						+ exchange.getRequestHeaders().getFirst("Cookie") + "|" + body.toString("UTF-8")).getBytes("UTF-8");
				exchange.sendResponseHeaders(200, answer.length);
				OutputStream out = exchange.getResponseBody();
				out.write(answer);
				out.close();
			}
		});
		server.start();
		return server;
	}

	@Test
	public void postsToTheApiAndPlainUrls() throws Exception {
		URL api = new URL(PortalProperty.get("API_URL"));
		HttpServer server = start(api);
		try {
			MockHttpServletRequest request = new MockHttpServletRequest("GET", "/main.do");
			request.addHeader("Cookie", "JSESSIONID=abc123; lang=ko");
			// as Struts 2 sets them for the running action
			ActionContext.setContext(new ActionContext(new HashMap<String, Object>()));
			// setRequest stores into the current ActionContext, which is why a context is set on
			// the line before.
			ServletActionContext.setRequest(request);

			assertEquals("POST /member/info.json" + "JSESSIONID=abc123; lang=ko|id=hong&name=홍길동",
					HttpUrlConnectionHandle.getData("/member/info.json", "id=hong&name=홍길동"));
			// the next request's own cookie goes on, not the first one's
			MockHttpServletRequest next = new MockHttpServletRequest("GET", "/main.do");
			next.addHeader("Cookie", "JSESSIONID=other");
			ServletActionContext.setRequest(next);
			// Only the second request's cookie reaches the server, so the header is read anew on
			// each call. The empty body leaves nothing after the |.
			assertEquals("POST /aJSESSIONID=other|", HttpUrlConnectionHandle.getData("/a", ""));
			// No Cookie header is sent here, so getFirst gives null, and the echo prints the word
			// null.
			assertEquals("POST /plainnull|q=1", UrlConnectionHandle.getData(api + "/plain", "q=1"));
		} finally {
			server.stop(0);
			// ActionContext is held per thread, so clearing it keeps this request from leaking
			// into later tests.
			ActionContext.setContext(null);
		}
		// Once the server is stopped nothing listens, and the failed post comes back as an empty
		// string.
		assertEquals("", UrlConnectionHandle.getData(api + "/plain", "q=1"));
	}
}
