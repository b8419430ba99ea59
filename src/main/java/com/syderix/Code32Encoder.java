/*
 * Validates decimal digit strings and turns them into bar data in three ways: a value split into
 * wide and narrow bars that is passed to expand, a two-row module grid filled by set_module from
 * base-3 digits, and a nine-digit number with a check digit that is rewritten in base 32 and
 * handed to encodeCode39. toBase3Digits feeds encodeBase3Pharmacode, and the other methods stand
 * alone. A failure writes a message to out.errorMessage and returns 5 for length, or 6 for bad
 * characters or range.
 */
package com.syderix;

class Code32Encoder extends LinearEncoderBase {

	/**
	 * 20 characters; codabarPatterns also has 20 entries.
	 */
	static final String codabarAlphabet = "0123456789-$:/.+ABCD";

	static final String[] codabarPatterns = { "11111221", "11112211", "11121121",
			"22111111", "11211211", "21111211", "12111121", "12112111",
			"12211111", "21121111", "11122111", "11221111", "21112121",
			"21211121", "21212111", "11212121", "11221211", "12121121",
			"11121221", "11122211" };

	public int encodePharmacode(BarcodeSet out, byte[] data) {
		char wideNarrow[] = new char[17];
		char depict[] = new char[1000];

		int ipos;

		long value;

		int status;

		strcpy(depict, "");

		if (ustrlen(data) > 6) {
			strcpy(out.errorMessage, "too many characters");
			return 5;
		}

		if (6 == (status = is_sane("0123456789", data))) {
			strcpy(out.errorMessage, "Wrong characters");
			return status;
		}

		strcpy(wideNarrow, "");

		value = atoi(data);

		// check value range

		if ((value < 3) || (value > 131070)) {
			strcpy(out.errorMessage, "Data out of range");
			return 6;
		}

		// Digits come out least significant first, using 1 and 2 as the two digit values. An even
		// value gives W and subtracts 2, and an odd value gives N and subtracts 1. So 4 gives W
		// then N, and 3 gives N then N. The upper limit of 131070 yields at most 16 letters, which
		// fits wideNarrow with its terminator.
		do {
			if (value % 2 == 0) {
				concat(wideNarrow, "W"); // wide
				value = (value - 2) / 2;
			} else {
				concat(wideNarrow, "N");
				value = (value - 1) / 2;
			}
		} while (value != 0);

		// Reading backwards puts the most significant letter first, so 4 becomes "1232" and 3
		// becomes "1212".
		for (ipos = strlen(wideNarrow) - 1; ipos >= 0; ipos--)
			if (wideNarrow[ipos] == 'W')
				concat(depict, "32");
			else
				concat(depict, "12");

		expand(out, depict);

		return status;
	}

	// converts the number to base-3 digits using the digits 1..3,
	// most significant digit first

	public int toBase3Digits(BarcodeSet out, byte[] data, char depict[]) {
		char reversedDigits[] = new char[17];
		long value;

		strcpy(depict, "");
		strcpy(reversedDigits, "");

		value = atoi(data);

		// check value range

		if ((value < 4) || (value > 64570080)) {
			strcpy(out.errorMessage, "Data out of range");
			return 6;
		}

		// The same scheme in base 3 with digits 1 to 3. For example, 5 gives 2 then 1 and becomes
		// "12", and 6 gives 3 and then 1 and becomes "13".
		do {
			switch (((int) value) % 3) {
			case 0:
				concat(reversedDigits, "3");
				value = ((value - 3) / 3);
				break;
			case 1:
				concat(reversedDigits, "1");
				value = ((value - 1) / 3);
				break;
			case 2:
				concat(reversedDigits, "2");
				value = ((value - 2) / 3);
				break;
			default:
				/* do nothing */ break;
			}
		} while (value != 0);

		// reverse into depict

		for (int ipos = strlen(reversedDigits) - 1; ipos >= 0; ipos--)
			depict[strlen(reversedDigits) - 1 - ipos] = reversedDigits[ipos];

		// The reversed digits are copied without their terminator, so it is written here.
		depict[strlen(reversedDigits)] = 0;

		return 0;

	}

	public int encodeBase3Pharmacode(BarcodeSet out, byte[] data) {
		char depict[] = new char[200];
		int col, t;
		int status;

		strcpy(depict, "");
		if (ustrlen(data) > 8) {
			strcpy(out.errorMessage, "too many characters");
			return (5);
		}
		if (6 == (status = is_sane("0123456789", data))) {
			strcpy(out.errorMessage, "Wrong characters");
			return status;
		}

		if (0 != (status = toBase3Digits(out, data, depict)))
			return status;

		// A digit of 2 or 3 sets row 0, and 1 or 3 sets row 1. Columns step by 2, and col − 1 drops
		// the final gap.
		col = 0;
		for (t = 0; t < strlen(depict); t++) {
			if (((depict[t] == '2') || (depict[t] == '3')))
				set_module(out, 0, col);
			if (((depict[t] == '1') || (depict[t] == '3')))
				set_module(out, 1, col);
			col = col + 2;
		}
		// For depict "12", this gives a module in row 1 at column 0 and one in row 0 at column 2.
		// col ends at 4, so columns is 3.
		out.rows = 2;
		out.rowBits[0] = 12;
		out.rowBits[1] = 12;
		out.columns = col - 1;

		return status;
	}

	public int encodeCode32(BarcodeSet out, byte[] data) {
		char digits[] = new char[10];
		char oneChar[] = new char[2];

		char code32Text[] = new char[7];
		byte code32Bytes[] = new byte[7];

		int status;
		long value, divisor;
		int base32Digits[] = new int[6], checksum;
		char code32Chars[] = new char[34];

		if (ustrlen(data) > 8) {
			strcpy(out.errorMessage, "too many characters");
			return (5);
		}
		if (6 == (status = is_sane("0123456789", data))) {
			strcpy(out.errorMessage, "Wrong characters");
			return status;
		}

		// pad to 8 digits with leading zeros

		strcpy(digits, "");
		// Pads to exactly eight digits, since the length was already capped at 8.
		for (int lc = 0; lc < (8 - ustrlen(data)); lc++) {
			concat(digits, "0");
		}

		concat(digits, data);

		// gewichten
		checksum = 0;
		for (int lc = 0; lc < 4; lc++) {
			int pairSum = 0, doubled;

			// first digit of each pair as is, second doubled with digit sum
			pairSum = pairSum + ctoi(digits[2 * lc]);

			doubled = 2 * (ctoi(digits[2 * lc + 1]));
			if (doubled >= 10)
				pairSum = pairSum + (doubled - 9);
			else
				pairSum = pairSum + doubled;

			checksum = checksum + pairSum;
		}
		// For "00000001", only the last pair adds anything, 2 × 1, so checksum is 2 and digits
		// becomes "000000012".
		checksum = checksum % 10;
		oneChar[0] = itoc(checksum);
		oneChar[1] = 0;
		concat(digits, oneChar);

		// Modulo32 abschliessen und codeieren:

		value = 0;
		for (int lc = 0; lc < 9; lc++) {
			value = value * 10;
			value = value + ctoi(digits[lc]);
		}

		// divisor starts at 2^25 = 32^5, so the loop below takes six base-32 digits, most
		// significant first. Every nine-digit value is below 32^6. Value 12 gives zeros except the
		// lowest digit, 12, which maps to 'D', so the text is "00000D".
		divisor = 1;
		for (int lc = 1; lc <= 25; lc++)
			divisor = 2 * divisor;

		for (int lc = 5; lc >= 0; lc--) {
			base32Digits[lc] = (int) (value / divisor);
			value = (value - base32Digits[lc] * divisor);
			divisor = divisor / 32;
		}

		// 0123456789BCDFGHJKLMNPQRSTUVWXYZ ->
		strcpy(code32Chars, "0123456789BCDFGHJKLMNPQRSTUVWXYZ");

		strcpy(code32Text, "");
		for (int lc = 5; lc >= 0; lc--) {
			oneChar[0] = code32Chars[base32Digits[lc]];
			concat(code32Text, oneChar);
		}
		// All seven chars are copied, so the terminator after the six digits is carried into
		// code32Bytes.
		for (int lc = 0; lc < 7; lc++)
			code32Bytes[lc] = (byte) code32Text[lc];

		status = encodeCode39(out, code32Bytes);

		// If encodeCode39 fails, the display text is left unset.
		if (status != 0)
			return status;

		// The display text is "A" followed by the nine digits, including the check digit.
		ustrcpy(out.displayText, "A");
		uconcat(out.displayText, digits);

		return status;
	}

}
