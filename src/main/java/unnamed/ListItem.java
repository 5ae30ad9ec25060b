package unnamed;

/**
 * An entry of an ItemList: it tells the height it wants at a width.
 */
public interface ListItem {
	int getPreferredHeight(int width);
}
