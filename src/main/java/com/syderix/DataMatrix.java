package com.syderix;

import java.awt.Graphics;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Dimension;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

/**
 * DataMatrix (ECC 200) symbol renderer. ZXing computes the symbol; every public size, render and
 * export call passes the same code 2 to the base helpers.
 */
public class DataMatrix extends AbstractBarcode
{
	/**
	 * Encodation for setMode: MODE_AUTO switches between ASCII, C40, Text, X12, EDIFACT and
	 * Base 256 as the data suits; MODE_C40 keeps to C40 where it can.
	 */
	public static final short MODE_AUTO = 0;
	public static final short MODE_C40 = 1;

	/**
	 * Symbol sizes for setPreferredFormat, rows by columns: FORMAT_AUTO picks the smallest square
	 * that holds the data, the others fix the size, and data too large for it draws nothing.
	 */
	public static final short FORMAT_AUTO = 0;
	public static final short FORMAT_10X10 = 1;
	public static final short FORMAT_12X12 = 2;
	public static final short FORMAT_14X14 = 3;
	public static final short FORMAT_16X16 = 4;
	public static final short FORMAT_18X18 = 5;
	public static final short FORMAT_20X20 = 6;
	public static final short FORMAT_22X22 = 7;
	public static final short FORMAT_24X24 = 8;
	public static final short FORMAT_26X26 = 9;
	public static final short FORMAT_32X32 = 10;
	public static final short FORMAT_36X36 = 11;
	public static final short FORMAT_40X40 = 12;
	public static final short FORMAT_44X44 = 13;
	public static final short FORMAT_48X48 = 14;
	public static final short FORMAT_52X52 = 15;
	public static final short FORMAT_64X64 = 16;
	public static final short FORMAT_72X72 = 17;
	public static final short FORMAT_80X80 = 18;
	public static final short FORMAT_88X88 = 19;
	public static final short FORMAT_96X96 = 20;
	public static final short FORMAT_104X104 = 21;
	public static final short FORMAT_120X120 = 22;
	public static final short FORMAT_132X132 = 23;
	public static final short FORMAT_144X144 = 24;
	public static final short FORMAT_8X18 = 25;
	public static final short FORMAT_8X32 = 26;
	public static final short FORMAT_12X26 = 27;
	public static final short FORMAT_12X36 = 28;
	public static final short FORMAT_16X36 = 29;
	public static final short FORMAT_16X48 = 30;

	/** Rows and columns of each format after FORMAT_AUTO, in the order of the constants. */
	private static final int[][] FORMAT_SIZES = { { 10, 10 }, { 12, 12 }, { 14, 14 }, { 16, 16 },
			{ 18, 18 }, { 20, 20 }, { 22, 22 }, { 24, 24 }, { 26, 26 }, { 32, 32 }, { 36, 36 },
			{ 40, 40 }, { 44, 44 }, { 48, 48 }, { 52, 52 }, { 64, 64 }, { 72, 72 }, { 80, 80 },
			{ 88, 88 }, { 96, 96 }, { 104, 104 }, { 120, 120 }, { 132, 132 }, { 144, 144 },
			{ 8, 18 }, { 8, 32 }, { 12, 26 }, { 12, 36 }, { 16, 36 }, { 16, 48 } };

	private String data = "";
	private int mode = MODE_AUTO;
	private int format = FORMAT_AUTO;
	private double moduleSize = 0.07D;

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

	/**
	 * MODE_AUTO or MODE_C40; other values are ignored.
	 */
	public void setMode(short value)
	{
		if (value >= MODE_AUTO && value <= MODE_C40)
			mode = value;
	}

	/**
	 * One of the FORMAT_ constants; other values are ignored.
	 */
	public void setPreferredFormat(short value)
	{
		if (value >= FORMAT_AUTO && value <= FORMAT_16X48)
			format = value;
	}

	/**
	 * With true, each ~dNNN in the data stands for the character of decimal code NNN.
	 */
	public void setHandleTilde(boolean value)
	{
		m_DoTilde = value;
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

	/**
	 * ZXing throws IllegalArgumentException when the data does not fit the format; the base
	 * helpers drop it and nothing is drawn.
	 */
	@Override
	@SuppressWarnings("deprecation")
	protected void drawSymbol()
	{
		if (!DMOK)
			return;

		Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
		hints.put(EncodeHintType.FORCE_C40, mode == MODE_C40);
		if (format == FORMAT_AUTO)
			hints.put(EncodeHintType.DATA_MATRIX_SHAPE, SymbolShapeHint.FORCE_SQUARE);
		else
		{
			// The same minimum and maximum leave ZXing the one size; Dimension is width by height.
			int[] rowsColumns = FORMAT_SIZES[format - 1];
			Dimension size = new Dimension(rowsColumns[1], rowsColumns[0]);
			hints.put(EncodeHintType.MIN_SIZE, size);
			hints.put(EncodeHintType.MAX_SIZE, size);
		}

		BitMatrix matrix = new DataMatrixWriter().encode(m_DoTilde ? expandTildes(data) : data,
				BarcodeFormat.DATA_MATRIX, 0, 0, hints);

		int module = toPixels(moduleSize);
		drawModules(matrix.getHeight(), matrix.getWidth(), module, module,
				(row, col) -> matrix.get(col, row));
	}
}
