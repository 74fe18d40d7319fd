/*
 * Holds one implementation, created once when the class loads; the static describe and transform
 * calls forward to its buildLabel and doTransform.
 */
package unnamed;

import app.core.HmacSha1Calculator;

public abstract class CryptoHelper {
	private static CryptoHelper calculator;
	
	static {
		calculator = new HmacSha1Calculator();
	}
	
	public static String describe() {
		return calculator.buildLabel();
	}
	
	public static byte[] transform(byte[] data, byte[] seed) {
		return calculator.doTransform(data, seed);
	}
	
	protected abstract String buildLabel();

	protected abstract byte[] doTransform(byte[] data, byte[] seed);
}
