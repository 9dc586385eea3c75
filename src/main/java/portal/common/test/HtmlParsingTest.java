/*
 * Downloads web pages with HttpClient, decodes the body, and strips script, iframe, style, comment
 * and link markup with regular expressions. It then looks for title and headline text, either by
 * regex or through a Jsoup document, and prints what it finds and the elapsed milliseconds. Each
 * fetching method follows the same order: request, read the whole body, removeGabage, then search,
 * so searches do not see the removed blocks. No instance state is shared; the private helpers take
 * and return strings. Only testJsoup carries @Test, so the other public methods run only when
 * called directly.
 */
package portal.common.test;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.junit.Test;

import portal.common.util.StringUtil;

public class HtmlParsingTest {
	
	/**
	 * Times one fetch-and-parse pass, from before the request to after title extraction; the body
	 * is read as UTF-8 without looking at the response headers.
	 */
	public void test() throws Exception {
		
		long startTime = System.currentTimeMillis();
		
		String url = "";
		
		url = "http://joongang.joins.com/article/798/17341798.html?ctg=1200";
		
		
		HttpClient client = new DefaultHttpClient();
		HttpUriRequest httpUriRequest = new HttpGet(url);
		HttpResponse resp = client.execute(httpUriRequest);
		BufferedReader bis = null; 
		StringBuffer result = new StringBuffer();
		
		try {
			bis = new BufferedReader(new InputStreamReader(new BufferedInputStream(resp.getEntity().getContent()), "UTF-8"));   
		    int i;  
		    while ((i = bis.read()) > -1) {   
		        result.append((char) i);   
		    }   
		} catch (Throwable t) {
			t.printStackTrace();
			// a page read only in part is not parsed as if it were whole
			throw t;
		}
		
		
		String source = removeGabage(result.toString());
		
		String browserTitle = getTitleFromTitleTag(source);
		
		long endTime = System.currentTimeMillis();

		long lTime = endTime - startTime;
		System.out.println("TIME : " + lTime + "(ms)");
	}
	
	/**
	 * Of the url assignments, only the last reaches the request. Unlike test, it decodes with the
	 * charset from the Content-Type header, then collects single-line tag elements and keeps those
	 * that share a word with the page title.
	 */
	public void test2() throws Exception {
		
		long startTime = System.currentTimeMillis();
		
		String url = "";
		
		url = "http://joongang.joins.com/article/798/17341798.html?ctg=1200";
		url = "http://news.donga.com/Main/3/all/20150314/70118988/1";
		url = "http://kids.donga.com/news/vv.php?id=90201503130459";
		HttpClient client = new DefaultHttpClient();
		HttpUriRequest httpUriRequest = new HttpGet(url);
		HttpResponse resp = client.execute(httpUriRequest);
		
		// Falls back to utf-8 when there is no Content-Type header or the header has no charset
		// parameter.
		String charset = "utf-8";
	    Header[] headers = resp.getHeaders("Content-Type");
	    if (headers != null && headers.length > 0)
	    {
	        String value = headers[0].getValue();
	        int charsetIndex = value.indexOf("charset=");
	        if (charsetIndex >= 0) {
	            // Takes the value after "charset=" from the first Content-Type header only, up to a
	            // following parameter and without quotes. Example: "text/html; charset=\"euc-kr\""
	            // gives "euc-kr".
	            charset = value.substring(charsetIndex + 8).split(";")[0].replace("\"", "").trim();
	        }
	    }
		
		BufferedReader bis = null; 
		StringBuffer result = new StringBuffer();
		
		try {
			// An unknown charset name makes the InputStreamReader constructor throw
			// UnsupportedEncodingException, which the catch below prints and rethrows.
			bis = new BufferedReader(new InputStreamReader(new BufferedInputStream(resp.getEntity().getContent()), charset));   
		    int i;  
		    while ((i = bis.read()) > -1) {   
		        result.append((char) i);   
		    }   
		} catch (Throwable t) {
			t.printStackTrace();
			// a page read only in part is not parsed as if it were whole
			throw t;
		}
		
		
		String source = removeGabage(result.toString());
		
		String browserTitle = getTitleFromTitleTag(source);
		
		Jsoup.parse(source);
		
		
		List<String> list = new ArrayList<String>();
		// Without DOTALL a match stays on one line, and the greedy .* runs to the last closing tag
		// there: "<b>a</b><i>c</i>" is one match, not two. Opening tags with attributes, such as
		// <p class=x>, are not matched.
		String regex = "<[a-zA-Z0-9]*>(.*)</[a-zA-Z0-9]*>";
		int flags = Pattern.CASE_INSENSITIVE;
		Pattern pattern = Pattern.compile(regex.toString(),flags);
		Matcher matcher = pattern.matcher(source);
		while (matcher.find()) {
			String tmp = matcher.group();
			list.add(tmp);
		}
		
		List<String> resultTitle = new ArrayList<String>();
		
		// build an alternation of the title's words
		regex = browserTitle.replaceAll("[`~!@#$%^&*():”]", "");
		// Example: title "Big: News (today)" becomes "Big News today", then
		// "\b(\QBig\E|\QNews\E|\Qtoday\E)\b+": each word is quoted, so "[", "+" or "?" in a
		// title are matched as they are.
		regex = regex.replaceAll("  ", " " );
		
		regex = Pattern.quote(regex).replace(" ", "\\E|\\Q");
		// If no title tag was found, browserTitle is empty and the pattern becomes "\b(\Q\E)\b+",
		// whose empty alternative matches at any word boundary, so every collected element that
		// has one is kept.
		regex = "\\b(" + regex +")\\b+";
		
		printHr();
		
		System.out.println(regex);
		
		printHr();
		
		pattern = Pattern.compile(regex,flags);
		
		// One title word found anywhere in an element, ignoring case, is enough to keep it; kept
		// elements stay in document order.
		for (String str : list) {
			matcher = null;
			matcher = pattern.matcher(str);
			if (matcher.find()) {
				resultTitle.add(str);
			}
		}
		
		for (String str : resultTitle) {
			System.out.println(str);
		}
		
		long endTime = System.currentTimeMillis();

		long lTime = endTime - startTime;
		System.out.println("TIME : " + lTime + "(ms)");
	}
	
	/**
	 * The only method JUnit runs here; it fetches the last assigned url, so the test needs network
	 * access and its output depends on the remote page.
	 */
	@Test
	public void testJsoup() throws Exception {
		
		long startTime = System.currentTimeMillis();
		
		String url = "";
		
		url = "http://joongang.joins.com/article/798/17341798.html?ctg=1200";
		url = "http://news.donga.com/Main/3/all/20150314/70118988/1";
		url = "http://kids.donga.com/news/vv.php?id=90201503130459";
		url = "http://navercast.naver.com/magazine_contents.nhn?rid=1089&attrId=&contents_id=82843&leafId=1087";
		HttpClient client = new DefaultHttpClient();
		HttpUriRequest httpUriRequest = new HttpGet(url);
		HttpResponse resp = client.execute(httpUriRequest);
		
		String charset = "utf-8";
	    Header[] headers = resp.getHeaders("Content-Type");
	    if (headers != null && headers.length > 0)
	    {
	        String value = headers[0].getValue();
	        int charsetIndex = value.indexOf("charset=");
	        if (charsetIndex >= 0) {
	            charset = value.substring(charsetIndex + 8).split(";")[0].replace("\"", "").trim();
	        }
	    }
		
		BufferedReader bis = null; 
		StringBuffer result = new StringBuffer();
		
		try {
			bis = new BufferedReader(new InputStreamReader(new BufferedInputStream(resp.getEntity().getContent()), charset));   
		    int i;  
		    while ((i = bis.read()) > -1) {   
		        result.append((char) i);   
		    }   
		} catch (Throwable t) {
			t.printStackTrace();
			// a page read only in part is not parsed as if it were whole
			throw t;
		}
		
		
		String source = removeGabage(result.toString());
		
		Document doc = Jsoup.parse(source);
		
		Elements els = null;
		
		els = doc.getElementsByTag("title");
		for (Element el : els) {
		}
		
		els = doc.getElementsByTag("p");
		for (Element el : els) {
		}
		
		
		// getElementsContainingText also returns each ancestor of an element holding the phrase,
		// such as body and html, so the printed HTML repeats the same text at each nesting level.
		els = doc.getElementsContainingText("2015년 청양의 해, 정리부터 시작하자. ‘새 술은 새 부대에 담아야 한다’는 말처럼 비워내야 또 채워 넣을 수 있을 테니까.");
		for (Element el : els) {
			System.out.println(el.html());
		}
		
		
		long endTime = System.currentTimeMillis();

		long lTime = endTime - startTime;
		System.out.println("TIME : " + lTime + "(ms)");
	}
	
	/**
	 * Returns the text between <title> and </title>, or an empty string when there is none. DOTALL
	 * lets the title span lines, and because .* is greedy, a page with two title elements yields
	 * everything from the first opening tag to the last closing tag. A title tag with attributes
	 * does not match.
	 */
	private String getTitleFromTitleTag(String str) {
		String result = "";
		String regex = "";
		
		regex = "<title>(.*)</title>";
		int flags = Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL;
		
		Pattern pattern = Pattern.compile(regex.toString(),flags);
		Matcher matcher = pattern.matcher(str);
		if (matcher.find()) {
			result =  matcher.group(1);
		}		
		return result;
	}
	
	private void getApproachHeadline(String str, String title) {
		String filterTitle = title.replaceAll("[`~!@#$%^&*()”]", "");
		List<String> header = getHeadline(str);
		String[] list = filterTitle.split("[ ]");
		for (String headStr : header) {
			for (String s : list) {
			}
		}
	}
	
	/**
	 * Uses the same single-line, attribute-free tag pattern as test2, and also prints each match
	 * under a separator before returning the list in document order.
	 */
	private List<String> getHeadline(String str) {
		List<String> list = new ArrayList<String>();
		String result = "";
		String regex = "<[a-zA-Z0-9]*>(.*)</[a-zA-Z0-9]*>";
		int flags = Pattern.CASE_INSENSITIVE;
		Pattern pattern = Pattern.compile(regex.toString(),flags);
		Matcher matcher = pattern.matcher(str);
		printHr();
		System.out.println("getHeadline");
		while (matcher.find()) {
			String tmp = matcher.group();
			list.add(tmp);
			System.out.println(tmp);
		}		
		return list;
	}
	
	/**
	 * Prints matches for an og:title meta tag, the title element and h-tags with one digit, then
	 * searches the page for the two halves of a fixed title. The first three patterns have no
	 * flags, so .* stops at a line end and the title pattern is case-sensitive.
	 */
	private void getHeader2(String str) {
		String[] patterns = {"<meta property=\"og:title\" content=\".*\"",
							  "<title>.*</title>",
							  "<[hH]\\d>.*</[hH]\\d>"};
		Pattern pat = null;
		Matcher m = null;
				
		for (int i = 0; i < patterns.length; i++) {
			String pattern = patterns[i];
			
			pat = Pattern.compile(pattern);
			m = pat.matcher(str);
			
			while (m.find()) {
				System.out.println(m.group());
			}
		}
		
		String title = "서정희 ”결혼 생활 32년간 포로생활이었다”  - 중앙일보 뉴스";
		// The title is 35 characters long, so integer division splits it after the first 17; each
		// half is then used unquoted as a regex.
		String head = title.substring(0, title.length()/2);
		String tail = title.substring(title.length()/2);
		System.out.println(head);
		System.out.println(tail);
		
		printHr();
		
		String regex = "(" + head + ")";
		int flags = Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL;
		
		Pattern pattern = Pattern.compile(regex,flags);
		Matcher titleMatcher = pattern.matcher(str);
		
		while (titleMatcher.find()) {
			System.out.println(titleMatcher.group());
		}
		
		printHr();
		
		regex = "(" + tail + ")";
		pattern = Pattern.compile(regex,flags);
		titleMatcher = null;
		titleMatcher = pattern.matcher(str);
		
		while (titleMatcher.find()) {
			System.out.println(titleMatcher.group());
		}
		
		printHr();
		
		// [.*] is a character class, so this needs one literal '.' or '*' right before the tail.
		regex = "([.*]" + tail + ")";
		pattern = Pattern.compile(regex,flags);
		titleMatcher = null;
		titleMatcher = pattern.matcher(str);
		
		while (titleMatcher.find()) {
			System.out.println(titleMatcher.group());
		}
		
		
	}
	
	/**
	 * Removes script, iframe, style, comment and link-with-href markup, in that order. The
	 * reluctant .*? with DOTALL ends each match at the nearest closing tag, even across lines, so
	 * text between two separate script blocks survives. Scripts go before comments, so a "<!--"
	 * inside a script cannot start a comment match.
	 */
	private String removeGabage(String str) {
		
		String regex = "";
		
		regex = "<script[^>]*>(.*?)</script>";
		int flags = Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL;
		Pattern pattern = Pattern.compile(regex.toString(),flags);
		Matcher matcher = pattern.matcher(str);
		str = matcher.replaceAll("");
		
		regex = "<iframe[^>]*>(.*?)</iframe>";
		matcher = null;
		pattern = Pattern.compile(regex.toString(),flags);
		matcher = pattern.matcher(str);
		str = matcher.replaceAll("");
		
		regex = "<style[^>]*>(.*?)</style>";
		matcher = null;
		pattern = Pattern.compile(regex.toString(),flags);
		matcher = pattern.matcher(str);
		str = matcher.replaceAll("");
		
		regex = "<!--(.*?)-->";
		matcher = null;
		pattern = Pattern.compile(regex.toString(),flags);
		matcher = pattern.matcher(str);
		str = matcher.replaceAll("");
		
		// Example: <link rel="stylesheet" href="a.css"> is removed; a link tag without href= is
		// left in place.
		regex = "<link[^>]*href=[\"']?([^>\"']+)[\"']?[^>]*>";
		matcher = null;
		pattern = Pattern.compile(regex.toString(),flags);
		matcher = pattern.matcher(str);
		str = matcher.replaceAll("");
		
		return str;
	}
	
	
	/**
	 * Not annotated, so it runs only when called. It fetches the last assigned url, reads the body
	 * as UTF-8, and prints each image source that StringUtil.getSrcFromImageTag returns, one per
	 * line.
	 */
	public void testGetImage() throws Exception {
		
		String url = "";
		
		url = "http://joongang.joins.com/article/798/17341798.html?ctg=1200";
		
		url = "http://www.amazon.com/gp/product/B00BGA9WK2/ref=s9_pop_gw_g63_i5?pf_rd_m=ATVPDKIKX0DER&pf_rd_s=desktop-5&pf_rd_r=0F6N7XSJ4XVQ3QR08DRK&pf_rd_t=36701&pf_rd_p=1970555722&pf_rd_i=desktop";
		url = "http://192.168.1.190/";
		HttpClient client = new DefaultHttpClient();
		HttpUriRequest httpUriRequest = new HttpGet(url);
		HttpResponse resp = client.execute(httpUriRequest);
		BufferedReader bis = null; 
		StringBuffer result = new StringBuffer();
		try {
			bis = new BufferedReader(new InputStreamReader(new BufferedInputStream(resp.getEntity().getContent()), "UTF-8"));   
		    int i;   
		    while ((i = bis.read()) > -1) {   
		        result.append((char) i);   
		    }   
		} catch (Throwable t) {
			t.printStackTrace();
			// a page read only in part is not parsed as if it were whole
			throw t;
		}
		
		List<String> list = StringUtil.getSrcFromImageTag(result.toString());
		
		for (String src : list) {
			System.out.println(src);
		}
	}
	
	private void printHr() {
		System.out.println("===========================================================");
	}

}
