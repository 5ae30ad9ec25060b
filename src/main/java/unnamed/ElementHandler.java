package unnamed;

import java.util.Hashtable;

/**
 * Receives what XmlParser reads: start tags with their attributes, text and end tags.
 */
public interface ElementHandler {
	void startElement(String tagName, Hashtable attributes);

	void handleText(String text);

	void endElement(String tagName);
}
