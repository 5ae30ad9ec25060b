package unnamed;

/**
 * Shows a column of items through a scroll offset, with a scroll bar when they do not fit. The
 * focused item is scrolled into view; on a touch screen a drag scrolls.
 */
public abstract class ScrollPanel extends Widget {
	private int offset;
	private int contentHeight;
	private final ScrollBar bar = new ScrollBar(1);
	private Widget pressed;
	private int pressY;
	private int pressOffset;

	protected ScrollPanel() {
		propertyListener = new FocusListener(this);
		super.add(bar);
	}

	/**
	 * Places the items in a column of the width from top; answers their total height.
	 */
	protected abstract int layoutItems(int width, int top);

	public void onNotify(final int type, final Object data) {
		if (type == 8) {
			final int barWidth = bar.getPreferredSize().getWidth();
			contentHeight = layoutItems(getWidth() - barWidth, -offset);
			if (offset > 0 && contentHeight - offset < getHeight()) {
				offset = Math.max(0, contentHeight - getHeight());
				layoutItems(getWidth() - barWidth, -offset);
			}
			bar.setVisible(contentHeight > getHeight());
			bar.setBounds(getWidth() - barWidth, 0, barWidth, getHeight());
			bar.setRange(offset, getHeight(), Math.max(1, contentHeight));
		}
	}

	static void scrollBy(final ScrollPanel owner, final int dy) {
		final int max = Math.max(0, owner.contentHeight - owner.getHeight());
		final int offset = Math.max(0, Math.min(max, owner.offset - dy));
		if (offset != owner.offset) {
			owner.offset = offset;
			owner.onNotify(8, null);
			owner.repaint();
		}
	}

	/**
	 * Up and down move the focus through the items; with nothing to focus they scroll.
	 */
	public void handleKey(final int type, final int keyCode, final int gameAction, final boolean repeat) {
		super.handleKey(type, keyCode, gameAction, repeat);
		if (type != 2 && (gameAction == 1 || gameAction == 6) && !processKey(keyCode, gameAction)) {
			final Widget next = gameAction == 6 ? getNext() : getPrevious();
			if (next == null || next == getFocused()) {
				scrollBy(this, (gameAction == 6 ? -1 : 1) * getHeight() / 4);
			} else {
				next.requestFocus();
			}
		}
	}

	/**
	 * A press is kept from its item while the pointer may drag; a release without a drag goes on
	 * to it.
	 */
	public void handlePointer(final int code, final int x, final int y, final long flags, final PointerEvent event) {
		if (code == 4) {
			super.handlePointer(code, x, y, flags, event);
			pressed = event.target;
			pressY = y;
			pressOffset = offset;
			event.setTarget(this, x, y);
		} else if (code == 7) {
			scrollBy(this, offset - pressOffset + y - pressY);
		} else if (pressed != null && pressed != this) {
			if (offset == pressOffset) {
				pressed.handlePointer(code, x, y, flags, event);
			}
			pressed = null;
		}
	}
}
