/*
 * Wraps Spring's SqlMapClientTemplate for iBATIS statements: each query, insert, update and delete
 * method passes the statement name, and the parameter object where given, to the template. It
 * times the call with System.currentTimeMillis and logs the statement name and elapsed
 * milliseconds through writeLog at debug level. Results and exceptions from the template pass
 * through unchanged, and if the call throws, no timing is logged. An SqlMapClient must be
 * configured on the support class before any call. getParameter is a separate static helper that
 * reads one value from a request-style parameter map.
 */
package portal.common.dao;

import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class BaseDAO extends SqlMapClientDaoSupport {
	private static Log log = LogFactory.getLog(BaseDAO.class);
    
    //////////////////////////////////////////
    // CONSTRUCT                            //
    //////////////////////////////////////////
    public BaseDAO () {
        super();
    }
    
    //////////////////////////////////////////
    // PUBLIC METHODS                       //
    //////////////////////////////////////////
    public static void writeLog(String statementName, long start, long end){
        // Elapsed time is end minus start; e.g. start 1000 and end 1042 logs 42ms. A very fast
        // statement can show 0ms at this clock's resolution.
        log.debug("\n실행 sqlMap : " + statementName + "\n쿼리 실행 시간[TimeMillis] : " + (end-start) + "ms");
    }

    public Object queryForObject(String statementName){
    	// The timing starts before the template call, so it covers the whole call, including the
    	// result mapping.
    	long start = System.currentTimeMillis();
    	Object obj =  getSqlMapClientTemplate().queryForObject(statementName);
    	long end = System.currentTimeMillis();
    	writeLog(statementName, start, end);
    	return obj;
    }

    public Object queryForObject(String statementName, Object parameterObject){
    	long start = System.currentTimeMillis();
    	Object obj =  getSqlMapClientTemplate().queryForObject(statementName,parameterObject);
    	long end = System.currentTimeMillis();
    	writeLog(statementName, start, end);
    	return obj;
    }
    
    public List queryForList(String statementName, Object parameterObject){
    	long start = System.currentTimeMillis();
    	List obj =  getSqlMapClientTemplate().queryForList(statementName,parameterObject);
    	long end = System.currentTimeMillis();
    	writeLog(statementName, start, end);
    	return obj;
    }
    
    public List queryForList(String statementName){
    	long start = System.currentTimeMillis();
    	List obj =  getSqlMapClientTemplate().queryForList(statementName);
    	long end = System.currentTimeMillis();
    	writeLog(statementName, start, end);
    	return obj;
    }
    
    public Object insert(String statementName){
    	long start = System.currentTimeMillis();
    	// Returns whatever the template's insert yields, such as a generated key when the mapped
    	// statement defines one.
    	Object obj = getSqlMapClientTemplate().insert(statementName);
    	long end = System.currentTimeMillis();
    	writeLog(statementName, start, end);
    	return obj;
    }

    public Object insert(String statementName, Object parameterObject){
    	long start = System.currentTimeMillis();
    	Object obj = getSqlMapClientTemplate().insert(statementName,parameterObject);
    	long end = System.currentTimeMillis();
    	writeLog(statementName, start, end);
    	return obj;
    }
    
    public int update(String statementName){
    	long start = System.currentTimeMillis();
    	// Returns the row count reported by the template.
    	int obj =  getSqlMapClientTemplate().update(statementName);
    	long end = System.currentTimeMillis();
    	writeLog(statementName, start, end);
    	return obj;
    }
    
    public int delete(String statementName, Object parameterObject){
    	long start = System.currentTimeMillis();
    	int obj =  getSqlMapClientTemplate().delete(statementName,parameterObject);
    	long end = System.currentTimeMillis();
    	writeLog(statementName, start, end);
    	return obj;
    }
    
    public int delete(String statementName){
    	long start = System.currentTimeMillis();
    	int obj =  getSqlMapClientTemplate().delete(statementName);
    	long end = System.currentTimeMillis();
    	writeLog(statementName, start, end);
    	return obj;
    }
    
    public int update(String statementName, Object parameterObject){
    	long start = System.currentTimeMillis();
    	int obj =  getSqlMapClientTemplate().update(statementName,parameterObject);
    	long end = System.currentTimeMillis();
    	writeLog(statementName, start, end);
    	return obj;
    }
    
    
    
    /**
     * 파라미터 객체에서 하나의 일치하는 파라미터를 얻는다.
     * 값이 여러 개이면 "|" 로 이어 붙인다.
     */
    public static String getParameter(Map requestMap, String key) {

        // A null map gives the empty string, not null.
        if ( requestMap == null ) return "";

        String[] reqs = null;
        // Only String[] and String values are handled; a missing key or a value of any other type
        // leaves reqs null and gives the empty string.
        Object object = requestMap.get(key);
        if (object instanceof String[]) {
            reqs = (String[])object;
        } else {
            if (object instanceof String) {
                return (String)object;
            }
        }
        if (reqs == null || reqs.length == 0) {
            return "";
        }

        // A single value is returned as it is, with no separator.
        if ( reqs.length == 1) {
            return reqs[0];
        } else {
            // Several values are joined with "|" between them and none at the end; e.g.
            // {"a","b","c"} gives a|b|c.
            StringBuffer buff = new StringBuffer();
            for (int i=0; i<reqs.length; i++) {
                buff.append(reqs[i]);
                if (i<reqs.length-1) buff.append("|");
            }
            return buff.toString();
        }
    }
}
