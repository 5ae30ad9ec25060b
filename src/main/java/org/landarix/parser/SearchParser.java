package org.landarix.parser;

import org.landarix.Midlet;

/**
 * The lines of a text resource that hold the searched word (the first parameter), as a page.
 */
public final class SearchParser extends TextParser {

	protected final boolean accept(final String line, final Object[] params) {
		return line.indexOf(Midlet.instance.processArg(params[0])) >= 0;
	}
}
