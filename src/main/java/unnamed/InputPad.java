/*
 * Builds a pad of label keys plus eight fixed keys, grids them on notification 8, and turns key
 * presses into canvas key events. Shift and the 12/ab toggle choose among four label sets, which
 * setLabels writes onto the label keys only; the arrow keys send fixed negative codes through
 * handleKey.
 */
package unnamed;

/**
 * On-screen key pad. The keys array holds one key per normalLabels entry, followed by the fixed
 * keys from extraNormal. setLabels and onNotify both rely on that order.
 */
public final class InputPad extends Widget implements KeyHandler, Titled {

	private String title;
	private boolean shifted = false;
	private boolean alternate = false;
	private Key[] keys;
	private int rows;
	private int extra;
	private String[] normalLabels;
	private String[] shiftLabels;
	private final String[] altLabels;
	private final String[] altShiftLabels;

	public InputPad(final BaseCanvas main, final String title, final int rows, final String[] normalLabels, final String[] shiftLabels, final String[] altLabels,
			final String[] altShiftLabels) {
		super(main);
		this.title = title;
		this.rows = rows;
		this.normalLabels = normalLabels;
		this.shiftLabels = shiftLabels;
		this.altLabels = altLabels;
		this.altShiftLabels = altShiftLabels;
		// Fixed keys: shift, label-set toggle, space, enter and four arrows; extraAltShift gives
		// the characters each sends, null for keys handled in onKeyPress.
		final String[] extraNormal = new String[] { "A", "12", " ", "Enr", "\u2191", "\u2193", "\u2190", "\u2192" };
		final String[] extraAltShift = new String[] { null, null, " ", "\n", null, null, null, null };
		extra = extraNormal.length;
		keys = new Key[normalLabels.length + extraNormal.length];
		for (int i = 0; i < normalLabels.length; i++) {
			Key key;
			key = new Key(normalLabels[i], normalLabels[i].toCharArray(), false);
			key.addListener(InputPad.this);
			keys[i] = key;
			add(key);
		}
		for (int i = 0; i < extraNormal.length; i++) {
			Key key;
			// Keys without characters get the third flag true.
			key = new Key(extraNormal[i], extraAltShift[i] == null ? null : extraAltShift[i].toCharArray(), extraAltShift[i] == null);
			key.addListener(InputPad.this);
			keys[normalLabels.length + i] = key;
			add(key);
		}
	}

	/**
	 * Backdrop.EMPTY replaces the theme background after super runs, so getPreferredHeight uses
	 * EMPTY's insets.
	 */
	public final void setStyle(final Theme style) {
		super.setStyle(style);
		setBackground(Backdrop.EMPTY);
	}

	public final void handleKey(final Object source, final int type, final int keyCode) {
		if (source instanceof Key) {
			getCanvas().sendKey(type, keyCode, true);
		}
	}

	public final boolean isFocusable() {
		return false;
	}

	public final int getPreferredHeight(final int width) {
		final Insets padding = getBackground().getInsets();
		// A tenth of the inner width per row, five rows: width 240 with zero insets gives 120;
		// rows is not consulted.
		final int rowHeight = (width - padding.left - padding.right) / 10;
		return rowHeight * 5;
	}

	public final void onNotify(final int type, final Object data) {
		if (type == 8) {
			final Rectangle inner;
			inner = getBounds();
			final int x = inner.getX();
			final int y = inner.getY();
			final int w = inner.getWidth();
			final int h = inner.getHeight();
			// Example: 40 labels, rows 4, area 240 by 200 give 10 keys per row, h1 40, w1 24 and
			// w2 24 * (10 - 8) / 2 = 24.
			final int keysPerRow = normalLabels.length / rows;
			final int h1 = h / (rows + 1);
			final int w1 = w / keysPerRow;
			final int w2 = w1 * (keysPerRow - extra) / 2;
			int idx = 0;
			for (int r = 0; r < rows + 1; r++) {
				int tx = x;
				// The last row, numbered rows, is the fixed-key row.
				for (int c = 0; c < (rows == r ? extra : keysPerRow); c++) {
					final String label = keys[idx].getLabel();
					// Space and enter get w1 + w2 so the fixed row fills the width: 6 * 24 + 2 *
					// 48 = 240.
					final int c0 = label.equals(" ") || label.equals("Enr") ? w1 + w2 : w1;
					keys[idx].setBounds(tx, y + h1 * r, c0, h1);
					tx += c0;
					idx++;
				}
			}
		}
	}

	public final String getTitle() {
		return title;
	}

	public final void onKeyPress(final Message msg) {
		if (msg.getSource() instanceof Key) {
			final Key key = (Key) msg.getSource();

			// Toggle keys rename themselves so the next press undoes them, and each toggle keeps
			// the other toggle's state.
			if (key.getAction() == null) {
				if ("A".equals(key.getLabel())) {
					shifted = true;
					setLabels(alternate ? altShiftLabels : shiftLabels);
					key.setLabel("a");
				}

				else if ("a".equals(key.getLabel())) {
					shifted = false;
					setLabels(alternate ? altLabels : normalLabels);
					key.setLabel("A");
				}

				else if ("12".equals(key.getLabel())) {
					alternate = true;
					setLabels(shifted ? altShiftLabels : altLabels);
					key.setLabel("ab");
				}

				else if ("ab".equals(key.getLabel())) {
					alternate = false;
					setLabels(shifted ? shiftLabels : normalLabels);
					key.setLabel("12");
				}

				else if ("\u2191".equals(key.getLabel())) {
					// Each arrow sends type 1 then type 2 with one code: up -1, down -2, left -3,
					// right -4.
					handleKey(key, 1, -1);
					handleKey(key, 2, -1);
				}

				else if ("\u2193".equals(key.getLabel())) {
					handleKey(key, 1, -2);
					handleKey(key, 2, -2);
				}

				else if ("\u2190".equals(key.getLabel())) {
					handleKey(key, 1, -3);
					handleKey(key, 2, -3);
				}

				else if ("\u2192".equals(key.getLabel())) {
					handleKey(key, 1, -4);
					handleKey(key, 2, -4);
				}
			}
		}
	}

	/**
	 * Label i goes to key i, so a label set longer than normalLabels would reach the fixed keys.
	 */
	private void setLabels(final String[] labels) {
		for (int i = 0; i < labels.length; i++) {
			keys[i].setLabel(labels[i]);
			keys[i].setChars(labels[i].toCharArray());
		}
	}
}
