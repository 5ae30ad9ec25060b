package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads a stream as UTF-8 text.
 */
public final class Utf8Reader extends InputStreamReader {

	public Utf8Reader(final InputStream in) throws IOException {
		super(in, "UTF-8");
	}
}
