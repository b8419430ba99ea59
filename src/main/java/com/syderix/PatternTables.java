package com.syderix;

/**
 * Pattern tables of the symbologies that Barcode draws itself.
 */
class PatternTables {
	static final String[][] CODABAR = new String[20][2];
	static final String[][] CODE_11 = new String[11][2];
	static final String[] CODE_128 = new String[107];
	static final String[] ASCII = new String[128];
	/**
	 * Code 39 by value: 0-9, A-Z, '-', '.' and space are 0-38, then the start/stop '*' at
	 * entry 39, which mod43Check skips, and '$', '/', '+', '%' (values 39-42). n is narrow, w wide,
	 * bar first.
	 */
	static final String[][] CODE_39 = {
			{"0", "nnnwwnwnn"}, {"1", "wnnwnnnnw"}, {"2", "nnwwnnnnw"}, {"3", "wnwwnnnnn"},
			{"4", "nnnwwnnnw"}, {"5", "wnnwwnnnn"}, {"6", "nnwwwnnnn"}, {"7", "nnnwnnwnw"},
			{"8", "wnnwnnwnn"}, {"9", "nnwwnnwnn"}, {"A", "wnnnnwnnw"}, {"B", "nnwnnwnnw"},
			{"C", "wnwnnwnnn"}, {"D", "nnnnwwnnw"}, {"E", "wnnnwwnnn"}, {"F", "nnwnwwnnn"},
			{"G", "nnnnnwwnw"}, {"H", "wnnnnwwnn"}, {"I", "nnwnnwwnn"}, {"J", "nnnnwwwnn"},
			{"K", "wnnnnnnww"}, {"L", "nnwnnnnww"}, {"M", "wnwnnnnwn"}, {"N", "nnnnwnnww"},
			{"O", "wnnnwnnwn"}, {"P", "nnwnwnnwn"}, {"Q", "nnnnnnwww"}, {"R", "wnnnnnwwn"},
			{"S", "nnwnnnwwn"}, {"T", "nnnnwnwwn"}, {"U", "wwnnnnnnw"}, {"V", "nwwnnnnnw"},
			{"W", "wwwnnnnnn"}, {"X", "nwnnwnnnw"}, {"Y", "wwnnwnnnn"}, {"Z", "nwwnwnnnn"},
			{"-", "nwnnnnwnw"}, {".", "wwnnnnwnn"}, {" ", "nwwnnnwnn"}, {"*", "nwnnwnwnn"},
			{"$", "nwnwnwnnn"}, {"/", "nwnwnnnwn"}, {"+", "nwnnnwnwn"}, {"%", "nnnwnwnwn"} };
	static final String[] CODE_39_EXTENDED = new String[128];
	static final String[][] CODE_93 = new String[48][2];
	static final String[] EAN_13_PARITY = new String[10];
	static final String[][] EAN_SET_A = new String[10][2];
	static final String[][] EAN_SET_B = new String[10][2];
	static final String[][] EAN_SET_C = new String[10][2];
	static final String[][] MSI_PLESSEY = new String[10][2];
	static final String[][] PLANET = new String[10][2];
	static final String[][] POSTNET = new String[10][2];
	static final String[][] TWO_OF_FIVE = new String[10][2];
	static final String[] SUPPLEMENT_5_PARITY = new String[10];
	static final String[][] UPC_A_LEFT = new String[10][2];
	static final String[][] UPC_A_RIGHT = new String[10][2];
	static final String[][] EVEN_PARITY = new String[10][2];
	static final String[][] ODD_PARITY = new String[10][2];
	static final String[] UPC_E_PARITY_0 = new String[10];
	static final String[] UPC_E_PARITY_1 = new String[10];
}
