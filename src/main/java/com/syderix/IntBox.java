package com.syderix;

/**
 * Mutable holder. value is public, so any code holding the box can read or change it.
 */
class IntBox {

	/**
	 * value to box
	 */
	public int value;

	/**
	 * constructor
	 * 
	 * @param value
	 *            value to box
	 */
	public IntBox(int value) {
		this.value = value;
	}
}
