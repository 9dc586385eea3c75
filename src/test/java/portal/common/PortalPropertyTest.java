/*
 * Reads keys from the loaded properties; a missing key gives null, not an empty string or an
 * exception.
 */
package portal.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PortalPropertyTest {

	@Test
	public void readsKeysOfPortalProperties() {
		assertEquals("3465", PortalProperty.get("MAIL_PORT"));
		assertNull(PortalProperty.get("NO_SUCH_KEY"));
	}
}
