/*
 * Turns short digit or letter strings into postal and sorting barcodes on a BarcodeSet, either by
 * setting bar modules row by row or by passing a width string to expand. Every encoder checks its
 * input against a character set with is_sane, and all but encodeJapanPost also cap the length; on
 * failure they store a message and return a nonzero status. Characters are found by their position
 * in a character string, and that position selects the matching entry in a parallel pattern table.
 * Postnet, Planet, Royal Mail, KIX, DAFT and Japan Post build a string of bar codes and map each
 * code to modules in two or three rows. Several encoders add a modulo check character taken from
 * the same table positions.
 */
package com.syderix;

/**
 * Barcode encoders for one-dimensional barcode symbologies.
 */
class LinearSymbologyEncoder extends BarcodeEncoderBase {

    /* ===== constants ===== */
    static final String FIM_CHARS = "ABCD";
    /**
     * Input letters for encodeDaftCode, checked after upper-casing; each letter maps to one bar
     * code there.
     */
    static final String DAFT_CHARS = "DAFT";
    /**
     * Used by both Royal Mail and KIX: a character's index here selects its entry in
     * ALNUM_PATTERNS and PAIR_WEIGHTS, and mapPairToChar reads the check character back from this
     * order.
     */
    static final String ALNUM36_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * JAPAN_POST_SET_1 orders symbols for pattern lookup, so '1' is index 0 and '0' is index 9,
     * while JAPAN_POST_SET_2 orders them for checksum values, so each digit counts as its own
     * value.
     */
    static final String JAPAN_POST_SET_1 = "1234567890-abcdefgh";
    static final String JAPAN_POST_SET_2 = "0123456789-abcdefgh";
    /**
     * Input is checked against this after upper-casing; the lowercase letters in the two sets
     * above are produced only inside encodeJapanPost.
     */
    static final String JAPAN_POST_ALPHABET = "1234567890-ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /* ===== lookup tables ===== */
    static final String[] POSTNET_HEIGHTS = {"LLSSS", "SSSLL", "SSLSL", "SSLLS", "SLSSL",
            "SLSLS", "SLLSS", "LSSSL", "LSSLS", "LSLSS"
    };

    /**
     * Both height tables are indexed by digit value 0-9, with five 'L' or 'S' codes per digit; in
     * the drawing loops an 'L' also sets a row-0 module, and both codes set row 1.
     */
    static final String[] PLANET_HEIGHTS = {"SSLLL", "LLLSS", "LLSLS", "LLSSL", "LSLLS",
            "LSLSL", "LSSLL", "SLLLS", "SLLSL", "SLSLL"
    };

    /**
     * Entries line up with FIM_CHARS, so 'A' selects the first; the longest is 13 characters,
     * which fits the 17-character buffer in encodeFim.
     */
    static final String[] FIM_PATTERNS = {"111515111", "13111311131", "11131313111", "1111131311111"
    };

    /**
     * Entry i holds the row weight, then the column weight, for ALNUM36_CHARS character i; weight
     * 0 sits in the sixth row and sixth column so that a remainder of 0 in mapPairToChar lands
     * there.
     */
    static final String[] PAIR_WEIGHTS = {"11", "12", "13", "14", "15", "10",
            "21", "22", "23", "24", "25", "20",
            "31", "32", "33", "34", "35", "30",
            "41", "42", "43", "44", "45", "40",
            "51", "52", "53", "54", "55", "50",
            "01", "02", "03", "04", "05", "00"
    };

    /**
     * Four codes per ALNUM36_CHARS character, read by the three-row drawing loops: '0' fills all
     * rows, '1' rows 0 and 1, '2' rows 1 and 2, and '3' row 1 only.
     */
    static final String[] ALNUM_PATTERNS = {"3300", "3210", "3201", "2310", "2301", "2211",
            "3120", "3030", "3021", "2130", "2121", "2031",
            "3102", "3012", "3003", "2112", "2103", "2013",
            "1320", "1230", "1221", "0330", "0321", "0231",
            "1302", "1212", "1203", "0312", "0303", "0213",
            "1122", "1032", "1023", "0132", "0123", "0033"
    };

    /**
     * Digit-indexed strings passed to expand; entries differ in length, and 90 digits use at most
     * 360 characters of the 1000-character buffer.
     */
    static final String[] FLATTERMARKEN_PATTERNS = {"0504", "18", "0117", "0216", "0315", "0414",
            "0513", "0612", "0711", "0810"
    };

    /**
     * Digit-indexed strings passed to expand; the longest is 10 characters, so the seven lookups
     * in encodeKoreaPost fit its 80-character buffer.
     */
    static final String[] KOREA_POST_PATTERNS = {"1313150613", "0713131313", "0417131313", "1506131313",
            "0413171313", "17171313", "1315061313", "0413131713", "17131713", "13171713"
    };

    /**
     * Indexed by position in JAPAN_POST_SET_1, with one entry for each of its 19 symbols.
     */
    static final String[] JAPAN_POST_PATTERNS = {
            "114", "132", "312", "123", "141", "321", "213", "231", "411",
            "144", "414", "324", "342", "234", "432", "243", "423", "441", "111"
    };

    /**
     * Appends a start 'L', five codes per digit, five check codes and a stop 'L' to pattern,
     * giving 5n+7 characters; 38 digits need 197 plus the terminator, within the 200 that
     * encodePostnet supplies.
     */
    public int buildPostnet(BarcodeSet out, byte[] data, char[] pattern) {
        int lChecksum;
        int lDigit;
        int lError;
        lChecksum = 0;
        // Status 5 means the input is too long and 6 means a character is outside the allowed set.
        // Both leave a message in errorMessage.
        if (ustrlen(data) > 38) {
            strcpy(out.errorMessage, "too many characters");
            return 5;
        }
        lError = is_sane("0123456789", data);
        if (lError == 6) {
            strcpy(out.errorMessage, "Wrong characters");
            return lError;
        }
        lDigit = 0;
        concat(pattern, "L");
        for (lDigit = 0; lDigit < ustrlen(data); lDigit++) {
            lookup("0123456789", POSTNET_HEIGHTS, (char) data[lDigit], pattern);
            lChecksum = lChecksum + ctoi(data[lDigit]);
        }
        /* modulo-10 check digit */
        lDigit = (10 - lChecksum % 10) % 10;
        // The outer % 10 turns a sum that is already a multiple of ten into index 0 instead of 10;
        // digits 12345 sum to 15, giving check digit 5.
        concat(pattern, POSTNET_HEIGHTS[lDigit]);
        concat(pattern, "L");
        // At this point lError holds the is_sane result, and encodePostnet treats any nonzero
        // value as failure.
        return lError;
    }

    /**
     * Every code sets a row-1 module, and an 'L' also sets row 0, with bars spaced three columns
     * apart.
     */
    public int encodePostnet(BarcodeSet out, byte[] data) {
        int lDigit;
        int lIndex;
        char[] lPattern = new char[200];
        // The buffer must start empty because buildPostnet only appends to it.
        strcpy(lPattern, "");
        lIndex = 0;
        lDigit = buildPostnet(out, data, lPattern);
        if (lDigit != 0)
            return lDigit;
        lIndex = 0;
        for(lDigit = 0; lDigit < strlen(lPattern); lDigit++){
            if (lPattern[lDigit] =='L')
                set_module(out, 0, lIndex);
            set_module(out, 1, lIndex);
            lIndex += 3;
        }
        out.rowBits[0] = 6;
        out.rowBits[1] = 6;
        out.rows = 2;
        // With n codes lIndex ends at 3n, so five digits (32 codes) give 95 columns.
        out.columns = lIndex - 1;
        return 0;
    }

    /**
     * Same layout as buildPostnet, but using PLANET_HEIGHTS.
     */
    public int buildPlanet(BarcodeSet out, byte[] data, char[] pattern) {
        int lChecksum;
        int lDigit;
        int lError;
        lChecksum = 0;
        if (ustrlen(data) > 38) {
            strcpy(out.errorMessage, "too many characters");
            return 5;
        }
        lError = is_sane("0123456789", data);
        if (lError == 6) {
            strcpy(out.errorMessage, "Wrong characters");
            return lError;
        }
        lDigit = 0;
        concat(pattern, "L");
        for (lDigit = 0; lDigit < ustrlen(data); lDigit++) {
            lookup("0123456789", PLANET_HEIGHTS, (char) data[lDigit], pattern);
            lChecksum = lChecksum + ctoi(data[lDigit]);
        }
        /* modulo-10 check digit */
        lDigit = (10 - lChecksum % 10) % 10;
        concat(pattern, PLANET_HEIGHTS[lDigit]);
        concat(pattern, "L");
        return lError;
    }

    /**
     * Identical to encodePostnet apart from calling buildPlanet.
     */
    public int encodePlanet(BarcodeSet out, byte[] data) {
        int lDigit;
        int lIndex;
        char[] lPattern = new char[200];
        strcpy(lPattern, "");
        lIndex = 0;
        lDigit = buildPlanet(out, data, lPattern);
        if (lDigit != 0)
            return lDigit;
        lIndex = 0;
        for(lDigit = 0; lDigit < strlen(lPattern); lDigit++){
            if (lPattern[lDigit] == 'L')
                set_module(out, 0, lIndex);
            set_module(out, 1, lIndex);
            lIndex += 3;
        }
        out.rowBits[0] = 6;
        out.rowBits[1] = 6;
        out.rows = 2;
        out.columns = lIndex - 1;
        return 0;
    }

    /**
     * Pads the input to six digits, adds a modulo-10 check digit, draws the data digits in reverse
     * and then the check digit, and copies the padded digits plus check to displayText.
     */
    public int encodeKoreaPost(BarcodeSet out, byte[] data) {
        int lChecksum;
        // Six digits, the check digit and a terminator fill exactly 8 characters, so the length
        // limit of 6 keeps this buffer within bounds.
        char[] lDigits = new char[8];
        int lDigit;
        int lLength;
        int lError;
        char[] lCheckText = new char[3];
        char[] lPattern = new char[80];
        lChecksum = 0;
        lLength = ustrlen(data);
        if (lLength > 6) {
            strcpy(out.errorMessage, "too many characters");
            return 5;
        }
        lError = is_sane("0123456789", data);
        if (lError == 6) {
            strcpy(out.errorMessage, "Wrong characters");
            return lError;
        }
        strcpy(lDigits, "");
        /* left-pad with zeros to six digits */
        lDigit = 6 - lLength;
        // "123" becomes "000123". Its digit sum of 6 gives check digit 4, stored as lDigits[6].
        for (int i = 0; i < lDigit; i++) {
            concat(lDigits, "0");
        }
        concat(lDigits, data);
        lChecksum = 0;
        for (lDigit = 0; lDigit < 6; lDigit++) {
            lChecksum = lChecksum + ctoi(lDigits[lDigit]);
        }
        // Unlike in buildPostnet, this reaches 10 when the sum is a multiple of ten, so the next
        // line folds it to 0; "000000" therefore gets check digit 0.
        lDigit = 10 - lChecksum % 10;
        if (lDigit == 10)
            lDigit = 0;
        lCheckText[0] = itoc(lDigit);
        lCheckText[1] = '\0';
        concat(lDigits, lCheckText);
        strcpy(lPattern, "");
        /* data digits are written in reverse order, followed by the check digit */
        for (lDigit = 5; lDigit >= 0; lDigit--) {
            lookup("0123456789", KOREA_POST_PATTERNS, lDigits[lDigit], lPattern);
        }
        // The check digit is drawn after the six data digits, which run from lDigits[5] down to
        // lDigits[0].
        lookup("0123456789", KOREA_POST_PATTERNS, lDigits[6], lPattern);
        expand(out, lPattern);
        // displayText gets reading order, not drawing order: "4567" becomes "004567", whose sum of
        // 22 adds check 8, giving "0045678".
        ustrcpy(out.displayText, lDigits);
        return lError;
    }

    /**
     * Accepts one of A-D in either case; to_upper changes the caller's array itself.
     */
    public int encodeFim(BarcodeSet out, byte[] data) {
        int lError;
        char[] lPattern = new char[17];
        lError = 0;
        strcpy(lPattern, "");
        to_upper(data);
        if (ustrlen(data) > 1) {
            strcpy(out.errorMessage, "too many characters");
            return 5;
        }
        lError = is_sane(FIM_CHARS, data);
        if (lError == 6) {
            strcpy(out.errorMessage, "Wrong characters");
            return lError;
        }
        // Only data[0] is read, since the length check allows at most one character.
        lookup(FIM_CHARS, FIM_PATTERNS, (char) data[0], lPattern);
        expand(out, lPattern);
        return lError;
    }

    /**
     * Writes a start bar, one pattern per character, the check pattern and a stop bar into pattern,
     * and returns the check character.
     */
    public char mapPairToChar(byte[] data, char[] pattern) {
        int lDigit;
        char[] lPairWeight = new char[3];
        int lRowSum;
        int lColumnSum;
        // Copy of ALNUM36_CHARS, used only to turn the final table index back into a character.
        char[] l = new char[38];
        int lSymbol;
        strcpy(l, ALNUM36_CHARS);
        lRowSum = 0;
        lColumnSum = 0;
        concat(pattern, "1");
        for (lDigit = 0; lDigit < ustrlen(data); lDigit++) {
            lookup(ALNUM36_CHARS, ALNUM_PATTERNS, (char) data[lDigit], pattern);
            // posn gives the same index that lookup used for the bars, so the weights belong to
            // the character just drawn.
            strcpy(lPairWeight, PAIR_WEIGHTS[posn(ALNUM36_CHARS, (char) data[lDigit])]);
            lRowSum = lRowSum + ctoi(lPairWeight[0]);
            lColumnSum = lColumnSum + ctoi(lPairWeight[1]);
        }
        /* row and column of the check character in the 6x6 table */
        lSymbol = lRowSum % 6 - 1;
        lDigit = lColumnSum % 6 - 1;
        // A remainder of 0 becomes -1 and moves to 5, the sixth row or column. For "A1", 'A'
        // (index 10) weighs 2,5 and '1' weighs 1,2; the sums 3 and 7 give row 2 and column 0,
        // index 12, so the check character is 'C'.
        if (lSymbol == -1)
            lSymbol = 5;
        if (lDigit == -1)
            lDigit = 5;
        lSymbol = lSymbol * 6;
        lSymbol = lSymbol + lDigit;
        // The start code '1' before the data and this stop code '0' frame the characters.
        concat(pattern, ALNUM_PATTERNS[lSymbol]);
        concat(pattern, "0");
        return l[lSymbol];
    }

    /**
     * Upper-cases the caller's data in place, then draws the mapPairToChar pattern into three rows
     * spaced two columns apart.
     */
    public int encodeRoyalMail(BarcodeSet out, byte[] data) {
        int lDigit;
        int lIndex;
        int lError;
        // 120 characters of four bars, start, check and stop: 487 with the terminator
        char[] lPattern = new char[500];
        strcpy(lPattern, "");
        lDigit = 0;
        to_upper(data);
        if (ustrlen(data) > 120) {
            strcpy(out.errorMessage, "too many characters");
            return 5;
        }
        lError = is_sane(ALNUM36_CHARS, data);
        if (lError == 6) {
            strcpy(out.errorMessage, "Wrong characters");
            return lError;
        }
        // The returned check character is not used; only the bars written into lPattern are drawn.
        mapPairToChar(data, lPattern);
        lIndex = 0;
        for(lDigit = 0; lDigit < strlen(lPattern); lDigit++){
            if (lPattern[lDigit] == '1' || lPattern[lDigit] == '0')
                set_module(out, 0, lIndex);
            set_module(out, 1, lIndex);
            if (lPattern[lDigit] == '2' || lPattern[lDigit] == '0')
                set_module(out, 2, lIndex);
            lIndex += 2;
        }
        // Row 1, which every code fills, is half the height of the two outer rows.
        out.rowBits[0] = 4;
        out.rowBits[1] = 2;
        out.rowBits[2] = 4;
        out.rows = 3;
        // Columns is twice the code count minus one; a single character gives 10 codes and 19
        // columns.
        out.columns = lIndex - 1;
        return lError;
    }

    /**
     * Uses the same character set and bar table as Royal Mail, but pads to 11 characters and adds
     * no start, stop or check codes.
     */
    public int encodeKix(BarcodeSet out, byte[] data) {
        int lDigit;
        int lIndex;
        int lError;
        char[] lPattern = new char[50];
        // Eleven characters plus a terminator fit in 13.
        char[] lPadded = new char[13];
        lIndex = 0;
        strcpy(lPattern, "");
        lDigit = 0;
        to_upper(data);
        if (ustrlen(data) > 11) {
            strcpy(out.errorMessage, "too many characters");
            return 5;
        }
        lError = is_sane(ALNUM36_CHARS, data);
        if (lError == 6) {
            strcpy(out.errorMessage, "Wrong characters");
            return lError;
        }
        strcpy(lPadded, "");
        /* left-pad with zeros to eleven characters */
        lDigit = 11 - ustrlen(data);
        for (int i = 0; i < lDigit; i++) {
            concat(lPadded, "0");
        }
        concat(lPadded, data);
        for (lDigit = 0; lDigit < 11; lDigit++) {
            lookup(ALNUM36_CHARS, ALNUM_PATTERNS, lPadded[lDigit], lPattern);
        }
        lIndex = 0;
        for(lDigit = 0; lDigit < strlen(lPattern); lDigit++){
            if (lPattern[lDigit] == '1' || lPattern[lDigit] == '0')
                set_module(out, 0, lIndex);
            set_module(out, 1, lIndex);
            if (lPattern[lDigit] == '2' || lPattern[lDigit] == '0')
                set_module(out, 2, lIndex);
            lIndex += 2;
        }
        out.rowBits[0] = 4;
        out.rowBits[1] = 2;
        out.rowBits[2] = 4;
        out.rows = 3;
        out.columns = lIndex - 1;
        return lError;
    }

    /**
     * D becomes '2', A '1', F '0' and T '3'; the codes are drawn by the same three-row rule as
     * Royal Mail, but all rows have equal height.
     */
    public int encodeDaftCode(BarcodeSet out, byte[] data) {
        int lDigit;
        int lIndex;
        int lLength;
        int lError;
        // Holds up to 50 characters plus the terminator; lLength, taken from the original data,
        // bounds the mapping loop.
        char[] lUpper = new char[55];
        char[] lPattern = new char[100];
        lIndex = 0;
        strcpy(lPattern, "");
        lDigit = 0;
        lLength = ustrlen(data);
        if (lLength > 50) {
            strcpy(out.errorMessage, "too many characters");
            return 5;
        }
        strcpy(lUpper, data);
        // The case change and character check run on the copy lUpper, not on data.
        to_upper(lUpper);
        lError = is_sane(DAFT_CHARS, lUpper);
        if (lError == 6) {
            strcpy(out.errorMessage, "Wrong characters");
            return lError;
        }
        for (lDigit = 0; lDigit < lLength; lDigit++) {
            if (lUpper[lDigit] == 'D')
                concat(lPattern, "2");
            if (lUpper[lDigit] == 'A')
                concat(lPattern, "1");
            if (lUpper[lDigit] == 'F')
                concat(lPattern, "0");
            if (lUpper[lDigit] == 'T')
                concat(lPattern, "3");
        }
        lIndex = 0;
        for (lDigit = 0; lDigit < strlen(lPattern); lDigit++) {
            if (lPattern[lDigit] == '1' || lPattern[lDigit] == '0')
                set_module(out, 0, lIndex);
            set_module(out, 1, lIndex);
            if (lPattern[lDigit] == '2' || lPattern[lDigit] == '0')
                set_module(out, 2, lIndex);
            lIndex += 2;
        }
        out.rowBits[0] = 2;
        out.rowBits[1] = 2;
        out.rowBits[2] = 2;
        out.rows = 3;
        out.columns = lIndex - 1;
        return lError;
    }

    /**
     * Joins the digit patterns with no check or framing codes and leaves all layout to expand.
     */
    public int encodeFlattermarken(BarcodeSet out, byte[] data) {
        int lDigit;
        char[] lPattern = new char[1000];
        lDigit = 0;
        strcpy(lPattern, "");
        if (ustrlen(data) > 90) {
            strcpy(out.errorMessage, "too many characters");
            return 5;
        }
        int lError = is_sane("0123456789", data);
        if (lError == 6) {
            strcpy(out.errorMessage, "Wrong characters");
            return lError;
        }
        for (lDigit = 0; lDigit < ustrlen(data); lDigit++) {
            lookup("0123456789", FLATTERMARKEN_PATTERNS, (char) data[lDigit], lPattern);
        }
        expand(out, lPattern);
        return lError;
    }

    /**
     * Converts the input to 20 symbols, adds a modulo-19 check symbol, and draws start "13", 21
     * three-code patterns and stop "31" across three rows.
     */
    public int encodeJapanPost(BarcodeSet out, byte[] data) {
        int lChecksum;
        // 2 + 20×3 + 3 + 2 = 67 codes plus a terminator, one under the buffer size.
        char[] lPattern = new char[69];
        char lCheckChar;
        char[] lSymbols = new char[23];
        int lDigit;
        int lSymbolCount;
        int lIndex;
        int lLength = ustrlen(data);
        // Sized from the input, so the upper-cased copy needs no length cap; at most 20 symbols
        // are taken from it.
        char[] lInput = new char[lLength + 1];
        int lError;
        int k;
        lChecksum = 0;
        lSymbolCount = 0;
        strcpy(lInput, data);
        to_upper(lInput);
        lError = is_sane(JAPAN_POST_ALPHABET, lInput);
        if (lError == 6) {
            strcpy(out.errorMessage, "Wrong characters");
            return lError;
        }
        // Unused symbol slots stay 'd', which sits at index 14 of both JAPAN_POST_SET_1 and
        // JAPAN_POST_SET_2. Each padding slot therefore draws a pattern and adds 14 to the
        // checksum.
        for (k = 0; k < 20; k++){
            lSymbols[k] = 'd';
        }
        lSymbols[20] = '\0';
        lIndex = 0;
        lSymbolCount = 0;
        /* letters become a shift character ('a', 'b' or 'c') followed by a digit */
        do {
            // Digits and '-' take one slot and letters take two; once 20 slots are filled, the
            // remaining input is dropped without an error.
            if ((lInput[lIndex] >= '0' && lInput[lIndex] <= '9') || lInput[lIndex] == '-') {
                lSymbols[lSymbolCount] = lInput[lIndex];
                lSymbolCount++;
            } else {
                if (lInput[lIndex] >= 'A' && lInput[lIndex] <= 'J') {
                    lSymbols[lSymbolCount] = 'a';
                    // A-J map to shift 'a' with digits 0-9, so 'C' becomes 'a','2'; K-T use 'b'
                    // with 0-9, and U-Z use 'c' with 0-5.
                    lSymbols[lSymbolCount + 1] = (char) (lInput[lIndex] - 65 + 48);
                    lSymbolCount = lSymbolCount + 2;
                }
                if (lInput[lIndex] >= 'K' && lInput[lIndex] <= 'T') {
                    lSymbols[lSymbolCount] = 'b';
                    lSymbols[lSymbolCount + 1] = (char) (lInput[lIndex] - 75 + 48);
                    lSymbolCount = lSymbolCount + 2;
                }
                if (lInput[lIndex] >= 'U' && lInput[lIndex] <= 'Z') {
                    lSymbols[lSymbolCount] = 'c';
                    lSymbols[lSymbolCount + 1] = (char) (lInput[lIndex] - 85 + 48);
                    lSymbolCount = lSymbolCount + 2;
                }
            }

            lIndex++;
        } while (lIndex < lLength && lSymbolCount < 20);
        // A letter taken at slot 19 writes its digit into lSymbols[20], so the terminator is set
        // again here.
        lSymbols[20] = '\0';
        strcpy(lPattern, "13");
        lChecksum = 0;
        for (lIndex = 0; lIndex < 20; lIndex++) {
            // The pattern comes from the JAPAN_POST_SET_1 position but the checksum from the
            // JAPAN_POST_SET_2 position, so '0' draws entry 9 yet adds 0.
            concat(lPattern, JAPAN_POST_PATTERNS[posn(JAPAN_POST_SET_1, lSymbols[lIndex])]);
            lChecksum = lChecksum + posn(JAPAN_POST_SET_2, lSymbols[lIndex]);
        }
        /* modulo-19 check character */
        lDigit = 19 - lChecksum % 19;
        if (lDigit == 19)
            lDigit = 0;
        // Check values map back to JAPAN_POST_SET_2: 0-9 as digits, 10 as '-', and 11-18 as
        // 'a'-'h'. For example, a sum of 40 leaves remainder 2, giving value 17 and character 'g'.
        lCheckChar = '0';
        if (lDigit <= 9)
            lCheckChar = (char) (lDigit + 48);
        if (lDigit == 10)
            lCheckChar = '-';
        if (lDigit >= 11)
            lCheckChar = (char) (lDigit - 11 + 97);
        concat(lPattern, JAPAN_POST_PATTERNS[posn(JAPAN_POST_SET_1, lCheckChar)]);
        concat(lPattern, "31");
        lIndex = 0;
        for(lDigit = 0; lDigit < strlen(lPattern); lDigit++){
            // '1' fills all three rows, '2' rows 0 and 1, '3' rows 1 and 2, and any other code row
            // 1 only.
            if (lPattern[lDigit] == '2' || lPattern[lDigit] == '1')
                set_module(out, 0, lIndex);
            set_module(out, 1, lIndex);
            if (lPattern[lDigit] == '3' || lPattern[lDigit] == '1')
                set_module(out, 2, lIndex);
            lIndex += 2;
        }
        out.rowBits[0] = 2;
        out.rowBits[1] = 2;
        out.rowBits[2] = 2;
        out.rows = 3;
        // 67 codes spaced two columns apart give 133 columns.
        out.columns = lIndex - 1;
        return lError;
    }

}
