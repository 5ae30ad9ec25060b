/*
 * Action that ignores its message and asks the running Midlet to process the back command.
 */
package org.landarix.parser.calendar;

import org.landarix.Midlet;

import unnamed.Action;
import unnamed.Message;

final class BackAction implements Action {
	BackAction(CalendarParser calendarParser) {
	}
	
	public final void perform(Message message) {
		Midlet.instance.processAction("command:back");
	}
}
