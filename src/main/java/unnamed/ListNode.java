/*
 * Doubly linked list node that holds one ListItem.
 */
package unnamed;

final class ListNode {
	ListItem item;
	ListNode previous;
	ListNode next;

	ListNode(ItemList list, ListItem item) {
		this.item = item;
	}
}
