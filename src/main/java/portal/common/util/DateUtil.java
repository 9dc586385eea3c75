package portal.common.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang.time.DateFormatUtils;
import org.apache.commons.lang.time.DateUtils;

/**
 * Description   : Date Utility Class
 */
public class DateUtil extends DateUtils{

	private static final String DEFAULT_PATTERN = "yyyy-MM-dd";
	private static final String GENERAL_PATTERN = "yyyy.MM.dd";
	/**
	 * parseDate tries these patterns in order, so an 8-digit value with no separators fails the
	 * first two and matches yyyyMMdd.
	 */
	private static final String[] DEFAULT_PARSERS = {"yyyy.MM.dd", "yyyy-MM-dd", "yyyyMMdd","yyyy.MM","yyyy","mm","dd"};
	private static final String DATE_PATTERN = "yyyy.MM.dd";
	private static final String DATETIME_PATTERN = "yyyy.MM.dd HH:mm";
	private static final int HOUR_NEW = 48; // 48시간 이내에 신규로 등록된것.
	
	public static String getDateString(String str){
		// Null or empty input gives "". A string no pattern accepts is returned unchanged.
		if( StringUtil.isEmpty(str) ) return "";
		try{
			return DateUtil.getDateString(DateUtil.parseDate(str));
		}catch(ParseException e){

		}
		return str;
	}
	
	public static String getDateString(Date date){
		return getDateString(date,DEFAULT_PATTERN);
	}

	public static String getPrintDateString(Date date){
		return getDateString(date,GENERAL_PATTERN);
	}

	public static String getDateString(Date date, String pattern){
		if(date==null) return "";
		return DateFormatUtils.format(date, pattern);
	}

	public static String getDateString(String date, String pattern){
		try{
			// A 6-character value is read as year and month. "01" is appended so the yyyyMMdd
			// parser accepts it.
			if( date.length() == 6){
				return DateUtil.getDateString(DateUtil.parseDate(date+"01"),pattern);
			}else{
				return DateUtil.getDateString(DateUtil.parseDate(date),pattern);
			}
		}catch(ParseException e){

		}
		return date;
	}

	public static Date parseDate(String str) throws ParseException{
		return DateUtil.parseDate(str, DEFAULT_PARSERS);
	}

	public static Date parseDateForSQL(String str) throws ParseException{
		// Only the first ten characters are parsed, so a SQL value like yyyy-MM-dd HH:mm:ss.SSS is
		// cut to its date part.
		str = (str.length() > 10)? str.substring(0,10) : str;  
		return DateUtil.parseDate(str, DEFAULT_PARSERS);
	}

	public static String getCurrentDate(){
		return getDateString(Calendar.getInstance().getTime());
	}

	public static String getCurrentDate(String pattern){
		return getDateString(Calendar.getInstance().getTime(), pattern);
	}

	/**
	 * An unparsable date gives "", not the input.
	 */
	public static String addWeeks(String date, int add){
		try{
			return DateUtil.getDateString(DateUtil.addWeeks(DateUtil.parseDate(date),add));
		}catch(ParseException e){

		}
		return "";
	}

	public static String addWeeks(String date, int add, String pattern){
		try{
			return DateUtil.getDateString(DateUtil.addWeeks(DateUtil.parseDate(date),add),pattern);
		}catch(ParseException e){

		}
		return "";
	}

	public static String addMonths( String date, int add ) {
		try {
			return DateUtil.getDateString(DateUtil.addMonths(DateUtil.parseDate(date),add));
		}catch( ParseException e ){

		}
		
		return "";
	}
	
	public static String addMonths( String date, int add, String pattern) {
		try {
			return DateUtil.getDateString(DateUtil.addMonths(DateUtil.parseDate(date),add), pattern);
		}catch( ParseException e ){

		}
		
		return "";
	}
	
	// 주민번호의 성별 자리에 따라서 생년 변환 후 나이를 구한다.
	public static String getAgeReturn(String jumin){
		String returnAge = "";
		String returnDate = "";
		String firstyear = "";
		String Seccondyear = "";
		int returnVal = 0;

		// Input shorter than 13 characters gives "". The seventh character picks the century: 1/2
		// and 5/6 (foreign residents) -> 19, 3/4 and 7/8 -> 20, 9/0 -> 18. The age counts the birth
		// year as 1: current year - birth year + 1.
		if (jumin.length() >= 13) {
			returnDate = DateUtil.getCurrentDate("yyyy");
			Seccondyear = jumin.substring(0,2);
			firstyear =jumin.substring(6,7);

			if( (firstyear.equals("1")) || (firstyear.equals("2")) || (firstyear.equals("5")) || (firstyear.equals("6"))){
				Seccondyear = "19"+Seccondyear;
			}
			if((firstyear.equals("3")) || (firstyear.equals("4")) || (firstyear.equals("7")) || (firstyear.equals("8"))){
				Seccondyear = "20"+Seccondyear;
			}
			if((firstyear.equals("9")) || (firstyear.equals("0"))){
				Seccondyear = "18"+Seccondyear;
			}
			returnVal = Integer.parseInt(returnDate) -Integer.parseInt(Seccondyear) +1;
			returnAge = returnVal+"";
		}
		return returnAge;
	}

	// Calendar를 yyyyMMdd 문자열로 변환한다.
	public String getDateString(Calendar day)
	{
		String str = day.get(Calendar.YEAR) + "";
		int thisMonth = day.get(Calendar.MONTH)+1;
		if (thisMonth < 10)
		{
			str += "0";
		}
		str += thisMonth;
		int thisDate = day.get(Calendar.DATE);
		if (thisDate < 10)
		{
			str += "0";
		}
		str += thisDate;
		return str;
	}

	// 0부터 시작하는 월 값을 1부터 시작하는 월로 변환한다.
	public int getMonthNum(int month)
	{
		return (month+1);
	}

	public static boolean checkDate(String str){
        boolean result = true;

        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd",  Locale.KOREA);

        // Non-lenient parsing makes an out-of-range part such as month 13 fail instead of rolling
        // over. A parse failure and an illegal argument both give false.
        df.setLenient(false);

        try {
        	df.parse(str);

        } catch(ParseException pe) {
                result = false;

        } catch(IllegalArgumentException ae) {
                result = false;
        }

        return result;
	}
	
	/**
	 *  입력값의 전일을 리턴한다.
	 *  
	 *  @param str
	 *  @return
	 *  @throws Exception
	 */
	public static String getYesterday( String str ) throws Exception{
		String result = "";

		// A string parseDate cannot read raises ParseException from the next step.
		if( str == null )
			throw new IllegalStateException("date is null");
		
		Date yesterday = new Date();
		
		//입력값에서 하루를 ms 단위로 뺀다.
		yesterday.setTime( DateUtil.parseDate(str).getTime() - MILLIS_PER_DAY );
		result = DateUtil.getDateString( yesterday, "yyyyMMdd" );
		
		return result;
	}
	
	// 결제일을 기본 출력 형식으로 변환하여 리턴
	public static String convPrintStlDate(String str){
		try{
			// Any failure, including null, returns the input unchanged.
			str = DateUtil.getPrintDateString(DateUtil.parseDateForSQL(str));
		}catch(Exception e){
		}
		
		return str;
	}

	public static java.util.Date addWeeks( java.util.Date date, int add ) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(java.util.Calendar.WEEK_OF_MONTH, add);		
		return cal.getTime();
	}
	
	public static java.util.Date addMonths( java.util.Date date, int add ) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(java.util.Calendar.MONTH, add);
		
		return cal.getTime();
	}
	
	public static java.util.Date addDay(Date date, int add){
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DATE, add);
		
		return cal.getTime();
	}
	
	public static String getTimestamp() {
		Date now = Calendar.getInstance().getTime();
		return DateFormatUtils.format(now, "yyyyMMddHHmmssSSS");
	}
	
	/**
	 * 요일을 계산한다. 1=일요일..
	 * @param date
	 * @return int
	 */
	public static int getDayOfWeek(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		System.out.println(date);
		return cal.get(Calendar.DAY_OF_WEEK);
	}
	
	/**
	 * 월의 첫날의 요일을 계산한다. 1=일요일..
	 * @param date
	 * @return
	 * @throws Exception
	 */
	public static int getFirstDayOfWeek(Date date) throws Exception {
		// The literal "01" in the pattern fixes the day, so this yields the first of the given
		// month.
		String dt = getDateString(date, "yyyyMM01");
		Date fixDate = parseDate(dt);
		return getDayOfWeek(fixDate);
	}
	
	/**
	 * 해당 월의 마지막 날짜를 찾는다. 며칠까지 있는지..
	 * @param date
	 * @return
	 * @throws Exception
	 */
	public static int getLastDayOfMonth(Date date) throws Exception {
		String dt = getDateString(date, "yyyyMM01");

		Date fixDate = parseDate(dt);
		// First of next month minus one day is the last day of this month, e.g. 29 for February of
		// a leap year.
		fixDate = addMonths(fixDate, 1);
		fixDate = addDay(fixDate, -1);
		return fixDate.getDate();
	}
	
	/**
	 * yyyymmddhh24mi 뒤에 밀리초 3자리를 붙인 문자열을 리턴한다.
	 * @return
	 */
	public static String currentDatetimeString() {
		Calendar cal = Calendar.getInstance();
		StringBuffer buf = new StringBuffer();
		// 17 digits: yyyyMMddHHmm plus 3-digit milliseconds. Seconds are not included, e.g. 14:05
		// and 7 ms end in "1405007".
		buf.append(String.format("%04d%02d%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE)));
		buf.append(String.format("%02d%02d%03d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.MILLISECOND)));
		return buf.toString();
	}
	
	/**
	 * SQL에서 날짜YYYY-MM-DD HH:MM:SS.XXX 형태로 가져온 값을 원하는 형태로 만든다.
	 * @param date
	 * @param pattern
	 * @return
	 */
	public static String getSqlDateString(String date, String pattern ){
		if( date == null || "".equals(date) )
			return "";
		
		// Timestamp.valueOf needs yyyy-[m]m-[d]d hh:mm:ss[.f...] and throws
		// IllegalArgumentException for any other shape.
		Timestamp ts = Timestamp.valueOf( date );
		Date dt = new Date( ts.getTime() );
		return DateUtil.getDateString( dt, pattern );
	}
	
	/**
	 * 분 차이 리턴
	 * 
	 * @param dt1
	 * @param dt2
	 * @return
	 * @throws Exception
	 */
	public static int getDateDiffMin(Date dt1, Date dt2) throws Exception {
		return getDateDiff(dt1, dt2, 1);
	}
	
	/**
	 * 시간 차이 리턴
	 * 
	 * @param dt1
	 * @param dt2
	 * @return
	 * @throws Exception
	 */
	public static int getDateDiffHour(Date dt1, Date dt2) throws Exception {
		return getDateDiff(dt1, dt2, 2);
	}
	
	/**
	 * 일 차이 리턴
	 * 
	 * @param dt1
	 * @param dt2
	 * @return
	 * @throws Exception
	 */
	public static int getDateDiffDay(Date dt1, Date dt2) throws Exception {
		return getDateDiff(dt1, dt2, 3);
	}
	
	/**
	 * 입력된 파라미터의 단위에 따라 date1 - date2값 리턴
	 * 단위 1:min 2:hour 3:day
	 * 
	 * @param dt1		<-!!주의!! 반드시 1>2 순으로
	 * @param dt2
	 * @param unit
	 * @return
	 * @throws Exception
	 */
	public static int getDateDiff(Date dt1, Date dt2, int unit) throws Exception {
		long a1 = 0, b1 = 0, result = 0;
		
		Calendar cal = Calendar.getInstance();
		
		cal.setTime(dt1);
		a1 = cal.getTimeInMillis();
		
		cal.setTime(dt2);
		b1 = cal.getTimeInMillis();
		
		// The divisor grows with unit: 1 -> 60,000 ms, 2 -> 3,600,000, 3 -> 86,400,000. Unit 0 or
		// less stays 1000 (seconds).
		int diffUnit = 1000;
		
		if( unit >= 1 )
			diffUnit *= 60;
		if( unit >= 2 )
			diffUnit *= 60;
		if( unit >= 3 )
			diffUnit *= 24;
		
		// Integer division truncates toward zero. The result is negative when dt1 is earlier than
		// dt2.
		result = (a1 - b1) / diffUnit;
		
		// A result outside int range makes parseInt throw NumberFormatException.
		return Integer.parseInt( String.valueOf(result) );
	}
	
	/**
	 * String(yyyy-MM-dd HH:mm:ss)을 data로 반환한다.
	 * 
	 * @param date
	 * @return
	 */
	public static Date getDateTime(String date){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",  Locale.KOREA);
		
		Date d = null;
		try {
			// On a parse failure, the stack trace is printed and null is returned.
			d = df.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		

		return d;
	}
	
	/**
	 * date 형식을 yyyy-mm-dd hh:mm:ss 형식으로 변경하여 String으로 반환
	 * 
	 * @param date
	 * @return
	 */
	public static String getStrDateTime(Date date){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String tempDate = df.format(date);

		return tempDate;
	}

	/**
	 * DATE 타입의 날짜를 yyyy.mm.dd 형태의 문자열로 반환한다.
	 * @return
	 */
	public static String getSqlDateString(String date){
		return getSqlDateString(date, DATE_PATTERN);
	}
	
	/**
	 * DATETIME 타입의 날짜를 yyyy.mm.dd HH:mm 형태의 문자열로 반환한다.
	 * @return
	 */
	public static String getSqlDateTimeString(String date){
		return getSqlDateString(date, DATETIME_PATTERN);
	}
	
	/**
	 * 일시로부터  HOUR_NEW (48)시간이내에 등록되는것은 NEW표시를 하기 위한 function 
	 * @param date
	 * @return
	 */
	public static String getDateNewYn(String date){
		String newYn = "N";
		int hour = 0;
		try {
			//현재일시와 비교하여 HOUR_NEW 시간 이내에 것만 Y로 표시하자...
			hour = DateUtil.getDateDiffHour(Calendar.getInstance().getTime(), DateUtil.getDateTime(date));
			if( hour <= HOUR_NEW )
				newYn = "Y";
				
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return newYn;
	}
	
	public static String formatTime(long lTime) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(lTime);
		// Fields are not zero-padded, e.g. 9:05:03 and 7 ms prints 9시 5분 3.7초.
		return c.get(Calendar.HOUR_OF_DAY) + "시 " 
				+ c.get(Calendar.MINUTE) + "분 "
				+ c.get(Calendar.SECOND) + "." + c.get(Calendar.MILLISECOND) + "초";
	}
}
