/*
 * A table of named theme values with one shared current theme. Values of any kind go in through
 * put under a name, and each getter answers null when the name is missing or holds another kind,
 * so callers test for null rather than catch a cast error. A new theme can start as a copy of
 * another, and setCurrent swaps which theme getCurrent answers.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Named colours and numbers (Integer), backgrounds (Backdrop), text styles (Style) and the icon
 * set (IconSet) that widgets take.
 */
public final class Theme {
	/**
	 * Shared by every caller of getCurrent; setCurrent replaces it but leaves the old object's
	 * values as they were.
	 */
	private static Theme current = new Theme();
	private final Hashtable values = new Hashtable();

	public Theme() {
	}

	/**
	 * A theme that starts with base's values.
	 */
	public Theme(final Theme base) {
		// Copies the base's entries one by one, so later puts on either theme leave the other
		// unchanged.
		for (final Enumeration e = base.values.keys(); e.hasMoreElements();) {
			final Object name = e.nextElement();
			values.put(name, base.values.get(name));
		}
	}

	public static Theme getCurrent() {
		return current;
	}

	public static void setCurrent(final Theme theme) {
		current = theme;
	}

	public final void put(final String name, final Object value) {
		values.put(name, value);
	}

	public final Integer getColor(final String name) {
		final Object v = values.get(name);
		return v instanceof Integer ? (Integer) v : null;
	}

	public final Backdrop getBackground(final String name) {
		// A null name answers null here, since Hashtable.get(null) would throw.
		final Object v = name == null ? null : values.get(name);
		return v instanceof Backdrop ? (Backdrop) v : null;
	}

	public final Style getStyle(final String name) {
		final Object v = name == null ? null : values.get(name);
		return v instanceof Style ? (Style) v : null;
	}

	public final IconSet getIcons() {
		// StyleHandler stores the icon set under this fixed key.
		final Object v = values.get("ICONS");
		return v instanceof IconSet ? (IconSet) v : null;
	}
}
