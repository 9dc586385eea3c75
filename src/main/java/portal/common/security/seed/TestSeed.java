/*
 * Encrypts a five-character string with SeedUtil, then decrypts that output and prints both
 * results.
 */
package portal.common.security.seed;

import org.junit.Before;
import org.junit.Test;

public class TestSeed {

	@Before
	public void setUp() throws Exception {
	}

	@Test
	public void test() {
		
		String res = SeedUtil.encryptStr("test2");
		
		System.out.println(res);
		res = SeedUtil.decryptStr(res);
		System.out.println(res);
		
	}

}
