package com.syderix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;
import org.junit.jupiter.params.provider.ValueSource;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Reader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.Code39Reader;

/** The symbologies Barcode draws itself from PatternTables, read back with ZXing or by modules. */
class LinearPatternTest
{
	/** The default narrow bar, 0.07 cm at 96 dpi. */
	private static final int MODULE = 3;

	private static Barcode barcode(short type, String data)
	{
		Barcode barcode = new Barcode();
		barcode.setSymbologyType(type);
		barcode.setData(data);
		barcode.setBarHeight(2.5);
		return barcode;
	}

	private static Result read(Reader reader, BufferedImage image, Map<DecodeHintType, Object> hints)
	{
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try
		{
			return reader.decode(
					new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(image))), hints);
		}
		catch (ReaderException e)
		{
			return null;
		}
	}

	private static Map<DecodeHintType, Object> hints(BarcodeFormat format)
	{
		Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, List.of(format));
		return hints;
	}

	/** Code 39 read with its mod-43 check verified and stripped, optionally as full ASCII. */
	private static String readCode39(Barcode barcode, boolean extended) throws IOException
	{
		Result result = read(new Code39Reader(true, extended), SymbolReader.png(barcode),
				new EnumMap<>(DecodeHintType.class));
		return result == null ? null : result.getText();
	}

	private static String middleRow(BufferedImage image)
	{
		return SymbolReader.modules(image, image.getHeight() / 2, MODULE);
	}

	private static long darkPixels(BufferedImage image)
	{
		return IntStream.range(0, image.getHeight()).mapToLong(y -> IntStream.range(0, image.getWidth())
				.filter(x -> SymbolReader.dark(image, x, y)).count()).sum();
	}

	static Stream<Arguments> readBack()
	{
		String code39Set = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%";
		StringBuilder setA = new StringBuilder();
		StringBuilder setB = new StringBuilder();
		for (char c = 0; c < 96; c++)
		{
			setA.append(c);
			setB.append((char) (c + 32));
		}
		StringBuilder[] setC = { new StringBuilder(), new StringBuilder(), new StringBuilder() };
		for (int value = 0; value < 100; value++)
			setC[value / 34].append(String.format("%02d", value));
		return Stream.of(
				Arguments.of("Codabar", Barcode.SYMBOLOGY_CODABAR, "0123456789", BarcodeFormat.CODABAR, "0123456789"),
				Arguments.of("Code 128 auto", Barcode.SYMBOLOGY_CODE_128, "Code 128\tauto 123456x", BarcodeFormat.CODE_128,
						"Code 128\tauto 123456x"),
				// a B-only character in set A goes with a Shift when a control character follows
				Arguments.of("Code 128 shift", Barcode.SYMBOLOGY_CODE_128, "\u0001~\u0002", BarcodeFormat.CODE_128,
						"\u0001~\u0002"),
				Arguments.of("Code 128 C to A", Barcode.SYMBOLOGY_CODE_128, "1361~47\u00018", BarcodeFormat.CODE_128,
						"1361~47\u00018"),
				Arguments.of("Code 128 A", Barcode.SYMBOLOGY_CODE_128_SET_A, setA.toString(), BarcodeFormat.CODE_128,
						setA.toString()),
				Arguments.of("Code 128 B", Barcode.SYMBOLOGY_CODE_128_SET_B, setB.toString(), BarcodeFormat.CODE_128,
						setB.toString()),
				Arguments.of("Code 128 C 00-33", Barcode.SYMBOLOGY_CODE_128_SET_C, setC[0].toString(),
						BarcodeFormat.CODE_128, setC[0].toString()),
				Arguments.of("Code 128 C 34-67", Barcode.SYMBOLOGY_CODE_128_SET_C, setC[1].toString(),
						BarcodeFormat.CODE_128, setC[1].toString()),
				Arguments.of("Code 128 C 68-99", Barcode.SYMBOLOGY_CODE_128_SET_C, setC[2].toString(),
						BarcodeFormat.CODE_128, setC[2].toString()),
				Arguments.of("Code 128 empty", Barcode.SYMBOLOGY_CODE_128, "", BarcodeFormat.CODE_128, ""),
				// an odd digit count ends with Code B and the digit
				Arguments.of("Code 128 C odd", Barcode.SYMBOLOGY_CODE_128_SET_C, "12345", BarcodeFormat.CODE_128, "12345"),
				Arguments.of("GS1-128", Barcode.SYMBOLOGY_EAN128_UCC_GS1_128, "(01)09501101530003(10)AB`C",
						BarcodeFormat.CODE_128, "010950110153000310AB`C"),
				Arguments.of("SSCC-18", Barcode.SYMBOLOGY_SSCC_18_OR_UPC_128_SHIPPING_CONTAINER_CODE, "00012345600012345",
						BarcodeFormat.CODE_128, "00000123456000123452"),
				Arguments.of("SCC-14", Barcode.SYMBOLOGY_SCC_14_OR_SHIPPING_CONTAINER_CODE, "1001234567890",
						BarcodeFormat.CODE_128, "0110012345678902"),
				Arguments.of("HIBC 128", Barcode.SYMBOLOGY_HIBC_CODE_128_FOR_LIC_OR_PAS, "+A123BJC5D6E71",
						BarcodeFormat.CODE_128, "+A123BJC5D6E71G"),
				Arguments.of("Swiss", Barcode.SYMBOLOGY_SWISS_PARCEL_POST_BARCODE, "123456789012345678",
						BarcodeFormat.CODE_128, "123456789012345678"),
				Arguments.of("VICS BOL", Barcode.SYMBOLOGY_VICS_BOL_OR_VICS_BILL_OF_LADING, "12345678901234567",
						BarcodeFormat.CODE_128, "40212345678901234567"),
				Arguments.of("SCAC PRO", Barcode.SYMBOLOGY_VICS_SCAC_PRO, "ABCD12345", BarcodeFormat.CODE_128,
						"9012K000000000000000ABCD12345"),
				Arguments.of("Code 39", Barcode.SYMBOLOGY_CODE_39, code39Set, BarcodeFormat.CODE_39, code39Set),
				Arguments.of("HIBC 39", Barcode.SYMBOLOGY_HIBC_CODE_39_FOR_LIC_OR_PAS, "+A123BJC5D6E71",
						BarcodeFormat.CODE_39, "+A123BJC5D6E71G"),
				Arguments.of("ESN", Barcode.SYMBOLOGY_NUMLY_NUMBER_OR_ESN, "1234567890123456789", BarcodeFormat.CODE_39,
						"1234567890123456789"),
				Arguments.of("Danish", Barcode.SYMBOLOGY_DANISH_POSTAL_CODE, "1234567890", BarcodeFormat.CODE_39,
						"12345678908DK"),
				Arguments.of("France", Barcode.SYMBOLOGY_FRANCE_POSTAL_CODE_39, "1234567890", BarcodeFormat.CODE_39,
						"12345678902FR"),
				Arguments.of("Italy 39", Barcode.SYMBOLOGY_ITALY_POSTAL_CODE_39, "123456789012", BarcodeFormat.CODE_39,
						"1234567890912"),
				Arguments.of("Code 93", Barcode.SYMBOLOGY_CODE_93, code39Set, BarcodeFormat.CODE_93, code39Set),
				// check C of these is 43-46, the shift characters ($), (%), (/), (+)
				Arguments.of("Code 93 C=43", Barcode.SYMBOLOGY_CODE_93, "1+", BarcodeFormat.CODE_93, "1+"),
				Arguments.of("Code 93 C=44", Barcode.SYMBOLOGY_CODE_93, "2/", BarcodeFormat.CODE_93, "2/"),
				Arguments.of("Code 93 C=45", Barcode.SYMBOLOGY_CODE_93, "2+", BarcodeFormat.CODE_93, "2+"),
				Arguments.of("Code 93 C=46", Barcode.SYMBOLOGY_CODE_93, "2%", BarcodeFormat.CODE_93, "2%"),
				Arguments.of("EAN-13", Barcode.SYMBOLOGY_EAN_13, "400638133393", BarcodeFormat.EAN_13, "4006381333931"),
				Arguments.of("EAN-8", Barcode.SYMBOLOGY_EAN_8, "9638507", BarcodeFormat.EAN_8, "96385074"),
				Arguments.of("JAN-13", Barcode.SYMBOLOGY_JAN_13, "490123456789", BarcodeFormat.EAN_13, "4901234567894"),
				Arguments.of("JAN-8", Barcode.SYMBOLOGY_JAN_8, "4901234", BarcodeFormat.EAN_8, "49012347"),
				Arguments.of("EAN Velocity", Barcode.SYMBOLOGY_EAN_VELOCITY, "123456", BarcodeFormat.EAN_8, "01234565"),
				Arguments.of("UPC-A", Barcode.SYMBOLOGY_UPC_A, "03600029145", BarcodeFormat.UPC_A, "036000291452"),
				Arguments.of("ISBN", Barcode.SYMBOLOGY_ISBN_OR_INTERNATIONAL_STANDARD_BOOK_NUMBER, "0306406152",
						BarcodeFormat.EAN_13, "9780306406157"),
				Arguments.of("ISMN", Barcode.SYMBOLOGY_ISMN_OR_INTERNATIONAL_STANDARD_MUSIC_NUMBER, "123456785",
						BarcodeFormat.EAN_13, "9790123456785"),
				Arguments.of("ISSN", Barcode.SYMBOLOGY_ISSN_OR_INTERNATIONAL_STANDARD_SERIAL_NUMBER, "03178471",
						BarcodeFormat.EAN_13, "9770317847001"),
				// an odd digit count without check digit gets a leading zero
				Arguments.of("ITF", Barcode.SYMBOLOGY_INTERLEAVED_2_OF_5_BARCODE, "1234567890123", BarcodeFormat.ITF,
						"01234567890123"),
				Arguments.of("Italy 2 of 5", Barcode.SYMBOLOGY_ITALY_POSTAL_CODE_2_5, "12345678901", BarcodeFormat.ITF,
						"123456789012"),
				Arguments.of("OPC", Barcode.SYMBOLOGY_OPTICAL_PRODUCT_CODE, "123456789", BarcodeFormat.ITF, "1234567897"),
				Arguments.of("Sack label", Barcode.SYMBOLOGY_USPS_SACK_LABEL, "12345678", BarcodeFormat.ITF, "12345678"),
				Arguments.of("Tray label", Barcode.SYMBOLOGY_USPS_TRAY_LABEL, "1234567890", BarcodeFormat.ITF,
						"1234567890"));
	}

	@ParameterizedTest(name = "{0}")
	@MethodSource
	void readBack(String name, short type, String data, BarcodeFormat format, String expected) throws IOException
	{
		assertEquals(expected, SymbolReader.decode(SymbolReader.png(barcode(type, data)), format));
	}

	@ParameterizedTest
	// 35 + 4 = 39 needs '$' (entry 40), not the '*' at entry 39; "%%" sums to 84, '+'
	@ValueSource(strings = { "Z4", "%%", "CODE-39 Z4" })
	void code39CheckCharacterSkipsTheStartStop(String data) throws IOException
	{
		Barcode barcode = barcode(Barcode.SYMBOLOGY_CODE_39, data);
		barcode.setCheckDigit(true);
		assertEquals(data, readCode39(barcode, false));
	}

	@Test
	void code39ExtendedEncodesAllAsciiWithCheck() throws IOException
	{
		for (int first = 0; first < 128; first += 32)
		{
			StringBuilder data = new StringBuilder();
			for (int c = first; c < first + 32; c++)
				data.append((char) c);
			Barcode barcode = barcode(Barcode.SYMBOLOGY_CODE_39_EXTENDED, data.toString());
			barcode.setCheckDigit(true);
			assertEquals(data.toString(), readCode39(barcode, true), "ASCII from " + first);
		}
	}

	@Test
	void codabarStartStopAndMod16Check() throws IOException
	{
		// start + stop + digits 21, complemented to 16: A,B gives 10 ('-'), C,D gives 6
		String[] expected = { "A123456-B", "B1234568C", "C1234566D", "D1234568A" };
		for (String symbol : expected)
		{
			Barcode barcode = barcode(Barcode.SYMBOLOGY_CODABAR, "123456");
			barcode.setCodaBar(symbol.charAt(0), symbol.charAt(symbol.length() - 1));
			barcode.setCheckDigit(true);
			Map<DecodeHintType, Object> hints = hints(BarcodeFormat.CODABAR);
			hints.put(DecodeHintType.RETURN_CODABAR_START_END, Boolean.TRUE);
			Result result = read(new MultiFormatReader(), SymbolReader.png(barcode), hints);
			assertNotNull(result, symbol);
			assertEquals(symbol, result.getText());
		}
	}

	@Test
	void code11MatchesTheStandard() throws IOException
	{
		// Weights 1-10 from the right, then 1 again: "01234567899" sums to 219, C = 10, the '-'
		String[] digits = { "101011", "1101011", "1001011", "1100101", "1011011", "1101101", "1001101", "1010011",
				"1101001", "110101" };
		StringBuilder expected = new StringBuilder("1011001"); // start
		for (char digit : "01234567899".toCharArray())
			expected.append('0').append(digits[digit - '0']);
		expected.append("0101101").append("01011001"); // '-', stop; narrow gaps between
		Barcode barcode = barcode(Barcode.SYMBOLOGY_CODE_11, "01234567899");
		barcode.setCheckDigit(true);
		assertEquals(expected.toString(), middleRow(SymbolReader.png(barcode)));
	}

	@Test
	void msiPlesseyMatchesTheStandard() throws IOException
	{
		// Doubling 97531 gives 195062, digit sum 23, plus 8 + 6 + 4 + 2 = 43, check 7.
		// Start "110", each digit four bits (0 "100", 1 "110"), stop "1001".
		Barcode barcode = barcode(Barcode.SYMBOLOGY_MSI_PLESSEY, "0123456789");
		barcode.setCheckDigit(true);
		StringBuilder expected = new StringBuilder("110");
		for (char digit : "01234567897".toCharArray())
			for (char bit : Integer.toBinaryString(16 + digit - '0').substring(1).toCharArray())
				expected.append(bit == '1' ? "110" : "100");
		expected.append("1001");
		assertEquals(expected.toString(), middleRow(SymbolReader.png(barcode)));
	}

	@Test
	void matrix2of5MatchesTheStandard() throws IOException
	{
		// start, 1 (wnnnw), 2 (nwnnw), 3 (wwnnn), stop; each digit ends with a narrow space
		assertEquals("1101010" + "11010110" + "10010110" + "11001010" + "110101",
				middleRow(SymbolReader.png(barcode(Barcode.SYMBOLOGY_MATRIX_2_OF_5_BARCODE, "123"))));
	}

	@Test
	void postnetAndPlanetBarHeights() throws IOException
	{
		// Frame bars around five bars a digit, read by the weights 7 4 2 1 0 (11 is 0) of its two
		// full (POSTNET) or two half (PLANET) bars. The digits sum to 45, check 5.
		for (short type : new short[] { Barcode.SYMBOLOGY_USPS_POSTNET, Barcode.SYMBOLOGY_USPS_PLANET })
		{
			Barcode barcode = barcode(type, "0123456789");
			barcode.setCheckDigit(true);
			barcode.setShowText(false);
			BufferedImage image = SymbolReader.png(barcode);
			String low = SymbolReader.modules(image, image.getHeight() * 3 / 4, MODULE);
			String high = SymbolReader.modules(image, image.getHeight() / 4, MODULE);
			assertEquals(String.join("0", "1".repeat(2 + 5 * 11).split("")), low);
			StringBuilder digits = new StringBuilder();
			for (int bar = 1; bar < 56; bar += 5)
			{
				int value = 0;
				for (int i = 0; i < 5; i++)
					if ((high.charAt(2 * (bar + i)) == '1') == (type == Barcode.SYMBOLOGY_USPS_POSTNET))
						value += new int[] { 7, 4, 2, 1, 0 }[i];
				digits.append(value % 11);
			}
			assertEquals("01234567895", digits.toString(), "type " + type);
			assertEquals('1', high.charAt(2 * 56), "stop frame bar");
		}
	}

	@Test
	void supplementsCarryTheirParity() throws IOException
	{
		// 12..15 are the four 2-digit parities (value mod 4); 0000d gives the 5-digit check 3d mod 10
		List<String> supplements = Stream.concat(Stream.of("12", "13", "14", "15"),
				IntStream.range(0, 10).mapToObj(d -> "0000" + d)).toList();
		for (String supplement : supplements)
		{
			Barcode barcode = barcode(Barcode.SYMBOLOGY_UPC_A, "03600029145");
			barcode.setSupplementType(supplement.length() == 2 ? Barcode.SUPPLEMENT_2 : Barcode.SUPPLEMENT_5);
			barcode.setSupplement(supplement);
			Result result = read(new MultiFormatReader(), SymbolReader.png(barcode), hints(BarcodeFormat.UPC_A));
			assertNotNull(result, supplement);
			assertEquals("036000291452", result.getText());
			assertEquals(supplement, result.getResultMetadata().get(ResultMetadataType.UPC_EAN_EXTENSION));
		}
	}

	/** The supplement type sets the supplement's length for each EAN code, as it does for UPC-A. */
	@Test
	void supplementTypeFixesTheSupplementLength() throws IOException
	{
		Barcode jan = barcode(Barcode.SYMBOLOGY_JAN_13, "490123456789");
		jan.setSupplementType(Barcode.SUPPLEMENT_5);
		jan.setSupplement("12");
		Barcode velocity = barcode(Barcode.SYMBOLOGY_EAN_VELOCITY, "123456");
		velocity.setSupplementType(Barcode.SUPPLEMENT_2);
		velocity.setSupplement("");
		Object[][] cases = { { jan, BarcodeFormat.EAN_13, "00012" }, { velocity, BarcodeFormat.EAN_8, "00" } };
		for (Object[] c : cases)
		{
			Result result = read(new MultiFormatReader(), SymbolReader.png((Barcode) c[0]), hints((BarcodeFormat) c[1]));
			assertNotNull(result, (String) c[2]);
			assertEquals(c[2], result.getResultMetadata().get(ResultMetadataType.UPC_EAN_EXTENSION));
		}
	}

	@Test
	void ean13FirstDigitSetsTheParity() throws IOException
	{
		for (char first = '0'; first <= '9'; first++)
		{
			String data = first + "12345678901";
			String read = SymbolReader.decode(SymbolReader.png(barcode(Barcode.SYMBOLOGY_EAN_13, data)),
					BarcodeFormat.EAN_13);
			assertEquals(data, read == null ? null : read.substring(0, 12));
		}
	}

	@Test
	void upcEExpandsForTheCheckDigitAndParity() throws IOException
	{
		// The last digits 0-9 take all four expansions; these data give every check digit in both
		// number systems. ZXing verifies the check on the expanded UPC-A number.
		for (short system = Barcode.UPC_SYSTEM_0; system <= Barcode.UPC_SYSTEM_1; system++)
		{
			Set<Character> checks = new HashSet<>();
			for (String prefix : new String[] { "12345", "65432" })
				for (char last = '0'; last <= '9'; last++)
				{
					String data = prefix + last;
					Barcode barcode = barcode(Barcode.SYMBOLOGY_UPC_E, data);
					barcode.setUPCESystem(system);
					String read = SymbolReader.decode(SymbolReader.png(barcode), BarcodeFormat.UPC_E);
					assertNotNull(read, system + data);
					assertEquals(system + data, read.substring(0, 7));
					checks.add(read.charAt(7));
				}
			assertEquals(10, checks.size(), "check digits of system " + system);
		}
	}

	@Test
	void interleaved2of5CheckDigitAndBearerBars() throws IOException
	{
		// "123456": 3 * (6 + 4 + 2) + 5 + 3 + 1 = 45, check 5; seven digits get a leading zero
		Barcode barcode = barcode(Barcode.SYMBOLOGY_INTERLEAVED_2_OF_5_BARCODE, "123456");
		barcode.setCheckDigit(true);
		barcode.setBearerBar(Barcode.BEARER_BAR_HORIZONTAL);
		BufferedImage image = SymbolReader.png(barcode);
		assertEquals("01234565", SymbolReader.decode(image, BarcodeFormat.ITF));
		// two bearer bars, each 4 narrow widths thick for ITF, dark across the pattern and beyond
		long bearerRows = IntStream.range(0, image.getHeight())
				.filter(y -> SymbolReader.modules(image, y, MODULE).matches("1{100,}")).count();
		assertEquals(2 * 4 * MODULE, bearerRows);
	}

	@Test
	void horizontalBarsAreTenBarsAcross() throws IOException
	{
		BufferedImage image = SymbolReader.png(barcode(Barcode.SYMBOLOGY_USPS_HORIZONTAL_BARS, "12"));
		String column = SymbolReader.column(image, MODULE);
		column = column.substring(column.indexOf('1'), column.lastIndexOf('1') + 1);
		StringBuilder modules = new StringBuilder();
		for (int y = MODULE / 2; y < column.length(); y += MODULE)
			modules.append(column.charAt(y));
		assertEquals("1010101010101010101", modules.toString());
	}

	@ParameterizedTest
	@ValueSource(shorts = { Barcode.SYMBOLOGY_CODABAR, Barcode.SYMBOLOGY_CODE_11, Barcode.SYMBOLOGY_CODE_39,
			Barcode.SYMBOLOGY_CODE_39_EXTENDED, Barcode.SYMBOLOGY_CODE_93, Barcode.SYMBOLOGY_MSI_PLESSEY,
			Barcode.SYMBOLOGY_INTERLEAVED_2_OF_5_BARCODE, Barcode.SYMBOLOGY_USPS_POSTNET })
	void checkDigitToTextAddsToTheText(short type) throws IOException
	{
		// the bars are the same either way, so only the text can differ
		long[] dark = new long[2];
		for (int toText = 0; toText < 2; toText++)
		{
			Barcode barcode = barcode(type, "123456");
			barcode.setCheckDigit(true);
			barcode.setCheckDigitToText(toText == 1);
			dark[toText] = darkPixels(SymbolReader.png(barcode));
		}
		assertTrue(dark[1] > dark[0], dark[0] + " dark pixels either way");
	}

	@Test
	void textFontAndBorder() throws IOException
	{
		int[] size = new int[2];
		Barcode hidden = barcode(Barcode.SYMBOLOGY_CODE_39, "TEXT");
		hidden.setShowText(false);
		hidden.getActualSize(size);
		// 2.5 cm at 96 dpi, no room for text
		assertEquals(94, size[1]);
		Barcode shown = barcode(Barcode.SYMBOLOGY_CODE_39, "TEXT");
		shown.setTextFont(new Font("Arial", Font.PLAIN, 24));
		shown.getActualSize(size);
		// the text takes 5.2 times the font size less 4
		assertEquals(94 + (int) (5.2 * 20), size[1]);

		// same area, font and border: only the text differs
		hidden.setSize(size[0], size[1]);
		hidden.setTextFont(shown.getTextFont());
		for (Barcode barcode : new Barcode[] { hidden, shown })
			barcode.setBorderWidth(0.1);
		BufferedImage image = SymbolReader.png(shown);
		assertTrue(darkPixels(image) > darkPixels(SymbolReader.png(hidden)));
		assertTrue(SymbolReader.column(image, 0).matches("1+"), "left border");
		assertTrue(SymbolReader.modules(image, image.getHeight() - 1, 1).matches("1{" + size[0] + "}"), "bottom border");
		assertEquals("TEXT", SymbolReader.decode(image, BarcodeFormat.CODE_39));
	}

	@ParameterizedTest
	@ValueSource(strings = { "jpg", "bmp" })
	void jpegAndBmpExportsHoldTheSymbol(String format) throws IOException
	{
		BufferedImage image = SymbolReader.image(barcode(Barcode.SYMBOLOGY_CODE_128, "Export").exportImageStream(format));
		assertNotNull(image, format);
		assertEquals("Export", SymbolReader.decode(image, BarcodeFormat.CODE_128));
	}

	@Test
	void saveAsImageReportsAFailedWrite(@TempDir Path dir)
	{
		String missingFolder = dir.resolve("missing").resolve("code128.png").toString();
		assertThrows(UncheckedIOException.class,
				() -> barcode(Barcode.SYMBOLOGY_CODE_128, "Save").saveAsImage(missingFolder, "png"));
	}

	@Test
	void renderAndImageFactoryDrawTheSymbol() throws IOException
	{
		Barcode barcode = barcode(Barcode.SYMBOLOGY_CODE_128, "Render 128");
		int[] size = new int[2];
		barcode.getActualSize(size);
		BufferedImage rendered = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = rendered.createGraphics();
		barcode.render(graphics, 0, 0);
		graphics.dispose();
		assertEquals("Render 128", SymbolReader.decode(rendered, BarcodeFormat.CODE_128));

		Image image = ImageFactory.createBarcode(Barcode.SYMBOLOGY_EAN_8, "9638507", 0.07, 0, 96, 2.5, 12, true,
				false, false, 0, "", 0, 1.0, "png");
		BufferedImage created = new BufferedImage(image.getWidth(null), image.getHeight(null),
				BufferedImage.TYPE_INT_ARGB);
		graphics = created.createGraphics();
		graphics.drawImage(image, 0, 0, null);
		graphics.dispose();
		assertEquals("96385074", SymbolReader.decode(created, BarcodeFormat.EAN_8));
	}
}
