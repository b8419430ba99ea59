package com.syderix;

import uk.org.okapibarcode.backend.ChannelCode;

/**
 * Code 39 and the linear symbologies built on it.
 */
class LinearEncoderBase extends BarcodeEncoderBase {

	/** The characters of PatternTables.CODE_39 in table order, the start/stop '*' at 39. */
	static final String code39Chars;

	/**
	 * PatternTables.CODE_39 as module widths: narrow 1, wide 3, then the narrow gap that follows
	 * every character. A character takes 16 modules.
	 */
	static final String[] code39Patterns = new String[44];

	static {
		StringBuilder chars = new StringBuilder();
		for (int i = 0; i < 44; i++) {
			chars.append(PatternTables.CODE_39[i][0]);
			code39Patterns[i] = PatternTables.CODE_39[i][1].replace('n', '1').replace('w', '3') + "1";
		}
		code39Chars = chars.toString();
	}

	/** The characters allowed in the data: code39Chars without '*'. */
	static final String code39Data = code39Chars.replace("*", "");

	/**
	 * Draws '*', the data and '*'; no check character is added. The data is the text shown.
	 */
	public int encodeCode39(BarcodeSet out, byte[] data) {
		char depict[] = new char[1000];
		int lc;
		int status;

		// 60 characters and start/stop end at module 991, inside the 1001 of a grid row.
		if (ustrlen(data) > 60) {
			strcpy(out.errorMessage, "too many characters");
			return 5;
		}
		if (6 == (status = is_sane(code39Data, data))) {
			strcpy(out.errorMessage, "Wrong characters");
			return status;
		}

		strcpy(depict, "");
		lookup(code39Chars, code39Patterns, '*', depict);
		for (lc = 0; lc < ustrlen(data); lc++)
			lookup(code39Chars, code39Patterns, (char) data[lc], depict);
		lookup(code39Chars, code39Patterns, '*', depict);

		expand(out, depict);
		ustrcpy(out.displayText, data);

		return status;
	}

	/**
	 * Code 39 with the mod-43 check character appended. The check value of a character is its
	 * table position, one lower after the skipped '*'.
	 */
	public int encodeLogmars(BarcodeSet out, byte[] data) {
		byte withCheck[] = new byte[ustrlen(data) + 2];
		int lc, value, sum;
		int status;

		ustrcpy(withCheck, data);
		to_upper(withCheck);
		if (6 == (status = is_sane(code39Data, withCheck))) {
			strcpy(out.errorMessage, "Wrong characters");
			return status;
		}

		sum = 0;
		for (lc = 0; lc < ustrlen(withCheck); lc++) {
			value = posn(code39Chars, (char) withCheck[lc]);
			sum += value < 39 ? value : value - 1;
		}
		sum = sum % 43;
		withCheck[ustrlen(withCheck)] = (byte) code39Chars.charAt(sum < 39 ? sum : sum + 1);

		return encodeCode39(out, withCheck);
	}

	/**
	 * PZN 7: Code 39 of '-', six digits and the check digit, the sum of the digits weighted 2 to 7
	 * mod 11. A remainder of 10 is no valid PZN.
	 */
	public int encodePzn(BarcodeSet out, byte[] data) {
		char pzn[] = new char[10];
		int lc, sum;
		int status;

		if (ustrlen(data) > 6) {
			strcpy(out.errorMessage, "too many characters");
			return 5;
		}
		if (6 == (status = is_sane("0123456789", data))) {
			strcpy(out.errorMessage, "Wrong characters");
			return status;
		}

		// '-' and the digits padded with leading zeros to six
		strcpy(pzn, "-");
		for (lc = 0; lc < 6 - ustrlen(data); lc++)
			concat(pzn, "0");
		concat(pzn, data);

		sum = 0;
		for (lc = 0; lc < 6; lc++)
			sum += ctoi(pzn[lc + 1]) * (lc + 2);
		if (sum % 11 == 10) {
			strcpy(out.errorMessage, "Invalid PZN: check digit 10");
			return 6;
		}
		pzn[7] = itoc(sum % 11);
		pzn[8] = 0;

		if (0 != (status = encodeCode39(out, ConvertCharToByte(pzn))))
			return status;

		ustrcpy(out.displayText, "PZN - " + new String(pzn, 1, 7));

		return status;
	}

	/**
	 * Up to seven digits, encoded by Okapi's ChannelCode with the fewest channels that hold the
	 * value.
	 */
	public int encodeChannelCode(BarcodeSet out, byte[] data) {
		int status;

		if (ustrlen(data) > 7) {
			strcpy(out.errorMessage, "too many characters");
			return 5;
		}
		if (6 == (status = is_sane("0123456789", data))) {
			strcpy(out.errorMessage, "Wrong characters");
			return status;
		}

		// Okapi rejects empty data and values above its channels' range with their own text.
		return new OkapiSymbolEncoder().copySymbol(out, new ChannelCode(), ConvertToString(data), 0);
	}
}
