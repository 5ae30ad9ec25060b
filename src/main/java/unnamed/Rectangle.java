/*
 * Immutable integer rectangle: no member changes the fields after construction, so the shared
 * EMPTY instance cannot be altered; equals and hashCode agree on all four fields.
 */
package unnamed;

public final class Rectangle {

	public static final Rectangle EMPTY = new Rectangle(0, 0, 0, 0);

	private int x;
	private int y;
	private int width;
	private int height;

	public Rectangle(final int x, final int y, final int width, final int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	/**
	 * Edges are half-open: for (10, 10, 5, 5), (14, 14) is inside and (15, 10) is not.
	 */
	public final boolean contains(final int posX, final int posY) {
		return posX >= x && posX < x + width && posY >= y && posY < y + height;
	}

	/**
	 * Treats rect as relative to this rectangle's origin: its far edges must fit within width and
	 * height, and this x and y must be non-negative.
	 */
	public final boolean containsRect(final Rectangle rect) {
		return x >= 0 && y >= 0 && rect.x + rect.width <= width && rect.y + rect.height <= height;
	}

	/**
	 * Same test in local coordinates, ignoring x and y.
	 */
	public final boolean isWithinSize(final int posX, final int posY) {
		return posX >= 0 && posX < width && posY >= 0 && posY < height;
	}

	public final String toString() {
		return "Rectangle[" + x + "," + y + "," + width + "," + height + "]";
	}

	public final boolean equals(final Object obj) {
		if (!(obj instanceof Rectangle)) {
			return false;
		}
		final Rectangle rectangle = (Rectangle) obj;
		return x == rectangle.x && y == rectangle.y && width == rectangle.width && height == rectangle.height;
	}

	public final int hashCode() {
		int result = 7;
		result = 59 * result + x;
		result = 59 * result + y;
		result = 59 * result + width;
		result = 59 * result + height;
		return result;
	}
}
