package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A check box, or a radio button when it has a group, with its value beside it. Fire or a tap
 * checks it (a check box toggles), tells the property listeners ("Checked") and activates it.
 */
public final class CheckBox extends Widget {
	private final String value;
	private final RadioGroup group;
	private final int gap;
	private boolean checked;

	/**
	 * @param gap the space between the box and the value
	 */
	public CheckBox(final String value, final boolean checked, final RadioGroup group, final int gap) {
		this.value = value;
		this.group = group;
		this.gap = gap;
		setFocusable(true);
		if (group != null) {
			group.add(this);
		}
		setChecked(checked);
	}

	public final void setChecked(final boolean checked) {
		if (checked && group != null) {
			group.select(this);
		}
		this.checked = checked;
		repaint();
	}

	public final boolean isChecked() {
		return checked;
	}

	/**
	 * The value a form sends: the value when checked, "" for an unchecked check box and null for
	 * an unchecked radio button (the checked one of its group speaks).
	 */
	public final String getValue() {
		return checked ? value : group == null ? "" : null;
	}

	private void toggle() {
		setChecked(group != null || !checked);
		firePropertyChange("Checked");
		activate();
	}

	public final void handleKey(final int type, final int keyCode, final int gameAction, final boolean repeat) {
		if (type == 2 && gameAction == 8) {
			toggle();
		}
	}

	public final void onAction(final int type, final int x, final int y, final int count) {
		if (type == 6) {
			toggle();
		}
	}

	protected final void paintContent(final Graphics g) {
		final int size = getFont().getHeight() - 2;
		final boolean rtl = isRightToLeft();
		final int x = rtl ? getWidth() - size - 1 : 0;
		final int y = (getHeight() - size) / 2;
		final int arc = group == null ? 0 : size;
		g.drawRoundRect(x, y, size, size, arc, arc);
		if (checked) {
			g.fillRoundRect(x + 3, y + 3, size - 5, size - 5, arc, arc);
		}
		getFont().drawString(g, value == null ? "" : value, rtl ? x - gap : size + gap, (getHeight() - getFont().getHeight()) / 2, rtl);
	}
}
