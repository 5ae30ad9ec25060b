/*
 * Builds a list screen for the day stored under calendar.m.current: an add item, then a separator,
 * then one item per event on that date. Each item shows the hour, minute and title, with the title
 * cut to 80 characters plus an ellipsis. createScreen makes a new screen and fills it, and
 * populateScreen can refill an existing one.
 */
package org.landarix.parser.calendar;

import java.util.Enumeration;
import java.util.Vector;

import org.landarix.Screen;

import unnamed.IconItem;
import unnamed.Separator;
import unnamed.Widget;
import unnamed.IntParser;

public class DayEventsBuilder {
    
    public DayEventsBuilder() {
	
    }
    
    public Widget createScreen() {
	Screen list=new Screen();
	populateScreen(list);
	return list;
    }
    
    public void populateScreen(Screen list) {
	EventManager manager=EventManager.getInstance();
	
	org.landarix.Config s = org.landarix.Config.getInstance();
	String sCurrent = s.getProperty( "calendar.m.current" );
	// With no stored date, nothing is added to the screen, not even the add item.
	if(sCurrent==null)
	    return;
	String[] parts = IntParser.split(sCurrent, "/");
	// The stored month counts from 1, as publishSelection writes it, so one is subtracted to match
	// the 0-based months entries hold.
	Vector dayEvents = EventManager.findEventsOn(
		Integer.parseInt(parts[0]),
		Integer.parseInt(parts[1])-1,
		Integer.parseInt(parts[2]));

	IconItem addAction = list.addItem( s.getText( "calendar.add" ), "add" );
	addAction.setListener( new OpenCalendarAction( this, this, list ) );
	list.getItems().add(new Separator(2));

	IconItem currentEventElm;
	for (Enumeration e = dayEvents.elements(); e.hasMoreElements();) {
	    CalendarEntry entry = (CalendarEntry) e.nextElement();
	    String eventShortText=entry.title;
	    StringBuffer shortLabel=new StringBuffer();
	    // Hour and minute are not zero-padded, so five past nine reads 9:5.
	    shortLabel.append(entry.hour).append( ":" ).append( entry.minute ).append( " " );
	    if ( eventShortText.length()>80 )
		shortLabel.append( eventShortText.substring( 0, 80 ) ).append( "..." );
	    else
		shortLabel.append( eventShortText );
	    currentEventElm=list.addItem( shortLabel.toString(), "dayevent" );
	    currentEventElm.setData( entry );
	    currentEventElm.setListener( new EntryMenuAction( this, manager, list ) );
	}
    }
}
