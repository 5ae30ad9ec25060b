/*
 * Reads an XML document into parallel title and content lists, one entry per step element, and
 * hands them to a StepperScreen that it refreshes before returning.
 */
package org.landarix.parser;

import java.io.IOException;
import java.util.Vector;

import unnamed.StepState;
import unnamed.Widget;
import unnamed.XmlReader;

/**
 * Steps shown one at a time by a StepperScreen: each <step title="TITLE">CONTENT</step> of the
 * document is a step.
 */
public final class DefaultParser extends WidgetParser {

	public final Widget parseDocument(final XmlReader reader, final Object[] params) {
		final Vector titles = new Vector();
		final Vector contents = new Vector();
		try {
			int event;
			while ((event = reader.next()) != 1) {
				if (event == 2 && "step".equals(reader.getName())) {
					// A step with no title attribute gets an empty title; if there are several,
					// the last one wins.
					String title = "";
					for (int i = 0; i < reader.getAttributeCount(); i++) {
						if ("title".equals(reader.getAttributeName(i))) {
							title = reader.getAttributeValue(i);
						}
					}
					titles.addElement(title);
					contents.addElement(reader.readText());
				}
			}
		} catch (final IOException e) {
			// A read error ends the loop but keeps the steps read so far, since both lists always
			// grow together.
			e.printStackTrace();
		}
		final String[] t = new String[titles.size()];
		final String[] c = new String[contents.size()];
		titles.copyInto(t);
		contents.copyInto(c);
		final StepperScreen screen = new StepperScreen(this, new StepState(t, c));
		screen.refresh();
		return screen;
	}
}
