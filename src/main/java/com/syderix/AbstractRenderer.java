package com.syderix;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

/**
 * Subclasses draw in drawSymbol/layoutAndDraw. The same pass runs with m_GetSizeOnly set to measure
 * m_RealWidth and m_RealHeight.
 */
abstract class AbstractRenderer extends BarcodeEncoderBase {
	/**
	 * Orientation of the resulting barcode image:
	 * <ul>
	 * <li>0=normal</li>
	 * <li>1=rotate 90 degree</li>
	 * <li>2=rotate 180 degree</li>
	 * <li>3=rotate 270 degree</li>
	 * </ul>
	 */
	public static final short ORIENTATION_0 = 0;
	/**
	 * @see #ORIENTATION_0
	 */
	public static final short ORIENTATION_90 = 1;
	/**
	 * @see #ORIENTATION_0
	 */
	public static final short ORIENTATION_180 = 2;
	/**
	 * @see #ORIENTATION_0
	 */
	public static final short ORIENTATION_270 = 3;

	protected boolean m_bEval = true;
	protected boolean OneDOK = true;
	protected boolean PDF417OK = true;
	protected boolean DMOK = true;
	protected boolean AztecOK = true;
	protected boolean MaxiCodeOK = true;
	protected boolean QRCodeOK = true;

	protected Color m_BackColor = Color.WHITE;
	protected Color m_BarColor = Color.BLACK;

	protected int virtual_LeftMargain;
	protected int virtual_TopMargain;

	// rotatable
	protected int m_Orientation = ORIENTATION_0;
	protected boolean m_GetSizeOnly = false;
	protected int m_RealWidth;
	protected int m_RealHeight;
	protected int m_TopPixels;
	protected int m_LeftPixels;
	/**
	 * A 0 in either dimension makes setAutoSize replace both from a size-only pass.
	 */
	protected int m_WidthPixels = 0;
	protected int m_HeightPixels;

	protected int m_ResX = 96;
	protected int m_TopMargainPixels;

	/**
	 * Enables the automatic size calculation, just set the width and height to
	 * 0
	 * 
	 * @param width
	 *            Width in pixels
	 * @param height
	 *            Height in pixels
	 */
	public void setSize(int width, int height) {
		m_HeightPixels = height;
		m_WidthPixels = width;
	}

	/**
	 * Return the Rotation code 0 - 0 degrees 1 - 90 degrees 2 - 180
	 * degrees 3 - 270 degrees
	 * 
	 * @return the Rotation code 0 - 0 degrees 1 - 90 degrees 2 - 180
	 *         degrees 3 - 270 degrees
	 */
	public int getRotation() {
		return m_Orientation;
	}

	/**
	 * Set the Rotation code 0 - 0 degrees 1 - 90 degrees 2 - 180
	 * degrees 3 - 270 degrees
	 */
	public void setRotation(short value) {
		// Out-of-range values are ignored, and the previous rotation is kept.
		if (value >= 0 && value <= 3)
			m_Orientation = value;
	}

	/**
	 * Return the system resolution for the generated image
	 * 
	 * @return the system resolution for the generated image
	 */
	public int getResolution() {
		return m_ResX;
	}

	/**
	 * Set the system resolution for the generated image
	 */
	public void setResolution(int resolution) {
		// Values below 80 are ignored.
		if (resolution >= 80)
			m_ResX = resolution;
	}

	/**
	 * Return the color used for bars
	 * 
	 * @return the color used for bars
	 */
	public Color getBarColor() {
		return m_BarColor;
	}

	/**
	 * Set the color used for bars
	 */
	public void setBarColor(Color color) {
		if (color != null)
			m_BarColor = color;
	}

	/**
	 * Return the color used for the background
	 * 
	 * @return the color used for the background
	 */
	public Color getBackColor() {
		return m_BackColor;
	}

	/**
	 * Set the color used for the background
	 */
	public void setBackColor(Color color) {
		if (color != null)
			m_BackColor = color;
	}

	protected Graphics g;
	protected Graphics2D g2;
	protected FontMetrics fm;

	protected Font m_Font = new Font("Arial", Font.PLAIN, 12);
	protected Font m_SmallFont = new Font("Arial", Font.PLAIN, 11);
	
	/**
	 * Draws the text centered between the left and right positions.
	 * 
	 * @param left
	 *            left position
	 * @param right
	 *            right position
	 * @param y
	 *            top position
	 * @param text
	 *            text to display
	 * @param shiftLeft
	 *            whether the left position is shifted by the margins when rotated by 90 or 270 degrees
	 * @param shiftRight
	 *            whether the right position is shifted by the margins when rotated by 90 or 270 degrees
	 */
	protected void DisplayText(int left, int right, int y, String text, boolean shiftLeft,
			boolean shiftRight) {
		// g2 and fm must already be set before this is called.
		int x_b, y_b;
		int fontSize, xd, xs;
		
		// add offset if needed
		x_b = left + m_LeftPixels;
		if ((m_Orientation == ORIENTATION_90 || m_Orientation == ORIENTATION_270) && shiftLeft)
			x_b = x_b - m_TopMargainPixels + virtual_LeftMargain;

		y_b = y + m_TopPixels;
		// Above 300 dpi the text is pushed down by three font sizes.
		if (m_ResX > 300)
			y_b = y_b + 3 * m_Font.getSize();

		// get text coordinates
		xs = x_b + right - left;
		if ((m_Orientation == ORIENTATION_90 || m_Orientation == ORIENTATION_270) && shiftRight)
			xs = xs - m_TopMargainPixels + virtual_LeftMargain;

		y = y_b + m_Font.getSize();

		xd = fm.stringWidth(text);
		fontSize = m_Font.getSize();

		// center the text between the edges
		x_b = ((xs - x_b) - xd) / 2 + x_b;
		// y − y_b equals the font size, so this leaves y_b unchanged.
		y_b = ((y - y_b) - fontSize) / 2 + y_b;

		// draw text
		g2.setFont(m_Font);
		g2.setColor(m_BarColor);
		// rotated output is drawn relative to the image center
		xd = 0;
		xs = 0;
		if (m_Orientation > 0) {
			xd = m_WidthPixels / 2;
			xs = m_HeightPixels / 2;
			if (m_Orientation == ORIENTATION_90 || m_Orientation == ORIENTATION_270) {
				xs = m_HeightPixels / 2 - fm.getAscent();

			}
		}
		g2.drawString(text, x_b - xd, y_b + fm.getAscent() - xs);
	}

	protected String checkFormatName(String formatName) {
		String s;

		// Null or unrecognised names fall back to "jpeg", and "jpg" becomes "jpeg".
		if (formatName == null)
			return "jpeg";
		s = formatName.toLowerCase();
		if (s.compareTo("jpg") == 0)
			return "jpeg";
		if (s.compareTo("jpeg") == 0)
			return "jpeg";
		if (s.compareTo("png") == 0)
			return "png";
		if (s.compareTo("bmp") == 0)
			return "bmp";
		return "jpeg";
	}

	protected abstract void layoutAndDraw();

	protected abstract void drawSymbol();

	protected void setAutoSize(int drawMode) {
		// calculate the output size if width or height is not set
		if (m_WidthPixels == 0 || m_HeightPixels == 0) {
			int size[] = new int[2];
			getActualSizeAbs(size, drawMode);
			if (m_Orientation == ORIENTATION_0
					|| m_Orientation == ORIENTATION_180) {
				m_WidthPixels = size[0];
				m_HeightPixels = size[1];
			} else {
				// 90/270 - flip for total size
				m_WidthPixels = size[1];
				m_HeightPixels = size[0];
			}
		}
	}

	protected void renderAbs(Graphics g, int left, int top, int drawMode) {
		m_LeftPixels = left;
		m_TopPixels = top;
		this.g = g;
		fm = g.getFontMetrics(m_Font);
		// The size is fixed before drawing. The measuring pass resets m_GetSizeOnly, and it is
		// cleared again below.
		setAutoSize(drawMode);

		// Display
		m_GetSizeOnly = false;
		// Exceptions while drawing are discarded, and renderAbs returns normally.
		try {
			// 1 selects layoutAndDraw; any other value selects drawSymbol.
			if (drawMode == 1)
				layoutAndDraw();
			else
				drawSymbol();
		} catch (Exception e) {

		} finally {

		}
	}

	protected void saveAsImageAbs(String filename, String formatName, int drawMode) {
		int imageType;
		// Undrawn pixels stay black, the zero value of a new RGB image.
		imageType = BufferedImage.TYPE_INT_RGB;

		setAutoSize(drawMode);

		// Create image
		BufferedImage bi = new BufferedImage(m_WidthPixels, m_HeightPixels,
				imageType);
		Graphics2D bg = bi.createGraphics();
		fm = bg.getFontMetrics(m_Font);

		// General initializations
		g = bg;
		m_LeftPixels = 0;
		m_TopPixels = 0;
		File file = new File(filename);
		// The old file is removed before drawing, so if the write below fails, no file remains.
		if (file.exists())
			file.delete();

		// Display
		m_GetSizeOnly = false;
		try {
			if (drawMode == 1)
				layoutAndDraw();
			else
				drawSymbol();
		} catch (Exception e) {
		} finally {
		}
		// As in exportImageStreamAbs, drawing errors are dropped and write errors reach the caller.
		try {
			ImageIO.write(bi, checkFormatName(formatName), file);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	protected byte[] exportImageStreamAbs(String formatName, int drawMode)
			throws IOException {
		int imageType;

		// Undrawn pixels stay transparent, the zero value of a new ARGB image. The JPEG and BMP
		// writers take no alpha, so those formats get an RGB image.
		imageType = checkFormatName(formatName).equals("png") ? BufferedImage.TYPE_INT_ARGB
				: BufferedImage.TYPE_INT_RGB;

		setAutoSize(drawMode);

		BufferedImage bi = new BufferedImage(m_WidthPixels, m_HeightPixels,
				imageType);
		// Create image
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		g = bi.createGraphics();
		fm = g.getFontMetrics(m_Font);

		m_LeftPixels = 0;
		m_TopPixels = 0;

		// Display
		m_GetSizeOnly = false;
		try {
			if (drawMode == 1)
				layoutAndDraw();
			else
				drawSymbol();
		} catch (Exception e) {
		} finally {
		}
		// This is outside the try, so write errors reach the caller as IOException, while drawing
		// errors are dropped.
		ImageIO.write(bi, checkFormatName(formatName), baos);

		baos.flush();
		byte[] imageInByte = baos.toByteArray();
		baos.close();
		return imageInByte;
	}

	// can be invoked without graphics
	protected void getActualSizeAbs(int[] size, int drawMode) {
		
		m_GetSizeOnly = true;

		try {
			if (drawMode == 1)
				layoutAndDraw();
			else
				drawSymbol();
		} catch (Exception e) {
		} finally {
		}
		// Reset so the next Show pass draws instead of only measuring.
		m_GetSizeOnly = false;

		// Set by the Show pass that just ran.
		size[0] = m_RealWidth;
		size[1] = m_RealHeight;
	}

}
