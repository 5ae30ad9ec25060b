package org.landarix;

import unnamed.Action;
import unnamed.Message;
import unnamed.Widget;

/**
 * Runs what the source widget stands for through processAction: its action text (an input's
 * onclick, a select's onchange), else its data (a link's href).
 */
public final class ActionDispatcher implements Action {

	public final void perform(final Message message) {
		final Widget source = (Widget) message.getSource();
		final Object action = source.getAction() != null ? source.getAction() : source.getData();
		if (action != null) {
			Midlet.instance.processAction(action.toString());
		}
	}
}
