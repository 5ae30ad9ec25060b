package unnamed;

/**
 * An entry of a ChoiceField: the label shown and the value chosen.
 */
public interface ChoiceEntry {

	String getLabel();

	String getValue();
}
