/*
 * Draws its text one line per font height inside the background's content bounds, using the font's
 * wrapText when wrapping is on and the raw text otherwise. getPreferredHeight measures the same
 * lines at the width minus the horizontal insets, so the height it asks for matches what
 * paintContent draws.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Text, wrapped to the width; align 2 centres it.
 */
public class Label extends Widget {
	private String text;
	private final int align;
	private boolean wrap = true;
	private int flags;
	/**
	 * Optional style whose colour and background setStyle lays over the theme's each time a theme
	 * is set.
	 */
	private Style style;

	public Label(final String text) {
		this(text, 0);
	}

	public Label(final String text, final int align) {
		this.text = text;
		this.align = align;
	}

	public final void setText(final String text) {
		this.text = text;
		repaint();
	}

	public final String getText() {
		return text;
	}

	/**
	 * A text style whose colour and background win over the theme's.
	 */
	public final void setTextStyle(final Style style) {
		this.style = style;
		// Re-applying the current theme runs setStyle below, which then lays this style over the
		// theme. A null style triggers no re-apply, so the colours set before stay until the next
		// setStyle.
		if (style != null) {
			setStyle(Theme.getCurrent());
		}
	}

	public void setStyle(final Theme theme) {
		super.setStyle(theme);
		if (style != null) {
			setForeground(style.getColor());
			setBackground(style.getBackground());
		}
	}

	public final void setWrap(final boolean wrap) {
		this.wrap = wrap;
	}

	public final void setFlags(final int flags) {
		this.flags = flags;
	}

	public final int getFlags() {
		return flags;
	}

	private String[] lines(final int width) {
		// Without wrapping, a null text counts as one empty line, so the preferred height is still
		// one line.
		return wrap ? getFont().wrapText(text, width, isRightToLeft(), null, false) : new String[] { text == null ? "" : text };
	}

	public int getPreferredHeight(final int width) {
		final Insets in = getBackground().getInsets();
		return lines(width - in.left - in.right).length * getFont().getHeight() + in.top + in.bottom;
	}

	protected void paintContent(final Graphics g) {
		final Rectangle r = getBackground().getContentBounds(getBounds());
		final String[] lines = lines(r.getWidth());
		final boolean rtl = isRightToLeft();
		for (int i = 0; i < lines.length; i++) {
			final int y = r.getY() + i * getFont().getHeight();
			// A single centred line is also centred vertically: with a content height of 40 and a
			// font height of 16 it sits 12 below the top. Several lines start at the top.
			if (align == 2) {
				getFont().drawString(g, lines[i], r.getX() + r.getWidth() / 2, y + (lines.length == 1 ? (r.getHeight() - getFont().getHeight()) / 2 : 0), rtl, 2);
			} else {
				// Right-to-left text is anchored at the right edge of the content area, other text
				// at the left edge.
				getFont().drawString(g, lines[i], rtl ? r.getX() + r.getWidth() : r.getX(), y, rtl);
			}
		}
	}
}
