/*
 * Tests the Struts 2 BaseAction with Spring mock request and context objects. It covers the
 * context path, list numbering, the return and referer URL checks, and the cleanup of editor
 * images. The action helper builds each action the way the servletConfig interceptor would.
 * assertRefused passes only when PortalServiceException is thrown; it runs the return-URL check
 * when no request is given and the referer check otherwise.
 */
package portal.common.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;

import portal.common.PortalProperty;
import portal.common.exception.PortalServiceException;

public class BaseActionTest {

	private BaseAction action(MockHttpServletRequest request) {
		BaseAction action = new BaseAction();
		MockServletContext context = new MockServletContext();
		context.setContextPath("/moon");
		// Struts 2's servletConfig interceptor hands these in
		action.setServletRequest(request);
		action.setServletContext(context);
		return action;
	}

	@Test
	public void contextPathNumberingAndUrlChecks() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setServerName("portal.local");
		BaseAction action = action(request);

		assertEquals("/moon", action.getContextPath());
		// Descending numbering: 53 records, page 2, 10 per page gives 53 - (2-1)*10 = 43 for the
		// first row.
		assertEquals(43, action.getStartNumbering(53, 2, 10));
		// Ascending numbering: page 3 of 10 per page starts at (3-1)*10 + 1 = 21.
		assertEquals(21, action.getStartNumberingAsc(53, 3, 10));

		// Null, a relative path and an absolute URL on the request's own server name are all
		// accepted. The host must match exactly, not only as a prefix.
		action.checkReturnUrl(null);
		action.checkReturnUrl("/board/list.do");
		action.checkReturnUrl("https://portal.local/board/list.do");
		assertRefused(action, "http://evil.example/", null);
		// a host that only begins with ours, and a scheme-relative URL, lead elsewhere
		assertRefused(action, "http://portal.local.evil.example/", null);
		assertRefused(action, "//evil.example/", null);

		// With a host header but no referer the check still refuses, so a missing referer does not
		// count as local.
		request.addHeader("host", "portal.local");
		assertRefused(action, null, request);
		request.addHeader("referer", "http://evil.example/page");
		assertRefused(action, null, request);
		// A new request is used because addHeader on the first one would add a second referer
		// value instead of replacing the first.
		MockHttpServletRequest lookalike = new MockHttpServletRequest();
		lookalike.addHeader("host", "portal.local");
		lookalike.addHeader("referer", "http://portal.local.evil.example/page");
		assertRefused(action, null, lookalike);
		MockHttpServletRequest own = new MockHttpServletRequest();
		own.addHeader("host", "portal.local");
		own.addHeader("referer", "http://portal.local/board/list.do");
		action.checkRefererUrl(own);
	}

	private void assertRefused(BaseAction action, String rurl, MockHttpServletRequest referer) throws Exception {
		try {
			if (referer == null) {
				action.checkReturnUrl(rurl);
			} else {
				action.checkRefererUrl(referer);
			}
			fail("refused expected");
		} catch (PortalServiceException e) {
			// expected
		}
	}

	@Test
	public void cleanEditorFileDeletesOnlyRemovedImagesInsideTheFolder() throws Exception {
		String base = PortalProperty.get("EDITOR_UPLOAD_FILE_PATH");
		File kept = touch(new File(base, "u1/ab/cd/kept.png"));
		File removed = touch(new File(base, "u1/ab/cd/removed.png"));
		// This file sits one level above the upload folder; the ../ image path below points at it.
		File outside = touch(new File(new File(base).getParentFile(), "outside.png"));

		// Only removed.png appears in the old content and not in the new. The third src climbs out
		// of the folder through ../ and must be left in place.
		String oldCont = "<p><img src=\"/editor/u1/ab/cd/kept.png\"><img alt='x' src='/editor/u1/ab/cd/removed.png'/>"
				+ "<img src=\"/editor/x/../../outside.png\"></p>";
		String newCont = "<p><img src=\"/editor/u1/ab/cd/kept.png\"></p>";
		action(new MockHttpServletRequest()).cleanEditorFile(newCont, oldCont);

		assertTrue(kept.exists());
		assertFalse(removed.exists());
		assertTrue(outside.exists());
	}

	private File touch(File file) throws Exception {
		file.getParentFile().mkdirs();
		file.createNewFile();
		return file;
	}
}
