package unnamed;

import java.util.Vector;

/**
 * Named values kept in order, encoded as name=value pairs joined by '&'.
 */
public final class ParamList {
	private final Vector pairs = new Vector();

	public final void put(final String name, final String value) {
		pairs.addElement(name + "=" + value);
	}

	public final String encode() {
		final StringBuffer sb = new StringBuffer();
		for (int i = 0; i < pairs.size(); i++) {
			if (i > 0) {
				sb.append('&');
			}
			sb.append(pairs.elementAt(i));
		}
		return sb.toString();
	}
}
