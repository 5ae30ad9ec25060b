package unnamed;

/**
 * Told when a property of a widget, such as "Focused", changes.
 */
public interface PropertyListener {
	void onPropertyChanged(Object source, String propertyName);
}
