package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The resource stores: rms://, http(s):// and, for any other path, the application jar.
 */
public final class Registry {
	private static Registry instance;
	private final ResourceStore[] stores;

	private Registry() {
		stores = new ResourceStore[] { new RmsHandler(this), new HttpHandler(this) };
	}

	public static Registry getInstance() {
		if (instance == null) {
			instance = new Registry();
		}
		return instance;
	}

	public final InputStream openInput(final String path) throws IOException {
		for (int i = 0; i < stores.length; i++) {
			if (stores[i].exists(path)) {
				return stores[i].openInput(path);
			}
		}
		final String name = path.startsWith("/") ? path : "/" + path;
		// an empty path, or a folder (where name + "/." opens), is no resource
		final InputStream in = name.endsWith("/") || getClass().getResourceAsStream(name + "/.") != null ? null
				: getClass().getResourceAsStream(name);
		if (in == null) {
			throw new IOException("Resource not found: " + path);
		}
		return in;
	}

	public final OutputStream openOutput(final String path) throws IOException {
		for (int i = 0; i < stores.length; i++) {
			if (stores[i].exists(path)) {
				return stores[i].openOutput(path);
			}
		}
		throw new IOException("Read-only resource: " + path);
	}
}
