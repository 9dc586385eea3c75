/*
 * Sends paramStr as the request body to urlStr, with the Referer header set to the URL itself, and
 * returns the response read as UTF-8. Any failure, whether in connecting, writing or reading,
 * yields an empty string.
 */
package portal.common.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;

public class UrlConnectionHandle {
	public static String getData(String urlStr, String paramStr){
		String rtnStr = "";
		OutputStreamWriter wr         = null;
		InputStream is                = null;
		InputStreamReader isr         = null;
		BufferedReader br             = null;
		
		try {
			URL url 			= new URL(urlStr);
			URLConnection urlConnection 	= url.openConnection();
		
			// For an HTTP URL, enabling output makes the connection send a POST carrying paramStr.
			urlConnection.setDoOutput(true);
		
			urlConnection.setRequestProperty("Referer",urlStr);
		
			wr 			= new OutputStreamWriter (urlConnection.getOutputStream());	
			wr.write(paramStr);
       	  
			wr.flush();
                
			is 			= urlConnection.getInputStream();       
			isr 		= new InputStreamReader(is, "UTF-8");
			br 			= new BufferedReader(isr);  
										
			StringBuffer resultStr 	= new StringBuffer();
			String temp                  	= null;  
		   
			// readLine drops the line terminators, so a multi-line response comes back as one
			// concatenated line.
			while((temp = br.readLine()) != null) {
				resultStr.append(temp);
			}
			rtnStr = resultStr.toString();  		
		}catch(Exception e){
			// 오류 시 빈 문자열을 리턴한다.
		}finally{
			try{
			    	// Readers are closed before the writer; an IOException here is printed, and
			    	// the text read so far is still returned.
			    	if (br != null) br.close();
			    	if (isr != null) isr.close();
			    	if (is != null) is.close();
			    	if (wr != null) wr.close();						    	
			}catch(IOException beforeE){
			    	beforeE.printStackTrace();
			}						
		}
		return rtnStr;
	}
}
