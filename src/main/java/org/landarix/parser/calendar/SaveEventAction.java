/*
 * Builds a CalendarEntry from the form's text, type and time fields and from the current-day
 * setting, adds it to the EventManager, refills the screen from the builder and goes back.
 */
package org.landarix.parser.calendar;

import org.landarix.Midlet;
import org.landarix.Config;
import org.landarix.Screen;

import unnamed.Action;
import unnamed.IntParser;
import unnamed.Message;

final class SaveEventAction implements Action {
	private final Screen screen;
	private final DayEventsBuilder builder;
	private final NewEventForm form;

	SaveEventAction(NewEventForm newEventForm, Screen screen,
			DayEventsBuilder builder) {
		this.form = newEventForm;
		this.screen = screen;
		this.builder = builder;
	}

	/* (non-Javadoc)
	 * @see unnamed.Action#perform(unnamed.Message)
	 */
	public final void perform(Message message) {
		/*
		 * ok
		 * 1- save event
		 * 2- clear calendar entries
		 * 3- populate entries
		 * 4- back
		 */
		CalendarEntry calendarEntry = new CalendarEntry();
		calendarEntry.title = NewEventForm.getTextField(form).getText();
		calendarEntry.typeIndex = NewEventForm.getTypeField(form).getSelectedIndex();
		Config settings = Config.getInstance();
		String c = settings.getProperty("calendar.m.current");
		// Without a current-day setting nothing is saved and the form stays open.
		if (c == null)
			return;
		// The setting holds year/month/day with a one-based month, so a month of 3 is stored as 2
		// to match Calendar's zero-based months.
		String[] date = IntParser.split(c, "/");
		try {
			calendarEntry.year = IntParser.parseInt(date[0]);
			calendarEntry.month = IntParser.parseInt(date[1]) - 1;
			calendarEntry.day = IntParser.parseInt(date[2]);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// The time text is split at the colon, so 9:30 gives hour 9 and minute 30; a missing part
		// or a non-number stops the save.
		String[] time = IntParser.split(NewEventForm.getTimeField(form).getText(), ":");
		try {
			calendarEntry.hour = IntParser.parseInt(time[0]);
			calendarEntry.minute = IntParser.parseInt(time[1]);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	
		calendarEntry.repeatIndex = 0;
		EventManager dataStore = EventManager.getInstance();
		dataStore.addEvent(calendarEntry);
		this.screen.getItems().clear();
		this.builder.populateScreen(this.screen);
		Midlet.instance.processAction("command:back");
	}

}
