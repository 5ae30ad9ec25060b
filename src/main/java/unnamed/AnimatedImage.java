package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Shows its images one after another, each for the interval in milliseconds; one image stays.
 * An image that could not be loaded (null) shows nothing in its turn.
 */
public final class AnimatedImage extends Widget {
	private final ImageSprite[] images;
	private int frame;

	public AnimatedImage(final ImageSprite[] images, final int interval) {
		this.images = images;
		if (images.length > 1) {
			new TimedRunner(this, interval).start();
		}
	}

	public final void run() {
		frame = (frame + 1) % images.length;
		repaint();
	}

	public final int getPreferredHeight(final int width) {
		int height = 0;
		for (int i = 0; i < images.length; i++) {
			if (images[i] != null) {
				height = Math.max(height, images[i].getHeight());
			}
		}
		return height;
	}

	protected final void paintContent(final Graphics g) {
		final ImageSprite image = images[frame];
		if (image != null) {
			image.paint(g, (getWidth() - image.getWidth()) / 2, 0, 0);
		}
	}
}
