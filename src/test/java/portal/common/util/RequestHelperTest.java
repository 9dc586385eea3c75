/*
 * Exercises RequestHelper for Struts 2 and RequestHelperForSpring, which read the current request
 * from a thread-bound context rather than taking it as an argument. Each test therefore installs a
 * mock request the way the framework would, and tearDown clears both holders. The tests cover
 * single reads with defaults, decryption of "h-" parameters, binding every parameter onto a bean
 * through its setters, and refusal by PortalServiceException. They also cover cookies and
 * rebuilding a decrypted query string.
 */
package portal.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Date;
import java.util.HashMap;

import javax.servlet.http.Cookie;

import org.apache.struts2.ServletActionContext;
import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import com.opensymphony.xwork2.ActionContext;

import portal.common.exception.PortalServiceException;
import portal.common.security.seed.SeedUtil;

public class RequestHelperTest {

	/**
	 * Target bean for binding; results are read back from the public fields, and the setters cover
	 * String, int, long, float and Date so that each conversion is exercised.
	 */
	public static class Member {
		public String name;
		public int age;
		public long count;
		public float rate;
		public Date regDate;
		/**
		 * No request parameter carries this; the assertions expect it to be filled with the
		 * request's remote address.
		 */
		public String actIp;

		public void setName(String name) { this.name = name; }
		public void setAge(int age) { this.age = age; }
		public void setCount(long count) { this.count = count; }
		public void setRate(float rate) { this.rate = rate; }
		public void setRegDate(Date regDate) { this.regDate = regDate; }
		public void setActIp(String actIp) { this.actIp = actIp; }
	}

	/**
	 * Builds a POST whose parameters match Member's setters, plus an encrypted "h-title" for which
	 * Member has no setter.
	 */
	private MockHttpServletRequest memberRequest() {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/member/save.do");
		request.setRemoteAddr("10.0.0.7");
		request.addParameter("name", "홍길동");
		request.addParameter("age", "30");
		// Beyond the int range, so the value must reach setCount as a long without overflow.
		request.addParameter("count", "12345678901");
		request.addParameter("rate", "1.5");
		// A dashed ISO date that must bind to the same Date as DateUtil.parseDate("20261215").
		request.addParameter("regDate", "2026-12-15");
		// a "+" of the cipher text arrives as a space after URL decoding
		request.addParameter("h-title", SeedUtil.encryptStr("비밀 제목").replace('+', ' '));
		return request;
	}

	private void assertBound(Member member) throws Exception {
		assertEquals("홍길동", member.name);
		assertEquals(30, member.age);
		assertEquals(12345678901L, member.count);
		assertEquals(1.5f, member.rate, 0f);
		assertEquals(DateUtil.parseDate("20261215"), member.regDate);
		assertEquals("10.0.0.7", member.actIp);
	}

	@After
	public void tearDown() {
		// Both contexts are bound to the thread, so clearing them keeps one test's request from
		// leaking into the next.
		ActionContext.setContext(null);
		RequestContextHolder.resetRequestAttributes();
	}

	@Test
	public void struts2RequestParameters() throws Exception {
		MockHttpServletRequest request = memberRequest();
		// "enc" lacks the "h-" prefix; getParamDecode is the call that decrypts such a parameter
		// on request.
		request.addParameter("enc", SeedUtil.encryptStr("plain"));
		request.addParameter("h-tag", new String[] { SeedUtil.encryptStr("a"), SeedUtil.encryptStr("b") });
		// as Struts 2 sets them for the running action
		ActionContext.setContext(new ActionContext(new HashMap<String, Object>()));
		ServletActionContext.setRequest(request);

		assertEquals("홍길동", RequestHelper.getParameter("name"));
		assertEquals("기본", RequestHelper.getParameter("missing", "기본"));
		// Must still decrypt to the plain title even though memberRequest turned its "+" signs
		// into spaces.
		assertEquals("비밀 제목", RequestHelper.getParameter("h-title"));
		assertEquals("plain", RequestHelper.getParamDecode("enc"));
		// Each value of a repeated "h-" parameter is decrypted on its own, keeping their order.
		assertArrayEquals(new String[] { "a", "b" }, RequestHelper.getParameters(request, "h-tag"));

		Member member = new Member();
		// Binding fills every matching setter, and the extra "h-title", which has no setter, does
		// not stop it.
		RequestHelper.getParameter(member);
		assertBound(member);

		// SQL-like text must make even a single read refuse; from here on "q" stays in the
		// request.
		request.addParameter("q", "update member set pw");
		assertRefused("q", new Member());
		request.setParameter("age", "thirty");
		assertRefused(null, new Member());

		MockHttpServletResponse response = new MockHttpServletResponse();
		RequestHelper.setCookie(response, "userNm", "홍 길동", 60);
		Cookie cookie = response.getCookie("userNm");
		assertEquals(60, cookie.getMaxAge());
		request.setCookies(cookie);
		assertEquals("홍 길동", RequestHelper.getCookie(request, "userNm"));
		// An absent cookie reads as an empty string, not null.
		assertEquals("", RequestHelper.getCookie(request, "none"));
		// with no expiry given the cookie is kept until the browser closes
		RequestHelper.setCookie(response, "lang", "ko");
		// Checks the two-argument overload, whose max age is -1.
		assertEquals(-1, response.getCookie("lang").getMaxAge());
	}

	/**
	 * Calls the single read when a name is given, otherwise the bean binding, and passes only on
	 * PortalServiceException; any other exception propagates and fails the test.
	 */
	private void assertRefused(String parameterNm, Member member) throws Exception {
		try {
			if (parameterNm != null) {
				RequestHelper.getParameter(parameterNm);
			} else {
				RequestHelper.getParameter(member);
			}
			fail("refused expected");
		} catch (PortalServiceException e) {
			// expected
		}
	}

	@Test
	public void decodeParamQueryDecryptsHiddenParameters() {
		String enc = SeedUtil.encryptStr("홍길동");
		MockHttpServletRequest post = new MockHttpServletRequest("POST", "/list.do");
		post.addParameter("page", "2");
		post.addParameter("h-name", enc);
		// For a POST the query is rebuilt from the parameters: "h-name" becomes "name" with its
		// decrypted value, and the value comes back without URL encoding.
		assertEquals("page=2&name=홍길동", RequestHelper.decodeParamQuery(post));

		// a container's method string is not the literal "GET"; a plain name may hold "h-"
		MockHttpServletRequest get = new MockHttpServletRequest(new String("GET"), "/list.do");
		// A GET must be read from its raw query string, in order. Only the first 22 characters of
		// the cipher text are sent, and they must still yield the full name. "math-score" keeps
		// its name, because only a leading "h-" marks an encrypted parameter.
		get.setQueryString("h-name=" + enc.substring(0, 22) + "&page=3&math-score=90");
		assertEquals("name=홍길동&page=3&math-score=90", RequestHelper.decodeParamQuery(get));
	}

	@Test
	public void springRequestParameters() throws Exception {
		MockHttpServletRequest request = memberRequest();
		// as Spring's DispatcherServlet binds the request to the thread
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));

		// The Spring helper must match the Struts 2 one for defaults, "h-" decryption, bean
		// binding and session cookies.
		assertEquals("기본", RequestHelperForSpring.getParameter("missing", "기본"));
		assertEquals("비밀 제목", RequestHelperForSpring.getParameter("h-title"));
		Member member = new Member();
		RequestHelperForSpring.getParameter(member);
		assertBound(member);
		MockHttpServletResponse response = new MockHttpServletResponse();
		RequestHelperForSpring.setCookie(response, "lang", "ko");
		assertEquals(-1, response.getCookie("lang").getMaxAge());
		try {
			// Here only the age is malformed, so this refusal comes from the failed int conversion
			// alone.
			request.setParameter("age", "thirty");
			RequestHelperForSpring.getParameter(new Member());
			fail("refused expected");
		} catch (PortalServiceException e) {
			// expected
		}
	}
}
