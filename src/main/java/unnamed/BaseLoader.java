package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A property store kept in memory.
 */
public class BaseLoader implements PropertyStore {
	private final Hashtable values = new Hashtable();

	public final boolean containsKey(final String key) {
		return values.containsKey(key);
	}

	/**
	 * A null value removes the key.
	 */
	public final void put(final String key, final String value) {
		if (value == null) {
			values.remove(key);
		} else {
			values.put(key, value);
		}
	}

	public final String get(final String key) {
		return (String) values.get(key);
	}

	public final Enumeration keys() {
		return values.keys();
	}
}
