/*
 * Exercises FileHandler on files under target/file-handler. It covers reading text in a given
 * charset, splitting names and extensions, deleting, streaming a file into a response, and moving
 * with and without overwrite.
 */
package portal.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

import portal.common.exception.PortalServiceException;

public class FileHandlerTest {

	private File write(String name, byte[] data) throws Exception {
		File file = new File("target/file-handler", name);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
		return file;
	}

	@Test
	public void namesAndText() throws Exception {
		File text = write("form.txt", "첫 줄\r\n둘째 줄".getBytes("EUC-KR"));
		// The CRLF in the file comes back as LF, and a newline is added after the last line too.
		assertEquals("첫 줄\n둘째 줄\n", FileHandler.readText(text.getPath(), "EUC-KR"));
		// Only the part after the last dot counts as the extension; a name with no dot has an
		// empty extension.
		assertEquals("gz", FileHandler.getFileExt("a.tar.gz"));
		assertEquals("", FileHandler.getFileExt("README"));
		assertEquals("a.tar", FileHandler.getFileName("a.tar.gz"));
		assertEquals("a.txt", FileHandler.makeFileName("a", "txt"));
		// An empty extension adds no dot.
		assertEquals("a", FileHandler.makeFileName("a", ""));
		FileHandler.deleteFile(text.getPath());
		assertFalse(text.exists());
	}

	@Test
	public void downViewAndMove() throws Exception {
		// 20000 bytes cycling through all 256 values, so any byte that is dropped or reordered in
		// the response fails the array comparison.
		byte[] image = new byte[20000];
		for (int i = 0; i < image.length; i++) {
			image[i] = (byte) i;
		}
		File src = write("img.bin", image);
		MockHttpServletResponse response = new MockHttpServletResponse();
		FileHandler.downView(response, src.getPath());
		assertArrayEquals(image, response.getContentAsByteArray());

		File dest = write("dest.bin", new byte[] { 1 });
		try {
			// With overwrite false, an existing target makes move throw PortalServiceException.
			// The two-argument call next replaces the target.
			FileHandler.move(src.getPath(), dest.getPath(), false);
			fail("existing target overwritten");
		} catch (PortalServiceException e) {
			// expected
		}
		FileHandler.move(src.getPath(), dest.getPath());
		assertFalse(src.exists());
		assertEquals(image.length, dest.length());
		try {
			// The source is gone after the move, so even with overwrite true the call throws.
			FileHandler.move(src.getPath(), dest.getPath(), true);
			fail("missing source moved");
		} catch (PortalServiceException e) {
			// expected
		}
		try {
			// The target path runs under a regular file, so its directory cannot exist. The move
			// must throw IOException instead of reporting success.
			FileHandler.move(dest.getPath(), new File(dest, "under-a-file.bin").getPath());
			fail("failed move reported as done");
		} catch (IOException e) {
			// expected
		}
	}
}
