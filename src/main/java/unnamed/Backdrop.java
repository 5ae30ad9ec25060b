package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Paints behind a widget, keeping its insets clear for the content.
 */
public abstract class Backdrop {
	/** Paints nothing and has no insets. */
	public static final Backdrop EMPTY = new RoundedBackground(0, 0, 0, 0);

	private final Insets insets;
	private int fillColor;

	protected Backdrop(final Insets insets) {
		this.insets = insets;
	}

	public abstract void paint(Graphics g, int x, int y, int width, int height);

	public final Insets getInsets() {
		return insets;
	}

	public final Rectangle getContentBounds(final Rectangle r) {
		return new Rectangle(r.getX() + insets.left, r.getY() + insets.top, r.getWidth() - insets.left - insets.right,
				r.getHeight() - insets.top - insets.bottom);
	}

	public final void setFillColor(final int fillColor) {
		this.fillColor = fillColor;
	}

	public final int getFillColor() {
		return fillColor;
	}
}
