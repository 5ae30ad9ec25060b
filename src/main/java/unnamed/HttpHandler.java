/*
 * Resource store for web addresses: any path starting with http: or https: is claimed, reading
 * opens a read-only MIDP HttpConnection, and writing always fails with IOException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

final class HttpHandler implements ResourceStore {

	HttpHandler(final Registry registry) {
		// nothing to do
	}

	public final boolean exists(final String path) {
		// Only the scheme prefix is checked; the address is not contacted here.
		if (path.startsWith("http:") || path.startsWith("https:")) {
			return true;
		}
		return false;
	}

	public final InputStream openInput(final String path) throws IOException {
		final HttpConnection con;
		con = (HttpConnection) Connector.open(path, Connector.READ);
		return con.openInputStream();
	}

	public final OutputStream openOutput(final String path) throws IOException {
		throw new IOException("Connection not support output!");
	}

}
