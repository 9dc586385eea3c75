package portal.common.util;

/**
 * HTML 관련 Utility 클래스.
 */

public class HtmlUtil {

	/**
	 * SelectBox값이 stringA와 stringB와 같을경우 선택된 option이 되도록
	 * stringA(assemValue)와 stringB(dbValue)가 같으면 " selected='selected'"문자열을 리턴하고 같지 않으면 ""빈문자열을 리턴한다.
	 *
	 * @param  assemValue  String
	 * @param  dbValue     String
	 * @return    String
	 */
	public static String checkSelected(String assemValue,String dbValue){
		// Exact, case-sensitive match after both values pass through StringUtil.isNull; "Y" and
		// "y" do not select.
		return isEquals(assemValue,dbValue," selected='selected'");
	}

	/**
	 * SelectBox값이 stringA와 stringB와 같을경우 선택된 option이 되도록
	 * stringA(assemValue)와 stringB(dbValue)가 같으면 " selected='selected'"문자열을 리턴하고 같지 않으면 ""빈문자열을 리턴한다.
	 *
	 * @param  assemValue  Object
	 * @param  dbValue     Object
	 * @return    String
	 */
	public static String checkSelected(Object assemValue,Object dbValue){
		// Compared by their toString() text, so Integer 1 and "1" match; a null argument throws
		// NullPointerException before any comparison.
		return isEquals(assemValue.toString(),dbValue.toString()
				," selected='selected'");
	}

	/**
	 * Check박스값이 stringA와 stringB와 같을경우 선택된 option이 되도록
	 * stringA(assemValue)와 stringB(dbValue)가 같으면 " checked='checked'"문자열을 리턴하고 같지 않으면 ""빈문자열을 리턴한다.
	 *
	 * @param  assemValue  String
	 * @param  dbValue     String
	 * @return    String
	 */
	public static String checkCheckBox(String assemValue,String dbValue){
		return isEquals(assemValue,dbValue," checked='checked'");
	}

	/**
	 * Check박스값이 stringA와 stringB와 같을경우 선택된 option이 되도록
	 * stringA(assemValue)와 stringB(dbValue)가 같으면 " checked='checked'"문자열을 리턴하고 같지 않으면 ""빈문자열을 리턴한다.
	 *
	 * @param  assemValue  Object
	 * @param  dbValue     Object
	 * @return    String
	 */
	public static String checkCheckBox(Object assemValue,Object dbValue){
		// Same as the Object form of checkSelected: compared as text, and both arguments must be
		// non-null.
		return isEquals(assemValue.toString(),dbValue.toString()
				," checked='checked'");
	}

	/**
	 * String값의 값이 같을경우 printValue를, 같지 않으면 ""빈문자열을 리턴한다.
	 *
	 * @param left  String
	 * @param right String
	 * @param printValue String
	 * @return    String
	 */
	public static String isEquals(String left,String right,String printValue){
		String result = "";
		left = StringUtil.isNull(left);
		right = StringUtil.isNull(right);

		// A match returns printValue exactly as given; the checkbox and select callers pass their
		// own attribute text with a leading space.
		if(left.equals(right)){
			result = printValue;
		}

		return result;
	}

	/**
	 * String값의 값이 같을경우 value를, 같지 않으면 elseValue를 리턴한다.
	 *
	 * @param left  String
	 * @param right String
	 * @param value String
	 * @param elseValue String
	 * @return    String
	 */
	public static String isEquals(String left,String right,String value,String elseValue){
		String result = "";
		left = StringUtil.isNull(left);
		right = StringUtil.isNull(right);

		if(left.equals(right)){
			result = value;
		}else{
			result = elseValue;
		}

		return result;
	}

	/**
	 * <>"기호를 엔티티로 반환 해준다.
	 *
	 * @param str String
	 * @return    String
	 */

	public static String noHtml(String str){
		// Null becomes "" instead of null, so the result can go straight into markup.
		if(str == null)
			return "";

		// Only <, > and " are replaced; these have no special meaning as regex patterns here, so
		// replaceAll matches them literally.
		str = str.replaceAll("<","&lt;");
		str = str.replaceAll(">","&gt;");
		str = str.replaceAll("\"","&quot;");

		return str;
	}

	/**
	 * source값에 search 문자가 있으면 value값을 반환
	 *
	 * @param source String
	 * @param search String
	 * @param value String
	 * @return    String
	 */
	public static String getIndexOfDecode(String source,String search,String value){
		return HtmlUtil.getIndexOfDecodeElse(source,search,value,"");
	}

	/**
	 * source값에 search 문자가 있으면 value값을 반환, 없으면 elseValue 반환
	 *
	 * @param source String
	 * @param search String
	 * @param value String
	 * @param elseValue String
	 * @return    String
	 */
	public static String getIndexOfDecodeElse(String source,String search,String value,String elseValue){
		// elseValue is returned as given, so a null elseValue comes back as null.
		String result = elseValue;
		source = StringUtil.isNull(source);
		search = StringUtil.isNull(search);
		value = StringUtil.isNull(value);

		// Without this check an empty search would always match, because "abc".indexOf("") is 0.
		if(source.equals("") || search.equals("")){
			return elseValue;
		}else{
			// Substring match, not a whole-value match: source "A,B,C" matches search "B", and
			// source "AB" also matches "A".
			if(source.indexOf(search) > -1){
				result = value;
			}
		}

		return result;
	}

}
