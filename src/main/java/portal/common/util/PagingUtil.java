/*
 * Builds the HTML pager for admin list pages: first, previous, up to ten numbered links, next and
 * last. The page count comes from getPageCount.
 */
package portal.common.util;

/**
 * 페이징 유틸리티
 */
public class PagingUtil {

	// admin navi
	/**
	 * 관리자 페이지 리스트용 Navigator
	 */
	public static String getAdminNavi(Integer gotoPage, Integer pPageSize, Long recordCount, String gotoUrl, String strQueryString) {
		long pageCount = 0;

		// Zero records give an empty string; a null recordCount fails on unboxing here.
		if (recordCount == 0) {
			return "";
		}

		pageCount = getPageCount(pPageSize, recordCount);

		int blockPage = 0;
		String sFirstLink, sPrevLink, strBuffer = "", sNextLink, sEndLink;
		String sCurProc = "";
		if ("".equals(strQueryString)) {
			sFirstLink = gotoUrl + "?gotoPage=1";
			sEndLink = gotoUrl + "?gotoPage=" + pageCount;
			sCurProc = "?";
			gotoUrl += sCurProc + "gotoPage=";
		} else {
			// With a query string, the page number follows an escaped &amp; so the markup stays
			// valid HTML.
			sFirstLink = gotoUrl + "?" + strQueryString + "&amp;gotoPage=1";
			sEndLink = gotoUrl + "?" + strQueryString + "&amp;gotoPage=" + pageCount;
			sCurProc = "?" + strQueryString;
			gotoUrl += sCurProc + "&amp;gotoPage=";
		}
		sFirstLink = "<span class=\"pre\"><a href=\"" + sFirstLink + "\"><img src=\"/images/admin/pre01.gif\" alt=\"맨앞으로\" /></a>";
		sEndLink = "<a href=\"" + sEndLink + "\"><img src=\"/images/admin/next01.gif\" alt=\"뒤로\" /></a></span>";

		// This is the first page of the ten-page block holding gotoPage: for gotoPage 13, (12 /
		// 10) * 10 + 1 = 11.
		blockPage = ((gotoPage - 1) / 10) * 10 + 1;

		if (gotoPage == 1) {
			sPrevLink = gotoUrl + gotoPage;
		} else {
			sPrevLink = gotoUrl + (gotoPage - 1);
		}
		sPrevLink = "<a href=\"" + sPrevLink + "\"><img src=\"/images/admin/pre02.gif\" alt=\"앞으로\" /></a></span><ul>";

		// Emits at most ten links from blockPage and stops after pageCount. For example, gotoPage
		// 3 with 25 pages shows 1 to 10.
		for (int i = 0; i < pageCount && i < 10 && pageCount >= blockPage; blockPage++, i++) {
			if (blockPage == gotoPage) {
				strBuffer += "<li><span><a href=\"" + gotoUrl + blockPage + "\">" + blockPage + "</a></span></li>";
			} else {
				strBuffer += "<li><a href=\"" + gotoUrl + blockPage + "\">" + blockPage + "</a></li>";
			}
		}

		if (gotoPage >= pageCount) {
			sNextLink = gotoUrl + gotoPage;
		} else {
			sNextLink = gotoUrl + (gotoPage + 1);
		}
		sNextLink = "</ul><span class=\"next\"><a href=\"" + sNextLink + "\"><img src=\"/images/admin/next02.gif\" alt=\"다음\" /></a>";

		// The first link opens the pre span, the previous link closes it and opens the ul, and the
		// next link closes the ul and opens the span that the last link closes.
		return sFirstLink + sPrevLink + strBuffer + sNextLink + sEndLink;
	}

	/**
	 * recordCount에 따른 전체 페이지 수 계산
	 */
	public static long getPageCount(int pageSize, long recordCount) {
		long intPageCount = 0;

		if (recordCount == 0) {
			intPageCount = 0;
		} else {
			// This is ceiling division: 95 records at 10 per page give 9, and since 9 * 10 != 95
			// the count becomes 10.
			intPageCount = recordCount / pageSize;

			if (intPageCount * pageSize != recordCount) {
				intPageCount++;
			}
		}

		return intPageCount;
	}

}
