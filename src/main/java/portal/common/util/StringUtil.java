/*
 * Provides null-tolerant string checks and a regex scan for img src values. The one-argument
 * isNull delegates to the two-argument form with an empty default.
 */
package portal.common.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 문자열 관련 Utility 클래스.
 */
public class StringUtil {

	/**
	 * Group 1 captures the value after src=, with or without quotes, up to a quote, whitespace or
	 * >. The src must follow whitespace, so an attribute such as data-src does not match by
	 * itself.
	 */
	private static final Pattern IMG_SRC_PATTERN = Pattern.compile("<img[^>]*?\\ssrc\\s*=\\s*[\"']?([^\"'\\s>]+)", Pattern.CASE_INSENSITIVE);

	/**
	 * null 이면 빈 문자열을 리턴한다.
	 */
	public static String isNull(String str) {
		return isNull(str, "");
	}

	/**
	 * null 이거나 빈 문자열이면 instantValue 를 리턴한다.
	 */
	public static String isNull(String str, String instantValue) {
		if (isEmpty(str)) {
			return instantValue;
		}
		return str;
	}

	/**
	 * null 이거나 빈 문자열이면 true.
	 */
	public static boolean isEmpty(String str) {
		return str == null || "".equals(str);
	}

	/**
	 * html 의 img 태그에서 src 값을 순서대로 추출한다.
	 */
	public static List<String> getSrcFromImageTag(String html) {
		List<String> list = new ArrayList<String>();
		if (html == null) {
			return list;
		}
		Matcher matcher = IMG_SRC_PATTERN.matcher(html);
		while (matcher.find()) {
			list.add(matcher.group(1));
		}
		return list;
	}
}
