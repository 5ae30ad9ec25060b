package org.landarix;

import java.io.File;

import org.microemu.app.Headless;

import unnamed.BaseCanvas;
import unnamed.Theme;
import unnamed.Widget;

/**
 * Starts the MIDlet once in MicroEmulator's Headless host, as a user starts it, for every test.
 */
public abstract class AppTest {
	/** The theme the start left current. */
	protected static final Theme START_THEME;

	static {
		System.setProperty("java.awt.headless", "true");
		final String jad = new File("src/main/jad/landarix.jad").getAbsolutePath();
		new Thread(new Runnable() {
			public void run() {
				Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--propertiesjad", jad,
						"org.landarix.Midlet" });
			}
		}).start();
		final long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end
				&& (Midlet.instance == null || Midlet.instance.getPaging() == null || page() == null)) {
			pause(100);
		}
		START_THEME = Theme.getCurrent();
	}

	protected static Midlet app() {
		return Midlet.instance;
	}

	/** Runs an action as a link or a script line would; answers its first result. */
	protected static Object act(final String action) {
		final Object[] result = Midlet.instance.processAction(action);
		return result.length == 0 ? null : result[0];
	}

	protected static Widget page() {
		return Midlet.instance.getPaging().getCurrent();
	}

	/** Presses and releases a key on the canvas. */
	protected static void key(final int keyCode) {
		final BaseCanvas canvas = Midlet.instance.getCanvas();
		canvas.sendKey(1, keyCode, false);
		canvas.sendKey(2, keyCode, false);
	}

	protected static void pause(final long millis) {
		try {
			Thread.sleep(millis);
		} catch (final InterruptedException e) {
		}
	}
}
