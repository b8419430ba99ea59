package com.syderix;

import java.awt.Graphics;
import java.io.IOException;

/**
 * DataMatrix symbol renderer.
 */
public class DataMatrix extends AbstractBarcode
{
	public void setModuleSize(double value)
	{
	}

	public void setData(String value)
	{
	}

	public void setMode(short value)
	{
	}

	public void setPreferredFormat(short value)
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
