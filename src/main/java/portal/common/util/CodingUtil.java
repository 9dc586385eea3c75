package portal.common.util;

import java.util.ArrayList;

import portal.common.net.UriEx;

/**
 * Casing helpers that turn underscore-separated column names into property names. Input is
 * lower-cased first, so only a character that follows an underscore comes out upper-case.
 */
public class CodingUtil {
	
	/**
	 * S_TR_DL_DV -> sTrDlDv
	 * @param colName
	 * @return
	 */
	public static String convertProperty(String colName) {
		String result = "";
		colName = colName.toLowerCase();
		String tmp = "";
		for(int i=0; i<colName.length();i++) {
			tmp = String.valueOf(colName.charAt(i));

			// The underscore is dropped, the next character is upper-cased, and i skips past it,
			// e.g. S_TR_DL_DV -> sTrDlDv.
			if ("_".equals(tmp)) {
				tmp = String.valueOf(colName.charAt(i+1)).toUpperCase();
				result += tmp;
				i++;
			} else {
				result += colName.charAt(i);
			}
		}
		return result;
	}
	
	/**
	 * getTitle -> title
	 * @param methodNm
	 * @return
	 */
	public static String getPropertyByMethod(String methodNm) {
		// The name is returned unchanged unless it starts with "get" or "set". Otherwise the first
		// three characters are cut, e.g. getTitle -> Title -> title, while offset stays offset.
		if( methodNm.indexOf("get") != 0 && methodNm.indexOf("set") != 0 ) return methodNm;
		methodNm = methodNm.substring(3);
		methodNm = methodNm.substring(0, 1).toLowerCase() + methodNm.substring(1);
		return methodNm;
	}
	
	/**
	 * (CamelCasing)
	 * ST_TR_DL_DV -> stTrDlDv
	 * @param colName
	 * @return
	 */
	public static String camelCasing(String colName) {
		return camelCasing(colName, true, "_");
	}
	
	/**
	 * @param colName
	 * @param doHasSeparate
	 * @return
	 */
	public static String camelCasing(String colName, boolean doHasSeparate) {
		return camelCasing(colName, doHasSeparate, null);
	}
	
	/**
	 * (CamelCasing)
	 * ST_TR_DL_DV -> stTrDlDv
	 * @param colName
	 * @return
	 */
	public static String camelCasing(String colName, boolean doHasSeparate, String separateChar) {
		String result = "";
		colName = colName.toLowerCase();
		String tmp = "";
		for(int i=0; i<colName.length();i++) {
			tmp = String.valueOf(colName.charAt(i));

			if ("_".equals(tmp)) {
				tmp = String.valueOf(colName.charAt(i+1)).toUpperCase();
				result += tmp;
				i++;
			} else {
				result += colName.charAt(i);
			}
		}
		return result;
	}	
	
	/**
	 * (PascalCasing)
	 * ST_TR_DL_DV -> StTrDlDv
	 * @param colName
	 * @return
	 */
	public static String pascalCasing(String colName) {
		String result = "";
		colName = colName.toLowerCase();
		String tmp = "";
		for(int i=0; i<colName.length();i++) {
			tmp = String.valueOf(colName.charAt(i));
			
			if ("_".equals(tmp)) {
				tmp = String.valueOf(colName.charAt(i+1)).toUpperCase();
				result += tmp;
				i++;
			} else if (i == 0) {
				result += tmp.toUpperCase();
			}
			else {
				result += colName.charAt(i);
			}
		}
		return result;
	}

	
	
	/**
	 * 간단한 Uri Parser
	 * 
	 * @param uriList
	 * @return
	 */
	public static UriEx[] parseUri(String uriList) {
		UriEx[] arrUri = null;
		String[] arrUrlList = null; 
		
		// An empty string leaves arrUrlList null, which the loop condition treats as no lines, so
		// an empty array is returned.
		if( !"".equals(uriList) ) {
			arrUrlList = uriList.split("[\n]");
		}

		ArrayList<UriEx> arrList = new ArrayList<UriEx>();

        // An exception on any line ends the loop. The entries parsed before it are still returned.
        try {
    		for(int i =0;arrUrlList != null && i<arrUrlList.length;i++) {
    			UriEx uri = new UriEx(arrUrlList[i]);
                arrList.add(uri);
            }
        }catch(Exception e) {
        	e.printStackTrace();
        }
        
		arrUri = arrList.toArray(new UriEx[arrList.size()]);
		
		return arrUri;
	}
	
}
