package unnamed;

/**
 * The bottom layer: its content (the page stack) fills the client area.
 */
public final class RootPanel extends Widget {
	private Widget content;

	public RootPanel(final BaseCanvas canvas) {
		super(canvas);
		setFocusable(true);
	}

	/**
	 * The area inside the root's background insets.
	 */
	public final Rectangle getClientArea() {
		return getBackground().getContentBounds(getBounds());
	}

	public final void setContent(final Widget content) {
		this.content = content;
		super.setContent(content);
	}

	public final void onNotify(final int type, final Object data) {
		if (type == 8 && content != null) {
			content.setBounds(getClientArea());
		}
	}

	public final void setStyle(final Theme theme) {
		super.setStyle(theme);
		setBackground(theme.getBackground("ROOT"));
	}
}
