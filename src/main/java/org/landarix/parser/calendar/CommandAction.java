/*
 * Action that, when performed, passes its second constructor argument as text to the Midlet's
 * action processing.
 */
package org.landarix.parser.calendar;

import org.landarix.Midlet;

import unnamed.Action;
import unnamed.Message;

final class CommandAction implements Action {
	private final Object[] args;

	CommandAction(CalendarParser calendarParser, Object[] args) {
		this.args = args;
	}

	public final void perform(Message message) {
		if (this.args.length > 0) 
			Midlet.instance.processAction(this.args[1].toString());
	}
}
