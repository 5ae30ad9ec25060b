package org.landarix;

import javax.microedition.lcdui.Graphics;

import unnamed.CheckBox;
import unnamed.InputField;
import unnamed.PropertyListener;
import unnamed.PointerEvent;
import unnamed.Widget;

/**
 * An input of an HTML page under its name: after every key and change the input's value is kept
 * as the Config property of that name, which actions read with {command:property:NAME}. It is
 * framed when focused.
 */
public final class NamedInput extends Widget implements PropertyListener {
	private final Widget input;
	private final String name;

	public NamedInput(final Widget input, final String name) {
		this.input = input;
		this.name = name;
		setFocusable(true);
		add(input);
		input.requestFocus();
		propertyListener = this;
		keep();
	}

	public final Widget getInput() {
		return input;
	}

	/**
	 * A text field's text, or what a check box or radio button sends (null: nothing to keep).
	 */
	private void keep() {
		final String value = input instanceof CheckBox ? ((CheckBox) input).getValue() : ((InputField) input).getText();
		if (name != null && value != null) {
			Config.getInstance().setProperty(name, value);
		}
	}

	public final void onPropertyChanged(final Object source, final String property) {
		keep();
	}

	public final void handleKey(final int type, final int keyCode, final int gameAction, final boolean repeat) {
		super.handleKey(type, keyCode, gameAction, repeat);
		keep();
	}

	public final void handlePointer(final int code, final int x, final int y, final long flags, final PointerEvent event) {
		if (code == 4) {
			requestFocus();
		}
		super.handlePointer(code, x, y, flags, event);
	}

	public final int getPreferredHeight(final int width) {
		return input.getPreferredHeight(width - 4) + 4;
	}

	public final void onNotify(final int type, final Object data) {
		if (type == 8) {
			input.setBounds(2, 2, getWidth() - 4, getHeight() - 4);
		}
	}

	protected final void paintContent(final Graphics g) {
		if (isFocused()) {
			g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		}
	}
}
