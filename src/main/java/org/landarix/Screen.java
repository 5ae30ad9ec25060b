/*
 * Lays out a page as a scrolling item list over a row of equal-width command buttons, with an
 * optional on-screen keyboard pad at the very bottom. The items and commands are children 0 and 1;
 * on each layout notification any later child is dropped, and the pad is added again only while
 * input mode and the keyboard flag are on and the MIDlet offers a pad. The add methods fill the
 * list or the command row, and releasing the left soft key triggers the first command.
 */
package org.landarix;

import unnamed.Button;
import unnamed.IconItem;
import unnamed.IconSet;
import unnamed.InputPad;
import unnamed.ItemList;
import unnamed.Label;
import unnamed.Style;
import unnamed.Theme;
import unnamed.Widget;

/**
 * A page: its items scroll above a row of commands; in input mode the on-screen keyboard of the
 * first layout shows below them on a touch screen.
 */
public class Screen extends Widget {
	private final ItemList items = new ItemList();
	private final Widget commands = new Widget();
	private boolean inputMode;
	private final boolean keyboard;

	public Screen() {
		this(false, true);
	}

	public Screen(final boolean inputMode) {
		this(inputMode, true);
	}

	/**
	 * @param keyboard whether input mode shows the on-screen keyboard
	 */
	public Screen(final boolean inputMode, final boolean keyboard) {
		this.inputMode = inputMode;
		this.keyboard = keyboard;
		setFocusable(true);
		add(items);
		add(commands);
		items.setFocusable(true);
		items.requestFocus();
	}

	public final ItemList getItems() {
		return items;
	}

	public final Label addParagraph(final String text, final Style style) {
		final Label label = new Label(text);
		label.setTextStyle(style);
		items.add(label);
		return label;
	}

	public final void addStyledText(final String text, final String styleName) {
		addParagraph(text, Theme.getCurrent().getStyle(styleName));
	}

	public final IconItem addLink(final String text, final Style style) {
		final IconItem item = new IconItem(text, 4, 0x10);
		if (style != null) {
			item.setBackground(style.getBackground());
		}
		items.add(item);
		return item;
	}

	/**
	 * An item with the theme's icon of that name.
	 */
	public final IconItem addItem(final String label, final String iconName) {
		final IconItem item = new IconItem(label, 4, 0x10);
		final IconSet icons = Theme.getCurrent().getIcons();
		if (icons != null) {
			item.setIconsAt(icons, icons.indexOf(iconName));
		} else {
			item.setIconIndex(-1);
		}
		items.add(item);
		return item;
	}

	public final Button addCommand(final String label, final String iconName) {
		final Button button = new Button(label);
		addButton(button);
		return button;
	}

	public final void addButton(final Button button) {
		commands.add(button);
		invalidate();
	}

	public final boolean needsInputMode() {
		return !inputMode;
	}

	public final void setInputMode(final boolean inputMode) {
		this.inputMode = inputMode;
	}

	public final void updateLayout() {
		invalidate();
	}

	public void refresh() {
		invalidate();
	}

	private InputPad getKeyboard() {
		final InputPad[] pads = Midlet.instance == null ? null : Midlet.instance.getKeyboards();
		// Null when there is no MIDlet yet, when input mode or the keyboard flag is off, or when
		// the MIDlet has no pads.
		return inputMode && keyboard && pads != null && pads.length > 0 ? pads[0] : null;
	}

	public void onNotify(final int type, final Object data) {
		if (type == 8) {
			final int w = getWidth();
			int bottom = getHeight();
			// Drops the pad added by the previous layout, and any other child past the first two,
			// so the pad is never added twice.
			for (int i = getChildCount() - 1; i >= 2; i--) {
				children.removeElementAt(i);
			}
			final InputPad pad = getKeyboard();
			if (pad != null) {
				add(pad);
				final int h = pad.getPreferredHeight(w);
				bottom -= h;
				pad.setBounds(0, bottom, w, h);
			}
			final int n = commands.getChildCount();
			// At 240 by 320, with a 100-pixel pad and three commands whose first prefers 30: the
			// pad sits at y 220, the row at y 190 with each button 80 wide at x 0, 80 and 160, and
			// the items get the top 190 pixels. With no commands the row is zero high.
			final int h = n == 0 ? 0 : commands.getChild(0).getPreferredHeight(w);
			bottom -= h;
			commands.setBounds(0, bottom, w, h);
			for (int i = 0; i < n; i++) {
				commands.getChild(i).setBounds(i * w / n, 0, w / n, h);
			}
			items.setBounds(0, 0, w, bottom);
		}
	}

	/**
	 * The left soft key activates the first command.
	 */
	public void handleKey(final int type, final int keyCode, final int gameAction, final boolean repeat) {
		super.handleKey(type, keyCode, gameAction, repeat);
		// Type 2 is a release, so the command fires once per press, after super has handled the
		// key.
		if (type == 2 && keyCode == -6 && commands.getChildCount() > 0) {
			commands.getChild(0).activate();
		}
	}
}
