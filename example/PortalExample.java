/*
 * Runs three separate demonstrations from main and prints each result. The SEED cipher text from
 * encryptStr goes straight back into decryptStr. A page count and an admin navigator are built for
 * the same record total. Two dates are worked out from parsed strings.
 */
import portal.common.security.seed.SeedUtil;
import portal.common.util.DateUtil;
import portal.common.util.PagingUtil;

/**
 * portal-common 의 짧은 사용 예: SEED 암복호화, 관리자 페이지 Navigator, 날짜 계산.
 */
public class PortalExample {

	public static void main(String[] args) throws Exception {
		String enc = SeedUtil.encryptStr("hong-gildong@portal");
		System.out.println("SEED encrypted : " + enc);
		System.out.println("SEED decrypted : " + SeedUtil.decryptStr(enc));

		System.out.println("pages for 53 records by 10 : " + PagingUtil.getPageCount(10, 53L));
		System.out.println("navigator : " + PagingUtil.getAdminNavi(2, 10, 53L, "/board/list.do", "searchWord=news"));

		System.out.println("2026-12-15 + 3 months : " + DateUtil.addMonths("2026-12-15", 3));
		System.out.println("last day of 2028-02 : " + DateUtil.getLastDayOfMonth(DateUtil.parseDate("2028-02-10")));
	}
}
