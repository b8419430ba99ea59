package com.syderix;

/**
 * Pattern tables of the symbologies that Barcode draws itself.
 */
class PatternTables {
	/**
	 * Codabar: character and seven n/w widths, bar first. The order gives the mod-16 check values:
	 * 0-9, '-', '$', ':', '/', '.', '+' are 0-15 and the start/stop letters A-D 16-19.
	 */
	static final String[][] CODABAR = {
			{"0", "nnnnnww"}, {"1", "nnnnwwn"}, {"2", "nnnwnnw"}, {"3", "wwnnnnn"}, {"4", "nnwnnwn"},
			{"5", "wnnnnwn"}, {"6", "nwnnnnw"}, {"7", "nwnnwnn"}, {"8", "nwwnnnn"}, {"9", "wnnwnnn"},
			{"-", "nnnwwnn"}, {"$", "nnwwnnn"}, {":", "wnnnwnw"}, {"/", "wnwnnnw"}, {".", "wnwnwnn"},
			{"+", "nnwnwnw"}, {"A", "nnwwnwn"}, {"B", "nwnwnnw"}, {"C", "nnnwnww"}, {"D", "nnnwwwn"} };
	/** Code 11: 0-9 and '-' (value 10), five n/w widths, bar first. */
	static final String[][] CODE_11 = {
			{"0", "nnnnw"}, {"1", "wnnnw"}, {"2", "nwnnw"}, {"3", "wwnnn"}, {"4", "nnwnw"}, {"5", "wnwnn"},
			{"6", "nwwnn"}, {"7", "nnnww"}, {"8", "wnnwn"}, {"9", "wnnnn"}, {"-", "nnwnn"} };
	/**
	 * Code 128 by symbol value: six module widths, bar first. 103-105 are the starts A, B, C and
	 * 106 the seven-element stop.
	 */
	static final String[] CODE_128 = {
			"212222", "222122", "222221", "121223", "121322", "131222", "122213", "122312", "132212", "221213",
			"221312", "231212", "112232", "122132", "122231", "113222", "123122", "123221", "223211", "221132",
			"221231", "213212", "223112", "312131", "311222", "321122", "321221", "312212", "322112", "322211",
			"212123", "212321", "232121", "111323", "131123", "131321", "112313", "132113", "132311", "211313",
			"231113", "231311", "112133", "112331", "132131", "113123", "113321", "133121", "313121", "211331",
			"231131", "213113", "213311", "213131", "311123", "311321", "331121", "312113", "312311", "332111",
			"314111", "221411", "431111", "111224", "111422", "121124", "121421", "141122", "141221", "112214",
			"112412", "122114", "122411", "142112", "142211", "241211", "221114", "413111", "241112", "134111",
			"111242", "121142", "121241", "114212", "124112", "124211", "411212", "421112", "421211", "212141",
			"214121", "412121", "111143", "111341", "131141", "114113", "114311", "411113", "411311", "113141",
			"114131", "311141", "411131", "211412", "211214", "211232", "2331112" };
	/** ASCII 0-127 as one-character strings, so that findInTable(2, c) gives c's code. */
	static final String[] ASCII = new String[128];
	static {
		for (int i = 0; i < ASCII.length; i++) {
			ASCII[i] = String.valueOf((char) i);
		}
	}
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
	/** Full ASCII Code 39: the Code 39 characters that encode each ASCII code 0-127. */
	static final String[] CODE_39_EXTENDED = {
			"%U", "$A", "$B", "$C", "$D", "$E", "$F", "$G", "$H", "$I", "$J", "$K", "$L", "$M", "$N", "$O",
			"$P", "$Q", "$R", "$S", "$T", "$U", "$V", "$W", "$X", "$Y", "$Z", "%A", "%B", "%C", "%D", "%E",
			" ", "/A", "/B", "/C", "/D", "/E", "/F", "/G", "/H", "/I", "/J", "/K", "/L", "-", ".", "/O",
			"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "/Z", "%F", "%G", "%H", "%I", "%J",
			"%V", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
			"P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "%K", "%L", "%M", "%N", "%O",
			"%W", "+A", "+B", "+C", "+D", "+E", "+F", "+G", "+H", "+I", "+J", "+K", "+L", "+M", "+N", "+O",
			"+P", "+Q", "+R", "+S", "+T", "+U", "+V", "+W", "+X", "+Y", "+Z", "%P", "%Q", "%R", "%S", "%T" };
	/**
	 * Code 93 by value: six module widths, bar first. 43-46 are the shift characters ($), (%), (/),
	 * (+) and 47 the start/stop.
	 */
	static final String[][] CODE_93 = {
			{"0", "131112"}, {"1", "111213"}, {"2", "111312"}, {"3", "111411"}, {"4", "121113"},
			{"5", "121212"}, {"6", "121311"}, {"7", "111114"}, {"8", "131211"}, {"9", "141111"},
			{"A", "211113"}, {"B", "211212"}, {"C", "211311"}, {"D", "221112"}, {"E", "221211"},
			{"F", "231111"}, {"G", "112113"}, {"H", "112212"}, {"I", "112311"}, {"J", "122112"},
			{"K", "132111"}, {"L", "111123"}, {"M", "111222"}, {"N", "111321"}, {"O", "121122"},
			{"P", "131121"}, {"Q", "212112"}, {"R", "212211"}, {"S", "211122"}, {"T", "211221"},
			{"U", "221121"}, {"V", "222111"}, {"W", "112122"}, {"X", "112221"}, {"Y", "122121"},
			{"Z", "123111"}, {"-", "121131"}, {".", "311112"}, {" ", "311211"}, {"$", "321111"},
			{"/", "112131"}, {"+", "113121"}, {"%", "211131"}, {"($)", "121221"}, {"(%)", "312111"},
			{"(/)", "311121"}, {"(+)", "122211"}, {"*", "111141"} };
	/** EAN-13 parity (set A or B) of digits 2-6, by the first digit; digit 1 is always set A. */
	static final String[] EAN_13_PARITY = {
			"AAAAA", "ABABB", "ABBAB", "ABBBA", "BAABB", "BBAAB", "BBBAA", "BABAB", "BABBA", "BBABA" };
	/** EAN/UPC left-hand odd set A (L): four module widths, space first. */
	static final String[][] EAN_SET_A = {
			{"0", "3211"}, {"1", "2221"}, {"2", "2122"}, {"3", "1411"}, {"4", "1132"},
			{"5", "1231"}, {"6", "1114"}, {"7", "1312"}, {"8", "1213"}, {"9", "3112"} };
	/** EAN left-hand even set B (G): four module widths, space first. */
	static final String[][] EAN_SET_B = {
			{"0", "1123"}, {"1", "1222"}, {"2", "2212"}, {"3", "1141"}, {"4", "2311"},
			{"5", "1321"}, {"6", "4111"}, {"7", "2131"}, {"8", "3121"}, {"9", "2113"} };
	/** EAN/UPC right-hand set C (R): set A's widths drawn bar first. */
	static final String[][] EAN_SET_C = EAN_SET_A;
	/** MSI Plessey: four bits, most significant first, each a bar and a space (0 "nw", 1 "wn"). */
	static final String[][] MSI_PLESSEY = {
			{"0", "nwnwnwnw"}, {"1", "nwnwnwwn"}, {"2", "nwnwwnnw"}, {"3", "nwnwwnwn"}, {"4", "nwwnnwnw"},
			{"5", "nwwnnwwn"}, {"6", "nwwnwnnw"}, {"7", "nwwnwnwn"}, {"8", "wnnwnwnw"}, {"9", "wnnwnwwn"} };
	/** PLANET by digit: five bars, '1' full height and '0' half. */
	static final String[][] PLANET = {
			{"0", "00111"}, {"1", "11100"}, {"2", "11010"}, {"3", "11001"}, {"4", "10110"},
			{"5", "10101"}, {"6", "10011"}, {"7", "01110"}, {"8", "01101"}, {"9", "01011"} };
	/** POSTNET by digit: five bars, '1' full height and '0' half. */
	static final String[][] POSTNET = {
			{"0", "11000"}, {"1", "00011"}, {"2", "00101"}, {"3", "00110"}, {"4", "01001"},
			{"5", "01010"}, {"6", "01100"}, {"7", "10001"}, {"8", "10010"}, {"9", "10100"} };
	/** 2 of 5 by digit: five n/w widths, two of them wide. */
	static final String[][] TWO_OF_FIVE = {
			{"0", "nnwwn"}, {"1", "wnnnw"}, {"2", "nwnnw"}, {"3", "wwnnn"}, {"4", "nnwnw"},
			{"5", "wnwnn"}, {"6", "nwwnn"}, {"7", "nnnww"}, {"8", "wnnwn"}, {"9", "nwnwn"} };
	/** 5-digit supplement parity (E even, O odd) of each digit, by its check value. */
	static final String[] SUPPLEMENT_5_PARITY = {
			"EEOOO", "EOEOO", "EOOEO", "EOOOE", "OEEOO", "OOEEO", "OOOEE", "OEOEO", "OEOOE", "OOEOE" };
	// UPC-A uses the EAN sets: set A left of the centre guard, set C right of it.
	static final String[][] UPC_A_LEFT = EAN_SET_A;
	static final String[][] UPC_A_RIGHT = EAN_SET_C;
	// UPC-E and the supplements: even parity is set B, odd parity set A.
	static final String[][] EVEN_PARITY = EAN_SET_B;
	static final String[][] ODD_PARITY = EAN_SET_A;
	/** UPC-E parity (E even, O odd) of the six digits, by check digit, for number system 0. */
	static final String[] UPC_E_PARITY_0 = {
			"EEEOOO", "EEOEOO", "EEOOEO", "EEOOOE", "EOEEOO", "EOOEEO", "EOOOEE", "EOEOEO", "EOEOOE", "EOOEOE" };
	/** Number system 1: the mirror of UPC_E_PARITY_0. */
	static final String[] UPC_E_PARITY_1 = {
			"OOOEEE", "OOEOEE", "OOEEOE", "OOEEEO", "OEOOEE", "OEEOOE", "OEEEOO", "OEOEOE", "OEOEEO", "OEEOEO" };
}
