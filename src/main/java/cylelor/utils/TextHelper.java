/*
 * Static helpers for null or empty text; the private constructor prevents instances.
 */
package cylelor.utils;

/**
 * Null-safe string checks.
 */
public final class TextHelper {

	private TextHelper() {
	}

	public static boolean isNullOrEmpty(String text) {
		// Only null and length zero count, so " " is not empty.
		return text == null || text.isEmpty();
	}

	public static boolean isNotNullOrEmpty(String text) {
		return !isNullOrEmpty(text);
	}

	/**
	 * @return the text, or "" for null
	 */
	public static String checkNullEmptyString(String text) {
		// An empty input stays ""; only null is replaced.
		return checkNullReplacementString(text, "");
	}

	/**
	 * @return the text, or the replacement for null
	 */
	public static String checkNullReplacementString(String text, String replacement) {
		return text != null ? text : replacement;
	}
}
