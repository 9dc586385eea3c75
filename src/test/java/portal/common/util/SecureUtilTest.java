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
		assertFalse(SecureUtil.IsSqlInjectString("오늘의 공지사항"));
		assertFalse(SecureUtil.IsSqlInjectString((Object) null));

		SecureUtil.checkAllowHost("portal.local,example.com", "http://portal.local/board");
		SecureUtil.checkAllowHost("portal.local", "not a url field");
		SecureUtil.checkXssEvent("<b>hello</b>");
		try {
			SecureUtil.checkAllowHost("portal.local,example.com", "https://evil.test/");
			fail("foreign host passed");
		} catch (PortalServiceException e) {
			// expected
		}
		try {
			SecureUtil.checkXssEvent("<a OnClick=\"steal()\">x</a>");
			fail("event handler passed");
		} catch (PortalServiceException e) {
			// expected
		}
	}
}
