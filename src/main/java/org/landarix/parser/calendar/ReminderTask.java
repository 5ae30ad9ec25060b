package org.landarix.parser.calendar;

import java.util.Date;
import java.util.Enumeration;
import java.util.TimerTask;
import java.util.Vector;

final class ReminderTask extends TimerTask {
    private final SmsRecieveCommand owner;

    ReminderTask( SmsRecieveCommand owner ) {
	this.owner = owner;
    }
    
    public final void run() { 
	EventManager manager = EventManager.getInstance();
	Vector events = new Vector();
	
	// Every event due at or before the shifted current time is shown once and then deleted, so the
	// next run does not report it again. toDate already takes the shift off, so it meets the clock.
	long now = new Date().getTime();
	Vector eventList = EventManager.getEvents();
	for ( Enumeration e = eventList.elements(); e.hasMoreElements(); ) {
	    CalendarEntry calendarEntry = (CalendarEntry)e.nextElement();
	    long eventTime = calendarEntry.toDate().getTime();
	    if ( eventTime <= now )
		events.addElement( calendarEntry );
	}
	if( events.size() > 0 ) {
	    SmsRecieveCommand.showEventList( owner, events );
	    manager.removeEvents( events );
	}
    }
}
