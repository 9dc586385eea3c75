/*
 * Reads HTTP request parameters for Spring MVC code. It can read one parameter by name, or bind
 * every parameter onto an object's public setters through reflection. Overloads without a request
 * argument pull the current request from RequestContextHolder and delegate to the overloads that
 * take one. Parameter names starting with "h-" carry values that are decrypted with SeedUtil.
 * Values pass SecureUtil.IsSqlInjectString on the way, and a hit throws PortalServiceException.
 * The cookie helpers URL-encode on write and URL-decode on read.
 */
package portal.common.util;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Enumeration;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import portal.common.exception.PortalServiceException;
import portal.common.security.seed.SeedUtil;

public class RequestHelperForSpring
{

	private static Logger log = Logger.getLogger(RequestHelperForSpring.class);

	/**
	 * <pre>
	 * getParameter(String parameterNm)
	 * </pre>
	 *
	 * @param parameterNm
	 */
	public static String getParameter(String parameterNm) throws Exception
	{
		return getParameter(parameterNm, "");
	}

	/**
	 * <pre>
	 * getParameter(String parameterNm, String instantValue)
	 * </pre>
	 *
	 * @param parameterNm
	 * @param instantValue
	 */
	public static String getParameter(String parameterNm, String instantValue) throws Exception
	{
		// currentRequestAttributes throws IllegalStateException when no request is bound to the
		// calling thread, so these overloads only work inside request handling.
		ServletRequestAttributes sra = (ServletRequestAttributes)RequestContextHolder.currentRequestAttributes();
		HttpServletRequest request = sra.getRequest();

		return getParameter(request, parameterNm, instantValue);
	}

	/**
	 * <pre>
	 * getParameter(Object obj)
	 * </pre>
	 *
	 * @param obj
	 */
	public static void getParameter(Object obj) throws Exception
	{
		ServletRequestAttributes sra = (ServletRequestAttributes)RequestContextHolder.currentRequestAttributes();
		HttpServletRequest request = sra.getRequest();

		getParameter(request, obj);
	}

	/**
	 * <pre>
	 * getParameter(HttpServletRequest request, Object obj)
	 * </pre>
	 *
	 * @param request
	 * @param obj
	 */
	public static void getParameter(HttpServletRequest request, Object obj) throws Exception
	{
		// getMethods returns every public method, inherited ones included, so setters declared on
		// superclasses are bound too.
		Method[] methodList = obj.getClass().getMethods();

		for (int i=0; i<methodList.length; i++)
		{
			Method method = methodList[i];
			String propertyNm = "";

			// Only methods whose name starts with "set" get a property name from CodingUtil; all
			// other methods keep the empty name.
			if( method.getName().indexOf("set") == 0 )
			{
				propertyNm = CodingUtil.getPropertyByMethod(method.getName());
			}

			// Presence, not value, decides binding: a parameter sent empty still reaches the
			// setter (an int field becomes 0), while an absent one leaves the field as it was.
			if( hasParameterName(request, propertyNm) )
			{
				String value = StringUtil.isNull(request.getParameter(propertyNm));
				value = replaceParam(value);

				log.debug("Check Injection : " + propertyNm + " : " + value + " : " + SecureUtil.IsSqlInjectString(value));

				// The check runs before this setter is called but after earlier iterations, so a
				// rejected request can leave some fields already set.
				if( SecureUtil.IsSqlInjectString(value) )
				{
					throw new PortalServiceException("잘 못 된 접근입니다.");
				}

				setParameterProperty(method, obj, value);
			}

			// This runs after the request value was bound, so actIp always ends up holding
			// getRemoteAddr whatever the client sent under that name.
			if( "actIp".equals(propertyNm) )
			{

				methodList[i].invoke(obj, request.getRemoteAddr());

			}

		}

	}

	/**
	 * <pre>
	 * setParameterProperty(Method method, Object targetObj, String targetValue)
	 * </pre>
	 *
	 * @param method
	 * @param targetObj
	 * @param targetValue
	 */
	public static void setParameterProperty(Method method, Object targetObj, String targetValue) throws Exception
	{
		// Setters with zero or several parameters are ignored. The single parameter type is
		// matched by its simple name from typename, so a wrapper such as Integer falls into the
		// unmapped branch and is only logged.
		Class[] paramTypes = method.getParameterTypes();

		if( paramTypes.length == 1 )
		{
			String type = typename(paramTypes[0]);

			if( type.equals("String") )
			{
				method.invoke(targetObj, targetValue);
			}
			else
			if( type.equals("int") )
			{
				int iValue = 0;

				try
				{
					// An empty value becomes 0 rather than an error; anything Integer.parseInt
					// rejects, such as "12a" or a number beyond int range, becomes
					// PortalServiceException.
					if( StringUtil.isEmpty(targetValue) )
					{
						targetValue = "0";
					}

					iValue = Integer.parseInt(targetValue);
				}
				catch(Exception e)
				{
					log.debug("method name : " + method.getName() + " / targetValue : " + targetValue);
					log.error("int 형에 잘 못된 문자열 입력됨. (공백, 숫자만 허용)");
					throw new PortalServiceException("잘 못된 접근입니다.");
				}

				method.invoke(targetObj, iValue);
			}
			else
			if( type.equals("long") )
			{
				// Same rule as int, with long range.
				long iValue = 0;

				try
				{

					if( StringUtil.isEmpty(targetValue) )
					{
						targetValue = "0";
					}

					iValue = Long.parseLong(targetValue);
				}
				catch(Exception e)
				{
					log.error("int 형에 잘 못된 문자열 입력됨. (공백, 숫자만 허용)");
					throw new PortalServiceException("잘 못된 접근입니다.");
				}

				method.invoke(targetObj, iValue);
			}
			else
			if( type.equals("float") )
			{
				// Same empty-to-zero rule; Float.parseFloat also accepts forms such as "1e3".
				float iValue = 0;

				try
				{
					if( StringUtil.isEmpty(targetValue) )
					{
						targetValue = "0";
					}

					iValue = Float.parseFloat(targetValue);
				}
				catch(Exception e)
				{
					log.error("int 형에 잘 못된 문자열 입력됨. (공백, 숫자만 허용)");
					throw new PortalServiceException("잘 못된 접근입니다.");
				}

				method.invoke(targetObj, iValue);
			}
			else
			if( type.equals("Date") )
			{
				// Dates are lenient: an empty value, or one DateUtil cannot parse, passes null to
				// the setter and so clears the field.
				Date tmpValue = null;

				try
				{
					if( !StringUtil.isEmpty(targetValue) )
					{
						tmpValue = DateUtil.parseDate(targetValue);
					}
				}
				catch(Exception e)
				{
				}

				method.invoke(targetObj, tmpValue);
			}
			else
			{
				log.debug("Not mapping type : " + type);
			}
		}
	}

	/**
	 * <pre>
	 * getParamDecode(String parameterNm)
	 * </pre>
	 *
	 * @param parameterNm
	 */
	public static String getParamDecode(String parameterNm) throws Exception
	{
		return getParamDecode(parameterNm, "");
	}

	/**
	 * <pre>
	 * getParamDecode(String parameterNm, String instantValue)
	 * </pre>
	 *
	 * @param parameterNm
	 * @param instantValue
	 */
	public static String getParamDecode(String parameterNm, String instantValue) throws Exception
	{
		// The value returned by getParameter is decrypted here whenever it is non-empty, whatever
		// the parameter's name.
		String value = getParameter(parameterNm, instantValue);

		if( !StringUtil.isEmpty(value) )
		{
			// Form decoding turns '+' into a space, so spaces are turned back into '+' before
			// decryption.
			value = value.replace(' ', '+');
			value = SeedUtil.decryptStr(value);
		}

		return replaceParam(value);
	}

	/**
	 * <pre>
	 * getParamDecode(Object obj)
	 * </pre>
	 *
	 * @param obj
	 */
	public static void getParamDecode(Object obj) throws Exception
	{
		ServletRequestAttributes sra = (ServletRequestAttributes)RequestContextHolder.currentRequestAttributes();
		HttpServletRequest request = sra.getRequest();

		getParamDecode(request, obj);
	}

	/**
	 * <pre>
	 * getParamDecode(HttpServletRequest request, Object obj)
	 * </pre>
	 *
	 * @param request
	 * @param obj
	 */
	public static void getParamDecode(HttpServletRequest request, Object obj) throws Exception
	{
		// Plain parameters are bound first, including actIp, so an "h-" value for the same
		// property, bound in the loop below, overwrites the plain one.
		getParameter(request, obj);

		Method[] methodList = obj.getClass().getMethods();

		for (int i=0; i<methodList.length; i++)
		{
			Method method = methodList[i];
			String propertyNm = "";

			if( method.getName().indexOf("set") == 0 )
			{
				propertyNm = CodingUtil.getPropertyByMethod(method.getName());
				// Each setter is matched against the "h-" form of its property name, never the
				// plain one.
				propertyNm = "h-" + propertyNm;
			}

			if( hasParameterName(request, propertyNm) )
			{
				String value = StringUtil.isNull(request.getParameter(propertyNm));

				if( !StringUtil.isEmpty(value) )
				{
					value = value.replace(' ', '+');
					value = SeedUtil.decryptStr(value);
				}

				// Here the injection check sees the decrypted text.
				if( SecureUtil.IsSqlInjectString(value) )
				{
					throw new PortalServiceException("잘 못된 접근입니다.");
				}

				setParameterProperty(method, obj, value);
			}
			
			if( "actIp".equals(propertyNm) )
			{

				methodList[i].invoke(obj, request.getRemoteAddr());

			}

		}

	}

	/**
	 * <pre>
	 * hasParameterName(HttpServletRequest request, String name)
	 * </pre>
	 *
	 * @param name
	 */
	public static boolean hasParameterName(HttpServletRequest request, String name) throws Exception
	{
		// Linear scan with exact, case-sensitive equals; true means the parameter was sent at all,
		// even with an empty value.
		boolean bResult = false;
		Enumeration parameters = request.getParameterNames();

		while (parameters.hasMoreElements())
		{
			String key = (String)parameters.nextElement();

			if( key.equals(name) )
			{
				bResult = true;
				break;
			}
		}

		return bResult;
	}

	/**
	 * <pre>
	 * getParameter(HttpServletRequest request, String parameterNm)
	 * </pre>
	 *
	 * @param request
	 * @param parameterNm
	 */
	public static String getParameter(HttpServletRequest request, String parameterNm) throws Exception
	{
		return getParameter(request, parameterNm, "");
	}

	/**
	 * <pre>
	 * getParameter(HttpServletRequest request, String parameterNm, String instantValue)
	 * </pre>
	 *
	 * @param request
	 * @param parameterNm
	 * @param instantValue
	 */
	public static String getParameter(HttpServletRequest request, String parameterNm, String instantValue) throws Exception
	{
		// The injection check runs on the value as received, before any decryption.
		String result = request.getParameter(parameterNm);

		if( SecureUtil.IsSqlInjectString(result) )
		{
			throw new PortalServiceException("잘 못된 접근입니다.");
		}

		// Only "h-" names are decrypted, and only when the parameter is present.
		if( parameterNm.indexOf("h-") == 0 && result != null )
		{
			result = result.replace(' ', '+');
			result = SeedUtil.decryptStr(result);

		}

		// replaceParam turns a missing parameter into "" before the value is passed to
		// StringUtil.isNull with instantValue.
		result = replaceParam(result);

		return StringUtil.isNull(result, instantValue);
	}

	/**
	 * <pre>
	 * getParameters(HttpServletRequest request, String parameterNm)
	 * </pre>
	 *
	 * @param request
	 * @param parameterNm
	 */
	public static String[] getParameters(HttpServletRequest request, String parameterNm) throws Exception
	{
		// Returns null when the parameter is absent. Plain names get the container's array back
		// unchanged; for "h-" names each element is restored, decrypted and checked in place, and
		// the first rejected element aborts the call.
		String[] params = request.getParameterValues(parameterNm);

		if( params == null )
		{
			return params;
		}

		if( parameterNm.indexOf("h-") == 0 )
		{
			for (int i=0; i<params.length; i++)
			{
				params[i] = params[i].replace(' ', '+');
				params[i] = SeedUtil.decryptStr(params[i]);
				params[i] = replaceParam(params[i]);

				if( SecureUtil.IsSqlInjectString(params[i]) )
				{
					throw new PortalServiceException("잘 못된 접근입니다.");
				}
			}
		}
		else
		{
			return params;
		}

		return params;
	}

	/**
	 * Cookie
	 * @param request
	 * @param cookieName
	 * @return
	 */
	public static String getCookie(HttpServletRequest request, String cookieName)
	{
		// Returns "" when the name is null or empty, when the request has no cookies, or when no
		// cookie matches; otherwise the first cookie with exactly that name wins.
		String result = "";

		Cookie[] cookies = request.getCookies();

		// 쿠키값 체크
		if (cookieName == null) return "";
		if (cookieName.equals("")) return "";
		if (cookies == null) return "";

		for ( int i = 0 ; i < cookies.length ; i++ )
		{

			if ( cookieName.equals ( cookies[i].getName() ) )
			{
				result = cookies[i].getValue();
				// URLDecoder.decode without a charset uses the platform default encoding, the same
				// one setCookie's URLEncoder.encode uses on this server.
				result = URLDecoder.decode(result);
				break;
			}

		}

		return result;
	}

	/**
	 * Cookie
	 * @param response
	 * @param cookieName
	 * @param value
	 */
	public static void setCookie(HttpServletResponse response, String cookieName, String value)
	{
		setCookie(response, cookieName, value, -1);
	}

	/**
	 * Cookie
	 * @param response
	 * @param cookieName
	 * @param value
	 * @param expiry
	 */
	public static void setCookie(HttpServletResponse response, String cookieName, String value, int expiry)
	{
		// Encoding keeps characters such as spaces, commas and semicolons out of the raw cookie
		// value; getCookie reverses it.
		value = URLEncoder.encode(value);

		// 쿠키 생성 ( 쿠키이름, 쿠키값 )
		Cookie cookie = new Cookie(cookieName, value);

		/*
		 * 쿠키 유지 시간 설정이 없으면 브라우저가 종료 시까지 유지
		 * - 양수 : 현재시점부터 설정한 초만큼 유지
		 * -   0  : 즉시 삭제
		 * - 음수 : 브라우저가 종료될 때 삭제
		 */
		cookie.setMaxAge(expiry);

		// 생성된 쿠키 추가
		response.addCookie(cookie);
	}

	/**
	 * 클래스의 패키지를 뺀 이름을 반환한다. 배열이면 차원만큼 []를 붙인다.
	 *
	 * @param clazz - 이름을 구할 Class
	 * @return String - 클래스 이름
	 */
	private static String typename(Class clazz)
	{
		// Example: String[][].class loops twice to java.lang.String with "[][]", and the package
		// is cut off to give "String[][]"; a primitive such as int has no dot and stays "int".
		String brackets = "";

		while(clazz.isArray())
		{
			brackets += "[]";
			clazz = clazz.getComponentType();
		}
		String name = clazz.getName();
		int pos = name.lastIndexOf('.');
		if (pos != -1)
			name = name.substring(pos + 1);
		return name + brackets;
	}

	/**
	 * <pre>
	 * 디버깅용 파라미터 출력
	 * </pre>
	 *
	 * @param request
	 */
	public static void debug(HttpServletRequest request)
	{
		// request.getParameter gives only the first value, so multi-valued parameters log just
		// their first element.
		Enumeration enu = request.getParameterNames();

		while( enu.hasMoreElements() )
		{
			String name = (String)enu.nextElement();
			log.debug(name + " : " + request.getParameter(name));
		}
	}

	/**
	 * <pre>
	 * null이면 빈 문자열을, 아니면 값을 그대로 반환한다.
	 * </pre>
	 *
	 * @param value
	 */
	public static String replaceParam(String value)
	{

		if (value == null) return "";
		if (value.equals("")) return value;

		return value;
	}
	

}
