package unnamed;

/**
 * Shows a popup dialog over a widget and hears its buttons. The owner gives the popup the labels
 * of its two buttons and its flags (1 hides the left button, 4 shows the right one, 8 or 16 the
 * footer), and it is the popup's host: it keeps the popup it shows, and its buttonAction presses the
 * popup's focused button on fire (on its release, so that the release does not reach what lies below).
 */
public abstract class Owner {
	private String leftLabel;
	private String rightLabel;
	private int flags;
	private BaseCanvas canvas;
	private Widget layer;
	PopupDialog popup;
	final ButtonAction buttonAction = new ButtonAction(this);

	/**
	 * Shows a popup, centred over the given widget, in a layer above everything that keeps the
	 * keys and taps while it shows; a popup shown before goes.
	 */
	protected final void show(final BaseCanvas canvas, final Widget over, final String title, final String text,
			final String left, final String right, final int flags) {
		close();
		this.canvas = canvas;
		leftLabel = left;
		rightLabel = right;
		this.flags = flags;
		popup = new PopupDialog(this, title, text, null);
		layer = new Widget() {
			public void handleKey(final int type, final int keyCode, final int gameAction, final boolean repeat) {
				super.handleKey(type, keyCode, gameAction, repeat);
				if (type == 2) {
					buttonAction.release();
				}
			}
		};
		layer.setFocusable(true);
		layer.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		layer.setContent(popup);
		final int width = over.getWidth() - 16;
		final int height = popup.getPreferredHeight(width);
		popup.setBounds(over.getScreenX() + 8, over.getScreenY() + (over.getHeight() - height) / 2, width, height);
		canvas.addLayer(layer, Integer.MAX_VALUE);
	}

	private void close() {
		if (layer != null) {
			canvas.removeLayer(layer);
			layer = null;
		}
	}

	/**
	 * A button of the popup was pressed: the popup goes and the owner answers.
	 */
	static void press(final Owner o, final Object button) {
		o.close();
		o.answer(button == PopupDialog.leftButtonOf(o.popup));
	}

	/**
	 * @param left whether the left button was pressed (otherwise the right one or "x")
	 */
	protected abstract void answer(boolean left);

	static String leftLabelOf(final Owner o) {
		return o.leftLabel;
	}

	static String rightLabelOf(final Owner o) {
		return o.rightLabel;
	}

	static int flagsOf(final Owner o) {
		return o.flags;
	}
}
