package com.syderix;

import java.awt.Graphics;
import java.io.IOException;

import com.google.zxing.WriterException;
import com.google.zxing.pdf417.encoder.Compaction;

/**
 * PDF417 symbol renderer. ZXing computes the symbol; every public size, render and export call
 * passes the same code 2 to the base helpers.
 */
public class PDF417 extends AbstractBarcode
{
	/**
	 * Compaction for setMode: MODE_AUTO switches between text, byte and numeric compaction as the
	 * data suits; MODE_TEXT, MODE_BINARY (byte) and MODE_NUMERIC use that one throughout. Text
	 * takes printable ASCII, tabs and line breaks, numeric digits only; other data draws nothing.
	 */
	public static final short MODE_AUTO = 0;
	public static final short MODE_TEXT = 1;
	public static final short MODE_BINARY = 2;
	public static final short MODE_NUMERIC = 3;

	/** Row height in narrow bar widths. */
	private static final int ROW_HEIGHT = 3;

	private String data = "";
	private double narrowBarWidth = 0.03D;
	private boolean truncated = false;
	private int mode = MODE_AUTO;
	private int level = 2;
	private int rows = 0;
	private int columns = 0;

	/**
	 * The module width in centimetres, 0.03 by default; rows are three times as tall. Zero or
	 * negative widths are ignored.
	 */
	public void setNarrowBarWidth(double value)
	{
		if (value > 0.0D)
			narrowBarWidth = value;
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
	 * True draws truncated (compact) PDF417, without the right row indicators and with a one-module
	 * stop pattern.
	 */
	public void setTruncateSymbol(boolean value)
	{
		truncated = value;
	}

	/**
	 * One of the MODE_ constants; other values are ignored.
	 */
	public void setMode(short value)
	{
		if (value >= MODE_AUTO && value <= MODE_NUMERIC)
			mode = value;
	}

	/**
	 * 0 to 8, 2 by default: level n adds 2^(n+1) error correction codewords. Other values are
	 * ignored.
	 */
	public void setErrorCorrectionLevel(short value)
	{
		if (value >= 0 && value <= 8)
			level = value;
	}

	/**
	 * 3 to 90 fixes the row count, 0 leaves it automatic. Other values are ignored, and data that
	 * does not fit draws nothing.
	 */
	public void setRows(short value)
	{
		if (value == 0 || (value >= 3 && value <= 90))
			rows = value;
	}

	/**
	 * 1 to 30 fixes the number of data columns, 0 leaves it automatic. Other values are ignored,
	 * and data that does not fit draws nothing.
	 */
	public void setColumns(short value)
	{
		if (value >= 0 && value <= 30)
			columns = value;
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

	@Override
	protected void drawSymbol()
	{
		if (!PDF417OK)
			return;

		com.google.zxing.pdf417.encoder.PDF417 encoder = new com.google.zxing.pdf417.encoder.PDF417(
				truncated);
		encoder.setCompaction(Compaction.values()[mode]);

		// When no column count fills a fixed row count exactly, ZXing falls back to the fewest
		// columns allowed, even where the data needs more; so with the columns free each count is
		// tried in turn, fewest first.
		boolean eachColumnCount = rows > 0 && columns == 0;
		for (int cols = columns > 0 ? columns : 1;; cols++)
		{
			// The most and the fewest columns, then the most and the fewest rows.
			encoder.setDimensions(rows == 0 && columns == 0 ? 30 : cols, cols,
					rows > 0 ? rows : 90, rows > 0 ? rows : 3);
			try
			{
				encoder.generateBarcodeLogic(m_DoTilde ? expandTildes(data) : data, level);
				break;
			}
			catch (WriterException e)
			{
				// Nothing is drawn, as for Aztec data that does not fit.
				if (!eachColumnCount || cols == 30)
					return;
			}
		}

		// ZXing lists the rows bottom first, each as wide as an untruncated symbol.
		byte[][] matrix = encoder.getBarcodeMatrix().getMatrix();
		int width = 0;
		for (byte[] row : matrix)
			for (int col = width; col < row.length; col++)
				if (row[col] == 1)
					width = col + 1;

		int module = toPixels(narrowBarWidth);
		drawModules(matrix.length, width, module, module * ROW_HEIGHT,
				(row, col) -> matrix[matrix.length - 1 - row][col] == 1);
	}
}
