/*
 * Encrypts strings with Bouncy Castle's SEEDEngine, processing each 16-byte block on its own. The
 * key is read from PortalProperty on every call, and the cipher bytes travel as Base64.
 */
package portal.common.security.seed;

import java.nio.charset.Charset;
import java.util.Base64;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.params.KeyParameter;

import portal.common.PortalProperty;

/**
 * SEED 블록 암호(128bit 블록, 128bit 키)로 문자열을 암복호화한다.
 * UTF-8 바이트를 16byte 단위로 0 패딩하여 블록별로 암호화하고 Base64 로 표현한다.
 * 키는 portal.properties 의 SEED_KEY (16byte).
 */
public class Seed {

	private static final int BLOCK_SIZE = 16;
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public String encryptData(String str) {
		byte[] data = str.getBytes(UTF8);
		// Rounds the byte length up to whole blocks, with at least one block: 5 bytes become 16,
		// 16 stay 16, and 40 become 48. The bytes past the data stay zero.
		byte[] block = new byte[Math.max(BLOCK_SIZE, (data.length + BLOCK_SIZE - 1) / BLOCK_SIZE * BLOCK_SIZE)];
		System.arraycopy(data, 0, block, 0, data.length);
		return Base64.getEncoder().encodeToString(process(true, block));
	}

	public String decryptData(String str) {
		byte[] block = process(false, Base64.getDecoder().decode(str));
		int len = block.length;
		// 0 패딩을 제거한다.
		while (len > 0 && block[len - 1] == 0) {
			len--;
		}
		return new String(block, 0, len, UTF8);
	}

	/**
	 * Each call builds and initialises a fresh engine, so no cipher state is shared between calls.
	 */
	private byte[] process(boolean encrypt, byte[] in) {
		SEEDEngine engine = new SEEDEngine();
		engine.init(encrypt, new KeyParameter(PortalProperty.get("SEED_KEY").getBytes(UTF8)));
		// Only whole 16-byte blocks are processed. The output of encryptData is always a multiple
		// of 16, so its round trip loses nothing.
		byte[] out = new byte[in.length / BLOCK_SIZE * BLOCK_SIZE];
		for (int i = 0; i < out.length; i += BLOCK_SIZE) {
			engine.processBlock(in, i, out, i);
		}
		return out;
	}
}
