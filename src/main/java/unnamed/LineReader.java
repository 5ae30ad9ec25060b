package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads UTF-8 text line by line; a line ends at '\n' and a trailing '\r' is dropped.
 */
public final class LineReader {
	private final Utf8Reader reader;

	public LineReader(final InputStream in) throws IOException {
		reader = new Utf8Reader(in);
	}

	/**
	 * Returns null at the end of the stream.
	 */
	public final String readLine() throws IOException {
		final StringBuffer sb = new StringBuffer();
		int c;
		while ((c = reader.read()) >= 0 && c != '\n') {
			sb.append((char) c);
		}
		if (c < 0 && sb.length() == 0) {
			return null;
		}
		if (sb.length() > 0 && sb.charAt(sb.length() - 1) == '\r') {
			sb.setLength(sb.length() - 1);
		}
		return sb.toString();
	}

	public final void close() throws IOException {
		reader.close();
	}
}
