/*
 * Paints a backdrop by repeating an image across a rectangle, with one inset used for all sides.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image tiled over the area, from its top-left corner.
 */
public final class ImageBackground extends Backdrop {
	private final Image image;

	public ImageBackground(final Image image, final int inset) {
		super(new Insets(inset, inset, inset, inset));
		this.image = image;
	}

	public final void paint(final Graphics g, final int x, final int y, final int width, final int height) {
		// The caller's clip is saved and restored afterwards, because clipRect only narrows it and
		// would cut later painting.
		final int cx = g.getClipX();
		final int cy = g.getClipY();
		final int cw = g.getClipWidth();
		final int ch = g.getClipHeight();
		g.clipRect(x, y, width, height);
		// Tiles start at x, y; the last row and column may overhang and are trimmed by the clip.
		for (int ty = y; ty < y + height; ty += image.getHeight()) {
			for (int tx = x; tx < x + width; tx += image.getWidth()) {
				g.drawImage(image, tx, ty, Graphics.TOP | Graphics.LEFT);
			}
		}
		g.setClip(cx, cy, cw, ch);
	}
}
