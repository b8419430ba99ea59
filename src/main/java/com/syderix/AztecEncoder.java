package com.syderix;

/**
 * Aztec symbol encoder.
 */
class AztecEncoder extends BarcodeEncoderBase {

	public void setFormat(int format) {
	}

	public int encode(BarcodeSet out, byte[] data, int length) {
		return 1;
	}
}
