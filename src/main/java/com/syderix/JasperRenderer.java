/*
 * Wraps a finished AWT Image as a JasperReports renderer: it reports the image's pixel size and
 * draws the image scaled into whatever rectangle the report supplies.
 */
package com.syderix;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;

import net.sf.jasperreports.engine.JRAbstractSvgRenderer;

public class JasperRenderer extends JRAbstractSvgRenderer
{
	Image image;

	private static final long serialVersionUID = 2L;

	public JasperRenderer(Image image)
	{
		this.image = image;
	}

	@Override
	public Dimension2D getDimension()
	{
		return new Dimension(image.getWidth(null), image.getHeight(null));		
	}

	@Override
	public void render(Graphics2D grx, Rectangle2D rctngl)
	{
		// Coordinates are truncated to int, and the image is stretched to the rectangle's size
		// rather than drawn at its own.
		grx.drawImage(image, (int)rctngl.getX(), (int)rctngl.getY(), (int)rctngl.getWidth(), (int)rctngl.getHeight(), null);
		
	}
}
