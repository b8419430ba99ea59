/*
 * Renders one sample symbol for each of six symbologies through ImageFactory and saves each as a
 * PNG in a folder from the first argument, printing each file's path and pixel size.
 */
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import com.syderix.Barcode;
import com.syderix.ImageFactory;
import com.syderix.MaxiCode;

/** Writes one PNG file through each ImageFactory call into the folder given (default "out"). */
public class ImageFactoryExample
{
	public static void main(String[] args) throws IOException
	{
		File dir = new File(args.length > 0 ? args[0] : "out");
		// mkdirs also creates any missing parent folders and leaves an existing folder as it is.
		dir.mkdirs();

		write(ImageFactory.createBarcode(Barcode.SYMBOLOGY_CODE_128, "Hello 128", 0.03, 0, 96, 1.5,
				12, true, false, false, 0, "", 0, 0, "png"), dir, "code128.png");
		write(ImageFactory.createPDF417("Hello PDF417", 0.05, 0, 96, false, 0, 2, false, 0, 0, "png"),
				dir, "pdf417.png");
		write(ImageFactory.createDataMatrix("Hello DataMatrix", 0.07, 0, 96, 0, 0, false, "png"), dir,
				"datamatrix.png");
		write(ImageFactory.createQRCode("Hello QR", 0.07, 0, 96, 0, 1, -1, "png"), dir, "qrcode.png");
		write(ImageFactory.createAztec("Hello Aztec", 0.07, 0, 96, 0, false, "png"), dir, "aztec.png");
		write(ImageFactory.createMaxiCode("Hello MaxiCode", 0, 96, "840", "001", "123456789",
				MaxiCode.MODE_2, false, "png"), dir, "maxicode.png");
	}

	private static void write(Image image, File dir, String name) throws IOException
	{
		// ImageIO.write takes a RenderedImage, so the returned Image is first drawn onto an ARGB
		// BufferedImage of the same width and height.
		BufferedImage out = new BufferedImage(image.getWidth(null), image.getHeight(null),
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = out.createGraphics();
		g.drawImage(image, 0, 0, null);
		// The graphics context is released once the single draw is done, before the copy is
		// written.
		g.dispose();
		ImageIO.write(out, "png", new File(dir, name));
		System.out.println(new File(dir, name) + " " + out.getWidth() + "x" + out.getHeight());
	}
}
