package com.syderix;

import java.util.function.BiPredicate;

/**
 * Shared base for symbologies that can process tilde sequences in their input; it also owns the
 * demo caption and the module grid drawing of the 2D symbols.
 */
abstract class AbstractBarcode extends AbstractRenderer
{
	// Shared base for symbologies that support tilde processing

	protected boolean m_DoTilde;

	protected boolean getProcessTilde()
	{
		return m_DoTilde;
	}

	protected void setProcessTilde(boolean _DoTilde)
	{
		m_DoTilde = _DoTilde;

		return;
	}

	/**
	 * Centres the demo caption across the drawing width at the top edge. It draws only when
	 * m_bEval is set.
	 */
	protected void DrawDemo()
	{
		if (!m_bEval)
			return;

		int Width = fm.stringWidth("XYZ Demo");

		int X = ((m_WidthPixels - Width) / 2) + m_LeftPixels;
		int Y = m_TopPixels;

		g.drawString("XYZ Demo", X, Y);

		return;
	}

	/**
	 * Pixels for a size in centimetres at m_ResX, rounding up above half a pixel.
	 */
	protected int toPixels(double centimetres)
	{
		double Size = m_ResX * centimetres / 2.54D;
		int Pixels = (int) Size;

		if (Size - Pixels > 0.5D)
			++Pixels;

		return Pixels;
	}

	/**
	 * Copies length chars of in to out, replacing each ~dNNN with the character of decimal code
	 * NNN, and returns the number of chars written.
	 */
	protected static int expandTildes(char[] in, int length, char[] out)
	{
		int src = 0;
		int dst = 0;
		while (src < length) {
			char c = in[src];
			// All five chars must be present. A "~d" with fewer than three digits, or too near the
			// end, is copied literally.
			if (c == '~' && src + 4 < length && (in[src + 1] == 'd' || in[src + 1] == 'D') && in[src + 2] >= 48 && in[src + 2] <= 57 && in[src + 3] >= 48 && in[src + 3] <= 57 && in[src + 4] >= 48 && in[src + 4] <= 57) {
				int code = (in[src + 2] - 48) * 100 + (in[src + 3] - 48) * 10 + (in[src + 4] - 48);
				// Example: ~d065 gives code 65. Codes 256 to 999 wrap, so ~d300 gives 44.
				out[dst++] = (char)(code % 256);
				src += 5;
				continue;
			}
			out[dst++] = c;
			++src;
		}
		return dst;
	}

	protected static String expandTildes(String data)
	{
		char[] out = new char[data.length()];

		return new String(out, 0, expandTildes(data.toCharArray(), data.length(), out));
	}

	// Module grid drawing: the cursor runs along the columns, and the origins centre the symbol.
	protected int offsetCursor;
	protected int originX;
	protected int yOffset;
	protected int symbolPixelWidth;

	/**
	 * Draws one run of _BarWidth pixels along the cursor axis, with orientation 0 to 3 choosing
	 * the axis. The cross extent is symbolPixelWidth + (_CrossEnd - _CrossStart). Light runs only
	 * advance the cursor.
	 */
	protected void drawBar(int _BarWidth, int _CrossStart, int _CrossEnd, boolean _Dark)
	{
		int X = 0;
		int Y = 0;
		int X2 = 0;
		int Y2 = 0;

		if (_Dark)
		{
			if (m_Orientation == ORIENTATION_0)
			{
				X = offsetCursor + m_LeftPixels;
				Y = yOffset + _CrossStart + m_TopPixels;
				X2 = X + _BarWidth;
				Y2 = Y + symbolPixelWidth + (_CrossEnd - _CrossStart);
			}
			else if (m_Orientation == ORIENTATION_90)
			{
				X = originX + _CrossStart + m_LeftPixels;
				Y = m_HeightPixels - offsetCursor - _BarWidth + m_TopPixels;
				X2 = X + symbolPixelWidth + (_CrossEnd - _CrossStart);
				Y2 = Y + _BarWidth;
			}
			else if (m_Orientation == ORIENTATION_180)
			{
				X = m_WidthPixels - offsetCursor - _BarWidth + m_LeftPixels;
				Y = yOffset - _CrossEnd + m_TopPixels;
				X2 = X + _BarWidth;
				Y2 = Y + symbolPixelWidth + (_CrossEnd - _CrossStart);
			}
			else if (m_Orientation == ORIENTATION_270)
			{
				X = originX - _CrossEnd + m_LeftPixels;
				Y = offsetCursor + m_TopPixels;
				X2 = X + symbolPixelWidth + (_CrossEnd - _CrossStart);
				Y2 = Y + _BarWidth;
			}

			g.setColor(m_BarColor);
			g.fillRect(X, Y, X2 - X, Y2 - Y);
		}

		offsetCursor += _BarWidth;
	}

	/**
	 * Draws rows by columns modules of moduleWidth by moduleHeight pixels, dark where dark(row,
	 * column) holds, centred in the drawing area on the background and turned by the rotation.
	 * The size-only pass only reports the unturned size.
	 */
	protected void drawModules(int rows, int columns, int moduleWidth, int moduleHeight,
			BiPredicate<Integer, Integer> dark)
	{
		if (m_GetSizeOnly)
		{
			m_RealWidth = columns * moduleWidth;
			m_RealHeight = rows * moduleHeight;

			return;
		}

		// Centres the symbol in the target area, with rows and columns swapping axes for
		// orientations 1 and 3. The offsets go negative when the symbol is larger than the area.
		if (m_Orientation == ORIENTATION_0 || m_Orientation == ORIENTATION_180)
		{
			yOffset = (m_HeightPixels - rows * moduleHeight) / 2;
			originX = (m_WidthPixels - columns * moduleWidth) / 2;
		}
		else
		{
			yOffset = (m_HeightPixels - columns * moduleWidth) / 2;
			originX = (m_WidthPixels - rows * moduleHeight) / 2;
		}

		g.setColor(m_BackColor);
		g.fillRect(m_LeftPixels, m_TopPixels, m_WidthPixels, m_HeightPixels);
		DrawDemo();

		// drawBar adds this to every cross extent, and the Start/End difference below cancels most
		// of it.
		symbolPixelWidth = rows * moduleHeight;

		for (int row = 0; row < rows; row++)
		{
			// The cursor restarts at the symbol edge on each row, so column col lands at col *
			// moduleWidth.
			if (m_Orientation == ORIENTATION_0 || m_Orientation == ORIENTATION_180)
				offsetCursor = originX;
			else
				offsetCursor = yOffset;

			int Start = row * moduleHeight;
			// End - Start is always -(rows - 1) * moduleHeight. Example: 15 rows of 3 px gives 45 -
			// 42 = 3 px, so each module is one module tall.
			int End = 0 - (rows - row - 1) * moduleHeight;

			for (int col = 0; col < columns; col++)
			{
				// Light modules only advance the cursor, which keeps the dark ones aligned.
				if (dark.test(row, col))
					drawBar(moduleWidth, Start, End, true);
				else
					offsetCursor += moduleWidth;
			}
		}
	}
}
