/*
 * A focusable widget that draws its label centred in its box, with a frame when focused; one kind
 * of action only takes focus, while another, or the matching key event, activates it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A focusable label that activates on fire or a tap.
 */
public class Button extends Widget {
	private String label;

	public Button(final String label) {
		this.label = label;
		setFocusable(true);
	}

	public final String getLabel() {
		return label;
	}

	public final void setLabel(final String label) {
		this.label = label;
		repaint();
	}

	/**
	 * Width is the label's width plus 8 and the backdrop's left and right insets; a null label
	 * measures as the empty string.
	 */
	public Dimension getPreferredSize() {
		final Insets in = getBackground().getInsets();
		return new Dimension(getFont().stringWidth(label == null ? "" : label) + 8 + in.left + in.right,
				getPreferredHeight(0));
	}

	public int getPreferredHeight(final int width) {
		return super.getPreferredHeight(width) + 4;
	}

	public void handleKey(final int type, final int keyCode, final int gameAction, final boolean repeat) {
		if (type == 2 && gameAction == 8) {
			activate();
		}
	}

	public void onAction(final int type, final int x, final int y, final int count) {
		if (type == 4) {
			requestFocus();
		} else if (type == 6) {
			activate();
		}
	}

	protected void paintContent(final Graphics g) {
		if (isFocused()) {
			g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		}
		// Anchor 3 sets both centring bits, so the label is centred on the middle point
		// horizontally and vertically.
		getFont().drawString(g, label, getWidth() / 2, getHeight() / 2, isRightToLeft(), 3);
	}
}
