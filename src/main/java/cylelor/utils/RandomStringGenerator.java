/*
 * Produces strings of a fixed length whose characters are drawn independently and uniformly from
 * the given symbols with SecureRandom.
 */
package cylelor.utils;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Generates random strings of a fixed length from a set of symbols.
 */
public class RandomStringGenerator {

	private static final String ALPHANUM = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	private final Random random = new SecureRandom();

	private final char[] symbols;

	private final char[] buf;

	public RandomStringGenerator(int length, String symbols) {
		this.symbols = symbols.toCharArray();
		this.buf = new char[length];
	}

	public static RandomStringGenerator getAlhpanumRandomStringGenerator(int length) {
		return new RandomStringGenerator(length, ALPHANUM);
	}

	/**
	 * Refills the shared buffer on each call; new String copies it, so earlier results stay
	 * unchanged. Example: length 4 over ALPHANUM picks four indexes in 0..61.
	 */
	public String nextString() {
		for (int i = 0; i < buf.length; i++) {
			buf[i] = symbols[random.nextInt(symbols.length)];
		}
		return new String(buf);
	}
}
