/*
 * Serves a fixed two-item feed from the JDK's built-in HTTP server. It checks that RssHandle reads
 * each item's fields in order, including a non-ASCII title, and that a failed fetch gives an empty
 * channel.
 */
package portal.common.rss;

import static org.junit.Assert.assertEquals;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import portal.common.rss.parse.RssHandle;

public class RssHandleTest {

	private static final String FEED = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>board</title>"
			+ "<item><title>첫 글</title><category>notice</category><pubDate>Tue, 15 Dec 2026 09:00:00 +0900</pubDate></item>"
			+ "<item><title>second</title><category>free</category><pubDate>Wed, 16 Dec 2026 10:30:00 +0900</pubDate></item>"
			+ "</channel></rss>";

	@Test
	public void readsItemsOfAServedFeed() throws Exception {
		// Port 0 lets the system choose a free port; the test reads it back through getAddress to
		// build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/rss", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				byte[] body = FEED.getBytes("UTF-8");
				// The length given is the UTF-8 byte count, not the character count, because the
				// Korean title takes several bytes per character.
				exchange.sendResponseHeaders(200, body.length);
				OutputStream os = exchange.getResponseBody();
				os.write(body);
				os.close();
			}
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/rss";
			Channel channel = new RssHandle().GetChannel(url);
			assertEquals(2, channel.getList().size());
			Item first = channel.getList().get(0);
			assertEquals("첫 글", first.getTitle());
			assertEquals("notice", first.getCategory());
			assertEquals("Tue, 15 Dec 2026 09:00:00 +0900", first.getPubDate());
			assertEquals("free", channel.getList().get(1).getCategory());

			// No context covers /none, so the server answers 404, and GetChannel's catch returns
			// the empty channel.
			assertEquals(0, new RssHandle().GetChannel("http://127.0.0.1:" + server.getAddress().getPort() + "/none").getList().size());
		} finally {
			// Called in finally, so the port is freed even when an assertion fails.
			server.stop(0);
		}
	}
}
