package unnamed;

/**
 * A multi-tap keypad layout: the characters each digit key cycles through.
 */
public class KeyboardLayout {
	private final String name;
	private final String[] keys;

	/**
	 * @param keys the characters of the keys 0 to 9, in that order
	 */
	KeyboardLayout(final String name, final String[] keys) {
		this.name = name;
		this.keys = keys;
	}

	public final String getName() {
		return name;
	}

	/**
	 * The characters the key cycles through, or null when it types none.
	 */
	public String getChars(final int keyCode) {
		return keyCode >= '0' && keyCode <= '9' ? keys[keyCode - '0'] : null;
	}
}
