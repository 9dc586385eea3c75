/*
 * Checks HtmlUtil's option helpers. Values are compared by string value, case-sensitively and
 * across types, and null counts as an empty string. Markup is escaped with entities. A value is
 * matched against a comma-separated list, where an empty value never matches.
 */
package portal.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HtmlUtilTest {

	@Test
	public void selectedCheckedEqualsAndEscaping() {
		assertEquals(" selected='selected'", HtmlUtil.checkSelected("Y", "Y"));
		assertEquals("", HtmlUtil.checkSelected("Y", "y"));
		assertEquals(" checked='checked'", HtmlUtil.checkCheckBox((Object) Integer.valueOf(1), (Object) "1"));
		assertEquals("same", HtmlUtil.isEquals(null, "", "same"));
		assertEquals("no", HtmlUtil.isEquals("a", "b", "yes", "no"));

		assertEquals("&lt;a href=&quot;x&quot;&gt;", HtmlUtil.noHtml("<a href=\"x\">"));
		assertEquals("", HtmlUtil.noHtml(null));

		assertEquals("on", HtmlUtil.getIndexOfDecodeElse("A,B,C", "B", "on", "off"));
		assertEquals("off", HtmlUtil.getIndexOfDecodeElse("A,B,C", "D", "on", "off"));
		assertEquals("off", HtmlUtil.getIndexOfDecodeElse("A,B,C", "", "on", "off"));
	}
}
