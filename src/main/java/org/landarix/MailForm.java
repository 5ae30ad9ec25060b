package org.landarix;

import unnamed.Action;
import unnamed.Button;
import unnamed.InputField;
import unnamed.Message;

/**
 * Composes an email (email:TO:SUBJECT, mailto:TO:SUBJECT): to, subject and body fields; send hands
 * a mailto to the phone.
 */
public final class MailForm extends Screen implements Action {
	private final InputField to;
	private final InputField subject;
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

	public final void perform(final Message message) {
		if (message.getSource() == send) {
			try {
				Midlet.instance.platformRequest("mailto:" + to.getText() + "?subject=" + subject.getText() + "&body="
						+ body.getText());
			} catch (final Exception e) {
				e.printStackTrace();
			}
		} else {
			Midlet.instance.getPaging().back(1);
		}
	}
}
