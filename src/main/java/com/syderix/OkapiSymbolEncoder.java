package com.syderix;

/**
 * Encoders that hand the encoding to the Okapi Barcode library and copy its symbol into a
 * BarcodeSet.
 */
class OkapiSymbolEncoder extends BarcodeEncoderBase {

	public int encodeUkPlessey(BarcodeSet out, byte[] data) { return 0; }
	public int encodeTelepenAlpha(BarcodeSet out, byte[] data) { return 0; }
	public int encodeTelepenNumeric(BarcodeSet out, byte[] data) { return 0; }
	public int encodeMicroPdf417(BarcodeSet out, byte[] data) { return 0; }
	public int encodeMicroQr(BarcodeSet out, byte[] data, int length) { return 0; }
	public int encodeCode16k(BarcodeSet out, byte[] data) { return 0; }
	public int encodeCode49(BarcodeSet out, byte[] data) { return 0; }
	public int encodeCodablockF(BarcodeSet out, byte[] data) { return 0; }
	public int encodeCodeOne(BarcodeSet out, byte[] data, int length) { return 0; }
	public int encodeDataBar(BarcodeSet out, byte[] data) { return 0; }
	public int encodeDataBarLimited(BarcodeSet out, byte[] data) { return 0; }
	public int encodeDataBarExpanded(BarcodeSet out, char[] data) { return 0; }
	public int encodeComposite(BarcodeSet out, byte[] data) { return 0; }
	public int encodeAustraliaPost(BarcodeSet out, byte[] data) { return 0; }
	public int encodeOneCode(BarcodeSet out, byte[] data) { return 0; }
}
