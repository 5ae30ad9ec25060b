/*
 * Four fixed edge sizes, passed to the constructor in top, left, bottom, right order.
 */
package unnamed;

public final class Insets {
	public final int top;
	public final int left;
	public final int bottom;
	public final int right;

	public Insets(final int top, final int left, final int bottom, final int right) {
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}
}
