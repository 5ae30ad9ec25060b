package unnamed;

public final class Message {
	private Object source;
	private Object data;

	/**
	 * Both source and data are null.
	 */
	public Message() {
		this(null/* source */, null/* data */);
	}

	public Message(Object source, Object data) {
		this(source, data, -1/* low */, -1/* high */);
	}

	/**
	 * low and high are accepted but not stored; only source and data are kept.
	 */
	public Message(Object source, Object data, int low, int high) {
		this.source = source;
		this.data = data;
	}

	/**
	 * Gets the content.
	 * 
	 * @return
	 */
	public final Object getData() {
		return data;
	}

	/**
	 * Sets the content.
	 * 
	 * @param data
	 */
	public final void setData(Object data) {
		this.data = data;
	}

	/**
	 * Gets source of this message.
	 * 
	 * @return
	 */
	public final Object getSource() {
		return source;
	}

	/**
	 * Sets source of this message.
	 * 
	 * @param source
	 */
	public final void setSource(Object source) {
		this.source = source;
	}
}
