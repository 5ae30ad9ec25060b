package unnamed;

/**
 * Each digit key types its digit; as a filter it takes digits only (Persian ones too), from any
 * keyboard.
 */
public final class NumericLayout extends KeyboardLayout implements CharFilter {

	public NumericLayout() {
		super("123", null);
	}

	public String getChars(final int keyCode) {
		return accept(keyCode) ? String.valueOf((char) keyCode) : null;
	}

	public boolean accept(final int ch) {
		return ch >= '0' && ch <= '9' || ch >= '\u06f0' && ch <= '\u06f9';
	}
}
