/*
 * Builds InputPads from fixed tables. labels maps a layout name to four label arrays, chars splits
 * each string into one-character labels, and create makes one pad per known name, passing 4 and
 * the four arrays in order.
 */
package unnamed;

import java.util.Vector;

/**
 * Makes an on-screen keyboard for each layout name it knows, in the order of the names, with its
 * label sets: normal, shifted (A), alternate (12) and both.
 */
public final class KeyboardFactory {
	private static final String SYMBOLS = "!@#$%^&*()-_=+[]{};:\"'<>/\\|~`?";

	/**
	 * Answers null for any name other than "en" and "fa", and create skips those names.
	 */
	private static String[][] labels(final String name) {
		if ("en".equals(name)) {
			return new String[][] { chars("1234567890qwertyuiopasdfghjkl'zxcvbnm,.?"),
					chars("1234567890QWERTYUIOPASDFGHJKL\"ZXCVBNM;:!"), chars("1234567890" + SYMBOLS),
					chars("\u06f1\u06f2\u06f3\u06f4\u06f5\u06f6\u06f7\u06f8\u06f9\u06f0" + SYMBOLS) };
		}
		if ("fa".equals(name)) {
			final String digits = "\u06f1\u06f2\u06f3\u06f4\u06f5\u06f6\u06f7\u06f8\u06f9\u06f0";
			final String last = "\u0686\u0698\u0622\u0626\u0621\u0624\u060c.\u061f!";
			return new String[][] {
					chars("\u0636\u0635\u062b\u0642\u0641\u063a\u0639\u0647\u062e\u062d"
							+ "\u0634\u0633\u06cc\u0628\u0644\u0627\u062a\u0646\u0645\u06a9"
							+ "\u0638\u0637\u0632\u0631\u0630\u062f\u067e\u0648\u06af\u062c" + last),
					chars(digits + "\u0623\u0625\u0629\u064a\u0643\u06c0\u0640\u00ab\u00bb\u066c()[]{}:\u061b\"'" + last),
					chars(digits + SYMBOLS), chars("1234567890" + SYMBOLS) };
		}
		return null;
	}

	/**
	 * Each char becomes its own String, so "ab" gives {"a", "b"} and the array length equals the
	 * string length.
	 */
	private static String[] chars(final String s) {
		final String[] result = new String[s.length()];
		for (int i = 0; i < result.length; i++) {
			result[i] = s.substring(i, i + 1);
		}
		return result;
	}

	public static InputPad[] create(final BaseCanvas canvas, final String[] names) {
		final Vector v = new Vector();
		for (int i = 0; i < names.length; i++) {
			final String[][] labels = labels(names[i]);
			if (labels != null) {
				v.addElement(new InputPad(canvas, names[i], 4, labels[0], labels[1], labels[2], labels[3]));
			}
		}
		// Copying the Vector into an array of exactly its size means that unknown names, or an
		// empty names array, give a shorter or empty result, never null slots.
		final InputPad[] result = new InputPad[v.size()];
		v.copyInto(result);
		return result;
	}
}
