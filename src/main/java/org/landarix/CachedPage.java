package org.landarix;

import java.io.InputStream;

import org.landarix.parser.HtmlParser;

import unnamed.Widget;

/**
 * A start page kept in RMS (rms://cachedpage:1, HTML), shown while the archive added is not the
 * one the page was kept for.
 */
final class CachedPage {
	private static final String URL = "rms://cachedpage:1";

	/**
	 * Whether nothing is kept for the start action, or the copy was kept for the archive with this
	 * hashcode.
	 */
	static boolean check(final int hashcode, final String keptFor, final String start) {
		return start == null || String.valueOf(hashcode).equals(keptFor);
	}

	/**
	 * The page read from the stream, or from the kept copy when there is no stream; null when there
	 * is none.
	 */
	final Widget load(final InputStream in, final String[] params) {
		InputStream stream = in;
		try {
			if (stream == null) {
				stream = new Resource(URL).openStream();
			}
			return new HtmlParser().parse(stream, params);
		} catch (final Exception e) {
			return null;
		} finally {
			try {
				if (stream != null && stream != in) {
					stream.close();
				}
			} catch (final Exception ignore) {
			}
		}
	}
}
