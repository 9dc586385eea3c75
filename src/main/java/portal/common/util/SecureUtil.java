/*
 * Static input checks: a keyword-pattern test for SQL fragments, a host allow-list test for
 * URL-like values, and a scan for HTML event-handler attributes. The SQL test returns a boolean
 * for callers such as RequestHelperForSpring to act on. The host and event checks throw
 * PortalServiceException themselves. Null or empty input passes every check.
 */
package portal.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

import portal.common.exception.PortalServiceException;

/**
 * <pre>
 * Secure 관련 유틸리티
 * </pre>
 */
public class SecureUtil
{

	private static Logger log = Logger.getLogger(SecureUtil.class);

	/** 목록에 없는 이벤트 핸들러 속성(on + 이벤트명) */
	private static final Pattern XSS_EVENT_PATTERN = Pattern.compile("\\bon[a-z]{3,}=");

	/**
	 * <pre>
	 * 전달된 값을 문자열로 보고 인젝션에 필요한 기능을 포함하는지 체크한다.
	 * </pre>
	 *
	 * @param value
	 * @return
	 */
	public static boolean IsSqlInjectString(Object value)
	{
		// Any object is judged by its toString text; null passes.
		if( value == null )
		{
			return false;
		}

		String text = value.toString();

		return IsSqlInjectString(text);
	}

	/**
	 * <pre>
	 * 전달된 값이 인젝션에 필요한 기능을 포함하는지 체크한다.
	 * </pre>
	 *
	 * @param input
	 */
	public static boolean IsSqlInjectString(String input)
	{
		if( input == null )
		{
			return false;
		}

		boolean bResult = false;
		// Each pattern is compiled case-insensitively on every call and searched anywhere in the
		// input with find. For example, "UPDATE member SET name" is caught, and so is any "count("
		// or "char(" inside ordinary text.
		String[] injectionPattern = { "(update) (\\w*) (set) (\\w*)",
									  "(delete) (\\w* )?(from) (\\w*)",
									  "(insert) (into|values|select)(\\w*)",
									  "(cast\\()", "(is_srvrolemember\\()", "(db_name\\()",
									  "(char\\()", "(count\\()", "(sysobjects)", "(is_member\\()" };

		for (int i=0; i<injectionPattern.length; i++)
		{
			String pattern = injectionPattern[i];

			Pattern pat = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
			Matcher matcher = pat.matcher(input);

			if (matcher.find())
			{
				bResult = true; //injection 정보 포함함.
				break;
			}
		}

		return bResult;
	}

	/**
	 * <pre>
	 * 호스트 명이 포함되어 있는지 체크한다.
	 * </pre>
	 *
	 * @param allowHosts ,로 구분된 허용된 호스트 목록
	 * @param reqHost
	 */
	public static void checkAllowHost(String allowHosts, String reqHost) throws Exception
	{
		// A null or empty allow list means no restriction.
		if( allowHosts == null )
		{
			return;
		}

		if( allowHosts.equals("") )
		{
			return;
		}
		
		// Entries are split on commas without trimming, so the list must be written without
		// spaces.
		String[] arrHosts = allowHosts.split("[,]");
		
		checkAllowHost(arrHosts, reqHost);
		
	}
	
	
	/**
	 * <pre>
	 * 호스트 명이 포함되어 있는지 체크한다.
	 * </pre>
	 * 
	 * @param allowHost 허용된 호스트 목록
	 * @param reqHost
	 */
	public static void checkAllowHost(String[] allowHost, String reqHost) throws Exception
	{
		if( allowHost == null )
		{
			return;
		}

		if( allowHost.length == 0 )
		{
			return;
		}
		
		if( reqHost == null )
		{
			return;
		}

		if( reqHost.equals("") )
		{
			return;
		}
		
		// Only the checked value is lowercased, so allow-list entries must already be lowercase to
		// match.
		String tmp = reqHost.toLowerCase();
		
		if( tmp.indexOf("http")  == -1 &&
			tmp.indexOf("https") == -1 &&
			tmp.indexOf("ftp")   == -1 &&
			tmp.indexOf("sftp")  == -1 &&
			tmp.indexOf("smtp")  == -1 &&
			tmp.indexOf("mail")  == -1 )
		{
			//url과 관련된 필드값이 아니면 체크 안함.
			return;
		}

		boolean bResult = false;
		String host = getHostPart(tmp);

		for (int i=0; i<allowHost.length; i++)
		{
			// 호스트 자리의 값이 허용된 호스트이거나 그 하위 도메인이어야 한다.
			if( host.equals(allowHost[i]) || host.endsWith("." + allowHost[i]) )
			{
				bResult = true;
				break;
			}
		}

		if( !bResult )
		{
			log.debug("허용되지 않는 호스트 정보가 포함되어있습니다. : " + reqHost);
			throw new PortalServiceException("허용되지 않는 호스트 정보가 포함되어있습니다.");
		}
	}

	/**
	 * <pre>
	 * URL 형태의 값에서 호스트 부분만 얻는다. (스킴, 사용자 정보, 포트, 경로, 쿼리 제외)
	 * </pre>
	 */
	private static String getHostPart(String url)
	{
		// A value without "://" is treated as starting with the host. The steps are: drop the
		// scheme, cut at the first / ? # or backslash, drop everything up to the last '@', then
		// cut at the first ':'.
		int idx = url.indexOf("://");
		String host = idx > -1 ? url.substring(idx + 3) : url;
		host = host.split("[/?#\\\\]", 2)[0];
		host = host.substring(host.lastIndexOf('@') + 1);
		return host.split(":", 2)[0];
	}

	
	
	
	
	/**
	 * <pre>
	 * 스크립트 Injection 체크 (현재 아무 것도 하지 않음)
	 * </pre>
	 *
	 * @param cont
	 */
	public static void checkXss(String cont) throws Exception
	{
	}
	
	/**
	 * <pre>
	 * 스크립트 Injection이 있는지 체크한다.
	 * </pre>
	 *
	 * @param cont
	 */
	public static void checkXssEvent(String cont) throws Exception
	{
		if( cont == null || "".equals(cont) )
		{
			return;
		}

		String[] xssEvents = { "onload=", "onunload=", "onerror=", "onchange=",
							   "onsubmit=", "onreset=", "onselect=", "onblur=", "onfocus=",
							   "onkeydown=", "onkeypress=", "onkeyup=",
							   "onclick=", "ondblclick=", "onmousedown=", "onmousemove=", "onmouseout=", "onmouseover=", "onmouseup=" };

		// "onclick =" 처럼 = 앞에 공백이 있어도 같은 속성이다.
		cont = cont.toLowerCase().replaceAll("\\s+=", "=");

		// Plain substring search, so "onclick=" anywhere in the text is rejected, not only inside
		// tags.
		for( String event : xssEvents )
		{
			if( cont.indexOf( event ) > -1 )
			{
				throw new PortalServiceException("허용되지 않는 문자열이 포함되어있습니다.");
			}
		}

		// 목록에 없는 이벤트 핸들러 속성(on + 이벤트명)도 막는다.
		if( XSS_EVENT_PATTERN.matcher(cont).find() )
		{
			// The pattern needs a word boundary, then "on" and three or more letters before '='.
			// So "onanimationstart=" is caught, and so is a plain "online=" in text.
			throw new PortalServiceException("허용되지 않는 문자열이 포함되어있습니다.");
		}



	}

}
