package unnamed;

import java.util.Vector;

/**
 * Makes the multi-tap layouts named by the "layouts" setting; names it does not know are left out.
 */
public final class LayoutFactory {

	private static String[] keys(final String name) {
		if ("en".equals(name)) {
			return new String[] { " 0", ".,?!'-:@1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9" };
		}
		if ("fa".equals(name)) {
			return new String[] { " \u06f0", ".\u060c\u061f!:\u06f1", "\u0628\u067e\u062a\u062b\u06f2",
					"\u0627\u0622\u0621\u0624\u0626\u06f3", "\u0633\u0634\u0635\u0636\u06f4",
					"\u062f\u0630\u0631\u0632\u0698\u06f5", "\u062c\u0686\u062d\u062e\u06f6",
					"\u0646\u0648\u0647\u06cc\u06f7", "\u0641\u0642\u06a9\u06af\u0644\u0645\u06f8",
					"\u0637\u0638\u0639\u063a\u06f9" };
		}
		return null;
	}

	/**
	 * Every platform takes the same tables.
	 */
	public static KeyboardLayout[] create(final String platform, final String[] names) {
		final Vector v = new Vector();
		for (int i = 0; i < names.length; i++) {
			final String[] keys = keys(names[i]);
			if (keys != null) {
				v.addElement(new KeyboardLayout(names[i], keys));
			}
		}
		final KeyboardLayout[] result = new KeyboardLayout[v.size()];
		v.copyInto(result);
		return result;
	}
}
