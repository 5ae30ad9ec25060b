/*
 * Holds an immutable pair of integer x and y coordinates.
 */
package unnamed;

public final class Point {
	private final int x;
	private final int y;

	public Point(final int x, final int y) {
		this.x = x;
		this.y = y;
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}
}
