/*
 * Reads request parameters and cookies for actions, either one value at a time or by filling a
 * bean through its public setters. Parameters whose names start with "h-" hold text for SeedUtil
 * and are decrypted on read. Values are screened with SecureUtil.IsSqlInjectString, and a hit
 * raises PortalServiceException. The bean fillers get a setter's property name from CodingUtil,
 * test the request with hasParameterName and convert the string through setParameterProperty and
 * typename. Overloads without a request use the Struts thread's current request.
 */
package portal.common.util;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;

import portal.common.exception.PortalServiceException;
import portal.common.security.seed.SeedUtil;

/**
 * HttpRequest 정보를 활용한다.
 */
public class RequestHelper {

	private static Logger logger = Logger.getLogger(RequestHelper.class);

	/**
	 * 파라미터를 가져온다.
	 */
	public static String getParameter(String parameterNm) throws Exception {
		return getParameter(parameterNm, "");
	}

	/**
	 * 파라미터를 가져온다.
	 */
	public static String getParameter(String parameterNm, String instantValue) throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		return getParameter(request, parameterNm, instantValue);
	}

	/**
	 * method의 set 관련 메서드를 추출하여 Reflection으로 파라미터의 값을 입력한다.
	 */
	public static void getParameter(Object obj) throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		getParameter(request, obj);
	}

	/**
	 * method의 set 관련 메서드를 추출하여 Reflection으로 파라미터의 값을 입력한다.
	 */
	public static void getParameter(HttpServletRequest request, Object obj) throws Exception {
		// getMethods lists only public methods, inherited ones included, so only public setters
		// are filled.
		Method[] methodList = obj.getClass().getMethods();
		
		for (int i = 0; i < methodList.length; i++) {
			Method method = methodList[i];
			String propertyNm = "";

			// set으로 시작하는 메서드들.
			if (method.getName().indexOf("set") == 0) {
				propertyNm = CodingUtil.getPropertyByMethod(method.getName());
			}

			// For methods that are not setters, propertyNm stays empty and matches only a
			// parameter with an empty name.
			if (hasParameterName(request, propertyNm)) {
				String value = StringUtil.isNull(request.getParameter(propertyNm));
				value = replaceParam(value);

				// A flagged value aborts the whole fill, and setters reached earlier in the loop
				// stay applied.
				logger.debug("Check Injection : " + propertyNm + " : " + value + " : " + SecureUtil.IsSqlInjectString(value));

				// 인젝션 체크
				if (SecureUtil.IsSqlInjectString(value)) {
					throw new PortalServiceException("잘 못 된 접근입니다.");
				}

				setParameterProperty(method, obj, value);
			}

			// 접근 아이피는 내부적으로 삽입한다.
			if ("actIp".equals(propertyNm)) {
				// This runs after any request value for the same setter, so the client's address
				// always replaces a posted actIp.
				methodList[i].invoke(obj, new Object[] { request.getRemoteAddr() });
			}

		}
	}

	/**
	 * method의 set인 경우는 method의 parameter property 타입을 체크하여 적절히 처리한다.
	 */
	public static void setParameterProperty(Method method, Object targetObj, String targetValue) throws Exception {

		// Setters with other than exactly one parameter are skipped silently.
		Class[] cl = method.getParameterTypes();
		if (cl.length == 1) {
			// typename yields simple names, so only primitive int, long and float reach the
			// numeric branches. Integer or Long parameters fall through to the debug log and are
			// left unset.
			String type = typename(cl[0]);
			if (type.equals("String")) {
				method.invoke(targetObj, new Object[] { targetValue });
			} else if (type.equals("int")) {
				int iValue = 0;
				try {
					if (StringUtil.isEmpty(targetValue)) {
						// An empty value becomes 0; text such as "12a" makes parseInt throw and is
						// reported as PortalServiceException.
						targetValue = "0";
					}
					iValue = Integer.parseInt(targetValue);
				} catch (Exception e) {
					logger.debug("method name : " + method.getName() + " / targetValue : " + targetValue);
					logger.error("int 형에 잘 못된 문자열 입력됨. (공백, 숫자만 허용)");
					throw new PortalServiceException("잘 못된 접근입니다.");
				}
				method.invoke(targetObj, new Object[] { new Integer(iValue) });
			} else if (type.equals("long")) {
				long iValue = 0;
				try {
					if (StringUtil.isEmpty(targetValue)) {
						targetValue = "0";
					}
					iValue = Long.parseLong(targetValue);
				} catch (Exception e) {
					logger.error("int 형에 잘 못된 문자열 입력됨. (공백, 숫자만 허용)");
					throw new PortalServiceException("잘 못된 접근입니다.");
				}
				method.invoke(targetObj, new Object[] { new Long(iValue) });
			} else if (type.equals("float")) {
				float iValue = 0;
				try {
					if (StringUtil.isEmpty(targetValue)) {
						targetValue = "0";
					}
					iValue = Float.parseFloat(targetValue);
				} catch (Exception e) {
					logger.error("int 형에 잘 못된 문자열 입력됨. (공백, 숫자만 허용)");
					throw new PortalServiceException("잘 못된 접근입니다.");
				}
				method.invoke(targetObj, new Object[] { new Float(iValue) });
			} else if (type.equals("Date")) {
				Date tmpValue = null;
				try {
					// Empty or unparsable dates still invoke the setter, passing null.
					if (!StringUtil.isEmpty(targetValue)) {
						tmpValue = DateUtil.parseDate(targetValue);
					}
				} catch (Exception e) {}
				method.invoke(targetObj, new Object[] { tmpValue });
			} else {
				logger.debug("Not mapping type : " + type);
			}
		}

	}

	/**
	 * 파라미터를 가져온다. (입력값 복호화)
	 */
	public static String getParamDecode(String parameterNm) throws Exception {
		return getParamDecode(parameterNm, "");
	}

	/**
	 * 파라미터를 가져온다. (입력값 복호화)
	 */
	public static String getParamDecode(String parameterNm, String instantValue) throws Exception {

		String value = getParameter(parameterNm, instantValue);
		if (!StringUtil.isEmpty(value)) {
			// Form decoding turns '+' into a space, so spaces are put back as '+' before
			// decryption.
			value = value.replace(' ', '+');
			value = SeedUtil.decryptStr(value);
		}

		return replaceParam(value);
	}

	/**
	 * method의 set 관련 메서드를 추출하여 Reflection으로 파라미터의 값을 입력한다. (입력값 복호화)
	 */
	public static void getParamDecode(Object obj) throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		getParamDecode(request, obj);
	}

	/**
	 * method의 set 관련 메서드를 추출하여 Reflection으로 파라미터의 값을 입력한다. (입력값 복호화)
	 */
	public static void getParamDecode(HttpServletRequest request, Object obj) throws Exception {
		// 기본 파라미터 값을 가져온다.
		getParameter(request, obj);

		// This second pass looks for the same properties under an "h-" prefix. Because it runs
		// after the plain pass, an "h-id" value is decrypted and set through setId, overwriting a
		// plain "id".
		Method[] methodList = obj.getClass().getMethods();
		for (int i = 0; i < methodList.length; i++) {
			Method method = methodList[i];

			String propertyNm = "";

			// set으로 시작하는 메서드들.
			if (method.getName().indexOf("set") == 0) {
				propertyNm = CodingUtil.getPropertyByMethod(method.getName());
				propertyNm = "h-" + propertyNm;
			}

			if (hasParameterName(request, propertyNm)) {

				String value = StringUtil.isNull(request.getParameter(propertyNm));
				// Here the check runs on the decrypted text.
				if (!StringUtil.isEmpty(value)) {
					value = value.replace(' ', '+');
					value = SeedUtil.decryptStr(value);
				}

				// 인젝션 체크
				if (SecureUtil.IsSqlInjectString(value)) {
					throw new PortalServiceException("잘 못 된 접근입니다.");
				}

				setParameterProperty(method, obj, value);
			}

			// 접근 아이피는 내부적으로 삽입한다.
			if ("actIp".equals(propertyNm)) {
				methodList[i].invoke(obj, new Object[] { request.getRemoteAddr() });
			}
		}
	}

	/**
	 * 파라미터가 있는지 해당 파라미터를 검색한다.
	 */
	public static boolean hasParameterName(HttpServletRequest request, String name) throws Exception {
		// The match is exact, case-sensitive and linear over all parameter names.
		boolean bResult = false;
		String key;

		Enumeration parameters = request.getParameterNames();

		while (parameters.hasMoreElements()) {
			key = (String) parameters.nextElement();
			if (key.equals(name)) {
				bResult = true;
				break;
			}
		}

		return bResult;
	}

	/**
	 * 인풋필드 값이 빈 방지
	 */
	public static String getParameter(HttpServletRequest request, String parameterNm) throws Exception {
		return getParameter(request, parameterNm, "");
	}

	/**
	 * 인풋필드 값이 빈 방지
	 */
	public static String getParameter(HttpServletRequest request, String parameterNm, String instantValue) throws Exception {
		String result = request.getParameter(parameterNm);

		// Screening here happens on the raw value, before any decryption.
		if (SecureUtil.IsSqlInjectString(result)) {
			throw new PortalServiceException("잘 못 된 접근입니다.");
		}

		// Only names with the "h-" prefix are decrypted, with spaces restored to '+' first.
		if (parameterNm.indexOf("h-") == 0 && result != null) {
			result = result.replace(' ', '+');
			result = SeedUtil.decryptStr(result);
		}

		result = replaceParam(result);

		return StringUtil.isNull(result, instantValue);
	}

	/**
	 * 다수의 파라미터 가져오기
	 */
	public static String[] getParameters(HttpServletRequest request, String parameterNm) throws Exception {
		String[] params = request.getParameterValues(parameterNm);

		// A missing parameter returns null, not an empty array.
		if (params == null) {
			return params;
		}

		// Plain names come back as sent. Each "h-" value is decrypted, passed through replaceParam
		// and screened, and the first flagged one throws.
		if (parameterNm.indexOf("h-") == 0) {
			String tmpParam = "";
			for (int i = 0; i < params.length; i++) {
				params[i] = params[i].replace(' ', '+');
				params[i] = SeedUtil.decryptStr(params[i]);
				tmpParam = replaceParam(params[i]);

				params[i] = tmpParam;
				// 인젝션 체크
				if (SecureUtil.IsSqlInjectString(params[i])) {
					throw new PortalServiceException("잘 못 된 접근입니다.");
				}
			}
		} else {
			return params;
		}

		return params;
	}

	// ========================================
	// 쿠키 처리를 위한 부분
	// ========================================

	/**
	 * 쿠키정보를 가져온다.
	 */
	public static String getCookie(HttpServletRequest request, String cookieName) {
		String result = "";
		Cookie[] cookies = request.getCookies();

		// A null or empty name, or a request with no cookies, gives "".
		if (cookieName == null) {
			return "";
		} else if (cookieName.equals("")) {
			return "";
		} else if (cookies == null) {
			return "";
		} else if (cookies != null) {
			for (int i = 0; i < cookies.length; i++) {
				if (cookieName.equals(cookies[i].getName())) {
					result = cookies[i].getValue();
					// The first cookie with that name wins. The one-argument URLDecoder.decode
					// uses the platform default charset, matching URLEncoder.encode in setCookie.
					result = URLDecoder.decode(result);
					break;
				}
			}
		}
		return result;
	}

	/**
	 * 쿠키를 설정한다.
	 */
	public static void setCookie(HttpServletResponse response, String cookieName, String value) {
		setCookie(response, cookieName, value, -1);
	}

	/**
	 * 쿠키를 설정한다.
	 */
	public static void setCookie(HttpServletResponse response, String cookieName, String value, int expiry) {
		value = URLEncoder.encode(value);
		Cookie cookie = new Cookie(cookieName, value);
		// The default of -1 makes a session cookie, which the browser drops when it exits.
		cookie.setMaxAge(expiry);
		response.addCookie(cookie);
	}

	// ========================================
	// 클래스에 따를 파라미터 타입을 반환한다.
	// ========================================

	/**
	 * Returns name of a type, suitable for use in Java source code. The result
	 * is the name of a primitive type, a class name, or an array type.
	 * 
	 * @param t
	 *            the class whose type name is required
	 */
	private static String typename(Class t) {
		// count number of array dimensions
		String brackets = "";
		// For example, int[][] gives "int[][]" and java.util.Date gives "Date". Any class whose
		// simple name is Date, such as java.sql.Date, also gives "Date".
		while (t.isArray()) {
			brackets += "[]";
			t = t.getComponentType();
		}
		String name = t.getName();
		// Chop package name.
		int pos = name.lastIndexOf('.');

		if (pos != -1) {
			name = name.substring(pos + 1);
		}
		return name + brackets;
	}

	/**
	 * 파라미터명과 파라미터 값을 화면에 출력한다.
	 */
	public static void debug(HttpServletRequest request) {
		Enumeration enu = request.getParameterNames();
		while (enu.hasMoreElements()) {
			String name = (String) enu.nextElement();
			logger.debug(name + " : " + request.getParameter(name));
		}
	}

	/**
	 * 인풋필드 값이 빈 방지
	 */
	public static String replaceParam(String str) {
		// null becomes ""; any other string comes back unchanged.
		if (str == null) {
			return "";
		}
		if (str.equals("")) {
			return str;
		}

		return str;
	}
	
	/**
	 * Rebuilds the request parameters as a query string, replacing each "h-" name with its bare
	 * name and its value with the decrypted text. For example, "h-id=X&page=2" becomes "id=" plus
	 * the decryption of X, then "&page=2".
	 */
	public static String decodeParamQuery(HttpServletRequest request) {
		StringBuilder parameters = new StringBuilder();
		// Non-GET requests are rebuilt from the parameter map, one key=value& per value. GET
		// reuses the raw query string, and a null one appends the text "null".
		if ( !"GET".equals(request.getMethod()) ) {  
			Map<String,String[]> paramMap = request.getParameterMap();
			Object[] keys = paramMap.keySet().toArray();
			
			for (int i=0; i<keys.length; i++) {
	
				String[] values = paramMap.get(keys[i]);
				
				for (int j=0; j<values.length; j++) {
					
					parameters.append(keys[i]).append("=").append(values[j]).append("&");
					
				}
				
			}
			
		}else {
			parameters = parameters.append(request.getQueryString());
		}
		
		// split drops the trailing empty piece left by the last '&', and the count check re-joins
		// the pieces with no trailing '&'.
		String[] splitParameters = parameters.toString().split("&");
		StringBuilder sb = new StringBuilder();
		
		int paramLength = splitParameters.length;
		int count = 1;
		
		for(String parameter : splitParameters) {
			
			if(parameter.indexOf("h-") == 0){
					// Only the text between the first and second '=' is decrypted, with "=="
					// appended first, and the "h-" prefix is cut from the name.
					String[] splitParameter = parameter.split("=");
					sb.append(splitParameter[0].substring(2))
					  .append("=")
					  .append(SeedUtil.decryptStr(splitParameter[1]+"=="));
			}else {
				sb.append(parameter);
			}
			
			if(count != paramLength) {
				sb.append("&");
			}
			count += 1;
		}
		
		return sb.toString();
	}

}
