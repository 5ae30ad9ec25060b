package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Icons of one size cut from a horizontal strip image, found by name.
 */
public final class IconSet {
	private final Image strip;
	private final String[] names;
	private final int width;

	public IconSet(final Image strip, final String[] names) {
		this.strip = strip;
		this.names = names;
		this.width = strip.getWidth() / names.length;
	}

	public final int getIconWidth() {
		return width;
	}

	public final int getIconHeight() {
		return strip.getHeight();
	}

	/**
	 * -1 when no icon has that name.
	 */
	public final int indexOf(final String name) {
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(name)) {
				return i;
			}
		}
		return -1;
	}

	public final void drawIcon(final Graphics g, final int index, final int x, final int y) {
		g.drawRegion(strip, index * width, 0, width, strip.getHeight(), 0, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
