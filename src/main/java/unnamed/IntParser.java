package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * String helpers: split, replace, digits of any script and length-prefixed UTF-8 strings.
 */
public final class IntParser {

	/**
	 * Splits on every occurrence of the delimiter; empty parts are kept.
	 */
	public static String[] split(final String value, final String delimiter) {
		final Vector parts = new Vector();
		int start = 0;
		int index;
		while ((index = value.indexOf(delimiter, start)) >= 0) {
			parts.addElement(value.substring(start, index));
			start = index + delimiter.length();
		}
		parts.addElement(value.substring(start));
		final String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	public static String replace(final String value, final String from, final String to) {
		final StringBuffer sb = new StringBuffer();
		int start = 0;
		int index;
		while ((index = value.indexOf(from, start)) >= 0) {
			sb.append(value.substring(start, index)).append(to);
			start = index + from.length();
		}
		return sb.append(value.substring(start)).toString();
	}

	/**
	 * Reads a decimal number whose digits may be ASCII, Persian (U+06F0) or Arabic-Indic (U+0660).
	 */
	public static int parseInt(final String value) {
		final char[] cs = value.trim().toCharArray();
		for (int i = 0; i < cs.length; i++) {
			if (cs[i] >= '\u06f0' && cs[i] <= '\u06f9') {
				cs[i] -= '\u06f0' - '0';
			} else if (cs[i] >= '\u0660' && cs[i] <= '\u0669') {
				cs[i] -= '\u0660' - '0';
			}
		}
		return Integer.parseInt(new String(cs));
	}

	public static void writeString(final DataOutputStream out, final String value) throws IOException {
		out.writeUTF(value == null ? "" : value);
	}

	public static String readString(final DataInputStream in) throws IOException {
		return in.readUTF();
	}
}
