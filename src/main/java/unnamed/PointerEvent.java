package unnamed;

/**
 * One pointer gesture: the widget that took its press and where, in screen coordinates.
 */
public final class PointerEvent {
	public Widget target;
	public int x;
	public int y;

	public final void setTarget(final Widget target, final int x, final int y) {
		this.target = target;
		this.x = x;
		this.y = y;
	}
}
