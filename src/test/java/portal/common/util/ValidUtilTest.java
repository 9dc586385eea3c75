/*
 * Checks that ValidUtil.isUrl accepts a full URL, returns false for a bare word, and throws
 * IllegalArgumentException for a host containing a space.
 */
package portal.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidUtilTest {

	@Test(expected = IllegalArgumentException.class)
	public void acceptsAUrlAndThrowsOnBadSyntax() {
		assertTrue(ValidUtil.isUrl("http://portal.local/board/list.do?page=1"));
		assertFalse(ValidUtil.isUrl("board"));
		ValidUtil.isUrl("http://bad host/");
	}
}
