/*
 * Screen for entering an event, with three fields. The time field is prefilled with the shifted
 * current hour and minute and restricted by a digit filter. The type choice offers the
 * calendar.types text split on '-', and the free text field takes every layout the midlet offers.
 * The add item hands the form, list and builder to SaveEventAction, and the back item dispatches
 * command:back. The static getters let those helper classes read the fields.
 */
package org.landarix.parser.calendar;

import java.util.Calendar;

import org.landarix.Midlet;
import org.landarix.ActionDispatcher;
import org.landarix.Screen;

import unnamed.IconItem;
import unnamed.ChoiceField;
import unnamed.InputField;
import unnamed.Style;
import unnamed.IntParser;

public final class NewEventForm extends Screen {
    
    private InputField timeField;
    private InputField textField;
    private ChoiceField typeField;
    

    public NewEventForm(DayEventsBuilder builder, Screen list) {
	super(true);
	
	org.landarix.Config s=org.landarix.Config.getInstance();

	Calendar calendar=Calendar.getInstance();
	calendar.setTime(EventManager.getInstance().currentTime());

	addParagraph( s.getText( "calendar.time" )+":", (Style) null );
	// Minutes are not zero-padded, so five past nine shows as 9:5.
	this.timeField=new InputField( calendar.get(Calendar.HOUR_OF_DAY)+":"+calendar.get(Calendar.MINUTE) );
	this.timeField.setFilter(new DigitFilter(this));
	this.timeField.setDirection(0);
	getItems().add(timeField);
	
	addParagraph( s.getText( "calendar.type" )+":", (Style) null );
	this.typeField=new ChoiceField();
	typeField.setItems(IntParser.split(s.getText("calendar.types"), "-"));
	// The first type starts selected.
	typeField.setSelectedIndex(0);
	getItems().add(typeField);
	
	
	addParagraph( s.getText( "calendar.text" )+":", (Style) null );
	this.textField=new InputField();
	for (int i = 0; i < Midlet.instance.getLayouts().length; i++)
	    textField.addLayout(Midlet.instance.getLayouts()[i]);
	getItems().add(textField);

	IconItem saveAction;

	saveAction = addItem( s.getText( "calendar.add" ), "add" );
	saveAction.setListener( new SaveEventAction(this, list, builder) );
	
	IconItem back = addItem( s.getText( "back" ), "back" );
	back.setData( "command:back" );
	back.setListener( new ActionDispatcher() );
	
    }
    
    static InputField getTextField(NewEventForm o) {
	return o.textField;
    }

    static ChoiceField getTypeField(NewEventForm o) {
	return o.typeField;
    }

    static InputField getTimeField(NewEventForm o) {
	return o.timeField;
    }
}
