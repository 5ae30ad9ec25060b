package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public final class TemplateLoader {
	private TemplateListener listener;

	/**
	 * Loads the template specified by path in a new thread.
	 * 
	 * @param path
	 */
	public final void startLoading(String path) {
		// Returns at once; loading runs on its own thread.
		TemplateLoadThread loader = new TemplateLoadThread(this, path);
		
		
		loader.start();
	}
	
	/**
	 * Parses a template from the stream with the given encoding.
	 * 
	 * @param is
	 * @param encoding
	 */
	public final void parse(InputStream is, String encoding) {
		// A null stream does nothing.
		if (is != null) {
			Reader reader = null;
			try {
				try {
					// Encoding names are matched case-insensitively. An unsupported encoding
					// throws and is only printed.
					if ("utf-8".equals(encoding.toLowerCase())) {
						reader = new Utf8Reader(is);
					} else {
						reader = new InputStreamReader(is, encoding);
					}

					// Loader
					TemplateHandler handler = new TemplateHandler();

					// Parser
					XmlParser parser = new XmlParser(handler);
					parser.parse(reader);

					// The listener is told only after a complete parse. Failures are printed, not
					// reported to it.
					if (listener != null) {
						listener.templateLoaded();
					}
				} finally {
					try {
						reader.close();
					} catch (Exception e) {
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sets the template listener.
	 * 
	 * @param listener
	 */
	public final void setListener(TemplateListener listener) {
		this.listener = listener;
	}
}
