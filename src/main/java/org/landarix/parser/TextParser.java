package org.landarix.parser;

import java.io.InputStream;

import org.landarix.ActionDispatcher;
import org.landarix.Config;
import org.landarix.Screen;

import unnamed.Button;
import unnamed.LineReader;
import unnamed.Widget;
import unnamed.XmlReader;

/**
 * A text resource (UTF-8) as a page: each line that is not empty is a paragraph; a back command
 * closes the page. A missing resource gives no page.
 */
public class TextParser extends WidgetParser {

	public final Widget parse(final InputStream stream, final Object[] params) {
		if (stream == null) {
			return null;
		}
		final Screen screen = new Screen();
		try {
			final LineReader reader = new LineReader(stream);
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.length() > 0 && accept(line, params)) {
					screen.addParagraph(line, null);
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		final Button back = screen.addCommand(Config.getInstance().getText("back"), "back");
		back.setData("command:back");
		back.setListener(new ActionDispatcher());
		return screen;
	}

	/**
	 * Whether the line joins the page.
	 */
	protected boolean accept(final String line, final Object[] params) {
		return true;
	}

	/**
	 * Text is not XML: parse reads it line by line and never comes here.
	 */
	public final Widget parseDocument(final XmlReader reader, final Object[] params) {
		return null;
	}
}
