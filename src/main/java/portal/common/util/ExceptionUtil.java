package portal.common.util;

public class ExceptionUtil {
	
	/**
	 * 최근 Thrown된 Exception에서 메시지를 추출한다.
	 * 
	 * @param msg
	 * @return
	 * @throws Exception
	 */
	public static String getMessageFromException ( String msg ) throws Exception {
		// Keeps the text after the last "Cause: ", then after the first ": " in that rest. A
		// missing marker gives -1, so the first 6 or 1 characters are cut instead.
		int tmpIdx = msg.lastIndexOf("Cause: ");
		msg = msg.substring( tmpIdx + "Cause: ".length() );
		tmpIdx = msg.indexOf(": ");
		msg = msg.substring( tmpIdx + ": ".length() );
		
		return msg;
	}
	
	/**
	 * 웹에 표시될 Exception 메시지를 반환한다.
	 * 
	 * @param e
	 * @return
	 */
	public static String getStackTrace(Exception e){
		// Builds the same "Class: message" line and "\tat" frames as printStackTrace, without
		// causes.
		StringBuffer buf = new StringBuffer();
		buf.append( e.getClass().getName() );
		buf.append( ": " );
		buf.append( e.getMessage() );
		buf.append( "\n" );
		
		for(StackTraceElement trace :e.getStackTrace()){
			buf.append( "\tat " );
			buf.append( trace.toString() );
			buf.append( "\n" );
		}
		
		
		return buf.toString();
	}

}
