package org.landarix;

import unnamed.BaseCanvas;

/**
 * The MIDlet's canvas; it tells the MIDlet when the phone shows it again.
 */
final class AppCanvas extends BaseCanvas {
	private final Midlet midlet;

	AppCanvas(final Midlet midlet) {
		this.midlet = midlet;
	}

	protected final void showNotify() {
		if (midlet.getPaging() != null) {
			midlet.getPaging().refresh();
		}
	}
}
