/*
 * Draws one-dimensional, stacked and postal barcodes into a rectangular area, turned by a
 * quarter-turn orientation. layoutAndDraw converts the centimetre sizes to pixels and calls
 * applySymbologyType, which rewrites data and picks an internal symbologyCode. It then takes one
 * of two paths. In the first, drawSymbol runs twice: a measuring pass learns the width in cursorX,
 * and a painting pass follows once centerPattern has placed the symbol. In the second, encode
 * fills a BarcodeSet module matrix that is painted as runs. Every bar goes through drawPattern and
 * drawElement, which share cursorX and map it to screen coordinates for the orientation; text,
 * bearer bars and the border come last.
 */
package com.syderix;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.io.IOException;

/**
 * Renders the configured symbology in two passes from layoutAndDraw. The first pass only
 * measures, with the cursor starting at 0. The second pass centres the symbol and paints it.
 * m_Orientation 0..3 is the number of quarter turns, as the rotations in layoutAndDraw show.
 */
public class Barcode extends AbstractBarcode {
	// members: symbology
	public static final short SYMBOLOGY_CHANNEL_CODE = 1;
	/**
	 * setSymbologyType accepts only values 1 to 91 from this list. applySymbologyType translates
	 * each one into the internal symbologyCode that drawSymbol and encode switch on, so these
	 * public numbers never reach the drawing routines directly.
	 */
	public static final short SYMBOLOGY_CODABAR = 2;
	public static final short SYMBOLOGY_CODE_11 = 3;
	public static final short SYMBOLOGY_CODE_128 = 4;
	public static final short SYMBOLOGY_CODE_128_SET_A = 5;
	public static final short SYMBOLOGY_CODE_128_SET_B = 6;
	public static final short SYMBOLOGY_CODE_128_SET_C = 7;
	public static final short SYMBOLOGY_CODE_32_OR_ITALIAN_PHARMACODE = 8;
	public static final short SYMBOLOGY_CODE_39 = 9;
	public static final short SYMBOLOGY_CODE_39_EXTENDED = 10;
	public static final short SYMBOLOGY_CODE_93 = 11;
	public static final short SYMBOLOGY_DATA_LOGIC_2_5 = 12;
	public static final short SYMBOLOGY_EAN128_UCC_GS1_128 = 13;
	public static final short SYMBOLOGY_EAN_13 = 14;
	public static final short SYMBOLOGY_EAN_8 = 15;
	public static final short SYMBOLOGY_EAN_VELOCITY = 16;
	public static final short SYMBOLOGY_FLATTERMARKEN = 17;
	public static final short SYMBOLOGY_GS1_DATABAR_14 = 18;
	public static final short SYMBOLOGY_GS1_DATABAR_EXPANDED = 19;
	public static final short SYMBOLOGY_GS1_DATABAR_EXPANDED_STACKED = 20;
	public static final short SYMBOLOGY_GS1_DATABAR_LIMITED = 21;
	public static final short SYMBOLOGY_GS1_DATABAR_STACKED = 22;
	public static final short SYMBOLOGY_GS1_DATABAR_STACKED_OMNIDIRECTIONAL = 23;
	public static final short SYMBOLOGY_GS1_DATABAR_TRUNCATED = 24;
	public static final short SYMBOLOGY_GS1_DATABAR_14_COMPOSITE = 25;
	public static final short SYMBOLOGY_GS1_DATABAR_EXPANDED_COMPOSITE = 26;
	public static final short SYMBOLOGY_GS1_DATABAR_EXPANDED_STACKED_COMPOSITE = 27;
	public static final short SYMBOLOGY_GS1_DATABAR_LIMITED_COMPOSITE = 28;
	public static final short SYMBOLOGY_GS1_DATABAR_STACKED_COMPOSITE = 29;
	public static final short SYMBOLOGY_GS1_DATABAR_STACKED_OMNIDIRECTIONAL_COMPOSITE = 30;
	public static final short SYMBOLOGY_HIBC_CODE_128_FOR_LIC_OR_PAS = 31;
	public static final short SYMBOLOGY_HIBC_CODE_39_FOR_LIC_OR_PAS = 32;
	public static final short SYMBOLOGY_HIBC_CODABLOCK_F_FOR_LIC_OR_PAS = 33;
	public static final short SYMBOLOGY_HIBC_MICRO_PDF417_FOR_LIC_OR_PAS = 34;
	public static final short SYMBOLOGY_IATA_2_OF_5_BARCODE = 35;
	public static final short SYMBOLOGY_INDUSTRIAL_2_OF_5_BARCODE = 36;
	public static final short SYMBOLOGY_INTERLEAVED_2_OF_5_BARCODE = 37;
	public static final short SYMBOLOGY_ISBN_OR_INTERNATIONAL_STANDARD_BOOK_NUMBER = 38;
	public static final short SYMBOLOGY_ISMN_OR_INTERNATIONAL_STANDARD_MUSIC_NUMBER = 39;
	public static final short SYMBOLOGY_ISSN_OR_INTERNATIONAL_STANDARD_SERIAL_NUMBER = 40;
	public static final short SYMBOLOGY_ITF_14_OR_UPC_SHIPPING_CONTAINER_SYMBOL = 41;
	public static final short SYMBOLOGY_JAN_13 = 42;
	public static final short SYMBOLOGY_JAN_8 = 43;
	public static final short SYMBOLOGY_LOGMARS = 44;
	public static final short SYMBOLOGY_MATRIX_2_OF_5_BARCODE = 45;
	public static final short SYMBOLOGY_MSI_PLESSEY = 46;
	public static final short SYMBOLOGY_NUMLY_NUMBER_OR_ESN = 47;
	public static final short SYMBOLOGY_OPTICAL_PRODUCT_CODE = 48;
	public static final short SYMBOLOGY_PHARMACODE_ONE_TRACK = 49;
	public static final short SYMBOLOGY_PHARMACODE_TWO_TRACK = 50;
	public static final short SYMBOLOGY_PHARMA_ZENTRAL_NUMMER = 51;
	public static final short SYMBOLOGY_SCC_14_OR_SHIPPING_CONTAINER_CODE = 52;
	public static final short SYMBOLOGY_SSCC_18_OR_UPC_128_SHIPPING_CONTAINER_CODE = 53;
	public static final short SYMBOLOGY_TELEPEN_ALPHA = 54;
	public static final short SYMBOLOGY_TELEPEN_NUMERIC = 55;
	public static final short SYMBOLOGY_UK_PLESSEY = 56;
	public static final short SYMBOLOGY_UPC_A = 57;
	public static final short SYMBOLOGY_UPC_E = 58;
	public static final short SYMBOLOGY_VICS_BOL_OR_VICS_BILL_OF_LADING = 59;
	public static final short SYMBOLOGY_VICS_SCAC_PRO = 60;
	public static final short SYMBOLOGY_AUSTRALIA_POSTAL_STANDARD_CUSTOMER = 61;
	public static final short SYMBOLOGY_AUSTRALIA_POSTAL_REDIRECTION = 62;
	public static final short SYMBOLOGY_AUSTRALIA_POSTAL_REPLY_PAID = 63;
	public static final short SYMBOLOGY_AUSTRALIA_POSTAL_ROUTING = 64;
	public static final short SYMBOLOGY_CHINA_POSTAL_CODE = 65;
	public static final short SYMBOLOGY_DANISH_POSTAL_CODE = 66;
	public static final short SYMBOLOGY_DEUTSCHE_POST_IDENTCODE = 67;
	public static final short SYMBOLOGY_DEUTSCHE_POST_LEITCODE = 68;
	public static final short SYMBOLOGY_FRANCE_POSTAL_CODE_39 = 69;
	public static final short SYMBOLOGY_ITALY_POSTAL_CODE_2_5 = 70;
	public static final short SYMBOLOGY_ITALY_POSTAL_CODE_39 = 71;
	public static final short SYMBOLOGY_JAPAN_POSTAL_CODE = 72;
	public static final short SYMBOLOGY_KIX_OR_NETHERLANDS_POSTAL_CODE = 73;
	public static final short SYMBOLOGY_KOREAN_POSTAL_CODE = 74;
	public static final short SYMBOLOGY_ROYAL_MAIL_4_STATE = 75;
	public static final short SYMBOLOGY_SINGAPORE_POSTAL_CODE = 76;
	public static final short SYMBOLOGY_SWISS_PARCEL_POST_BARCODE = 77;
	public static final short SYMBOLOGY_USPS_DAFT_CODE = 78;
	public static final short SYMBOLOGY_USPS_FACING_IDENTIFICATION_MARK = 79;
	public static final short SYMBOLOGY_USPS_HORIZONTAL_BARS = 80;
	public static final short SYMBOLOGY_USPS_ONECODE_OR_USPS_INTELLIGENT_MAIL = 81;
	public static final short SYMBOLOGY_USPS_PLANET = 82;
	public static final short SYMBOLOGY_USPS_POSTNET = 83;
	public static final short SYMBOLOGY_USPS_SACK_LABEL = 84;
	public static final short SYMBOLOGY_USPS_TRAY_LABEL = 85;
	public static final short SYMBOLOGY_CODABLOCK_F = 86;
	public static final short SYMBOLOGY_CODE_16K = 87;
	public static final short SYMBOLOGY_CODE_49 = 88;
	public static final short SYMBOLOGY_CODE_ONE = 89;
	public static final short SYMBOLOGY_MICRO_PDF417 = 90;
	public static final short SYMBOLOGY_MICRO_QRCODE = 91;
	
	// members: constants

	public static final short BEARER_BAR_NONE = 0;
	/**
	 * Horizontal makes drawBearerBars paint a bar above and below the symbol; box adds the two
	 * vertical sides. setBearerBar accepts 0 to 2, but applySymbologyType overwrites bearerType
	 * for some symbologies.
	 */
	public static final short BEARER_BAR_HORIZONTAL = 1;
	public static final short BEARER_BAR_BOX = 2;
	
	/**
	 * Chooses a 2- or 5-digit add-on for the EAN, UPC, ISBN, ISMN and ISSN family. prepareData
	 * pads supplement to that digit count and the EAN/UPC routines draw it after the main symbol.
	 */
	public static final short SUPPLEMENT_NONE = 0;
	public static final short SUPPLEMENT_2 = 1;
	public static final short SUPPLEMENT_5 = 2;
	
	public static final short CODABAR_CHAR_A = 0;
	public static final short CODABAR_CHAR_B = 1;
	public static final short CODABAR_CHAR_C = 2;
	public static final short CODABAR_CHAR_D = 3;

	/**
	 * The number-system digit for UPC-E. drawUpcE puts it in front of the data and uses it to pick
	 * between the UPC_E_PARITY_0 and UPC_E_PARITY_1 tables.
	 */
	public static final short UPC_SYSTEM_0 = 0;
	public static final short UPC_SYSTEM_1 = 1;
	
	// members: attribute
	private double wideToNarrowRatio = 2.0;
	/**
	 * barHeight, narrowBarWidth, borderWidth and supplementGap are in centimetres, converted with
	 * m_ResX / 2.54.
	 */
	private double barHeight = 1.5;
	/**
	 * Set from barHeight on every render. For stacked symbols layoutAndDraw replaces it with the
	 * sum of the row heights times narrowBarPixels.
	 */
	private int barHeightPixels;
	/**
	 * leftTextStart, leftTextEnd, rightTextStart and rightTextEnd are cursor positions along the
	 * bar axis. The EAN/UPC routines record them next to the guard patterns so drawText can spread
	 * the digit groups between the guards.
	 */
	private int leftTextEnd;
	private int rightTextStart;
	private boolean checkDigit = false;
	private boolean checkDigitToText = false;
	private char codabarStart = 'A';
	private char codabarStop = 'B';
	/**
	 * Reset to "" before the measuring pass and filled by the symbology routines or the encoder.
	 * When it is still empty, drawText falls back to data.
	 */
	private String displayText;
	/**
	 * The pixel position along the bar axis. drawElement advances it by each element's width, bar
	 * or space. The measuring pass starts it at 0, so afterwards it holds the symbol width.
	 */
	private int cursorX;
	private int spareInt3;
	private int spareInt6;
	private String data = "1234";
	private String defaultData = "1234";
	/**
	 * drawSymbol resets this to 0. The EAN/UPC routines set it at the end guard, before any
	 * supplement, so text stays clear of the add-on; when it is still 0, drawText uses cursorX.
	 */
	private int textRightX;
	private int supplementEndX;
	private short spareShort;
	/**
	 * Extra pixels added after each Codabar character, on top of the trailing narrow space in its
	 * pattern.
	 */
	private int charGap = 0;
	/**
	 * The formatted ISBN, ISMN or ISSN number that drawText prints above the bars for codes 13, 55
	 * and 56.
	 */
	private String headerText;
	private int leftTextStart;
	/**
	 * barStartX and barStartY are the top-left offsets of the bar area inside the render
	 * rectangle. They are 0 while measuring and set by centerPattern, or by the stacked branch,
	 * before painting.
	 */
	private int barStartX;
	private double narrowBarWidth = 0.07;
	/**
	 * Never below 1 after layoutAndDraw's conversion. Every width in drawPattern, including the
	 * digit multiples, is built from it.
	 */
	private int narrowBarPixels;
	private int spareInt1;
	private int rightTextEnd;
	private int supplementStartX;
	private boolean showText = true;
	private double supplementGap = 1.0;
	private String supplement = "";
	private int supplementType = SUPPLEMENT_NONE;
	/**
	 * The internal code that drawSymbol, encode, drawText and the bearer logic switch on.
	 * applySymbologyType recomputes it on every render, so a value set here only lasts until the
	 * next render.
	 */
	private int symbologyCode = 2; // Code 128 auto
	private int barStartY;
	/**
	 * When text is shown it is the font size minus 4, otherwise 0. Routines pass 0 - textHeight as
	 * the bottom offset so that data bars stop above the text band, while guard bars reach further
	 * down.
	 */
	private int textHeight;
	private int upcSystem = UPC_SYSTEM_0;
	private int spareInt2;
	/**
	 * The wide element width, narrowBarPixels times wideToNarrowRatio rounded. Used for the 'w'
	 * size in drawPattern.
	 */
	private int wideBarPixels = 0;
	private int dataLength;
	private String message;
	/**
	 * True during the first drawSymbol pass. drawElement then only advances the cursor, and the
	 * routines do their one-time data rewrites (check digits, prefixes, padding) only while it is
	 * set, so the painting pass reads the already rewritten data.
	 */
	private boolean measuring;
	/**
	 * The characters that the Code 128 set chooser and the look-ahead helpers scan.
	 * drawCode128Mixed and drawCode128Fnc1 must fill it before they call chooseCodeSet,
	 * findNonPrintable or findLowercase.
	 */
	private char[] codeChars;
	private int[] spareInts = new int[20];
	private int spareInt4;
	private char spareChar;
	private char[] spareChars = new char[3];
	private int spareInt5;
	/**
	 * Turned on by applySymbologyType for the symbologies that reserve room for bearer bars. When
	 * false, shiftForBearer, unshiftForBearer and drawBearerBars do nothing and the reported size
	 * adds no bearer width.
	 */
	private boolean bearerEnabled;
	/**
	 * True: the pattern is drawn by the routines in drawSymbol. False: encode fills a module matrix
	 * that layoutAndDraw draws.
	 */
	private boolean directEncoding;
	private int bearerType;
	/**
	 * True when encode returns several rows whose heights in modules come from bcSet.rowBits.
	 * False means only row 0 of the matrix is painted, at full bar height.
	 */
	private boolean stacked;
	/**
	 * errorLevel and symbolVersion are copied into BarcodeSet.errorLevel and BarcodeSet.format
	 * before encode.
	 */
	private int errorLevel;
	private int symbolVersion;
	/**
	 * bearerUnits and bearerThickness are counted in narrow modules. drawBearerBars resets them to
	 * 40/4 or 30/2 depending on the code.
	 */
	private int bearerUnits = 28;
	private int bearerThickness = 2;
	/**
	 * The symbol width in pixels, taken from cursorX by centerPattern or by the stacked branch.
	 * drawBearerBars sizes the bars from it.
	 */
	private int patternWidth = 0;
	/**
	 * The composite component set by setCompositeData. For composite codes layoutAndDraw pads this
	 * field itself to at least three characters with leading spaces.
	 */
	private String prefix;
	private double spareDouble = 2.0;
	private double borderWidth = 0.0;
	/**
	 * Set from borderWidth when it is non-zero. drawBorder paints a frame of this thickness inside
	 * the render rectangle.
	 */
	private int borderPixels;
	/**
	 * The public SYMBOLOGY_* value. It is 0 until setSymbologyType is called, and
	 * applySymbologyType then matches no branch and keeps Code 128 auto.
	 */
	private int symbologyType;
	
	public Barcode() {
	}
	
	// methods: private
	/**
	 Draw a "rectangular" black or white rectangle element of the bar code symbol
	 in the pixel buffer (the case being that the rectangle
	 may be rotated, so the "x,y" coordinates may not actually
	 appear as horizontal and vertical when rendered on a page).
	 @param widthPixels width of element in pixels
	 @param offsetTopPixels offset from top of bar code
	 @param offsetBottomPixels offset from bottom of bar code
	 @param isBar is this element a bar or space?
	 */
	private void drawElement(int widthPixels, int offsetTopPixels, int offsetBottomPixels, boolean isBar) {
		// All four cases reduce to the same rule: the element spans from offsetTopPixels below the
		// top of the bar area to barHeightPixels + textHeight + offsetBottomPixels. With offsets 0
		// and 0 - textHeight the height is exactly barHeightPixels. Only bars are filled; spaces
		// just move the cursor over the background that layoutAndDraw painted first.
		int x1 = 0;
		int y1 = 0;
		int x2 = 0;
		int y2 = 0;
		
		if (isBar) {
			if (m_Orientation == ORIENTATION_0) {
				x1 = cursorX + m_LeftPixels;
				y1 = barStartY + offsetTopPixels + m_TopPixels;
				x2 = x1 + widthPixels;
				y2 = y1 + barHeightPixels + textHeight
						+ offsetBottomPixels - offsetTopPixels;
			} else if (m_Orientation == ORIENTATION_90) {
				x1 = barStartX + offsetTopPixels + m_LeftPixels;
				// A quarter turn maps the bar axis onto y running upward from the bottom edge, so
				// the first element ends up at the bottom. Example: height 200, cursor 0 and width
				// 3 give y1 = 197.
				y1 = m_HeightPixels - cursorX - widthPixels + m_TopPixels;
				x2 = x1 + barHeightPixels + textHeight + offsetBottomPixels
						- offsetTopPixels;
				y2 = y1 + widthPixels;
			} else if (m_Orientation == ORIENTATION_180) {
				// A half turn mirrors x from the right edge. It also swaps the roles of the
				// offsets, so the top is barStartY - offsetBottomPixels and the text band ends up
				// above the bars.
				x1 = m_WidthPixels - cursorX - widthPixels + m_LeftPixels;
				y1 = barStartY - offsetBottomPixels + m_TopPixels;
				x2 = x1 + widthPixels;
				y2 = y1 + barHeightPixels + textHeight + offsetBottomPixels
						- offsetTopPixels;
			} else if (m_Orientation == ORIENTATION_270) {
				x1 = barStartX - offsetBottomPixels + m_LeftPixels;
				y1 = cursorX + m_TopPixels;
				x2 = x1 + barHeightPixels + textHeight + offsetBottomPixels
						- offsetTopPixels;
				y2 = y1 + widthPixels;
			}
			
			// While measuring, nothing is painted, so the first pass only measures the width.
			if (!measuring) {
				g.setColor(m_BarColor);
				g.fillRect(x1, y1, x2 - x1, y2 - y1);
			}
		}
		// The cursor moves for spaces as well as bars, and in both passes, which is how the
		// measuring pass yields the total width.
		cursorX += widthPixels;
	}
	
	// methods: private
	/**
	 Draw a pattern of black/white element (such as specified for a particular
	 character).
	 @param colorPattern the color pattern (black/white) of the barcode symbol
	 @param sizePattern the relative sizes of adjacent parts of the symbol
	 @param offsetTopPixels offset from top of bar code
	 @param offsetBottomPixels offset from bottom of bar code
	 */
	private void drawPattern(String colorPattern, String sizePattern, int offsetTopPixels, int offsetBottomPixels) {
		boolean isBar;
		char colorChar;
		char sizeChar;
		
		// Element i takes its colour from colorPattern ('b' is a bar, anything else a space) and
		// its width from sizePattern: 'n' narrow, 'w' wide, '1' to '9' that many narrow widths.
		// Example: "bwb" with "112" at 3 px narrow draws a 3 px bar, skips 3 px, then draws a 6 px
		// bar. Any other size character draws nothing and does not move the cursor. sizePattern
		// must be at least as long as colorPattern.
		char[] colorArray = colorPattern.toCharArray();
		char[] sizeArray = sizePattern.toCharArray();
		for (int i = 0; i <= colorPattern.length() - 1; i++) {
			isBar = false;
			colorChar = colorArray[i];
			if (colorChar == 'b') {
				isBar = true;
			}
			
			sizeChar = sizeArray[i];
			if (sizeChar == 'n') {
				drawElement(narrowBarPixels, offsetTopPixels, offsetBottomPixels, isBar);
			} else if (sizeChar == 'w') {
				drawElement(wideBarPixels, offsetTopPixels, offsetBottomPixels, isBar);
			} else if (sizeChar == '1') {
				drawElement(narrowBarPixels, offsetTopPixels, offsetBottomPixels, isBar);
			} else if (sizeChar == '2') {
				drawElement(narrowBarPixels * 2, offsetTopPixels, offsetBottomPixels, isBar);
			} else if (sizeChar == '3') {
				drawElement(narrowBarPixels * 3, offsetTopPixels, offsetBottomPixels, isBar);
			} else if (sizeChar == '4') {
				drawElement(narrowBarPixels * 4, offsetTopPixels, offsetBottomPixels, isBar);
			} else if (sizeChar == '5') {
				drawElement(narrowBarPixels * 5, offsetTopPixels, offsetBottomPixels, isBar);
			} else if (sizeChar == '6') {
				drawElement(narrowBarPixels * 6, offsetTopPixels, offsetBottomPixels, isBar);
			} else if (sizeChar == '7') {
				drawElement(narrowBarPixels * 7, offsetTopPixels, offsetBottomPixels, isBar);
			} else if (sizeChar == '8') {
				drawElement(narrowBarPixels * 8, offsetTopPixels, offsetBottomPixels, isBar);
			} else if (sizeChar == '9') {
				drawElement(narrowBarPixels * 9, offsetTopPixels, offsetBottomPixels, isBar);
			}
		}
	}

	public void getActualSize(int[] dims) {
		getActualSizeAbs(dims, 1);
	}
	
	public void render(Graphics g, int left, int top) {
		renderAbs(g, left, top, 1);
	}
	
	public void saveAsImage(String filename, String formatName) {
		saveAsImageAbs(filename, formatName, 1);
	}
	
	public byte[] exportImageStream(String formatName) throws IOException {
		return exportImageStreamAbs(formatName, 1);
	}
	
	// methods: public
	public void setCodeOne(short symbolVer) {
		// Versions 1 to 10 are kept; anything else becomes 1. setMicroQRCode, by contrast, leaves
		// the old value when its input is out of range.
		if (symbolVer >= 1 && symbolVer <= 10) {
			symbolVersion = symbolVer;
		} else {
			symbolVersion = 1;
		}
	}
	
	// methods: public
	public void setMicroPDF417(short symbolVer) {
		if (symbolVer >= 1 && symbolVer <= 4) {
			symbolVersion = symbolVer;
		} else {
			symbolVersion = 1;
		}
	}
	
	// methods: public
	public void setMicroQRCode(short symbolVer, short errLevel) {
		// Both arguments are checked separately, so a valid error level is stored even when the
		// version is rejected.
		if (errLevel >= 1 && errLevel <= 3) {
			errorLevel = errLevel;
		}
		if (symbolVer >= 1 && symbolVer <= 4) {
			symbolVersion = symbolVer;
		}
	}
	
	// methods: public
	public void setCodaBar(char start, char stop) {
		// Characters other than 'A' to 'D' are ignored and the previous start or stop character
		// stays.
		if (start >= 'A' && start <= 'D') {
			codabarStart = start;
		}
		if (stop >= 'A' && stop <= 'D') {
			codabarStop = stop;
		}
	}
	
	// methods: public
	public void setUPCESystem(short system) {
		if (system >= UPC_SYSTEM_0 && system <= UPC_SYSTEM_1) {
			upcSystem = system;
		}
	}
	
	// methods: public
	public short getBearerBar() {
		// Returns the last stored type. applySymbologyType forces BOX for ITF-14, HORIZONTAL for
		// Code 16K and Code 49, and NONE for several postal types, so after a render this can
		// differ from the value passed to setBearerBar.
		return (short) bearerType;
	}
	
	// methods: public
	public double getBarHeight() {
		return barHeight;
	}
	
	// methods: public
	public void setBarHeight(double barHeight) {
		// Zero and negative heights are ignored and keep the previous height.
		if (barHeight > 0) {
			this.barHeight = barHeight;
		}
	}
	
	// methods: public
	public void setBearerBar(short bearerBarType) {
		if (bearerBarType >= BEARER_BAR_NONE && bearerBarType <= BEARER_BAR_BOX) {
			bearerType = bearerBarType;
		}
	}
	
	// methods: public
	public boolean getCheckDigit() {
		return checkDigit;
	}
	
	// methods: public
	public void setCheckDigit(boolean calculateCheckDigit) {
		checkDigit = calculateCheckDigit;
	}
	
	// methods: public
	public boolean getCheckDigitToText() {
		return checkDigitToText;
	}
	
	// methods: public
	public void setCheckDigitToText(boolean showCheckDigitOnText) {
		checkDigitToText = showCheckDigitOnText;
	}
	
	// methods: public
	public String getData() {
		return data;
	}
	
	// methods: public
	public void setData(String text) {
		data = text;
	}
	
	// methods: public
	public double getNarrowBarWidth() {
		return narrowBarWidth;
	}
	
	// methods: public
	public void setNarrowBarWidth(double newWidth) {
		if (newWidth > 0) {
			narrowBarWidth = newWidth;
		}
	}
	
	// methods: public
	public double getBorderWidth() {
		return (float) borderWidth;
	}
	
	// methods: public
	public void setBorderWidth(double newWidth) {
		// Values of zero or below are ignored and keep the previous width.
		if (newWidth > 0) {
			borderWidth = newWidth;
		}
	}
	
	// methods: public
	public boolean getShowText() {
		return showText;
	}
	
	// methods: public
	public void setShowText(boolean show) {
		showText = show;
	}
	
	// methods: public
	public int getSupplementType() {
		return supplementType;
	}
	
	// methods: public
	public void setSupplementType(short type) {
		// Only 0 to 2 are stored; other values are ignored.
		if (type >= SUPPLEMENT_NONE && type <= SUPPLEMENT_5) {
			supplementType = type;
		}
	}
	
	// methods: public
	public double getSupplementGap() {
		return supplementGap;
	}
	
	// methods: public
	public void setSupplementGap(double gap) {
		// Zero is allowed, which puts the supplement directly after the end guard.
		if (gap >= 0) {
			supplementGap = gap;
		}
	}
	
	// methods: public
	public Font getTextFont() {
		return this.m_Font;
	}
	
	// methods: public
	public void setTextFont(Font font) {
		// m_SmallFont is derived here, one point smaller. drawText uses it for the digits printed
		// outside the guards of EAN-13, UPC-A and UPC-E. A null font is ignored.
		if (font != null) {
			this.m_Font = font;
			this.m_SmallFont = new Font(this.m_Font.getFontName(),
					this.m_Font.getStyle(), this.m_Font.getSize() - 1);
		}
	}
	
	// methods: public
	public short getSymbologyType() {
		return (short) symbologyType;
	}
	
	// methods: public
	public void setSymbologyType(short type) {
		// Values outside 1 to 91 are ignored, and the stored type stays unchanged.
		if (type >= SYMBOLOGY_CHANNEL_CODE && type <= SYMBOLOGY_MICRO_QRCODE) {
			symbologyType = type;
		}
	}
	
	// methods: public
	public String getSupplement() {
		return supplement;
	}
	
	// methods: public
	public void setSupplement(String text) {
		// Stored as given. applySymbologyType and prepareData later keep only its digits and pad
		// it to 2 or 5.
		supplement = text;
	}
	
	// methods: public
	public void setCompositeData(String text) {
		// The 2D component of the GS1 DataBar composites, AIs in square brackets: "[10]ABC123".
		prefix = text;
	}
	
	// methods: public
	public double getWide2NarrowRatio() {
		return wideToNarrowRatio;
	}

	// methods: public
	public void setWide2NarrowRatio(double ratio) {
		// Ratios below 2.0 are ignored.
		if (ratio >= 2.0) {
			wideToNarrowRatio = ratio;
		}
	}
	
	int alphanumValue(char ch) {
		// Maps '0'-'9' to 0-9 and 'A'-'Z' to 10-35. Anything else counts as 0. Example: 'C' gives
		// 12.
		if (ch >= '0' && ch <= '9') {
			return ch - '0';
		}
		if (ch >= 'A' && ch <= 'Z') {
			return 10 + (ch - 'A');
		}
		return 0;
	}
	
	char checkCharacter(char[] inputBuffer) {
		BarcodeEncoderBase util = new BarcodeEncoderBase();
		// Splits each value into high = v / 6 and low = v % 6. A digit of 5 counts as 0 and any
		// other digit d as d + 1, and each column is summed separately. Each sum is taken mod 6
		// with 0 turned into 6, and (m1 - 1) * 6 + (m2 - 1) maps back to a character. Example
		// "A1": A = 10 gives x 2, y 5; '1' gives x 1, y 2; sums 3 and 7 give 2 * 6 + 0 = 12, which
		// is 'C'. Characters outside 0-9 and A-Z are skipped.
		int sum1 = 0;
		int sum2 = 0;
		int length = util.strlen(inputBuffer);
		for (int i = 0; i < length; i++) {
			char ch = inputBuffer[i];
			if ((ch >= '0' && ch <= '9') || (ch >= 'A' && ch <= 'Z')) {
				int high = alphanumValue(ch) / 6;
				int x;
				if (high >= 5) {
					x = 0;
				} else {
					x = high + 1;
				}
				sum1 += x;
				int low = alphanumValue(ch) - high * 6;
				int y;
				if (low >= 5) {
					y = 0;
				} else {
					y = low + 1;
				}
				sum2 += y;
			}
		}
		int modulo1 = sum1 % 6;
		if (modulo1 == 0) {
			modulo1 = 6;
		}
		int modulo2 = sum2 % 6;
		if (modulo2 == 0) {
			modulo2 = 6;
		}
		int value = (modulo1 - 1) * 6 + modulo2 - 1;
		if (value < 10) {
			return (char) (value + '0');
		}
		return (char) ((value - 10) + 'A');
	}
	
	void swapParentheses(byte[] buffer) {
		BarcodeEncoderBase util = new BarcodeEncoderBase();
		int length = util.ustrlen(buffer);
		// Rewrites round brackets to square ones in place. The loop bound comes from util.ustrlen,
		// so it covers the zero-terminated content only.
		for (int i = 0; i < length; i++) {
			if (buffer[i] == '(') {
				buffer[i] = '[';
			} else if (buffer[i] == ')') {
				buffer[i] = ']';
			}
		}
	}
	
	void swapParenthesesChars(char[] buffer) {
		BarcodeEncoderBase util = new BarcodeEncoderBase();
		int length = util.strlen(buffer);
		for (int i = 0; i < length; i++) {
			if (buffer[i] == '(') {
				buffer[i] = '[';
			} else if (buffer[i] == ')') {
				buffer[i] = ']';
			}
		}
	}
	
	/**
	 Measures the symbol first, then paints background, bars, text,
	 bearer bars and border.
	 */
	@Override
	protected void layoutAndDraw() {
		// When OneDOK is false the method returns before anything is painted or measured.
		if (!this.OneDOK) {
			return;
		}
		
		// applySymbologyType and the drawing routines overwrite data. This copy is put back on
		// every exit path so that getData returns what the caller set.
		String originalData = data;
		data.toCharArray();
		
		// Runs on every render and maps the public SYMBOLOGY_* value to the internal symbologyCode
		// that drawSymbol, encode and drawText switch on.
		applySymbologyType(symbologyType);
		
		double floatval;
		if (barHeight != 0) {
			// Lengths are in centimetres and are converted with m_ResX / 2.54, rounding up
			// only when the fraction is strictly above 0.5. With the defaults, 1.5 * 96 / 2.54 =
			// 56.69 gives 57 px.
			floatval = ((float) barHeight * m_ResX) / 2.54;
			barHeightPixels = (int) floatval;
			if (floatval - barHeightPixels > 0.5) {
				barHeightPixels++;
			}
		}
		if (narrowBarWidth != 0) {
			// Same rounding as for the bar height. The defaults give 96 * 0.07 / 2.54 = 2.65,
			// which becomes 3 px.
			floatval = (float) m_ResX * (float) narrowBarWidth / 2.54;
			narrowBarPixels = (int) floatval;
			if (floatval - narrowBarPixels > 0.5) {
				narrowBarPixels++;
			}
		}
		if (borderWidth != 0) {
			// When borderWidth is 0 this block is skipped, and borderPixels keeps whatever value
			// it held before.
			floatval = (float) (m_ResX * borderWidth) / 2.54;
			borderPixels = (int) floatval;
			if (floatval - borderPixels > 0.5) {
				borderPixels++;
			}
		}
		
		// Rounded with the same above-half rule. A 3 px narrow bar and ratio 2.0 give 6 px.
		floatval = (float) narrowBarPixels * wideToNarrowRatio;
		wideBarPixels = (int) floatval;
		if (floatval - wideBarPixels > 0.5) {
			wideBarPixels++;
		}
		
		// The narrow width is floored at 1 px. The wide width is then recomputed from it,
		// truncated: narrow 0 becomes 1, and with ratio 2.5 the wide bar becomes 2.
		if (narrowBarPixels <= 0) {
			narrowBarPixels = 1;
		}
		if (wideBarPixels <= 1) {
			wideBarPixels = (int) (narrowBarPixels * wideToNarrowRatio);
		}
		
		int bearerWidth;
		// This extra width only goes into the size reported in size-only mode. Codes 12, 48, 61,
		// 40, 41 and 42 use 40 narrow modules, the same set that drawBearerBars gives 40 units;
		// all others use 30.
		if (!bearerEnabled) {
			bearerWidth = 0;
		} else if ((symbologyCode == 12)
				|| (symbologyCode == 48)
				|| (symbologyCode == 61)
				|| (symbologyCode == 40)
				|| (symbologyCode == 41)
				|| (symbologyCode == 42)) {
			bearerWidth = 40 * narrowBarPixels;
		} else {
			bearerWidth = 30 * narrowBarPixels;
		}
		
		// On failure the data is restored and the message is painted centred in the area instead
		// of a symbol.
		if (!prepareData()) {
			data = originalData;
			int x = fm.stringWidth(message);
			x = (m_WidthPixels - x) / 2 + m_LeftPixels;
			int y = (m_HeightPixels - m_Font.getSize()) / 2 + m_TopPixels;
			
			g.setColor(m_BarColor);
			g.setFont(m_Font);
			
			g.drawString(message, x, y);

			return;
		}
		
		// This writes the showText field itself, so the text stays off in later renders until
		// setShowText(true) is called.
		if ((symbologyCode == 78) || (symbologyCode == 79)
				|| (symbologyCode == 80) || (symbologyCode == 126)
				|| (symbologyCode == 81)) {
			showText = false; // these don't show text
		}
		
		spareInt6 = m_Font.getSize() - 4;
		
//		 first we draw everything in measuring mode, so we can see how big the
//		 bar code is going to be
		if (showText) {
			textHeight = m_Font.getSize() - 4;
		} else {
			textHeight = 0;
		}
		// Measuring starts with the bar origin at 0 so that cursorX ends at the symbol width.
		measuring = true;
		barStartY = 0;
		barStartX = 0;
		displayText = "";
		
		BarcodeEncoderBase util = new BarcodeEncoderBase();
		// The direct path runs drawSymbol twice. The first call measures; the second paints at the
		// centred position, reading the data the first call rewrote. Nothing may reset data
		// between the two calls.
		if (directEncoding) {
			measuring = true;
			
			displayText = "";
			cursorX = 0;
			// Snapshot of the filtered data before either pass. It is written back into data after
			// painting, before the final restore to originalData.
			char[] encodedData = data.toCharArray();
			drawSymbol();
			
			// The cursor is still at 0 when drawSymbol has no case for symbologyCode or drew no
			// elements. The symbol is then reported as 0 x 0.
			if (cursorX == 0) { // nothing was drawn in measurement mode
				this.m_RealWidth = 0;
				this.m_RealHeight = 0;
				data = originalData;
				return;
			}
			
			// cursorX still holds the measured width here, which centerPattern needs. resetCursor
			// must come after it.
			centerPattern();
			
			if (m_GetSizeOnly) {
				// Size-only mode reports the width with a 1.28 factor plus the bearer allowance,
				// and the height as the bars plus 5.2 text heights. Example: a 200 px symbol with
				// no bearer reports 256.
				this.m_RealWidth = (int) (1.28 * cursorX) + bearerWidth;
				this.m_RealHeight = barHeightPixels + (int) (5.2 * textHeight);
				
				data = originalData;
				return;
			}
			
			// drawText positions its strings from these two margins.
			virtual_TopMargain = (m_HeightPixels - barHeightPixels - textHeight) / 2;
			virtual_LeftMargain = (m_WidthPixels - cursorX) / 2;
			
			measuring = false;
			// Puts the cursor at barStartX (or barStartY when turned a quarter) so the painting
			// pass starts at the centred origin.
			resetCursor();
			
			// Only bars are painted; spaces leave this background showing. The fill must come
			// before the second drawSymbol.
			g.setColor(m_BackColor);
			g.fillRect(m_LeftPixels, m_TopPixels, m_WidthPixels, m_HeightPixels);
			
			drawSymbol();
			
			// Routines that set no text of their own show the data as rewritten by the measuring
			// pass.
			if (displayText.length() == 0) {
				displayText = data;
			}
			data = util.ConvertToString(encodedData);
		} else { // indirect encoding; need to use intermediate buffers
			// The BarcodeSet carries the symbology, error level and format into encode. On return,
			// layoutAndDraw reads columns, rows, rowBits, errorMessage and displayText from it.
			BarcodeSet bcSet = new BarcodeSet();

			bcSet.symbology = symbologyCode;
			bcSet.errorLevel = this.errorLevel;
			bcSet.format = this.symbolVersion;
			
			// Zero-terminated input for encode. A fresh array starts all zero, so any string
			// shorter than 5000 bytes ends with a terminator.
			byte[] raw = new byte[5000];
			
			if ((bcSet.symbology == 98) || (bcSet.symbology == 99)
					|| (bcSet.symbology == 103) || (bcSet.symbology == 104)
					|| (bcSet.symbology == 100) || (bcSet.symbology == 105)) {
				// composite symbologies: the prefix goes into the raw buffer
				if (prefix == null) {
					prefix = "   ";
				} else {
					int prefixLength = prefix.length();
					if (prefixLength == 0) {
						prefix = "   ";
					} else if (prefixLength == 1) {
						prefix = "  " + prefix;
					} else if (prefixLength == 2) {
						prefix = " " + prefix;
					}
				}
				char[] cPrefix = prefix.toCharArray();
				for (int i = 0; i < cPrefix.length; i++) {
					raw[i] = (byte) cPrefix[i];
				}
				// raw is zero-terminated right after the prefix. The data itself goes to bcSet.textBuffer.
				raw[cPrefix.length] = 0;
				util.strcpy(bcSet.textBuffer, data);
			} else {
				// Non-composite codes pass data as bytes in raw and leave the text buffer empty.
				util.ustrcpy(raw, util.ConvertCharToByte(data.toCharArray()));
				util.strcpy(bcSet.textBuffer, "");
			}
			
			// Code 152 comes from SYMBOLOGY_SINGAPORE_POSTAL_CODE. Its check character is written
			// over the terminator and a new terminator follows, so "A1" becomes "A1C".
			if (bcSet.symbology == 152) { // append check character
				char checkChar = checkCharacter(util.ConvertByteToChar(raw));
				int i = util.ustrlen(raw);
				raw[i] = (byte) checkChar;
				raw[i + 1] = 0;
			} else if ((bcSet.symbology == 92) || (bcSet.symbology == 95)) {
				swapParentheses(raw);
			} else if ((bcSet.symbology == 100) || (bcSet.symbology == 105)) {
				swapParenthesesChars(bcSet.textBuffer);
			}
			// A non-zero result counts as failure. Only the two exact messages get specific
			// wording; any other status shows "Wrong format string". The message is painted unless
			// only the size was asked for, and the size is reported as 0 x 0.
			if (encode(bcSet, raw) != 0) {
				String status = util.ConvertToString(bcSet.errorMessage);
				String errorText;
				if (status.compareTo("Wrong characters") == 0) {
					errorText = "Invalid characters in string";
				} else if (status.compareTo("too many characters") == 0) {
					errorText = "Too many characters in string";
				} else {
					errorText = "Wrong format string";
				}
				if (!m_GetSizeOnly) {
					g.setColor(m_BackColor);
					g.fillRect(m_LeftPixels, m_TopPixels, m_WidthPixels, m_HeightPixels);
					
					g2 = (Graphics2D) g; // DisplayText draws on g2
					DisplayText(0, m_WidthPixels, m_HeightPixels / 2,
							errorText, false, false);
				}
				
				this.m_RealWidth = 0;
				this.m_RealHeight = 0;
				data = originalData;
				return;
			}
			
			// For code 90 the first entry of bcSet.rowBits, which the stacked loop reads as the height
			// in modules of row 0, is forced to 13.
			if (bcSet.symbology == 90) {
				bcSet.rowBits[0] = 13;
			}
			int totalRowModules = 0;
			// bcSet.columns is the module count per row and bcSet.rowBits[0..l-1] the row heights in modules.
			// totalRowModules is their sum.
			int columns = bcSet.columns;
			for (int i = 0; i < bcSet.rows; i++) {
				totalRowModules += bcSet.rowBits[i];
			}
			// No measuring pass is needed here: the width is the module count times the narrow
			// width. Example: 50 columns at 3 px give 150 px.
			cursorX = columns * narrowBarPixels;
			// A matrix with no columns, or a stacked one with no row height, is reported as 0 x 0
			// and not painted.
			if ((columns == 0) || (stacked && (totalRowModules == 0))) {
				this.m_RealWidth = 0;
				this.m_RealHeight = 0;
				data = originalData;
				return;
			}
			
			// Same placement as centerPattern, but the bar height is first replaced by the total
			// row height. Example: rowBits 2 and 3 at 3 px give 15 px.
			if (stacked) {
				shiftForBearer();
				
				if (m_Orientation == ORIENTATION_0 || m_Orientation == ORIENTATION_180) {
					barHeightPixels = totalRowModules * narrowBarPixels;
					barStartY = (m_HeightPixels - barHeightPixels - textHeight) / 2;
					unshiftForBearer();
					barStartX = (m_WidthPixels - cursorX) / 2;
				} else {
					barHeightPixels = totalRowModules * narrowBarPixels;
					barStartX = (m_WidthPixels - barHeightPixels - textHeight) / 2;
					unshiftForBearer();
					barStartY = (m_HeightPixels - cursorX) / 2;
				}
				
				patternWidth = cursorX;
			} else {
				centerPattern();
			}
			
			if (m_GetSizeOnly) {
				// Unlike the direct path, the width is reported without the 1.28 factor.
				this.m_RealWidth = cursorX + bearerWidth;
				this.m_RealHeight = barHeightPixels + (int) (5.2 * textHeight);
				
				data = originalData;
				return;
			}
			
			// Only bars are filled later, so the background has to be painted before the rows.
			g.setColor(m_BackColor);
			g.fillRect(m_LeftPixels, m_TopPixels, m_WidthPixels,
					m_HeightPixels);
			
			measuring = false;
			if (stacked) {
				// For each row the top offset is the height of the rows above it, and the bottom
				// offset shortens the element to the row's own height. Example: rowBits {2, 3}, 3
				// px, no text: row 0 spans 0 to 6 px and row 1 spans 6 to 15 px.
				int rowOffset = 0;
				for (int row = 0; row < bcSet.rows; row++) {
					int rowModules = bcSet.rowBits[row];
					resetCursor();
					
//					 draw individual row
					int startRow = rowOffset * narrowBarPixels;
					int endRow = 0 - textHeight - (totalRowModules - rowOffset - rowModules) * narrowBarPixels;
					int runModules = 1;
					boolean currentColorIsBlack = false;
					
					// The colour of the first module seeds the run that the loop below extends.
					if (util.module_is_set(bcSet, row, 0) == 1) {
						currentColorIsBlack = true;
					}
					// Runs of equal modules are merged into one element; runModules counts
					// modules, not pixels.
					for (int j = 1; j < columns; j++) {
						if (currentColorIsBlack
								&& (util.module_is_set(bcSet, row, j) == 1)) {
							runModules++; // another black, OK
						} else if (!currentColorIsBlack
								&& (util.module_is_set(bcSet, row, j) == 0)) {
							runModules++; // another white, OK
						} else {
							drawElement(runModules * narrowBarPixels,
									startRow, endRow, currentColorIsBlack);
							if (currentColorIsBlack) {
								currentColorIsBlack = false;
							} else {
								currentColorIsBlack = true;
							}
							runModules = 1;
						}
					}
//					 must draw the last element
					drawElement(runModules * narrowBarPixels, startRow,
							endRow, currentColorIsBlack);
					// Advances by this row's height in modules so the next row starts below it.
					rowOffset += rowModules;
				}
			} else {
				// Single-row symbols paint row 0 at the full bar height. Example: modules 1,1,0,1
				// become a 2-module bar, a 1-module space and a 1-module bar.
				resetCursor();
				int runModules = 1;
				boolean currentColorIsBlack = false;
				
				if (util.module_is_set(bcSet, 0, 0) == 1) {
					currentColorIsBlack = true;
				}
				for (int j = 1; j < columns; j++) {
					if (currentColorIsBlack
							&& (util.module_is_set(bcSet, 0, j) == 1)) {
						runModules++; // another black, OK
					} else if (!currentColorIsBlack
							&& (util.module_is_set(bcSet, 0, j) == 0)) {
						runModules++; // another white, OK
					} else {
						drawElement(runModules * narrowBarPixels,
								0, 0 - textHeight,
								currentColorIsBlack);
						if (currentColorIsBlack) {
							currentColorIsBlack = false;
						} else {
							currentColorIsBlack = true;
						}
						runModules = 1;
					}
				}
				
//				 must handle final element
				drawElement(runModules * narrowBarPixels,
						0, 0 - textHeight,
						currentColorIsBlack);
			}
			
			// Text produced by the encoder replaces the default text.
			if (bcSet.displayText != null) {
				displayText = util.ConvertToString(bcSet.displayText);
			}
			
//			 setting up virtual values, so the math works for doing "drawText"
			virtual_TopMargain = (m_HeightPixels - barHeightPixels - textHeight) / 2;
			virtual_LeftMargain = m_HeightPixels - cursorX;
		}
		
		// Restored before drawText, so its fallback to data shows the caller's original value.
		data = originalData;
		
		// the text is drawn with a rotated transform so it follows the orientation
		g2 = (Graphics2D) g;
		AffineTransform prevTransform = g2.getTransform();
		
		if (m_Orientation > 0) {
			g2.translate(m_LeftPixels + m_WidthPixels / 2, m_TopPixels
							+ m_HeightPixels / 2);
			if (m_Orientation == ORIENTATION_90) {
				g2.rotate(Math.PI / 2);
			} else if (m_Orientation == ORIENTATION_180) {
				g2.rotate(Math.PI);
			} else if (m_Orientation == ORIENTATION_270) {
				g2.rotate(Math.PI * 3 / 2);
			}
		}
		
		drawText();
		
		if (m_Orientation > 0) {
			g2.setTransform(prevTransform);
		}
		
		// Bearer bars and the border are painted last, on top of the bars and the text.
		drawBearerBars();
		drawBorder();
		data = originalData;
	}
	
	void drawBearerBars() {
		if (!bearerEnabled) {
			return;
		}
		// bearerEnabled comes from the symbology and bearerType from the caller or from
		// applySymbologyType; both must allow the bars.
		if (bearerType == BEARER_BAR_NONE) {
			return;
		}
		
		// The same set of codes as in layoutAndDraw's bearer width gets 4-module-thick bars and a
		// 40-module overhang; all others get 2 and 30.
		if ((symbologyCode == 12)
				|| (symbologyCode == 48)
				|| (symbologyCode == 61)
				|| (symbologyCode == 40)
				|| (symbologyCode == 41)
				|| (symbologyCode == 42)) {
			bearerThickness = 4;
			bearerUnits = 40;
		} else {
			bearerThickness = 2;
			bearerUnits = 30;
		}
		
		int barLeft;
		// The bars start half the overhang before the symbol. Example: 3 px modules and 30 units
		// start 45 px before barStartX, and each bar is patternWidth + 90 px long.
		if (m_Orientation == ORIENTATION_0 || m_Orientation == ORIENTATION_180) {
			barLeft = barStartX - (bearerUnits / 2) * narrowBarPixels;
		} else {
			barLeft = barStartY - (bearerUnits / 2) * narrowBarPixels;
		}
		
		cursorX = barLeft;
		// With top offset 0, this bottom offset leaves a height of bearerThickness narrow modules
		// at the top of the bar area. Example: thickness 2 at 3 px gives a 6 px bar.
		int topBarBottom = 0 - (barHeightPixels - bearerThickness * narrowBarPixels)
				- textHeight;
		drawElement(patternWidth + bearerUnits * narrowBarPixels, // width
				0, // rect top
				topBarBottom, // rect bottom
				true);
		
		cursorX = barLeft;
		// The same thickness at the bottom: the top offset starts that many pixels above the end
		// of the bars, and the bottom offset stops above the text band.
		int bottomBarTop = barHeightPixels - bearerThickness * narrowBarPixels;
		drawElement(patternWidth + bearerUnits * narrowBarPixels, // width
				bottomBarTop, // rect top
				0 - textHeight, // rect bottom
				true);
		
		// The sides are one thickness wide and fill the gap between the two bars, barHeightPixels
		// minus two thicknesses tall.
		if (bearerType == BEARER_BAR_BOX) { // do the sides
			cursorX = barLeft; // left side
			drawElement(bearerThickness * narrowBarPixels,
					bearerThickness * narrowBarPixels, 0
							- bearerThickness * narrowBarPixels - textHeight, true);
			// The right side is placed so that its outer edge meets the end of the horizontal
			// bars.
			cursorX = barLeft + patternWidth + (bearerUnits - bearerThickness)
					* narrowBarPixels; // right side
			drawElement(bearerThickness * narrowBarPixels,
					bearerThickness * narrowBarPixels, 0
							- bearerThickness * narrowBarPixels - textHeight, true);
		}
	}
	
	void drawBorder() {
		// A zero border draws nothing. A border of half the width or height or more would cover
		// the whole area, so it is skipped too.
		if (borderPixels == 0) {
			return;
		}
		
		if ((borderPixels >= m_WidthPixels / 2)
				|| (borderPixels >= m_HeightPixels / 2)) {
			return;
		}
		
		int x1;
		int y1;
		int x2;
		int y2;
		// Top and bottom strips run the full width. The side strips span only between them, so
		// corners are not painted twice. Example: a 200 x 100 area with 5 px gives two 200 x 5
		// strips and two 5 x 90 strips.
		x1 = m_LeftPixels;
		y1 = m_TopPixels;
		x2 = x1 + m_WidthPixels;
		y2 = m_TopPixels + borderPixels;
		// fill in the top part of border
		g.setColor(m_BarColor);
		g.fillRect(x1, y1, x2 - x1, y2 - y1);
		
		x1 = m_LeftPixels;
		y1 = m_TopPixels + m_HeightPixels - borderPixels;
		x2 = x1 + m_WidthPixels;
		y2 = m_TopPixels + m_HeightPixels;
		// fill in bottom part of border
		g.fillRect(x1, y1, x2 - x1, y2 - y1);
		
		x1 = m_LeftPixels;
		y1 = m_TopPixels + borderPixels;
		x2 = x1 + borderPixels;
		y2 = m_TopPixels + m_HeightPixels - borderPixels;
		// fill in left part of border
		g.fillRect(x1, y1, x2 - x1, y2 - y1);
		
		x1 = m_LeftPixels + m_WidthPixels - borderPixels;
		y1 = m_TopPixels + borderPixels;
		x2 = x1 + borderPixels;
		y2 = m_TopPixels + m_HeightPixels - borderPixels;
		// fill in right part of border
		g.fillRect(x1, y1, x2 - x1, y2 - y1);
	}
	
	@Override
	protected void drawSymbol() {
		// The cursor starts at the bar origin, which is 0 while measuring. When turned a quarter,
		// the bar axis runs along y, so it starts at barStartY.
		if ((m_Orientation == ORIENTATION_0) || (m_Orientation == ORIENTATION_180)) {
			cursorX = barStartX;
		} else {
			cursorX = barStartY;
		}
		// Cleared so that drawText falls back to the final cursor unless an EAN/UPC routine
		// records the end guard.
		textRightX = 0;
		
		// Several codes share a routine. Codes 3, 4 and 5 all go to drawCode128, which picks set
		// A, B or C from symbologyCode. Code 66 goes to drawEan8, which adds the Velocity
		// formatting. Codes 14 and 15 use the plain EAN entry points.
		switch (symbologyCode) {
			case 0:
				drawCodabar();
				break;
			case 1:
				drawCode11();
				break;
			case 2:
				drawCode128Mixed();
				break;
			case 3:
				drawCode128();
				break;
			case 4:
				drawCode128();
				break;
			case 5:
				drawCode128();
				break;
			case 6:
				drawCode39();
				break;
			case 7:
				drawCode39Extended();
				break;
			case 8:
				drawCode93();
				break;
			case 9:
				drawCode128Fnc1();
				break;
			case 10:
				drawEan13();
				break;
			case 11:
				drawEan8();
				break;
			case 12:
				drawInterleaved2of5();
				break;
			case 13:
				drawIsbn();
				break;
			case 14:
				drawEan13Plain();
				break;
			case 15:
				drawEan8Plain();
				break;
			case 16:
				drawMatrix2of5();
				break;
			case 17:
				drawMsiPlessey();
				break;
			case 18:
				drawPlanetCode();
				break;
			case 19:
				drawPostnetCode();
				break;
			case 20:
				drawSscc18();
				break;
			case 21:
				drawScc14();
				break;
			case 22:
				drawUpcA();
				break;
			case 23:
				drawUpcE();
				break;
			case 29:
				drawMod11A();
				break;
			case 30:
				drawMod11B();
				break;
			case 31:
				drawItalyPostal2of5();
				break;
			case 32:
				drawMod11C();
				break;
			case 33:
				drawDottedNumber();
				break;
			case 55:
				drawIssn();
				break;
			case 56:
				drawIsmn();
				break;
			case 60:
				drawEsn();
				break;
			case 61:
				drawOptical();
				break;
			case 63:
				drawPrefix402();
				break;
			case 64:
				drawPrefix9012K();
				break;
			case 66:
				drawEan8();
				break;
			case 154:
				drawSackLabel();
				break;
			case 155:
				drawTrayLabel();
				break;
			case 156:
				drawHorizontalBars();
				break;
			// Codes without a case draw nothing, which layoutAndDraw reports as a 0 x 0 symbol.
			default:
				break;
		}
	}
	
	char mod43Check(char[] buffer) {
		BarcodeEncoderBase util = new BarcodeEncoderBase();
		int len = util.strlen(buffer);
		// Each character's CODE_39 table index is its value, except that indices from 40 up drop
		// by one to step over the '*' entry at 39. The sum mod 43 is mapped back the same way.
		// Callers pass data already filtered by filterAlphanumeric, so every lookup finds an
		// entry.
		int sum = 0;
		char[] entry = new char[10];
		char[] single = new char[5];
		
		for (int i = 0; i < len; i++) {
			single[0] = buffer[i];
			single[1] = '\0';
			int index = findInTable(6, util.ConvertToString(single));
			if (index >= 40) {
				sum = sum + index - 1;
			} else {
				sum += index;
			}
		}
		int mod = sum % 43;
		if (mod < 39) {
			util.strcpy(entry, PatternTables.CODE_39[mod][0]);
		} else {
			util.strcpy(entry, PatternTables.CODE_39[mod + 1][0]);
		}
		return entry[0];
	}
	
	String appendMod43(String buffer) {
		return buffer + mod43Check(buffer.toCharArray());
	}
	
	void applySymbologyType(int type) {
		// by default Code 128 auto applies if an invalid type is specified
		symbologyCode = 2;
		stacked = false;
		bearerEnabled = false;
		directEncoding = true;
		BarcodeEncoderBase util = new BarcodeEncoderBase();
		if (type == SYMBOLOGY_CHANNEL_CODE) {
			symbologyCode = 44;
			stacked = false;
			bearerEnabled = false;
			directEncoding = false;
			// Besides choosing the code, each branch rewrites data, and for some types supplement,
			// in place. layoutAndDraw restores data afterwards but not supplement.
			data = filterDigits(data);
		} else if (type == SYMBOLOGY_CODABAR) {
			symbologyCode = 0;
			stacked = false;
			bearerEnabled = false;
			directEncoding = true;
			data = filterDigits(data);
		} else if (type == SYMBOLOGY_CODE_11) {
			symbologyCode = 1;
			stacked = false;
			bearerEnabled = false;
			directEncoding = true;
			data = filterDigits(data);
		} else if (type == SYMBOLOGY_CODE_128) {
			symbologyCode = 2;
			stacked = false;
			bearerEnabled = false;
			directEncoding = true;
		} else if (type == SYMBOLOGY_CODE_128_SET_A) {
			symbologyCode = 3;
			stacked = false;
			bearerEnabled = false;
			directEncoding = true;
		} else if (type == SYMBOLOGY_CODE_128_SET_B) {
			symbologyCode = 4;
			stacked = false;
			bearerEnabled = false;
			directEncoding = true;
		} else if (type == SYMBOLOGY_CODE_128_SET_C) {
			symbologyCode = 5;
			stacked = false;
			bearerEnabled = false;
			directEncoding = true;
		} else if (type == SYMBOLOGY_CODE_32_OR_ITALIAN_PHARMACODE) {
			symbologyCode = 43;
			stacked = false;
			bearerEnabled = false;
			directEncoding = false;
			data = filterDigits(data);
			// Code 32 keeps only digits and forces exactly 8. Example: "12345" becomes "00012345".
			data = fixLength(data, 8);
		} else if (type == SYMBOLOGY_CODE_39) {
			symbologyCode = 6;
			stacked = false;
			bearerEnabled = false;
			directEncoding = true;
			data = filterAlphanumeric(data);
		} else if (type == SYMBOLOGY_CODE_39_EXTENDED) {
			symbologyCode = 7;
			stacked = false;
			bearerEnabled = false;
			directEncoding = true;
		} else if (type == SYMBOLOGY_CODE_93) {
			symbologyCode = 8;
			stacked = false;
			bearerEnabled = false;
			directEncoding = true;
		} else if (type == SYMBOLOGY_DATA_LOGIC_2_5) {
			symbologyCode = 41;
			stacked = false;
			bearerEnabled = true;
			directEncoding = false;
			data = filterDigits(data);
		} else if (type == SYMBOLOGY_EAN128_UCC_GS1_128) {
			symbologyCode = 9;
			stacked = false;
			bearerEnabled = false;
			directEncoding = true;
		} else if (type == SYMBOLOGY_EAN_13) {
			symbologyCode = 10;
			stacked = false;
			bearerEnabled = false;
			directEncoding = true;
			data = filterDigits(data);
			data = fixLength(data, 12);
			// An add-on of one or two digits is padded to 2, and one of three or more is padded or
			// cut to 5. Example: "7" becomes "07" and "123" becomes "00123". prepareData may
			// override this with the explicit supplement type.
			if (supplement.length() > 0) {
				supplement = filterDigits(supplement);
				if (supplement.length() > 2) {
					supplement = fixLength(supplement, 5);
				} else {
					supplement = fixLength(supplement, 2);
				}
			}
		} else if (type == SYMBOLOGY_EAN_8) {
			symbologyCode = 11;
			stacked = false;
			bearerEnabled = false;
			directEncoding = true;
			data = filterDigits(data);
			data = fixLength(data, 7);
			if (supplement.length() > 0) {
				supplement = filterDigits(supplement);
				if (supplement.length() > 2) {
					supplement = fixLength(supplement, 5);
				} else {
					supplement = fixLength(supplement, 2);
				}
			}
		} else if (type == SYMBOLOGY_EAN_VELOCITY) {
			symbologyCode = 66;
			stacked = false;
			bearerEnabled = false;
			directEncoding = true;
			data = filterDigits(data);
		} else if (type == SYMBOLOGY_FLATTERMARKEN) {
			symbologyCode = 46;
			stacked = false;
			bearerEnabled = false;
			directEncoding = false;
			data = filterDigits(data);
		} else if (type == SYMBOLOGY_IATA_2_OF_5_BARCODE) {
			symbologyCode = 40;
			stacked = false;
			bearerEnabled = true;
			directEncoding = false;
			data = filterDigits(data);
		} else if (type == SYMBOLOGY_INDUSTRIAL_2_OF_5_BARCODE) {
			symbologyCode = 42;
			stacked = false;
			bearerEnabled = true;
			directEncoding = false;
			data = filterDigits(data);
		} else if (type == SYMBOLOGY_INTERLEAVED_2_OF_5_BARCODE) {
			symbologyCode = 12;
			stacked = false;
			bearerEnabled = true;
			directEncoding = true;
			data = filterDigits(data);
		} else if (type == SYMBOLOGY_ITF_14_OR_UPC_SHIPPING_CONTAINER_SYMBOL) {
			symbologyCode = 48;
			stacked = false;
			bearerEnabled = true;
			// ITF-14 forces box bearers. This writes the bearerType field, so getBearerBar reports
			// BOX afterwards.
			bearerType = BEARER_BAR_BOX;
			directEncoding = false;
			data = filterDigits(data);
			data = fixLength(data, 13);
		} else if (type == SYMBOLOGY_GS1_DATABAR_14) {
			symbologyCode = 89;
			stacked = true;
			bearerEnabled = false;
			directEncoding = false;
			data = filterDigits(data);
			data = fixLength(data, 13);
		} else if (type == SYMBOLOGY_GS1_DATABAR_TRUNCATED) {
			symbologyCode = 90;
			stacked = true;
			bearerEnabled = false;
			directEncoding = false;
			data = filterDigits(data);
			data = fixLength(data, 13);
		} else if (type == SYMBOLOGY_GS1_DATABAR_LIMITED) {
			symbologyCode = 91;
			stacked = true;
			bearerEnabled = false;
			directEncoding = false;
			data = filterDigits(data);
			data = fixLength(data, 13);
		} else if (type == SYMBOLOGY_GS1_DATABAR_EXPANDED) {
			symbologyCode = 92;
			stacked = true;
			bearerEnabled = false;
			directEncoding = false;
		} else if (type == SYMBOLOGY_GS1_DATABAR_STACKED) {
			symbologyCode = 93;
			stacked = true;
			bearerEnabled = false;
			directEncoding = false;
			data = filterDigits(data);
			data = fixLength(data, 13);
		} else if (type == SYMBOLOGY_GS1_DATABAR_STACKED_OMNIDIRECTIONAL) {
			symbologyCode = 94;
			stacked = true;
			bearerEnabled = false;
			directEncoding = false;
			data = filterDigits(data);
			data = fixLength(data, 13);
		} else if (type == SYMBOLOGY_GS1_DATABAR_EXPANDED_STACKED) {
			symbologyCode = 95;
			stacked = true;
			bearerEnabled = false;
			directEncoding = false;
		} else if (type == SYMBOLOGY_GS1_DATABAR_14_COMPOSITE) {
			symbologyCode = 98;
			stacked = true;
			bearerEnabled = false;
			directEncoding = false;
			data = filterDigits(data);
			data = fixLength(data, 13);
		} else if (type == SYMBOLOGY_GS1_DATABAR_LIMITED_COMPOSITE) {
			symbologyCode = 99;
			stacked = true;
			bearerEnabled = false;
			directEncoding = false;
			data = filterDigits(data);
			data = fixLength(data, 13);
		} else if (type == SYMBOLOGY_GS1_DATABAR_EXPANDED_COMPOSITE) {
			symbologyCode = 100;
			stacked = true;
			bearerEnabled = false;
			directEncoding = false;
		} else if (type == SYMBOLOGY_GS1_DATABAR_STACKED_COMPOSITE) {
			symbologyCode = 103;
			stacked = true;
			bearerEnabled = false;
			directEncoding = false;
			data = filterDigits(data);
			data = fixLength(data, 13);
		} else if (type == SYMBOLOGY_GS1_DATABAR_STACKED_OMNIDIRECTIONAL_COMPOSITE) {
			symbologyCode = 104;
			stacked = true;
			bearerEnabled = false;
			directEncoding = false;
			data = filterDigits(data);
			data = fixLength(data, 13);
		} else if (type == SYMBOLOGY_GS1_DATABAR_EXPANDED_STACKED_COMPOSITE) {
			symbologyCode = 105;
			stacked = true;
			bearerEnabled = false;
			directEncoding = false;
		} else if (type == SYMBOLOGY_HIBC_CODE_128_FOR_LIC_OR_PAS) {
			symbologyCode = 2;
			stacked = false;
			bearerEnabled = false;
			directEncoding = true;
			data = filterAlphanumeric(data);
			// The HIBC types append the Mod 43 check character after filtering, so the drawing
			// routine sees it as ordinary data.
			data = appendMod43(data); // add Mod-43 check
		} else if (type == SYMBOLOGY_HIBC_CODE_39_FOR_LIC_OR_PAS) {
			symbologyCode = 6;
			stacked = false;
			bearerEnabled = false;
			directEncoding = true;
			data = filterAlphanumeric(data);
			data = appendMod43(data); // add mod-43 check
		} else if (type == SYMBOLOGY_HIBC_CODABLOCK_F_FOR_LIC_OR_PAS) {
			symbologyCode = 80;
			stacked = true;
			bearerEnabled = false;
			directEncoding = false;
			data = filterAlphanumeric(data);
			data = appendMod43(data); // add mod-43 check
		} else if (type == SYMBOLOGY_HIBC_MICRO_PDF417_FOR_LIC_OR_PAS) {
			symbologyCode = 70;
			stacked = true;
			bearerEnabled = false;
			directEncoding = false;
			data = filterAlphanumeric(data);
			data = appendMod43(data); // add mod-43 check
		} else if (type == SYMBOLOGY_ISBN_OR_INTERNATIONAL_STANDARD_BOOK_NUMBER) {
			symbologyCode = 13;
			stacked = false;
			bearerEnabled = false;
			directEncoding = true;
			data = filterDigits(data);
			data = fixLength(data, 10);
			if (supplement.length() > 0) {
				supplement = filterDigits(supplement);
				if (supplement.length() > 2) {
					supplement = fixLength(supplement, 5);
				} else {
					supplement = fixLength(supplement, 2);
				}
			}
		} else if (type == SYMBOLOGY_ISMN_OR_INTERNATIONAL_STANDARD_MUSIC_NUMBER) {
			symbologyCode = 56;
			stacked = false;
			bearerEnabled = false;
			directEncoding = true;
			data = filterDigits(data);
			if (supplement.length() > 0) {
				supplement = filterDigits(supplement);
				if (supplement.length() > 2) {
					supplement = fixLength(supplement, 5);
				} else {
					supplement = fixLength(supplement, 2);
				}
			}
		} else if (type == SYMBOLOGY_ISSN_OR_INTERNATIONAL_STANDARD_SERIAL_NUMBER) {
			symbologyCode = 55;
			stacked = false;
			bearerEnabled = false;
			directEncoding = true;
			data = filterDigits(data);
			if (supplement.length() > 0) {
				supplement = filterDigits(supplement);
				if (supplement.length() > 2) {
					supplement = fixLength(supplement, 5);
				} else {
					supplement = fixLength(supplement, 2);
				}
			}
		} else if (type == SYMBOLOGY_JAN_13) {
			symbologyCode = 14;
			stacked = false;
			bearerEnabled = false;
			directEncoding = true;
			data = filterDigits(data);
			data = fixLength(data, 12);
			if (supplement.length() > 0) {
				supplement = filterDigits(supplement);
				if (supplement.length() > 2) {
					supplement = fixLength(supplement, 5);
				} else {
					supplement = fixLength(supplement, 2);
				}
			}
		} else if (type == SYMBOLOGY_JAN_8) {
			symbologyCode = 15;
			stacked = false;
			bearerEnabled = false;
			directEncoding = true;
			data = filterDigits(data);
			data = fixLength(data, 7);
			if (supplement.length() > 0) {
				supplement = filterDigits(supplement);
				if (supplement.length() > 2) {
					supplement = fixLength(supplement, 5);
				} else {
					supplement = fixLength(supplement, 2);
				}
			}
		} else if (type == SYMBOLOGY_LOGMARS) {
			symbologyCode = 49;
			stacked = false;
			bearerEnabled = false;
			directEncoding = false;
		} else if (type == SYMBOLOGY_MATRIX_2_OF_5_BARCODE) {
			symbologyCode = 16;
			stacked = false;
			bearerEnabled = true;
			directEncoding = true;
			data = filterDigits(data);
		} else if (type == SYMBOLOGY_MSI_PLESSEY) {
			symbologyCode = 17;
			stacked = false;
			bearerEnabled = false;
			directEncoding = true;
		} else if (type == SYMBOLOGY_NUMLY_NUMBER_OR_ESN) {
			symbologyCode = 60;
			stacked = false;
			bearerEnabled = false;
			directEncoding = true;
			data = filterAlphanumeric(data);
		} else if (type == SYMBOLOGY_OPTICAL_PRODUCT_CODE) {
			symbologyCode = 61;
			stacked = false;
			bearerEnabled = true;
			bearerType = BEARER_BAR_NONE;
			directEncoding = true;
			data = filterDigits(data);
			data = fixLength(data, 9);
		} else if (type == SYMBOLOGY_PHARMACODE_ONE_TRACK) {
			symbologyCode = 51;
			stacked = false;
			bearerEnabled = false;
			directEncoding = false;
			data = filterDigits(data);
		} else if (type == SYMBOLOGY_PHARMACODE_TWO_TRACK) {
			symbologyCode = 53;
			stacked = true;
			bearerEnabled = false;
			directEncoding = false;
			data = filterDigits(data);
		} else if (type == SYMBOLOGY_UK_PLESSEY) {
			symbologyCode = 54;
			stacked = false;
			bearerEnabled = false;
			directEncoding = false;
			data = filterDigits(data);
		} else if (type == SYMBOLOGY_PHARMA_ZENTRAL_NUMMER) {
			symbologyCode = 52;
			stacked = false;
			bearerEnabled = false;
			directEncoding = false;
			data = filterDigits(data);
			data = fixLength(data, 6);
		} else if (type == SYMBOLOGY_SCC_14_OR_SHIPPING_CONTAINER_CODE) {
			symbologyCode = 21;
			stacked = false;
			bearerEnabled = false;
			directEncoding = true;
			data = filterDigits(data);
			data = fixLength(data, 13);
		} else if (type == SYMBOLOGY_SSCC_18_OR_UPC_128_SHIPPING_CONTAINER_CODE) {
			symbologyCode = 20;
			stacked = false;
			bearerEnabled = false;
			directEncoding = true;
			data = filterDigits(data);
			data = fixLength(data, 17);
		} else if (type == SYMBOLOGY_TELEPEN_ALPHA) {
			symbologyCode = 57;
			stacked = false;
			bearerEnabled = false;
			directEncoding = false;
			data = filterAscii(data);
		} else if (type == SYMBOLOGY_TELEPEN_NUMERIC) {
			symbologyCode = 58;
			stacked = false;
			bearerEnabled = false;
			directEncoding = false;
			data = filterDigits(data);
		} else if (type == SYMBOLOGY_UPC_A) {
			symbologyCode = 22;
			stacked = false;
			bearerEnabled = false;
			directEncoding = true;
			data = filterDigits(data);
			data = fixLength(data, 11);
			if (supplement.length() > 0) {
				supplement = filterDigits(supplement);
				if (supplement.length() > 2) {
					supplement = fixLength(supplement, 5);
				} else {
					supplement = fixLength(supplement, 2);
				}
			}
		} else if (type == SYMBOLOGY_UPC_E) {
			symbologyCode = 23;
			stacked = false;
			bearerEnabled = false;
			directEncoding = true;
			data = filterDigits(data);
			data = fixLength(data, 6);
			if (supplement.length() > 0) {
				supplement = filterDigits(supplement);
				if (supplement.length() > 2) {
					supplement = fixLength(supplement, 5);
				} else {
					supplement = fixLength(supplement, 2);
				}
			}
		} else if (type == SYMBOLOGY_VICS_BOL_OR_VICS_BILL_OF_LADING) {
			symbologyCode = 63;
			stacked = false;
			bearerEnabled = false;
			directEncoding = true;
			data = filterDigitsUpper(data);
		} else if (type == SYMBOLOGY_VICS_SCAC_PRO) {
			symbologyCode = 64;
			stacked = false;
			bearerEnabled = false;
			directEncoding = true;
			data = filterDigitsUpper(data);
		} else if (type == SYMBOLOGY_AUSTRALIA_POSTAL_STANDARD_CUSTOMER) {
			symbologyCode = 140;
			stacked = true;
			bearerEnabled = false;
			directEncoding = false;
			data = filterDigits(data);
			// Standard customer data is padded to the next allowed length: 8, 13, 16, 18 or 23
			// digits. Example: 10 digits become 13. Anything over 18 is padded or cut to 23.
			if (data.length() <= 8) {
				data = fixLength(data, 8);
			} else if (data.length() <= 13) {
				data = fixLength(data, 13);
			} else if (data.length() <= 16) {
				data = fixLength(data, 16);
			} else if (data.length() <= 18) {
				data = fixLength(data, 18);
			} else {
				data = fixLength(data, 23);
			}
		} else if (type == SYMBOLOGY_AUSTRALIA_POSTAL_REDIRECTION) {
			symbologyCode = 143;
			stacked = true;
			bearerEnabled = false;
			directEncoding = false;
			data = filterDigits(data);
			data = fixLength(data, 8);
		} else if (type == SYMBOLOGY_AUSTRALIA_POSTAL_REPLY_PAID) {
			symbologyCode = 141;
			stacked = true;
			bearerEnabled = false;
			directEncoding = false;
			data = filterDigits(data);
			data = fixLength(data, 8);
		} else if (type == SYMBOLOGY_AUSTRALIA_POSTAL_ROUTING) {
			symbologyCode = 142;
			stacked = true;
			bearerEnabled = false;
			directEncoding = false;
			data = filterDigits(data);
			data = fixLength(data, 8);
		} else if (type == SYMBOLOGY_CHINA_POSTAL_CODE) {
			symbologyCode = 153;
			stacked = false;
			bearerEnabled = true;
			bearerType = BEARER_BAR_NONE;
			directEncoding = false;
			data = filterDigits(data);
		} else if (type == SYMBOLOGY_DANISH_POSTAL_CODE) {
			symbologyCode = 29;
			stacked = false;
			bearerEnabled = false;
			directEncoding = true;
		} else if (type == SYMBOLOGY_DEUTSCHE_POST_IDENTCODE) {
			symbologyCode = 146;
			stacked = false;
			bearerEnabled = false;
			directEncoding = false;
			data = filterDigits(data);
			data = fixLength(data, 11);
		} else if (type == SYMBOLOGY_DEUTSCHE_POST_LEITCODE) {
			symbologyCode = 145;
			stacked = false;
			bearerEnabled = false;
			directEncoding = false;
			data = filterDigits(data);
			data = fixLength(data, 13);
		} else if (type == SYMBOLOGY_FRANCE_POSTAL_CODE_39) {
			symbologyCode = 30;
			stacked = false;
			bearerEnabled = false;
			directEncoding = true;
		} else if (type == SYMBOLOGY_ITALY_POSTAL_CODE_2_5) {
			symbologyCode = 31;
			stacked = false;
			bearerEnabled = true;
			bearerType = BEARER_BAR_NONE;
			directEncoding = true;
		} else if (type == SYMBOLOGY_ITALY_POSTAL_CODE_39) {
			symbologyCode = 32;
			stacked = false;
			bearerEnabled = false;
			directEncoding = true;
		} else if (type == SYMBOLOGY_JAPAN_POSTAL_CODE) {
			symbologyCode = 147;
			stacked = true;
			bearerEnabled = false;
			directEncoding = false;
			data = filterAscii(data);
		} else if (type == SYMBOLOGY_KIX_OR_NETHERLANDS_POSTAL_CODE) {
			symbologyCode = 148;
			stacked = true;
			bearerEnabled = false;
			directEncoding = false;
			data = filterAscii(data);
		} else if (type == SYMBOLOGY_KOREAN_POSTAL_CODE) {
			symbologyCode = 149;
			stacked = false;
			bearerEnabled = false;
			directEncoding = false;
			data = filterDigits(data);
			data = fixLength(data, 6);
		} else if (type == SYMBOLOGY_ROYAL_MAIL_4_STATE) {
			symbologyCode = 151;
			stacked = true;
			bearerEnabled = false;
			directEncoding = false;
			data = filterDigitsUpper(data);
		} else if (type == SYMBOLOGY_SINGAPORE_POSTAL_CODE) {
			symbologyCode = 152;
			stacked = true;
			bearerEnabled = false;
			directEncoding = false;
			data = filterDigitsUpper(data);
		} else if (type == SYMBOLOGY_SWISS_PARCEL_POST_BARCODE) {
			symbologyCode = 33;
			stacked = false;
			bearerEnabled = false;
			directEncoding = true;
		} else if (type == SYMBOLOGY_USPS_DAFT_CODE) {
			symbologyCode = 144;
			stacked = true;
			bearerEnabled = false;
			directEncoding = false;
			// Keeps only the letters D, A, F and T. Example: "DXAT" becomes "DAT". Unlike the
			// other filters, this one does not cut the input to 99 characters.
			data = filterStartStop(data);
		} else if (type == SYMBOLOGY_USPS_FACING_IDENTIFICATION_MARK) {
			symbologyCode = 47;
			stacked = false;
			bearerEnabled = false;
			directEncoding = false;
			// The facing identification mark keeps only the first character: "ABC" becomes "A",
			// and "" becomes "0".
			data = fixLength(data, 1);
			showText = false;
		} else if (type == SYMBOLOGY_USPS_HORIZONTAL_BARS) {
			symbologyCode = 156;
			stacked = false;
			bearerEnabled = false;
			bearerType = BEARER_BAR_NONE;
			directEncoding = true;
			showText = false;
		} else if (type == SYMBOLOGY_USPS_ONECODE_OR_USPS_INTELLIGENT_MAIL) {
			symbologyCode = 150;
			stacked = true;
			bearerEnabled = false;
			directEncoding = false;
			data = filterDigits(data);
			// Data of 20 digits or fewer is padded to 20. Longer data is padded to 25, 29 or 31,
			// and a hyphen is inserted between a leading part and the remaining digits. Data over
			// 31 digits is only filtered.
			char[] buffer = new char[50];
			char[] buffer2 = new char[50];
			char[] buffer3 = new char[50];
			if (data.length() <= 20) {
				data = fixLength(data, 20);
			} else if (data.length() <= 25) {
				data = fixLength(data, 25);
				data.toCharArray();
				util.strcpy(buffer, data);
				util.lstrcpyn(buffer3, buffer, 0, 21);
				util.concat(buffer3, "-");
				util.lstrcpyn(buffer2, buffer, 20, 6);
				util.concat(buffer3, buffer2);
				data = util.ConvertToString(buffer3);
			} else if (data.length() <= 29) {
				data = fixLength(data, 29);
				util.strcpy(buffer, data.toCharArray());
				util.lstrcpyn(buffer3, buffer, 0, 21);
				util.concat(buffer3, "-");
				util.lstrcpyn(buffer2, buffer, 20, 10);
				util.concat(buffer3, buffer2);
				data = util.ConvertToString(buffer3);
			} else if (data.length() <= 31) {
				data = fixLength(data, 31);
				util.strcpy(buffer, data.toCharArray());
				util.lstrcpyn(buffer3, buffer, 0, 21);
				util.concat(buffer3, "-");
				util.lstrcpyn(buffer2, buffer, 20, 12);
				util.concat(buffer3, buffer2);
				data = util.ConvertToString(buffer3);
			}
		} else if (type == SYMBOLOGY_USPS_PLANET) {
			symbologyCode = 18;
			stacked = false;
			bearerEnabled = false;
			directEncoding = true;
		} else if (type == SYMBOLOGY_USPS_POSTNET) {
			symbologyCode = 19;
			stacked = false;
			bearerEnabled = false;
			directEncoding = true;
		} else if (type == SYMBOLOGY_USPS_SACK_LABEL) {
			symbologyCode = 154;
			stacked = false;
			bearerEnabled = true;
			bearerType = BEARER_BAR_NONE;
			directEncoding = true;
			data = filterDigits(data);
			data = fixLength(data, 8);
		} else if (type == SYMBOLOGY_USPS_TRAY_LABEL) {
			symbologyCode = 155;
			stacked = false;
			bearerEnabled = true;
			bearerType = BEARER_BAR_NONE;
			directEncoding = true;
			data = filterDigits(data);
			data = fixLength(data, 10);
		} else if (type == SYMBOLOGY_CODABLOCK_F) {
			symbologyCode = 80;
			stacked = true;
			bearerEnabled = true;
			directEncoding = false;
			showText = false;
		} else if (type == SYMBOLOGY_CODE_16K) {
			symbologyCode = 78;
			stacked = true;
			bearerEnabled = true;
			bearerType = BEARER_BAR_HORIZONTAL;
			directEncoding = false;
			showText = false;
		} else if (type == SYMBOLOGY_CODE_49) {
			symbologyCode = 79;
			stacked = true;
			bearerEnabled = true;
			bearerType = BEARER_BAR_HORIZONTAL;
			directEncoding = false;
			showText = false;
		} else if (type == SYMBOLOGY_CODE_ONE) {
			symbologyCode = 81;
			stacked = true;
			bearerEnabled = false;
			directEncoding = false;
			showText = false;
		} else if (type == SYMBOLOGY_MICRO_PDF417) {
			symbologyCode = 70;
			stacked = true;
			bearerEnabled = false;
			directEncoding = false;
			showText = false;
		} else if (type == SYMBOLOGY_MICRO_QRCODE) {
			symbologyCode = 77;
			stacked = true;
			bearerEnabled = false;
			directEncoding = false;
			showText = false;
		}
	}
	
	int encode(BarcodeSet bcSet, byte[] raw) {
		// The result is 0 on success. Codes without a case return 0 with bcSet untouched, which
		// layoutAndDraw then treats as an empty symbol.
		int result = 0;
		BarcodeEncoderBase util = new BarcodeEncoderBase();
		// Each case creates a fresh encoder. Several codes share one entry point: 89, 90, 93 and
		// 94 use encodeDataBar; all six composite codes use encodeComposite; 140 to 143 use
		// encodeAustraliaPost; 151 and 152 use encodeRoyalMail; 41 and 153 use
		// encodeDataLogic2of5.
		switch (symbologyCode) {
			case 40:
				result = new NumericBarcodeEncoder().encodeIata2of5(bcSet, raw);
				break;
			case 41:
				result = new NumericBarcodeEncoder().encodeDataLogic2of5(bcSet, raw);
				break;
			case 42:
				result = new NumericBarcodeEncoder().encodeIndustrial2of5(bcSet, raw);
				break;
			case 43:
				result = new Code32Encoder().encodeCode32(bcSet, raw);
				break;
			case 44:
				result = new LinearEncoderBase().encodeChannelCode(bcSet, raw);
				break;
			case 46:
				result = new LinearSymbologyEncoder().encodeFlattermarken(bcSet, raw);
				break;
			case 47:
				result = new LinearSymbologyEncoder().encodeFim(bcSet, raw);
				break;
			case 48:
				result = new NumericBarcodeEncoder().encodeItf14(bcSet, raw);
				break;
			case 49:
				result = new LinearEncoderBase().encodeLogmars(bcSet, raw);
				break;
			case 51:
				result = new Code32Encoder().encodePharmacode(bcSet, raw);
				break;
			case 52:
				result = new LinearEncoderBase().encodePzn(bcSet, raw);
				break;
			case 53:
				result = new Code32Encoder().encodeBase3Pharmacode(bcSet, raw);
				break;
			case 54:
				result = new OkapiSymbolEncoder().encodeUkPlessey(bcSet, raw);
				break;
			case 57:
				result = new OkapiSymbolEncoder().encodeTelepenAlpha(bcSet, raw);
				break;
			case 58:
				result = new OkapiSymbolEncoder().encodeTelepenNumeric(bcSet, raw);
				break;
			case 70:
				result = new OkapiSymbolEncoder().encodeMicroPdf417(bcSet, raw);
				break;
			case 77:
				// Micro QR and Code One also receive the length of the zero-terminated raw input.
				result = new OkapiSymbolEncoder().encodeMicroQr(bcSet, raw, util.ustrlen(raw));
				break;
			case 78:
				result = new OkapiSymbolEncoder().encodeCode16k(bcSet, raw);
				break;
			case 79:
				result = new OkapiSymbolEncoder().encodeCode49(bcSet, raw);
				break;
			case 80:
				result = new OkapiSymbolEncoder().encodeCodablockF(bcSet, raw);
				break;
			case 81:
				result = new OkapiSymbolEncoder().encodeCodeOne(bcSet, raw, util.ustrlen(raw));
				break;
			case 89:
				result = new OkapiSymbolEncoder().encodeDataBar(bcSet, raw);
				break;
			case 90:
				result = new OkapiSymbolEncoder().encodeDataBar(bcSet, raw);
				break;
			case 91:
				result = new OkapiSymbolEncoder().encodeDataBarLimited(bcSet, raw);
				break;
			case 92:
				{
					OkapiSymbolEncoder encoder = new OkapiSymbolEncoder();
					// DataBar Expanded takes its input as chars, so raw is converted first.
					result = encoder.encodeDataBarExpanded(bcSet, encoder.ConvertByteToChar(raw));
					break;
				}
			case 93:
				result = new OkapiSymbolEncoder().encodeDataBar(bcSet, raw);
				break;
			case 94:
				result = new OkapiSymbolEncoder().encodeDataBar(bcSet, raw);
				break;
			case 95:
				{
					OkapiSymbolEncoder encoder = new OkapiSymbolEncoder();
					result = encoder.encodeDataBarExpanded(bcSet, encoder.ConvertByteToChar(raw));
					break;
				}
			case 98:
				result = new OkapiSymbolEncoder().encodeComposite(bcSet, raw);
				break;
			case 99:
				result = new OkapiSymbolEncoder().encodeComposite(bcSet, raw);
				break;
			case 100:
				result = new OkapiSymbolEncoder().encodeComposite(bcSet, raw);
				break;
			case 103:
				result = new OkapiSymbolEncoder().encodeComposite(bcSet, raw);
				break;
			case 104:
				result = new OkapiSymbolEncoder().encodeComposite(bcSet, raw);
				break;
			case 105:
				result = new OkapiSymbolEncoder().encodeComposite(bcSet, raw);
				break;
			case 125:
				result = new OkapiSymbolEncoder().encodeMicroPdf417(bcSet, raw);
				break;
			case 126:
				result = new OkapiSymbolEncoder().encodeCodablockF(bcSet, raw);
				break;
			case 140:
				result = new OkapiSymbolEncoder().encodeAustraliaPost(bcSet, raw);
				break;
			case 141:
				result = new OkapiSymbolEncoder().encodeAustraliaPost(bcSet, raw);
				break;
			case 142:
				result = new OkapiSymbolEncoder().encodeAustraliaPost(bcSet, raw);
				break;
			case 143:
				result = new OkapiSymbolEncoder().encodeAustraliaPost(bcSet, raw);
				break;
			case 144:
				result = new LinearSymbologyEncoder().encodeDaftCode(bcSet, raw);
				break;
			case 145:
				result = new NumericBarcodeEncoder().encodeLeitcode(bcSet, raw);
				break;
			case 146:
				result = new NumericBarcodeEncoder().encodeIdentcode(bcSet, raw);
				break;
			case 147:
				result = new LinearSymbologyEncoder().encodeJapanPost(bcSet, raw);
				break;
			case 148:
				result = new LinearSymbologyEncoder().encodeKix(bcSet, raw);
				break;
			case 149:
				result = new LinearSymbologyEncoder().encodeKoreaPost(bcSet, raw);
				break;
			case 150:
				result = new OkapiSymbolEncoder().encodeOneCode(bcSet, raw);
				break;
			case 151:
				result = new LinearSymbologyEncoder().encodeRoyalMail(bcSet, raw);
				break;
			case 152:
				result = new LinearSymbologyEncoder().encodeRoyalMail(bcSet, raw);
				break;
			case 153:
				result = new NumericBarcodeEncoder().encodeDataLogic2of5(bcSet, raw);
				break;
			default:
				break;
		}
		return result;
	}

	void shiftForBearer() {
		// Moves the cursor forward by the bearer overhang, only for horizontal or box bearers.
		// unshiftForBearer takes the same amount off, so the two must be called in pairs with
		// bearerUnits and narrowBarPixels unchanged between them.
		if (!bearerEnabled) {
			return;
		}
		if ((bearerType == BEARER_BAR_HORIZONTAL)
				|| (bearerType == BEARER_BAR_BOX)) {
			cursorX += bearerUnits * narrowBarPixels;
		}
	}

	void unshiftForBearer() {
		if (!bearerEnabled) {
			return;
		}
		if ((bearerType == BEARER_BAR_HORIZONTAL)
				|| (bearerType == BEARER_BAR_BOX)) {
			cursorX -= bearerUnits * narrowBarPixels;
		}
	}

	void resetCursor() {
		// Puts the cursor at the bar origin on the axis that the bars run along for this
		// orientation.
		if (m_Orientation == ORIENTATION_0 || m_Orientation == ORIENTATION_180) {
			cursorX = barStartX;
		} else {
			cursorX = barStartY;
		}
	}

	void centerPattern() {
		// Must run while cursorX still holds the measured width. Across the bars it centres the
		// bar-plus-text band; along the bars it centres the width. Example: a 300 px area and a
		// 200 px symbol give an origin of 50. When turned a quarter the two roles swap between x
		// and y.
		shiftForBearer();
		if (m_Orientation == ORIENTATION_0 || m_Orientation == ORIENTATION_180) {
			barStartY = (m_HeightPixels - barHeightPixels - textHeight) / 2;
			unshiftForBearer();
			barStartX = (m_WidthPixels - cursorX) / 2;
		} else {
			barStartX = (m_WidthPixels - barHeightPixels - textHeight) / 2;
			unshiftForBearer();
			barStartY = (m_HeightPixels - cursorX) / 2;
		}
		patternWidth = cursorX;
	}
	
	boolean isDigits(String text, int maxLength) {
		char[] chars;
		chars = text.toCharArray();
		// A positive maxLength requires exactly that length. The loop then checks every character;
		// with maxLength 0 or less nothing is checked and the result is true. Example: ("12a", 3)
		// gives false.
		if (text.length() != maxLength && maxLength > 0) {
			return false;
		}
		for (int i = maxLength - 1; i >= 0; i--) {
			if (chars[i] < '0' || chars[i] > '9') {
				return false;
			}
		}
		return true;
	}
	
	String truncate(String input) {
		// Strings of 100 characters or more are cut to their first 99.
		if (input.length() < 100) {
			return input;
		} else {
			return input.substring(0, 99);
		}
	}
	
	String filterAlphanumeric(String input) {
		String truncated = truncate(input);
		StringBuffer buffer = new StringBuffer();
		
		int length = truncated.length();
		
		String single;
		
		// Keeps only characters that have an entry in the CODE_39 table (table 6), in order.
		for (int i = 0; i < length; i++) {
			single = truncated.substring(i, i + 1);
			if (findInTable(6, single) >= 0) {
				buffer.append(single); // valid Code 39 character
			}
		}
		
		return buffer.toString();
	}
	
	String filterDigits(String input) {
		String truncated = truncate(input);
		
		StringBuffer buffer = new StringBuffer();
		int length = truncated.length();
		
		char[] chars = truncated.toCharArray();
		char ch;
		String single;
		// Keeps only '0' to '9'. Example: "12-34 5" becomes "12345".
		for (int i = 0; i < length; i++) {
			ch = chars[i];
			single = truncated.substring(i, i + 1);
			if ((ch >= '0') && (ch <= '9')) {
				buffer.append(single); // it's a digit
			}
		}
		return buffer.toString();
	}
	
	String filterDigitsUpper(String input) {
		String truncated = truncate(input);
		
		StringBuffer buffer = new StringBuffer();
		int length = truncated.length();
		
		char[] chars = truncated.toCharArray();
		char ch;
		String single;
		// Keeps digits and capitals only. Lower-case letters are dropped, not converted: "ab12CD"
		// becomes "12CD".
		for (int i = 0; i < length; i++) {
			ch = chars[i];
			single = truncated.substring(i, i + 1);
			if (((ch >= '0') && (ch <= '9'))
					|| ((ch >= 'A') && (ch <= 'Z'))) {
				buffer.append(single); // it's a digit or upper-case letter
			}
		}
		return buffer.toString();
	}
	
	// truncates to the given length or pads with leading zeros
	String fixLength(String input, int length) {
		// Keeps the leftmost characters when cutting. Example: ("12345", 3) gives "123" and ("7",
		// 4) gives "0007". The 99-character cut in truncate applies first.
		String result = truncate(input);
		int len = result.length();
		if (len > length) {
			result = result.substring(0, length);
		} else if (len < length) {
			StringBuffer padded = new StringBuffer("");
			for (int i = 0; i < (length - len); i++) {
				padded.append("0");
			}
			padded.append(result);
			result = padded.toString();
		}
		return result;
	}
	
	String filterStartStop(String input) {
		int length = input.length();
		StringBuffer buffer = new StringBuffer("");
		char[] chars = input.toCharArray();
		// No 99-character cut is applied here.
		for (int i = 0; i < length; i++) {
			char character = chars[i];
			String single = input.substring(i, i + 1);
			if ((character == 'D') || (character == 'A')
					|| (character == 'F') || (character == 'T')) {
				buffer.append(single); // valid DAFT character
			}
		}
		return buffer.toString();
	}
	
	String filterAscii(String input) {
		String truncated;
		
		truncated = truncate(input);
		
		int length = truncated.length();
		StringBuffer buffer = new StringBuffer("");
		char ch;
		String single;
		
		char[] chars = truncated.toCharArray();
		for (int i = 0; i < length; i++) {
			ch = chars[i];
			single = truncated.substring(i, i + 1);
			// The test is on the whole char, so only ASCII passes.
			if (((ch >= 0) && (ch <= 127))) {
				buffer.append(single);
			}
		}
		return buffer.toString();
	}
	
	private boolean prepareData() {
		// check supplement and fix length or eliminate non-digits
		if ((supplementType > SUPPLEMENT_NONE)
				&& ((symbologyCode == 11) || // EAN-8
				(symbologyCode == 22) || // UPC-A
				(symbologyCode == 23) || // UPC-E
				(symbologyCode == 13) || // ISBN
				(symbologyCode == 10) || // EAN-13
				(symbologyCode == 14) || // JAN-13
				(symbologyCode == 15) || // JAN-8
				(symbologyCode == 55) || // ISSN
				(symbologyCode == 56) || // ISMN
				(symbologyCode == 66))) { // EAN Velocity
			// For the codes that draw a supplement, the supplement type decides its length,
			// overriding the length-based choice in applySymbologyType.
			if (supplementType == SUPPLEMENT_2) {
				supplement = filterDigits(supplement);
				supplement = fixLength(supplement, 2);
			} else if (supplementType == SUPPLEMENT_5) {
				supplement = filterDigits(supplement);
				supplement = fixLength(supplement, 5);
			}
		}
		
		// A second filtering step by internal code, after applySymbologyType. Codes without a case
		// keep data as it is. Every path in this method returns true.
		switch (symbologyCode) {
			case 0:
				data = filterDigits(data);
				break;
			
			case 1:
				data = filterDigits(data);
				break;
			
			case 2:
			case 3:
			case 4:
			case 5: // Code 128 A,B,C, Auto
				data = filterAscii(data);
				break;
			
			case 6:
				data = filterAlphanumeric(data);
				break;
			
			case 8:
				data = filterAscii(data);
				break;
			
			case 10: // EAN-13
				data = filterDigits(data);
				data = fixLength(data, 12);
				break;
			
			case 11: // EAN-8
				data = filterDigits(data);
				data = fixLength(data, 7);
				break;
			
			case 12:
			case 16:
			case 17:
			case 18:
			case 19:
				data = filterDigits(data);
				break;
			
			case 13: // ISBN
				data = filterDigits(data);
				data = fixLength(data, 10);
				break;
			
			case 14:
				data = filterDigits(data);
				data = fixLength(data, 12);
				break;
			
			case 15:
				data = filterDigits(data);
				data = fixLength(data, 7);
				break;
			
			case 22: // UPC-A
				data = filterDigits(data);
				data = fixLength(data, 11);
				break;
			
			case 23: // UPC-E
				data = filterDigits(data);
				data = fixLength(data, 6);
				break;
			
			default:
				break;
		}
		return true;
	}
	
	// spreads the characters evenly between leftPixel and rightPixel
	private void drawSpacedText(int leftPixel, int rightPixel, int bottomPixel, String text) {
		text.toCharArray();
		// Each character gets the whole-pixel share, and the first remainder characters get one
		// extra pixel each. Example: 50 px for 6 characters gives 9, 9, 8, 8, 8, 8. Both branches
		// of the first if set the entry to 1, so n does not change the result. The text must be
		// non-empty and at most 100 characters long.
		int charWidth = (rightPixel - leftPixel) / text.length(); // guaranteed charPixel width
		int remainder = rightPixel - leftPixel - (charWidth * text.length()); // leftover pixels to distribute
		int[] extraPixels = new int[100];
		for (int i = 0; i < 100; i++) {
			extraPixels[i] = 0;
		}
		int n = 0;
		int i = 0; // index into extraPixel array
		for (int j = 0; j < remainder; j++) {
			if (n != 0 && extraPixels[i] == 0) {
				extraPixels[i] = 1;
			} else if (extraPixels[i] == 0) {
				extraPixels[i] = 1;
			}
			i++;
			if (i > text.length() - 1) {
				i = 0;
			}
			if (n == 0) {
				n = 1;
			} else {
				n = 0;
			}
		}
		int x1 = leftPixel;
		for (int j = 0; j < text.length(); j++) {
			DisplayText(x1, x1 + charWidth + extraPixels[j], bottomPixel, text.substring(j, j + 1), true, false);
			x1 += charWidth + extraPixels[j];
		}
	}
	
	private void drawText() {
		// When no routine recorded the end guard, the text runs to the final cursor.
		if (textRightX == 0) {
			textRightX = cursorX;
		}
		
		if (displayText.length() == 0) {
			displayText = data;
		}
		
		int size = this.m_Font.getSize();
		
		// evaluation message
		if (m_bEval) {
			String evaluationMessage = "Evaluation Demo";
			if ((m_Orientation == ORIENTATION_0) || (m_Orientation == ORIENTATION_180)) {
				DisplayText(0, // left
						this.m_WidthPixels, // right
						0, // very top of barcode
						evaluationMessage, // text
						false, // not spaced
						false);
			} else {
				DisplayText(
						0, // left
						this.m_WidthPixels, // right
						(this.m_HeightPixels - this.m_WidthPixels) / 2, // middle of barcode
						evaluationMessage, // text
						false, // not spaced
						false);
			}
		}
		
		if (showText == false) {
			return;
		}
		
		// For the add-on codes, the supplement digits are centred over the add-on, 4 px above the
		// top margin.
		if ((supplementType > SUPPLEMENT_NONE)
				&& ((symbologyCode == 11) || // EAN-8
				(symbologyCode == 66) || // EAN Velocity
				(symbologyCode == 15) || // JAN-8
				(symbologyCode == 22) || // UPC-A
				(symbologyCode == 23) || // UPC-E
				(symbologyCode == 13) || // ISBN
				(symbologyCode == 56) || // ISMN
				(symbologyCode == 55) || // ISSN
				(symbologyCode == 10) || // EAN-13
				(symbologyCode == 14))) { // JAN-13
			DisplayText(supplementStartX, supplementEndX, virtual_TopMargain - 4, supplement, true,
					false);
		}
		
		if ((symbologyCode == 13)
				|| (symbologyCode == 56)
				|| (symbologyCode == 55)) {
			// ISBN, ISMN and ISSN print the formatted number from headerText above the bars.
			DisplayText(virtual_LeftMargain, textRightX,
					virtual_TopMargain - this.m_Font.getSize() - 4, headerText, false,
					true);
		}
		
		// Code 19 prints the data justified under the bars.
		if (symbologyCode == 19) {
			DisplayText(virtual_LeftMargain, textRightX, barHeightPixels + virtual_TopMargain,
					displayText, false, true); // justified
		} else if ((symbologyCode == 13)
				|| (symbologyCode == 56)
				|| (symbologyCode == 55)
				|| (symbologyCode == 10)
				|| (symbologyCode == 14)) {
			// leading digit is drawn in the small font left of the bars
			Font oldFont = this.m_Font;
			this.m_Font = this.m_SmallFont;
			DisplayText(virtual_LeftMargain - size, // left
					virtual_LeftMargain, // right
					barHeightPixels + virtual_TopMargain,
					displayText.substring(0, 1), false, false);
			this.m_Font = oldFont;
			drawSpacedText(leftTextStart, leftTextEnd, barHeightPixels + virtual_TopMargain,
					displayText.substring(1, 7));
			drawSpacedText(rightTextStart, rightTextEnd, barHeightPixels + virtual_TopMargain,
					displayText.substring(7, 13));
		} else if ((symbologyCode == 11) || (symbologyCode == 66)
				|| (symbologyCode == 15)) {
			drawSpacedText(leftTextStart, leftTextEnd, barHeightPixels + virtual_TopMargain,
					displayText.substring(0, 4));
			drawSpacedText(rightTextStart, rightTextEnd, barHeightPixels + virtual_TopMargain,
					displayText.substring(4, 8));
		} else if (symbologyCode == 22) {
			Font oldFont = this.m_Font;
			this.m_Font = this.m_SmallFont;
			DisplayText(virtual_LeftMargain - size, // left
					virtual_LeftMargain, // right
					barHeightPixels + virtual_TopMargain,
					displayText.substring(0, 1), false, false);
			this.m_Font = oldFont;
			drawSpacedText(leftTextStart, leftTextEnd, barHeightPixels + virtual_TopMargain,
					displayText.substring(1, 6));
			drawSpacedText(rightTextStart, rightTextEnd, barHeightPixels + virtual_TopMargain,
					displayText.substring(6, 11));
			oldFont = this.m_Font;
			this.m_Font = this.m_SmallFont;
			DisplayText(textRightX + 3, // left
					textRightX + 3 + size, // right
					barHeightPixels + virtual_TopMargain,
					displayText.substring(11, 12), true, false);
			this.m_Font = oldFont;
		} else if (symbologyCode == 23) {
			Font oldFont = this.m_Font;
			this.m_Font = this.m_SmallFont;
			DisplayText(virtual_LeftMargain - size, // left
					virtual_LeftMargain, // right
					barHeightPixels + virtual_TopMargain,
					displayText.substring(0, 1), false, false);
			this.m_Font = oldFont;
			drawSpacedText(leftTextStart, rightTextEnd, barHeightPixels + virtual_TopMargain,
					displayText.substring(1, 7));
			oldFont = this.m_Font;
			this.m_Font = this.m_SmallFont;
			DisplayText(textRightX + 1, // left
					textRightX + 1 + size, // right
					barHeightPixels + virtual_TopMargain,
					displayText.substring(7, 8), true, false);
			this.m_Font = oldFont;
		} else if (directEncoding) {
			DisplayText(virtual_LeftMargain, textRightX, barHeightPixels + virtual_TopMargain + 1,
					displayText, false, true); // justified
		} else {
			DisplayText(0, this.m_WidthPixels, barHeightPixels + virtual_TopMargain + 1,
					displayText, false, true); // justified
		}
	}
	
	private void drawPostalPattern(String pattern) {
		int patternHeight;
		char[] patternChars = pattern.toCharArray();
		// Each character draws one narrow bar followed by one narrow gap. '0' starts the bar half
		// the bar height down, so it is a short bar resting on the baseline; any other character
		// draws a full bar. Example: "10" takes four narrow widths.
		for (int i = 0; i < pattern.length(); i++) {
			if (patternChars[i] == '0') {
				patternHeight = barHeightPixels / 2; // half size for zeroes
			} else {
				patternHeight = 0;
			}
			drawElement(
					narrowBarPixels, // width
					patternHeight, // element top
					0 - textHeight, // element bottom
					true);
			cursorX += narrowBarPixels;
		}
	}
	
	private void drawSupplement2() {
		String parity;
		parity = "";
		// The gap is given in centimetres and converted to pixels, truncated.
		cursorX = (int) (cursorX + (float) (m_ResX * supplementGap)
				/ 2.54);
		supplementStartX = cursorX;
		// The add-on value mod 4 picks the parity of the two digits: 0 gives OO, 1 OE, 2 EO, 3 EE.
		// Example: "13" gives 1, so OE. The supplement must be exactly two digits.
		int n = new Integer(supplement).intValue() % 4;
		if (n == 0) {
			parity = "OO";
		}
		if (n == 1) {
			parity = "OE";
		} else if (n == 2) {
			parity = "EO";
		} else if (n % 4 == 3) {
			parity = "EE";
		}
		// start guard for supplement:
		drawPattern("bwb", "112", m_Font.getSize(), m_Font.getSize() / 2 - textHeight);
		char[] parityChars = parity.toCharArray();
		char[] supplementChars = supplement.toCharArray();
		for (int i = 0; i < 2; i++) {
			String digit = "" + supplementChars[i];
			if (parityChars[i] == 'E') {
				n = findInTable(45, digit);
				drawPattern("wbwb", PatternTables.EVEN_PARITY[n][1], m_Font.getSize(), m_Font.getSize() / 2 - textHeight);
			} else {
				n = findInTable(46, digit);
				drawPattern("wbwb", PatternTables.ODD_PARITY[n][1], m_Font.getSize(), m_Font.getSize() / 2 - textHeight);
			}
			if (i < 1) {
				drawPattern("wb", "11", m_Font.getSize(), m_Font.getSize() / 2
						- textHeight); // interchar gap
			}
		}
		supplementEndX = cursorX;
	}
	
	private void drawSupplement5() {
		int total1;
		int total2;
		int mod;
		
		total1 = 0;
		total2 = 0;
		boolean odd = true;
		
		char[] supplementArray = supplement.toCharArray();
		// From the rightmost digit, alternate digits are weighted 3 and 9, and the sum mod 10
		// indexes SUPPLEMENT_5_PARITY. Example: "12345" gives 3 * (5 + 3 + 1) + 9 * (4 + 2) = 81,
		// so entry 1. The supplement must be exactly five digits.
		for (int i = supplement.length() - 1; i >= 0; i--) {
			String ch = "" + supplementArray[i];
			mod = new Integer(ch).intValue();
			if (odd) {
				total1 += mod;
			} else {
				total2 += mod;
			}
			if (odd) {
				odd = false;
			} else {
				odd = true;
			}
		}
		mod = (total1 * 3 + total2 * 9) % 10;
		String parity;
		parity = PatternTables.SUPPLEMENT_5_PARITY[mod];
		cursorX = (int) (cursorX + (float) (m_ResX * supplementGap)
				/ 2.54);
		supplementStartX = cursorX;
		// start guard for supplement:
		drawPattern("bwb", "112", m_Font.getSize(), m_Font.getSize() / 2 - textHeight);
		char[] parityArray = parity.toCharArray();
		int x = 0;
		for (int i = 0; i < 5; i++) {
			String ch = "" + supplementArray[i];
			if (parityArray[i] == 'E') {
				x = findInTable(45, ch);
				drawPattern("wbwb", PatternTables.EVEN_PARITY[x][1], m_Font.getSize(), m_Font.getSize() / 2
						- textHeight);
			} else {
				x = findInTable(46, ch);
				drawPattern("wbwb", PatternTables.ODD_PARITY[x][1], m_Font.getSize(), m_Font.getSize() / 2
						- textHeight);
			}
			if (i < 4) {
				drawPattern("wb", "11", m_Font.getSize(), m_Font.getSize() / 2
						- textHeight); // interchar gap
			}
		}
		supplementEndX = cursorX;
	}
	
	int findInTable(int table, String key) {
		int i;
		
		// A linear search by table number through the first entries of a PatternTables table.
		// Two-column tables match the key in column 0. An unknown table number or a missing key
		// returns -1, which callers that index straight into a table must not receive.
		switch (table) {
			case 0: /** codabar */
				for (i = 0; i < 20; i++) {
					if (key.compareTo(PatternTables.CODABAR[i][0]) == 0) {
						return i;
					}
				}
				break;
			
			case 1: /** code 11 */
				for (i = 0; i < 11; i++) {
					if (key.compareTo(PatternTables.CODE_11[i][0]) == 0) {
						return i;
					}
				}
				break;
			
			case 2:
				for (i = 0; i < 128; i++) {
					if (key.compareTo(PatternTables.ASCII[i]) == 0) {
						return i;
					}
				}
				break;
			
			case 5:
				for (i = 0; i < 128; i++) {
					if (key.compareTo(PatternTables.CODE_39_EXTENDED[i]) == 0) {
						return i;
					}
				}
				break;
			
			case 6: /** code 39 */
				for (i = 0; i < 44; i++) {
					if (key.compareTo(PatternTables.CODE_39[i][0]) == 0) {
						return i;
					}
				}
				break;
			
			case 8: /** code 93 */
				for (i = 0; i < 48; i++) {
					if (key.compareTo(PatternTables.CODE_93[i][0]) == 0) {
						return i;
					}
				}
				break;
			
			case 17:
				for (i = 0; i < 10; i++) {
					if (key.compareTo(PatternTables.MSI_PLESSEY[i][0]) == 0) {
						return i;
					}
				}
				break;
			
			case 40: /** EAN left-hand set A */
				for (i = 0; i < 10; i++) {
					if (key.compareTo(PatternTables.EAN_SET_A[i][0]) == 0) {
						return i;
					}
				}
				break;
			
			case 41: /** EAN left-hand set B */
				for (i = 0; i < 10; i++) {
					if (key.compareTo(PatternTables.EAN_SET_B[i][0]) == 0) {
						return i;
					}
				}
				break;
			
			case 42: /** EAN right-hand set */
				for (i = 0; i < 10; i++) {
					if (key.compareTo(PatternTables.EAN_SET_C[i][0]) == 0) {
						return i;
					}
				}
				break;
			
			case 43: /** UPC-A left-hand */
				for (i = 0; i < 10; i++) {
					if (key.compareTo(PatternTables.UPC_A_LEFT[i][0]) == 0) {
						return i;
					}
				}
				break;
			
			case 44: /** UPC-A right-hand */
				for (i = 0; i < 10; i++) {
					if (key.compareTo(PatternTables.UPC_A_RIGHT[i][0]) == 0) {
						return i;
					}
				}
				break;
			
			case 45: /** even parity */
				for (i = 0; i < 10; i++) {
					if (key.compareTo(PatternTables.EVEN_PARITY[i][0]) == 0) {
						return i;
					}
				}
				break;
			
			case 46: /** odd parity */
				for (i = 0; i < 10; i++) {
					if (key.compareTo(PatternTables.ODD_PARITY[i][0]) == 0) {
						return i;
					}
				}
				break;
			
			case 47: /** 2 of 5 digits */
				for (i = 0; i < 10; i++) {
					if (key.compareTo(PatternTables.TWO_OF_FIVE[i][0]) == 0) {
						return i;
					}
				}
				break;
			
			default:
				break;
		}
		return -1;
	}
	
	char mod10Check(String digits) {
		// result is 0..9
		int total1;
		int total2;
		int mod;
		char[] digitChars;
		
		// From the rightmost digit, odd positions weigh 3 and even ones 1, and the check brings
		// the total up to a multiple of 10. Example: "123" gives 3 * (3 + 1) + 2 = 14, so the
		// check is '6'.
		total1 = 0;
		total2 = 0;
		boolean odd = true;
		digitChars = digits.toCharArray();
		for (int i = digits.length() - 1; i >= 0; i--) {
			char ch = digitChars[i];
			if (odd) {
				total1 += ch - '0';
			} else {
				total2 += ch - '0';
			}
			if (odd) {
				odd = false;
			} else {
				odd = true;
			}
		}
		mod = (total1 * 3 + total2) % 10;
		if (mod != 0) {
			mod = 10 - mod;
		}
		return (char) (mod + '0');
	}
	
	private void drawCodabar() {
		// Every character pattern gets a trailing "n", a narrow space between characters. The stop
		// pattern has seven elements and no trailing space. Every data character must be in the
		// CODABAR table, which applySymbologyType ensures by keeping only digits.
		int startIndex = findInTable(0, "" + codabarStart);
		drawPattern("bwbwbwbw", "" + PatternTables.CODABAR[startIndex][1] + "n", 0, 0 - textHeight);
		cursorX += charGap;

		// The check sums the start, stop and data table indices, and (16 - sum mod 16) mod 16
		// indexes CODABAR.
		int sum = startIndex + findInTable(0, "" + codabarStop);

		dataLength = data.length();
		char[] dataArray = data.toCharArray();
		
		for (int p = dataLength - 1; p >= 0; p--) {
			sum += findInTable(0, "" + dataArray[p]);
		}
		for (int p = 0; p < dataLength; p++) {
			int n = findInTable(0, "" + dataArray[p]);
			drawPattern("bwbwbwbw", "" + PatternTables.CODABAR[n][1] + "n", 0, 0 - textHeight);
			cursorX += charGap;
		}

//		 draw optional check digit
		if (checkDigit) {
			int check = sum % 16;
			if (check != 0) {
				check = 16 - check;
			}
			// The check text is appended only while painting, so the measured width is not
			// affected. layoutAndDraw restores data afterwards.
			if (!measuring && checkDigitToText) {
				String checkStr = PatternTables.CODABAR[check][0];
				data = data + checkStr;
			}
			drawPattern("bwbwbwbw", "" + PatternTables.CODABAR[check][1] + "n", 0, 0 - textHeight);
		}

//		 draw the stop character
		int stopIndex = findInTable(0, "" + codabarStop);
		drawPattern("bwbwbwb", PatternTables.CODABAR[stopIndex][1], 0, 0 - textHeight);
	}
	
	private void drawCode11() {
		int total1 = 0;
		drawPattern("bwbwbw", "nnwwnn", 0, 0 - textHeight);
		int weightIndex = 1;
		dataLength = data.length();
		char[] dataArray = data.toCharArray();
		
		// The check weights run 1 to 10 from the rightmost digit and wrap, and the total is taken
		// mod 11. Example: "123" gives 3 * 1 + 2 * 2 + 1 * 3 = 10, so the table's eleventh entry
		// is drawn.
		for (int p = dataLength - 1; p >= 0; p--) {
			total1 += findInTable(1, Character.toString(dataArray[p])) * weightIndex;
			if (++weightIndex == 11) {
				weightIndex = 1;
			}
		}
		int check = total1 % 11;

		weightIndex = 2;
		int total2 = check;
		for (int p = dataLength - 1; p >= 0; p--) {
			total2 += findInTable(1, Character.toString(dataArray[p])) * weightIndex;
			if (++weightIndex == 10) {
				weightIndex = 1;
			}
		}
		int check2 = total2 % 11;
		for (int p = 0; p < dataLength; p++) {
			int k = findInTable(1, Character.toString(dataArray[p]));
			// Characters that are not in the CODE_11 table are skipped when drawing.
			if (k >= 0) {
				drawPattern("bwbwbw", PatternTables.CODE_11[k][1] + "n", 0, 0 - textHeight);
			}
		}
		if (checkDigit) {
			drawPattern("bwbwbw", PatternTables.CODE_11[check][1] + "n", 0, 0 - textHeight);
			if (!measuring && checkDigitToText) {
				displayText = data + PatternTables.CODE_11[check][0];
			}
		}
//		 draw the stop character
		drawPattern("bwbwbw", "nnwwnn", 0, 0 - textHeight);
	}
	
	private void drawCode128() {
		int[] dataIndexTab = new int[500];
		int valueCount = data.length();
		int checkVal = 0;
		char[] dataChars = data.toCharArray();
		
		// Set A maps 32-95 to value c - 32 and control codes 0-31 to c + 64. Any other character
		// hands the whole symbol to drawCode128Mixed. The start pattern is drawn only after the
		// scan, so nothing is drawn twice.
		if (symbologyCode == 3) { // set A
			for (int n = 0; n <= valueCount - 1; n++) {
				if (dataChars[n] >= 32 && dataChars[n] <= 95) {
					dataIndexTab[n] = dataChars[n] - 32;
				} else {
					if (dataChars[n] < 0 || dataChars[n] > 31) {
						drawCode128Mixed();
						return;
					}
					dataIndexTab[n] = dataChars[n] + 64;
				}
			}
			drawPattern("bwbwbw", "211412", 0, 0 - textHeight);
			checkVal = 103;
		} else if (symbologyCode == 4) { // set B
			// Set B takes 32 to 127 as c - 32. Anything else falls back to mixed mode.
			for (int n = 0; n <= valueCount - 1; n++) {
				if (dataChars[n] < 32 || dataChars[n] > 127) {
					drawCode128Mixed();
					return;
				}
				dataIndexTab[n] = dataChars[n] - 32;
			}
			drawPattern("bwbwbw", "211214", 0, 0 - textHeight);
			checkVal = 104;
		} else if (symbologyCode == 5) { // set C
			int n = 0;
			int dataIndex = 0;
			// Set C packs digit pairs into one value, 0 to 99. A non-digit pair anywhere other
			// than at the end falls back to mixed mode.
			while (n <= valueCount - 1) {
				if (n + 1 <= valueCount - 1) {
					if (dataChars[n] >= '0' && dataChars[n] <= '9'
							&& dataChars[n + 1] >= '0' && dataChars[n + 1] <= '9') {
						dataIndexTab[dataIndex++] = ((dataChars[n] - '0') * 10) + (dataChars[n + 1] - '0');
						n += 2;
						continue;
					}
					drawCode128Mixed();
					return;
				}
				// one trailing character goes in set B
				dataIndexTab[dataIndex++] = 100;
				if (dataChars[n] < 32 || dataChars[n] > 127) {
					drawCode128Mixed();
					return;
				}
				dataIndexTab[dataIndex++] = dataChars[n] - 32;
				n++;
			}
			// From here valueCount counts symbol values, not input characters.
			valueCount = dataIndex;
			drawPattern("bwbwbw", "211232", 0, 0 - textHeight);
			checkVal = 105;
		}
		// The check is the start value plus each symbol value times its position, mod 103. Example
		// set C "1234": (105 + 1 * 12 + 2 * 34) mod 103 = 82.
		int weight = 1;
		for (int n = 0; n <= valueCount - 1; n++) {
			drawPattern("bwbwbw", PatternTables.CODE_128[dataIndexTab[n]], 0, 0 - textHeight);
			checkVal += weight * dataIndexTab[n];
			weight++;
		}
		int result = checkVal % 103;
		drawPattern("bwbwbw", PatternTables.CODE_128[result], 0, 0 - textHeight);
		drawPattern("bwbwbwb", "2331112", 0, 0 - textHeight); // stop char
	}
	
/**
 Code 128 in Mixed mode (Set A, B or C)
 */
	private void drawCode128Mixed() {
		final char SET_A = 'A';
		final char SET_B = 'B';
		final char SET_C = 'C';
		char charSet;
		int checksum;
		int c128Length = data.length();
		// Must be set before the helper searches below run.
		codeChars = data.toCharArray();
		// A leading control character starts in set A; otherwise set B, also for empty data.
		if (c128Length > 0 && codeChars[0] < 32) { // check for use of A or B set
			charSet = SET_A;
			checksum = 103;
		} else {
			charSet = SET_B;
			checksum = 104;
		}
		// Two leading digits override either choice and start in set C.
		if (c128Length >= 2 && codeChars[0] >= '0' && codeChars[0] <= '9'
				&& codeChars[1] >= '0' && codeChars[1] <= '9') {
			charSet = SET_C;
			checksum = 105;
		}
		if (charSet == SET_A) {
			drawPattern("bwbwbw", "211412", 0, 0 - textHeight); // set Start char A
		} else if (charSet == SET_B) {
			drawPattern("bwbwbw", "211214", 0, 0 - textHeight); // set Start char B
		} else {
			drawPattern("bwbwbw", "211232", 0, 0 - textHeight); // set Start char C
		}
		int weightIndex = 1;
		// weightIndex counts every symbol after the start, switch and shift codes included,
		// because they all take part in the checksum.
		for (int p = 0; p < c128Length; p++) {
			if (charSet == SET_C) {
				boolean handled = false;
				if (p < c128Length - 1 && codeChars[p] >= '0' && codeChars[p] <= '9'
						&& codeChars[p + 1] >= '0' && codeChars[p + 1] <= '9') { // double ASCII numeric
					int value = ((codeChars[p] - '0') * 10) + (codeChars[p + 1] - '0');
					if (value >= 0) {
						drawPattern("bwbwbw", PatternTables.CODE_128[value], 0, 0 - textHeight);
						checksum += value * weightIndex;
						weightIndex++;
					}
					p++;
					handled = true;
				}
				// A single digit left in set C switches to B, or to A when a control character
				// comes before the next lower-case letter. The digit is then sent as c - '0' + 16,
				// its set A/B value.
				if (!handled && codeChars[p] >= '0' && codeChars[p] <= '9') {
					charSet = SET_B;
					if (p < c128Length - 1 && findNonPrintable(p + 1) < findLowercase(p + 1)) {
						charSet = SET_A;
					}
					int shift = 100;
					if (charSet == SET_A) {
						shift = 101;
					}
					checksum += shift * weightIndex;
					weightIndex++;
					drawPattern("bwbwbw", PatternTables.CODE_128[shift], 0, 0 - textHeight);
					int value = codeChars[p] - '0' + 16;
					drawPattern("bwbwbw", PatternTables.CODE_128[value], 0, 0 - textHeight);
					checksum += value * weightIndex;
					weightIndex++;
					handled = true;
				}
				// Any other character chooses A or B from the look-ahead. The index is stepped
				// back so the same character is encoded again under the new set.
				if (!handled && (codeChars[p] < '0' || codeChars[p] > '9')) {
					charSet = chooseCodeSet(p);
					p--;
					if (charSet == SET_A) {
						drawPattern("bwbwbw", PatternTables.CODE_128[101], 0, 0 - textHeight);
						checksum += 101 * weightIndex;
						weightIndex++;
					} else if (charSet == SET_B) {
						drawPattern("bwbwbw", PatternTables.CODE_128[100], 0, 0 - textHeight);
						checksum += 100 * weightIndex;
						weightIndex++;
					}
				}
			} else if (chooseCodeSet(p) == SET_C) {
				if (charSet != SET_C) {
					drawPattern("bwbwbw", PatternTables.CODE_128[99], 0, 0 - textHeight);
					checksum += 99 * weightIndex;
					weightIndex++;
				}
				charSet = SET_C;
				p--;
			} else {
				int value = code128Value(codeChars[p], charSet);
				// When the current set cannot encode the character but the other set can, a
				// one-character shift (98) is used if the other kind of character comes next;
				// otherwise the code latches to the other set with 100 or 101.
				if (charSet == SET_A && value == -1 && code128Value(codeChars[p], SET_B) >= 0) {
					if (findNonPrintable(p) < findLowercase(p)) {
						value = 98;
					} else {
						value = 100;
						charSet = SET_B;
					}
					drawPattern("bwbwbw", PatternTables.CODE_128[value], 0, 0 - textHeight);
					checksum += value * weightIndex;
					weightIndex++;
				}
				if (charSet == SET_B && value == -1 && code128Value(codeChars[p], SET_A) >= 0) {
					int shift;
					if (findNonPrintable(p) > findLowercase(p)) {
						shift = 98;
					} else {
						shift = 101;
						charSet = SET_A;
					}
					drawPattern("bwbwbw", PatternTables.CODE_128[shift], 0, 0 - textHeight);
					checksum += shift * weightIndex;
					weightIndex++;
				}
				int code = code128Value(codeChars[p], charSet);
				// After a Shift (98) the character takes its value in the other set.
				if (code < 0) {
					code = code128Value(codeChars[p], charSet == SET_A ? SET_B : SET_A);
				}
				if (code >= 0) {
					drawPattern("bwbwbw", PatternTables.CODE_128[code], 0, 0 - textHeight);
					checksum += code * weightIndex;
					weightIndex++;
				}
			}
		}
		// Example: "AB" starts in set B, and (104 + 33 * 1 + 34 * 2) mod 103 gives check value
		// 102.
		int check = checksum % 103;
		drawPattern("bwbwbw", PatternTables.CODE_128[check], 0, 0 - textHeight);
		drawPattern("bwbwbwb", "2331112", 0, 0 - textHeight); // stop char
	}
	
	private void drawCode39() {
		int sum39 = 0;
		char[] dataChars = data.toCharArray();
		int s39Length = data.length();
		// Code 6 upper-cases ASCII letters and writes the result back into data. The display text
		// below then shows the upper-case form.
		if (symbologyCode == 6) { // upper-case the data
			data = "";
			for (int j = 0; j < s39Length; j++) {
				if ((dataChars[j] >= 'a') && (dataChars[j] <= 'z')) {
					data = data + (char) (dataChars[j] - 'a' + 'A');
				} else {
					data = data + dataChars[j];
				}
			}
		}
		int k = findInTable(6, "*");
		// The start, each character and the check are followed by one narrow gap. The stop
		// character is not.
		drawPattern("bwbwbwbwb", PatternTables.CODE_39[k][1], 0, 0 - textHeight);
		cursorX += narrowBarPixels;
		
		char[] upperChars = data.toCharArray();
		for (int p = 0; p < data.length(); p++) {
			k = findInTable(6, "" + upperChars[p]);
			if (k > -1) {
				sum39 += k < 40 ? k : k - 1; // the value; entry 39 is the '*', not a value
				drawPattern("bwbwbwbwb", PatternTables.CODE_39[k][1], 0, 0 - textHeight);
				cursorX += narrowBarPixels;
			}
		}
		if (symbologyCode == 6) {
			displayText = data;
		}
		if (checkDigit) {
			// The check is the sum of values mod 43. Values 39..42 are entries 40..43, past the '*'.
			int check = sum39 % 43;
			if (check >= 39) {
				check++;
			}
			drawPattern("bwbwbwbwb", PatternTables.CODE_39[check][1], 0, 0 - textHeight);
			cursorX += narrowBarPixels;
			if (!measuring && checkDigitToText && symbologyCode == 6) {
				displayText = displayText + PatternTables.CODE_39[check][0];
			}
		}
		k = findInTable(6, "*");
		drawPattern("bwbwbwbwb", PatternTables.CODE_39[k][1], 0, 0 - textHeight);
	}
	
	/**
	 * Formats 19 digits as "ESN " plus groups of 5, 6, 6 and 2 digits. Example:
	 * "1234567890123456789" gives "ESN 12345-678901-234567-89". Only the measuring pass does this,
	 * and the painting pass reuses the result.
	 */
	void drawEsn() {
		if (measuring) {
			data = filterDigits(data);
			data = fixLength(data, 19);
			BarcodeEncoderBase util = new BarcodeEncoderBase();
			char[] text = new char[50];
			util.strcpy(text, "ESN ");
			char[] single = new char[2];
			single[1] = '\0';
			char[] dataArray = data.toCharArray();
			for (int i = 0; i < 5; i++) {
				single[0] = dataArray[i];
				util.concat(text, single);
			}
			util.concat(text, "-");
			for (int i = 0; i < 6; i++) {
				single[0] = dataArray[5 + i];
				util.concat(text, single);
			}
			util.concat(text, "-");
			for (int i = 0; i < 6; i++) {
				single[0] = dataArray[11 + i];
				util.concat(text, single);
			}
			util.concat(text, "-");
			for (int i = 0; i < 2; i++) {
				single[0] = dataArray[17 + i];
				util.concat(text, single);
			}
			displayText = util.ConvertToString(text);
		}
		drawCode39();
	}
	
	void drawMod11A() {
		if (measuring) {
			// Only digit positions count towards the weighted sum. A remainder of 0 gives check 5,
			// 1 gives 0, and anything else 11 - n. Example: "0000000001" gives 7, so the check is
			// 4, data becomes "00000000014DK" and the text "*00000000014DK*".
			int[] weights = {9, 7, 8, 6, 4, 2, 3, 5, 9, 7};
			data = filterAlphanumeric(data);
			data = fixLength(data, 10);
			int sum = 0;
			char[] encoded = new char[50];
			char[] dataArray = data.toCharArray();
			for (int i = 0; i < 10; i++) {
				if (dataArray[i] >= '0' && dataArray[i] <= '9') {
					sum += (dataArray[i] - '0') * weights[i];
				}
			}
			int n = sum % 11;
			int check;
			if (n == 0) {
				check = 5;
			} else if (n == 1) {
				check = 0;
			} else {
				check = 11 - n;
			}
			BarcodeEncoderBase util = new BarcodeEncoderBase();
			util.strcpy(encoded, dataArray);
			encoded[10] = (char) (check + '0');
			encoded[11] = 'D';
			encoded[12] = 'K';
			encoded[13] = '\0';
			data = util.ConvertToString(encoded);
			char[] textChars = new char[50];
			util.strcpy(textChars, "*");
			util.concat(textChars, encoded);
			util.concat(textChars, "*");
			displayText = util.ConvertToString(textChars);
		}
		drawCode39();
	}
	
	void drawMod11B() {
		if (measuring) {
			// Weights apply to characters 3 to 10 only. The check rule is the same as drawMod11A,
			// with suffix "FR". Example: "0000000001" gives 1 * 4 = 4, so the check is 7 and data
			// becomes "00000000017FR".
			int[] weights = {3, 5, 7, 9, 8, 6, 2, 4};
			data = filterAlphanumeric(data);
			data = fixLength(data, 10);
			char[] encoded = new char[50];
			char[] dataArray = data.toCharArray();
			int sum = 0;
			for (int i = 0; i < 8; i++) {
				if (dataArray[i + 2] >= '0' && dataArray[i + 2] <= '9') {
					sum += (dataArray[i + 2] - '0') * weights[i];
				}
			}
			int n = sum % 11;
			int check;
			if (n == 0) {
				check = 5;
			} else if (n == 1) {
				check = 0;
			} else {
				check = 11 - n;
			}
			BarcodeEncoderBase util = new BarcodeEncoderBase();
			util.strcpy(encoded, dataArray);
			encoded[10] = (char) (check + '0');
			encoded[11] = 'F';
			encoded[12] = 'R';
			encoded[13] = '\0';
			char[] textChars = new char[50];
			util.strcpy(textChars, "*");
			util.concat(textChars, encoded);
			util.concat(textChars, "*");
			data = util.ConvertToString(encoded);
			displayText = util.ConvertToString(textChars);
		}
		drawCode39();
	}
	
	void drawMod11C() {
		if (measuring) {
			char[] group = new char[20];
			// Twelve characters are kept. Weights apply to characters 3 to 10, with the same
			// 0-to-5 and 1-to-0 rule as the other Mod 11 variants.
			int[] weights = {8, 6, 4, 2, 3, 5, 9, 7};
			data = filterAlphanumeric(data);
			data = fixLength(data, 12);
			char[] encoded = new char[50];
			char[] dataArray = data.toCharArray();
			int sum = 0;
			for (int i = 0; i < 8; i++) {
				if (dataArray[i + 2] >= '0' && dataArray[i + 2] <= '9') {
					sum += (dataArray[i + 2] - '0') * weights[i];
				}
			}
			int n = sum % 11;
			int check;
			if (n == 0) {
				check = 5;
			} else if (n == 1) {
				check = 0;
			} else {
				check = 11 - n;
			}
			BarcodeEncoderBase util = new BarcodeEncoderBase();
			util.strcpy(encoded, dataArray);
			// check digit goes before the last two characters
			encoded[12] = dataArray[11];
			// The inputs are read from dataArray, not encoded, so the three writes can come in any
			// order. "000000000100" gives "0000000001400".
			encoded[11] = dataArray[10];
			encoded[10] = (char) (check + '0');
			encoded[13] = '\0';
			char[] textChars = new char[50];
			
			util.lstrcpyn(textChars, encoded, 0, 3);
			util.concat(textChars, " ");
			util.lstrcpyn(group, encoded, 2, 5);
			util.concat(textChars, group);
			util.concat(textChars, " ");
			util.lstrcpyn(group, encoded, 6, 5);
			util.concat(textChars, group);
			util.concat(textChars, " ");
			util.lstrcpyn(group, encoded, 10, 2);
			util.concat(textChars, group);
			util.concat(textChars, " ");
			util.lstrcpyn(group, encoded, 11, 3);
			util.concat(textChars, group);
			displayText = util.ConvertToString(textChars);
			data = util.ConvertToString(encoded);
		}
		drawCode39();
	}
	
	private void drawCode39Extended() {
		int sum39 = 0;
		int k = findInTable(6, "*"); // start char
		drawPattern("bwbwbwbwb", PatternTables.CODE_39[k][1], 0, 0 - textHeight);
		cursorX += narrowBarPixels;

		char[] dataChars = data.toCharArray();
		for (int p = 0; p < data.length(); p++) {
			char ch = dataChars[p]; // check each ASCII code
			// Each ASCII character below 128 expands to one or more Code 39 characters from
			// CODE_39_EXTENDED. Characters from 128 up are dropped.
			if (ch < 128) {
				String expansion = PatternTables.CODE_39_EXTENDED[ch];
				char[] expansionChars = expansion.toCharArray();
				for (int i = 0; i < expansion.length(); i++) {
					int value = findInTable(6, "" + expansionChars[i]);
					if (value > -1) {
						sum39 += value < 40 ? value : value - 1;
						drawPattern("bwbwbwbwb", PatternTables.CODE_39[value][1], 0, 0 - textHeight);
						cursorX += narrowBarPixels;
					}
				}
			}
		}
		// The text is built only while painting, so it is appended once. Control characters are
		// dropped, except CR and TAB, which show as blanks.
		for (int p = 0; p < data.length(); p++) {
			char ch = dataChars[p];
			if (ch < 32 && ch >= 0) { // control characters: show CR and TAB as blanks
				if ((ch == 13 || ch == 9) && !measuring) {
					displayText = displayText + ' ';
				}
			} else if (!measuring) {
				displayText = displayText + ch;
			}
		}
		if (checkDigit) {
			int result = sum39 % 43;
			if (result >= 39) {
				result++;
			}
			drawPattern("bwbwbwbwb", PatternTables.CODE_39[result][1], 0, 0 - textHeight);
			cursorX += narrowBarPixels;
			if (!measuring && checkDigitToText) {
				displayText = displayText + PatternTables.CODE_39[result][0];
			}
		}
		k = findInTable(6, "*"); // Stop char
		drawPattern("bwbwbwbwb", PatternTables.CODE_39[k][1], 0, 0 - textHeight);
	}
	
	private void drawCode93() {
		drawPattern("bwbwbw", "111141", 0, 0 - textHeight);
		char[] dataChars = data.toCharArray();
		for (int p = 0; p < data.length(); p++) {
			int k = findInTable(8, "" + dataChars[p]);
			if (k > -1) {
				drawPattern("bwbwbw", PatternTables.CODE_93[k][1], 0, 0 - textHeight);
			}
		}
		// Two check characters mod 47 are used. C weighs the values 1 to 20 from the right and
		// wraps. K weighs them from 2 to 15 and wraps to 1, with C in the lowest weight. Example:
		// a single value 10 gives C = 10 and K = 10 + 2 * 10 = 30.
		int sumC = 0;
		int weightIndex = 1;
		for (int p = data.length() - 1; p >= 0; p--) {
			sumC += findInTable(8, "" + dataChars[p]) * weightIndex;
			if (++weightIndex == 21) {
				weightIndex = 1;
			}
		}
		int checkC = sumC % 47;
		weightIndex = 2;
		int sumK = checkC;
		for (int p = data.length() - 1; p >= 0; p--) {
			sumK += findInTable(8, "" + dataChars[p]) * weightIndex;
			if (++weightIndex == 16) {
				weightIndex = 1;
			}
		}
		int checkK = sumK % 47;
		drawPattern("bwbwbw", PatternTables.CODE_93[checkC][1], 0, 0 - textHeight);
		drawPattern("bwbwbw", PatternTables.CODE_93[checkK][1], 0, 0 - textHeight);
		if (checkDigitToText) {
			displayText = data;
			displayText = displayText + PatternTables.CODE_93[checkC][0];
			displayText = displayText + PatternTables.CODE_93[checkK][0];
		} else {
			displayText = data;
		}
		drawPattern("bwbwbwb", "1111411", 0, 0 - textHeight);
	}
	
/**
 Draw Code 128 with FNC1 (also used for the "402" and "9012K" prefixed codes)
 */
	private void drawCode128Fnc1() {
		// Starts in set C with a forced leading FNC1 (fnc[0]). The literal text "FNC1" in data
		// marks where another FNC1 goes and is left out of both the bars and the text. Parentheses
		// show in code 9's text but are not encoded. Example: "(01)12FNC134" encodes FNC1, 01, 12,
		// FNC1, 34 with the text "(01)1234" and check value 102.
		char selectedCharSet = 'C';
		int checksum = 105; // start char C
		int weightIndex = 1;
		int fncCount = 1;
		int c128Length = data.length();
		int[] fnc = new int[200];
		char[] dataArray = data.toCharArray();
		codeChars = new char[c128Length + 1];
		int codeLength = 0;
		for (int p = 0; p < c128Length; p++) {
			fnc[p] = 0;
		}
		fnc[0] = 1;
		if (symbologyCode == 9) {
			displayText = "";
		}
		for (int p = 0; p < c128Length; p++) {
			// "FNC1" is only recognised where four characters remain, so it cannot start in the
			// last three positions.
			if (p < c128Length - 3) {
				if (data.substring(p, p + 4).compareTo("FNC1") == 0) {
					fnc[codeLength] = 1;
					fncCount++;
					p += 3;
				} else { // store current character and skip it if parenthesis
					if (symbologyCode == 9) {
						displayText = displayText + data.substring(p, p + 1);
					}
					if (dataArray[p] != '(' && dataArray[p] != ')') {
						codeChars[codeLength++] = dataArray[p];
					}
				}
			} else { // store current character and skip it if parenthesis
				if (symbologyCode == 9) {
					displayText = displayText + data.substring(p, p + 1);
				}
				if (dataArray[p] != '(' && dataArray[p] != ')') {
					codeChars[codeLength++] = dataArray[p];
				}
			}
		}
		
		drawPattern("bwbwbw", "211232", 0, 0 - textHeight); // start char
		
		for (int p = 0; p <= codeLength; p++) {
			if (fnc[p] == 1) {
				drawPattern("bwbwbw", PatternTables.CODE_128[102], 0, 0 - textHeight); // Fnc1
				checksum += 102 * weightIndex;
				weightIndex++;
			}
			if (p == codeLength) {
				break;
			}
			if (selectedCharSet == 'C') {
				boolean handled = false;
				if (p < codeLength - 1 && codeChars[p] >= '0' && codeChars[p] <= '9'
						&& codeChars[p + 1] >= '0' && codeChars[p + 1] <= '9') { // double ASCII numeric
					int value = ((codeChars[p] - '0') * 10) + (codeChars[p + 1] - '0');
					if (value >= 0) {
						drawPattern("bwbwbw", PatternTables.CODE_128[value], 0, 0 - textHeight);
						checksum += value * weightIndex;
						weightIndex++;
					}
					p++;
					handled = true;
				}
				if (!handled && codeChars[p] >= '0' && codeChars[p] <= '9') {
					selectedCharSet = 'B';
					if (p < codeLength - 1 && findNonPrintable(p + 1) < findLowercase(p + 1)) {
						selectedCharSet = 'A';
					}
					int shift = 100;
					if (selectedCharSet == 'A') {
						shift = 101;
					}
					checksum += shift * weightIndex;
					weightIndex++;
					drawPattern("bwbwbw", PatternTables.CODE_128[shift], 0, 0 - textHeight);
					int value = codeChars[p] - '0' + 16;
					drawPattern("bwbwbw", PatternTables.CODE_128[value], 0, 0 - textHeight);
					checksum += value * weightIndex;
					weightIndex++;
					handled = true;
				}
				if (!handled && (codeChars[p] < '0' || codeChars[p] > '9')) {
					selectedCharSet = chooseCodeSet(p);
					p--;
					if (selectedCharSet == 'A') {
						drawPattern("bwbwbw", PatternTables.CODE_128[101], 0, 0 - textHeight);
						checksum += 101 * weightIndex;
						weightIndex++;
					} else if (selectedCharSet == 'B') {
						drawPattern("bwbwbw", PatternTables.CODE_128[100], 0, 0 - textHeight);
						checksum += 100 * weightIndex;
						weightIndex++;
					}
				}
			} else if (chooseCodeSet(p) == 'C') {
				if (selectedCharSet != 'C') {
					drawPattern("bwbwbw", PatternTables.CODE_128[99], 0, 0 - textHeight);
					checksum += 99 * weightIndex;
					weightIndex++;
				}
				selectedCharSet = 'C';
				p--;
			} else {
				int value = code128Value(codeChars[p], selectedCharSet);
				if (selectedCharSet == 'A' && value == -1 && code128Value(codeChars[p], 'B') >= 0) {
					if (findNonPrintable(p) < findLowercase(p)) {
						value = 98;
					} else {
						value = 100;
						selectedCharSet = 'B';
					}
					drawPattern("bwbwbw", PatternTables.CODE_128[value], 0, 0 - textHeight);
					checksum += value * weightIndex;
					weightIndex++;
				}
				if (selectedCharSet == 'B' && value == -1 && code128Value(codeChars[p], 'A') >= 0) {
					int shift;
					if (findNonPrintable(p) > findLowercase(p)) {
						shift = 98;
					} else {
						shift = 101;
						selectedCharSet = 'A';
					}
					drawPattern("bwbwbw", PatternTables.CODE_128[shift], 0, 0 - textHeight);
					checksum += shift * weightIndex;
					weightIndex++;
				}
				int code = code128Value(codeChars[p], selectedCharSet);
				if (code < 0) { // after a Shift (98), the value in the other set
					code = code128Value(codeChars[p], selectedCharSet == 'A' ? 'B' : 'A');
				}
				if (code >= 0) {
					drawPattern("bwbwbw", PatternTables.CODE_128[code], 0, 0 - textHeight);
					checksum += code * weightIndex;
					weightIndex++;
				}
			}
		}
		int check = checksum % 103;
		drawPattern("bwbwbw", PatternTables.CODE_128[check], 0, 0 - textHeight);
		drawPattern("bwbwbwb", "2331112", 0, 0 - textHeight); // stop char
		BarcodeEncoderBase util = new BarcodeEncoderBase();
		char[] textChars = new char[50];
		// For codes 63 and 64 the text is rebuilt from the prefixed data after drawing, in both
		// passes, replacing the text that drawPrefix402 or drawPrefix9012K set.
		if (symbologyCode == 63) {
			util.strcpy(textChars, "(");
			char[] part = new char[30];
			util.lstrcpyn(part, dataArray, 0, 4);
			util.concat(textChars, part);
			util.concat(textChars, ") ");
			util.lstrcpyn(part, dataArray, 3, 18);
			util.concat(textChars, part);
			displayText = util.ConvertToString(textChars);
		} else if (symbologyCode == 64) {
			util.strcpy(textChars, "(");
			char[] part = new char[30];
			util.lstrcpyn(part, dataArray, 0, 6);
			util.concat(textChars, part);
			util.concat(textChars, ") ");
			util.lstrcpyn(part, dataArray, 5, 25);
			util.concat(textChars, part);
			displayText = util.ConvertToString(textChars);
		}
	}
	
	private int code128Value(char charCode, char charSet) {
		// Set A returns 0-63 for 32-95 and 64-95 for control codes 0-31. Set B returns 0-95 for
		// 32-127. Any other set or character gives -1. Example: 'a' (97) gives -1 in set A and 65
		// in set B.
		if (charSet == 'A') {
			if (charCode >= 32 && charCode <= 95) {
				return charCode - 32;
			}
			if (charCode >= 0 && charCode <= 31) {
				return charCode + 64;
			}
			return -1;
		}
		if (charSet == 'B') {
			if (charCode >= 32 && charCode <= 95) {
				return charCode - 32;
			}
			if (charCode >= 96 && charCode <= 127) {
				return charCode - 32;
			}
			return -1;
		}
		return -1;
	}
	
	private int findNonPrintable(int index) {
		// Returns the index of the first control character from index onward, or 9999 if there is
		// none, so "none" compares as far away.
		for (int m = index; m < codeChars.length; m++) {
			if (codeChars[m] < 32) {
				return m;
			}
		}
		return 9999;
	}
	
	private int findLowercase(int index) {
		// Same as findNonPrintable for 'a' to 'z'. The two results are compared to decide whether
		// a control character or a lower-case letter comes first.
		for (int m = index; m < codeChars.length; m++) {
			if (codeChars[m] >= 'a' && codeChars[m] <= 'z') {
				return m;
			}
		}
		return 9999;
	}
	
	private char chooseCodeSet(int start) {
		// Four digits in a row from start select C. The length check keeps the lookahead inside
		// codeChars.
		if (codeChars.length >= start + 4
				&& codeChars[start] >= '0' && codeChars[start] <= '9'
				&& codeChars[start + 1] >= '0' && codeChars[start + 1] <= '9'
				&& codeChars[start + 2] >= '0' && codeChars[start + 2] <= '9'
				&& codeChars[start + 3] >= '0' && codeChars[start + 3] <= '9') {
			return 'C';
		}
		// A control character coming before the next lower-case letter selects A, otherwise B.
		// Example: "a\t" from 0 gives B.
		if (findNonPrintable(start) < findLowercase(start)) {
			return 'A';
		}
		return 'B';
	}
	
	private void drawEan13() {
		if (measuring) {
			if (data.length() > 12) {
				data = data.substring(0, 11);
			} else if (data.length() < 12) {
				while (data.length() < 12) // fix length adding 0's to the right
				{
					data = data + "0";
				}
			}
			// Appends the check digit computed by mod10Check. Example: "400638133393" becomes
			// "4006381333931".
			data = data + mod10Check(data);
		}
		
		// Guard bars reach half a font size lower than the data bars, which stop at the text band.
		drawPattern("bwb", "nnn", 0, m_Font.getSize() / 2 - textHeight);
		leftTextStart = cursorX;
		char[] dataChars = data.toCharArray();
		// the first digit selects the parity pattern of the left half
		char[] parity = PatternTables.EAN_13_PARITY[dataChars[0] - '0'].toCharArray();
		// The first digit is not drawn as bars. It picks the A/B parity of digits 2-6 through
		// EAN_13_PARITY, and digit 1 is always set A.
		int k = findInTable(40, "" + dataChars[1]);
		drawPattern("wbwb", PatternTables.EAN_SET_A[k][1], 0, 0 - textHeight);
		for (int p = 2; p <= 12; p++) {
			String digit = "" + dataChars[p];
			if (p <= 6) {
				if (parity[p - 2] == 'B') {
					k = findInTable(41, digit);
					drawPattern("wbwb", PatternTables.EAN_SET_B[k][1], 0, 0 - textHeight);
				} else {
					k = findInTable(40, digit);
					drawPattern("wbwb", PatternTables.EAN_SET_A[k][1], 0, 0 - textHeight);
				}
			} else {
				k = findInTable(42, digit);
				drawPattern("bwbw", PatternTables.EAN_SET_C[k][1], 0, 0 - textHeight);
			}
			// The text range stops one module past the last left digit, and the right range starts
			// one module before the first right digit.
			if (p == 6) { // center guard
				leftTextEnd = cursorX + narrowBarPixels;
				drawPattern("wbwbw", "nnnnn", 0, m_Font.getSize() / 2 - textHeight);
				rightTextStart = cursorX - narrowBarPixels;
			}
		}
		rightTextEnd = cursorX;
		drawPattern("bwb", "nnn", 0, m_Font.getSize() / 2 - textHeight);
		textRightX = cursorX;
		if (supplementType == SUPPLEMENT_2) {
			drawSupplement2();
		} else if (supplementType == SUPPLEMENT_5) {
			drawSupplement5();
		}
	}
	
	private void drawEan8() {
		// Velocity keeps six digits and puts a 0 in front before the EAN-8 steps below.
		if (measuring && (symbologyCode == 66)) { // for Velocity
			data = filterDigits(data);
			data = fixLength(data, 6);
			data = "0" + data;
		}
		
		if (measuring) {
			if (data.length() > 7) {
				data = data.substring(0, 6);
			} else if (data.length() < 7) {
				while (data.length() < 7) // fix length adding 0's to the right
				{
					data = data + "0";
				}
			}
			// Example: "1234567" gives 3 * 16 + 12 = 60, so the check is 0 and data becomes
			// "12345670".
			data = data + mod10Check(data);
		}
		
		drawPattern("bwb", "nnn", 0, m_Font.getSize() / 2 - textHeight);
		leftTextStart = cursorX;
		char[] dataChars = data.toCharArray();
		for (int p = 0; p < 8; p++) {
			String digit = "" + dataChars[p];
			if (p <= 3) {
				int k = findInTable(40, digit);
				drawPattern("wbwb", PatternTables.EAN_SET_A[k][1], 0, 0 - textHeight);
			} else {
				int k = findInTable(42, digit);
				drawPattern("bwbw", PatternTables.EAN_SET_C[k][1], 0, 0 - textHeight);
			}
			if (p == 3) { // center guard
				leftTextEnd = cursorX + narrowBarPixels;
				drawPattern("wbwbw", "nnnnn", 0, m_Font.getSize() / 2 - textHeight);
				rightTextStart = cursorX - narrowBarPixels;
			}
		}
		rightTextEnd = cursorX;
		drawPattern("bwb", "nnn", 0, m_Font.getSize() / 2 - textHeight);
		textRightX = cursorX;
		if (supplementType == SUPPLEMENT_2) {
			drawSupplement2();
		} else if (supplementType == SUPPLEMENT_5) {
			drawSupplement5();
		}
	}
	
	private void drawInterleaved2of5() {
		int weightIndex = 1;
		drawPattern("bwbw", "nnnn", 0, 0 - textHeight);
		dataLength = data.length();
		String digits;
		// the symbol needs an even number of digits including the check digit
		if ((dataLength % 2 == 0) && checkDigit) {
			// Example: "123" with the check on has an odd length, so no zero is added; the weights
			// 3, 1, 3 from the right give 14, so the check is 6 and the digits become "1236".
			digits = "0" + data;
		} else if ((dataLength % 2 == 1) && !checkDigit) {
			digits = "0" + data;
		} else {
			digits = data;
		}
		int total1 = 0;
		int total2 = 0;
		char[] valArray = digits.toCharArray();
		for (int p = digits.length() - 1; p >= 0; p--) {
			String digit = "" + valArray[p];
			if (weightIndex != 0) {
				total1 += findInTable(47, digit);
			} else {
				total2 += findInTable(47, digit);
			}
			weightIndex = weightIndex == 0 ? 1 : 0;
		}
		int check = ((total1 * 3) + total2) % 10;
		if (check != 0) {
			check = 10 - check;
		}
		String checkStr = "" + (char) (check + '0');
		if (checkDigit) {
			digits = digits + checkStr;
		}
		char[] pairChars = digits.toCharArray();
		char[] pattern = new char[10];
		for (int p = 0; p < digits.length(); p += 2) {
			pattern[0] = pairChars[p];
			pattern[1] = '\0';
			int barIndex = findInTable(47, Character.toString(pattern[0]));
			pattern[0] = pairChars[p + 1];
			int spaceIndex = findInTable(47, Character.toString(pattern[0]));
			// interleave bars of the first digit with spaces of the second
			for (int j = 0; j < 5; j++) {
				pattern[0] = PatternTables.TWO_OF_FIVE[barIndex][1].toCharArray()[j];
				drawPattern("b", new String(pattern), 0, 0 - textHeight);
				pattern[0] = PatternTables.TWO_OF_FIVE[spaceIndex][1].toCharArray()[j];
				drawPattern("w", Character.toString(pattern[0]), 0, 0 - textHeight);
			}
		}
		drawPattern("bwb", "wnn", 0, 0 - textHeight);
		// Only code 12 sets its text here. The other callers set their own text before calling
		// this routine.
		if (symbologyCode == 12) {
			if (checkDigitToText) {
				displayText = digits;
			} else {
				displayText = data;
			}
		}
	}
	
	void drawOptical() {
		if (measuring) {
			int length = data.length();
			int sum = 0;
			int mult = 1;
			char[] withCheck = new char[50];
			char[] dataArray = data.toCharArray();

			// From the left, every other digit starting with the first is doubled and its digits
			// summed. The check brings the total up to a multiple of 10. Example: "123456789"
			// gives 23 + 20 = 43, so the check is 7 and data becomes "1234567897".
			for (int i = 0; i < length; i++) {
				if (mult != 0) {
					sum += 2 * (dataArray[i] - '0') / 10 + 2 * (dataArray[i] - '0') % 10;
				} else {
					sum += 1 * (dataArray[i] - '0');
				}
				mult = mult == 0 ? 1 : 0;
			}
			int check = 10 - sum % 10;
			if (check == 10) {
				check = 0;
			}
			BarcodeEncoderBase util = new BarcodeEncoderBase();
			util.strcpy(withCheck, dataArray);
			withCheck[length] = (char) (check + '0');
			withCheck[length + 1] = '\0';
			
			char[] group = new char[10];
			char[] textChars = new char[50];
			util.lstrcpyn(textChars, withCheck, 0, 6);
			util.concat(textChars, "-");
			util.lstrcpyn(group, withCheck, 5, 5);
			util.concat(textChars, group);
			util.concat(textChars, "-");
			util.lstrcpyn(group, withCheck, 9, 2);
			util.concat(textChars, group);
			displayText = util.ConvertToString(textChars);
			data = util.ConvertToString(withCheck);
		}
		// These writes change the fields themselves, so the caller's check-digit settings stay off
		// after this symbology is drawn.
		checkDigit = false;
		checkDigitToText = false;
		drawInterleaved2of5();
	}
	
	void drawSackLabel() {
		// Eight digits, an even count, are drawn as Interleaved 2 of 5 with no added zero because
		// the check digit is turned off.
		if (measuring) {
			data = filterDigits(data);
			data = fixLength(data, 8);
			checkDigitToText = false;
			checkDigit = false;
		}
		drawInterleaved2of5();
	}
	
	void drawTrayLabel() {
		// Ten digits, drawn the same way as the sack label.
		if (measuring) {
			data = filterDigits(data);
			data = fixLength(data, 10);
			checkDigitToText = false;
			checkDigit = false;
		}
		drawInterleaved2of5();
	}
	
	void drawHorizontalBars() {
		// Ten narrow bars with nine narrow gaps between them make 19 narrow widths. The offsets of
		// 0 run the bars through the text band. The orientation field is set to a quarter turn on
		// every call, and it stays set afterwards.
		data = filterDigits(data);
		data = fixLength(data, 2);
		this.m_Orientation = ORIENTATION_90;
		for (int n = 1; n <= 10; n++) {
			drawPattern("b", "n", 0, 0);
			if (n < 10) {
				drawPattern("w", "n", 0, 0);
			}
		}
	}
	
	void drawItalyPostal2of5() {
		if (measuring) {
			data = filterDigits(data);
			data = fixLength(data, 11);
			char[] result = new char[50];
			char[] dataChars = data.toCharArray();
			int oddSum = 0;
			int evenSum = 0;
			int position = 1;
			int n = 0;
			// Digits in odd positions are summed as they are, even ones times 11. The digit sum of
			// the total, mod 10, is the check. Example: "00000000001" gives 1, so data becomes
			// "000000000011" and the text "00000000001-1".
			while (n < 11) {
				if ((position & 1) == 1) {
					oddSum += dataChars[n] - '0';
				} else {
					evenSum += dataChars[n] - '0';
				}
				n++;
				position++;
			}
			// check digit is the digit sum of (odd + even * 11), modulo 10
			char[] sumChars = Integer.toString(oddSum + evenSum * 11).toCharArray();
			int digitSum = 0;
			for (char ch : sumChars) {
				digitSum += ch - '0';
			}
			int check = digitSum % 10;
			BarcodeEncoderBase util = new BarcodeEncoderBase();
			char[] dispArray = new char[50];
			util.strcpy(dispArray, dataChars);
			util.concat(dispArray, "-");
			char[] checkChars = new char[2];
			checkChars[0] = (char) (check + '0');
			checkChars[1] = '\0';
			util.concat(dispArray, checkChars);
			util.strcpy(result, dataChars);
			result[11] = (char) (check + '0');
			result[12] = '\0';
			data = util.ConvertToString(result);
			displayText = util.ConvertToString(dispArray);
		}
		drawInterleaved2of5();
	}
	
	void drawDottedNumber() {
		// Eighteen digits are shown in groups of 2, 2, 6 and 8 separated by dots. Example:
		// "123456789012345678" gives "12.34.567890.12345678".
		if (measuring) {
			BarcodeEncoderBase util = new BarcodeEncoderBase();
			data = filterDigits(data);
			data = fixLength(data, 18);
			
			char[] digits = data.toCharArray();
			char[] textChars = new char[50];
			for (int n = 0; n < 2; n++) {
				textChars[n] = digits[n];
			}
			textChars[2] = '.';
			for (int n = 0; n < 2; n++) {
				textChars[3 + n] = digits[n + 2];
			}
			textChars[5] = '.';
			for (int n = 0; n < 6; n++) {
				textChars[6 + n] = digits[n + 4];
			}
			textChars[12] = '.';
			for (int n = 0; n < 8; n++) {
				textChars[13 + n] = digits[n + 10];
			}
			textChars[21] = '\0';
			displayText = util.ConvertToString(textChars);
		}
		
		// encoded as Code 128 set C
		symbologyCode = 5;
		drawCode128();
		// Restored because drawSymbol dispatches on code 33 again in the drawing pass.
		symbologyCode = 33;
	}

	private void drawIsbn() {
		// Only code 13 does the ISBN rewrite. ISMN and ISSN prepare data and headerText themselves
		// and then pass through here to reach drawEan13.
		if (measuring && symbologyCode == 13) {
			if (data.length() > 10) {
				data = data.substring(0, 10);
			} else if (data.length() < 10) {
				while (data.length() < 10) // fix length adding 0's to the right
				{
					data = data + "0";
				}
			}
			headerText = "ISBN ";
			headerText = headerText + data.substring(0, 1);
			headerText = headerText + "-";
			headerText = headerText + data.substring(1, 4);
			headerText = headerText + "-";
			headerText = headerText + data.substring(4, 9);
			headerText = headerText + "-";
			headerText = headerText + data.substring(9, 10);
			// The ISBN check digit is dropped and drawEan13 computes the EAN one. "0306406152"
			// gives headerText "ISBN 0-306-40615-2" and the symbol 9780306406157.
			data = "978" + data.substring(0, 9);
		}
		drawEan13();
	}
	
	void drawIsmn() {
		char[] part = new char[100];
		if (measuring) {
			// Nine digits are kept, and the last one is shown as the check character in the
			// heading. Prefixing "9790" and cutting to 12 drops that digit, and drawEan13 adds the
			// EAN check. Example: "123456785" gives "979012345678", and the symbol is
			// 9790123456785.
			data = filterDigits(data);
			data = fixLength(data, 9);
			
			char checkChar = data.toCharArray()[data.length() - 1];
			
			BarcodeEncoderBase util = new BarcodeEncoderBase();
			char[] textChars = new char[50];
			util.strcpy(part, "9790");
			util.concat(part, data);
			
			char[] eanDigits = new char[50];
			util.strcpy(eanDigits, part);
			data = util.ConvertToString(eanDigits);
			data = fixLength(data, 12);
			
			util.strcpy(textChars, "ISMN 979-0-");
			util.lstrcpyn(part, eanDigits, 4, 5);
			util.concat(textChars, part);
			util.concat(textChars, "-");
			util.lstrcpyn(part, eanDigits, 8, 5);
			util.concat(textChars, part);
			util.concat(textChars, "-");
			part[0] = checkChar;
			part[1] = '\0';
			util.concat(textChars, part);
			headerText = util.ConvertToString(textChars);
		}
		drawIsbn();
	}
	
	void drawIssn() {
		char[] part = new char[100];
		
		if (measuring) {
			// Eight digits are kept and the last is shown as the check. The other seven go between
			// "977" and "00" to form 12 digits. Example: "03178471" gives "977031784700".
			data = filterDigits(data);
			data = fixLength(data, 8);
			
			// remove check digit, process without it
			char checkChar = data.toCharArray()[data.length() - 1];
			data = fixLength(data, 7);
			BarcodeEncoderBase util = new BarcodeEncoderBase();
			char[] textChars = new char[50];
			data.toCharArray();
			util.strcpy(part, "977");
			util.concat(part, data);
			util.concat(part, "00");
			char[] eanDigits = new char[50];
			util.strcpy(eanDigits, part);
			data = util.ConvertToString(eanDigits);
			
			util.strcpy(textChars, "ISSN ");
			util.lstrcpyn(part, eanDigits, 3, 5);
			util.concat(textChars, part);
			util.concat(textChars, "-");
			util.lstrcpyn(part, eanDigits, 7, 4);
			util.concat(textChars, part);
			part[0] = checkChar;
			part[1] = '\0';
			util.concat(textChars, part);
			headerText = util.ConvertToString(textChars);
		}
		drawIsbn();
	}
	
	private void drawEan13Plain() {
		drawEan13();
	}
	
	private void drawEan8Plain() {
		drawEan8();
	}
	
	private void drawMatrix2of5() {
		// Each digit's pattern gets a trailing narrow space. Data must be digits only, because a
		// missing table entry gives index -1.
		drawPattern("bwbwbw", "wnnnnn", 0, 0 - textHeight);
		
		char[] dataChars = data.toCharArray();
		dataLength = data.length();
		for (int p = 0; p < dataLength; p++) {
			int k = findInTable(47, "" + dataChars[p]);
			String pattern = PatternTables.TWO_OF_FIVE[k][1];
			drawPattern("bwbwbw", pattern + "n", 0, 0 - textHeight);
		}
		drawPattern("bwbwbw", "wnnnnn", 0, 0 - textHeight);
	}
	
	private void drawMsiPlessey() {
		drawPattern("bbw", "nnn", 0, 0 - textHeight);
		int total1 = 0;
		int total2 = 0;
		int weight = 1;
		char[] dataChars = data.toCharArray();
		dataLength = data.length();
		// From the rightmost digit, digits alternately go into total2 (built as a number) and
		// total1. total2 is doubled and its digits are added to total1. The check brings the total
		// up to a multiple of 10. Example: "1234" gives total2 = 42 and 84 adds 12 to 4, so 16
		// gives check 4.
		for (int p = dataLength - 1; p >= 0; p--) {
			char n = dataChars[p];
			if (weight == 0) {
				total1 += n - '0';
			} else {
				total2 = total2 * 10 + (n - '0');
			}
			weight = weight == 0 ? 1 : 0;
		}
		String doubledText = Integer.toString(total2 * 2);
		char[] doubledDigits = doubledText.toCharArray();
		for (int p = doubledText.length() - 1; p >= 0; p--) {
			total1 += doubledDigits[p] - '0';
		}
		for (int p = 0; p < dataLength; p++) {
			// Digit values index MSI_PLESSEY directly. prepareData keeps only digits for code 17.
			int n = dataChars[p] - '0';
			drawPattern("bwbwbwbw", PatternTables.MSI_PLESSEY[n][1], 0, 0 - textHeight);
		}
		int check = total1 % 10;
		if (check != 0) {
			check = 10 - check;
		}
		displayText = data;
		if (checkDigit) {
			drawPattern("bwbwbwbw", PatternTables.MSI_PLESSEY[check][1], 0, 0 - textHeight);
			if (!measuring && checkDigitToText) {
				displayText = displayText + PatternTables.MSI_PLESSEY[check][0];
			}
		}
		drawPattern("bwwb", "nnnn", 0, 0 - textHeight);
	}
	
	private void drawPlanetCode() {
		// The check brings the digit sum up to a multiple of 10. Example: "12345" gives 15, so the
		// check is 5. The check goes into the bars when checkDigit is on, and into the printed
		// data only while painting.
		int total1 = 0;
		String encoded = data;
		drawPostalPattern("1"); // start guard
		char[] dataChars = data.toCharArray();
		dataLength = data.length();
		for (int p = dataLength - 1; p >= 0; p--) {
			total1 += dataChars[p] - '0';
		}
		int check = total1 % 10;
		if (check != 0) {
			check = 10 - check;
		}
		String checkStr = "" + (char) (check + '0');
		if (checkDigit) {
			encoded = encoded + checkStr;
			if (checkDigitToText && !measuring) {
				data = data + checkStr;
			}
		}
		char[] digits = encoded.toCharArray();
		for (int p = 0; p < encoded.length(); p++) {
			drawPostalPattern(PatternTables.PLANET[digits[p] - '0'][1]);
		}
		drawPostalPattern("1"); // stop guard
		cursorX -= 3 * narrowBarPixels;
	}
	
	private void drawPostnetCode() {
		// Same check as PLANET. Only the digit table differs, which sets full or half bars per
		// digit.
		int total1 = 0;
		String encoded = data;
		drawPostalPattern("1"); // start guard
		char[] dataChars = data.toCharArray();
		dataLength = data.length();
		for (int p = dataLength - 1; p >= 0; p--) {
			total1 += dataChars[p] - '0';
		}
		int check = total1 % 10;
		if (check != 0) {
			check = 10 - check;
		}
		String checkStr = "" + (char) (check + '0');
		if (checkDigit) {
			encoded = encoded + checkStr;
			if (checkDigitToText && !measuring) {
				data = data + checkStr;
			}
		}
		char[] digits = encoded.toCharArray();
		for (int p = 0; p < encoded.length(); p++) {
			drawPostalPattern(PatternTables.POSTNET[digits[p] - '0'][1]);
		}
		drawPostalPattern("1"); // stop guard
		cursorX -= 3 * narrowBarPixels;
	}
	
/**
 Draws SSCC-18 (Code 128 set C with FNC1 and application identifier 00)
 */
	private void drawSscc18() {
		int[] dataIndexArray = new int[1000];
		int dataIndex = 0;
		drawPattern("bwbwbw", "211232", 0, 0 - textHeight); // Code C start char
		drawPattern("bwbwbw", PatternTables.CODE_128[102], 0, 0 - textHeight); // Fnc1 char
		// Seventeen digits get a check in which digits at even indices from the left weigh 3 and
		// the rest 1. Then "00" goes in front. Example: "00000000000000001" gives 3, so the check
		// is 7 and the text is "(00)000000000000000017".
		if (measuring) {
			data = filterDigits(data);
			data = fixLength(data, 17);
			int check = 0;
			char[] dataArray = data.toCharArray();
			for (int i = data.length() - 1; i >= 0; i--) {
				check += dataArray[i] - '0';
				if (i % 2 == 0) {
					check += 2 * (dataArray[i] - '0');
				}
			}
			check = 10 - (check % 10);
			if (check == 10) {
				check = 0;
			}
			data = data + (char) (check + '0');
			displayText = "(00)" + data;
			data = "00" + data;
		}
		
		char[] dataChars = data.toCharArray();
		dataLength = data.length();
		int n = 0;
		// Packs digit pairs; the rewritten data always holds 20 digits here. The loop moves
		// forward only on a digit pair, so it needs data made of an even number of digits.
		while (n < dataLength) {
			char ch = dataChars[n];
			if (ch >= '0' && ch <= '9' && n < dataLength - 1
					&& dataChars[n + 1] >= '0' && dataChars[n + 1] <= '9') {
				dataIndexArray[dataIndex++] = 10 * (ch - '0') + (dataChars[n + 1] - '0');
				n += 2;
			}
		}
		// FNC1 has already taken weight 1, so data weights start at 2 and the base is 102 + 105.
		int weightIndex = 2;
		int checkVal = 102 + 105; // Fnc1 and Start Code C
		for (n = 0; n < dataIndex; n++) {
			int value = dataIndexArray[n];
			drawPattern("bwbwbw", PatternTables.CODE_128[value], 0, 0 - textHeight);
			checkVal += value * weightIndex;
			weightIndex++;
		}
		int check = checkVal % 103;
		drawPattern("bwbwbw", PatternTables.CODE_128[check], 0, 0 - textHeight);
		drawPattern("bwbwbwb", "2331112", 0, 0 - textHeight); // stop char
	}
	
/**
 Draws SCC-14 (Code 128 set C with FNC1 and application identifier 01)
 */
	private void drawScc14() {
		int[] dataIndexArray = new int[1000];
		int dataIndex = 0;
		drawPattern("bwbwbw", "211232", 0, 0 - textHeight); // Code C start char
		drawPattern("bwbwbw", PatternTables.CODE_128[102], 0, 0 - textHeight); // Fnc1 char
		// The same scheme on 13 digits with the "01" prefix. Example: "0000000000001" gives the
		// text "(01)00000000000017" and 16 encoded digits.
		if (measuring) {
			data = filterDigits(data);
			data = fixLength(data, 13);
			int check = 0;
			char[] dataArray = data.toCharArray();
			for (int i = data.length() - 1; i >= 0; i--) {
				check += dataArray[i] - '0';
				if (i % 2 == 0) {
					check += 2 * (dataArray[i] - '0');
				}
			}
			check = 10 - (check % 10);
			if (check == 10) {
				check = 0;
			}
			data = data + (char) (check + '0');
			displayText = "(01)" + data;
			data = "01" + data;
		}
		char[] dataChars = data.toCharArray();
		dataLength = data.length();
		int n = 0;
		while (n < dataLength) {
			char ch = dataChars[n];
			if (ch >= '0' && ch <= '9' && n < dataLength - 1
					&& dataChars[n + 1] >= '0' && dataChars[n + 1] <= '9') {
				dataIndexArray[dataIndex++] = 10 * (ch - '0') + (dataChars[n + 1] - '0');
				n += 2;
			}
		}
		int weightIndex = 2;
		int checkVal = 102 + 105; // Fnc1 and Start Code C
		for (n = 0; n < dataIndex; n++) {
			int value = dataIndexArray[n];
			drawPattern("bwbwbw", PatternTables.CODE_128[value], 0, 0 - textHeight);
			checkVal += value * weightIndex;
			weightIndex++;
		}
		int check = checkVal % 103;
		drawPattern("bwbwbw", PatternTables.CODE_128[check], 0, 0 - textHeight);
		drawPattern("bwbwbwb", "2331112", 0, 0 - textHeight); // stop char
	}
	
	void drawPrefix402() {
		// Seventeen digits are put behind "402", giving 20 characters that drawCode128Fnc1 packs
		// in set C.
		if (measuring) {
			data = filterDigits(data);
			data = fixLength(data, 17);
			BarcodeEncoderBase util = new BarcodeEncoderBase();
			char[] textChars = new char[50];
			util.strcpy(textChars, "(402) ");
			util.concat(textChars, data);
			char[] refArray = new char[100];
			util.strcpy(refArray, "402");
			util.concat(refArray, data);
			displayText = util.ConvertToString(textChars);
			data = util.ConvertToString(refArray);
		}
		drawCode128Fnc1();
	}
	
	void drawPrefix9012K() {
		if (measuring) {
			// The data is not filtered to digits, only padded or cut to 24. With the letter K in
			// the prefix, drawCode128Fnc1 has to leave set C.
			data = fixLength(data, 24);
			BarcodeEncoderBase util = new BarcodeEncoderBase();
			char[] textChars = new char[50];
			util.strcpy(textChars, "(9012K) ");
			util.concat(textChars, data);
			char[] refArray = new char[100];
			util.strcpy(refArray, "9012K");
			util.concat(refArray, data);
			displayText = util.ConvertToString(textChars);
			data = util.ConvertToString(refArray);
		}
		drawCode128Fnc1();
	}
	
	private void drawUpcA() {
		// The data is padded on the left to 11 digits and the check is appended. Example:
		// "03600029145" gives check 2, so "036000291452". The first six digits use the left table
		// and the last six the right.
		if (measuring) {
			if (data.length() > 11) {
				data = data.substring(0, 10);
			} else if (data.length() < 11) {
				while (data.length() < 11) { // pad with zeros on the left
					data = "0" + data;
				}
			}
			data = data + mod10Check(data);
		}
		
		drawPattern("bwb", "nnn", 0, m_Font.getSize() / 2 - textHeight);
		leftTextStart = cursorX;
		dataLength = data.length();
		for (int p = 0; p < dataLength; p++) {
			String dataStr = data.substring(p, p + 1);
			if (p <= 5) { // first six digits
				int k = findInTable(43, dataStr);
				drawPattern("wbwb", PatternTables.UPC_A_LEFT[k][1], 0, 0 - textHeight);
			} else { // second set of six digits
				int k = findInTable(44, dataStr);
				drawPattern("bwbw", PatternTables.UPC_A_RIGHT[k][1], 0, 0 - textHeight);
			}
			if (p == 5) { // center guard
				leftTextEnd = cursorX + narrowBarPixels;
				drawPattern("wbwbw", "nnnnn", 0, m_Font.getSize() / 2 - textHeight);
				rightTextStart = cursorX - narrowBarPixels;
			}
		}
		rightTextEnd = cursorX;
		drawPattern("bwb", "nnn", 0, m_Font.getSize() / 2 - textHeight);
		textRightX = cursorX;
		if (supplementType == SUPPLEMENT_2) {
			drawSupplement2();
		} else if (supplementType == SUPPLEMENT_5) {
			drawSupplement5();
		}
	}
	
	private int upcCheckDigit(char[] buffer) {
		int total1 = 0;
		int n = new BarcodeEncoderBase().strlen(buffer);
		// Takes the buffer up to its terminator and weighs digits from the right 3, 1, 3 and so
		// on. The result brings the total up to a multiple of 10. Example: "01234500005" gives 42,
		// so the check is 8.
		for (int i = 1; i <= n; i++) {
			if (i % 2 == 1) {
				total1 += (buffer[n - i] - '0') * 3;
			} else {
				total1 += buffer[n - i] - '0';
			}
		}
		int mod = total1 % 10;
		if (mod != 0) {
			mod = 10 - mod;
		}
		return mod;
	}
	
	private void appendChars(char[] source, char[] target, int start, int count) {
		// Appends count characters from source after target's terminator and writes a new one.
		// target must already be terminated and have room for the added characters.
		int j = new BarcodeEncoderBase().strlen(target);
		for (int i = 0; i < count; i++) {
			target[j++] = source[start + i];
		}
		target[j] = '\0';
	}
	
	// expands a UPC-E number to its UPC-A form
	private void expandUpcE(char[] dataArray, char[] newData) {
		BarcodeEncoderBase util = new BarcodeEncoderBase();
		
		// The seventh character (the last UPC-E digit) picks how the zeros are put back. Examples:
		// "0123450" gives "01200000345", "0123453" gives "01230000045", "0123455" gives
		// "01234500005". A non-digit there appends nothing.
		switch (dataArray[6]) {
			case '0':
			case '1':
			case '2':
				appendChars(dataArray, newData, 0, 3);
				appendChars(dataArray, newData, 6, 1);
				util.concat(newData, "0000");
				appendChars(dataArray, newData, 3, 3);
				break;
			
			case '3':
				appendChars(dataArray, newData, 0, 4);
				util.concat(newData, "00000");
				appendChars(dataArray, newData, 4, 2);
				break;
			
			case '4':
				appendChars(dataArray, newData, 0, 5);
				util.concat(newData, "00000");
				appendChars(dataArray, newData, 5, 1);
				break;
			
			case '5':
			case '6':
			case '7':
			case '8':
			case '9':
				appendChars(dataArray, newData, 0, 6);
				util.concat(newData, "0000");
				appendChars(dataArray, newData, 6, 1);
				break;
			
			default:
				break;
		}
	}
	
	private void drawUpcE() {
		char[] buffer = new char[100];
		char[] originalData = new char[100];
		char[] upcData = new char[100];
		
		BarcodeEncoderBase util = new BarcodeEncoderBase();
		// The system digit plus six data digits are expanded to the 11-digit UPC-A form only to
		// compute the check. Example: "123455" with system 0 gives check 8 and the text
		// "01234558".
		util.strcpy(originalData, data);
		if (upcSystem == UPC_SYSTEM_1) {
			util.strcpy(buffer, "1");
		} else {
			util.strcpy(buffer, "0");
		}
		util.concat(buffer, data);
		util.strcpy(upcData, buffer);
		util.strcpy(buffer, "");
		expandUpcE(upcData, buffer);
		int check = upcCheckDigit(buffer);
		int n = util.strlen(upcData);
		upcData[n] = (char) (check + '0'); // add the check digit
		upcData[n + 1] = '\0';
		displayText = util.ConvertToString(upcData);
		upcData[n] = '\0';
		drawPattern("bwb", "nnn", 0, m_Font.getSize() / 2 - textHeight);
		leftTextStart = cursorX;
		
		// parity is determined by check digit and number system
		char[] cParity = new char[100];
		// The check digit and system pick the E/O parity of the six digits. Only these six are
		// drawn as bars; the system digit and check appear only in the text.
		util.strcpy(cParity, PatternTables.UPC_E_PARITY_0[check]);
		if (upcSystem == UPC_SYSTEM_1) {
			util.strcpy(cParity, PatternTables.UPC_E_PARITY_1[check]);
		}
		util.strcpy(upcData, data);
		for (int i = 0; i < util.strlen(upcData); i++) {
			buffer[0] = upcData[i];
			buffer[1] = '\0';
			if (cParity[i] == 'E') {
				int j = findInTable(45, util.ConvertToString(buffer));
				drawPattern("wbwb", PatternTables.EVEN_PARITY[j][1], 0, 0 - textHeight);
			} else {
				int j = findInTable(46, util.ConvertToString(buffer));
				drawPattern("wbwb", PatternTables.ODD_PARITY[j][1], 0, 0 - textHeight);
			}
		}
		// The text range runs one module past the last digit, up to the six-element end guard.
		rightTextEnd = cursorX + narrowBarPixels;
		drawPattern("wbwbwb", "nnnnnn", 0, m_Font.getSize() / 2 - textHeight);
		textRightX = cursorX;
		if (supplementType == SUPPLEMENT_2) {
			drawSupplement2();
		} else if (supplementType == SUPPLEMENT_5) {
			drawSupplement5();
		}
		
		// data is put back in both passes from the copy taken on entry.
		data = util.ConvertToString(originalData);
	}
	
}
