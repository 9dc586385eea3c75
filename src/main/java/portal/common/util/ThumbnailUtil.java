/*
 * Reads an image file, shrinks it to fit within maxWidth by maxHeight while keeping its aspect
 * ratio, sharpens it slightly and writes it to destPath in the given ImageIO format. It never
 * enlarges an image, and it reports success as true or false rather than throwing.
 */
package portal.common.util;

import com.mortennobel.imagescaling.AdvancedResizeOp;
import com.mortennobel.imagescaling.ResampleOp;

import java.awt.image.BufferedImage;
import java.io.File;

import org.apache.log4j.Logger;

public class ThumbnailUtil {

	private static Logger log = Logger.getLogger(ThumbnailUtil.class);
	/**
	 * 이미지를 스케일링하고 파일로 저장한다.
	 */
	public static boolean scale(String srcImg, String destPath, String imageFormat, int maxWidth, int maxHeight) {

		boolean result = true;

		try {

			java.awt.image.BufferedImage srcImage = javax.imageio.ImageIO.read(new File(srcImg));

			float destWidth = 0;
			float destHeight = 0;
			float sumWidth = 0;
			float sumHeight = 0;


			// An image within both limits keeps its size. Otherwise both ratios are percentages,
			// and the smaller one scales both sides. For 1000x500 into 200x200, sumWidth =
			// 100*200/500 = 40 and sumHeight = 100*200/1000 = 20, so the else branch gives 200 by
			// 500*20/100 = 100.
			if(srcImage.getWidth() <= maxWidth && srcImage.getHeight() <= maxHeight) {
				destWidth = srcImage.getWidth();
				destHeight = srcImage.getHeight();
			} else {
				//넓이에 대한 비율
				sumWidth = 100f * maxHeight /srcImage.getHeight();
				//높이에 대한 비율
				sumHeight = 100f * maxWidth/srcImage.getWidth();

				//넓이에 대한 비율이 작으면 넓이픽셀이 따라가야 한다.
				if(sumWidth < sumHeight) {
					destWidth = ((srcImage.getWidth() * sumWidth)/100);
					destHeight = maxHeight;
				} else {
					destWidth = maxWidth;
					destHeight = ((srcImage.getHeight() * sumHeight)/100);
				}
			}

			// Fractional sizes are truncated by the int casts, so a computed 99.8 becomes 99
			// pixels.
			ResampleOp resampleOp = new ResampleOp((int)destWidth, (int)destHeight);
			resampleOp.setUnsharpenMask(AdvancedResizeOp.UnsharpenMask.Soft);
			BufferedImage rescaledImage = resampleOp.filter(srcImage, null);

			File destFile = new File(destPath);
			javax.imageio.ImageIO.write(rescaledImage, imageFormat, destFile);

		} catch (Exception e) {
			// 읽을 수 없는 이미지, 3px 보다 작아지는 축소 등도 실패(false)로 알린다.
			log.error("Improved Image scaling falied!");
			log.error(e.getMessage());
			result = false;
		}

		// The result is false when any step fails, including when the source file cannot be read
		// or the destination cannot be written.
		return result;
	}
}
