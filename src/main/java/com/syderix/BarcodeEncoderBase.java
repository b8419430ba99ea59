package com.syderix;

/**
 * String and module helpers shared by the encoders and renderers. The buffers are C-style: a
 * char[] or byte[] holds its text up to the first 0 (or up to its end when it has none), and every
 * copy writes a terminating 0 when the target has room for it.
 */
class BarcodeEncoderBase {

	/** Modules packed into one byte of a BarcodeSet.moduleGrid row: 143 bytes hold 1001. */
	private static final int MODULES_PER_BYTE = 7;

	public int strlen(char[] s) {
		int n = 0;
		while (n < s.length && s[n] != 0)
			n++;
		return n;
	}

	public int ustrlen(byte[] s) {
		int n = 0;
		while (n < s.length && s[n] != 0)
			n++;
		return n;
	}

	/** Writes the terminator after n characters, when the target has room for it. */
	private static void terminate(char[] dst, int n) {
		if (n < dst.length)
			dst[n] = 0;
	}

	private static void terminate(byte[] dst, int n) {
		if (n < dst.length)
			dst[n] = 0;
	}

	public void strcpy(char[] dst, char[] src) {
		int n = strlen(src);
		System.arraycopy(src, 0, dst, 0, n);
		terminate(dst, n);
	}

	public void strcpy(char[] dst, String src) {
		strcpy(dst, src.toCharArray());
	}

	public void strcpy(char[] dst, byte[] src) {
		strcpy(dst, ConvertByteToChar(src));
	}

	public void strcpy_sharp(char[] dst, String src) {
		strcpy(dst, src);
	}

	public void strcpy_new(byte[] dst, char[] src) {
		ustrcpy(dst, src);
	}

	public void ustrcpy(byte[] dst, byte[] src) {
		int n = ustrlen(src);
		System.arraycopy(src, 0, dst, 0, n);
		terminate(dst, n);
	}

	public void ustrcpy(byte[] dst, char[] src) {
		ustrcpy(dst, ConvertCharToByte(src));
	}

	public void ustrcpy(byte[] dst, String src) {
		ustrcpy(dst, src.toCharArray());
	}

	public void lstrcpy(char[] dst, byte[] src) {
		strcpy(dst, src);
	}

	/**
	 * Copies n - 1 characters of src from index start, fewer if src ends first:
	 * lstrcpyn(dst, "0123", 1, 3) gives "12".
	 */
	public void lstrcpyn(char[] dst, char[] src, int start, int n) {
		int i = 0;
		while (i < n - 1 && start + i < src.length && src[start + i] != 0) {
			dst[i] = src[start + i];
			i++;
		}
		terminate(dst, i);
	}

	public void lstrcpyn(char[] dst, byte[] src, int start, int n) {
		lstrcpyn(dst, ConvertByteToChar(src), start, n);
	}

	public void concat(char[] dst, char[] src) {
		int at = strlen(dst);
		int n = strlen(src);
		System.arraycopy(src, 0, dst, at, n);
		terminate(dst, at + n);
	}

	public void concat(char[] dst, String src) {
		concat(dst, src.toCharArray());
	}

	public void concat(char[] dst, byte[] src) {
		concat(dst, ConvertByteToChar(src));
	}

	public void uconcat(char[] dst, byte[] src) {
		concat(dst, src);
	}

	public void uconcat(byte[] dst, char[] src) {
		byte[] bytes = ConvertCharToByte(src);
		int at = ustrlen(dst);
		int n = ustrlen(bytes);
		System.arraycopy(bytes, 0, dst, at, n);
		terminate(dst, at + n);
	}

	public String ConvertToString(char[] s) {
		return new String(s, 0, strlen(s));
	}

	public String ConvertToString(byte[] s) {
		return ConvertToString(ConvertByteToChar(s));
	}

	/** Keeps the low 8 bits of each char and adds a terminating 0. */
	public byte[] ConvertCharToByte(char[] s) {
		int n = strlen(s);
		byte[] bytes = new byte[n + 1];
		for (int i = 0; i < n; i++)
			bytes[i] = (byte) s[i];
		return bytes;
	}

	/** Reads the bytes as unsigned, so 0xE9 becomes 'é'; the whole array is converted. */
	public char[] ConvertByteToChar(byte[] s) {
		char[] chars = new char[s.length];
		for (int i = 0; i < s.length; i++)
			chars[i] = (char) (s[i] & 0xFF);
		return chars;
	}

	public void memset(byte[] dst, byte value, int n) {
		java.util.Arrays.fill(dst, 0, n, value);
	}

	/** '0'..'9' give 0..9 and 'A'..'Z' give 10..35; anything else gives -1. */
	public int ctoi(int c) {
		if (c >= '0' && c <= '9')
			return c - '0';
		if (c >= 'A' && c <= 'Z')
			return c - 'A' + 10;
		return -1;
	}

	/** The inverse of ctoi for 0..35; other values give a space. */
	public char itoc(int i) {
		if (i >= 0 && i <= 9)
			return (char) ('0' + i);
		if (i >= 10 && i <= 35)
			return (char) ('A' + i - 10);
		return ' ';
	}

	/** Reads the leading decimal digits; "123" gives 123 and "" gives 0. */
	public long atoi(byte[] s) {
		long value = 0;
		for (int i = 0; i < s.length && s[i] >= '0' && s[i] <= '9'; i++)
			value = value * 10 + (s[i] - '0');
		return value;
	}

	public void to_upper(byte[] s) {
		for (int i = 0; i < ustrlen(s); i++)
			if (s[i] >= 'a' && s[i] <= 'z')
				s[i] -= 'a' - 'A';
	}

	public void to_upper(char[] s) {
		for (int i = 0; i < strlen(s); i++)
			if (s[i] >= 'a' && s[i] <= 'z')
				s[i] -= 'a' - 'A';
	}

	/** Position of ch in set, or -1 when set does not hold it. */
	public int posn(String set, char ch) {
		return set.indexOf(ch);
	}

	/**
	 * Returns 0 when every character of s is in set and 6 (the "Wrong characters" status) as soon
	 * as one is not.
	 */
	public int is_sane(String set, char[] s) {
		for (int i = 0; i < strlen(s); i++)
			if (posn(set, s[i]) < 0)
				return 6;
		return 0;
	}

	public int is_sane(String set, byte[] s) {
		return is_sane(set, ConvertByteToChar(s));
	}

	/** Appends the table entry at ch's position in set; a ch outside set appends nothing. */
	public void lookup(String set, String[] table, char ch, char[] dst) {
		int i = posn(set, ch);
		if (i >= 0)
			concat(dst, table[i]);
	}

	/**
	 * Lays one width pattern into the next row: digits are module counts, alternating bar and
	 * space, bar first. The row count grows by one and the columns reach at least the last bar.
	 */
	public void expand(BarcodeSet set, char[] widths) {
		int col = 0;
		boolean bar = true;
		for (int i = 0; i < strlen(widths); i++) {
			for (int j = 0; j < ctoi(widths[i]); j++) {
				if (bar)
					set_module(set, set.rows, col);
				col++;
			}
			if (bar && col > set.columns)
				set.columns = col;
			bar = !bar;
		}
		set.rows++;
	}

	public void set_module(BarcodeSet set, int row, int col) {
		set.moduleGrid[row][col / MODULES_PER_BYTE] |= 1 << (col % MODULES_PER_BYTE);
	}

	/** 1 when the module is dark, otherwise 0. */
	public int module_is_set(BarcodeSet set, int row, int col) {
		return (set.moduleGrid[row][col / MODULES_PER_BYTE] >> (col % MODULES_PER_BYTE)) & 1;
	}
}
