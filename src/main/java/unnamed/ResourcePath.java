package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A path in the resource stores; a relative name is taken from its parent's folder.
 */
public class ResourcePath {
	private final String path;

	public ResourcePath(final String path) {
		this.path = path;
	}

	public ResourcePath(final ResourcePath parent, final String name) {
		this(name.startsWith("/") || name.indexOf("://") > 0 ? name
				: parent.getPath().substring(0, parent.getPath().lastIndexOf('/') + 1) + name);
	}

	public final String getPath() {
		return path;
	}

	public InputStream openStream() throws IOException {
		return Registry.getInstance().openInput(path);
	}

	public final OutputStream openOutput() throws IOException {
		return Registry.getInstance().openOutput(path);
	}
}
