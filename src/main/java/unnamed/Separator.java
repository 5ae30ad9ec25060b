/*
 * Asks for the thickness plus 4 pixels of height and fills a bar inset 2 pixels on every side, so
 * a thickness of 1 wants 5.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A horizontal rule of the given thickness.
 */
public final class Separator extends Widget {
	private final int thickness;

	public Separator(final int thickness) {
		this.thickness = thickness;
	}

	public final int getPreferredHeight(final int width) {
		return thickness + 4;
	}

	protected final void paintContent(final Graphics g) {
		g.fillRect(2, 2, getWidth() - 4, thickness);
	}
}
