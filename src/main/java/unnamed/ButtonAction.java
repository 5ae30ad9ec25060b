package unnamed;

/**
 * The action of a popup's buttons: a pressed button tells the popup's owner; fire presses the
 * focused one.
 */
final class ButtonAction implements Action {
	private final Owner owner;
	private Widget pressed;

	ButtonAction(final Owner owner) {
		this.owner = owner;
	}

	public final void perform(final Message message) {
		Owner.press(owner, message.getSource());
	}

	final boolean isReady() {
		return owner.popup.getFocused() != null;
	}

	/**
	 * Fire went down on the focused button; its release presses it.
	 */
	final void trigger() {
		pressed = owner.popup.getFocused();
	}

	final void release() {
		if (pressed != null) {
			final Widget button = pressed;
			pressed = null;
			button.activate();
		}
	}
}
