/*
 * Encrypts a string by cutting it into pieces of at most 16 characters, passing each piece to
 * Seed.encryptData and joining the outputs in order. Decrypts by cutting the input into
 * 24-character pieces for Seed.decryptData and joining the results. Input of 16 characters or
 * fewer goes through Seed in a single call, both ways.
 */
package portal.common.security.seed;

public class SeedUtil {
	public static String encryptStr(String str) {
		Seed seed1 = new Seed();

		int encSize = str.length();
		int encUnitSize = 16;
		int roopCnt = encSize / encUnitSize;
		int ext = 0;

		String origPart = "";
		String origPartEnc = "";
		String origFinalEnc = "";

		// Example: 40 characters give 2 full pieces, [0,16) and [16,32); since 40 % 16 is 8, the
		// last loop pass also encrypts [32,40).
		if (encSize > encUnitSize) {

			roopCnt = encSize / encUnitSize;

			// a trailing partial block is left over
			if ((encSize % encUnitSize) > 0) {
				ext = 1;
			}
			for (int i = 0; i < roopCnt; i++) {
				origPart = str.substring((encUnitSize * i),
						encUnitSize * (i + 1));
				origPartEnc = seed1.encryptData(origPart);
				origFinalEnc = origFinalEnc + origPartEnc;

				if ((i + 1) == roopCnt && ext == 1) {
					origPart = str.substring(encUnitSize * (i + 1), encSize);
					origPartEnc = seed1.encryptData(origPart);
					origFinalEnc = origFinalEnc + origPartEnc;

				}
			}
		} else {
			origFinalEnc = seed1.encryptData(str);
		}

		return origFinalEnc;
	}
	
	public static String decryptStr(String str) {
		Seed seed1 = new Seed();
		int encSize = str.length();
		int encUnitSize = 16;
		int roopCnt = encSize / encUnitSize;

		String encPart = "";
		String decPart = "";
		String origFinalDec = "";

		if (encSize > encUnitSize) {
			// each encrypted block is 24 characters long
			encUnitSize = 24;
			encSize = str.length();
			// Example: a 72-character input gives 3 pieces, and a single 24-character block gives
			// 1.
			roopCnt = encSize / encUnitSize;
			for (int i = 0; i < roopCnt; i++) {
				encPart = str.substring((encUnitSize * i), encUnitSize * (i + 1));
				decPart = seed1.decryptData(encPart);
				origFinalDec = origFinalDec + decPart;
			}
		
		} else {
			origFinalDec = seed1.decryptData(str);
		}

		return origFinalDec;
	}
}
