package org.landarix;

import java.io.InputStream;

import org.landarix.parser.HtmlParser;

import unnamed.Widget;

/**
 * Fetches an http(s) page on its own thread and shows it as HTML.
 */
final class RequestThread extends Thread {
	private final Midlet midlet;
	private final String url;

	RequestThread(final Midlet midlet, final String url) {
		this.midlet = midlet;
		this.url = url;
	}

	public final void run() {
		InputStream in = null;
		try {
			in = new Resource(url).openStream();
			// A page that does not parse is not shown.
			final Widget page = new HtmlParser().parse(in, new Object[0]);
			if (page != null) {
				midlet.getPaging().push(page);
			}
		} catch (final Exception e) {
			System.out.println("Page not loaded: " + url + " (" + e + ")");
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (final Exception ignore) {
			}
		}
	}
}
