/*
 * Wraps one optional MIDP Image for drawing at a point and for size queries; with no image,
 * painting does nothing and every size reads zero.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageSprite {

	private Image image;

	public void paintAt(final Graphics g, final int x, final int y) {
		paint(g, x, y, 0);
	}

	public Dimension getSize() {
		if (image == null) {
			return new Dimension(0, 0);
		}
		return new Dimension(image.getWidth(), image.getHeight());
	}

	public int getWidth() {
		if (image == null) {
			return 0;
		}
		return image.getWidth();
	}

	public int getHeight() {
		if (image == null) {
			return 0;
		}
		return image.getHeight();
	}

	public ImageSprite() {
	}

	public ImageSprite(final Image image) {
		this.image = image;
	}

	/**
	 * The image is drawn whole whatever the frame; anchor 0 puts its top-left corner at x, y.
	 */
	public void paint(final Graphics g, final int x, final int y, final int frame) {
		if (image != null) {
			g.drawImage(image, x, y, 0);
		}
	}

}
