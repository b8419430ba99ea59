package com.syderix;

/**
 * Barcode encoders for one-dimensional barcode symbologies.
 */
class LinearSymbologyEncoder extends BarcodeEncoderBase {

    /* ===== constants ===== */
    static final String CODABAR_CHARS = "ABCD";
    static final String DAFT_CHARS = "DAFT";
    static final String ALNUM36_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    static final String CODE93_SET_1 = "1234567890-abcdefgh";
    /**
     * Position here is the check weight: digits weigh their own value, '-' weighs 10, and 'a'-'h'
     * weigh 11-18.
     */
    static final String CODE93_SET_2 = "0123456789-abcdefgh";
    static final String CODE93_ALPHABET = "1234567890-ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /* ===== lookup tables ===== */
    static final String[] EAN_LEFT_PARITY = {"LLSSS", "SSSLL", "SSLSL", "SSLLS", "SLSSL",
            "SLSLS", "SLLSS", "LSSSL", "LSSLS", "LSLSS"
    };

    static final String[] EAN_RIGHT_PARITY = {"SSLLL", "LLLSS", "LLSLS", "LLSSL", "LSLLS",
            "LSLSL", "LSSLL", "SLLLS", "SLLSL", "SLSLL"
    };

    static final String[] CODABAR_PATTERNS = {"111515111", "13111311131", "11131313111", "1111131311111"
    };

    static final String[] PAIR_WEIGHTS = {"11", "12", "13", "14", "15", "10",
            "21", "22", "23", "24", "25", "20",
            "31", "32", "33", "34", "35", "30",
            "41", "42", "43", "44", "45", "40",
            "51", "52", "53", "54", "55", "50",
            "01", "02", "03", "04", "05", "00"
    };

    /**
     * Four bars per character, laid out row by row, so the cell at row r, column c is at index
     * r*6+c.
     */
    static final String[] ALNUM_PATTERNS = {"3300", "3210", "3201", "2310", "2301", "2211",
            "3120", "3030", "3021", "2130", "2121", "2031",
            "3102", "3012", "3003", "2112", "2103", "2013",
            "1320", "1230", "1221", "0330", "0321", "0231",
            "1302", "1212", "1203", "0312", "0303", "0213",
            "1122", "1032", "1023", "0132", "0123", "0033"
    };

    static final String[] UPCE_COMPACT = {"0504", "18", "0117", "0216", "0315", "0414",
            "0513", "0612", "0711", "0810"
    };

    static final String[] UPC_SIX_PATTERNS = {"1313150613", "0713131313", "0417131313", "1506131313",
            "0413171313", "17171313", "1315061313", "0413131713", "17131713", "13171713"
    };

    /**
     * Indexed by position in CODE93_SET_1, with one entry for each of its 19 symbols.
     */
    static final String[] CODE93_PATTERNS = {
            "114", "132", "312", "123", "141", "321", "213", "231", "411",
            "144", "414", "324", "342", "234", "432", "243", "423", "441", "111"
    };

    /**
     * Builds "L", five marks per digit, the check-digit pattern and a closing "L". At the 38-digit
     * limit that is 197 marks, which fits the 200-char buffer.
     */
    public int buildLeftHalf(BarcodeSet d, byte[] c, char[] o) {
        int lChecksum;
        int lDigit;
        int lError;
        lChecksum = 0;
        // Status 5 means the input is too long and 6 means a character is outside the allowed set.
        // Both leave a message in outputBuffer.
        if (ustrlen(c) > 38) {
            strcpy(d.outputBuffer, "too many characters");
            return 5;
        }
        lError = is_sane("0123456789", c);
        if (lError == 6) {
            strcpy(d.outputBuffer, "Wrong characters");
            return lError;
        }
        lDigit = 0;
        concat(o, "L");
        for (lDigit = 0; lDigit < ustrlen(c); lDigit++) {
            lookup("0123456789", EAN_LEFT_PARITY, (char) c[lDigit], o);
            lChecksum = lChecksum + ctoi(c[lDigit]);
        }
        /* modulo-10 check digit */
        lDigit = (10 - lChecksum % 10) % 10;
        // A digit sum of 27 gives check 3. A sum of 20 gives 0, because the outer % 10 turns 10
        // into 0.
        concat(o, EAN_LEFT_PARITY[lDigit]);
        concat(o, "L");
        return lError;
    }

    public int encodeLeft(BarcodeSet d, byte[] c) {
        int lDigit;
        int lIndex;
        char[] o = new char[200];
        strcpy(o, "");
        lIndex = 0;
        lDigit = buildLeftHalf(d, c, o);
        // Any nonzero status, not only 5 and 6, returns here before anything is drawn.
        if (lDigit != 0)
            return lDigit;
        lIndex = 0;
        for(lDigit = 0; lDigit < strlen(o); lDigit++){
            // 'L' marks extend into row 0, and every mark fills row 1. Marks are three columns
            // apart.
            if (o[lDigit] =='L')
                set_module(d, 0, lIndex);
            set_module(d, 1, lIndex);
            lIndex += 3;
        }
        d.rowBits[0] = 6;
        d.rowBits[1] = 6;
        d.rows = 2;
        d.columns = lIndex - 1;
        return 0;
    }

    /**
     * Same layout as buildLeftHalf, but using EAN_RIGHT_PARITY.
     */
    public int buildRightHalf(BarcodeSet d, byte[] c, char[] o) {
        int lChecksum;
        int lDigit;
        int lError;
        lChecksum = 0;
        if (ustrlen(c) > 38) {
            strcpy(d.outputBuffer, "too many characters");
            return 5;
        }
        lError = is_sane("0123456789", c);
        if (lError == 6) {
            strcpy(d.outputBuffer, "Wrong characters");
            return lError;
        }
        lDigit = 0;
        concat(o, "L");
        for (lDigit = 0; lDigit < ustrlen(c); lDigit++) {
            lookup("0123456789", EAN_RIGHT_PARITY, (char) c[lDigit], o);
            lChecksum = lChecksum + ctoi(c[lDigit]);
        }
        /* modulo-10 check digit */
        lDigit = (10 - lChecksum % 10) % 10;
        concat(o, EAN_RIGHT_PARITY[lDigit]);
        concat(o, "L");
        return lError;
    }

    public int encodeRight(BarcodeSet d, byte[] c) {
        int lDigit;
        int lIndex;
        char[] o = new char[200];
        strcpy(o, "");
        lIndex = 0;
        lDigit = buildRightHalf(d, c, o);
        if (lDigit != 0)
            return lDigit;
        lIndex = 0;
        for(lDigit = 0; lDigit < strlen(o); lDigit++){
            if (o[lDigit] == 'L')
                set_module(d, 0, lIndex);
            set_module(d, 1, lIndex);
            lIndex += 3;
        }
        d.rowBits[0] = 6;
        d.rowBits[1] = 6;
        d.rows = 2;
        d.columns = lIndex - 1;
        return 0;
    }

    public int encodeUpcE(BarcodeSet d, byte[] c) {
        int lChecksum;
        char[] l = new char[8];
        int lDigit;
        int lLength;
        int lError;
        char[] m = new char[3];
        char[] o = new char[80];
        lChecksum = 0;
        lLength = ustrlen(c);
        if (lLength > 6) {
            strcpy(d.outputBuffer, "too many characters");
            return 5;
        }
        lError = is_sane("0123456789", c);
        if (lError == 6) {
            strcpy(d.outputBuffer, "Wrong characters");
            return lError;
        }
        strcpy(l, "");
        /* left-pad with zeros to six digits */
        lDigit = 6 - lLength;
        // "123" becomes "000123". Its digit sum of 6 gives check digit 4, stored as l[6].
        for (int i = 0; i < lDigit; i++) {
            concat(l, "0");
        }
        concat(l, c);
        lChecksum = 0;
        for (lDigit = 0; lDigit < 6; lDigit++) {
            lChecksum = lChecksum + ctoi(l[lDigit]);
        }
        lDigit = 10 - lChecksum % 10;
        if (lDigit == 10)
            lDigit = 0;
        m[0] = itoc(lDigit);
        m[1] = '\0';
        concat(l, m);
        strcpy(o, "");
        /* data digits are written in reverse order, followed by the check digit */
        for (lDigit = 5; lDigit >= 0; lDigit--) {
            lookup("0123456789", UPC_SIX_PATTERNS, l[lDigit], o);
        }
        // The check digit is drawn after the six data digits, which run from l[5] down to l[0].
        lookup("0123456789", UPC_SIX_PATTERNS, l[6], o);
        expand(d, o);
        // Receives the seven characters: the padded digits plus the check digit.
        ustrcpy(d.bitBytes, l);
        return lError;
    }

    public int encodeCodabar(BarcodeSet d, byte[] c) {
        int lDigit;
        char[] o = new char[17];
        lDigit = 0;
        strcpy(o, "");
        to_upper(c);
        // Only one character is accepted, since each pattern forms a whole symbol.
        if (ustrlen(c) > 1) {
            strcpy(d.outputBuffer, "too many characters");
            return 5;
        }
        lDigit = is_sane("ABCD", c);
        if (lDigit == 6) {
            strcpy(d.outputBuffer, "Wrong characters");
            return lDigit;
        }
        lookup("ABCD", CODABAR_PATTERNS, (char) c[0], o);
        expand(d, o);
        return lDigit;
    }

    /**
     * Writes a start bar, one pattern per character, the check pattern and a stop bar into o, and
     * returns the check character.
     */
    public char mapPairToChar(byte[] c, char[] o) {
        int lDigit;
        char[] m = new char[3];
        int lSum1;
        int lSum2;
        char[] l = new char[38];
        int lSymbol;
        strcpy(l, ALNUM36_CHARS);
        lSum1 = 0;
        lSum2 = 0;
        concat(o, "1");
        for (lDigit = 0; lDigit < ustrlen(c); lDigit++) {
            lookup(ALNUM36_CHARS, ALNUM_PATTERNS, (char) c[lDigit], o);
            // PAIR_WEIGHTS shares the index of ALNUM36_CHARS. Its first digit is the row and its
            // second the column in the 6x6 table, with 0 standing for the sixth.
            strcpy(m, PAIR_WEIGHTS[posn(ALNUM36_CHARS, (char) c[lDigit])]);
            lSum1 = lSum1 + ctoi(m[0]);
            lSum2 = lSum2 + ctoi(m[1]);
        }
        /* row and column of the check character in the 6x6 table */
        lSymbol = lSum1 % 6 - 1;
        lDigit = lSum2 % 6 - 1;
        if (lSymbol == -1)
            lSymbol = 5;
        if (lDigit == -1)
            lDigit = 5;
        lSymbol = lSymbol * 6;
        lSymbol = lSymbol + lDigit;
        concat(o, ALNUM_PATTERNS[lSymbol]);
        concat(o, "0");
        return l[lSymbol];
    }

    public int encodeMatrixAlnum(BarcodeSet d, byte[] c) {
        int lDigit;
        int lIndex;
        int lError;
        // 120 characters of four bars, start, check and stop: 487 with the terminator
        char[] o = new char[500];
        strcpy(o, "");
        lDigit = 0;
        to_upper(c);
        if (ustrlen(c) > 120) {
            strcpy(d.outputBuffer, "too many characters");
            return 5;
        }
        lError = is_sane(ALNUM36_CHARS, c);
        if (lError == 6) {
            strcpy(d.outputBuffer, "Wrong characters");
            return lError;
        }
        // The returned check character is not used; only the bars written into o are drawn.
        mapPairToChar(c, o);
        lIndex = 0;
        for(lDigit = 0; lDigit < strlen(o); lDigit++){
            // '0' is a full bar, '1' rises above the middle row, '2' drops below it and '3' is the
            // middle row only.
            if (o[lDigit] == '1' || o[lDigit] == '0')
                set_module(d, 0, lIndex);
            set_module(d, 1, lIndex);
            if (o[lDigit] == '2' || o[lDigit] == '0')
                set_module(d, 2, lIndex);
            lIndex += 2;
        }
        d.rowBits[0] = 4;
        d.rowBits[1] = 2;
        d.rowBits[2] = 4;
        d.rows = 3;
        d.columns = lIndex - 1;
        return lError;
    }

    public int encodeFixedEleven(BarcodeSet d, byte[] c) {
        int lDigit;
        int lIndex;
        int lError;
        char[] o = new char[50];
        char[] l = new char[13];
        lIndex = 0;
        strcpy(o, "");
        lDigit = 0;
        to_upper(c);
        if (ustrlen(c) > 11) {
            strcpy(d.outputBuffer, "too many characters");
            return 5;
        }
        lError = is_sane(ALNUM36_CHARS, c);
        if (lError == 6) {
            strcpy(d.outputBuffer, "Wrong characters");
            return lError;
        }
        strcpy(l, "");
        /* left-pad with zeros to eleven characters */
        lDigit = 11 - ustrlen(c);
        for (int i = 0; i < lDigit; i++) {
            concat(l, "0");
        }
        concat(l, c);
        for (lDigit = 0; lDigit < 11; lDigit++) {
            lookup(ALNUM36_CHARS, ALNUM_PATTERNS, l[lDigit], o);
        }
        lIndex = 0;
        for(lDigit = 0; lDigit < strlen(o); lDigit++){
            if (o[lDigit] == '1' || o[lDigit] == '0')
                set_module(d, 0, lIndex);
            set_module(d, 1, lIndex);
            if (o[lDigit] == '2' || o[lDigit] == '0')
                set_module(d, 2, lIndex);
            lIndex += 2;
        }
        d.rowBits[0] = 4;
        d.rowBits[1] = 2;
        d.rowBits[2] = 4;
        d.rows = 3;
        d.columns = lIndex - 1;
        return lError;
    }

    public int encodeDaftCode(BarcodeSet d, byte[] c) {
        int lDigit;
        int lIndex;
        int lLength;
        int lError;
        char[] l = new char[55];
        char[] o = new char[100];
        lIndex = 0;
        strcpy(o, "");
        lDigit = 0;
        lLength = ustrlen(c);
        if (lLength > 50) {
            strcpy(d.outputBuffer, "too many characters");
            return 5;
        }
        strcpy(l, c);
        // The case change and character check run on the copy l, not on c.
        to_upper(l);
        lError = is_sane("DAFT", l);
        if (lError == 6) {
            strcpy(d.outputBuffer, "Wrong characters");
            return lError;
        }
        // Each letter gives exactly one bar.
        for (lDigit = 0; lDigit < lLength; lDigit++) {
            if (l[lDigit] == 'D')
                concat(o, "2");
            if (l[lDigit] == 'A')
                concat(o, "1");
            if (l[lDigit] == 'F')
                concat(o, "0");
            if (l[lDigit] == 'T')
                concat(o, "3");
        }
        lIndex = 0;
        for (lDigit = 0; lDigit < strlen(o); lDigit++) {
            if (o[lDigit] == '1' || o[lDigit] == '0')
                set_module(d, 0, lIndex);
            set_module(d, 1, lIndex);
            if (o[lDigit] == '2' || o[lDigit] == '0')
                set_module(d, 2, lIndex);
            lIndex += 2;
        }
        d.rowBits[0] = 2;
        d.rowBits[1] = 2;
        d.rowBits[2] = 2;
        d.rows = 3;
        d.columns = lIndex - 1;
        return lError;
    }

    public int encodeNumericLookup(BarcodeSet d, byte[] c) {
        int lDigit;
        char[] o = new char[1000];
        lDigit = 0;
        strcpy(o, "");
        lDigit = ustrlen(c);
        if (lDigit > 90) {
            strcpy(d.outputBuffer, "too many characters");
            return 5;
        }
        lDigit = is_sane("0123456789", c);
        if (lDigit == 6) {
            strcpy(d.outputBuffer, "Wrong characters");
            return lDigit;
        }
        // lDigit is reused as the loop counter, so the status from is_sane is kept in lError.
        int lError = lDigit;
        // No check digit is added. At 90 digits, patterns of up to four chars fill at most 360 of
        // the 1000-char buffer.
        for (lDigit = 0; lDigit < ustrlen(c); lDigit++) {
            lookup("0123456789", UPCE_COMPACT, (char) c[lDigit], o);
        }
        expand(d, o);
        return lError;
    }

    public int encodeChecksum19(BarcodeSet d, byte[] c) {
        int lChecksum;
        char[] o = new char[69];
        char lNibble;
        char[] l = new char[23];
        int lDigit;
        int lSymbol;
        int lIndex;
        int lLength = ustrlen(c);
        char[] m = new char[lLength + 1];
        int lError;
        int k;
        lChecksum = 0;
        lSymbol = 0;
        strcpy(m, c);
        to_upper(m);
        lError = is_sane(CODE93_ALPHABET, m);
        if (lError == 6) {
            strcpy(d.outputBuffer, "Wrong characters");
            return lError;
        }
        // Unused symbol slots stay 'd', which sits at index 14 of both CODE93_SET_1 and
        // CODE93_SET_2. Each padding slot therefore draws a pattern and adds 14 to the checksum.
        for (k = 0; k < 20; k++){
            l[k] = 'd';
        }
        l[20] = '\0';
        lIndex = 0;
        lSymbol = 0;
        /* letters become a shift character ('a', 'b' or 'c') followed by a digit */
        do {
            if ((m[lIndex] >= '0' && m[lIndex] <= '9') || m[lIndex] == '-') {
                l[lSymbol] = m[lIndex];
                lSymbol++;
            } else {
                if (m[lIndex] >= 'A' && m[lIndex] <= 'J') {
                    l[lSymbol] = 'a';
                    l[lSymbol + 1] = (char) (m[lIndex] - 65 + 48);
                    lSymbol = lSymbol + 2;
                }
                if (m[lIndex] >= 'K' && m[lIndex] <= 'T') {
                    l[lSymbol] = 'b';
                    l[lSymbol + 1] = (char) (m[lIndex] - 75 + 48);
                    lSymbol = lSymbol + 2;
                }
                if (m[lIndex] >= 'U' && m[lIndex] <= 'Z') {
                    l[lSymbol] = 'c';
                    l[lSymbol + 1] = (char) (m[lIndex] - 85 + 48);
                    lSymbol = lSymbol + 2;
                }
            }

            lIndex++;
        } while (lIndex < lLength && lSymbol < 20);
        // A letter taken at slot 19 writes its digit into l[20], so the terminator is set again
        // here.
        l[20] = '\0';
        // "13" opens the symbol and "31" closes it, around the 20 data patterns and the check
        // pattern.
        strcpy(o, "13");
        lChecksum = 0;
        for (lIndex = 0; lIndex < 20; lIndex++) {
            // The pattern index and the check weight come from different tables: '0' draws pattern
            // 9 but weighs 0, and '1' draws pattern 0 but weighs 1.
            concat(o, CODE93_PATTERNS[posn(CODE93_SET_1, l[lIndex])]);
            lChecksum = lChecksum + posn(CODE93_SET_2, l[lIndex]);
        }
        /* modulo-19 check character */
        lDigit = 19 - lChecksum % 19;
        // A remainder of 0 gives 19 here, which is folded back to 0 so the check value stays in
        // 0..18.
        if (lDigit == 19)
            lDigit = 0;
        // Check values map back to CODE93_SET_2: 0-9 as digits, 10 as '-', and 11-18 as 'a'-'h'.
        // For example, a sum of 40 leaves remainder 2, giving value 17 and character 'g'.
        lNibble = '0';
        if (lDigit <= 9)
            lNibble = (char) (lDigit + 48);
        if (lDigit == 10)
            lNibble = '-';
        if (lDigit >= 11)
            lNibble = (char) (lDigit - 11 + 97);
        concat(o, CODE93_PATTERNS[posn(CODE93_SET_1, lNibble)]);
        concat(o, "31");
        lIndex = 0;
        // Here '1' is a full bar, '2' reaches up, '3' reaches down and '4' fills the middle row
        // only. Bars are two columns apart.
        for(lDigit = 0; lDigit < strlen(o); lDigit++){
            if (o[lDigit] == '2' || o[lDigit] == '1')
                set_module(d, 0, lIndex);
            set_module(d, 1, lIndex);
            if (o[lDigit] == '3' || o[lDigit] == '1')
                set_module(d, 2, lIndex);
            lIndex += 2;
        }
        d.rowBits[0] = 2;
        d.rowBits[1] = 2;
        d.rowBits[2] = 2;
        d.rows = 3;
        d.columns = lIndex - 1;
        return lError;
    }

}
