package com.syderix;

import java.util.Arrays;

import com.google.zxing.aztec.encoder.Encoder;
import com.google.zxing.common.BitMatrix;

/**
 * Aztec symbol encoder. ZXing computes the symbol, and encode lays its modules into a BarcodeSet.
 */
class AztecEncoder extends BarcodeEncoderBase {

	/** ZXing's layer count: 0 automatic, negative for compact symbols. */
	private int layers = Encoder.DEFAULT_AZTEC_LAYERS;

	/**
	 * Takes an Aztec.FORMAT_ value; others are ignored.
	 */
	public void setFormat(int format) {
		if (format < Aztec.FORMAT_AUTO || format > Aztec.FORMAT_151X151)
			return;
		// Formats 1 to 7 alternate compact and full symbols of 1 to 4 layers (15X15_COMPACT is
		// compact 1, 19X19 full 1); formats 8 to 36 are the full symbols of 4 to 32 layers.
		if (format <= Aztec.FORMAT_27X27_COMPACT)
			layers = format % 2 == 1 ? -(format + 1) / 2 : format / 2;
		else
			layers = format - 4;
	}

	/**
	 * Returns 0 once rows, columns and the module grid hold the symbol of the first length bytes,
	 * or 1 when they do not fit the format.
	 */
	public int encode(BarcodeSet out, byte[] data, int length) {
		BitMatrix matrix;
		try {
			matrix = Encoder.encode(Arrays.copyOf(data, length), Encoder.DEFAULT_EC_PERCENT, layers)
					.getMatrix();
		} catch (IllegalArgumentException e) {
			return 1;
		}
		out.rows = matrix.getHeight();
		out.columns = matrix.getWidth();
		for (int row = 0; row < out.rows; row++)
			for (int col = 0; col < out.columns; col++)
				if (matrix.get(col, row))
					set_module(out, row, col);
		return 0;
	}
}
