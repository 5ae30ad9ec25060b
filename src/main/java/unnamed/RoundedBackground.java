/*
 * Backdrop that fills and outlines a rounded rectangle inset from its bounds, reserving arc +
 * inset on every side as insets.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class RoundedBackground extends Backdrop {

	private int borderColor;
	private int arc;
	private int inset;

	public RoundedBackground(final int borderColor, final int fillColor, final int arc, final int inset) {
		super(new Insets(arc + inset, arc + inset, arc + inset, arc + inset));
		this.borderColor = borderColor;
		setFillColor(fillColor);
		this.arc = arc;
		this.inset = inset;
	}

	public final void paint(final Graphics g, final int x, final int y, final int width, final int height) {
		final int ox = g.getColor();
		final int arcVal = arc << 1;
		// A colour with no bits above the low 24 is skipped, so only values like 0xFF000000 | rgb
		// are drawn; arcs are doubled to the diameters Graphics expects.
		if ((getFillColor() & ~0xFFFFFF) != 0) {
			g.setColor(getFillColor());
			g.fillRoundRect(x + inset, y + inset, width - 1 - (inset << 1), height - 1 - (inset << 1), arcVal, arcVal);
		}
		if ((borderColor & ~0xFFFFFF) != 0) {
			g.setColor(borderColor);
			g.drawRoundRect(x + inset, y + inset, width - 1 - (inset << 1), height - 1 - (inset << 1), arcVal, arcVal);
		}
		g.setColor(ox);
	}
}
