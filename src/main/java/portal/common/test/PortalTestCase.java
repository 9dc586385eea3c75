package portal.common.test;

import java.io.File;
import java.io.FileNotFoundException;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

public class PortalTestCase extends TestCase {
	private static Logger log = Logger.getLogger(PortalTestCase.class);
	
	protected void setUp() throws Exception { 
		//로그 4j 초기화 시작 -------------------------------------------
		// the class path root as a file path, on Windows and Unix alike
		String log4jConfigPath = new File(this.getClass().getClassLoader().getResource(".").toURI()) + File.separator + "log4j.xml";
		
		// Example: a resource URL "file:/C:/work/classes/" becomes "C:\work\classes\log4j.xml", and
		// "file:/home/work/classes/" becomes "/home/work/classes/log4j.xml".
		// Setup fails early with that path before configure sees a missing file.
		if (!(new File(log4jConfigPath)).exists()) {
			throw new FileNotFoundException("log4j config file is not found [" + log4jConfigPath + "]");
		}
		DOMConfigurator.configure(log4jConfigPath); 
		//로그 4j 초기화 끝 -----------------------------------------------------		
	}
	
	/**
	 * Logs at debug level. A null argument logs a marker line instead of throwing.
	 */
	protected void printLogObject(Object obj) {
		if (obj == null) {
			log.debug("============== obj is null");
			return; 
		}
		
		log.debug(obj.toString());
	}
}
