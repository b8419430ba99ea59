package com.syderix;

class Code32Encoder extends LinearEncoderBase {

	/**
	 * 20 characters; code32Patterns also has 20 entries.
	 */
	static final String codabarAlphabet = "0123456789-$:/.+ABCD";

	static final String[] code32Patterns = { "11111221", "11112211", "11121121",
			"22111111", "11211211", "21111211", "12111121", "12112111",
			"12211111", "21121111", "11122111", "11221111", "21112121",
			"21211121", "21212111", "11212121", "11221211", "12121121",
			"11121221", "11122211" };

	/**
	 * Returns 5 for a length error and 6 for bad characters or range, not -1.
	 */
	public int encodePharmacode(BarcodeSet out, byte[] data) {
		char tmsk[] = new char[17];
		char depict[] = new char[1000];

		int ipos;

		long value;

		int tet;

		strcpy(depict, "");

		if (ustrlen(data) > 6) {
			strcpy(out.outputBuffer, "too many characters");
			return 5;
		}

		if (6 == (tet = is_sane("0123456789", data))) {
			strcpy(out.outputBuffer, "Wrong characters");
			return tet;
		}

		strcpy(tmsk, "");

		value = atoi(data);

		// check value range

		if ((value < 3) || (value > 131070)) {
			strcpy(out.outputBuffer, "Data out of range");
			return 6;
		}

		// Digits take the values 1 (N) or 2 (W). For example 10 gives W, W, N, which is read back
		// as "123232".
		do {
			if (value % 2 == 0) {
				concat(tmsk, "W"); // wide
				value = (value - 2) / 2;
			} else {
				concat(tmsk, "N");
				value = (value - 1) / 2;
			}
		} while (value != 0);

		for (ipos = strlen(tmsk) - 1; ipos >= 0; ipos--)
			if (tmsk[ipos] == 'W')
				concat(depict, "32");
			else
				concat(depict, "12");

		expand(out, depict);

		return tet;
	}

	// converts the number to base-3 digits using the digits 1..3,
	// most significant digit first

	public int toBase3Digits(BarcodeSet out, byte[] data, char depict[]) {
		char digit[] = new char[17];
		long value;

		strcpy(depict, "");
		strcpy(digit, "");

		value = atoi(data);

		// check value range

		if ((value < 4) || (value > 64570080)) {
			strcpy(out.outputBuffer, "Data out of range");
			return 6;
		}

		// A remainder of 0 is written as digit 3. For example 10 gives "13", reversed to "31" (3 ×
		// 3 + 1).
		do {
			switch (((int) value) % 3) {
			case 0:
				concat(digit, "3");
				value = ((value - 3) / 3);
				break;
			case 1:
				concat(digit, "1");
				value = ((value - 1) / 3);
				break;
			case 2:
				concat(digit, "2");
				value = ((value - 2) / 3);
				break;
			default:
				/* do nothing */ break;
			}
		} while (value != 0);

		// reverse into depict

		for (int ipos = strlen(digit) - 1; ipos >= 0; ipos--)
			depict[strlen(digit) - 1 - ipos] = digit[ipos];

		depict[strlen(digit)] = 0;

		return 0;

	}

	public int encodeBase3Pharmacode(BarcodeSet out, byte[] data) {
		char depict[] = new char[200];
		int cc, t;
		int tet;

		strcpy(depict, "");
		if (ustrlen(data) > 8) {
			strcpy(out.outputBuffer, "too many characters");
			return (5);
		}
		if (6 == (tet = is_sane("0123456789", data))) {
			strcpy(out.outputBuffer, "Wrong characters");
			return tet;
		}

		if (0 != (tet = toBase3Digits(out, data, depict)))
			return tet;

		// A digit of 2 or 3 sets row 0, and 1 or 3 sets row 1. Columns step by 2, and cc − 1 drops
		// the final gap.
		cc = 0;
		for (t = 0; t < strlen(depict); t++) {
			if (((depict[t] == '2') || (depict[t] == '3')))
				set_module(out, 0, cc);
			if (((depict[t] == '1') || (depict[t] == '3')))
				set_module(out, 1, cc);
			cc = cc + 2;
		}
		out.rows = 2;
		out.rowBits[0] = 12;
		out.rowBits[1] = 12;
		out.columns = cc - 1;

		return tet;
	}

	public int encodeCode32(BarcodeSet out, byte[] data) {
		char vz[] = new char[10];
		char vb[] = new char[2];

		char depict[] = new char[7];
		byte udepict[] = new byte[7];

		int tet;
		long t, od;
		int ord[] = new int[6], cs;
		char x[] = new char[34];

		if (ustrlen(data) > 8) {
			strcpy(out.outputBuffer, "too many characters");
			return (5);
		}
		if (6 == (tet = is_sane("0123456789", data))) {
			strcpy(out.outputBuffer, "Wrong characters");
			return tet;
		}

		// pad to 8 digits with leading zeros

		strcpy(vz, "");
		for (int lc = 0; lc < (8 - ustrlen(data)); lc++) {
			concat(vz, "0");
		}

		concat(vz, data);

		// gewichten
		cs = 0;
		for (int lc = 0; lc < 4; lc++) {
			int ti = 0, tii;

			// first digit of each pair as is, second doubled with digit sum
			ti = ti + ctoi(vz[2 * lc]);

			tii = 2 * (ctoi(vz[2 * lc + 1]));
			if (tii >= 10)
				ti = ti + (tii - 9);
			else
				ti = ti + tii;

			cs = cs + ti;
		}
		// Second digits are doubled and reduced to their digit sum, for example 7 → 14 → 5.
		cs = cs % 10;
		vb[0] = itoc(cs);
		vb[1] = 0;
		concat(vz, vb);

		// Modulo32 abschliessen und codeieren:

		t = 0;
		for (int lc = 0; lc < 9; lc++) {
			t = t * 10;
			t = t + ctoi(vz[lc]);
		}

		// 2^25 = 32^5, so six base-32 digits cover any nine-digit value (32^6 > 999999999).
		od = 1;
		for (int lc = 1; lc <= 25; lc++)
			od = 2 * od;

		for (int lc = 5; lc >= 0; lc--) {
			ord[lc] = (int) (t / od);
			t = (t - ord[lc] * od);
			od = (long) (od / 32);
		}

		// 0123456789BCDFGHJKLMNPQRSTUVWXYZ ->
		strcpy(x, "0123456789BCDFGHJKLMNPQRSTUVWXYZ");

		strcpy(depict, "");
		for (int lc = 5; lc >= 0; lc--) {
			vb[0] = x[ord[lc]];
			concat(depict, vb);
		}
		for (int lc = 0; lc < 7; lc++)
			udepict[lc] = (byte) depict[lc];

		tet = encodeCode39(out, udepict);

		if (tet != 0)
			return tet;

		ustrcpy(out.bitBytes, "A");
		uconcat(out.bitBytes, vz);

		return tet;
	}

}
