/*
 * Encodes text as a MaxiCode symbol and draws it. Characters become 6-bit codewords, Reed-Solomon
 * check codewords are added over GF(64), and the 144 codewords are laid onto a 33-row grid of
 * eight-cornered modules around a bullseye of filled circles. setData stores the text and the
 * setters store the postal code, country and class of service. drawSymbol then runs the steps in
 * order: removeEscapes when tilde handling is on, extractPrimaryFields and buildHeaderCodewords
 * for modes 2 and 3, encodeText, an optional structured-append prefix, buildCodewords,
 * computeGridSize, prepareBarGrid and the drawing. The steps pass data only through instance
 * fields such as dataBuffer, inputLength, encodedBuffer, primaryData, codewordMatrix and
 * codewordBytes, so each relies on the one before it having run in the same render.
 */
package com.syderix;

import java.awt.Graphics;
import java.awt.Point;
import java.io.IOException;

/**
 * The maxi code class is used for generating two dimensional MaxiCode barcodes.
 */
public class MaxiCode extends AbstractBarcode
{
	/**
	 * Accepted range for setMode; in modes 2 and 3 buildHeaderCodewords writes the mode as 4 bits,
	 * and for modes 4 and 5 buildCodewords puts symbolMode itself into the first primary codeword.
	 */
	public static final short MODE_2 = 2;
	public static final short MODE_3 = 3;
	public static final short MODE_4 = 4;
	public static final short MODE_5 = 5;

	private java.lang.String pendingText = "";
	private float baseScale;
	/**
	 * Number of valid characters at the front of dataBuffer; removeEscapes and
	 * extractPrimaryFields shrink it without shortening the array, so encoding must stop at it
	 * rather than at dataBuffer.length.
	 */
	private int inputLength;
	private char[] workBuffer = new char[15000];
	private int[] workInts = new int[3000];
	private int workIndex = 0;
	private int segmentCount;
	private int columnCount;
	private float moduleSize;
	private boolean reversed = false;
	private int symbolSize;
	private int hexCount;
	private int tmpMatrix[][] = new int[10][300];
	private double heightRatio = 2.0;
	private double widthRatio = 1.5;
	private int lastX;
	private int lastY;
	private int stepCount;
	private boolean usePrimaryShift = false;
	private boolean useSecondaryShift = false;
	private char shiftCharA = 'A';
	private char shiftCharB = 'B';
	private java.lang.String structuredPrefix;
	private int offsetX;
	private int offsetY;
	private int padCount;
	private int paddingStart;
	private int codewordIndex;
	private short lastCodeword;
	private int bitIndex = 0;
	private java.lang.String header;
	private int pixelCount;
	private int originX;
	private double spacing = 0.07;
	private int rowIndex;
	private int symbolWidth;
	private int symbolHeight;
	private int borderWidth;
	private boolean drawBorder = true;
	private double scaleMultiplier = 1.0;
	private java.lang.String messageText = "";
	private int shiftState = 0;
	private int defaultMode = 2;
	private int gridTop;
	private int gridLeft;
	private int errorCount = 0;
	private int codewordCount;
	private int ecPosition = 0;
	private int maxRows;
	private java.lang.String encodedText;
	private boolean isStructured;
	private char charSet[];
	private int codewordPattern[] = new int[20];
	private int lastCharCount;
	private char lastChar;
	private char shiftBuffer[] = new char[3];
	private int bitCount;
	private boolean hasHeader;
	private boolean hasSuffix;
	private int wordCount;
	private boolean isEncoded;
	private int columnIndex;
	private int rowsPerBlock;
	private int tableIdA = 28;
	private int eccMode = 2;
	private int ecSection = 0;
	private java.lang.String serviceText;
	private double xScale = 2.0;
	private double yScale = 0.0;
	private int minRow;
	private int minColumn;
	private int gfModulus = 63;
	/**
	 * Row 0 holds the 10 primary data codewords and their 10 checks; rows 1 and 2 hold the even-
	 * and odd-indexed secondary codewords with checks appended by computeReedSolomon, 62 entries
	 * used per row.
	 */
	private short codewordMatrix[][] = new short[3][144];
	/**
	 * Unmodified copy of the last setData text; each render copies it back into dataBuffer before
	 * anything rewrites it.
	 */
	private char rawInput[] = new char[1000];
	private short currentCharSet;
	/**
	 * Codeword stream from encodeText, padded to 144 entries; removeEscapes also uses it as
	 * scratch before encodeText overwrites it.
	 */
	private char encodedBuffer[] = new char[1000];
	private char dataBuffer[] = new char[1000];
	/**
	 * The 10 primary data codewords, filled by buildHeaderCodewords in modes 2 and 3, or by
	 * buildCodewords from the mode and the first 9 encoded codewords otherwise.
	 */
	private char primaryData[] = new char[21];
	/**
	 * Final 144 codewords in symbol order, read bit by bit by drawSymbol through POSITION_TABLE.
	 */
	private byte codewordBytes[] = new byte[144];
	private short encodedLength;
	private short symbolMode = MODE_4;
	/**
	 * Count of secondary entries that buildCodewords splits across rows 1 and 2: 84 outside mode 5
	 * and 78 in mode 5, set by encodeText.
	 */
	private short lengthLimit;
	/**
	 * Postal code, country and class of service read by buildHeaderCodewords; in modes 2 and 3
	 * they come from the setters, or from the data when primaryText is empty, and drawSymbol
	 * clears them after use in the latter case.
	 */
	private java.lang.String primaryText = "";
	private java.lang.String secondaryText = "";
	private java.lang.String tertiaryText = "";
	private boolean hasAppendedParts;
	private int moduleCount;
	/**
	 * One-based position and part count for structured append; drawSymbol adds the prefix only
	 * when structuredTotal is above 1, and each value minus 1 must fit in 3 bits, so 1 to 8.
	 */
	private short structuredPosition;
	private short structuredTotal;
	/**
	 * drawSymbol replaces values below 0.6 with 1, and the replacement stays for later renders.
	 */
	private float sizeScale = 1.0f;
	private java.lang.String zipCode;
	private java.lang.String country;
	private java.lang.String serviceClass;
	/**
	 * Scratch '0' and '1' digits for writeBinary and parseBinary; writeBinary needs width + 1
	 * slots for its trailing '\0', so a 30-bit write uses 31 of the 80.
	 */
	private char bitBuffer[] = new char[80];
	/**
	 * The 60 bit digits that buildHeaderCodewords assembles before cutting them into primaryData.
	 */
	private char primaryBits[] = new char[80];
	private char headerMarker[] = new char[7];
	private int lastCharIndex;
	private int pairCount;
	private int rowSum;
	private int colSum;
	private int startIndex;
	private int endIndex;
	private int pixelX;
	private int pixelY;
	private int cachedHeight;
	private int cachedWidth;
	private int cachedOffset;
	/**
	 * When gridRows is below 3, prepareBarGrid sets this and drawSymbol draws each module from the
	 * matrixCells pixel bitmap ('1' dark) instead of from hexagonCorners.
	 */
	private boolean isMatrixMode;
	private char matrixCells[];
	/**
	 * Eight corners of one module relative to its cell's top left, built by prepareBarGrid and
	 * reused for every dark module.
	 */
	private java.awt.Point hexagonCorners[] = new Point[8];
	/**
	 * Cell width in pixels; stepX equals it, gridRows is the cell height and stepY the vertical
	 * step between rows, which is smaller so rows overlap: width 10 gives gridRows 12 and stepY 9.
	 */
	private int gridColumns;
	private int stepX;
	private int gridRows;
	private int stepY;
	/**
	 * Bullseye center relative to the symbol's top left; rotateCoordinates also turns points about
	 * it.
	 */
	private int centerX;
	private int centerY;
	/**
	 * Inset in pixels of each module inside its cell, from 0.12 times the scale.
	 */
	private int quietZone;
	private int symbolWidthPx;
	private int symbolHeightPx;
	/**
	 * Bullseye circle radii, index 0 smallest; drawSymbol paints odd indexes dark and even ones in
	 * the background color.
	 */
	private int ringRadii[] = new int[6];

	static final int SHIFT_CODE_1 = 1;
	static final int SHIFT_CODE_2 = 2;
	static final int SHIFT_CODE_3 = 3;
	static final int SHIFT_CODE_4 = 4;
	static final int SHIFT_CODE_5 = 5;
	/**
	 * These values equal the character literals encodeText emits, such as '?' for 63, '<' for 60,
	 * ':' for 58 and '9' for 57.
	 */
	static final int CODE_63A = 63;
	static final int CODE_63B = 63;
	static final int CODE_57 = 57;
	static final int CODE_56 = 56;
	static final int CODE_59A = 59;
	static final int CODE_63C = 63;
	static final int CODE_59B = 59;
	static final int CODE_60A = 60;
	static final int CODE_61A = 61;
	static final int CODE_62A = 62;
	static final int CODE_60B = 60;
	static final int CODE_61B = 61;
	static final int CODE_62B = 62;
	static final int CODE_58 = 58;
	static final int CODE_63D = 63;
	static final int CODE_60C = 60;
	static final int CODE_61C = 61;
	static final int CODE_62C = 62;
	static final int LIMIT_31 = 31;
	static final int LIMIT_33 = 33;
	/**
	 * Powers of 2 in GF(64) reduced by x^6 = x + 1: entry i is 2^i, so 32 is followed by 3; the
	 * 64th entry is a trailing 0.
	 */
	static final short ALOG_TABLE[] =
		{
			1, 2, 4, 8, 16, 32, 3, 6, 12, 24, 48, 35, 5, 10, 20, 40, 19, 38, 15, 30, 60, 59, 53, 41, 17, 34, 7, 14, 28, 56, 51, 37, 9, 18, 36, 11, 22, 44, 27, 54, 47, 29, 58, 55, 45, 25, 50, 39, 13, 26, 52, 43, 21, 42, 23, 46, 31, 62,
			63, 61, 57, 49, 33, 0 };
	
	/**
	 * Inverse of ALOG_TABLE: LOG_TABLE[v] is the i with ALOG_TABLE[i] = v for v from 1 to 63, e.g.
	 * LOG_TABLE[3] = 6; entry 0 is not read because gfMultiply returns early on a zero factor.
	 */
	static final short LOG_TABLE[] =
		{
			0, 0, 1, 6, 2, 12, 7, 26, 3, 32, 13, 35, 8, 48, 27, 18, 4, 24, 33, 16, 14, 52, 36, 54, 9, 45, 49, 38, 28, 41, 19, 56, 5, 62, 25, 11, 34, 31, 17, 47, 15, 23, 53, 51, 37, 44, 55, 40, 10, 61, 46, 30, 50, 22, 39, 43, 29, 60, 42,
			21, 20, 59, 57, 58 };
	
	/**
	 * Generator coefficients chosen by getTableValue for 10, 20 and 28 check codewords; each
	 * array's length equals its check count, which computeReedSolomon relies on when indexing.
	 */
	static final short GF_COEFF_A[] =
		{
			31, 28, 39, 42, 57, 2, 3, 49, 44, 46 };
	
	static final short GF_COEFF_B[] =
		{
			23, 44, 11, 33, 27, 8, 22, 37, 57, 36, 15, 48, 22, 17, 38, 33, 31, 19, 23, 59 };
	
	static final short GF_COEFF_C[] =
		{
			22, 45, 53, 10, 41, 55, 35, 10, 22, 29, 23, 13, 61, 45, 34, 55, 40, 37, 46, 49, 34, 41, 9, 43, 7, 20, 11, 28 };
	

	/**
	 * Rows of {set, codeword, character code} for characters encodeCharInSet does not map by
	 * range. Space (32), for example, is codeword 32 in set 1, 47 in set 2 and 59 in sets 3, 4 and
	 * 5.
	 */
	static final short CODEWORD_LOOKUP[][] =
		{
			{ 1, 28, 28 },
			{ 1, 29, 29 },
			{ 1, 30, 30 },
			{ 1, 32, 32 },
			{ 2, 28, 28 },
			{ 2, 29, 29 },
			{ 2, 30, 30 },
			{ 2, 32, 123 },
			{ 2, 34, 125 },
			{ 2, 35, 126 },
			{ 2, 36, 127 },
			{ 2, 37, 59 },
			{ 2, 38, 60 },
			{ 2, 39, 61 },
			{ 2, 40, 62 },
			{ 2, 41, 63 },
			{ 2, 42, 91 },
			{ 2, 43, 92 },
			{ 2, 44, 93 },
			{ 2, 45, 94 },
			{ 2, 46, 95 },
			{ 2, 47, 32 },
			{ 2, 48, 44 },
			{ 2, 49, 46 },
			{ 2, 50, 47 },
			{ 2, 51, 58 },
			{ 2, 52, 64 },
			{ 2, 53, 33 },
			{ 2, 54, 124 },
			{ 3, 28, 28 },
			{ 3, 29, 29 },
			{ 3, 30, 30 },
			{ 3, 32, 219 },
			{ 3, 33, 220 },
			{ 3, 34, 221 },
			{ 3, 35, 222 },
			{ 3, 36, 223 },
			{ 3, 37, 170 },
			{ 3, 38, 172 },
			{ 3, 39, 177 },
			{ 3, 40, 178 },
			{ 3, 41, 179 },
			{ 3, 42, 181 },
			{ 3, 43, 185 },
			{ 3, 44, 186 },
			{ 3, 45, 188 },
			{ 3, 46, 189 },
			{ 3, 47, 190 },
			{ 3, 48, 128 },
			{ 3, 49, 129 },
			{ 3, 50, 130 },
			{ 3, 51, 131 },
			{ 3, 52, 132 },
			{ 3, 53, 133 },
			{ 3, 54, 134 },
			{ 3, 55, 135 },
			{ 3, 56, 136 },
			{ 3, 57, 137 },
			{ 3, 59, 32 },
			{ 4, 28, 28 },
			{ 4, 29, 29 },
			{ 4, 30, 30 },
			{ 4, 32, 251 },
			{ 4, 33, 252 },
			{ 4, 34, 253 },
			{ 4, 35, 254 },
			{ 4, 36, 255 },
			{ 4, 37, 161 },
			{ 4, 38, 168 },
			{ 4, 39, 171 },
			{ 4, 40, 175 },
			{ 4, 41, 176 },
			{ 4, 42, 180 },
			{ 4, 43, 183 },
			{ 4, 44, 184 },
			{ 4, 45, 187 },
			{ 4, 46, 191 },
			{ 4, 47, 138 },
			{ 4, 48, 139 },
			{ 4, 49, 140 },
			{ 4, 50, 141 },
			{ 4, 51, 142 },
			{ 4, 52, 143 },
			{ 4, 53, 144 },
			{ 4, 54, 145 },
			{ 4, 55, 146 },
			{ 4, 56, 147 },
			{ 4, 57, 148 },
			{ 4, 59, 32 },
			{ 5, 30, 27 },
			{ 5, 32, 28 },
			{ 5, 33, 29 },
			{ 5, 34, 30 },
			{ 5, 35, 31 },
			{ 5, 36, 159 },
			{ 5, 37, 160 },
			{ 5, 38, 162 },
			{ 5, 39, 163 },
			{ 5, 40, 164 },
			{ 5, 41, 165 },
			{ 5, 42, 166 },
			{ 5, 43, 167 },
			{ 5, 44, 169 },
			{ 5, 45, 173 },
			{ 5, 46, 174 },
			{ 5, 47, 182 },
			{ 5, 48, 149 },
			{ 5, 49, 150 },
			{ 5, 50, 151 },
			{ 5, 51, 152 },
			{ 5, 52, 153 },
			{ 5, 53, 154 },
			{ 5, 54, 155 },
			{ 5, 55, 156 },
			{ 5, 56, 157 },
			{ 5, 57, 158 },
			{ 5, 59, 32 } };
	

	/**
	 * Module layout: -1 marks a fixed dark module, a positive value n selects bit (n - 1) % 6
	 * (most significant first) of codeword (n - 1) / 6, other values stay light.
	 */
	static final short POSITION_TABLE[][] =
		{
			{ 122, 121, 128, 127, 134, 133, 140, 139, 146, 145, 152, 151, 158, 157, 164, 163, 170, 169, 176, 175, 182, 181, 188, 187, 194, 193, 200, 199, -1, -1 },
			{ 124, 123, 130, 129, 136, 135, 142, 141, 148, 147, 154, 153, 160, 159, 166, 165, 172, 171, 178, 177, 184, 183, 190, 189, 196, 195, 202, 201, 817, 0 },
			{ 126, 125, 132, 131, 138, 137, 144, 143, 150, 149, 156, 155, 162, 161, 168, 167, 174, 173, 180, 179, 186, 185, 192, 191, 198, 197, 204, 203, 819, 818 },
			{ 284, 283, 278, 277, 272, 271, 266, 265, 260, 259, 254, 253, 248, 247, 242, 241, 236, 235, 230, 229, 224, 223, 218, 217, 212, 211, 206, 205, 820, 0 },
			{ 286, 285, 280, 279, 274, 273, 268, 267, 262, 261, 256, 255, 250, 249, 244, 243, 238, 237, 232, 231, 226, 225, 220, 219, 214, 213, 208, 207, 822, 821 },
			{ 288, 287, 282, 281, 276, 275, 270, 269, 264, 263, 258, 257, 252, 251, 246, 245, 240, 239, 234, 233, 228, 227, 222, 221, 216, 215, 210, 209, 823, 0 },
			{ 290, 289, 296, 295, 302, 301, 308, 307, 314, 313, 320, 319, 326, 325, 332, 331, 338, 337, 344, 343, 350, 349, 356, 355, 362, 361, 368, 367, 825, 824 },
			{ 292, 291, 298, 297, 304, 303, 310, 309, 316, 315, 322, 321, 328, 327, 334, 333, 340, 339, 346, 345, 352, 351, 358, 357, 364, 363, 370, 369, 826, 0 },
			{ 294, 293, 300, 299, 306, 305, 312, 311, 318, 317, 324, 323, 330, 329, 336, 335, 342, 341, 348, 347, 354, 353, 360, 359, 366, 365, 372, 371, 828, 827 },
			{ 410, 409, 404, 403, 398, 397, 392, 391, 80, 79, -1, -1, 14, 13, 38, 37, 3, 0, 45, 44, 110, 109, 386, 385, 380, 379, 374, 373, 829, 0 },
			{ 412, 411, 406, 405, 400, 399, 394, 393, 82, 81, 41, -1, 16, 15, 40, 39, 4, 0, 0, 46, 112, 111, 388, 387, 382, 381, 376, 375, 831, 830 },
			{ 414, 413, 408, 407, 402, 401, 396, 395, 84, 83, 42, 0, 0, 0, 0, 0, 6, 5, 48, 47, 114, 113, 390, 389, 384, 383, 378, 377, 832, 0 },
			{ 416, 415, 422, 421, 428, 427, 104, 103, 56, 55, 17, 0, 0, 0, 0, 0, 0, 0, 21, 20, 86, 85, 434, 433, 440, 439, 446, 445, 834, 833 },
			{ 418, 417, 424, 423, 430, 429, 106, 105, 58, 57, 0, 0, 0, 0, 0, 0, 0, 0, 23, 22, 88, 87, 436, 435, 442, 441, 448, 447, 835, 0 },
			{ 420, 419, 426, 425, 432, 431, 108, 107, 60, 59, 0, 0, 0, 0, 0, 0, 0, 0, 0, 24, 90, 89, 438, 437, 444, 443, 450, 449, 837, 836 },
			{ 482, 481, 476, 475, 470, 469, 49, -1, 31, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 54, 53, 464, 463, 458, 457, 452, 451, 838, 0 },
			{ 484, 483, 478, 477, 472, 471, 50, 0, -1, 0, 0, 0, 0, 0, -2, 0, 0, 0, 0, 0, -1, 0, 466, 465, 460, 459, 454, 453, 840, 839 },
			{ 486, 485, 480, 479, 474, 473, 52, 51, 32, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, -1, 43, 468, 467, 462, 461, 456, 455, 841, 0 },
			{ 488, 487, 494, 493, 500, 499, 98, 97, 62, 61, 0, 0, 0, 0, 0, 0, 0, 0, 0, 27, 92, 91, 506, 505, 512, 511, 518, 517, 843, 842 },
			{ 490, 489, 496, 495, 502, 501, 100, 99, 64, 63, 0, 0, 0, 0, 0, 0, 0, 0, 29, 28, 94, 93, 508, 507, 514, 513, 520, 519, 844, 0 },
			{ 492, 491, 498, 497, 504, 503, 102, 101, 66, 65, 18, 0, 0, 0, 0, 0, 0, 0, 19, 30, 96, 95, 510, 509, 516, 515, 522, 521, 846, 845 },
			{ 560, 559, 554, 553, 548, 547, 542, 541, 74, 73, 33, 0, 0, 0, 0, 0, 0, 11, 68, 67, 116, 115, 536, 535, 530, 529, 524, 523, 847, 0 },
			{ 562, 561, 556, 555, 550, 549, 544, 543, 76, 75, -1, 0, 8, 7, 36, 35, 12, -1, 70, 69, 118, 117, 538, 537, 532, 531, 526, 525, 849, 848 },
			{ 564, 563, 558, 557, 552, 551, 546, 545, 78, 77, -1, 34, 10, 9, 26, 25, 0, -1, 72, 71, 120, 119, 540, 539, 534, 533, 528, 527, 850, 0 },
			{ 566, 565, 572, 571, 578, 577, 584, 583, 590, 589, 596, 595, 602, 601, 608, 607, 614, 613, 620, 619, 626, 625, 632, 631, 638, 637, 644, 643, 852, 851 },
			{ 568, 567, 574, 573, 580, 579, 586, 585, 592, 591, 598, 597, 604, 603, 610, 609, 616, 615, 622, 621, 628, 627, 634, 633, 640, 639, 646, 645, 853, 0 },
			{ 570, 569, 576, 575, 582, 581, 588, 587, 594, 593, 600, 599, 606, 605, 612, 611, 618, 617, 624, 623, 630, 629, 636, 635, 642, 641, 648, 647, 855, 854 },
			{ 728, 727, 722, 721, 716, 715, 710, 709, 704, 703, 698, 697, 692, 691, 686, 685, 680, 679, 674, 673, 668, 667, 662, 661, 656, 655, 650, 649, 856, 0 },
			{ 730, 729, 724, 723, 718, 717, 712, 711, 706, 705, 700, 699, 694, 693, 688, 687, 682, 681, 676, 675, 670, 669, 664, 663, 658, 657, 652, 651, 858, 857 },
			{ 732, 731, 726, 725, 720, 719, 714, 713, 708, 707, 702, 701, 696, 695, 690, 689, 684, 683, 678, 677, 672, 671, 666, 665, 660, 659, 654, 653, 859, 0 },
			{ 734, 733, 740, 739, 746, 745, 752, 751, 758, 757, 764, 763, 770, 769, 776, 775, 782, 781, 788, 787, 794, 793, 800, 799, 806, 805, 812, 811, 861, 860 },
			{ 736, 735, 742, 741, 748, 747, 754, 753, 760, 759, 766, 765, 772, 771, 778, 777, 784, 783, 790, 789, 796, 795, 802, 801, 808, 807, 814, 813, 862, 0 },
			{ 738, 737, 744, 743, 750, 749, 756, 755, 762, 761, 768, 767, 774, 773, 780, 779, 786, 785, 792, 791, 798, 797, 804, 803, 810, 809, 816, 815, 864, 863 } };
	

	@Override
	protected void layoutAndDraw()
	{
	}

	/**
	 * Returns the actual size that the barcode will be rendered at.
	 * <p>
	 * @param size The integer array to receive the actual width and height.
	 */
	public void getActualSize(int size[])
	{
		getActualSizeAbs(size, 2);
	}

	/**
	 * Renders the barcode at the given coordinates.
	 * <p>
	 * @param graphics Graphics drawing area.
	 * @param x Left position where this barcode member should be draw
	 * @param y Top position at where this barcode member should be draw
	 */
	public void render(Graphics graphics, int x, int y)
	{
		renderAbs(graphics, x, y, 2);
	}

	/**
	 * Exports the barcode to the given file with the given type.
	 * <p>
	 * @param filename Name of the file.
	 * @param filetype Type of the file.
	 */
	public void saveAsImage(String filename, String filetype)
	{
		saveAsImageAbs(filename, filetype, 2);
	}

	/**
	 * Returns a stream of the barcode in the given file type.
	 * <p>
	 * @param filetype Type of the file.
	 */
	public byte[] exportImageStream(String filetype) throws IOException
	{
		return (exportImageStreamAbs(filetype, 2));
	}

	/**
	 * Sets the MaxiCode mode which must be one of MODE_2, MODE_3, MODE_4 or MODE_5.
	 * <p>
	 * @param mode MODE_2, MODE_3, MODE_4 or MODE_5
	 */
	public void setMode(short mode)
	{
		// Values outside 2 to 5 are ignored and the current mode is kept.
		if (mode < MODE_2 || mode > MODE_5)
		{
			return;
		}
		symbolMode = mode;
	}

	/**
	 * Returns the MaxiCode mode.
	 * <p>
	 * @return The mode
	 */
	public short getMode()
	{
		return symbolMode;
	}

	/**
	 * Sets whether tildes in the data will be treated as escape characters.
	 * <p>
	 * @param doTilde True - tilde charcaters will be treated as escape sequences or False otherwise.
	 */
	public void setHandleTilde(boolean doTilde)
	{
		m_DoTilde = doTilde;
	}

	/**
	 * Returns whether tildes in the data will be treated as escape characters.
	 * <p>
	 * @return A true value will indicate that tilde charcaters will be treated as escape sequences, a false will indicate otherwise.
	 */
	public boolean getHandleTilde()
	{
		return m_DoTilde;
	}

	/**
	 * Returns the zip code.
	 * <p>
	 * @return The zip code
	 */
	public java.lang.String getZipCode()
	{
		return zipCode;
	}

	/**
	 * Sets the zip code.
	 * <p>
	 * @param zipCode The zip code
	 */
	public void setZipCode(String zipCode)
	{
		this.zipCode = zipCode;
		// primaryText is what buildHeaderCodewords reads; a non-empty value here stops drawSymbol
		// from taking the postal fields out of the data.
		primaryText = zipCode;
	}

	/**
	 * Returns the service class.
	 * <p>
	 * @return The service class
	 */
	public java.lang.String getServiceClass()
	{
		return serviceClass;
	}

	/**
	 * Sets the service class.
	 * <p>
	 * @param serviceClass The service class
	 */
	public void setServiceClass(String serviceClass)
	{
		this.serviceClass = serviceClass;
		// buildHeaderCodewords parses this as decimal digits into a 10-bit field, so it must be
		// digits with a value below 1024.
		tertiaryText = serviceClass;
	}

	/**
	 * Returns the country.
	 * <p>
	 * @return The country
	 */
	public java.lang.String getCountry()
	{
		return country;
	}

	/**
	 * Sets the country.
	 * <p>
	 * @param country The country code.
	 */
	public void setCountry(String country)
	{
		this.country = country;
		// Parsed the same way as the class of service, as decimal digits into a 10-bit field below
		// 1024.
		secondaryText = country;
	}

	/**
	 * Sets The message data to be encoded by the MaxiCode generator.
	 * <p>
	 * In modes 2 and 3, unless setZipCode gave a postal code, the data starts with the postal
	 * code, the country code and the class of service, each followed by a group separator (29).
	 * <p>
	 * @param data The message data to be encoded.
	 */
	public void setData(String data)
	{
		// rawInput keeps the text as given, and dataBuffer is the working copy that drawSymbol
		// refreshes from it before each encoding; data must not be null since toCharArray is
		// called on it.
		rawInput = data.toCharArray();
		dataBuffer = data.toCharArray();
	}

	/**
	 * Rounds half up for non-negative values, e.g. 30.36 gives 30 and 46.5 gives 47; a negative
	 * value is truncated toward zero because d - i is then never positive.
	 */
	private int roundToInt(double d)
	{
		int i;

		i = (int) d;
		if (d - i >= 0.5)
			i++;

		return (i);
	}

	/**
	 * Derives the bullseye ring radii and the hexagon grid from the resolution.
	 * Returns false if the resulting symbol size is out of range.
	 */
	private boolean computeGridSize()
	{
		int columns;
		double widthMm, heightMm, scale, root3;
		boolean valid;

		// square root of 3, rounded
		root3 = 1.73205;
		// scale turns the millimetre figures below into pixels; an m_ResX of 300 gives 12.
		scale = (double) m_ResX / 25;

		// With scale 12 the radii come out as 6, 14, 22, 30, 38 and 46 for indexes 0 to 5.
		ringRadii[3] = roundToInt(2.53 * scale);
		ringRadii[1] = roundToInt(1.18 * scale);
		ringRadii[2] = roundToInt(1.86 * scale);
		ringRadii[5] = roundToInt(3.87 * scale);
		ringRadii[4] = roundToInt(3.2 * scale);
		ringRadii[0] = roundToInt(0.51 * scale);

		// With scale 12: columns 306, gridColumns 10, gridRows round(11.55) = 12 and stepY
		// round(8.66) = 9; 290 px across gives widthMm 24.17 and 288 px down gives heightMm 24.0,
		// both in range.
		columns = (int) (25.5 * scale);
		gridColumns = columns / 29;
		stepX = gridColumns;
		gridRows = roundToInt(2.0 / root3 * stepX);
		stepY = roundToInt(1.5 / root3 * stepX);

		widthMm = (gridColumns * 29) / scale;
		heightMm = (stepY * 32) / scale;
		valid = true;
		// At 3.84, widthMm is about 22.7 and fails. The retry gives gridColumns 4, gridRows 4 and
		// stepY 3.
		if (widthMm < 24.0 || widthMm > 27.0)
			valid = false;
		if (heightMm < 22.9 || heightMm > 25.8)
			valid = false;
		// gridColumns still equals columns / 29 at this point, so the retry widens the cell by
		// one; it truncates instead of rounding, and all values are kept even when the method then
		// returns false.
		if (!valid)
		{
			if (gridColumns > columns / 29)
				gridColumns--;
			else
				gridColumns++;
			stepX = gridColumns;
			gridRows = (int) (2.0 / root3 * stepX);
			stepY = (int) (1.5 / root3 * stepX);
			widthMm = (gridColumns * 29) / scale;
			heightMm = (stepY * 32) / scale;
			valid = true;
			if (widthMm < 24.0 || widthMm > 27.0)
				valid = false;
			if (heightMm < 22.9 || heightMm > 25.8)
				valid = false;
		}

		// The center lies in the middle of cell 14 across and row 16 down; with the scale-12
		// values centerX = 5 + 140 = 145 and centerY = 6 + 144 = 150.
		centerY = gridRows / 2 + 16 * stepY;
		centerX = gridColumns / 2 + 14 * gridColumns;
		quietZone = roundToInt(0.12 * scale);
		// Thirty cells across, and 32 row steps plus one cell height down: 300 by 300 pixels for
		// scale 12.
		symbolWidthPx = gridColumns * 30;
		symbolHeightPx = stepY * 32 + gridRows;
		if (valid)
			return (true);
		else
			return (false);
	}

	@Override
	protected void drawSymbol()
	{
		int i, j, k, codeword, bit, mask;
		int symbolLeft, symbolTop, ringLeft, ringTop, ringRight, ringBottom;
		int columnOffset, rowOffset;
		boolean dark;
		boolean fieldsFromData;

		// MaxiCodeOK is inherited; when it is false nothing is encoded or drawn and m_RealWidth
		// and m_RealHeight are left as they were.
		if (MaxiCodeOK == false)
			return;

	    // removeEscapes and extractPrimaryFields rewrite dataBuffer in place, so each render
	    // starts again from the untouched rawInput copy.
	    System.arraycopy(rawInput, 0, dataBuffer, 0, rawInput.length);

		// Records whether the postal fields came from the data text rather than from the setters.
		fieldsFromData = false;
		if (m_DoTilde)
			removeEscapes();
		else
			inputLength = dataBuffer.length;

		if (symbolMode == MODE_2 || symbolMode == MODE_3)
		{
			// The postal code, class and country are taken from the data only when primaryText is
			// empty. Clearing them again afterwards, guarded by fieldsFromData, makes the next
			// render parse them afresh instead of reusing this one's.
			if (!(primaryText.length() != 0))
			{
				extractPrimaryFields();
				fieldsFromData = true;
			}
			// buildHeaderCodewords switches symbolMode from 2 to 3 when the postal code holds a
			// non-digit, and that switch stays for later renders.
			buildHeaderCodewords();
		}
		encodeText();
		// Shifts the first 142 codewords right by two, dropping two padding entries, then writes
		// 33 and a codeword with position - 1 in its high 3 bits and total - 1 in its low 3; part
		// 2 of 3 gives "001" "010" = 10. The second writeBinary overwrites the '\0' the first left
		// at index 3.
		if (structuredTotal > 1)
		{
			for (j = 141; j >= 0; j--)
				encodedBuffer[j + 2] = encodedBuffer[j];
			encodedBuffer[0] = '!';
			writeBinary(structuredPosition - 1, 3, bitBuffer, 0);
			writeBinary(structuredTotal - 1, 3, bitBuffer, 3);
			encodedBuffer[1] = (char) parseBinary(0, 6, bitBuffer);
		}
		buildCodewords();
		if (fieldsFromData)
		{
			primaryText = "";
			secondaryText = "";
			tertiaryText = "";
		}
		if (sizeScale < 0.6)
			sizeScale = 1;

		moduleCount = (int) (1.4 * sizeScale * m_ResX);

		// Fills ring radii, cell sizes, center and symbol size, which both the drawing and the
		// size-only branch below use.
		computeGridSize();

		if (!m_GetSizeOnly)
		{
			// Centers the symbol in the drawing area; a symbol larger than the area gives negative
			// offsets.
			gridTop = (m_HeightPixels - symbolHeightPx) / 2;
			originX = (m_WidthPixels - symbolWidthPx) / 2;
			offsetX = originX;
			offsetY = gridTop;

			prepareBarGrid();

			g.setColor(m_BackColor);
			g.fillRect(m_LeftPixels, m_TopPixels, m_WidthPixels, m_HeightPixels);

			DrawDemo();
			symbolLeft = offsetX + m_LeftPixels;
			symbolTop = offsetY + m_TopPixels;
			// bullseye rings, from the outermost inwards
			for (i = 5; i >= 0; i--)
			{
				ringLeft = symbolLeft + centerX - ringRadii[i];
				ringTop = symbolTop + centerY - ringRadii[i];
				ringRight = symbolLeft + centerX + ringRadii[i];
				ringBottom = symbolTop + centerY + ringRadii[i];
				// Odd indexes are dark and even ones background, so drawing from 5 down leaves
				// three dark rings around a background center.
				if (i % 2 == 1)
				{
					g.setColor(m_BarColor);
					g.fillOval(ringLeft, ringTop, ringRight - ringLeft, ringBottom - ringTop);
				}
				else
				{
					g.setColor(m_BackColor);
					g.fillOval(ringLeft, ringTop, ringRight - ringLeft, ringBottom - ringTop);
				}
			}
			// 33 rows of 30 modules, every other row shifted by half a module
			rowOffset = 0;
			// j is 1 on even rows and 0 on odd rows, so rows 1, 3, 5 and so on start half a cell
			// further right.
			j = 1;
			for (i = 0; i < 33; i++)
			{
				columnOffset = 0;
				if (!(j != 0))
					columnOffset = gridColumns / 2;
				for (k = 0; k < 30; k++)
				{
					dark = false;
					// -1 is a fixed dark module. 0 passes the next test but gives codeword 0 and
					// bit 0, so mask stays 0 and the module stays light. -2 matches neither branch
					// and stays light.
					if (POSITION_TABLE[i][k] == -1)
					{
						dark = true;
					}
					else if (POSITION_TABLE[i][k] >= 0)
					{
						// Entry 122 gives codeword 121 / 6 = 20 and bit 122 - 120 = 2, so mask 16
						// tests the second highest of codeword 20's six bits; the largest entry,
						// 864, reaches codeword 143, the last of codewordBytes.
						codeword = (POSITION_TABLE[i][k] - 1) / 6;
						bit = POSITION_TABLE[i][k] - codeword * 6;
						mask = 0;
						switch (bit)
						{
						case 1:
							mask = 32;
							break;

						case 2:
							mask = 16;
							break;

						case 3:
							mask = 8;
							break;

						case 4:
							mask = 4;
							break;

						case 5:
							mask = 2;
							break;

						case 6:
							mask = 1;
							break;
						}
						if ((codewordBytes[codeword] & mask) > 0)
							dark = true;
					}
					if (dark)
					{
						// For very small cells each '1' of matrixCells is drawn as a single pixel,
						// rotated like the polygon corners.
						if (isMatrixMode)
						{
							for (int cx = 0; cx < gridColumns; cx++)
								for (int cy = 0; cy < gridRows; cy++)
									if (matrixCells[cy * gridColumns + cx] == '1')
									{
										pixelX = 0;
										pixelY = 0;
										rotateCoordinates(columnOffset + cx, rowOffset + cy);
										pixelX = symbolLeft + pixelX;
										pixelY = symbolTop + pixelY;
										g.setColor(m_BarColor);
										g.drawLine(pixelX, pixelY, pixelX, pixelY);
									}
						}
						else
						{
							// Each corner is offset by the cell origin, turned about the center,
							// then moved to the symbol's place on the page; filling and then
							// outlining also makes the module's edge pixels dark.
							int polyx[] = new int[8];
							int polyy[] = new int[8];
							for (int points = 0; points < 8; points++)
							{
								int px = 0;
								int py = 0;
								px = columnOffset + hexagonCorners[points].x;
								py = rowOffset + hexagonCorners[points].y;
								pixelX = 0;
								pixelY = 0;
								rotateCoordinates(px, py);
								polyx[points] = symbolLeft + pixelX;
								polyy[points] = symbolTop + pixelY;
							}
							g.setColor(m_BarColor);
							g.fillPolygon(polyx, polyy, 8);
							g.drawPolygon(polyx, polyy, 8);
						}
					}
					columnOffset += stepX;
				}
				j = !(j != 0) ? 1 : 0;
				rowOffset += stepY;
			}
		}
		else
		{
			// In size-only mode nothing is drawn and the computed symbol size is reported through
			// m_RealWidth and m_RealHeight.
			m_RealWidth = symbolWidthPx;
			m_RealHeight = symbolHeightPx;
		}
	}

	/**
	 * Rotates (x, y) about the center in quarter turns, returning through pixelX and pixelY. With
	 * center (58, 50), (58, 40) maps to (68, 50), (58, 60) and (48, 50) for orientations 1, 2 and
	 * 3.
	 */
	private void rotateCoordinates(int x, int y)
	{
		// Any other orientation value leaves pixelX and pixelY as the caller set them, which
		// drawSymbol sets to 0.
		if (m_Orientation == ORIENTATION_0)
		{
			pixelX = x;
			pixelY = y;
		}
		else if (m_Orientation == ORIENTATION_90)
		{
			pixelX = centerX + centerY - y;
			pixelY = centerY - centerX + x;
		}
		else if (m_Orientation == ORIENTATION_180)
		{
			pixelX = centerX + centerX - x;
			pixelY = centerY + centerY - y;
		}
		else if (m_Orientation == ORIENTATION_270)
		{
			pixelX = centerX - centerY + y;
			pixelY = centerY + centerX - x;
		}
	}

	/**
	 * With gridColumns 10, gridRows 12 and quietZone 1: innerDim 3 and edge 3, giving corners
	 * (4,1), (6,1), (9,4), (9,8), (6,11), (4,11), (1,8) and (1,4), an eight-sided shape inset from
	 * the top and left.
	 */
	private void prepareBarGrid()
	{
		int innerDim;
		int edge;

		innerDim = (gridColumns - quietZone) / 3;
		edge = ((gridColumns - quietZone - innerDim) / 2);
		// Rebuilding is skipped while cell size and inset match the last build; the cached values
		// start at 0.
		if (cachedHeight == gridRows && cachedWidth == gridColumns && cachedOffset == quietZone)
			return;

		// For cells under 3 pixels tall the module is a bitmap: '0' background with an inner block
		// of '1' inset by quietZone at the top and left, and a staircase cut of size edge at each
		// of its four corners.
		if (gridRows < 3)
		{
			int imageLength = gridRows * gridColumns;
			int dataLength = (gridRows - quietZone) * (gridColumns - quietZone);
			if (isMatrixMode)
				isMatrixMode = false;
			matrixCells = new char[imageLength];
			char[] innerCells = new char[dataLength];

			for (int i = 0; i < imageLength; i++)
				matrixCells[i] = 48;
			for (int i = 0; i < dataLength; i++)
				innerCells[i] = 49;

			// For corner column i, the first edge - i rows from the top and bottom are cleared, on
			// both the left and right sides.
			for (int i = 0; i < edge; i++)
				for (int h = 0; h < edge - i; h++)
				{
					innerCells[h * (gridColumns - quietZone) + i] = 48;
					innerCells[h * (gridColumns - quietZone) + (gridColumns - quietZone) - 1 - i] = 48;
					innerCells[(gridRows - quietZone - h - 1) * (gridColumns - quietZone) + i] = 48;
					innerCells[(gridRows - quietZone - h - 1) * (gridColumns - quietZone) + (gridColumns - quietZone) - 1 - i] = 48;
				}

			// Copies the inner block into the full cell, shifted down and right by quietZone.
			for (int w = 0; w < gridColumns - quietZone; w++)
				for (int h = 0; h < gridRows - quietZone; h++)
					matrixCells[(h + quietZone) * gridColumns + w + (quietZone)] = innerCells[h * (gridColumns - quietZone) + w];

			isMatrixMode = true;
		}
		else
		{
			isMatrixMode = false;
			for (int i = 0; i < 8; i++)
				hexagonCorners[i] = new java.awt.Point();
			hexagonCorners[0].x = ((gridColumns - quietZone - innerDim) / 2) + quietZone - (0);
			hexagonCorners[0].y = quietZone;
			hexagonCorners[1] = new java.awt.Point();
			hexagonCorners[1].x = gridColumns - edge - 1;
			hexagonCorners[1].y = quietZone;
			hexagonCorners[2].x = gridColumns - 1;
			hexagonCorners[2].y = edge + quietZone;
			hexagonCorners[3].x = gridColumns - 1;
			hexagonCorners[3].y = gridRows - edge - 1;
			hexagonCorners[4].x = gridColumns - edge - 1;
			hexagonCorners[4].y = gridRows - 1;
			hexagonCorners[5].x = ((gridColumns - quietZone - innerDim) / 2) + quietZone - (0);
			hexagonCorners[5].y = gridRows - 1;
			hexagonCorners[6].x = quietZone - (0);
			hexagonCorners[6].y = gridRows - edge - 1;
			hexagonCorners[7].x = quietZone - (0);
			hexagonCorners[7].y = edge + quietZone;
		}
		cachedHeight = gridRows;
		cachedWidth = gridColumns;
		cachedOffset = quietZone;
	}

	/**
	 * The caller must leave at least 9 characters from start onwards.
	 */
	private boolean isNineDigits(int start)
	{
		// Only ASCII '0' to '9' (48 to 57) count as digits.
		boolean digits;

		digits = true;
		for (int j = 0; j < 9; j++)
			if (dataBuffer[start + j] < 48 || dataBuffer[start + j] > 57)
			{
				digits = false;
				break;
			}

		return (digits);
	}

	/**
	 * Reads length decimal digits without checking them; a length of 0 gives 0.
	 */
	private long parseDecimal(int start, int length, char digits[])
	{
		// The byte cast keeps the low 8 bits of each char before '0' is subtracted; "00501" gives
		// 501.
		long value = 0;
		for (int k = 0; k < length; k++)
			value = value * 10 + ((byte) digits[start + k] - 48);

		return (value);
	}

	/**
	 * Reads length '0'/'1' characters, most significant first; "001011" gives 11.
	 */
	private int parseBinary(int start, int length, char bits[])
	{
		int value = 0;
		for (int l = 0; l < length; l++)
			value = value * 2 + ((byte) bits[start + l] - 48);

		return (value);
	}

	/**
	 * Writes value as width binary digits, most significant first, from dest[offset], padding with
	 * leading '0'. It also puts '\0' at dest[offset + width], so dest needs width + 1 slots. value
	 * must be below 2^width, and value of 0 or less gives all zeros. Example: 5 in 6 digits is
	 * "000101".
	 */
	private void writeBinary(long value, int width, char dest[], int offset)
	{
		int digitsWritten;

		digitsWritten = 0;
		while (value > 0)
		{
			dest[offset + width - 1 - digitsWritten] = (char) (value % 2 + 48);
			value /= 2;
			digitsWritten++;
		}
		for (int i1 = 0; i1 < width - digitsWritten; i1++)
			dest[offset + i1] = '0';

		dest[offset + width] = '\0';
	}

	/**
	 * Returns the codeword of c in the given set (1 to 5), or -1 from lookupCodeword if c is not
	 * in that set. A set outside 1 to 5 gives 0. Example: 'C' is 3 in set 1 and 'c' is 3 in set 2.
	 */
	private short encodeCharInSet(char c, int set)
	{
		short codeword = 0;

		// The low 8 bits, unsigned, so that 128 to 255 reach sets 3 to 5.
		int b = c & 0xFF;
		// Ranges map characters straight to codewords: in set 1 'A' to 'Z' give 1 to 26 and 34 to
		// 58 keep their own code; sets 2 to 5 map 96-122, 192-218, 224-250 and 0-26 to 0 to 26.
		// Anything else goes to CODEWORD_LOOKUP.
		switch (set)
		{
		case 1:
			if (b >= 65 && b <= 90)
				codeword = (short) (b - 64);
			else if (b >= 34 && b <= 58)
				codeword = (short) b;
			else
				codeword = lookupCodeword(b, 1);
			break;

		case 2:
			if (b >= 96 && b <= 122)
				codeword = (short) (b - 96);
			else
				codeword = lookupCodeword(b, 2);
			break;

		case 3:
			if (b >= 192 && b <= 218)
				codeword = (short) (b - 192);
			else
				codeword = lookupCodeword(b, 3);
			break;

		case 4:
			if (b >= 224 && b <= 250)
				codeword = (short) (b - 224);
			else
				codeword = lookupCodeword(b, 4);
			break;

		case 5:
			if (b >= 0 && b <= 26)
				codeword = (short) (b - 0);
			else
				codeword = lookupCodeword(b, 5);
			break;
		}

		return (codeword);
	}

	/**
	 * Linear scan where the first row matching both set and character code wins; code 28 in set 5
	 * finds row {5, 32, 28} and gives 32, and a code with no row gives -1.
	 */
	private short lookupCodeword(int code, int set)
	{
		int k;
		short codeword;

		codeword = -1;
		for (k = 0; k < CODEWORD_LOOKUP.length; k++)
			if (CODEWORD_LOOKUP[k][0] == set && CODEWORD_LOOKUP[k][2] == code)
			{
				codeword = CODEWORD_LOOKUP[k][1];
				break;
			}

		return (codeword);
	}

	/**
	 * The caller must check that length characters remain from start.
	 */
	private boolean canEncodeRun(int start, int length, int set)
	{
		// True only if each of the length characters has a codeword in set; a length of 0 gives
		// true.
		boolean encodable;

		encodable = true;
		for (int i1 = 0; i1 < length; i1++)
			if (encodeCharInSet(dataBuffer[i1 + start], set) < 0)
			{
				encodable = false;
				break;
			}

		return (encodable);
	}

	/**
	 * Turns the first inputLength characters of dataBuffer into 6-bit codewords in encodedBuffer,
	 * tracking currentCharSet. In each pass the first matching rule below is taken and continue
	 * restarts the loop, so handled matters only within one pass.
	 */
	private void encodeText()
	{
		int i;
		int j;
		boolean handled;

		for (j = 0; j < 80; j++)
			bitBuffer[j] = 0;

		encodedLength = 0;
		i = 0;
		j = inputLength;
		currentCharSet = 1;
		// The 144 cap counts input characters, not output codewords; buildCodewords later reads
		// only its fixed number of entries.
		while (i < j && i < 144)
		{
			handled = false;
			// "123456789" splits into the 6-bit groups 7, 22, 60, 52 and 21, so nine digits take
			// six codewords: 31 followed by those five.
			if (j - i >= 9)
				if (isNineDigits(i))
				{
					writeBinary(parseDecimal(i, 9, dataBuffer), 30, bitBuffer, 0);
					encodedBuffer[encodedLength++] = 31;
					for (int i1 = 0; i1 < 5; i1++)
						encodedBuffer[encodedLength++] = (char) parseBinary(i1 * 6, 6, bitBuffer);

					i += 9;
					handled = true;
					continue;
				}
			// In set 2 a set-2 character is written as is. A set-1 character is written after '?'
			// with set 1 made current when the next 4 are all in set 1, after '9' with 3 or '8'
			// with 2 set-1 characters when only that many are, or after ';' alone; '9', '8' and
			// ';' leave set 2 current.
			if (currentCharSet == 2 && !(handled))
				if (encodeCharInSet(dataBuffer[i], 2) >= 0)
				{
					encodedBuffer[encodedLength++] = (char) encodeCharInSet(dataBuffer[i], 2);
					i++;
					handled = true;
					continue;
				}
				else if (j - i >= 4 && !(handled) && canEncodeRun(i, 4, 1))
				{
					encodedBuffer[encodedLength++] = '?';
					encodedBuffer[encodedLength++] = (char) encodeCharInSet(dataBuffer[i], 1);
					i++;
					handled = true;
					currentCharSet = 1;
					continue;
				}
				else if (j - i >= 3 && !(handled) && canEncodeRun(i, 3, 1))
				{
					encodedBuffer[encodedLength++] = '9';
					encodedBuffer[encodedLength++] = (char) encodeCharInSet(dataBuffer[i], 1);
					encodedBuffer[encodedLength++] = (char) encodeCharInSet(dataBuffer[i + 1], 1);
					encodedBuffer[encodedLength++] = (char) encodeCharInSet(dataBuffer[i + 2], 1);
					i += 3;
					handled = true;
					continue;
				}
				else if (j - i >= 2 && !(handled) && canEncodeRun(i, 2, 1))
				{
					encodedBuffer[encodedLength++] = '8';
					encodedBuffer[encodedLength++] = (char) encodeCharInSet(dataBuffer[i], 1);
					encodedBuffer[encodedLength++] = (char) encodeCharInSet(dataBuffer[i + 1], 1);
					i += 2;
					handled = true;
					continue;
				}
				else if (!(handled) && encodeCharInSet(dataBuffer[i], 1) >= 0)
				{
					encodedBuffer[encodedLength++] = ';';
					encodedBuffer[encodedLength++] = (char) encodeCharInSet(dataBuffer[i], 1);
					i++;
					handled = true;
					continue;
				}
			// In set 1, two set-2 characters ahead switch to set 2 after '?', and a lone set-2
			// character is written after ';' with set 1 kept.
			if (currentCharSet == 1 && !(handled))
				if (encodeCharInSet(dataBuffer[i], 1) >= 0)
				{
					encodedBuffer[encodedLength++] = (char) encodeCharInSet(dataBuffer[i], 1);
					i++;
					handled = true;
					continue;
				}
				else if (j - i >= 2 && !(handled) && canEncodeRun(i, 2, 2))
				{
					encodedBuffer[encodedLength++] = '?';
					encodedBuffer[encodedLength++] = (char) encodeCharInSet(dataBuffer[i], 2);
					i++;
					handled = true;
					currentCharSet = 2;
					continue;
				}
				else if (!(handled) && encodeCharInSet(dataBuffer[i], 2) >= 0)
				{
					encodedBuffer[encodedLength++] = ';';
					encodedBuffer[encodedLength++] = (char) encodeCharInSet(dataBuffer[i], 2);
					i++;
					handled = true;
					continue;
				}
			// Reached only by characters in neither set 1 nor set 2. A run of 4 in set 3, 4 or 5
			// is written after the doubled marker '<<', '==' or '>>' and that set becomes current;
			// "ÀÁÂÃ" (192 to 195) gives '<', '<', 0, then 1, 2, 3 with no markers. A single
			// character gets one marker and the set is unchanged.
			if (currentCharSet <= 2 && !(handled))
			{
				if (j - i >= 4)
				{
					if (canEncodeRun(i, 4, 3))
					{
						encodedBuffer[encodedLength++] = '<';
						encodedBuffer[encodedLength++] = '<';
						encodedBuffer[encodedLength++] = (char) encodeCharInSet(dataBuffer[i], 3);
						i++;
						handled = true;
						currentCharSet = 3;
						continue;
					}
					if (canEncodeRun(i, 4, 4) && !(handled))
					{
						encodedBuffer[encodedLength++] = '=';
						encodedBuffer[encodedLength++] = '=';
						encodedBuffer[encodedLength++] = (char) encodeCharInSet(dataBuffer[i], 4);
						i++;
						handled = true;
						currentCharSet = 4;
						continue;
					}
					if (canEncodeRun(i, 4, 5) && !(handled))
					{
						encodedBuffer[encodedLength++] = '>';
						encodedBuffer[encodedLength++] = '>';
						encodedBuffer[encodedLength++] = (char) encodeCharInSet(dataBuffer[i], 5);
						i++;
						handled = true;
						currentCharSet = 5;
						continue;
					}
				}
				if (encodeCharInSet(dataBuffer[i], 3) >= 0 && !(handled))
				{
					encodedBuffer[encodedLength++] = '<';
					encodedBuffer[encodedLength++] = (char) encodeCharInSet(dataBuffer[i], 3);
					i++;
					handled = true;
					continue;
				}
				else if (encodeCharInSet(dataBuffer[i], 4) >= 0 && !(handled))
				{
					encodedBuffer[encodedLength++] = '=';
					encodedBuffer[encodedLength++] = (char) encodeCharInSet(dataBuffer[i], 4);
					i++;
					handled = true;
					continue;
				}
				else if (encodeCharInSet(dataBuffer[i], 5) >= 0 && !(handled))
				{
					encodedBuffer[encodedLength++] = '>';
					encodedBuffer[encodedLength++] = (char) encodeCharInSet(dataBuffer[i], 5);
					i++;
					handled = true;
					continue;
				}
			}
			// From sets 3 to 5, a set-1 character returns to set 1 after ':' and a set-2 character
			// to set 2 after '?'. Otherwise a pair in set 3, 4 or 5 is written in that set, with
			// the doubled marker only when switching; a lone character gets one marker only when
			// it is outside the current set, which stays.
			if (currentCharSet > 2 && !(handled))
			{
				if (encodeCharInSet(dataBuffer[i], 1) >= 0)
				{
					encodedBuffer[encodedLength++] = ':';
					encodedBuffer[encodedLength++] = (char) encodeCharInSet(dataBuffer[i], 1);
					i++;
					handled = true;
					currentCharSet = 1;
					continue;
				}
				else if (encodeCharInSet(dataBuffer[i], 2) >= 0 && !(handled))
				{
					encodedBuffer[encodedLength++] = '?';
					encodedBuffer[encodedLength++] = (char) encodeCharInSet(dataBuffer[i], 2);
					i++;
					handled = true;
					currentCharSet = 2;
					continue;
				}
				else if (j - i >= 2 && !(handled))
					if (canEncodeRun(i, 2, 3))
					{
						if (currentCharSet != 3)
						{
							encodedBuffer[encodedLength++] = '<';
							encodedBuffer[encodedLength++] = '<';
						}
						encodedBuffer[encodedLength++] = (char) encodeCharInSet(dataBuffer[i], 3);
						i++;
						handled = true;
						currentCharSet = 3;
						continue;
					}
					else if (canEncodeRun(i, 2, 4) && !(handled))
					{
						if (currentCharSet != 4)
						{
							encodedBuffer[encodedLength++] = '=';
							encodedBuffer[encodedLength++] = '=';
						}
						encodedBuffer[encodedLength++] = (char) encodeCharInSet(dataBuffer[i], 4);
						i++;
						handled = true;
						currentCharSet = 4;
						continue;
					}
					else if (canEncodeRun(i, 2, 5) && !(handled))
					{
						if (currentCharSet != 5)
						{
							encodedBuffer[encodedLength++] = '>';
							encodedBuffer[encodedLength++] = '>';
						}
						encodedBuffer[encodedLength++] = (char) encodeCharInSet(dataBuffer[i], 5);
						i++;
						handled = true;
						currentCharSet = 5;
						continue;
					}
				if (encodeCharInSet(dataBuffer[i], 3) >= 0 && !(handled))
				{
					if (currentCharSet != 3)
						encodedBuffer[encodedLength++] = '<';
					encodedBuffer[encodedLength++] = (char) encodeCharInSet(dataBuffer[i], 3);
					i++;
					handled = true;
					continue;
				}
				else if (encodeCharInSet(dataBuffer[i], 4) >= 0 && !(handled))
				{
					if (currentCharSet != 4)
						encodedBuffer[encodedLength++] = '=';
					encodedBuffer[encodedLength++] = (char) encodeCharInSet(dataBuffer[i], 4);
					i++;
					handled = true;

					continue;
				}
				else if (encodeCharInSet(dataBuffer[i], 5) >= 0 && !(handled))
				{
					if (currentCharSet != 5)
						encodedBuffer[encodedLength++] = '>';
					encodedBuffer[encodedLength++] = (char) encodeCharInSet(dataBuffer[i], 5);
					i++;
					handled = true;
					continue;
				}
			}
		}

		// A final '?' follows the data and the rest up to 144 entries is filled with 33;
		// buildCodewords reads lengthLimit entries, after the 9 primary ones in modes 4 and 5.
		encodedBuffer[encodedLength++] = '?';
		if (symbolMode != MODE_5)
			lengthLimit = 84;
		else
			lengthLimit = 78;

		for (int i1 = encodedLength; i1 < 144; i1++)
			encodedBuffer[encodedLength++] = 33;
	}

	void buildCodewords()
	{
		// Modes 4 and 5 have no postal header: the primary message is the mode number followed by
		// the first 9 encoded codewords, and the rest moves down by 9. Modes 2 and 3 keep
		// primaryData from buildHeaderCodewords.
		if (symbolMode > MODE_3)
		{
			for (int i1 = 0; i1 < 9; i1++)
				primaryData[i1 + 1] = encodedBuffer[i1];

			primaryData[0] = (char) symbolMode;
			for (int j1 = 9; j1 < 144; j1++)
				encodedBuffer[j1 - 9] = encodedBuffer[j1];
		}
		for (int i1 = 0; i1 < 10; i1++)
		{
			codewordMatrix[0][i1] = (short) primaryData[i1];
			codewordMatrix[0][10 + i1] = 0;
		}
		computeReedSolomon(0, 10, 10);

		// Even entries go to row 1 and odd ones to row 2: entries 0, 1, 2, 3 land at row1[0],
		// row2[0], row1[1], row2[1]. computeReedSolomon then clears and refills each row from
		// dataCount on, so only the first dataCount entries per row stay as data.
		for (int i1 = 0; i1 < lengthLimit; i1 += 2)
		{
			codewordMatrix[1][i1 / 2] = (short) encodedBuffer[i1];
			codewordMatrix[2][i1 / 2] = (short) encodedBuffer[i1 + 1];
		}
		if (symbolMode != MODE_5)
		{
			computeReedSolomon(1, 42, 20);
			computeReedSolomon(2, 42, 20);
		}
		else
		{
			computeReedSolomon(1, 34, 28);
			computeReedSolomon(2, 34, 28);
		}
		// Primary data and checks take bytes 0 to 19, and the two rows are interleaved back as
		// row1[i] at 20 + 2i and row2[i] at 21 + 2i, filling the other 124 bytes.
		for (int i1 = 0; i1 < 20; i1++)
			codewordBytes[i1] = (byte) codewordMatrix[0][i1];

		for (int i1 = 0; i1 < 62; i1++)
		{
			codewordBytes[20 + 2 * i1] = (byte) codewordMatrix[1][i1];
			codewordBytes[20 + 2 * i1 + 1] = (byte) codewordMatrix[2][i1];
		}
	}

	/**
	 * Splits the postal code, country and class of service off the front of dataBuffer at the
	 * first three 29 separators, keeping any 9-character header. "12345", 29, "840", 29, "001",
	 * 29, "HELLO" (19 characters) gives the three texts "12345", "840" and "001" and leaves
	 * "HELLO" with inputLength 5.
	 */
	void extractPrimaryFields()
	{
		int start;
		int i, fieldIndex;

		start = 0;
		// The header is '[', ')', '>', 30, '0', '1', 29; when it is found, 9 characters from the
		// start are skipped here and kept in front of the remaining text.
		if (inputLength >= 7)
		{
			if (dataBuffer[0] == '[' && dataBuffer[1] == ')' && dataBuffer[2] == '>' && dataBuffer[3] == 30 && dataBuffer[4] == '0' && dataBuffer[5] == '1' && dataBuffer[6] == 29)
				start = 9;
		}

		fieldIndex = 0;
		i = start;
		while (fieldIndex < 3 && i < inputLength)
		{
			if (dataBuffer[i] == 29)
				fieldIndex++;
			else
			{
				if (fieldIndex == 0)
				{
					// The texts are appended to rather than replaced, so a field that is not empty
					// on entry keeps its old content in front of the new one.
					primaryText = (primaryText).concat("" + dataBuffer[i]);
				}
				if (fieldIndex == 1)
				{
					secondaryText = (secondaryText).concat("" + dataBuffer[i]);
				}
				if (fieldIndex == 2)
				{
					tertiaryText = (tertiaryText).concat("" + dataBuffer[i]);
				}
			}
			// Stopping here leaves i on the third separator, which the shift below skips by
			// starting at i + 1.
			if (fieldIndex == 3)
				break;
			i++;
		}

		// With fewer than three separators all text after start is consumed, leaving only the
		// header, or nothing.
		if (i < inputLength)
		{
			for (int k = i + 1; k < inputLength; k++)
				dataBuffer[start + k - i - 1] = dataBuffer[k];

			inputLength -= i + 1 - start;
		}
		else
			inputLength = start;
	}

	/**
	 * Replaces each ~dNNN sequence with the character of decimal code NNN.
	 */
	void removeEscapes()
	{
		// Scans the whole dataBuffer array, using encodedBuffer as scratch; "A~d065B" becomes
		// "AAB". A '~' not followed by 'd' or 'D', or with fewer than 4 characters after it, is
		// kept; the three digits are not checked, and values over 255 become 0.
		int length = dataBuffer.length;
		int i, outLength;
		short value;

		outLength = 0;
		for (i = 0; i < length; i++)
		{
			char c = dataBuffer[i];
			if (c == '~')
			{
				if (i < length - 4)
				{
					char next = dataBuffer[i + 1];
					if (next != 'd' && next != 'D')
						encodedBuffer[outLength++] = c;
					else
					{
						value = (short) parseDecimal(i + 2, 3, dataBuffer);
						if (value > 255)
							value = 0;
						encodedBuffer[outLength++] = (char) value;
						// This lands on the last digit, and the loop's increment moves past it.
						i += 4;
					}
				}
				else
					encodedBuffer[outLength++] = c;
			}
			else
				encodedBuffer[outLength++] = c;
		}
		// dataBuffer keeps its length; only the first outLength entries are valid, as inputLength
		// records.
		for (i = 0; i <= outLength - 1; i++)
			dataBuffer[i] = encodedBuffer[i];

		inputLength = outLength;
	}

	/**
	 * Builds the 10 primary data codewords for modes 2 and 3 from a 60-digit bit string. Bits 0-9
	 * hold the class of service (tertiaryText), 10-19 the country and 20-55 the postal code. Bits
	 * 56-59 hold the mode.
	 */
	void buildHeaderCodewords()
	{
		int i, j;

		for (j = 0; j < 80; j++)
			bitBuffer[j] = 0;

		char[] postalCode = primaryText.toCharArray();
		// A single non-digit in the postal code switches symbolMode to MODE_3; since the field
		// itself changes, later renders use mode 3 too.
		for (i = 0; i < (primaryText).length(); i++)
			if (postalCode[i] < 48 || postalCode[i] > 57)
				symbolMode = MODE_3;

		char[] serviceClassDigits = tertiaryText.toCharArray();
		// Ten bits hold values up to 1023; "001" gives 0000000001 and "840" gives 1101001000.
		writeBinary(parseDecimal(0, serviceClassDigits.length, serviceClassDigits), 10, bitBuffer, 0);
		System.arraycopy(bitBuffer, 0, primaryBits, 0, 10);

		char[] countryDigits = secondaryText.toCharArray();
		writeBinary(parseDecimal(0, countryDigits.length, countryDigits), 10, bitBuffer, 0);
		System.arraycopy(bitBuffer, 0, primaryBits, 10, 10);

		// Up to 9 digits are kept: a 6-bit length and then the 30-bit value, which fits any
		// 9-digit number below 2^30; "12345" has length bits 000101.
		if (symbolMode == MODE_2)
		{
			char[] postcode = primaryText.toCharArray();
			if (postcode.length > 9)
				primaryText = primaryText.substring(0, 9);

			postcode = primaryText.toCharArray();
			writeBinary(postcode.length, 6, bitBuffer, 0);
			System.arraycopy(bitBuffer, 0, primaryBits, 20, 6);

			writeBinary(parseDecimal(0, postcode.length, postcode), 30, bitBuffer, 0);
			System.arraycopy(bitBuffer, 0, primaryBits, 26, 30);

			primaryBits[56] = '0';
			primaryBits[57] = '0';
			primaryBits[58] = '1';
			primaryBits[59] = '0';
		}
		else
		{
			// Exactly 6 characters, cut or padded with spaces, each written as its 6-bit set-1
			// codeword; a character outside set 1 gives -1, which writeBinary writes as 000000.
			if ((primaryText).length() > 6)
				primaryText = primaryText.substring(0, 6);

			while ((primaryText).length() < 6)
				primaryText += " ";

			char[] postcode6 = primaryText.toCharArray();
			for (int i1 = 0; i1 < 6; i1++)
			{
				writeBinary(encodeCharInSet(postcode6[i1], 1), 6, bitBuffer, 0);
				System.arraycopy(bitBuffer, 0, primaryBits, 20 + 6 * i1, 6);
			}

			primaryBits[56] = '0';
			primaryBits[57] = '0';
			primaryBits[58] = '1';
			primaryBits[59] = '1';
		}
		// Six-bit groups are read from the front but stored from the end: bits 0-5 become
		// primaryData[9] and bits 54-59 primaryData[0], so the low 4 bits of primaryData[0] are
		// the mode bits.
		for (int i1 = 0; i1 < 10; i1++)
			primaryData[10 - i1 - 1] = (char) parseBinary(i1 * 6, 6, primaryBits);

	}

	/**
	 * Clears the three texts, then splits the whole dataBuffer at 29 separators; dataBuffer must
	 * hold at least 7 characters for the marker test.
	 */
	void parseHeaderFields()
	{
		int start, k, l;

		for (k = 0; k < 7; k++)
			headerMarker[k] = 0;

		// The octal escapes '\35' and '\37' are 29 and 31, so this marker holds 29 at index 3 and
		// 31 at index 6; a match skips 9 characters.
		headerMarker[0] = '[';
		headerMarker[1] = ')';
		headerMarker[2] = '>';
		headerMarker[3] = '\35';
		headerMarker[4] = '0';
		headerMarker[5] = '1';
		headerMarker[6] = '\37';

		k = 1;
		for (l = 0; l < 7; l++)
			if (dataBuffer[l] != headerMarker[l])
			{
				k = 0;
				break;
			}

		if (k != 0)
			start = 9;
		else
			start = 0;

		primaryText = "";
		secondaryText = "";
		tertiaryText = "";
		int fieldIndex = 0;
		for (int j = start; j < (dataBuffer).length; j++)
		{
			if (dataBuffer[j] == '\35')
				fieldIndex++;
			else
				switch (fieldIndex)
				{
				case 0:
					primaryText += dataBuffer[j];
					break;

				case 1:
					secondaryText += dataBuffer[j];
					break;

				// Everything after the second separator goes to tertiaryText until a third
				// separator ends the scan.
				default:
					tertiaryText += dataBuffer[j];
					break;
				}

			if (fieldIndex == 3)
				break;
		}
	}

	/**
	 * Only 10, 20 and 28 select a coefficient table, and any other count gives 0; index must be
	 * below the count.
	 */
	private short getTableValue(int checkCount, int index)
	{
		short coefficient;

		coefficient = 0;
		switch (checkCount)
		{
		case 10:
			coefficient = GF_COEFF_A[index];
			break;

		case 20:
			coefficient = GF_COEFF_B[index];
			break;

		case 28:
			coefficient = GF_COEFF_C[index];
			break;
		}

		return (coefficient);
	}

	/**
	 * Multiplies by adding logarithms: 2 × 32 gives 1 + 5 = 6 and ALOG_TABLE[6] = 3, and 32 × 57
	 * gives 5 + 60 = 65, reduced once by 63 to 2, so 4. One subtraction is enough because each log
	 * is at most 62.
	 */
	private short gfMultiply(int a, int b)
	{
		int logSum = 0;
		if (a == 0 || b == 0)
			return 0;
		else
		{
			logSum = LOG_TABLE[a] + LOG_TABLE[b];
			if (logSum >= gfModulus)
				logSum -= gfModulus;
			return (ALOG_TABLE[logSum]);
		}
	}

	/**
	 * Computes checkCount check codewords over the first dataCount codewords of the row and stores
	 * them right after the data. Primary: 10 data + 10 check. Modes other than 5: 42 + 20 per
	 * half. Mode 5: 34 + 28. Either split fills 62 positions per half.
	 */
	private void computeReedSolomon(int row, int dataCount, int checkCount)
	{
		short feedback;

		// One slot past the check codewords is cleared as well because the shift below reads
		// dataCount + checkCount. Each row needs dataCount + checkCount + 1 entries.
		for (int j = dataCount; j <= dataCount + checkCount; j++)
			codewordMatrix[row][j] = 0;

		// Division by the generator as a shift register: the feedback is each data codeword XOR
		// the leading check slot, each check slot takes the next slot XOR feedback times its
		// coefficient, and the checks end in positions dataCount to dataCount + checkCount - 1.
		for (int j = 0; j < dataCount; j++)
		{
			feedback = (short) (codewordMatrix[row][dataCount] ^ codewordMatrix[row][j]);
			for (int k = 0; k < checkCount; k++)
				codewordMatrix[row][dataCount + k] = (short) (codewordMatrix[row][dataCount + k + 1] ^ gfMultiply(feedback, getTableValue(checkCount, k)));

			codewordMatrix[row][(dataCount + checkCount) - 1] = (gfMultiply(feedback, getTableValue(checkCount, checkCount - 1)));
		}
	}

}
