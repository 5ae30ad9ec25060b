/*
 * Reads the whole file at construction: readHeader takes the header, then each "== " line closes
 * the previous entry and starts the next. A closed entry's content is stored as UTF-8 bytes under
 * its path and also fed to the verifier; openInput later serves the stored bytes from memory.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * One UTF-8 file: key=value lines up to a blank line, then entries, each a "== path|title" line
 * followed by its content lines (each kept with a closing '\n').
 */
public final class SimpleArchive extends Archive {
	private final Hashtable contents = new Hashtable();

	public SimpleArchive(final String url, final ArchiveVerifier verifier) throws IOException {
		super(url);
		final InputStream in = new ResourcePath(url).openStream();
		try {
			final LineReader reader = new LineReader(in);
			readHeader(reader);
			String path = null;
			StringBuffer content = null;
			String line;
			do {
				line = reader.readLine();
				// The null line at the end of the stream also stores the last entry, since no
				// later "== " line closes it.
				if (line == null || line.startsWith("== ")) {
					if (path != null) {
						final byte[] data = content.toString().getBytes("UTF-8");
						contents.put(path, data);
						if (verifier != null) {
							verifier.update(data);
						}
					}
					if (line != null) {
						final int index = line.indexOf('|');
						// The path is the text between "== " and the first '|', and the rest of
						// the line becomes the entry's title.
						path = line.substring(3, index);
						addEntry(path, line.substring(index + 1));
						content = new StringBuffer();
					}
				} else if (content != null) {
					content.append(line).append('\n');
				}
			} while (line != null);
		} finally {
			in.close();
		}
		// The verifier has seen every entry's bytes in file order and is checked against the
		// header's "hashcode" property only after the stream is closed.
		if (verifier != null) {
			verifier.verify(getProperty("hashcode"));
		}
	}

	public final InputStream openInput(final String key) throws IOException {
		final byte[] data = (byte[]) contents.get(key);
		if (data == null) {
			throw new IOException("Not in archive: " + key);
		}
		return new ByteArrayInputStream(data);
	}
}
