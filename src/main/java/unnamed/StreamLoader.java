/*
 * Parses the stream as XML via Utf8Reader, feeding events to an EntryHandler bound to this loader;
 * IOException is only printed.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class StreamLoader extends BaseLoader {

	public final void load(final InputStream in) {
		final EntryHandler handler = new EntryHandler(this);
		final XmlParser parser;
		try {
			parser = new XmlParser(handler);
			parser.parse(new Utf8Reader(in));
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}
}
