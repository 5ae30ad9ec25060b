package unnamed;

/**
 * The items of a page, in a linked list, shown in a scrolling column. An item added to another
 * list stays in this one too.
 */
public class ItemList extends ScrollPanel {
	private ListNode first;
	private ListNode last;
	private int count;

	public void add(final Widget item) {
		final ListNode node = new ListNode(this, item);
		if (last == null) {
			first = node;
		} else {
			last.next = node;
			node.previous = last;
		}
		last = node;
		count++;
		super.add(item);
		if (item.isFocusable() && indexOf(getFocused()) < 0) {
			item.requestFocus();
		}
		invalidate();
	}

	public final Widget get(final int index) {
		ListNode node = first;
		for (int i = 0; i < index; i++) {
			node = node.next;
		}
		return (Widget) node.item;
	}

	public final int size() {
		return count;
	}

	public final void clear() {
		for (ListNode node = first; node != null; node = node.next) {
			children.removeElement(node.item);
		}
		first = null;
		last = null;
		count = 0;
		invalidate();
	}

	protected final int layoutItems(final int width, final int top) {
		int y = top;
		for (ListNode node = first; node != null; node = node.next) {
			final Widget item = (Widget) node.item;
			if (item.isVisible()) {
				final int h = node.item.getPreferredHeight(width);
				item.setBounds(0, y, width, h);
				y += h;
			}
		}
		return y - top;
	}
}
