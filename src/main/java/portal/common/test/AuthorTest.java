/*
 * Checks a map of URLs, then posts a license lookup query to a remote service and prints the raw
 * response body. As a TestCase subclass, it runs setUp before each method whose name starts with
 * test.
 */
package portal.common.test;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Before;
import org.junit.Test;

public class AuthorTest extends TestCase {
	private String url  = "http://localhost:8080";
	private Map<String, String> userAuthorMap = new HashMap<String, String>(); 

	@Before
	public void setUp() throws Exception {
		userAuthorMap.put(url, url);

	}
	
	/**
	 * Compares the field with a local copy of itself, so it passes whenever url is non-null.
	 */
	public void test() {
		String myUrl = url;
		assertTrue(url.equals(myUrl));
	}
	
	@Test
	public void testLicense() throws Exception {
		String name = "홍길동";
		String birthYear = "1980";
		String birthMonth = "01";
		String birthDay = "01";
		String licenseNoArea = "서울";
		String licenseNo1 = "00";
		String licenseNo2 = "123456";
		String licenseNo3 = "00";
		
		// Every value is appended to the query string as it is, with no URL encoding, and is sent
		// as a POST that carries no request entity.
		String urlParam = "http://www.efine.go.kr/licen/truth/licenTruth.do?subMenuLv=010100&checkPage=2&flag=searchPage";
		urlParam = urlParam + "&regYear=" + birthYear;
		urlParam = urlParam + "&regMonth=" + birthMonth;
		urlParam = urlParam + "&regDate=" + birthDay;
		urlParam = urlParam + "&name=" + name;
		urlParam = urlParam + "&licenNo0=" + licenseNoArea;
		urlParam = urlParam + "&licenNo1=" + licenseNo1;
		urlParam = urlParam + "&licenNo2=" + licenseNo2;
		urlParam = urlParam + "&licenNo3=" + licenseNo3;
		
		DefaultHttpClient client = new DefaultHttpClient();
		HttpUriRequest httpUriRequest = new HttpPost(urlParam);
		httpUriRequest.setHeader("User-Agent", "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; WOW64; Trident/5.0; BOIE9;ENUS)");

		
		// Network or protocol errors from execute are thrown out of the test; only failures while
		// reading the body are caught and printed below.
		HttpResponse resp = client.execute(httpUriRequest);
		BufferedReader bis = null; 
		StringBuffer result = new StringBuffer();
		try {
			// The body is decoded as UTF-8 whatever charset the response declares, and is read one
			// char at a time until read returns -1.
			bis = new BufferedReader(new InputStreamReader(new BufferedInputStream(resp.getEntity().getContent()), "UTF-8"));   
		    int i;   
		    while ((i = bis.read()) > -1) {   
		        result.append((char) i);   
		    }   
			System.out.println(result);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
}
