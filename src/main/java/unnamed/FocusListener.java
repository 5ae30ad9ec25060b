/*
 * When a widget reports that it became focused, scrolls the owning ScrollPanel so that its top, or
 * else its bottom, falls within the panel.
 */
package unnamed;

/**
 * @depend - - - ScrollPanel
 */
final class FocusListener implements PropertyListener {
	private final ScrollPanel owner;

	FocusListener(ScrollPanel owner) {
		this.owner = owner;
	}

	public final void onPropertyChanged(Object source, String propertyName) {
		if ("Focused".equals(propertyName)) {
			Widget item = (Widget) source;
			if (item.isFocused()) {
				if (item.getY() < 0) {
					ScrollPanel.scrollBy(owner, -item.getY());
				} else if (item.getY() + item.getHeight() > owner.getHeight()) {
					// For example, with panel height 100 and an item at y 90 of height 20, this
					// scrolls by -10.
					ScrollPanel.scrollBy(owner, owner.getHeight() - (item.getY() + item.getHeight()));
				}
			}
		}
	}
}
