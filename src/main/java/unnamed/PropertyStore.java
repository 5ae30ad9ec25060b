package unnamed;

/**
 * Keys and their string values.
 */
public interface PropertyStore {
	boolean containsKey(String key);

	void put(String key, String value);
}
