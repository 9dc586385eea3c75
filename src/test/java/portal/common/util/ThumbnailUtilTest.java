/*
 * Writes blank PNGs of chosen sizes, scales each into a 100 by 100 box with ThumbnailUtil.scale,
 * and reads the output size back. The longer side must become 100 with the other following the
 * same ratio, and smaller images must keep their size. scale must return false for a missing
 * source and for an image whose short side would shrink too far.
 */
package portal.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

public class ThumbnailUtilTest {

	/**
	 * Fails the test at once if scale returns false, so callers only check dimensions.
	 */
	private BufferedImage scaled(int width, int height) throws Exception {
		File dir = new File("target/thumbnail");
		dir.mkdirs();
		File src = new File(dir, width + "x" + height + ".png");
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", src);
		File dest = new File(dir, "thumb-" + src.getName());
		assertTrue(ThumbnailUtil.scale(src.getPath(), dest.getPath(), "png", 100, 100));
		return ImageIO.read(dest);
	}

	@Test
	public void fitsTheBoxKeepingTheRatio() throws Exception {
		// the percentage is not a whole number (9.765625%)
		BufferedImage wide = scaled(1024, 768);
		assertEquals(100, wide.getWidth());
		assertEquals(75, wide.getHeight());
		// Height limits here: 400 becomes 100, a quarter, so 200 becomes 50.
		BufferedImage tall = scaled(200, 400);
		assertEquals(50, tall.getWidth());
		assertEquals(100, tall.getHeight());
		// Both sides already fit, so the image is not enlarged.
		BufferedImage small = scaled(60, 30);
		assertEquals(60, small.getWidth());
		assertEquals(30, small.getHeight());
		assertFalse(ThumbnailUtil.scale("target/thumbnail/missing.png", "target/thumbnail/none.png", "png", 100, 100));
		// a strip that would scale to less than the 3 pixels the scaler needs
		ImageIO.write(new BufferedImage(2000, 50, BufferedImage.TYPE_INT_RGB), "png", new File("target/thumbnail/strip.png"));
		assertFalse(ThumbnailUtil.scale("target/thumbnail/strip.png", "target/thumbnail/none.png", "png", 100, 100));
	}
}
