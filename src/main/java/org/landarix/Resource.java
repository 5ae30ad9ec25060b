package org.landarix;

import java.io.IOException;
import java.io.InputStream;

import unnamed.Archive;
import unnamed.ResourcePath;

/**
 * A resource by URL: the added archives are asked first, then the resource stores.
 */
public final class Resource extends ResourcePath {

	public Resource(final String url) {
		super(url);
	}

	public final InputStream openStream() throws IOException {
		if (Midlet.instance != null) {
			final Archive[] archives = Midlet.instance.getArchives();
			for (int i = 0; i < archives.length; i++) {
				if (archives[i].exists(getPath())) {
					return archives[i].openInput(getPath());
				}
			}
		}
		return super.openStream();
	}
}
