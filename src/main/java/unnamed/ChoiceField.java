package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A choice among entries, drawn as a field (framed twice when focused) whose text shows the chosen
 * entry's label. Fire or a tap opens a popup list of the entries, when there are any, above the page
 * (the theme's POPUP background, else white); choosing one (ChoiceListener) sets the value and
 * activates the field.
 */
public class ChoiceField extends Widget {
	private final Vector entries = new Vector();
	private final Vector values = new Vector();
	private final Label textField = new Label(null);
	private Widget popup;
	private int selectedIndex = -1;
	private String value;

	public ChoiceField() {
		setFocusable(true);
		add(textField);
		textField.requestFocus();
	}

	/**
	 * The first entry added is shown until another is selected.
	 */
	public final void addOption(final ChoiceEntry entry) {
		entries.addElement(entry);
		values.addElement(entry.getValue());
		if (selectedIndex < 0) {
			setSelectedIndex(0);
		}
	}

	/**
	 * Entries whose label is their value.
	 */
	public final void setItems(final String[] items) {
		for (int i = 0; i < items.length; i++) {
			addOption(new Item(items[i]));
		}
	}

	public final int getOptionCount() {
		return entries.size();
	}

	/**
	 * Shows the entry at the index as chosen, without activating the field.
	 */
	public final void setSelectedIndex(final int index) {
		final ChoiceEntry entry = (ChoiceEntry) entries.elementAt(index);
		selectedIndex = index;
		value = entry.getValue();
		textField.setText(entry.getLabel());
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	public final String getValue() {
		return value;
	}

	/**
	 * Takes the chosen value and activates the field, which runs its action.
	 */
	public final void setValue(final String value) {
		this.value = value;
		activate();
	}

	private void open() {
		if (entries.isEmpty()) {
			return;
		}
		final ItemList list = new ItemList();
		final ChoiceListener listener = new ChoiceListener(this);
		for (int i = 0; i < entries.size(); i++) {
			final Button button = new Button(((ChoiceEntry) entries.elementAt(i)).getLabel());
			button.setData(entries.elementAt(i));
			button.setListener(listener);
			list.add(button);
		}
		list.setFocusable(true);
		final Backdrop background = Theme.getCurrent().getBackground("POPUP");
		list.setBackground(background != null ? background : new RoundedBackground(0xFF000000, 0xFFFFFFFF, 0, 0));
		final BaseCanvas canvas = getCanvas();
		list.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		if (selectedIndex >= 0) {
			list.get(selectedIndex).requestFocus();
		}
		setPopup(this, list);
	}

	public void handleKey(final int type, final int keyCode, final int gameAction, final boolean repeat) {
		if (type == 2 && gameAction == 8) {
			open();
		}
	}

	/**
	 * The field takes the whole gesture; its text field gets none.
	 */
	public void handlePointer(final int code, final int x, final int y, final long flags, final PointerEvent event) {
		if (code == 4) {
			event.setTarget(this, x, y);
		}
		onAction(code, x, y, (int) flags);
	}

	public void onAction(final int type, final int x, final int y, final int count) {
		if (type == 4) {
			requestFocus();
		} else if (type == 6) {
			open();
		}
	}

	public int getPreferredHeight(final int width) {
		return textField.getPreferredHeight(width - 4) + 4;
	}

	public void onNotify(final int type, final Object data) {
		if (type == 8) {
			textField.setBounds(2, 2, getWidth() - 4, getHeight() - 4);
		}
	}

	protected void paintContent(final Graphics g) {
		g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		if (isFocused()) {
			g.drawRect(1, 1, getWidth() - 3, getHeight() - 3);
		}
	}

	static Widget getPopup(final ChoiceField owner) {
		return owner.popup;
	}

	/**
	 * Shows the popup above the page in place of the one shown; null shows none.
	 */
	static void setPopup(final ChoiceField owner, final Widget popup) {
		final BaseCanvas canvas = owner.getCanvas();
		if (owner.popup != null) {
			canvas.removeLayer(owner.popup);
		}
		owner.popup = popup;
		if (popup != null) {
			canvas.addLayer(popup, Integer.MAX_VALUE);
		}
	}

	static Label getTextField(final ChoiceField owner) {
		return owner.textField;
	}

	static void setSelectedIndex(final ChoiceField owner, final int index) {
		owner.selectedIndex = index;
	}

	static Vector getValues(final ChoiceField owner) {
		return owner.values;
	}

	private static final class Item implements ChoiceEntry {
		private final String text;

		Item(final String text) {
			this.text = text;
		}

		public String getLabel() {
			return text;
		}

		public String getValue() {
			return text;
		}
	}
}
