/*
 * Turns the text set through setData into an Aztec-style module grid and draws it through the
 * shared base renderer. Input chars sit in a fixed buffer until drawSymbol runs. drawSymbol then
 * copies them into outputChars, expanding ~dNNN sequences when tilde handling is on, and narrows
 * them to bytes with a trailing zero. It hands those bytes to AztecEncoder with the preferred
 * format and paints the resulting rows and columns with drawModules. The public render, size and
 * export methods all delegate to the base class's Abs variants with the constant 2. Settings are
 * read only when drawing happens, so they can be set in any order beforehand.
 */
package com.syderix;

import java.awt.Graphics;
import java.io.IOException;

public class Aztec extends AbstractBarcode
{
	/**
	 * FORMAT_AUTO is the default preferredFormat; setPreferredFormat passes any non-negative value
	 * on to Encoder.setFormat unchanged.
	 */
	public static final short FORMAT_AUTO = 0;
	public static final short FORMAT_15X15_COMPACT = 1;
	public static final short FORMAT_19X19 = 2;
	public static final short FORMAT_19X19_COMPACT = 3;
	public static final short FORMAT_23X23 = 4;
	public static final short FORMAT_23X23_COMPACT = 5;
	public static final short FORMAT_27X27 = 6;
	public static final short FORMAT_27X27_COMPACT = 7;
	public static final short FORMAT_31X31 = 8;
	public static final short FORMAT_37X37 = 9;
	public static final short FORMAT_41X41 = 10;
	public static final short FORMAT_45X45 = 11;
	public static final short FORMAT_49X49 = 12;
	public static final short FORMAT_53X53 = 13;
	public static final short FORMAT_57X57 = 14;
	public static final short FORMAT_61X61 = 15;
	public static final short FORMAT_67X67 = 16;
	public static final short FORMAT_71X71 = 17;
	public static final short FORMAT_75X75 = 18;
	public static final short FORMAT_79X79 = 19;
	public static final short FORMAT_83X83 = 20;
	public static final short FORMAT_87X87 = 21;
	public static final short FORMAT_91X91 = 22;
	public static final short FORMAT_95X95 = 23;
	public static final short FORMAT_101X101 = 24;
	public static final short FORMAT_105X105 = 25;
	public static final short FORMAT_109X109 = 26;
	public static final short FORMAT_113X113 = 27;
	public static final short FORMAT_117X117 = 28;
	public static final short FORMAT_121X121 = 29;
	public static final short FORMAT_125X125 = 30;
	public static final short FORMAT_131X131 = 31;
	public static final short FORMAT_135X135 = 32;
	public static final short FORMAT_139X139 = 33;
	public static final short FORMAT_143X143 = 34;
	public static final short FORMAT_147X147 = 35;
	public static final short FORMAT_151X151 = 36;

	private float narrowBarFactor = 0.07F;

	private String textValue = "";
	private float barWidth;
	private int dataLength;
	private char[] dataChars = new char[15000];
	private int[] codeWords = new int[3000];
	private int preferredFormat = 0;
	private boolean useBinaryFlag = false;
	private char padChar = 'A';
	private int rowIndex = 0;
	private double defaultModuleSize = 0.07D;
	private double scaleFactor = 1.0D;
	private String rawData = "";
	private int formatIndex = 0;
	private int wideGap = 0;
	private char[] outputChars = new char[20000];
	private char[] inputChars = new char[20000];
	private int rowStart;
	private int colStart;
	private int lineWidth = 2;

	@Override
	protected void layoutAndDraw()
	{
	}

	/**
	 * Walks _Color and _Width in parallel, so _Width must be at least as long as _Color. A 'b' in
	 * _Color is dark and any other char is light. Width 'n' or '1' to '9' is that many multiples
	 * of modulePixels, 'w' uses wideGap, and any other char draws and advances nothing. Example:
	 * "bs" with "3n" draws a dark bar 3 modules wide, then skips one light module, so the cursor
	 * moves 4 * modulePixels.
	 */
	private void drawPattern(String _Color, String _Width, int _CrossStart, int _CrossEnd)
	{
		char[] Colors = _Color.toCharArray();
		char[] WidthPattern = _Width.toCharArray();

		for (int i = 0; i <= _Color.length() - 1; i++)
		{
			boolean Dark;

			if (Colors[i] == 'b')
				Dark = true;
			else
				Dark = false;

			char Pattern = WidthPattern[i];

			if (Pattern == 'n')
				drawBar(modulePixels, _CrossStart, _CrossEnd, Dark);
			else if (Pattern == 'w')
				drawBar(wideGap, _CrossStart, _CrossEnd, Dark);
			else if (Pattern == '1')
				drawBar(modulePixels, _CrossStart, _CrossEnd, Dark);
			else if (Pattern == '2')
				drawBar(modulePixels * 2, _CrossStart, _CrossEnd, Dark);
			else if (Pattern == '3')
				drawBar(modulePixels * 3, _CrossStart, _CrossEnd, Dark);
			else if (Pattern == '4')
				drawBar(modulePixels * 4, _CrossStart, _CrossEnd, Dark);
			else if (Pattern == '5')
				drawBar(modulePixels * 5, _CrossStart, _CrossEnd, Dark);
			else if (Pattern == '6')
				drawBar(modulePixels * 6, _CrossStart, _CrossEnd, Dark);
			else if (Pattern == '7')
				drawBar(modulePixels * 7, _CrossStart, _CrossEnd, Dark);
			else if (Pattern == '8')
				drawBar(modulePixels * 8, _CrossStart, _CrossEnd, Dark);
			else if (Pattern == '9')
				drawBar(modulePixels * 9, _CrossStart, _CrossEnd, Dark);
		}
	}

	private double spacingRatio = 2.0D;
	private double ratioLimit = 1.5D;
	private boolean useReedSolomon = false;
	private String errorText;


	public void getActualSize(int[] Size)
	{
		getActualSizeAbs(Size, 2);
	}

	public void render(Graphics aGraphics, int aLeft, int aTop)
	{
		renderAbs(aGraphics, aLeft, aTop, 2);
	}

	public void saveAsImage(String aFileName, String aImageFormat)
	{
		saveAsImageAbs(aFileName, aImageFormat, 2);
	}

	public byte[] exportImageStream(String aImageType) throws IOException
	{
		return exportImageStreamAbs(aImageType, 2);
	}

	public short getPreferredFormat()
	{
		return (short) preferredFormat;
	}

	/**
	 * A negative format is ignored and the previous value is kept.
	 */
	public void setPreferredFormat(short aFormat)
	{
		if (aFormat >= 0)
			preferredFormat = aFormat;
	}

	public void setHandleTilde(boolean aHandleTilde)
	{
		m_DoTilde = aHandleTilde;
	}

	public boolean getHandleTilde()
	{
		return m_DoTilde;
	}

	public double getModuleSize()
	{
		return moduleSize;
	}

	/**
	 * The size is in centimetres, as toPixels converts it. Values of zero or below are ignored,
	 * and the rest are stored narrowed to float.
	 */
	public void setModuleSize(double aModuleSize)
	{
		if (aModuleSize > 0.0D)
			moduleSize = (float) aModuleSize;
	}

	/**
	 * Rebuilds the text from the first dataLength chars of inputChars, so it returns what setData
	 * stored, before any tilde expansion.
	 */
	public String getData()
	{
		String ret = "";

		for (int i = 0; i < dataLength; i++)
		{
			ret += inputChars[i];
		}

		return ret;
	}

	/**
	 * A null argument leaves the previous data in place. Otherwise the chars are copied into
	 * inputChars, which holds at most 20000 of them.
	 */
	public void setData(String aData)
	{
		if (aData != null)
		{
			char[] Buffer = aData.toCharArray();

			for (int i = 0; i < aData.length(); i++)
			{
				inputChars[i] = Buffer[i];
			}

			dataLength = aData.length();
		}
	}

	private int[][] gridBuffer = new int[10][300];

	@Override
	protected void drawSymbol()
	{
		if (!AztecOK)
			return;

		// Saves the caller's length so it can be restored on both return paths after encoding; the
		// demo suffix and tilde expansion only change it for this call.
		int DataLength = dataLength;

		// In evaluation mode the text "XYZ Demo" is appended to the encoded data itself, in
		// addition to the caption that DrawDemo draws.
		if (m_bEval)
		{
			inputChars[dataLength++] = 'X';
			inputChars[dataLength++] = 'Y';
			inputChars[dataLength++] = 'Z';
			inputChars[dataLength++] = ' ';
			inputChars[dataLength++] = 'D';
			inputChars[dataLength++] = 'e';
			inputChars[dataLength++] = 'm';
			inputChars[dataLength++] = 'o';
		}

		if (m_DoTilde)
		{
			// From here dataLength counts the expanded chars in outputChars. drawSymbol restores
			// the caller's length afterwards.
			dataLength = expandTildes(inputChars, dataLength, outputChars);
		}
		else
		{
			// Without tilde handling the chars are copied unchanged, so outputChars always holds
			// the data that is encoded.
			for (int i = 0; i < dataLength; i++)
			{
				outputChars[i] = inputChars[i];
			}
		}

		BarcodeSet Symbol = new BarcodeSet();
		// Each char keeps only its low 8 bits when cast to byte; for example the char 0x0141
		// becomes 0x41.
		byte[] Buffer = new byte[dataLength + 1];
		memset(Buffer, (byte) 0, dataLength + 1);

		for (int i = 0; i < dataLength; i++)
		{
			Buffer[i] = (byte) outputChars[i];
		}

		// Buffer has room for the terminating zero byte; data too long for the symbol makes the
		// encoder fail below.
		Buffer[dataLength] = 0;

		AztecEncoder Encoder = new AztecEncoder();
		Encoder.setFormat(preferredFormat);

		// A non-zero result means encoding failed: nothing is drawn and only the length is
		// restored.
		if (Encoder.encode(Symbol, Buffer, dataLength) != 0)
		{
			this.dataLength = DataLength;

			return;
		}

		// The grid size comes from the encoder, not from the format constants.
		symbolRows = Symbol.rows;
		symbolColumns = Symbol.columns;

		// Example: the default 0.07 cm at an m_ResX of 300 gives 300 * 0.07 / 2.54 = 8.27, which
		// rounds down to 8 pixels per module.
		modulePixels = toPixels(moduleSize);

		// Modules are square; the lambda asks the encoder about each cell while drawModules walks
		// the rows and columns.
		drawModules(symbolRows, symbolColumns, modulePixels, modulePixels,
				(row, col) -> Encoder.module_is_set(Symbol, row, col) != 0);

		dataLength = DataLength;

		return;
	}

	private int sizeBits;
	private int[] sizes = new int[20];
	private int spanCount;
	private int wordIndex;
	private int bitCount;
	private int errorCount = 0;
	private int bitLength = 28;
	private short shiftWidth;
	private char escapeChar;
	private int wordCount;
	private char[] modeChars = new char[3];
	private boolean autoFormat = true;
	private int checksum;
	private boolean invertColors;
	private boolean invertBits;
	private int startIndex;
	private int endIndex;
	private int parity;
	private int symbolRows;
	private int symbolColumns;
	private float moduleSize = (float) defaultModuleSize;
	private int modulePixels;
	private boolean compactMode = false;
	private int minLayers;
	private int maxLayers;
	private int bitsPerWord;
	private double preferredRatio = 2.0D;
	private double minRatio = 0.0D;
	private int byteCount;
	private int bitPos;
	private int stride;
	private char altPadChar = 'B';
	private int targetBits;
	private String outputText;
	private boolean fillDrawn;
	private String encodedText;
	private char[] codeChars;
	private int dataCount;
	private int minMargin = 2;
	private int mode = 0;
	private String serviceText;
	private int pixelOffsetX;
}
