/*
 * Checks that SeedUtil round-trips strings and that the cipher text grows in 24-character steps.
 * Inputs of 5 and 16 bytes give 24 characters each; 40 bytes give 72.
 */
package portal.common.security.seed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SeedUtilTest {

	@Test
	public void roundTripsInPiecesOf24Characters() {
		String[] values = { "test2", "abcdefghij123456", "0123456789012345678901234567890123456789" };
		// 24 is exactly the Base64 length of 16 bytes.
		int[] encLengths = { 24, 24, 72 };
		for (int i = 0; i < values.length; i++) {
			String enc = SeedUtil.encryptStr(values[i]);
			assertEquals(encLengths[i], enc.length());
			assertEquals(values[i], SeedUtil.decryptStr(enc));
		}
		// the key is real: another text gives another cipher text
		assertEquals(false, SeedUtil.encryptStr("test3").equals(SeedUtil.encryptStr("test2")));
	}
}
