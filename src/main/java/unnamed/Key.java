/*
 * Reacts only to action types 4 and 6. For each handler in the order they were added, a character
 * key calls handleKey once per character, passing 1 for type 4 and 2 for type 6. A function key,
 * or one whose chars are null, calls onKeyPress only on type 6. The pressed flag set by type 4
 * makes paintContent fill the key instead of outlining it.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A key of the on-screen keyboard. A character key sends its characters to its handlers when
 * pressed and released; a function key sends them a message on release.
 */
public final class Key extends Widget {
	private String label;
	private char[] chars;
	private final boolean function;
	private final Vector handlers = new Vector();
	private boolean pressed;

	public Key(final String label, final char[] chars, final boolean function) {
		this.label = label;
		this.chars = chars;
		this.function = function;
	}

	public final void addListener(final KeyHandler handler) {
		handlers.addElement(handler);
	}

	public final String getLabel() {
		return label;
	}

	public final void setLabel(final String label) {
		this.label = label;
		repaint();
	}

	public final void setChars(final char[] chars) {
		this.chars = chars;
	}

	public void onAction(final int type, final int x, final int y, final int count) {
		if (type != 4 && type != 6) {
			return;
		}
		pressed = type == 4;
		for (int i = 0; i < handlers.size(); i++) {
			final KeyHandler handler = (KeyHandler) handlers.elementAt(i);
			// A key with no characters is treated like a function key, so after setChars(null) it
			// sends a Message that carries itself and no data.
			if (function || chars == null) {
				if (type == 6) {
					handler.onKeyPress(new Message(this, null));
				}
			} else {
				for (int j = 0; j < chars.length; j++) {
					handler.handleKey(this, type == 4 ? 1 : 2, chars[j]);
				}
			}
		}
		repaint();
	}

	protected void paintContent(final Graphics g) {
		final int w = getWidth() - 1;
		final int h = getHeight() - 1;
		// Width and height less one keep the fill and the outline inside the widget, and after the
		// fill the label is drawn in white over it.
		if (pressed) {
			g.fillRect(0, 0, w, h);
			g.setColor(0xFFFFFF);
		} else {
			g.drawRect(0, 0, w, h);
		}
		getFont().drawString(g, label, getWidth() / 2, getHeight() / 2, false, 3);
	}
}
