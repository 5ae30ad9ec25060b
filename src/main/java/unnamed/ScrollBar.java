/*
 * Non-focusable bar that paints a thumb sized and placed in proportion to position, visibleAmount
 * and maximum, along the height when orientation is 1 and along the width otherwise; the theme
 * supplies the thumb backdrop and thickness.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScrollBar extends Widget {

	private int orientation;
	private int position;
	private int visibleAmount;
	/**
	 * Starts at 1 so paintContent can divide before setRange; setRange must keep it non-zero.
	 */
	private int maximum = 1;
	private Backdrop thumbImage;
	private int thickness;

	public ScrollBar(final int orientation) {
		setFocusable(false);
		setOrientation(orientation);
	}

	public final void setStyle(final Theme style) {
		thumbImage = style.getBackground("SCROLL");
		final Integer thic = style.getColor("SCROLL-THICKNESS");
		// Defaults to 3 when the theme lacks SCROLL-THICKNESS; getPreferredSize uses it for both
		// sides.
		thickness = thic == null ? 3 : thic.intValue();
		super.setStyle(style);
	}

	public final Dimension getPreferredSize() {
		return new Dimension(thickness, thickness);
	}

	protected final void paintContent(final Graphics g) {
		final int thumbWidth;
		final int thumbHeight;
		final int thumbPosition;
		final int w = getWidth();
		final int h = getHeight();
		g.setColor(getForeground());
		if (orientation == 1) {
			// Example: height 100, maximum 200, visibleAmount 50, position 100 give a 25-pixel
			// thumb at y 50.
			thumbHeight = visibleAmount * h / maximum;
			thumbPosition = position * h / maximum;
			if (thumbImage != null) {
				thumbImage.paint(g, 0, thumbPosition, w, thumbHeight);
			} else {
				g.fillRect(0, thumbPosition, w, thumbHeight);
			}
		} else {
			thumbWidth = visibleAmount * w / maximum;
			thumbPosition = position * w / maximum;
			if (thumbImage == null) {
				g.fillRect(thumbPosition, 0, thumbWidth, h);
			} else {
				thumbImage.paint(g, thumbPosition, 0, thumbWidth, h);
			}
		}
	}

	public final void setOrientation(final int orientation) {
		if (this.orientation != orientation) {
			this.orientation = orientation;
			invalidate();
		}
	}

	public final int getOrientation() {
		return orientation;
	}

	public final void setRange(final int position, final int visibleAmount, final int maximumAmount) {
		this.position = position;
		this.visibleAmount = visibleAmount;
		maximum = maximumAmount;
		repaint();
	}

	public final void setPosition(final int position) {
		setRange(position, visibleAmount, maximum);
	}
}
