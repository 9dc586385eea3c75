/*
 * Checks CodingUtil's conversions of underscore-separated upper-case names and of method names. It
 * also checks parseUri, which splits text on newlines into UriEx objects.
 */
package portal.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import portal.common.net.UriEx;

public class CodingUtilTest {

	@Test
	public void casing() {
		assertEquals("sTrDlDv", CodingUtil.convertProperty("S_TR_DL_DV"));
		assertEquals("stTrDlDv", CodingUtil.camelCasing("ST_TR_DL_DV"));
		assertEquals("StTrDlDv", CodingUtil.pascalCasing("ST_TR_DL_DV"));
		assertEquals("title", CodingUtil.getPropertyByMethod("getTitle"));
		assertEquals("title", CodingUtil.getPropertyByMethod("title"));
	}

	@Test
	public void parseUriStopsAtTheFirstBadLine() {
		// The third line has a space in the host, so the URI constructor throws and parsing stops
		// there. The valid fourth line is dropped and only two results come back.
		UriEx[] list = CodingUtil.parseUri("http://portal.local:8080/board/list.do?page=2\nhttps://www.example.com/a\nhttp://bad host/\nhttp://after/");
		assertEquals(2, list.length);
		assertEquals("http", list[0].getScheme());
		assertEquals("portal.local", list[0].getHost());
		assertEquals(8080, list[0].getPort());
		assertEquals("/board/list.do", list[0].getPath());
		assertEquals("page=2", list[0].getQuery());
		assertEquals("www.example.com", list[1].getHost());
		// Empty input gives an empty array, not an array with one blank entry.
		assertEquals(0, CodingUtil.parseUri("").length);
	}
}
