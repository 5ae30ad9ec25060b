/*
 * XML handler that stores each entry element's text under its key attribute; an absent or "true"
 * reset attribute overwrites an existing key, otherwise only missing keys are filled.
 */
package unnamed;

import java.util.Hashtable;

final class EntryHandler implements ElementHandler {
	private final PropertyStore store;
	private String key;
	private String currentTag;

	private boolean reset;

	EntryHandler(PropertyStore store) {
		this.store = store;
	}

	public final void startElement(String tagName, Hashtable attributes) {
		currentTag = tagName;
		if ("entry".equals(tagName)) {
			key = (String) attributes.get("key");

			reset = attributes.get("reset") == null || "true".equals(attributes.get("reset"));
		}
	}

	public final void handleText(String text) {
		if (currentTag != null && key != null) {
			if (reset || !store.containsKey(key)) {
				store.put(key, text);
			}

			// Clearing the key stores only the first text chunk after each entry start tag.
			key = null;
		}
	}

	public final void endElement(String tagName) {
		currentTag = null;
	}
}
