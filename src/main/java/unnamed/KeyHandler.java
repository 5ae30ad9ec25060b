package unnamed;

/**
 * Told by a Key: a character key sends its characters (type 1 pressed, 2 released), a key with
 * none sends a message whose source is the key.
 */
public interface KeyHandler {
	void handleKey(Object source, int type, int keyCode);

	void onKeyPress(Message msg);
}
