/*
 * Checks SecureUtil's three input guards. IsSqlInjectString must flag SQL statement text in either
 * case and pass ordinary text and null. checkAllowHost must accept only a URL whose host is in a
 * comma-separated allow list. checkXssEvent must reject inline event-handler attributes whatever
 * their case, spacing or handler name. A failed check throws PortalServiceException, so a passing
 * check simply returns.
 */
package portal.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import portal.common.exception.PortalServiceException;

public class SecureUtilTest {

	@Test
	public void injectionHostAndXssChecks() throws Exception {
		assertTrue(SecureUtil.IsSqlInjectString("update member set pw"));
		assertTrue(SecureUtil.IsSqlInjectString((Object) "select count(*) from t"));
		assertTrue(SecureUtil.IsSqlInjectString("delete from member"));
		assertTrue(SecureUtil.IsSqlInjectString("DELETE FROM member"));
		assertFalse(SecureUtil.IsSqlInjectString("오늘의 공지사항"));
		assertFalse(SecureUtil.IsSqlInjectString((Object) null));

		SecureUtil.checkAllowHost("portal.local,example.com", "http://portal.local/board");
		// A value that is not a URL at all is let through.
		SecureUtil.checkAllowHost("portal.local", "not a url field");
		// Markup with no event attributes passes.
		SecureUtil.checkXssEvent("<b>hello</b>");
		// an upper-case scheme, and an allowed name outside the host part
		for (String url : new String[] { "https://evil.test/", "HTTPS://evil.test/", "https://evil.test/?r=portal.local" }) {
			try {
				SecureUtil.checkAllowHost("portal.local,example.com", url);
				fail("foreign host passed: " + url);
			} catch (PortalServiceException e) {
				// expected
			}
		}
		for (String html : new String[] { "<a OnClick=\"steal()\">x</a>", "<a onclick =\"steal()\">", "<div onmouseenter=\"steal()\">" }) {
			try {
				SecureUtil.checkXssEvent(html);
				fail("event handler passed: " + html);
			} catch (PortalServiceException e) {
				// expected
			}
		}
	}
}
