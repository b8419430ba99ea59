/*
 * Static helpers that each build a fresh symbology object, copy the given parameters onto it
 * through its setters, and export it as an encoded image byte stream of the named type. ImageIcon
 * then decodes that stream into an AWT Image. No state is kept between calls, and every setting a
 * caller does not pass stays at the object's own default. Integer parameters are narrowed to short
 * where the setters require it.
 */
package com.syderix;

import java.awt.Font;
import java.awt.Image;
import java.io.IOException;

import javax.swing.ImageIcon;

public class ImageFactory
{
	public static Image createBarcode(int _Symbology, String _Data, double _NarrowBarWidth,
			int _Rotation, int _Resolution, double _BarHeight, int _TextFontSize, boolean _ShowText,
			boolean _CheckDigit, boolean _CheckDigitToText, double _Border, String _Supplement,
			int _SupplementType, double _SupplementGap, String _ImageType) throws IOException
	{
		Barcode b = new Barcode();

		b.setSymbologyType((short) _Symbology);
		b.setData(_Data);
		b.setNarrowBarWidth(_NarrowBarWidth);
		// Only the font size comes from the caller; the face is always Arial plain.
		b.setTextFont(new Font("Arial", Font.PLAIN, _TextFontSize));
		b.setRotation((short) _Rotation);
		b.setResolution(_Resolution);
		b.setBarHeight(_BarHeight);
		b.setShowText(_ShowText);
		b.setCheckDigit(_CheckDigit);
		b.setCheckDigitToText(_CheckDigitToText);
		b.setSupplement(_Supplement);
		b.setSupplementType((short) _SupplementType);
		b.setSupplementGap(_SupplementGap);
		b.setBorderWidth(_Border);

		byte[] _ImageStream = b.exportImageStream(_ImageType);

		// ImageIcon decodes the exported bytes in whatever image format _ImageType produced; the
		// empty string is only its description.
		return new ImageIcon(_ImageStream, "").getImage();
	}

	public static Image createPDF417(String _Data, double _NarrowBarWidth, int _Rotation,
			int _Resolution, boolean _Truncated, int _Mode, int _EccLevel, boolean _Tilde, int _Rows,
			int _Columns, String _ImageType) throws IOException
	{
		PDF417 pdf = new PDF417();

		pdf.setNarrowBarWidth(_NarrowBarWidth);
		pdf.setData(_Data);
		pdf.setRotation((short) _Rotation);
		pdf.setTruncateSymbol(_Truncated);
		pdf.setMode((short) _Mode);
		pdf.setErrorCorrectionLevel((short) _EccLevel);
		pdf.setResolution(_Resolution);

		// Rows and columns are set only when positive, so 0 or a negative value leaves the PDF417
		// object's own choice in place.
		if (_Rows > 0)
			pdf.setRows((short) _Rows);
		if (_Columns > 0)
			pdf.setColumns((short) _Columns);
		pdf.setHandleTilde(_Tilde);

		byte[] _ImageStream = pdf.exportImageStream(_ImageType);

		return new ImageIcon(_ImageStream, "").getImage();
	}
	
	public static Image createDataMatrix(String _Data, double _ModuleSize, int _Rotation,
			int _Resolution, int _Mode, int _Format, boolean _Tilde,
			 String _ImageType) throws IOException
	{
		DataMatrix dm = new DataMatrix();

		dm.setModuleSize(_ModuleSize);
		dm.setData(_Data);
		dm.setResolution(_Resolution);
		// The short casts wrap values outside the short range; for example 70000 becomes 4464.
		dm.setMode((short) _Mode);
		dm.setPreferredFormat((short) _Format);
		dm.setRotation((short) _Rotation);
		dm.setHandleTilde(_Tilde);
	
	
		byte[] _ImageStream = dm.exportImageStream(_ImageType);

		return new ImageIcon(_ImageStream, "").getImage();
	}
	
	public static Image createAztec(String _Data, double _ModuleSize, int _Rotation,
			int _Resolution, int _Format, boolean _Tilde,
			 String _ImageType) throws IOException
	{
		Aztec aztec = new Aztec();

		aztec.setModuleSize(_ModuleSize);
		aztec.setData(_Data);
		aztec.setResolution(_Resolution);
		aztec.setRotation((short) _Rotation);
		// Aztec ignores a negative format, so passing -1 leaves the fresh object at FORMAT_AUTO.
		aztec.setPreferredFormat((short) _Format);
		// Aztec reads this flag only when it draws, not in setData, so calling it after setData
		// still takes effect.
		aztec.setHandleTilde(_Tilde);
	
		byte[] _ImageStream = aztec.exportImageStream(_ImageType);

		return new ImageIcon(_ImageStream, "").getImage();
	}
	
	public static Image createQRCode(String _Data, double _ModuleSize, int _Rotation,
			int _Resolution, int _Version, int _EccFactor, int _Mask,
			 String _ImageType) throws IOException
	{
		QRCode qrcode = new QRCode();

		qrcode.setVersion((short) _Version);
		qrcode.setMask((short) _Mask);
		qrcode.setLevel((short) _EccFactor);
		qrcode.setModuleSize(_ModuleSize);
		qrcode.setData(_Data);
		qrcode.setResolution(_Resolution);
		qrcode.setRotation((short) _Rotation);
	
		byte[] _ImageStream = qrcode.exportImageStream(_ImageType);

		return new ImageIcon(_ImageStream, "").getImage();
	}
	
	public static Image createMaxiCode(String _Data, int _Rotation,
			int _Resolution, String _Country, String _ServiceClass,
			String _ZipCode, int _Mode, boolean _Tilde,
			 String _ImageType) throws IOException
	{
		// MaxiCode takes the country, service class and ZIP code as separate strings, alongside
		// the data and mode.
		MaxiCode maxicode = new MaxiCode();

		maxicode.setData(_Data);
		maxicode.setResolution(_Resolution);
		maxicode.setRotation((short) _Rotation);
		maxicode.setHandleTilde(_Tilde);
		maxicode.setCountry(_Country);
		maxicode.setMode((short) _Mode);
		maxicode.setServiceClass(_ServiceClass);
		maxicode.setZipCode(_ZipCode);
	
		byte[] _ImageStream = maxicode.exportImageStream(_ImageType);

		return new ImageIcon(_ImageStream, "").getImage();
	}
}
