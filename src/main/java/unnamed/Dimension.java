/*
 * An immutable width and height pair; toString joins them with an x, for example 40x12.
 */
package unnamed;

public final class Dimension {
	private final int width;
	private final int height;

	public Dimension(final int width, final int height) {
		this.width = width;
		this.height = height;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final String toString() {
		return width + "x" + height;
	}
}
