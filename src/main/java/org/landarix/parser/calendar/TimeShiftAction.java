/*
 * Reads a year, one-based month, day, hour and minute from five fields. It stores their difference
 * from the device clock, in milliseconds, as the timeshift property and then goes back.
 * CalendarEntry.toDate later subtracts that shift.
 */
package org.landarix.parser.calendar;

import java.util.Calendar;

import org.landarix.Midlet;
import org.landarix.Config;

import unnamed.Action;
import unnamed.InputField;
import unnamed.IntParser;
import unnamed.Message;

final class TimeShiftAction implements Action {
	private final InputField[] fields;
	private final Config settings;

	TimeShiftAction(CalendarParser calendarParser, InputField[] fields, Config settings) {
		this.fields = fields;
		this.settings = settings;
	}

	public final void perform(Message message) {
		try {
			Calendar calendar = Calendar.getInstance();
			long now = calendar.getTime().getTime();
			
			// Seconds and milliseconds keep their current values from getInstance, so the shift is
			// a whole number of minutes; a time entered one hour ahead stores 3600000.
			calendar.set(Calendar.YEAR, IntParser.parseInt(this.fields[0].getText()));
			calendar.set(Calendar.MONTH, IntParser.parseInt(this.fields[1].getText()) - 1);
			calendar.set(Calendar.DAY_OF_MONTH, IntParser.parseInt(this.fields[2].getText()));
			calendar.set(Calendar.HOUR_OF_DAY, IntParser.parseInt(this.fields[3].getText()));
			calendar.set(Calendar.MINUTE, IntParser.parseInt(this.fields[4].getText()));
			
			long entered = calendar.getTime().getTime();
			this.settings.setProperty("timeshift", Long.toString(entered - now));
			
			Midlet.instance.processAction("command:back");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
