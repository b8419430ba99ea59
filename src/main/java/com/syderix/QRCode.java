package com.syderix;

import java.awt.Graphics;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

/**
 * QRCode symbol renderer. ZXing computes the symbol; every public size, render and export call
 * passes the same code 2 to the base helpers.
 */
public class QRCode extends AbstractBarcode
{
	/**
	 * Error correction levels for setLevel: L recovers about 7% of the symbol, M 15%, Q 25% and
	 * H 30%.
	 */
	public static final short LEVEL_L = 0;
	public static final short LEVEL_M = 1;
	public static final short LEVEL_Q = 2;
	public static final short LEVEL_H = 3;

	private String data = "";
	private int version = 0;
	private int mask = -1;
	private int level = LEVEL_M;
	private double moduleSize = 0.07D;

	/**
	 * 0 picks the smallest version that holds the data; 1 to 40 fixes it (21 to 177 modules a
	 * side), and data too large for it draws nothing. Other values are ignored.
	 */
	public void setVersion(short value)
	{
		if (value >= 0 && value <= 40)
			version = value;
	}

	/**
	 * -1 picks the mask pattern with the lowest penalty; 0 to 7 fixes it. Other values are
	 * ignored.
	 */
	public void setMask(short value)
	{
		if (value >= -1 && value <= 7)
			mask = value;
	}

	/**
	 * One of LEVEL_L, LEVEL_M (the default), LEVEL_Q or LEVEL_H; other values are ignored.
	 */
	public void setLevel(short value)
	{
		if (value >= LEVEL_L && value <= LEVEL_H)
			level = value;
	}

	/**
	 * The module side in centimetres, 0.07 by default. Zero or negative sizes are ignored.
	 */
	public void setModuleSize(double value)
	{
		if (value > 0.0D)
			moduleSize = value;
	}

	/**
	 * A null value keeps the previous data.
	 */
	public void setData(String value)
	{
		if (value != null)
			data = value;
	}

	public void getActualSize(int[] size)
	{
		getActualSizeAbs(size, 2);
	}

	public void render(Graphics graphics, int left, int top)
	{
		renderAbs(graphics, left, top, 2);
	}

	public void saveAsImage(String fileName, String imageFormat)
	{
		saveAsImageAbs(fileName, imageFormat, 2);
	}

	public byte[] exportImageStream(String imageFormat) throws IOException
	{
		return exportImageStreamAbs(imageFormat, 2);
	}

	@Override
	protected void layoutAndDraw()
	{
	}

	@Override
	protected void drawSymbol()
	{
		if (!QRCodeOK)
			return;

		Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
		if (version > 0)
			hints.put(EncodeHintType.QR_VERSION, version);
		if (mask >= 0)
			hints.put(EncodeHintType.QR_MASK_PATTERN, mask);

		ByteMatrix matrix;
		try
		{
			matrix = Encoder.encode(data, ErrorCorrectionLevel.values()[level], hints).getMatrix();
		}
		catch (WriterException e)
		{
			// Nothing is drawn, as for Aztec data that does not fit.
			return;
		}

		int module = toPixels(moduleSize);
		drawModules(matrix.getHeight(), matrix.getWidth(), module, module,
				(row, col) -> matrix.get(col, row) == 1);
	}
}
