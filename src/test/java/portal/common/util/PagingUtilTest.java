/*
 * Checks the HTML page navigator that PagingUtil.getAdminNavi builds and the page count behind it.
 * The expected strings fix the markup, the "&amp;" joining of the extra query, and the link
 * targets on a middle page and on the last page.
 */
package portal.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PagingUtilTest {

	@Test
	public void adminNavigator() {
		// With no rows the navigator is an empty string.
		assertEquals("", PagingUtil.getAdminNavi(1, 10, 0L, "/list.do", ""));
		// Page count is rows over page size rounded up: 53 rows at 10 per page gives 6, while 50
		// gives exactly 5.
		assertEquals(6, PagingUtil.getPageCount(10, 53));
		assertEquals(5, PagingUtil.getPageCount(10, 50));

		String navi = PagingUtil.getAdminNavi(2, 10, 53L, "/list.do", "q=a");
		assertTrue(navi.startsWith("<span class=\"pre\"><a href=\"/list.do?q=a&amp;gotoPage=1\">"));
		assertTrue(navi.contains("<li><span><a href=\"/list.do?q=a&amp;gotoPage=2\">2</a></span></li>"));
		assertTrue(navi.contains("<li><a href=\"/list.do?q=a&amp;gotoPage=6\">6</a></li></ul>"));
		assertTrue(navi.contains("<span class=\"next\"><a href=\"/list.do?q=a&amp;gotoPage=3\">"));
		assertTrue(navi.endsWith("<a href=\"/list.do?q=a&amp;gotoPage=6\"><img src=\"/images/admin/next01.gif\" alt=\"뒤로\" /></a></span>"));

		// On page 12 of 12 the pre02 link goes to 11 and the next link stays on 12, since there is
		// no later page.
		String last = PagingUtil.getAdminNavi(12, 10, 120L, "/list.do", "");
		assertTrue(last.contains("/list.do?gotoPage=11\"><img src=\"/images/admin/pre02.gif\""));
		assertTrue(last.contains("<li><span><a href=\"/list.do?gotoPage=12\">12</a></span></li></ul><span class=\"next\"><a href=\"/list.do?gotoPage=12\">"));
	}
}
