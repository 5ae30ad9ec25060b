package org.landarix.parser.calendar;

import java.util.Calendar;

import org.landarix.Midlet;
import org.landarix.CommandAction;
import org.landarix.ListScreen;

import unnamed.MenuItem;
import unnamed.ChoiceBox;
import unnamed.TextBox;
import unnamed.Icon;
import unnamed.IntParser;

/**
 * Form for a new event's time, type and text, with add and back items.
 */
public final class NewEventForm extends ListScreen {
    
    private TextBox timeField;
    private TextBox textField;
    private ChoiceBox typeField;
    

    public NewEventForm(DayEventsBuilder builder, ListScreen list) {
	super(true);
	
	org.landarix.Registry s=org.landarix.Registry.getInstance();
	s.get( "calendar.m.current" );

	Calendar calendar=Calendar.getInstance();
	calendar.setTime(EventManager.getInstance().currentTime());

	addLabel( s.getText( "calendar.time" )+":", (Icon) null );
	// The default is the shifted current hour and minute, not zero-padded: 9:05 appears as 9:5.
	this.timeField=new TextBox( calendar.get(Calendar.HOUR_OF_DAY)+":"+calendar.get(Calendar.MINUTE) );
	this.timeField.setFilter(new DigitFilter(this));
	this.timeField.setDirection(0);
	getBody().add(timeField);
	
	addLabel( s.getText( "calendar.type" )+":", (Icon) null );
	this.typeField=new ChoiceBox();
	// Type choices come from the localized "calendar.types" text split on "-", and the first is
	// preselected.
	typeField.setItems(IntParser.split(s.getText("calendar.types"), "-"));
	typeField.setSelectedIndex(0);
	getBody().add(typeField);
	
	
	addLabel( s.getText( "calendar.text" )+":", (Icon) null );
	this.textField=new TextBox();
	textField.setKeyLayouts(Midlet.instance.getLayouts());
	getBody().add(textField);

	MenuItem saveAction;

	saveAction = addItem( s.getText( "calendar.add" ), "add" );
	saveAction.setAction( new SaveEventAction(this, list, builder) );
	
	MenuItem back = addItem( s.getText( "back" ), "back" );
	back.setData( (Object) "command:back" );
	back.setAction( new CommandAction() );
	
    }
    
}
