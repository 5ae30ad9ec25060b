/*
 * Builds an SMS screen in input mode with a number field limited to a numeric layout, a text field
 * typed with the language layouts, and a status line. Send starts a thread that sends the message
 * through a WMA connection and then writes the sent or failed text into the status line; back goes
 * one page back. The static field and send helpers are also used by MailForm and SmsRegistration.
 */
package org.landarix;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import unnamed.Action;
import unnamed.Button;
import unnamed.InputField;
import unnamed.KeyboardLayout;
import unnamed.Label;
import unnamed.Message;
import unnamed.NumericLayout;

/**
 * Composes an SMS (sms:NUMBER:TEXT): number and text fields; send sends it through WMA and says
 * whether it went.
 */
public final class SmsForm extends Screen implements Action, Runnable {
	private final InputField number;
	private final InputField text;
	private final Label status;
	private final Button send;

	public SmsForm(final String number, final String text) {
		super(true);
		final Config config = Config.getInstance();
		addParagraph(config.getText("sms.number"), null);
		this.number = new InputField(number);
		this.number.addLayout(new NumericLayout());
		getItems().add(this.number);
		addParagraph(config.getText("sms.text"), null);
		this.text = field(text);
		getItems().add(this.text);
		status = addParagraph("", null);
		send = addCommand(config.getText("send"), "send");
		send.setListener(this);
		addCommand(config.getText("back"), "back").setListener(this);
	}

	public final void perform(final Message message) {
		if (message.getSource() == send) {
			// Each press of send starts its own thread and its own send, so the sending runs off
			// the thread that delivered the press.
			new Thread(this).start();
		} else {
			Midlet.instance.getPaging().back(1);
		}
	}

	public final void run() {
		final boolean sent = send(number.getText(), text.getText());
		status.setText(Config.getInstance().getText(sent ? "sms.sent" : "sms.failed"));
	}

	/**
	 * A field typed with the layouts of the languages.
	 */
	static InputField field(final String text) {
		final InputField field = new InputField(text);
		// Needs Midlet.instance to be set; the field gets every layout the MIDlet returns, in that
		// order.
		final KeyboardLayout[] layouts = Midlet.instance.getLayouts();
		for (int i = 0; i < layouts.length; i++) {
			field.addLayout(layouts[i]);
		}
		return field;
	}

	/**
	 * Sends the text to the number as an SMS; true when it went.
	 */
	static boolean send(final String number, final String text) {
		try {
			final MessageConnection connection = (MessageConnection) Connector.open("sms://" + number);
			// The connection is closed whether or not the send succeeds; any failure, including
			// one in open, is printed and reported as false.
			try {
				final TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
				message.setPayloadText(text);
				connection.send(message);
			} finally {
				connection.close();
			}
			return true;
		} catch (final Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
