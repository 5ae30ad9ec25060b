package unnamed;

import java.io.IOException;
import java.io.Reader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A pull reader of (relaxed) XML with XmlPull's event numbers: 1 end of document, 2 start tag,
 * 3 end tag, 4 text. The last start tag's attributes stay readable after readText.
 */
public final class XmlReader {
	private final KXmlParser parser = new KXmlParser();
	private String name;
	private String[] attributes = new String[0];

	public XmlReader(final Reader reader) throws IOException {
		try {
			parser.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true);
			parser.setInput(reader);
		} catch (final XmlPullParserException e) {
			throw new IOException(e.getMessage());
		}
	}

	public final int next() throws IOException {
		try {
			final int event = parser.next();
			name = parser.getName();
			if (event == XmlPullParser.START_TAG) {
				attributes = new String[parser.getAttributeCount() * 2];
				for (int i = 0; i < parser.getAttributeCount(); i++) {
					attributes[i * 2] = parser.getAttributeName(i);
					attributes[i * 2 + 1] = parser.getAttributeValue(i);
				}
			}
			return event;
		} catch (final XmlPullParserException e) {
			throw new IOException(e.getMessage());
		}
	}

	public final String getName() {
		return name;
	}

	public final int getAttributeCount() {
		return attributes.length / 2;
	}

	public final String getAttributeName(final int index) {
		return attributes[index * 2];
	}

	public final String getAttributeValue(final int index) {
		return attributes[index * 2 + 1];
	}

	/**
	 * Reads the text of the current element up to its end tag, passing over inner tags.
	 */
	public final String readText() throws IOException {
		final StringBuffer sb = new StringBuffer();
		try {
			int depth = 1;
			while (depth > 0) {
				final int event = parser.next();
				if (event == XmlPullParser.START_TAG) {
					depth++;
				} else if (event == XmlPullParser.END_TAG) {
					depth--;
				} else if (event == XmlPullParser.TEXT) {
					sb.append(parser.getText());
				} else if (event == XmlPullParser.END_DOCUMENT) {
					break;
				}
			}
		} catch (final XmlPullParserException e) {
			throw new IOException(e.getMessage());
		}
		return sb.toString().trim();
	}
}
