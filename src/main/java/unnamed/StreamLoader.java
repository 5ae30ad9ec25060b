package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class StreamLoader extends BaseLoader {

	/**
	 * Entries are fed back to this loader. An IOException is printed, not rethrown.
	 */
	public final void load(final InputStream in) {
		final EntryHandler ionChartInputHandler = new EntryHandler(this);
		final IntParser parser;
		try {
			parser = new IntParser(ionChartInputHandler);
			parser.parse(new StreamInput(in));
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}
}
