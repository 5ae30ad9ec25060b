/*
 * Turns an XML reader into handler calls, in document order. A kXML pull parser yields the events;
 * for each start tag the attributes are gathered into a Hashtable keyed by name, then startElement
 * is called, while text and end tags go straight to handleText and endElement. Pull-parser errors
 * are rethrown as IOException.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.util.Hashtable;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads XML and hands each start tag, text and end tag to its handler.
 */
public final class XmlParser {
	private final ElementHandler handler;

	public XmlParser(final ElementHandler handler) {
		this.handler = handler;
	}

	public final void parse(final Reader reader) throws IOException {
		final KXmlParser parser = new KXmlParser();
		try {
			parser.setInput(reader);
			int event;
			// Stops at END_DOCUMENT; any event kind not tested below is passed over.
			while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					// A fresh table per tag, so a handler may keep the one it was given.
					final Hashtable attributes = new Hashtable();
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
					}
					handler.startElement(parser.getName(), attributes);
				} else if (event == XmlPullParser.TEXT) {
					handler.handleText(parser.getText());
				} else if (event == XmlPullParser.END_TAG) {
					handler.endElement(parser.getName());
				}
			}
		} catch (final org.xmlpull.v1.XmlPullParserException e) {
			throw new IOException(e.getMessage());
		}
	}
}
