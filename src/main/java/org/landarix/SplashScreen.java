package org.landarix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Widget;

/**
 * Covers the screen with the logo (/logo.png, or the MIDlet's name) until hidden.
 */
final class SplashScreen extends Widget implements Runnable {
	private Image logo;
	private int wait;

	public final void show() {
		try {
			logo = Image.createImage("/logo.png");
		} catch (final Exception e) {
			logo = null;
		}
		setVisible(true);
	}

	/**
	 * Hides the splash after the given milliseconds, on its own thread.
	 */
	public final void hideAfter(final int millis) {
		wait = millis;
		new Thread(this).start();
	}

	public final void run() {
		try {
			Thread.sleep(wait);
		} catch (final InterruptedException e) {
		}
		setVisible(false);
	}

	protected final void paint(final Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (logo != null) {
			g.drawImage(logo, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
		} else {
			g.setColor(0);
			getFont().drawString(g, Midlet.instance.getAppProperty("MIDlet-Name"), getWidth() / 2, getHeight() / 2, false, 3);
		}
	}
}
