package unnamed;

/**
 * The page stack: the top page fills the area and takes the keys.
 */
public final class Paging extends Widget {
	private Widget pressed;

	/**
	 * Empties the stack.
	 */
	public final void init() {
		children.removeAllElements();
		setFocusable(true);
	}

	public final Theme getTheme() {
		return Theme.getCurrent();
	}

	public final void push(final Widget page) {
		if (children.size() > 0) {
			getChild(children.size() - 1).setVisible(false);
		}
		add(page);
		page.setVisible(true);
		page.setFocusable(true);
		page.setDirty(true);
		page.setBounds(getBounds());
		page.requestFocus();
	}

	/**
	 * Drops count pages; the first page stays.
	 */
	public final void back(final int count) {
		for (int i = 0; i < count && children.size() > 1; i++) {
			children.removeElementAt(children.size() - 1);
		}
		final Widget top = getChild(children.size() - 1);
		top.setVisible(true);
		top.requestFocus();
		repaint();
	}

	public final Widget getCurrent() {
		return children.size() == 0 ? null : getChild(children.size() - 1);
	}

	/**
	 * A key released on another page than the one it was pressed on is dropped, so the press that
	 * opened a page does not also act on it. The right soft key goes back one page.
	 */
	public final void handleKey(final int type, final int keyCode, final int gameAction, final boolean repeat) {
		if (type == 1) {
			pressed = getCurrent();
		}
		if (keyCode == -7) {
			if (type == 2 && pressed == getCurrent()) {
				back(1);
			}
		} else if (type != 2 || pressed == getCurrent()) {
			super.handleKey(type, keyCode, gameAction, repeat);
		}
	}

	/**
	 * Lays out again, when marked dirty, and repaints.
	 */
	public final void refresh() {
		if (isDirty()) {
			setDirty(false);
			relayout();
		}
		repaint();
	}

	public final void onNotify(final int type, final Object data) {
		if (type == 8) {
			for (int i = 0; i < children.size(); i++) {
				getChild(i).setBounds(getBounds());
			}
		}
	}
}
