/*
 * Handles a choice event for its ChoiceField by closing and clearing the popup and refocusing the
 * text field. It then copies the chosen entry's label, its index in the values list and its value
 * into the field.
 */
package unnamed;

/**
 * @depend - - - ChoiceField
 */
final class ChoiceListener implements Action {
	private final ChoiceField owner;

	ChoiceListener(ChoiceField owner) {
		this.owner = owner;
	}

	public final void perform(Message event) {
		ChoiceField.getPopup(owner).setVisible(false);
		ChoiceField.setPopup(owner, null);
		ChoiceField.getTextField(owner).requestFocus();

		ChoiceEntry choice = (ChoiceEntry) event.getData();

		ChoiceField.getTextField(owner).setText(choice.getLabel());
		ChoiceField.setSelectedIndex(owner, ChoiceField.getValues(owner).indexOf(choice.getValue()));
		owner.setValue(choice.getValue());
	}
}
