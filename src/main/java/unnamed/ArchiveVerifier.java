package unnamed;

import java.io.IOException;

/**
 * Hashes the entries' bytes in order (h = 31 * h + byte, bytes unsigned) and checks the sum against
 * the archive's hashcode property.
 */
public final class ArchiveVerifier {
	private int hash;

	public final void update(final byte[] data) {
		for (int i = 0; i < data.length; i++) {
			hash = 31 * hash + (data[i] & 0xff);
		}
	}

	/**
	 * Throws when the hashcode is present and differs from the hash of the content.
	 */
	public final void verify(final String hashcode) throws IOException {
		if (hashcode != null && Integer.parseInt(hashcode) != hash) {
			throw new IOException("Archive hashcode mismatch: " + hashcode + " != " + hash);
		}
	}
}
