package org.landarix;

import javax.microedition.io.ConnectionNotFoundException;

import unnamed.Action;
import unnamed.Message;
import unnamed.Widget;

/**
 * Asks the phone to call the number of the selected item: its data after the scheme.
 */
final class CallAction implements Action {

	public final void perform(final Message message) {
		final String data = ((Widget) message.getSource()).getData().toString();
		try {
			Midlet.instance.platformRequest("tel:" + data.substring(data.indexOf(':') + 1));
		} catch (final ConnectionNotFoundException e) {
			System.out.println("Cannot call: " + data);
		}
	}
}
