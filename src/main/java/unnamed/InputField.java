package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A text field typed on the keypad with multi-tap layouts, or on the on-screen keyboard. A keypad
 * key types the first character of its layout's cycle; pressing it again within PAUSE ms replaces
 * that character with the next. A pause or another key commits it. The clear key deletes the last
 * character, '#' moves to the next added layout. With no layout a key types its own character.
 */
public class InputField extends Widget {
	static final int PAUSE = 1000;
	static final int CLEAR = -8;

	private final StringBuffer text = new StringBuffer();
	private final Vector layouts = new Vector();
	private int layout;
	private CharFilter filter;
	private int pendingKey = -1;
	private int pendingIndex;
	private long lastTap;

	public InputField() {
		this(null);
	}

	public InputField(final String text) {
		setText(text);
		setFocusable(true);
	}

	public final String getText() {
		return text.toString();
	}

	public final void setText(final String text) {
		this.text.setLength(0);
		this.text.append(text == null ? "" : text);
		pendingKey = -1;
		invalidate();
	}

	public final void addLayout(final KeyboardLayout layout) {
		layouts.addElement(layout);
	}

	public final void selectLayout(final int index) {
		layout = index;
	}

	public final void setFilter(final CharFilter filter) {
		this.filter = filter;
	}

	private String charsOf(final int keyCode) {
		if (layouts.size() == 0) {
			return keyCode > 0 ? String.valueOf((char) keyCode) : null;
		}
		return ((KeyboardLayout) layouts.elementAt(layout)).getChars(keyCode);
	}

	/**
	 * The index of the first character the filter, and a layout that is a filter, accept, from
	 * start on and around; -1 if none.
	 */
	private int next(final String chars, final int start) {
		final Object current = layouts.size() == 0 ? null : layouts.elementAt(layout);
		for (int i = 0; i < chars.length(); i++) {
			final int index = (start + i) % chars.length();
			final char c = chars.charAt(index);
			if ((filter == null || filter.accept(c)) && (!(current instanceof CharFilter) || ((CharFilter) current).accept(c))) {
				return index;
			}
		}
		return -1;
	}

	private void commit() {
		pendingKey = -1;
		setAnimated(false);
		repaint();
	}

	public synchronized void handleKey(final int type, final int keyCode, final int gameAction, final boolean repeat) {
		if (type != 1) {
			return;
		}
		final long now = System.currentTimeMillis();
		final String chars = getCanvas().isDirect() ? (keyCode > 0 ? String.valueOf((char) keyCode) : null) : charsOf(keyCode);
		if (keyCode == CLEAR) {
			commit();
			if (text.length() > 0) {
				text.setLength(text.length() - 1);
			}
		} else if (keyCode == '#' && layouts.size() > 0 && !getCanvas().isDirect()) {
			commit();
			layout = (layout + 1) % layouts.size();
		} else if (chars == null) {
			commit();
			return;
		} else {
			int start = 0;
			if (keyCode == pendingKey && now - lastTap < PAUSE) {
				text.setLength(text.length() - 1);
				start = pendingIndex + 1;
			}
			commit();
			final int index = next(chars, start);
			if (index >= 0) {
				text.append(chars.charAt(index));
				// A key with one character to give types it at once.
				if (next(chars, index + 1) != index) {
					pendingKey = keyCode;
					pendingIndex = index;
					lastTap = now;
					setAnimated(true);
				}
			}
		}
		invalidate();
	}

	/**
	 * Called every 100 ms while a character waits: commits it after the pause.
	 */
	public synchronized void run() {
		if (pendingKey == -1 || System.currentTimeMillis() - lastTap >= PAUSE) {
			commit();
		}
	}

	public void onAction(final int type, final int x, final int y, final int count) {
		if (type == 4) {
			for (Widget w = this; w.getParent() != null; w = w.getParent()) {
				w.requestFocus();
			}
		}
	}

	private String[] lines(final int width) {
		return getFont().wrapText(text.toString(), width, isRightToLeft(), null, true);
	}

	public int getPreferredHeight(final int width) {
		final Insets in = getBackground().getInsets();
		return lines(width - in.left - in.right - 4).length * getFont().getHeight() + in.top + in.bottom + 4;
	}

	protected void paintContent(final Graphics g) {
		final Rectangle r = getBackground().getContentBounds(getBounds());
		g.drawRect(r.getX(), r.getY(), r.getWidth() - 1, r.getHeight() - 1);
		if (isFocused()) {
			g.drawRect(r.getX() + 1, r.getY() + 1, r.getWidth() - 3, r.getHeight() - 3);
		}
		final String[] lines = lines(r.getWidth() - 4);
		final boolean rtl = isRightToLeft();
		final int x = rtl ? r.getX() + r.getWidth() - 2 : r.getX() + 2;
		final int h = getFont().getHeight();
		for (int i = 0; i < lines.length; i++) {
			getFont().drawString(g, lines[i], x, r.getY() + 2 + i * h, rtl);
		}
		// The waiting character is underlined.
		final String last = lines[lines.length - 1];
		if (pendingKey != -1 && last.length() > 0) {
			final int all = getFont().stringWidth(last);
			final int before = getFont().stringWidth(last.substring(0, last.length() - 1));
			final int y = r.getY() + 1 + lines.length * h;
			g.drawLine(rtl ? x - all : x + before, y, rtl ? x - before : x + all, y);
		}
	}
}
