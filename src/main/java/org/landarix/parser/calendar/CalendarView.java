package org.landarix.parser.calendar;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Canvas;

import unnamed.Action;
import unnamed.PropertyListener;
import unnamed.Label;
import unnamed.Point;
import unnamed.JalaliCalendar;
import unnamed.PointerEvent;
import unnamed.Widget;
import unnamed.DateUtil;
import unnamed.IslamicCalendar;
import unnamed.Message;
import unnamed.Rectangle;
import unnamed.TimedRunner;

/**
 * Month grid for three calendars. Each visible cell holds its date in every calendar, so switching
 * calendars keeps the focused day.
 */
final class CalendarView extends Widget implements PropertyListener, Action {
    
    /**
     * Each type equals its own index, so calendarIndex is both the type and the index into
     * calendars, dayNames, firstWeekDays, weekendDays, gridDirections and localeCodes.
     */
    private static int[] calendarTypes = new int[] {
        0,
        1,
        2
    };
    private int calendarIndex = calendarTypes[0];
    private Calendar[] calendars = new Calendar[calendarTypes.length];    
    
    /**
     * Calendar.DAY_OF_WEEK constant of each calendar's first grid column, by calendarIndex.
     */
    private int[] firstWeekDays = new int[] {
        Calendar.MONDAY,
        Calendar.SATURDAY,
        Calendar.SATURDAY
    };
    private int[] weekendDays = new int[] {
        Calendar.FRIDAY,
        Calendar.FRIDAY,
        Calendar.FRIDAY
    };
    
    private int dragStartX;
    private int dragStartY;
    private boolean dragging = false;
    private Widget forwardTarget=null;
    
    private Label titleLabel;
    private Widget dayGrid;
    private Label[] weekdayLabels;
    private DayCell[] dayCells;
    private Label footerLabel;
    
    private TimedRunner repeater;
    private Point focusArea;
    
    /**
     * Seven short names per calendar; calendar k uses entries 7k to 7k+6.
     */
    private String[] dayNames = {"Mo", "Tu", "We", "Th", "Fr", "Sa", "Su",
			    "ش","ی","د","س","چ","پ","ج",	
			    "س","أح","اث","ث","أر","خ","چ"};
    
    public static final String[] typeKeys = new String[] {"m", "j", "g"};
    
    private EventManager eventManager;

    public CalendarView() {
	super();

	eventManager = EventManager.getInstance();

	titleLabel = new Label("", 2);
	add(titleLabel);
	
	footerLabel = new Label("");
	add(footerLabel);

	calendars[ 0 ] = Calendar.getInstance();
	calendars[ 1 ] = new JalaliCalendar();
	calendars[ 2 ] = new IslamicCalendar();

	dayGrid = new Widget();
	dayGrid.setFocusable(false);
	add(dayGrid);

	weekdayLabels = new Label[7];
	for (int i = 0; i < weekdayLabels.length; i++) {
	    weekdayLabels[ i ] = new Label(dayNames[ calendarIndex * 7 + i ], 2);
	    dayGrid.add(weekdayLabels[ i ]);
	}

	// Six rows of seven. A 31-day month starting in column 6 ends at cell 36, still inside the 42.
	dayCells = new DayCell[6 * 7];
	for (int j = 0; j < 6; j++) {
	    for (int i = 0; i < 7; i++) {
		DayCell dayCell = new DayCell();
		dayCell.setFocusable(true);
		dayCell.setListener(this);
		dayGrid.add(dayCell);
		dayCells[ i + j * 7 ] = dayCell;
	    }
	}
	dayGrid.setDirection(0);
	
	repeater=new TimedRunner(new ScrollStepper(this), 100);
    }
    
    private static Date now() {
	long nowMillis = new Date().getTime();
	// When set, "timeshift" is added in milliseconds and must parse as a long.
	String timeShift = org.landarix.Config.getInstance().getProperty("timeshift");
	if(timeShift != null)
	    nowMillis += Long.parseLong(timeShift);
	return new Date(nowMillis);
    }
    
    private static String dayText(int value) {
	return Integer.toString(value);
    }
    
    // Persian and Arabic locales get Arabic-Indic digits
    private static String dayText(int value, String localeCode) {
	char[] cs = dayText(value).toCharArray();
	// Adding 1728 moves '0' (48) to U+06F0 (1776), so each ASCII digit lands at the same position
	// in that digit block.
	if ("fa".equals(localeCode.toLowerCase()) || "ar".equals(localeCode.toLowerCase()))
	    for (int i = 0; i < cs.length; i++)
		cs[ i ] += 1728;
	return new String(cs);
    }
    
    /**
     * Writes the dates of calendar type into the visible month's cells, one step per cell, using the
     * same column alignment as the shown calendar.
     */
    private void fillCells(int type, Date date, int currentDay, int firstIndex, int monthDays) {
	Calendar calendar = calendars[ type ];
	calendar.setTime(date);

	int year = calendar.get(Calendar.YEAR);
	int month = calendar.get(Calendar.MONTH);

	// currentDay is the shown calendar's day number of date, so this gives calendar type's date for
	// the month's first cell. Shown day 10 falling on that calendar's day 25 gives 16.
	int day = calendar.get(Calendar.DAY_OF_MONTH) - currentDay + 1;
	// A zero or negative start borrows days from earlier months until it is a valid day.
	while (day <= 0) {
	    if (--month < 0) {
		--year;
		month += 12;
	    }
	    day += DateUtil.daysInMonth(type, year, month);
	}

	int subDays = DateUtil.daysInMonth(type, year, month);

	for (int i = 0; i < monthDays; i++) {
	    DayCell dayCell = dayCells[ firstIndex + i ];

	    dayCell.setCellValue(type, 0, year);
	    dayCell.setCellValue(type, 1, month);
	    dayCell.setCellValue(type, 2, day);

	    // Rolls into the next month, and into the next year after month 11, once a cell passes the
	    // month's length.
	    if (++day > subDays) {
		day = 1;
		if (++month > 11) {
		    ++year;
		    month = 0;
		}
		subDays = DateUtil.daysInMonth(type, year, month);
	    }
	}

    }
    
    private void showDate(Date date) {
	dayGrid.getFocused();

	// fill in date values
	Calendar calendar = calendars[ calendarIndex ];
	calendar.setTime(date);

	// get active day details
	int year = calendar.get(Calendar.YEAR);
	int month = calendar.get(Calendar.MONTH);
	int day = calendar.get(Calendar.DAY_OF_MONTH);
	// Read every field of the active day here, because the same calendar is reset to the present
	// below.
	int dayInWeek = calendar.get(Calendar.DAY_OF_WEEK);

	// get present day details
	calendar.setTime(now());
	int currentYear = calendar.get(Calendar.YEAR);
	int currentMonth = calendar.get(Calendar.MONTH);
	int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

	// determine first day index in view
	int firstDayInWeek = firstWeekDays[calendarIndex];
	// Column of the active day, 0 to 6, counted from this calendar's first weekday.
	int dayIndex = dayInWeek - firstDayInWeek;
	if (dayIndex < 0)
	    dayIndex += 7;


	// determine day position
	int firstIndex = day - (dayIndex + 1);

	// reduce size to one week
	while (firstIndex > 7)
	    firstIndex -= 7;
	// firstIndex ends as the column of day 1. Day 10 in column 2 gives 10 - 3 = 7, which becomes
	// 0. Day 1 in column 3 gives -3, then 4, then 7 - 4 = 3.
	if (firstIndex < 0)
	    firstIndex += 7;

	// find first day index
	if (firstIndex > 0)
	    firstIndex = 7 - firstIndex;
	dayIndex = firstIndex + firstDayInWeek;

	// keep the day index in range
	if (dayIndex > 7)
	    dayIndex -= 7;

	// set cell behaviour
	invalidate();
	int monthDays = DateUtil.daysInMonth(calendarIndex, year, month);

	for (int i = 0; i < firstIndex; i++)
	    dayCells[ i ].setVisible(false);
	for (int i = firstIndex + monthDays; i < dayCells.length; i++)
	    dayCells[ i ].setVisible(false);

	// populate cells
	for (int i = 0; i < monthDays; i++) {
	    DayCell dayCell = dayCells[ firstIndex + i ];

	    // set values
	    dayCell.setCellValue(calendarIndex, 0, year);
	    dayCell.setCellValue(calendarIndex, 1, month);
	    dayCell.setCellValue(calendarIndex, 2, i + 1);
	    dayCell.setCellValue(calendarIndex, 3, dayIndex);

	    // set behavioral flags
	    dayCell.free = dayIndex == weekendDays[ calendarIndex ];
	    if (++dayIndex > 7)
		dayIndex = 1;
	    dayCell.current = year == currentYear && month == currentMonth && i + 1 == currentDay;
	    dayCell.setVisible(true);

	    // set label
	    dayCell.setLabel(dayText(i + 1, localeCodes[ calendarIndex ]));
	}

	// The other calendars are filled with the same alignment, so every visible cell holds all
	// three dates.
	for (int i = 0; i < calendarTypes.length; i++)
	    if (calendarTypes[ i ] != calendarIndex)
		fillCells(calendarTypes[ i ], date, day, firstIndex,	monthDays);
	

	// publish current day details
	publishSelection( dayCells[firstIndex+day-1] );
	
	// Event flags use calendar 0's month and day only, so an event marks that day in every year.
	for (int i = 0; i < monthDays; i++)
	    dayCells[ firstIndex + i ].hasNote = EventManager.hasEventsOn(dayCells[ firstIndex + i ].getCellValue(0, 1), dayCells[ firstIndex + i ].getCellValue(0, 2));
	
	// Load notes
	NoteLoader n = new NoteLoader();
	
	// Notes must load before onPropertyChanged, which copies the focused cell's notes into the footer.
	n.loadNotes( dayCells );
	onPropertyChanged(dayGrid.getFocused(), "Focused");	
		
	setAnimated(false);
	repaint();
	
    }

    public final void refresh() {
	showDate(now());
    }
    
    /**
     * Redraws around the focused day in calendar type. The focused child of dayGrid must be a
     * DayCell.
     */
    public final void setCalendarType(int type, boolean forward) {
	
	this.calendarIndex = type;

	// determine active day
	DayCell currentCell = (DayCell) dayGrid.getFocused();
	// The date is rebuilt from the cell's calendar-0 fields, which are in calendars[0]'s own
	// numbering. showDate then converts it to the new calendar.
	Calendar calendar = calendars[ 0 ];
	calendar.set(Calendar.YEAR, currentCell.getCellValue( 0, 0 ));
	calendar.set(Calendar.MONTH, currentCell.getCellValue( 0, 1 ));
	calendar.set(Calendar.DAY_OF_MONTH, currentCell.getCellValue( 0, 2 ));
	// show the calendar
	showDate(calendar.getTime());
	
	dayGrid.setDirection( gridDirections[ calendarIndex ] );

	// update day names
	for (int i = 0; i < weekdayLabels.length; i++)
	    weekdayLabels[ i ].setText(dayNames[ calendarIndex * 7 + i ]);
	
	// This runs only after layout and while the grid is at rest. The grid moves one height and the
	// repeater starts; skipping while it is displaced keeps offsets from stacking.
	if(focusArea != null && !isFocusMoved()) {
	    dayGrid.setPosition( dayGrid.getX(), dayGrid.getY()+(forward?1:-1)*dayGrid.getHeight() );
	    repeater.setRunning(true);
	}

    }
    
    /**
     * Moves the focused day one month within the current calendar, keeping the day number where it
     * fits.
     */
    private void shiftMonth(boolean forward) {
	int year;
	int month;
	int day;
	{
	    // determine active day
	    DayCell currentCell = (DayCell) dayGrid.getFocused();
	    year = currentCell.getCellValue( calendarIndex, 0 );
	    month = currentCell.getCellValue( calendarIndex, 1 );
	    day = currentCell.getCellValue( calendarIndex, 2 );
	}

	// shift month
	Calendar calendar = calendars[ calendarIndex ];
	// Months run 0 to 11 in every calendar here; overflow carries into the year.
	month += forward ? 1 : -1;

	if (month > 11) {
	    month = 0;
	    ++year;
	} else if (month < 0) {
	    month = 11;
	    --year;
	}

	// truncate index in case of short months
	int monthDays = DateUtil.daysInMonth(calendarIndex, year, month);
	// A day 31 moved into a 30-day month becomes 30.
	if (day > monthDays)
	    day = monthDays;

	// set calendar 
	calendar.set(Calendar.YEAR, year);
	calendar.set(Calendar.MONTH, month);
	calendar.set(Calendar.DAY_OF_MONTH, day);

	// show the month
	showDate(calendar.getTime());
	
	// Same slide as setCalendarType, but sideways: forward starts one width to the left.
	if(focusArea!=null && !isFocusMoved()) {
	    if(forward)
		dayGrid.setPosition( dayGrid.getX()-dayGrid.getWidth(), dayGrid.getY() );
	    else
		dayGrid.setPosition( dayGrid.getX()+dayGrid.getWidth(), dayGrid.getY() );
	    repeater.setRunning(true);
	}
    }
    
    // true while the grid is away from its resting position
    private boolean isFocusMoved() {
	// Needs focusArea, which only onNotify sets. Callers check it for null first.
	if (dayGrid.getX() == focusArea.getX() && dayGrid.getY() == focusArea.getY())
	    return false;
	return true;
    }
    
    private void cycleCalendar(boolean forward) {
	// Wraps around: forward from 2 goes to 0, back from 0 goes to 2.
	if (forward) {
	    calendarIndex++;
	    if (calendarIndex >= calendarTypes.length)
		calendarIndex = 0;
	} else {
	    calendarIndex--;
	    if (calendarIndex < 0)
		calendarIndex = calendarTypes.length - 1;
	}

	setCalendarType( calendarIndex, forward );
	
    }
    /**
     * Publishes the cell's date for every calendar as "calendar.<key>.current" in the form
     * year/month/day, month 1-based (stored 2 shows as 3), plus one key per DayCell field.
     * typeKeys[i] names calendars[i].
     */
    private void publishSelection(DayCell activeCell) {
	org.landarix.Config state=org.landarix.Config.getInstance();
	for(int typeIndex=0; typeIndex<typeKeys.length; typeIndex++) {
	    String currentDate=
		    activeCell.getCellValue( typeIndex, 0 ) +
		    "/" + 
		    (activeCell.getCellValue( typeIndex, 1 )+1) +
		    "/" +
		    activeCell.getCellValue( typeIndex, 2 );
	    state.setProperty("calendar."+typeKeys[typeIndex]+".current", currentDate);
	    
	    if ( calendarIndex == typeIndex )
		titleLabel.setText(currentDate);
	    
	    for(int i=0; i<DayCell.fieldIndices.length; i++)
		state.setProperty(
			"calendar.current."+typeKeys[typeIndex]+
			"."+DayCell.fieldNames[i],
			Integer.toString(activeCell.getCellValue(typeIndex, i)));
	}
	// Skipped when already focused, so the call coming from onPropertyChanged requests nothing
	// further.
	if ( !activeCell.isFocused() ) activeCell.requestFocus();
    }
    
    
    public final void handleKey(int type, int code, int action, boolean repeat) {
	if (type == 1 || type == 3) {
	    
	    switch(action) {
	    // Down. The first 7 children are weekday labels; with 49 children, passing the end
	    // subtracts 42 and lands in the same column of the first week. Hidden or disabled cells
	    // are skipped.
	    case 6:
		int index = dayGrid.indexOf(dayGrid.getFocused());
		do {
		    index+=7;
		    if(index>=dayGrid.getChildCount())
			index-=(dayGrid.getChildCount()-7);
		} while(!dayGrid.getChild(index).isEnabled() || !dayGrid.getChild(index).isVisible());
		dayGrid.getChild(index).requestFocus();
		return;
	    // Up. Going above the first week (index under 7) adds 42, which lands in the same column
	    // of the last week. Hidden cells are skipped as going down.
	    case 1:
		index = dayGrid.indexOf(dayGrid.getFocused());
		do {
		    index-=7;
		    if(index<7)
			index+=(dayGrid.getChildCount()-7);
		} while(!dayGrid.getChild(index).isEnabled() || !dayGrid.getChild(index).isVisible());
		dayGrid.getChild(index).requestFocus();
		return;
	    // Left and right swap when the grid runs right to left.
	    case 5:
		( dayGrid.isRightToLeft() ?
		   dayGrid.getPrevious() :
		   dayGrid.getNext())
		.requestFocus();
		return;
	    case 2:
		( dayGrid.isRightToLeft() ?
		    dayGrid.getNext() :
		    dayGrid.getPrevious())
		.requestFocus();
		return;
	    }
	    
	    // '#' and '*' shift the month, '1' and '3' switch the calendar
	    if(code == Canvas.KEY_POUND)
		shiftMonth(true);
	    else if(code == Canvas.KEY_STAR)
		shiftMonth(false);
	    else if(code == Canvas.KEY_NUM1)
		cycleCalendar(false);
	    else if(code == Canvas.KEY_NUM3)
		cycleCalendar(true);
	    else if(action == 8)
		activate();
	}
	
    }

    public final void onPropertyChanged(Object source, String propertyName) {
	if ("Focused".equals( propertyName )) {
	    DayCell cell = (DayCell)source;
	    // Only "Focused" on an active cell is handled, and source must then be a DayCell.
	    if ( cell.isFocused() ) {
		publishSelection( cell );
		footerLabel.setText( cell.notes );
	    }
	}
    }

    public final void onNotify(int eventType, Object source) {
	// lay out title, grid and footer for the new size
	if ( eventType == 8 ) {
	    // Nine equal rows: title, weekday names, six weeks, footer. A 240 by 320 area gives
	    // 34-pixel columns and 35-pixel rows.
	    Rectangle region = getBounds();
	    int cellSize[] = {
		region.getWidth() / 7,
		region.getHeight() / 9
	    };

	    titleLabel.setBounds( region.getX(), region.getY(), region.getWidth(), cellSize[ 1 ] );

	    // The grid takes everything but the title and footer rows. Its own row 0 holds the weekday
	    // labels, hence j + 1 below.
	    dayGrid.setBounds( region.getX(), region.getY() + cellSize[ 1 ], region.getWidth(), region.getHeight() - (cellSize[1]<<1) );
	    
	    // The grid's resting position, which isFocusMoved compares against.
	    focusArea=new Point( region.getX(), region.getY()+cellSize[1] );

	    // A right-to-left calendar puts its first weekday in the rightmost column.
	    for (int i = 0; i < weekdayLabels.length; i++)
		weekdayLabels[ i ].setBounds( cellSize[ 0 ] * (gridDirections[ calendarIndex ] == 1 ? 6 - i : i), 0, cellSize[ 0 ], cellSize[ 1 ] );

	    for (int j = 0; j < 6; j++)
		for (int i = 0; i < 7; i++)
		    dayCells[ i + j * 7 ].setBounds( cellSize[ 0 ] * (gridDirections[ calendarIndex ] == 1 ? 6 - i : i), cellSize[ 1 ] * (j + 1), cellSize[ 0 ], cellSize[ 1 ] );
	    
	    footerLabel.setBounds( region.getX(), region.getY()+region.getHeight()-cellSize[1], region.getWidth(), cellSize[ 1 ] );
	}
    }    

    /**
     * dayGrid direction per calendar, by calendarIndex.
     */
    private int[] gridDirections = {0, 1, 1};
    
    /**
     * Digit locale per calendar, passed to dayText.
     */
    private String[] localeCodes = {"en", "fa", "ar"};

    // horizontal swipes shift the month, vertical ones switch the calendar
    public final void onAction( int eventType, int x, int y, int d ) {
	switch ( eventType ) {
	    case 7:
		if (!dragging) {
		    // The threshold is a fifth of the size, 48 pixels on a 240-wide view, and a rightward
		    // swipe shows the previous month. Once any step fires, dragging stays true and the
		    // rest of the gesture is ignored until handlePointer resets it.
		    if (x - dragStartX > (getWidth() / 5)) {
			shiftMonth(false);
			dragging = true;
			dragStartX = x;
		    }
		    else if (x - dragStartX < -(getWidth() / 5)) {
			shiftMonth(true);
			dragging = true;
			dragStartX = x;
		    }

		    if (y - dragStartY > (getHeight() / 5)) {
			cycleCalendar(false);
			dragging = true;
			dragStartY = y;
		    }
		    else if (y - dragStartY < -(getHeight() / 5)) {
			cycleCalendar(true);
			dragging = true;
			dragStartY = y;
		    }
		}
		break;
	}

    }
    public final void handlePointer(int code, int x, int y, long flags, PointerEvent relative) {
	super.handlePointer(code, x, y, flags, relative);

	// On code 4 aimed at a child, the child is remembered, the drag origin recorded and the event
	// pointed at this view so drags reach onAction. Later events still go to that child until the
	// gesture becomes a swipe.
	if (code == 4) {
	    if ( equals( relative.target ) )
		forwardTarget = null;
	    else {
		forwardTarget = relative.target;
		dragStartX=relative.x;
		dragStartY=relative.y;
		dragging=false;
		relative.setTarget( this, relative.x, relative.y );
	    }
	} else if ( forwardTarget!=null && !dragging ) {
	    forwardTarget.handlePointer( code, x, y, flags, relative );
	}

    }

    public final void perform(Message msg)  {
	activate();
    }


    static Widget getDayGrid(CalendarView o) {
	return o.dayGrid;
    }

    static Point getFocusArea(CalendarView o) {
	return o.focusArea;
    }
}
