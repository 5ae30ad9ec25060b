package unnamed;

/**
 * Reads a template from its path on its own thread.
 */
final class TemplateLoadThread extends Thread {
	private final TemplateLoader loader;
	private final String path;

	TemplateLoadThread(final TemplateLoader loader, final String path) {
		this.loader = loader;
		this.path = path;
	}

	public final void run() {
		try {
			loader.parse(new ResourcePath(path).openStream(), "utf-8");
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
