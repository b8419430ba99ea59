package com.syderix;

/**
 * Code 39 and the linear symbologies built on it.
 */
class LinearEncoderBase extends BarcodeEncoderBase {

	public int encodeCode39(BarcodeSet out, byte[] data) {
		return 0;
	}

	public int encodeLogmars(BarcodeSet out, byte[] data) {
		return 0;
	}

	public int encodePzn(BarcodeSet out, byte[] data) {
		return 0;
	}

	public int encodeChannelCode(BarcodeSet out, byte[] data) {
		return 0;
	}
}
