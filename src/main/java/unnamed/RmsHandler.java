package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.rms.RecordStore;

final class RmsHandler implements ResourceStore {

	RmsHandler(final Registry registry) {
		// nothing to do
	}

	public final boolean exists(final String uri) {
		return uri.startsWith("rms://");
	}

	public final InputStream openInput(final String uri) throws IOException {

		final String[] arr = IntParser.split(uri.substring(6), ":");

		if (arr.length == 2) {

			RecordStore store;
			byte[] data;

			store = null;

			try {
				final String storeName = arr[0];

				store = RecordStore.openRecordStore(storeName, false);
				data = store.getRecord(Integer.parseInt(arr[1]));

			} catch (final Exception e) {
				// Any failure, such as a missing store or non-numeric id, becomes an IOException
				// with its message.
				throw new IOException(e.getMessage());
			} finally {
				try {
					// Close errors are swallowed, also when store is still null.
					store.closeRecordStore();
				} catch (final Exception ignore) {
				}

			}

			return new ByteArrayInputStream(data);

		} else {
			throw new IOException("Error in URL: " + uri);
		}
	}

	public final OutputStream openOutput(final String uri) throws IOException {

		final String[] arr = IntParser.split(uri.substring(6), ":");

		if (arr.length == 2) {

			return new RecordOutput(this, arr, uri);

		}

		else {
			throw new IOException("Error in URL: " + uri);
		}
	}

}
