/*
 * Builds a mail screen of three text fields with a send and a back command; send hands the phone a
 * mailto URL in which the recipient goes in as typed while subject and body are percent-encoded.
 */
package org.landarix;

import java.io.UnsupportedEncodingException;

import unnamed.Action;
import unnamed.Button;
import unnamed.InputField;
import unnamed.Message;

/**
 * Composes an email (email:TO:SUBJECT, mailto:TO:SUBJECT): to, subject and body fields; send hands
 * a mailto to the phone, its subject and body percent-encoded.
 */
public final class MailForm extends Screen implements Action {
	private final InputField to;
	private final InputField subject;
	/**
	 * Field initializers run before the constructor body, so SmsForm.field needs Midlet.instance
	 * to be set already.
	 */
	private final InputField body = SmsForm.field(null);
	private final Button send;

	public MailForm(final String to, final String subject) {
		super(true);
		final Config config = Config.getInstance();
		addParagraph(config.getText("mail.to"), null);
		this.to = SmsForm.field(to);
		getItems().add(this.to);
		addParagraph(config.getText("mail.subject"), null);
		this.subject = SmsForm.field(subject);
		getItems().add(this.subject);
		addParagraph(config.getText("mail.body"), null);
		getItems().add(body);
		send = addCommand(config.getText("send"), "send");
		send.setListener(this);
		addCommand(config.getText("back"), "back").setListener(this);
	}

	/**
	 * Any source other than send, which here is the back command, goes one page back.
	 */
	public final void perform(final Message message) {
		if (message.getSource() == send) {
			try {
				Midlet.instance.platformRequest("mailto:" + to.getText() + "?subject=" + encode(subject.getText())
						+ "&body=" + encode(body.getText()));
			} catch (final Exception e) {
				e.printStackTrace();
			}
		} else {
			Midlet.instance.getPaging().back(1);
		}
	}

	/**
	 * The text's UTF-8 bytes, each but a letter, a digit and "-_.~" written as %XX.
	 */
	private static String encode(final String text) throws UnsupportedEncodingException {
		final byte[] bytes = text.getBytes("UTF-8");
		final StringBuffer s = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			final char c = (char) (bytes[i] & 0xFF);
			if (c < 128 && (Character.isDigit(c) || Character.isLowerCase(c) || Character.isUpperCase(c)
					|| "-_.~".indexOf(c) >= 0)) {
				s.append(c);
			} else {
				// Adding 256 forces three hex digits, so substring(1) keeps two with any leading
				// zero: a space, byte 32, gives 288, then "120", then "%20"; é gives bytes C3 A9
				// and "%C3%A9".
				s.append('%').append(Integer.toHexString(c + 256).substring(1).toUpperCase());
			}
		}
		return s.toString();
	}
}
