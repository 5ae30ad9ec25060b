package org.landarix.parser;

import java.io.InputStream;

import org.landarix.Resource;

import unnamed.Utf8Reader;
import unnamed.Widget;
import unnamed.XmlReader;

/**
 * Makes a page from a resource: load opens it by name, parse reads it as XML into parseDocument.
 */
public abstract class WidgetParser {

	/**
	 * A resource that cannot be opened is parsed as a null stream.
	 */
	public Widget load(final String name, final Object[] params, final boolean mutable) {
		InputStream in = null;
		try {
			if (name != null) {
				in = new Resource(name).openStream();
			}
		} catch (final Exception e) {
			System.out.println("Resource not found: " + name);
		}
		try {
			return parse(in, params);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (final Exception ignore) {
			}
		}
	}

	public Widget parse(final InputStream stream, final Object[] params) {
		try {
			return parseDocument(stream == null ? null : new XmlReader(new Utf8Reader(stream)), params);
		} catch (final java.io.IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public abstract Widget parseDocument(XmlReader reader, Object[] params);
}
