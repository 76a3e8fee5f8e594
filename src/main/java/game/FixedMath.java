package game;

/**
 * Contains methods designed to perform basic operations with fixed-point
 * values.
 */

public final class FixedMath {

	/**
	 * Static method which converts a integer value to fixed-point
	 * 
	 * @param n the integer value to convert
	 * 
	 * @return the result
	 */
	final static int toFixed(int n) {
		// Values carry 8 fractional bits, so 256 is 1.0 and 3 becomes 768.
		return n << 8;
	}
	
	/**
	 * Static method which multiplies two fixed-point values
	 * 
	 * @param a the first multiplicand
	 * @param b the second multiplicand
	 * 
	 * @return the result
	 */
	final static int mulFixed(int a, int b) {
		// The product has 16 fractional bits and the shift drops 8: 512 * 384 >> 8 = 768, that is
		// 2.0 * 1.5 = 3.0. A product beyond the int range overflows.
		return (a * b) >> 8;
	}
}
