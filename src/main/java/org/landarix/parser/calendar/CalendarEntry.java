/*
 * Holds one calendar event with a zero-based month and turns it into a Date shifted by the stored
 * timeshift; equals and hashCode compare only entryId.
 */
package org.landarix.parser.calendar;

import java.util.Calendar;
import java.util.Date;

import org.landarix.Config;

public final class CalendarEntry {
	int entryId;
	
	int typeIndex;
	
	String title;

	int year;
	int month;
	int day;
	int hour;
	int minute;
	
	/**
	 * Zero means no repeat; positive values index the repeat names shown in the entry menu.
	 */
	int repeatIndex = 0;

	public final Date toDate() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, this.year);
		calendar.set(Calendar.MONTH, this.month);
		calendar.set(Calendar.DAY_OF_MONTH, this.day);
		calendar.set(Calendar.HOUR_OF_DAY, this.hour);
		calendar.set(Calendar.MINUTE, this.minute);
		
		long time = calendar.getTime().getTime();
		// Subtracting the shift undoes the offset TimeShiftAction stores, so a shift of 3600000
		// turns an entry at 10:00 into 09:00 device time.
		String toffset = Config.getInstance().getProperty("timeshift");
		if(toffset != null) {
			time -= Long.parseLong(toffset);
		}
		return new Date(time);
	}

	public final boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (this.getClass() != obj.getClass())
			return false;
		
		CalendarEntry another = (CalendarEntry) obj;
		if (this.entryId != another.entryId)
			return false;
		
		return true;
	}
	
	
	public final int hashCode() {
		int hash = 7;
		// Equal entries share entryId, so they hash alike: id 5 gives 59 * 7 + 5 = 418.
		return 59 * hash + this.entryId;
	}
}
