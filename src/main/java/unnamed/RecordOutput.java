package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

/**
 * Collects the bytes of an rms://store:id resource and writes them as that record on close,
 * creating the store and the records up to the id as needed.
 */
final class RecordOutput extends ByteArrayOutputStream {
	private final String[] parts;
	private final String uri;

	RecordOutput(final RmsHandler handler, final String[] parts, final String uri) {
		this.parts = parts;
		this.uri = uri;
	}

	public final void close() throws IOException {
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore(parts[0], true);
			final int id = Integer.parseInt(parts[1]);
			final byte[] data = toByteArray();
			while (store.getNextRecordID() <= id) {
				store.addRecord(null, 0, 0);
			}
			store.setRecord(id, data, 0, data.length);
		} catch (final Exception e) {
			throw new IOException("Error in writing " + uri + ": " + e.getMessage());
		} finally {
			try {
				store.closeRecordStore();
			} catch (final Exception ignore) {
			}
		}
	}
}
