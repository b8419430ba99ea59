package com.syderix;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.params.provider.Arguments.arguments;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.MethodSource;

import com.google.zxing.BarcodeFormat;

/**
 * The symbologies that Barcode encodes into a module grid, rendered through its public calls at
 * the default 3 px module (0.07 cm at 96 dpi). Auto-sized symbols start at x = 0.
 */
class LinearEncoderTest
{
	private static final int MODULE = 3;

	private static Barcode barcode(short type, String data)
	{
		Barcode barcode = new Barcode();
		barcode.setSymbologyType(type);
		barcode.setData(data);
		return barcode;
	}

	/** The modules of the row through the middle of the bars, below the demo caption. */
	private static String middleRow(short type, String data) throws IOException
	{
		BufferedImage image = SymbolReader.png(barcode(type, data));
		return SymbolReader.modules(image, image.getHeight() / 2, MODULE);
	}

	@ParameterizedTest
	@CsvSource({
			"41, 1540014128876, ITF, 15400141288763", // ITF-14: GS1 check digit 3
			"8, 14399104, CODE_39, 49B880", // Code 32: 143991040 (check 0) in base 32
			"44, abc, CODE_39, ABCX", // LOGMARS: upper-cased, mod-43 check X
			"44, %%, CODE_39, %%+", // '%' counts 42, check 84 mod 43 = 41 is '+', past the '*'
			"51, 490880, CODE_39, -4908802" // PZN: weights 2..7 give 123, mod 11 = 2
	})
	void zxingReadsTheSymbolBack(short type, String data, BarcodeFormat format, String text)
			throws IOException
	{
		assertEquals(text, SymbolReader.decode(SymbolReader.png(barcode(type, data)), format));
	}

	@Test
	void itf14IsBoxedWithQuietZones() throws IOException
	{
		String row = middleRow(Barcode.SYMBOLOGY_ITF_14_OR_UPC_SHIPPING_CONTAINER_SYMBOL,
				"1540014128876");
		String side = "1111" + "0".repeat(10);
		assertTrue(row.startsWith(side) && row.endsWith(new StringBuilder(side).reverse().toString()),
				row);
	}

	/** Worked examples, checked against the standards' patterns (narrow 1, wide 3 modules). */
	@ParameterizedTest
	@CsvSource({
			"35, 1234567, 10101110101010111010111010101110111011101010101010111010111011101011101010101110111010101010101110111011101",
			"12, 1234567, 1010111010111010001011101110001010101110111011101110101000111010101000111011101",
			"65, 1234567, 1010111010111010001011101110001010101110111011101110101000111010101000111011101",
			"36, 1234567, 111011101011101010101110101110101011101110111010101010101110101110111010111010101011101110101010101011101110111010111",
			// Leitcode 21348.075.016.40 1 and Identcode 56.310 243.031 3 with their check digits
			"68, 2134807501640, 101010001110101011100011101110100010100011101010001110001010001010001110111010001011101110100010111011100010100010001011101110100011101",
			"67, 56310243031, 101011101000111000101011100011101010100010100011101110100010001000111010111010001000111011101011100010001010111011101",
			"49, 1234, 10010011100111001001110010010011100111", // narrow 1, wide 3, gaps 2
			"1, 1234567, 101010101011000110001011001011110010011", // eight channels
			"17, 11234, 1000000001000000000100000000010000000001",
			// Korea: digits last to first, then check digit 2
			"74, 139203, 10000000000010001000100010001000100000000000100000001000000010001000100010001000000010000000100010000000000010001000100000000001000100010001000000010000000100010001"
	})
	void rowMatchesTheWorkedExample(short type, String data, String modules) throws IOException
	{
		assertEquals(modules, middleRow(type, data));
	}

	@Test
	void facingIdentificationMarksAToD() throws IOException
	{
		// USPS: nine positions 1/16 inch apart, a bar or none; a bar is one module, a position two.
		String[] marks = { "110010011", "101101101", "110101011", "111010111" };
		for (int i = 0; i < 4; i++) {
			String mark = String.join("0", marks[i].split(""));
			assertEquals(mark, middleRow(Barcode.SYMBOLOGY_USPS_FACING_IDENTIFICATION_MARK,
					String.valueOf((char) ('A' + i))), "FIM " + (char) ('A' + i));
		}
	}

	/**
	 * The bars, one every two modules, read at each pixel row; equal rows in a row give one
	 * entry.
	 */
	private static List<String> bands(BufferedImage image, int bars)
	{
		String[] columns = new String[bars];
		for (int i = 0; i < bars; i++)
			columns[i] = SymbolReader.column(image, 2 * MODULE * i + 1);
		List<String> bands = new ArrayList<>();
		for (int y = 0; y < image.getHeight(); y++) {
			StringBuilder row = new StringBuilder();
			for (String column : columns)
				row.append(column.charAt(y));
			if (bands.isEmpty() || !bands.get(bands.size() - 1).contentEquals(row))
				bands.add(row.toString());
		}
		return bands;
	}

	/** Bars: F full, A ascender, D descender, T tracker; Pharmacode two-track has no tracker. */
	@ParameterizedTest
	@CsvSource({
			"50, 1234, DDAFDFD", // 1234 = 1123131 in the digits 1..3: 1 bottom, 2 top, 3 both
			"78, DAFTFDA, DAFTFDA",
			"72, 15400233-16-4-205, FDFFTFTFFADFTTFTTFDADFADFATFTFFTDAFTFTFADTFTFDAFTTFTFTDATDATDADAFDF",
			"73, 2500GG30250, TDFADDAATTFFTTFFDAFTDAFTDTAFTTFFTDFADDAATTFF",
			"75, SN34RD1A, AFTFTFDTADTAFDTFAFTADTFADTDAFDADAADDAF",
			// Singapore: Royal Mail 4-state of the data and its check character K
			"76, SN34RD1A, AFTFTFDTADTAFDTFAFTADTFADTDAFDADAADDADFTAF"
	})
	void barsMatchTheWorkedExample(short type, String data, String bars) throws IOException
	{
		String top = bars.replaceAll("[FA]", "1").replaceAll("[^1]", "0");
		String bottom = bars.replaceAll("[FD]", "1").replaceAll("[^1]", "0");
		List<String> expected = type == Barcode.SYMBOLOGY_PHARMACODE_TWO_TRACK
				? List.of(top, bottom)
				: List.of(top, "1".repeat(bars.length()), bottom);
		List<String> bands = bands(SymbolReader.png(barcode(type, data)), bars.length());
		assertTrue(Collections.indexOfSubList(bands, expected) >= 0, String.join("\n", bands));
	}

	@ParameterizedTest
	@CsvSource({
			"51, 490880, PZN - 4908802",
			"44, abc, ABCX",
			"8, 14399104, A143991040",
			"1, 5, 05", // the fewest channels, three, hold two digits
			"41, 123, 0  00  00000  00123  6" // the text shows the digits padded to thirteen
	})
	void printedText(short type, String data, String text)
	{
		BarcodeSet set = new BarcodeSet();
		assertEquals(0, encode(type, data, set));
		assertEquals(text, new BarcodeEncoderBase().ConvertToString(set.displayText));
	}

	static Stream<Arguments> lengthLimits()
	{
		return Stream.of(
				arguments(Barcode.SYMBOLOGY_IATA_2_OF_5_BARCODE, "1".repeat(45)),
				arguments(Barcode.SYMBOLOGY_DATA_LOGIC_2_5, "1".repeat(80)),
				arguments(Barcode.SYMBOLOGY_INDUSTRIAL_2_OF_5_BARCODE, "1".repeat(45)),
				arguments(Barcode.SYMBOLOGY_PHARMACODE_ONE_TRACK, "131070"),
				arguments(Barcode.SYMBOLOGY_PHARMACODE_TWO_TRACK, "64570080"),
				arguments(Barcode.SYMBOLOGY_CHANNEL_CODE, "7742862"),
				// with its check character 61 characters of 16 modules and a gap fill 992 modules
				arguments(Barcode.SYMBOLOGY_LOGMARS, "W".repeat(59)),
				arguments(Barcode.SYMBOLOGY_FLATTERMARKEN, "1".repeat(90)),
				arguments(Barcode.SYMBOLOGY_USPS_DAFT_CODE, "F".repeat(50)),
				arguments(Barcode.SYMBOLOGY_KIX_OR_NETHERLANDS_POSTAL_CODE, "2500GG30250"));
	}

	@ParameterizedTest
	@MethodSource("lengthLimits")
	void longestDataRendersOneMoreIsTooMany(short type, String longest) throws IOException
	{
		int[] size = new int[2];
		barcode(type, longest).getActualSize(size);
		assertTrue(size[0] > 0 && size[1] > 0, "longest accepted");
		assertRefused(type, longest + longest.charAt(0), "too many characters");
	}

	@ParameterizedTest
	@CsvSource({
			"44, AB*, Wrong characters", // '*' is the start/stop only
			"79, E, Wrong characters",
			"72, 1540#, Wrong characters",
			"73, 2500 GG, Wrong characters",
			"49, 2, Data out of range",
			"50, 3, Data out of range",
			"1, 7742863, Value out of range", // above eight channels
			"51, 500000, 'Invalid PZN: check digit 10'", // 5 x 2 = 10
			"78, FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF, too many characters" // 60
	})
	void badDataShowsTheErrorText(short type, String data, String status) throws IOException
	{
		assertRefused(type, data, status);
	}

	/** Barcode keeps 99 characters; the four-state encoder itself takes up to 120. */
	@Test
	void royalMailEncodesItsLongestData()
	{
		BarcodeSet set = new BarcodeSet();
		assertEquals(0, encode(Barcode.SYMBOLOGY_ROYAL_MAIL_4_STATE, "1".repeat(120), set));
		assertEquals((1 + 4 * 121 + 1) * 2 - 1, set.columns);
	}

	/** An odd digit count is led by a zero, as in the number written with it. */
	@Test
	void interleavedPairsLeadOddDigitsWithAZero()
	{
		BarcodeSet odd = new BarcodeSet();
		BarcodeSet even = new BarcodeSet();
		assertEquals(0, new NumericBarcodeEncoder().encodeInterleavedPairs(odd, new byte[] { '1', '2', '3', 0, 0 }));
		assertEquals(0, new NumericBarcodeEncoder().encodeInterleavedPairs(even, new byte[] { '0', '1', '2', '3', 0 }));
		assertEquals("0123", new BarcodeEncoderBase().ConvertToString(odd.displayText));
		assertEquals(even.columns, odd.columns);
		assertArrayEquals(even.moduleGrid[0], odd.moduleGrid[0]);
	}

	@Test
	void numericEncoderRefusesLetters()
	{
		BarcodeSet set = new BarcodeSet();
		assertEquals(6, new NumericBarcodeEncoder().encodeCodeA(set, new byte[] { '1', 'A', '3', 0 }));
		assertEquals("Wrong characters", new BarcodeEncoderBase().ConvertToString(set.errorMessage));
		assertEquals(0, set.columns);
	}

	/** Encodes data as layoutAndDraw does; data must be unchanged by the symbology's filter. */
	private static int encode(short type, String data, BarcodeSet set)
	{
		Barcode barcode = barcode(type, data);
		barcode.applySymbologyType(type);
		byte[] raw = new byte[5000];
		byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
		System.arraycopy(bytes, 0, raw, 0, bytes.length);
		return barcode.encode(set, raw);
	}

	/**
	 * The symbol measures 0 x 0 and draws text but no bars; status picks Barcode's error text:
	 * "Wrong characters" and "too many characters" their own, any other "Wrong format string".
	 */
	private static void assertRefused(short type, String data, String status) throws IOException
	{
		Barcode barcode = barcode(type, data);
		int[] size = new int[2];
		barcode.getActualSize(size);
		assertArrayEquals(new int[] { 0, 0 }, size);
		barcode.setSize(400, 120);
		BufferedImage image = SymbolReader.png(barcode);
		boolean text = false;
		for (int x = 0; x < image.getWidth(); x++) {
			String column = SymbolReader.column(image, x);
			assertFalse(column.contains("1".repeat(20)), "a bar at x = " + x);
			text |= column.contains("1");
		}
		assertTrue(text, "no error text");
		BarcodeSet set = new BarcodeSet();
		assertNotEquals(0, encode(type, data, set));
		assertEquals(status, new BarcodeEncoderBase().ConvertToString(set.errorMessage));
	}
}
