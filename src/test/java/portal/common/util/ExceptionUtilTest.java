/*
 * getMessageFromException must drop everything up to and including the SQLException class name and
 * keep only the database message. getStackTrace must start with the exception line, followed by
 * frames indented with a tab.
 */
package portal.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExceptionUtilTest {

	@Test
	public void messageAndStackTrace() throws Exception {
		assertEquals("ORA-00001: unique constraint violated", ExceptionUtil.getMessageFromException(
				"SqlMapException: --- Cause: java.sql.SQLException: ORA-00001: unique constraint violated"));
		String trace = ExceptionUtil.getStackTrace(new IllegalStateException("boom"));
		assertTrue(trace.startsWith("java.lang.IllegalStateException: boom\n\tat portal.common.util.ExceptionUtilTest.messageAndStackTrace("));
	}
}
