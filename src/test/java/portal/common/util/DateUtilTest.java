/*
 * Checks DateUtil: parsing of dotted, dashed and compact dates, formatting, month and week
 * arithmetic, leap years, time differences, and age from a resident number.
 */
package portal.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class DateUtilTest {

	@Test
	public void parseFormatAndArithmetic() throws Exception {
		Date date = DateUtil.parseDate("2026.12.15");
		assertEquals(date, DateUtil.parseDate("2026-12-15"));
		assertEquals(date, DateUtil.parseDate("20261215"));
		assertEquals("2026/12/15", DateUtil.getDateString(date, "yyyy/MM/dd"));
		assertEquals("2026.12.01", DateUtil.getDateString("202612", "yyyy.MM.dd"));

		// Adding one month to the 31st clamps to that month's last day instead of rolling into the
		// next month.
		assertEquals("2026-02-28", DateUtil.addMonths("2026-01-31", 1));
		assertEquals("2026-12-29", DateUtil.addWeeks("2026-12-15", 2));
		// Unparsable input gives an empty string rather than an exception.
		assertEquals("", DateUtil.addMonths("someday", 1));
		assertEquals(29, DateUtil.getLastDayOfMonth(DateUtil.parseDate("2028-02-10")));
		assertEquals("20260228", DateUtil.getYesterday("20260301"));

		Date later = DateUtil.getDateTime("2026-12-17 06:00:00");
		Date earlier = DateUtil.getDateTime("2026-12-15 00:00:00");
		// 54 hours lie between the two times. The day difference counts only the 2 whole days, and
		// the minute difference is negative, -3240, when the earlier date comes first.
		assertEquals(2, DateUtil.getDateDiffDay(later, earlier));
		assertEquals(54, DateUtil.getDateDiffHour(later, earlier));
		assertEquals(-3240, DateUtil.getDateDiffMin(earlier, later));
	}

	@Test
	public void checksAndAge() {
		assertTrue(DateUtil.checkDate("20240229"));
		assertFalse(DateUtil.checkDate("20230229"));
		assertFalse(DateUtil.checkDate("20261301"));

		int year = Calendar.getInstance().get(Calendar.YEAR);
		// Age counts the birth year as 1: current year minus birth year plus one. A seventh digit
		// of 1 puts the birth year in the 1900s and 4 puts it in the 2000s.
		assertEquals(String.valueOf(year - 1990 + 1), DateUtil.getAgeReturn("9001011234567"));
		assertEquals(String.valueOf(year - 2005 + 1), DateUtil.getAgeReturn("0501014234567"));
		// foreign residents: 5/6 born in the 1900s, 7/8 in the 2000s
		assertEquals(String.valueOf(year - 1990 + 1), DateUtil.getAgeReturn("9001015234567"));
		assertEquals(String.valueOf(year - 2005 + 1), DateUtil.getAgeReturn("0501017234567"));
		// Six digits is too short to hold the seventh digit, so the result is an empty string.
		assertEquals("", DateUtil.getAgeReturn("900101"));
	}
}
