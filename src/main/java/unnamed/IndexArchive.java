/*
 * Builds an archive from an index file: the header is read first, then each nonblank line
 * registers an entry by path and title and keeps its file, resolved against the index. With a
 * verifier, each listed file's bytes are fed to it in listing order, and the hashcode property is
 * checked only after the index stream is closed.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * A UTF-8 index file: key=value lines up to a blank line, then "path|title|file" lines; each file
 * is named relative to the index and read when asked for.
 */
public final class IndexArchive extends Archive {
	private final Hashtable files = new Hashtable();

	public IndexArchive(final String url, final ArchiveVerifier verifier) throws IOException {
		super(url);
		final ResourcePath index = new ResourcePath(url);
		final InputStream in = index.openStream();
		try {
			final LineReader reader = new LineReader(in);
			readHeader(reader);
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.length() > 0) {
					// A nonblank line with fewer than three parts fails here with an index error.
					final String[] parts = IntParser.split(line, "|");
					final ResourcePath file = new ResourcePath(index, parts[2]);
					addEntry(parts[0], parts[1]);
					files.put(parts[0], file);
					if (verifier != null) {
						verifier.update(read(file));
					}
				}
			}
		} finally {
			in.close();
		}
		if (verifier != null) {
			verifier.verify(getProperty("hashcode"));
		}
	}

	/**
	 * Files are opened anew on each call; unknown keys raise IOException.
	 */
	public final InputStream openInput(final String key) throws IOException {
		final ResourcePath file = (ResourcePath) files.get(key);
		if (file == null) {
			throw new IOException("Not in archive: " + key);
		}
		return file.openStream();
	}

	/**
	 * Reads a whole file into memory in 512-byte chunks, closing it even on failure.
	 */
	private static byte[] read(final ResourcePath file) throws IOException {
		final InputStream in = file.openStream();
		try {
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			final byte[] buffer = new byte[512];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
