/*
 * Action that pushes a new event form, built from the given builder and screen, onto the Midlet's
 * paging stack.
 */
package org.landarix.parser.calendar;

import org.landarix.Midlet;
import org.landarix.Screen;

import unnamed.Action;
import unnamed.Message;

final class OpenCalendarAction implements Action {
	private DayEventsBuilder builder;
	private Screen screen;

	/**
	 * The first builder argument is not stored; the form uses the second one.
	 */
	public OpenCalendarAction(DayEventsBuilder dayEventsBuilder, DayEventsBuilder newEventForm, Screen screen) {
		this.builder = newEventForm;
		this.screen = screen;
	}

	/* (non-Javadoc)
	 * @see unnamed.Action#perform(unnamed.Message)
	 */
	public final void perform(Message message) {
		NewEventForm newEventForm = new NewEventForm(this.builder, this.screen);
		Midlet.instance.getPaging().push(newEventForm);
	}

}
