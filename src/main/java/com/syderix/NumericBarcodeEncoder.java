package com.syderix;

/**
 * Encodes a digit string by looking each digit up in a pattern table and passing the joined
 * pattern to expand. Errors leave a message in out.errorMessage and return -1.
 */
class NumericBarcodeEncoder extends BarcodeEncoderBase {

	/**
	 * Ten entries, indexed by the digit's position in "0123456789". Each entry in this table is
	 * six characters long.
	 */
	static final String[] encodingTableA = { "113311", "311131",
			"131131", "331111", "113131", "313111", "133111", "111331",
			"311311", "131311" };

	/**
	 * Ten-character entries, in the same digit order as encodingTableA.
	 */
	static final String[] encodingTableB = { "1111313111",
			"3111111131", "1131111131", "3131111111", "1111311131",
			"3111311111", "1131311111", "1111113131", "3111113111",
			"1131113111" };

	/**
	 * Five-character entries. encodeInterleavedPairs merges two of them into one ten-character
	 * group.
	 */
	static final String[] encodingTableC = { "11331", "31113",
			"13113", "33111", "11313", "31311", "13311", "11133", "31131",
			"13131" };

	public int encodeCodeA(BarcodeSet out, byte[] data) {
		char depict[] = new char[1000];
		int i;
		int status;

		strcpy(depict, "");

		// With 80 digits the pattern is at most 6 + 80 × 6 + 5 = 491 characters, well inside
		// depict's 1000.
		if (ustrlen(data) > 80) {
			strcpy_sharp(out.errorMessage, "too many characters");
			return (-1);
		}

		if (6 == (status = is_sane("0123456789", data))) {
			strcpy_sharp(out.errorMessage, "Wrong characters");
			return status;
		}

		concat(depict, "411111"); // start/stop

		for (i = 0; i <= ustrlen(data); i++) { // encode characters
			lookup("0123456789", encodingTableA, (char) data[i], depict);
		}
		concat(depict, "41111");

		expand(out, depict);
		ustrcpy(out.displayText, data);

		return 0;
	}

	public int encodeIndustrial2of5(BarcodeSet out, byte[] data) {
		char depict[] = new char[1000];
		int i;
		int status;

		strcpy_sharp(depict, "");

		// 45 digits give 6 + 45 × 10 + 5 = 461 pattern characters.
		if (ustrlen(data) > 45) {
			strcpy_sharp(out.errorMessage, "too many characters");
			return (-1);
		}

		// is_sane returns 6 for a character outside the digits. Any other value is passed back as
		// the success result.
		if (6 == (status = is_sane("0123456789", data))) {
			strcpy_sharp(out.errorMessage, "Invalid character in data");
			return status;
		}

		concat(depict, "313111"); // start/stop

		for (i = 0; i <= ustrlen(data); i++) { // encode characters
			lookup("0123456789", encodingTableB, (char) data[i], depict);
		}
		concat(depict, "31113"); // stop/start

		expand(out, depict);
		ustrcpy(out.displayText, data);

		return status;
	}

	public int encodeIata2of5(BarcodeSet out, byte[] data) {
		char depict[] = new char[1000];

		int lc;
		int status;

		strcpy_sharp(depict, "");

		// 45 digits give 4 + 45 × 10 + 3 = 457 pattern characters.
		if (ustrlen(data) > 45) {
			strcpy_sharp(out.errorMessage, "too many characters");
			return (-1);
		}

		if (6 == (status = is_sane("0123456789", data))) {
			strcpy_sharp(out.errorMessage, "Wrong characters");
			return status;
		}

		concat(depict, "1111"); // start/stop

		for (lc = 0; lc < ustrlen(data); lc++) { // encode characters
			lookup("0123456789", encodingTableB, (char) data[lc], depict);
		}
		concat(depict, "311");

		expand(out, depict);
		ustrcpy(out.displayText, data);

		return status;
	}

	public int encodeDataLogic2of5(BarcodeSet out, byte[] data) {
		char depict[] = new char[1000];

		int lc;
		int status;

		strcpy_sharp(depict, "");

		// 80 digits give 4 + 80 × 6 + 3 = 487 pattern characters.
		if (ustrlen(data) > 80) {
			strcpy_sharp(out.errorMessage, "too many characters");
			return (-1);
		}

		if (6 == (status = is_sane("0123456789", data))) {
			strcpy_sharp(out.errorMessage, "Wrong characters");
			return status;
		}

		concat(depict, "1111"); // start/stop

		for (lc = 0; lc <= ustrlen(data); lc++) { // encode characters
			lookup("0123456789", encodingTableA, (char) data[lc], depict);
		}
		concat(depict, "311");

		expand(out, depict);
		ustrcpy(out.displayText, data);

		return status;
	}

	public int encodeInterleavedPairs(BarcodeSet out, byte[] data) {
		char firstPattern[] = new char[7];
		char secondPattern[] = new char[7];
		char pair[] = new char[14];
		char depict[] = new char[1000];

		int lc, pairPos, i;
		int status;

		strcpy_sharp(depict, "");

		// 90 digits make 45 pairs of 10 characters, plus 7 for start and stop.
		if (ustrlen(data) > 90) {
			strcpy_sharp(out.errorMessage, "too many characters");
			return -1;
		}
		if (6 == (status = is_sane("0123456789", data))) {
			strcpy_sharp(out.errorMessage, "Wrong characters");
			return status;
		}

		// Odd-length input is shifted one place right inside the caller's array, behind a leading
		// zero. The caller's data is changed, so the array must have room for length + 2 bytes.
		if (ustrlen(data) % 2 != 0) { // push a '0' digit at index 0

			char copy[] = new char[100];
			int length, si;

			length = ustrlen(data);
			lstrcpy(copy, data);
			data[0] = '0';

			for (si = 0; si <= length; si++)
				data[si + 1] = (byte) copy[si];

		}

		concat(depict, "1111"); // start/stop

		// Steps two digits at a time, and each pair yields one ten-character group.
		for (lc = 0; lc < ustrlen(data); lc = lc + 2) { // encode two digits
														// into five bars

			// at first take two chars from data

			strcpy(firstPattern, "");
			lookup("0123456789", encodingTableC, (char) data[lc], firstPattern);

			strcpy(secondPattern, "");
			lookup("0123456789", encodingTableC, (char) data[lc + 1],
					secondPattern);

			pairPos = 0;

			// The first digit's pattern fills the even slots and the second digit's pattern fills
			// the odd slots.
			for (i = 0; i <= 4; ++i) { // interleave two segments a five
										// characters to one segment a ten
										// characters
				pair[pairPos] = firstPattern[i];
				++pairPos;
				pair[pairPos] = secondPattern[i];
				++pairPos;
			}
			// Terminates after 10 characters; pair has room for 14.
			pair[pairPos] = 0;

			concat(depict, pair);

		}

		concat(depict, "311"); // stop/start

		expand(out, depict);
		ustrcpy(out.displayText, data);

		return status;
	}

	/**
	 * Pads the input to 13 digits and appends a check digit, then encodes all 14. A spaced display
	 * string goes into out.displayText.
	 */
	public int encodeItf14(BarcodeSet out, byte[] data) {
		// data length : 13 digits ( plus check sum )

		int lc, checkDigit, sum, padCount;

		char text[] = new char[30];
		byte digitBytes[] = new byte[30];
		char part[] = new char[10];
		char checkText[] = new char[3];
		int status;

		sum = 0;

		if (ustrlen(data) > 13) {
			strcpy_sharp(out.errorMessage, "too many characters");
			return -1;
		}
		if (6 == (status = is_sane("0123456789", data))) {
			strcpy_sharp(out.errorMessage, "Invalid character in data");
			return status;
		}

		// prepend value 0 to data at the front with length 13

		strcpy(text, "");
		padCount = 13 - ustrlen(data);
		for (lc = 0; lc < padCount; lc++)
			concat(text, "0");
		uconcat(text, data);

		// check sum

		for (lc = 12; lc >= 0; lc--) { // obtain check sum digit
			sum = sum + ctoi(text[lc]);
			if (lc % 2 == 0)
				sum = sum + 2 * ctoi(text[lc]);
		}

		// A sum that is a multiple of 10 gives 0, not 10.
		checkDigit = 10 - (sum % 10);
		if (checkDigit == 10)
			checkDigit = 0;

		checkText[0] = itoc(checkDigit);
		checkText[1] = 0;

		concat(text, checkText);

		// Copies all 30 chars, including the terminator. 14 digits is an even length, so
		// encodeInterleavedPairs does not shift.
		for (lc = 0; lc < 30; lc++)
			digitBytes[lc] = (byte) text[lc]; // char to byte

		status = encodeInterleavedPairs(out, digitBytes);

		// text is reused only after its digits have been copied to digitBytes.
		strcpy(text, "");

		// The display text is taken from the padded digits in digitBytes.
		lstrcpyn(part, digitBytes, 0, 2);// first char
		concat(text, part);
		concat(text, "  ");

		lstrcpyn(part, digitBytes, 1, 3);// part1of5
		concat(text, part);
		concat(text, "  ");

		lstrcpyn(part, digitBytes, 3, 6);// part2of5
		concat(text, part);
		concat(text, "  ");

		lstrcpyn(part, digitBytes, 8, 6);// part3of5
		concat(text, part);
		concat(text, "  ");
		concat(text, checkText);
		strcpy_new(out.displayText, text);

		return status;
	}

	public int encodeLeitcode(BarcodeSet out, byte[] data) {
		int prop_u, sum, i;

		char digits[] = new char[15];
		byte digitBytes[] = new byte[15];
		char checkText[] = new char[3];

		int length, status;

		if ((length = ustrlen(data)) > 13) {
			strcpy_sharp(out.errorMessage, "Input wrong length");
			return -1;
		}

		if (6 == (status = is_sane("0123456789", data))) {
			strcpy_sharp(out.errorMessage, "Wrong characters");
			return status;
		}

		strcpy_sharp(digits, "");

		prop_u = 13 - length;
		for (i = 0; i < prop_u; i++)
			concat(digits, "0");

		uconcat(digits, data);

		// check sum

		sum = 0;

		// Weight 4 at even indexes and 9 at odd. For example "123" gives 4×1 + 9×2 + 4×3 = 34, so
		// the check digit is 6.
		for (i = 12; i >= 0; i--) {
			sum = sum + 4 * ctoi(digits[i]);
			if (i % 2 != 0)
				sum = sum + 5 * ctoi(digits[i]);
		}

		prop_u = 10 - sum % 10;
		if (prop_u == 10)
			prop_u = 0;

		checkText[0] = itoc(prop_u);
		checkText[1] = 0;
		concat(digits, checkText);

		// 14 digits plus the terminator: an even length, so no shift.
		for(i=0;i<15;i++) digitBytes[i]=(byte)digits[i]; // char to byte

		status = encodeInterleavedPairs(out, digitBytes);

		char displayText[] = new char[30];
		char part[] = new char[10];

		// formatted string to display

		lstrcpyn(displayText, digitBytes, 0, 6);
		concat(displayText, ".");
		lstrcpyn(part, digitBytes, 5, 4); // part1of3
		concat(displayText, part);
		concat(displayText, ".");
		lstrcpyn(part, digitBytes, 8, 4);// part2of3
		concat(displayText, part);
		concat(displayText, ".");
		lstrcpyn(part, digitBytes, 11, 3);// part3of3
		concat(displayText, part);
		concat(displayText, " ");
		lstrcpyn(part, digitBytes, 13, 2);
		concat(displayText, part);
		strcpy_new(out.displayText, displayText);

		return status;
	}

	public int encodeIdentcode(BarcodeSet out, byte[] data) {
		int prop_u, sum, i;

		char digits[] = new char[13];
		byte digitBytes[] = new byte[13];
		char checkText[] = new char[3];

		int status, length=0;

		if ((length = ustrlen(data)) > 11) {
			strcpy_sharp(out.errorMessage, "Input wrong length");
			return -1;
		}

		if (6 == (status = is_sane("0123456789", data))) {
			strcpy_sharp(out.errorMessage, "Wrong characters");
			return status;
		}

		strcpy_sharp(digits, "");

		prop_u = 11 - length;
		for (i = 0; i < prop_u; i++)
			concat(digits, "0");

		uconcat(digits, data);

		// check sum

		sum = 0;

		// Same weights over 11 digits. "123" pads to "00000000123": 4×1 + 9×2 + 4×3 = 34, so the
		// check digit is 6.
		for (i = 10; i >= 0; i--) {
			sum = sum + 4 * ctoi(digits[i]);
			if (i % 2 != 0)
				sum = sum + 5 * ctoi(digits[i]);
		}

		prop_u = 10 - sum % 10;
		if (prop_u == 10)
			prop_u = 0;

		checkText[0] = itoc(prop_u);
		checkText[1] = 0;

		concat(digits, checkText);

		// 12 digits plus the terminator: an even length, so no shift.
		for(i=0;i<13;i++) digitBytes[i] = (byte)digits[i]; // char to byte

		status = encodeInterleavedPairs(out, digitBytes);

		char displayText[] = new char[30];
		char part[] = new char[10];

		// formatted string to display

		lstrcpyn(displayText, digitBytes, 0, 3);
		concat(displayText, ".");
		lstrcpyn(part, digitBytes, 2, 4); // part1of3
		concat(displayText, part);
		concat(displayText, ".");
		lstrcpyn(part, digitBytes, 5, 7);// part2of3
		concat(displayText, part);
		concat(displayText, " ");
		lstrcpyn(part, digitBytes, 11, 2);
		concat(displayText, part);
		strcpy_new(out.displayText, displayText);

		return status;
	}

}
