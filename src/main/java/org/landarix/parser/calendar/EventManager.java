/*
 * Keeps every calendar entry in one static Vector, saved as a single record in an RMS record
 * store, plus a month-by-day table flagging dates that hold an entry. getInstance loads the store
 * on first use, so findEventsOn, hasEventsOn and getEvents need it to have run first. addEvent
 * appends and saves. The remove methods save and then reload, which rebuilds the flag table from
 * what remains. findNextEvent scans for the earliest entry later than the shifted current time.
 */
package org.landarix.parser.calendar;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import unnamed.IntParser;

public final class EventManager {
    
    /**
     * Indexed [month 0-11][day 0-31] with no year, so a date is flagged if an entry falls on it in
     * any year.
     */
    private static boolean[][] daysWithEvents;
    
    private static Vector events;
    
    private static EventManager instance;
    
    private EventManager() {
    }
    
    public static EventManager getInstance() {
	if(instance==null) {
	    instance=new EventManager();
	    instance.loadEvents();
	}
	return instance;
    }
    
    public static Vector getEvents() {
	return events;
    }
    
    /**
     * Linear scan on year, month and day; returns an empty Vector when nothing matches.
     */
    public static Vector findEventsOn(int year, int month, int day) {
	Vector matches=new Vector();
	for(Enumeration e=events.elements();e.hasMoreElements();) {
	    CalendarEntry entry=(CalendarEntry)e.nextElement();
	    if(entry.year==year && entry.month==month && entry.day==day)
		matches.addElement(entry);
	}
	return matches;
    }
    
    public static boolean hasEventsOn(int month, int day) {
	return daysWithEvents[month][day];
    }
    
    public final void addEvent(CalendarEntry entry) {
	// An id of 0 is replaced by the first id that no stored entry holds.
	if(entry.entryId==0)
	    do entry.entryId++; while(events.contains(entry));
	// The entry is appended only when contains finds no equal entry, and its flag is set directly
	// rather than by reloading.
	if(!events.contains(entry)) {
	    events.addElement( entry );
	    daysWithEvents[entry.month][entry.day]=true;
	    saveEvents();
	}
    }
    
    public final void removeEvent(CalendarEntry entry) {
	// Saving then reloading clears the flag of a date whose last entry was removed.
	if(events.removeElement(entry)) {
	    saveEvents();
	    loadEvents();
	}
    }
    
    public final void removeEvents(Vector eventList) {
	if(eventList.size()>0) {
	    for(Enumeration e=eventList.elements();e.hasMoreElements();) {
		events.removeElement(e.nextElement());
	    }
	    saveEvents();
	    loadEvents();
	}
    }
    
    private void saveEvents() {
	if(events==null)
	    return;
	RecordStore store=null;
	try {
	    store=
		    RecordStore.openRecordStore( "calendar_eventmanager", true );
	    Vector eventList=events;
	    ByteArrayOutputStream out=new ByteArrayOutputStream();
	    DataOutputStream dout=new DataOutputStream(out);
	    // Layout: version byte 1, then per entry an int id, the year as a 16-bit char, six single
	    // bytes (month, day, hour, minute, repeatIndex, typeIndex; low 8 bits only) and the
	    // title. parseEvents must read them in the same order.
	    dout.write(1);
	    for(Enumeration e=eventList.elements();e.hasMoreElements();) {
		CalendarEntry entry=(CalendarEntry)e.nextElement();
		dout.writeInt( entry.entryId );
		dout.writeChar( entry.year );
		dout.write( entry.month );
		dout.write( entry.day );
		dout.write( entry.hour );
		dout.write( entry.minute );
		dout.write( entry.repeatIndex );
		dout.write( entry.typeIndex );
		IntParser.writeString( dout, entry.title );
	    }
	    dout.flush();
	    byte[] recordBytes=out.toByteArray();
	
	    // All entries live in record 1, which is overwritten when the store already has records
	    // and added otherwise.
	    if ( store.getNumRecords() > 0 )
		store.setRecord( 1, recordBytes, 0, recordBytes.length );
	    else
		store.addRecord( recordBytes, 0, recordBytes.length );
	
	} catch( Exception ex ) {
	    // Failures are only printed, and the in-memory list stays as it was.
	    ex.printStackTrace();
	} finally {
	    closeStore( store );
	}
    }
    
    private void loadEvents() {
	// Flags are reset before reading, so a missing or unreadable store leaves cleared flags and an
	// empty list.
	daysWithEvents=new boolean[12][];
	for(int i=0;i<daysWithEvents.length;i++) {
	    daysWithEvents[i]=new boolean[32];
	}

	events=new Vector();
	RecordStore store=null;
	try {
	    store=RecordStore.
		    openRecordStore( "calendar_eventmanager", false );
	    if ( store.getNumRecords() > 0 ) {
		byte[] recordBytes = store.getRecord( 1 );
		if(recordBytes!=null) {
		    events= parseEvents( recordBytes );
		}
	    }

	} catch( RecordStoreNotFoundException ex ) {
	    return;
	} catch( Exception ex ) {
	    ex.printStackTrace();
	    return;
	} finally {
	    closeStore( store );
	}

    }

    private static void closeStore(RecordStore store) {
	try {
	    if ( store != null )
		store.closeRecordStore();
	} catch( Exception ex ) {
	}
    }
    private static Vector parseEvents(byte[] records) throws IOException {
	Vector eventList=new Vector();
	ByteArrayInputStream in=new ByteArrayInputStream(records);
	DataInputStream stream=new DataInputStream(in);
	
	// Only version 1 is read, so any other leading byte gives an empty list. Entries are read
	// until the bytes run out.
	int version=stream.read();
	switch(version) {
	case 1:
	    while(stream.available()>0) {
		CalendarEntry entry=new CalendarEntry();
		entry.entryId=stream.readInt();
		entry.year=stream.readChar();
		entry.month=stream.read();
		entry.day=stream.read();
		entry.hour=stream.read();
		entry.minute=stream.read();
		entry.repeatIndex=stream.read();
		entry.typeIndex=stream.read();
		entry.title=IntParser.readString(stream);
		// Flags are set while parsing, which relies on loadEvents having allocated the table
		// first.
		daysWithEvents[entry.month][entry.day]=true;
		eventList.addElement(entry);
	    }
	}
	return eventList;
    }
    
    /**
     * Shifts the system clock by the timeshift property, read as milliseconds, when that property
     * is set.
     */
    public static Date currentTime() {
	long nowMillis = new Date().getTime();
	String timeShift = org.landarix.Config.getInstance().getProperty("timeshift");
	if(timeShift != null)
	    nowMillis += Long.parseLong(timeShift);
	return new Date(nowMillis);
    }
    
    public final CalendarEntry findNextEvent() {
	Calendar calendar=Calendar.getInstance();
	calendar.setTime(currentTime());
	// The current time is put into a bare entry so orderOf can compare it. lowest starts as that
	// entry, so the first later entry always replaces it.
	CalendarEntry lowest=new CalendarEntry();
	lowest.year=calendar.get(Calendar.YEAR);
	lowest.month=calendar.get(Calendar.MONTH);
	lowest.day=calendar.get(Calendar.DAY_OF_MONTH);
	lowest.hour=calendar.get(Calendar.HOUR_OF_DAY);
	lowest.minute=calendar.get(Calendar.MINUTE);
	CalendarEntry start=lowest;
	
	for(Enumeration e=events.elements();e.hasMoreElements();) {
	    CalendarEntry entry=(CalendarEntry)e.nextElement();
	    // the earliest entry after the start
	    if(orderOf(start) < orderOf(entry) && (lowest == start || orderOf(entry) < orderOf(lowest))) {
		lowest=entry;
	    }
	}
	// If lowest was never replaced it is still start, and null is returned.
	if(start.equals(lowest))
	    lowest=null;
	return lowest;
    }
    
    private static long orderOf(CalendarEntry entry) {
	// Packs a date into minutes using 32 days per month, which keeps order but not real gaps: day
	// 31 of month 0 still sorts before day 1 of month 1.
	return (((entry.year*12L+entry.month)*32+entry.day)*24+entry.hour)*60+entry.minute;
    }
    
}
