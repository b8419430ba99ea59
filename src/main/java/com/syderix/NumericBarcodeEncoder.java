package com.syderix;

/**
 * Encodes a digit string by looking each digit up in a pattern table and passing the joined
 * pattern to expand. Errors leave a message in out.outputBuffer and return -1.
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
		int tet;

		strcpy(depict, "");

		// With 80 digits the pattern is at most 6 + 80 × 6 + 5 = 491 characters, well inside
		// depict's 1000.
		if (ustrlen(data) > 80) {
			strcpy_sharp(out.outputBuffer, "too many characters");
			return (-1);
		}

		if (6 == (tet = is_sane("0123456789", data))) {
			strcpy_sharp(out.outputBuffer, "Wrong characters");
			return tet;
		}

		concat(depict, "411111"); // start/stop

		for (i = 0; i <= ustrlen(data); i++) { // encode characters
			lookup("0123456789", encodingTableA, (char) data[i], depict);
		}
		concat(depict, "41111");

		expand(out, depict);
		ustrcpy(out.bitBytes, data);

		return 0;
	}

	public int encodeCodeB(BarcodeSet out, byte[] data) {
		char depict[] = new char[1000];
		int i;
		int rtn;

		strcpy_sharp(depict, "");

		// 45 digits give 6 + 45 × 10 + 5 = 461 pattern characters.
		if (ustrlen(data) > 45) {
			strcpy_sharp(out.outputBuffer, "too many characters");
			return (-1);
		}

		// is_sane returns 6 for a character outside the digits. Any other value is passed back as
		// the success result.
		if (6 == (rtn = is_sane("0123456789", data))) {
			strcpy_sharp(out.outputBuffer, "Invalid character in data");
			return rtn;
		}

		concat(depict, "313111"); // start/stop

		for (i = 0; i <= ustrlen(data); i++) { // encode characters
			lookup("0123456789", encodingTableB, (char) data[i], depict);
		}
		concat(depict, "31113"); // stop/start

		expand(out, depict);
		ustrcpy(out.bitBytes, data);

		return rtn;
	}

	public int encodeCodeC(BarcodeSet out, byte[] data) {
		char depict[] = new char[1000];

		int lc;
		int tet;

		strcpy_sharp(depict, "");

		// 45 digits give 4 + 45 × 10 + 3 = 457 pattern characters.
		if (ustrlen(data) > 45) {
			strcpy_sharp(out.outputBuffer, "too many characters");
			return (-1);
		}

		if (6 == (tet = is_sane("0123456789", data))) {
			strcpy_sharp(out.outputBuffer, "Wrong characters");
			return tet;
		}

		concat(depict, "1111"); // start/stop

		for (lc = 0; lc < ustrlen(data); lc++) { // encode characters
			lookup("0123456789", encodingTableB, (char) data[lc], depict);
		}
		concat(depict, "311");

		expand(out, depict);
		ustrcpy(out.bitBytes, data);

		return tet;
	}

	public int encodeCodeD(BarcodeSet out, byte[] data) {
		char depict[] = new char[1000];

		int lc;
		int tet;

		strcpy_sharp(depict, "");

		// 80 digits give 4 + 80 × 6 + 3 = 487 pattern characters.
		if (ustrlen(data) > 80) {
			strcpy_sharp(out.outputBuffer, "too many characters");
			return (-1);
		}

		if (6 == (tet = is_sane("0123456789", data))) {
			strcpy_sharp(out.outputBuffer, "Wrong characters");
			return tet;
		}

		concat(depict, "1111"); // start/stop

		for (lc = 0; lc <= ustrlen(data); lc++) { // encode characters
			lookup("0123456789", encodingTableA, (char) data[lc], depict);
		}
		concat(depict, "311");

		expand(out, depict);
		ustrcpy(out.bitBytes, data);

		return tet;
	}

	public int encodeInterleavedPairs(BarcodeSet out, byte[] data) {
		char table_values[] = new char[7];
		char table_values2[] = new char[7];
		char pair[] = new char[14];
		char depict[] = new char[1000];

		int lc, table_values_lc, i;
		int tet;

		strcpy_sharp(depict, "");

		// 90 digits make 45 pairs of 10 characters, plus 7 for start and stop.
		if (ustrlen(data) > 90) {
			strcpy_sharp(out.outputBuffer, "too many characters");
			return -1;
		}
		if (6 == (tet = is_sane("0123456789", data))) {
			strcpy_sharp(out.outputBuffer, "Wrong characters");
			return tet;
		}

		// Odd-length input is shifted one place right inside the caller's array, behind a leading
		// zero. The caller's data is changed, so the array must have room for length + 2 bytes.
		if (ustrlen(data) % 2 != 0) { // push a '0' digit at index 0

			char tmp[] = new char[100];
			int tm, si;

			tm = ustrlen(data);
			lstrcpy(tmp, data);
			data[0] = '0';

			for (si = 0; si <= tm; si++)
				data[si + 1] = (byte) tmp[si];

		}

		concat(depict, "1111"); // start/stop

		// Steps two digits at a time, and each pair yields one ten-character group.
		for (lc = 0; lc < ustrlen(data); lc = lc + 2) { // encode two digits
														// into five bars

			// at first take two chars from data

			strcpy(table_values, "");
			lookup("0123456789", encodingTableC, (char) data[lc], table_values);

			strcpy(table_values2, "");
			lookup("0123456789", encodingTableC, (char) data[lc + 1],
					table_values2);

			table_values_lc = 0;

			// The first digit's pattern fills the even slots and the second digit's pattern fills
			// the odd slots.
			for (i = 0; i <= 4; ++i) { // interleave two segments a five
										// characters to one segment a ten
										// characters
				pair[table_values_lc] = table_values[i];
				++table_values_lc;
				pair[table_values_lc] = table_values2[i];
				++table_values_lc;
			}
			// Terminates after 10 characters; pair has room for 14.
			pair[table_values_lc] = 0;

			concat(depict, pair);

		}

		concat(depict, "311"); // stop/start

		expand(out, depict);
		ustrcpy(out.bitBytes, data);

		return tet;
	}

	/**
	 * Pads the input to 13 digits and appends a check digit, then encodes all 14. A spaced display
	 * string goes into out.bitBytes.
	 */
	public int encodeEan13(BarcodeSet out, byte[] data) {
		// data length : 13 digits ( plus check sum )

		int lc, modulo, acc, neusiebenvar;

		char neuvar[] = new char[30];
		byte formatnx[] = new byte[30];
		char pairvar[] = new char[10];
		char helpx_byte[] = new char[3];
		int tet;

		acc = 0;

		if (ustrlen(data) > 13) {
			strcpy_sharp(out.outputBuffer, "too many characters");
			return -1;
		}
		if (6 == (tet = is_sane("0123456789", data))) {
			strcpy_sharp(out.outputBuffer, "Invalid character in data");
			return tet;
		}

		// prepend value 0 to data at the front with length 13

		strcpy(neuvar, "");
		neusiebenvar = 13 - ustrlen(data);
		for (lc = 0; lc < neusiebenvar; lc++)
			concat(neuvar, "0");
		uconcat(neuvar, data);

		// check sum

		for (lc = 12; lc >= 0; lc--) { // obtain check sum digit
			acc = acc + ctoi(neuvar[lc]);
			if (lc % 2 == 0)
				acc = acc + 2 * ctoi(neuvar[lc]);
		}

		// A sum that is a multiple of 10 gives 0, not 10.
		modulo = 10 - (acc % 10);
		if (modulo == 10)
			modulo = 0;

		helpx_byte[0] = itoc(modulo);
		helpx_byte[1] = 0;

		concat(neuvar, helpx_byte);

		// Copies all 30 chars, including the terminator. 14 digits is an even length, so
		// encodeInterleavedPairs does not shift.
		for (lc = 0; lc < 30; lc++)
			formatnx[lc] = (byte) neuvar[lc]; // char to byte

		tet = encodeInterleavedPairs(out, formatnx);

		// neuvar is reused only after its digits have been copied to formatnx.
		strcpy(neuvar, "");

		// The display text is taken from the padded digits in formatnx.
		lstrcpyn(pairvar, formatnx, 0, 2);// first char
		concat(neuvar, pairvar);
		concat(neuvar, "  ");

		lstrcpyn(pairvar, formatnx, 1, 3);// part1of5
		concat(neuvar, pairvar);
		concat(neuvar, "  ");

		lstrcpyn(pairvar, formatnx, 3, 6);// part2of5
		concat(neuvar, pairvar);
		concat(neuvar, "  ");

		lstrcpyn(pairvar, formatnx, 8, 6);// part3of5
		concat(neuvar, pairvar);
		concat(neuvar, "  ");
		concat(neuvar, helpx_byte);
		strcpy_new(out.bitBytes, neuvar);

		return tet;
	}

	public int encodeFormatted14(BarcodeSet out, byte[] data) {
		int prop_u, fixedpc, i;

		char neu[] = new char[15];
		byte neux[] = new byte[15];
		char fguardx[] = new char[3];

		int iodx, tet;

		if ((iodx = ustrlen(data)) > 13) {
			strcpy_sharp(out.outputBuffer, "Input wrong length");
			return -1;
		}

		if (6 == (tet = is_sane("0123456789", data))) {
			strcpy_sharp(out.outputBuffer, "Wrong characters");
			return tet;
		}

		strcpy_sharp(neu, "");

		prop_u = 13 - iodx;
		for (i = 0; i < prop_u; i++)
			concat(neu, "0");

		uconcat(neu, data);

		// check sum

		fixedpc = 0;

		// Weight 4 at even indexes and 9 at odd. For example "123" gives 4×1 + 9×2 + 4×3 = 34, so
		// the check digit is 6.
		for (i = 12; i >= 0; i--) {
			fixedpc = fixedpc + 4 * ctoi(neu[i]);
			if (i % 2 != 0)
				fixedpc = fixedpc + 5 * ctoi(neu[i]);
		}

		prop_u = 10 - fixedpc % 10;
		if (prop_u == 10)
			prop_u = 0;

		fguardx[0] = itoc(prop_u);
		fguardx[1] = 0;
		concat(neu, fguardx);

		// 14 digits plus the terminator: an even length, so no shift.
		for(i=0;i<15;i++) neux[i]=(byte)neu[i]; // char to byte

		tet = encodeInterleavedPairs(out, neux);

		char formatnx[] = new char[30];
		char pairvar[] = new char[10];

		// formatted string to display

		lstrcpyn(formatnx, neux, 0, 6);
		concat(formatnx, ".");
		lstrcpyn(pairvar, neux, 5, 4); // part1of3
		concat(formatnx, pairvar);
		concat(formatnx, ".");
		lstrcpyn(pairvar, neux, 8, 4);// part2of3
		concat(formatnx, pairvar);
		concat(formatnx, ".");
		lstrcpyn(pairvar, neux, 11, 3);// part3of3
		concat(formatnx, pairvar);
		concat(formatnx, " ");
		lstrcpyn(pairvar, neux, 13, 2);
		concat(formatnx, pairvar);
		strcpy_new(out.bitBytes, formatnx);

		return tet;
	}

	public int encodeFormatted12(BarcodeSet out, byte[] data) {
		int prop_u, fixedpc, i;

		char neu[] = new char[13];
		byte neux[] = new byte[13];
		char fguardx[] = new char[3];

		int tet, iyz=0;

		if ((iyz = ustrlen(data)) > 11) {
			strcpy_sharp(out.outputBuffer, "Input wrong length");
			return -1;
		}

		if (6 == (tet = is_sane("0123456789", data))) {
			strcpy_sharp(out.outputBuffer, "Wrong characters");
			return tet;
		}

		strcpy_sharp(neu, "");

		prop_u = 11 - iyz;
		for (i = 0; i < prop_u; i++)
			concat(neu, "0");

		uconcat(neu, data);

		// check sum

		fixedpc = 0;

		// Same weights over 11 digits. "123" pads to "00000000123": 4×1 + 9×2 + 4×3 = 34, so the
		// check digit is 6.
		for (i = 10; i >= 0; i--) {
			fixedpc = fixedpc + 4 * ctoi(neu[i]);
			if (i % 2 != 0)
				fixedpc = fixedpc + 5 * ctoi(neu[i]);
		}

		prop_u = 10 - fixedpc % 10;
		if (prop_u == 10)
			prop_u = 0;

		fguardx[0] = itoc(prop_u);
		fguardx[1] = 0;

		concat(neu, fguardx);

		// 12 digits plus the terminator: an even length, so no shift.
		for(i=0;i<13;i++) neux[i] = (byte)neu[i]; // char to byte

		tet = encodeInterleavedPairs(out, neux);

		char formatnx[] = new char[30];
		char pairvar[] = new char[10];

		// formatted string to display

		lstrcpyn(formatnx, neux, 0, 3);
		concat(formatnx, ".");
		lstrcpyn(pairvar, neux, 2, 4); // part1of3
		concat(formatnx, pairvar);
		concat(formatnx, ".");
		lstrcpyn(pairvar, neux, 5, 7);// part2of3
		concat(formatnx, pairvar);
		concat(formatnx, " ");
		lstrcpyn(pairvar, neux, 11, 2);
		concat(formatnx, pairvar);
		strcpy_new(out.bitBytes, formatnx);

		return tet;
	}

}
