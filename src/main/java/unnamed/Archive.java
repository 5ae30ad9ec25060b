package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * A read-only store of titled pages loaded from a URL; its header holds key=value properties.
 */
public abstract class Archive implements ResourceStore {
	private final String url;
	private final Hashtable properties = new Hashtable();
	private final Hashtable titles = new Hashtable();

	protected Archive(final String url) {
		this.url = url;
	}

	public final String getUrl() {
		return url;
	}

	public final String getProperty(final String key) {
		return (String) properties.get(key);
	}

	/**
	 * Returns the title of the page held under the given path, or null.
	 */
	public final String getTitle(final String uri) {
		return (String) titles.get(uri);
	}

	public final boolean exists(final String key) {
		return titles.containsKey(key);
	}

	public final OutputStream openOutput(final String key) throws IOException {
		throw new IOException("Read-only archive: " + url);
	}

	/**
	 * Reads key=value lines up to a blank line or the end of the stream.
	 */
	protected final void readHeader(final LineReader reader) throws IOException {
		String line;
		while ((line = reader.readLine()) != null && line.length() > 0) {
			final int index = line.indexOf('=');
			properties.put(line.substring(0, index), line.substring(index + 1));
		}
	}

	protected final void addEntry(final String path, final String title) {
		titles.put(path, title);
	}
}
