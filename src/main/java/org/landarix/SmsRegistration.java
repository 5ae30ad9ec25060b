package org.landarix;

import unnamed.BaseCanvas;
import unnamed.Owner;
import unnamed.Paging;

/**
 * Registers by SMS: a popup asks first; yes sends the registration text to the number, then a
 * popup tells whether it went. A failure ends the MIDlet when closeOnFail is set.
 */
public final class SmsRegistration extends Owner implements Runnable {
	private final String number;
	private final String text;
	private final String title;
	private final String message;
	private final String success;
	private final String fail;
	private final boolean closeOnFail;
	private BaseCanvas canvas;
	private Paging paging;
	private boolean sent;
	private boolean failed;

	public SmsRegistration(final String number, final String text, final String title, final String message,
			final String success, final String fail, final boolean closeOnFail) {
		this.number = number;
		this.text = text;
		this.title = title;
		this.message = message;
		this.success = success;
		this.fail = fail;
		this.closeOnFail = closeOnFail;
	}

	public final void show(final BaseCanvas canvas, final Paging paging) {
		this.canvas = canvas;
		this.paging = paging;
		final Config config = Config.getInstance();
		show(canvas, paging, title, message, config.getText("send"), config.getText("cancel"), 4);
	}

	protected final void answer(final boolean left) {
		if (!sent) {
			if (left) {
				new Thread(this).start();
			}
		} else if (failed && closeOnFail) {
			Midlet.instance.exit();
		}
	}

	public final void run() {
		failed = !SmsForm.send(number, text);
		sent = true;
		show(canvas, paging, title, failed ? fail : success, Config.getInstance().getText("ok"), null, 0);
	}
}
