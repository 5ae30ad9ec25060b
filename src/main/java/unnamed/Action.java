package unnamed;

/**
 * What a widget does when it is activated.
 */
public interface Action {
	void perform(Message message);
}
