package com.syderix;

import java.awt.Graphics;
import java.io.IOException;

/**
 * Aztec symbol renderer. Every public size, render and export call passes the same code 2 to the
 * base helpers.
 */
public class Aztec extends AbstractBarcode
{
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
	protected void Show_2()
	{
	}

	/**
	 * Draws one run of _BarWidth pixels along the cursor axis, with orientation 0 to 3 choosing
	 * the axis. The cross extent is symbolPixelWidth + gapWidth + (_CrossEnd - _CrossStart). Light
	 * runs, and all runs when noFill is set, only advance the cursor.
	 */
	private void drawBar(int _BarWidth, int _CrossStart,int _CrossEnd, boolean _Dark)
	{
		int X = 0;
		int Y = 0;
		int X2 = 0;
		int Y2 = 0;

		if (_Dark)
		{
			if (m_Orientation == 0)
			{
				X = offsetCursor + m_LeftPixels;
				Y = yOffset + _CrossStart + m_TopPixels;
				X2 = X + _BarWidth;
				Y2 = Y + (symbolPixelWidth + gapWidth) + (_CrossEnd - _CrossStart);
			}
			else if (m_Orientation == 1)
			{
				X = originX + _CrossStart + m_LeftPixels;
				Y = m_HeightPixels - offsetCursor - _BarWidth + m_TopPixels;
				X2 = X + (symbolPixelWidth + gapWidth) + (_CrossEnd - _CrossStart);
				Y2 = Y + _BarWidth;
			}
			else if (m_Orientation == 2)
			{
				X = m_WidthPixels - offsetCursor - _BarWidth + m_LeftPixels;
				Y = yOffset - _CrossEnd + m_TopPixels;
				X2 = X + _BarWidth;
				Y2 = Y + (symbolPixelWidth + gapWidth) + (_CrossEnd - _CrossStart);
			}
			else if (m_Orientation == 3)
			{
				X = originX - _CrossEnd + m_LeftPixels;
				Y = offsetCursor + m_TopPixels;
				X2 = X + (symbolPixelWidth + gapWidth) + (_CrossEnd - _CrossStart);
				Y2 = Y + _BarWidth;
			}

			if (!noFill)
			{
				g.setColor(m_BarColor);
				g.fillRect(X, Y, X2 - X, Y2 - Y);
			}
		}

		offsetCursor += _BarWidth;
	}

	/**
	 * Walks the two strings in step. 'b' is dark and any other colour is light. Width 'n' or
	 * '1'..'9' is that many modules, and 'w' is wideGap. Any other width char draws nothing and
	 * does not move the cursor. _Width must be at least as long as _Color.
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
	private int symbolPixelWidth;
	private boolean useReedSolomon = false;
	private String errorText;


	public void getActualSize(int[] Size)
	{
		getActualSizeaAbs(Size, 2);
	}

	public void render(Graphics aGraphics, int aLeft, int aTop)
	{
		renderAbs(aGraphics, aLeft, aTop, 2);
	}

	public void saveAsImage(String aImageFormat, String aFileName)
	{
		saveAsImageAbs(aImageFormat, aFileName, 2);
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
	 * Negative values are ignored. Other values are not checked against the FORMAT_ constants.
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
		return (double) moduleSize;
	}

	/**
	 * Zero or negative sizes are ignored. The size is read as centimetres when it is converted to
	 * pixels.
	 */
	public void setModuleSize(double aModuleSize)
	{
		if (aModuleSize > 0.0D)
			moduleSize = (float) aModuleSize;
	}

	/**
	 * Rebuilds the text from inputChars, so it returns the data as set, before any tilde
	 * expansion.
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
	 * A null value keeps the previous data. inputChars holds 20000 chars, which bounds the
	 * accepted length.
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

	// Copies the input to the output buffer, replacing each ~dNNN with the character of decimal code NNN
	private void expandTildes()
	{
		int result = 0;
		int length = this.dataLength;
		int skipped = 0;
		int src = 0;
		int dst = 0;
		while (src < length) {
			int matched = 0;
			char c = this.inputChars[src];
			// All five chars must be present. A "~d" with fewer than three digits, or too near the
			// end, is copied literally.
			if (c == '~' && src + 4 < length && (this.inputChars[src + 1] == 'd' || this.inputChars[src + 1] == 'D') && this.inputChars[src + 2] >= 48 && this.inputChars[src + 2] <= 57 && this.inputChars[src + 3] >= 48 && this.inputChars[src + 3] <= 57 && this.inputChars[src + 4] >= 48 && this.inputChars[src + 4] <= 57) {
				int code = (this.inputChars[src + 2] - 48) * 100 + (this.inputChars[src + 3] - 48) * 10 + (this.inputChars[src + 4] - 48);
				// Example: ~d065 gives code 65. Codes 256 to 999 wrap, so ~d300 gives 44.
				this.outputChars[dst++] = (char)(code % 256);
				src += 5;
				matched = 1;
			}
			if (matched != 0) continue;
			this.outputChars[dst++] = (char)c;
			++src;
		}
		// From here dataLength counts the expanded chars in outputChars. Show_1 restores the
		// caller's length afterwards.
		this.dataLength = dst;
	}

	@Override
	protected void Show_1()
	{
		if (!AztecOK)
			return;

		// The demo suffix and tilde expansion both change dataLength. Every later exit restores
		// this saved value so that getData and repeated renders see the original data.
		int DataLength = dataLength;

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
			this.expandTildes();
		}
		else
		{
			for (int i = 0; i < dataLength; i++)
			{
				outputChars[i] = inputChars[i];
			}
		}

		BarcodeSet Barcode = new BarcodeSet();
		byte[] Buffer = new byte[5000];
		memset(Buffer, (byte) 0, 5000);

		for (int i = 0; i < dataLength; i++)
		{
			// Each char keeps only its low 8 bits.
			Buffer[i] = (byte) outputChars[i];
		}

		// The terminating zero byte needs dataLength below 5000.
		Buffer[dataLength] = 0;

		AztecEncoder Encoder = new AztecEncoder();
		Encoder.setFormat(preferredFormat);

		// A non-zero result means encoding failed. Nothing is drawn and the length is restored.
		if (Encoder.encode(Barcode, Buffer, dataLength) != 0)
		{
			this.dataLength = DataLength;

			return;
		}

		symbolRows = Barcode.rows;
		symbolColumns = Barcode.columns;

		if (moduleSize != 0.0F)
		{
			// Convert the module size from centimeters to pixels, rounding up above half a pixel
			double ModSize = (double) m_ResX * (double) moduleSize / 2.54D;
			modulePixels = (int) ModSize;

			if (ModSize - (double) modulePixels > 0.5D)
				++modulePixels;
		}

		// The size-only pass reports dimensions and returns before anything is painted.
		if (m_GetSizeOnly)
		{
			m_RealWidth = symbolRows * modulePixels;
			m_RealHeight = symbolRows * modulePixels;
			dataLength = DataLength;

			return;
		}

		// Centres the symbol in the target area, with rows and columns swapping axes for
		// orientations 1 and 3. The offsets go negative when the symbol is larger than the area.
		if (m_Orientation == 0 || m_Orientation == 2)
		{
			yOffset = (m_HeightPixels - symbolRows * modulePixels) / 2;
			originX = (m_WidthPixels - symbolColumns * modulePixels) / 2;
		}
		else
		{
			yOffset = (m_HeightPixels - symbolColumns * modulePixels) / 2;
			originX = (m_WidthPixels - symbolRows * modulePixels) / 2;
		}

		if (m_Orientation == 0 || m_Orientation == 2)
		{
			offsetCursor = originX;
			originY = yOffset;
		}
		else
		{
			offsetCursor = yOffset;
			originY = originX;
		}

		g.setColor(m_BackColor);
		g.fillRect(m_LeftPixels, m_TopPixels, m_WidthPixels, m_HeightPixels);
		DrawDemo();

		// drawBar adds this to every cross extent, and the Start/End difference below cancels most
		// of it.
		symbolPixelWidth = symbolRows * modulePixels;

		for (int row = 0; row < symbolRows; row++)
		{
			// The cursor restarts at the symbol edge on each row, so column col lands at col *
			// modulePixels.
			if (m_Orientation == 0 || m_Orientation == 2)
				offsetCursor = originX;
			else
				offsetCursor = yOffset;

			int Start = row * modulePixels;
			// End - Start is always -(symbolRows - 1) * modulePixels. Example: 15 rows of 3 px
			// gives 45 - 42 = 3 px plus gapWidth, so each module is one module tall.
			int End = 0 - (symbolRows - row - 1) * modulePixels;

			for (int col = 0; col < symbolColumns; col++)
			{
				// Light modules only advance the cursor, which keeps the dark ones aligned.
				if (Encoder.module_is_set(Barcode, row, col) != 0)
					drawBar(modulePixels, Start, End, true);
				else
					offsetCursor += modulePixels;
			}

			originY += modulePixels;
		}

		dataLength = DataLength;

		return;
	}

	private int sizeBits;
	private int[] sizes = new int[20];
	private int offsetCursor;
	private int originY;
	private int spanCount;
	private int wordIndex;
	private int bitCount;
	private int errorCount = 0;
	private int bitLength = 28;
	private short shiftWidth;
	private char escapeChar;
	private int wordCount;
	private char[] modeChars = new char[3];
	private int originX;
	private boolean autoFormat = true;
	private int checksum;
	private boolean invertColors;
	private boolean invertBits;
	private boolean noFill;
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
	private int yOffset;
	private int gapWidth;
	private int mode = 0;
	private String serviceText;
	private int pixelOffsetX;
}
