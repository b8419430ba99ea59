package com.syderix;

import java.awt.Graphics;
import java.io.IOException;

/**
 * PDF417 symbol renderer.
 */
public class PDF417 extends AbstractBarcode
{
	public void setNarrowBarWidth(double value)
	{
	}

	public void setData(String value)
	{
	}

	public void setTruncateSymbol(boolean value)
	{
	}

	public void setMode(short value)
	{
	}

	public void setErrorCorrectionLevel(short value)
	{
	}

	public void setRows(short value)
	{
	}

	public void setColumns(short value)
	{
	}

	public void setHandleTilde(boolean value)
	{
	}

	public void getActualSize(int[] size)
	{
		getActualSizeaAbs(size, 2);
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
	protected void Show_2()
	{
	}

	@Override
	protected void Show_1()
	{
	}
}
