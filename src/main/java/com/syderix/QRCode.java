package com.syderix;

import java.awt.Graphics;
import java.io.IOException;

/**
 * QRCode symbol renderer.
 */
public class QRCode extends AbstractBarcode
{
	public void setVersion(short value)
	{
	}

	public void setMask(short value)
	{
	}

	public void setLevel(short value)
	{
	}

	public void setModuleSize(double value)
	{
	}

	public void setData(String value)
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
