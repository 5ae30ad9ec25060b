package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The icon of a popup: an image the size it is.
 */
final class IconView extends Widget {
	private ImageSprite image;

	final void setImage(final ImageSprite image) {
		this.image = image;
		repaint();
	}

	final ImageSprite getImage() {
		return image;
	}

	public final Dimension getPreferredSize() {
		return image.getSize();
	}

	protected final void paintContent(final Graphics g) {
		image.paintAt(g, 0, 0);
	}
}
