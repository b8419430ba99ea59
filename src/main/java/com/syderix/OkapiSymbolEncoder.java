package com.syderix;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import uk.org.okapibarcode.backend.AustraliaPost;
import uk.org.okapibarcode.backend.CodablockF;
import uk.org.okapibarcode.backend.Code16k;
import uk.org.okapibarcode.backend.Code49;
import uk.org.okapibarcode.backend.CodeOne;
import uk.org.okapibarcode.backend.Composite;
import uk.org.okapibarcode.backend.DataBar14;
import uk.org.okapibarcode.backend.DataBarExpanded;
import uk.org.okapibarcode.backend.DataBarLimited;
import uk.org.okapibarcode.backend.MicroQrCode;
import uk.org.okapibarcode.backend.Pdf417;
import uk.org.okapibarcode.backend.Plessey;
import uk.org.okapibarcode.backend.Symbol;
import uk.org.okapibarcode.backend.Telepen;
import uk.org.okapibarcode.backend.UspsOneCode;
import uk.org.okapibarcode.graphics.Rectangle;

/**
 * Encoders that hand the encoding to the Okapi Barcode library and copy its symbol into a
 * BarcodeSet.
 */
class OkapiSymbolEncoder extends BarcodeEncoderBase {

	public int encodeUkPlessey(BarcodeSet out, byte[] data) {
		Plessey symbol = new Plessey();
		// Barcode shows the data without the two check characters.
		symbol.setCheckDigitInHumanReadableText(false);
		return copySymbol(out, symbol, ConvertToString(data), 0);
	}

	public int encodeTelepenAlpha(BarcodeSet out, byte[] data) {
		return copySymbol(out, new Telepen(Telepen.Mode.NORMAL), ConvertToString(data), 0);
	}

	public int encodeTelepenNumeric(BarcodeSet out, byte[] data) {
		return copySymbol(out, new Telepen(Telepen.Mode.NUMERIC), ConvertToString(data), 0);
	}

	/** format is the number of data columns, 1..4; 0 lets the library choose. */
	public int encodeMicroPdf417(BarcodeSet out, byte[] data) {
		Pdf417 symbol = new Pdf417(Pdf417.Mode.MICRO);
		if (out.format > 0)
			symbol.setDataColumns(out.format);
		return copySymbol(out, symbol, ConvertToString(data), 0);
	}

	/**
	 * format is the version M1..M4 as 1..4 and errorLevel L, M, Q as 1..3; 0 lets the library
	 * choose. The library takes a larger version when the data needs one.
	 */
	public int encodeMicroQr(BarcodeSet out, byte[] data, int length) {
		MicroQrCode symbol = new MicroQrCode();
		symbol.setPreferredVersion(out.format);
		if (out.errorLevel > 0)
			symbol.setEccMode(MicroQrCode.EccMode.values()[out.errorLevel - 1]);
		return copySymbol(out, symbol, new String(ConvertByteToChar(data), 0, length), 0);
	}

	/** The top and bottom binding bars are left to Barcode, which draws them as bearer bars. */
	public int encodeCode16k(BarcodeSet out, byte[] data) {
		return copySymbol(out, new Code16k(), ConvertToString(data), 15);
	}

	public int encodeCode49(BarcodeSet out, byte[] data) {
		return copySymbol(out, new Code49(), ConvertToString(data), 15);
	}

	public int encodeCodablockF(BarcodeSet out, byte[] data) {
		return copySymbol(out, new CodablockF(), ConvertToString(data), 0);
	}

	/** format 1..10 is version A..H, S, T; 0 lets the library choose. */
	public int encodeCodeOne(BarcodeSet out, byte[] data, int length) {
		CodeOne symbol = new CodeOne();
		symbol.setPreferredVersion(CodeOne.Version.values()[out.format]);
		return copySymbol(out, symbol, new String(ConvertByteToChar(data), 0, length), 0);
	}

	/** 93 is the stacked and 94 the stacked omnidirectional symbol; 89 and 90 are one row. */
	public int encodeDataBar(BarcodeSet out, byte[] data) {
		DataBar14.Mode mode = DataBar14.Mode.LINEAR;
		if (out.symbology == 93)
			mode = DataBar14.Mode.STACKED;
		else if (out.symbology == 94)
			mode = DataBar14.Mode.OMNI;
		return copySymbol(out, new DataBar14(mode), ConvertToString(data), 0);
	}

	public int encodeDataBarLimited(BarcodeSet out, byte[] data) {
		return copySymbol(out, new DataBarLimited(), ConvertToString(data), 0);
	}

	/** GS1 data with the AIs in square brackets; 95 is the stacked symbol. */
	public int encodeDataBarExpanded(BarcodeSet out, char[] data) {
		DataBarExpanded symbol = new DataBarExpanded();
		symbol.setStacked(out.symbology == 95);
		return copySymbol(out, symbol, ConvertToString(data), 0);
	}

	/** data is the 2D component and out.textBuffer the linear data, both GS1 as for DataBar. */
	public int encodeComposite(BarcodeSet out, byte[] data) {
		Composite symbol = new Composite();
		Composite.LinearEncoding linear = Composite.LinearEncoding.DATABAR_14;
		if (out.symbology == 99)
			linear = Composite.LinearEncoding.DATABAR_LIMITED;
		else if (out.symbology == 100)
			linear = Composite.LinearEncoding.DATABAR_EXPANDED;
		else if (out.symbology == 103)
			linear = Composite.LinearEncoding.DATABAR_14_STACK;
		else if (out.symbology == 104)
			linear = Composite.LinearEncoding.DATABAR_14_STACK_OMNI;
		else if (out.symbology == 105)
			linear = Composite.LinearEncoding.DATABAR_EXPANDED_STACK;
		symbol.setSymbology(linear);
		symbol.setLinearContent(ConvertToString(out.textBuffer));
		return copySymbol(out, symbol, ConvertToString(data), 0);
	}

	/** 140 standard customer, 141 reply paid, 142 routing, 143 redirection. */
	public int encodeAustraliaPost(BarcodeSet out, byte[] data) {
		AustraliaPost.Mode mode = AustraliaPost.Mode.POST;
		if (out.symbology == 141)
			mode = AustraliaPost.Mode.REPLY;
		else if (out.symbology == 142)
			mode = AustraliaPost.Mode.ROUTE;
		else if (out.symbology == 143)
			mode = AustraliaPost.Mode.REDIRECT;
		return copySymbol(out, new AustraliaPost(mode), ConvertToString(data), 0);
	}

	/** Spaces as wide as the bars keep every bar on a whole module. */
	public int encodeOneCode(BarcodeSet out, byte[] data) {
		UspsOneCode symbol = new UspsOneCode();
		symbol.setModuleWidthRatio(1);
		return copySymbol(out, symbol, ConvertToString(data), 0);
	}

	/**
	 * Encodes data with symbol and copies its bars into out. The bars starting left of column left
	 * (the binding bars of Code 16K and Code 49) are dropped and the others moved left by that
	 * much. Every band between two distinct y edges of the bars becomes one row, its height in
	 * modules in rowBits. The library's human-readable text goes to displayText. On bad data the
	 * result is 6 with the status in errorMessage.
	 */
	int copySymbol(BarcodeSet out, Symbol symbol, String data, int left) {
		try {
			symbol.setContent(data);
		} catch (RuntimeException e) {
			// Besides OkapiException, Code 49 throws ArrayIndexOutOfBoundsException on long data.
			String message = String.valueOf(e.getMessage());
			if (message.startsWith("Invalid characters"))
				strcpy(out.errorMessage, "Wrong characters");
			else if (message.toLowerCase().matches(".*too (long|many).*"))
				strcpy(out.errorMessage, "too many characters");
			else
				strcpy(out.errorMessage, message);
			return 6;
		}

		TreeSet<Double> edges = new TreeSet<>();
		List<Rectangle> bars = new ArrayList<>();
		for (Rectangle bar : symbol.getRectangles()) {
			edges.add(bar.y);
			edges.add(bar.y + bar.height);
			if (bar.x >= left)
				bars.add(bar);
		}
		Double[] y = edges.toArray(new Double[0]);
		out.rows = y.length - 1;
		for (int row = 0; row < out.rows; row++)
			out.rowBits[row] = (int) (y[row + 1] - y[row]);

		out.columns = 0;
		for (Rectangle bar : bars) {
			int end = (int) (bar.x + bar.width) - left;
			for (int row = 0; row < out.rows; row++)
				if (bar.y <= y[row] && y[row + 1] <= bar.y + bar.height)
					for (int col = (int) bar.x - left; col < end; col++)
						set_module(out, row, col);
			out.columns = Math.max(out.columns, end);
		}
		ustrcpy(out.displayText, symbol.getHumanReadableText());
		return 0;
	}
}
