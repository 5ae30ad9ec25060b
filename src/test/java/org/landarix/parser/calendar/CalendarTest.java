/*
 * Tests the calendar screens: the month grid and its navigation, conversions between the three
 * calendars, day events kept in RMS, the today detail page, the time shift, the next-event search
 * and the reminder monitor. The timeshift property holds an offset in milliseconds from the real
 * clock, and shiftTo sets it so that now falls on a chosen moment; tests that depend on today call
 * it first. The grid publishes its chosen day as calendar.<type>.current properties, which current
 * reads. texts flattens a widget tree into lines, settle waits for the grid's slide to finish, and
 * swipe drags the pointer through the canvas's pointer methods.
 */
package org.landarix.parser.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.landarix.AppTest;
import org.landarix.Config;
import org.landarix.Screen;

import unnamed.BaseCanvas;
import unnamed.DateUtil;
import unnamed.IconItem;
import unnamed.InputField;
import unnamed.IslamicCalendar;
import unnamed.JalaliCalendar;
import unnamed.Label;
import unnamed.Widget;

public class CalendarTest extends AppTest {
	/**
	 * The escaped colons keep the event-list action as one argument; the grid runs it when a day
	 * is fired.
	 */
	private static final String GRID = "widget:calendar:x:grid:widget\\:calendar\\:x\\:eventlist";

	/** Job 18: marks, notes and holidays; arrows, '#' '*', '1' '3', a swipe that slides back, fire. */
	@Test
	public void gridMarksDaysAndMovesByKeysAndSwipes() throws Exception {
		// Calendar months are zero-based, so 11 is December: today becomes 25 December 2026 at
		// noon.
		shiftTo(2026, 11, 25, 12, 0);
		final CalendarView view = (CalendarView) act(GRID);
		assertSame(view, page());
		final Widget grid = CalendarView.getDayGrid(view);
		// Focus starts on today, which is marked current and carries the note text.
		final DayCell today = (DayCell) grid.getFocused();
		assertTrue(today.current);
		assertEquals("Christmas ", today.notes);
		assertEquals("1405/10/4", current("j")); // the Jalali grid shows first: Dey 1405 starts in column 3
		// Children 0 to 6 of the grid are the weekday header, so day cells start at child 7 and 7
		// + 4 is the fifth cell of the first week.
		assertTrue(((DayCell) grid.getChild(7 + 4)).free); // 13 Rajab, a holiday of g/6.txt
		assertFalse(((DayCell) grid.getChild(7 + 3)).free);
		key(canvas().getKeyCode(Canvas.UP)); // above the first week: the last shown one, past the hidden row
		assertEquals("1405/10/25", current("j"));
		key(canvas().getKeyCode(Canvas.DOWN));
		key(canvas().getKeyCode(Canvas.RIGHT)); // right to left: the day before
		key(canvas().getKeyCode(Canvas.DOWN));
		assertEquals("1405/10/10", current("j"));
		// '#' moves a month forward on the same day and '*' back; '3' changes the calendar, after
		// which the g property holds a 1448 date for the same day, and '1' returns to the Jalali
		// grid.
		key('#');
		assertEquals("1405/11/10", current("j"));
		key('*');
		key('3');
		assertEquals("1448/7/21", current("g"));
		key('1');
		assertEquals("1405/10/10", current("j"));
		// The grid must be back in place before the swipe, or the computed pointer position would
		// miss the focused day.
		settle(view);
		swipe(grid.getFocused(), view.getWidth() / 3); // over the focused day: it only swipes
		assertSame(view, page());
		// A drag of a third of the view width moves one month back: 1405/10/10 becomes 1405/9/10.
		assertEquals("1405/9/10", current("j"));
		settle(view);
		// Once settled, the grid sits at the focus area's x again.
		assertEquals(CalendarView.getFocusArea(view).getX(), grid.getX());
		canvas().sendKey(1, canvas().getKeyCode(Canvas.FIRE), false); // the grid acts on the press
		assertTrue(texts(page()).startsWith("Add")); // the day's events
		key(-7); // the right soft key goes back from the list and the grid
		assertSame(view, page());
		key(-7);
		// The second back leaves the grid as well.
		assertNotSame(view, page());
	}

	/** The grid's first-cell arithmetic, for every month of the three calendars. */
	@Test
	public void everyMonthStartsInTheColumnOfItsWeekday() {
		shiftTo(2026, 11, 25, 12, 0);
		final CalendarView view = (CalendarView) act(GRID);
		final Widget grid = CalendarView.getDayGrid(view);
		// The order in which '3' cycles the grid's calendars, starting from the Jalali one shown
		// first.
		final int[] types = { 1, 2, 0 };
		for (int t = 0; t < 3; t++, key('3')) {
			for (int m = 0; m < 12; m++, key('#')) {
				int k = 0;
				// Cells before the month's first day are hidden, so k counts them and is the
				// column of day 1.
				while (!grid.getChild(7 + k).isVisible()) {
					k++;
				}
				final DayCell first = (DayCell) grid.getChild(7 + k);
				final Calendar g = Calendar.getInstance();
				g.clear();
				// Type 0 holds the cell's Gregorian year, month and day, used here to get the
				// weekday.
				g.set(first.getCellValue(0, 0), first.getCellValue(0, 1), first.getCellValue(0, 2));
				final int weekday = g.get(Calendar.DAY_OF_WEEK);
				assertEquals(1, first.getCellValue(types[t], 2));
				// Gregorian weeks start on Monday and the other two on Saturday: Monday (2) gives
				// (2 + 5) % 7 = 0, and Saturday (7) gives 7 % 7 = 0. For example, 1 Dey 1405 is
				// Tuesday, 22 December 2026, so 3 % 7 = 3.
				assertEquals(types[t] == 0 ? (weekday + 5) % 7 : weekday % 7, k);
				final int days = DateUtil.daysInMonth(types[t], first.getCellValue(types[t], 0), first.getCellValue(types[t], 1));
				// The month's last day is visible, and the cell after it is hidden unless the
				// month fills all 42 cells of six weeks.
				assertTrue(grid.getChild(6 + k + days).isVisible());
				assertFalse(k + days < 42 && grid.getChild(7 + k + days).isVisible());
			}
		}
		act("command:back");
	}

	/** The calendars' conversions both ways and their month lengths. */
	@Test
	public void jalaliAndHijriDatesAndMonthLengths() {
		final Calendar g = Calendar.getInstance();
		g.clear();
		// Months are zero-based in all three calendars, as in java.util.Calendar, so 1405/0/1 is
		// the first day of the first Jalali month.
		g.set(2026, 2, 21, 12, 0);
		final JalaliCalendar j = new JalaliCalendar();
		final IslamicCalendar h = new IslamicCalendar();
		j.setTime(g.getTime());
		h.setTime(g.getTime());
		assertEquals("1405/0/1 1447/9/2", date(j) + " " + date(h)); // Nowruz, 2 Shawwal
		g.set(2026, 11, 17);
		j.setTime(g.getTime());
		h.setTime(g.getTime());
		assertEquals("1405/8/26 1448/6/7", date(j) + " " + date(h));
		// Setting the day to 1 moves each calendar to the first of its month and keeps the time of
		// day.
		h.set(Calendar.DAY_OF_MONTH, 1);
		j.set(Calendar.DAY_OF_MONTH, 1);
		g.set(2026, 11, 11);
		assertEquals(g.getTime(), h.getTime()); // 1 Rajab 1448, at the same time of day
		g.set(2026, 10, 22);
		assertEquals(g.getTime(), j.getTime()); // 1 Azar 1405
		// Type 1 is Jalali and 2 Hijri, as in the grid loop; the length of the last month, index
		// 11, depends on the year.
		assertEquals(30, DateUtil.daysInMonth(1, 1403, 11));
		assertEquals(29, DateUtil.daysInMonth(1, 1404, 11));
		assertEquals(30, DateUtil.daysInMonth(2, 1447, 11));
		assertEquals(29, DateUtil.daysInMonth(2, 1448, 11));
	}

	/** Job 19: add (digits only in the time), list, open and delete; kept in RMS. */
	@Test
	public void dayEventsAddOpenDeleteAndKeepInRms() throws Exception {
		shiftTo(2026, 11, 25, 12, 0);
		act(GRID);
		act("widget:calendar:x:eventlist");
		final Screen list = (Screen) page();
		list.getItems().get(0).activate();
		final NewEventForm form = (NewEventForm) page();
		// The prefilled time is cleared so that the typed keys make up the whole value.
		NewEventForm.getTimeField(form).setText("");
		final String typed = "1x9:a30";
		for (int i = 0; i < typed.length(); i++) {
			key(typed.charAt(i));
		}
		// The time field drops letters, so "1x9:a30" leaves "19:30".
		assertEquals("19:30", NewEventForm.getTimeField(form).getText());
		NewEventForm.getTextField(form).setText("Dentist");
		NewEventForm.getTypeField(form).setSelectedIndex(1);
		// Item 6 saves the form and returns to the event list.
		form.getItems().get(6).activate();
		assertSame(list, page());
		assertTrue(texts(list).indexOf("19:30 Dentist") >= 0);
		// Clearing the singleton through reflection makes getInstance build a new manager, so the
		// event found next must have been read back from RMS.
		final Field instance = EventManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		EventManager.getInstance();
		final CalendarEntry kept = (CalendarEntry) EventManager.findEventsOn(2026, 11, 25).elementAt(0);
		assertEquals("Dentist 1 19 30", kept.title + " " + kept.typeIndex + " " + kept.hour + " " + kept.minute);
		// A grid opened again marks today as having a note.
		assertTrue(((DayCell) CalendarView.getDayGrid((CalendarView) act(GRID)).getFocused()).hasNote);
		act("command:back");
		list.getItems().get(2).activate();
		key(-7); // the right soft key leaves the event's menu
		assertSame(list, page());
		list.getItems().get(2).activate();
		final Screen menu = (Screen) page();
		// The last item of the event's menu deletes it: the list drops to two items and no event
		// is left on the day.
		menu.getItems().get(menu.getItems().size() - 1).activate();
		assertSame(list, page());
		assertEquals(2, list.getItems().size());
		assertEquals(0, EventManager.findEventsOn(2026, 11, 25).size());
		key(-7);
		assertTrue(page() instanceof CalendarView);
		act("command:back");
	}

	/** Job 20: today in the three calendars, with the links; the home page's link works with no grid opened before. */
	@Test
	public void todayInDetail() {
		shiftTo(2026, 11, 25, 12, 0);
		// With the selection property empty, the detail page has to work out today by itself.
		Config.getInstance().setProperty("calendar.current.m.m", ""); // no selection published yet
		final Screen home = (Screen) app().getPaging().getChild(0);
		for (int i = 0; i < home.getItems().size(); i++) {
			if (texts(home.getItems().get(i)).startsWith("Today in detail")) {
				home.getItems().get(i).activate();
			}
		}
		assertTrue(texts(page()).indexOf("25 December 2026\n4 Dey 1405\n15 Rajab 1448\n") >= 0);
		act("command:back");
		// The placeholders are filled per calendar: type j and year 1405 give /pages/j1405.html,
		// and the note path takes the zero-based Jalali month 9 and day 4.
		final String page = texts((Widget) act("widget:calendar:x:current:detail:/pages/{type}{y}.html:/borj/{type}.html:/notes/{m}-{d}.txt"));
		assertTrue(page, page.indexOf("25 December 2026\n4 Dey 1405\n15 Rajab 1448\n") >= 0);
		assertTrue(page, page.indexOf("html:/pages/j1405.html") >= 0);
		assertTrue(page, page.indexOf("Dey \u062f\u0631 \u0633\u0627\u0644 1405 html:/borj/6.html") >= 0);
		assertTrue(page, page.indexOf("widget:text:/notes/9-4.txt") >= 0);
		act("command:back");
	}

	/** Job 21: the shift set on its form moves the calendar's now and the reminders' due time. */
	@Test
	public void timeShiftMovesEveryNow() {
		Config.getInstance().setProperty("timeshift", "0");
		act("widget:calendar:x:timeshift");
		final Screen form = (Screen) page();
		// Year, month, day, hour and minute go into the inputs at odd indexes. The month is typed
		// one-based, so 1 is January: Calendar month 0, shown as 2027/0/6.
		final String[] values = { "2027", "1", "6", "8", "0" };
		for (int i = 0; i < values.length; i++) {
			((InputField) form.getItems().get(2 * i + 1)).setText(values[i]);
		}
		// The left soft key applies the shift.
		key(-6);
		assertNotSame(form, page());
		final Calendar now = Calendar.getInstance();
		now.setTime(EventManager.currentTime());
		assertEquals("2027/0/6 8:0", date(now) + " " + now.get(Calendar.HOUR_OF_DAY) + ":" + now.get(Calendar.MINUTE));
		act(GRID);
		// The m property shows the month one-based.
		assertEquals("2027/1/6", current("m"));
		act("command:back");
		final CalendarEntry entry = entry(2027, 0, 6, 7, 59, "due");
		// toDate maps a shifted time back to the real clock. 7:59 lies before the shifted now of
		// 8:00, so it is not later than System.currentTimeMillis(), while 8:02 is later.
		assertTrue(entry.toDate().getTime() <= System.currentTimeMillis());
		entry.minute = 2;
		entry.hour = 8;
		assertTrue(entry.toDate().getTime() > System.currentTimeMillis());
	}

	/** The next event is the earliest one after now. */
	@Test
	public void findNextEventIsTheEarliestLaterOne() {
		shiftTo(2026, 11, 25, 12, 0);
		final EventManager manager = EventManager.getInstance();
		final CalendarEntry later = entry(2027, 0, 1, 8, 0, "later");
		final CalendarEntry soon = entry(2026, 11, 31, 23, 0, "soon");
		final CalendarEntry before = entry(2026, 11, 25, 11, 0, "before");
		// Events are added out of order; before lies before now and is never chosen, and 31
		// December comes before 1 January.
		manager.addEvent(later);
		manager.addEvent(soon);
		manager.addEvent(before);
		assertSame(soon, manager.findNextEvent());
		manager.removeEvent(soon);
		assertEquals("later", manager.findNextEvent().title);
		manager.removeEvent(later);
		// With only a past event left, there is no next event.
		assertNull(manager.findNextEvent());
		manager.removeEvent(before);
	}

	/** Job 22: a due event is shown and removed. */
	@Test
	public void remindersShowDueEventsAndRemoveThem() {
		shiftTo(2026, 11, 25, 12, 0);
		final CalendarEntry due = entry(2026, 11, 25, 11, 59, "Call Ali");
		EventManager.getInstance().addEvent(due);
		act("command:starteventmonmitor");
		// Polls up to 150 times, 100 ms apart, until the monitor has taken the due event out of
		// the manager.
		for (int i = 0; i < 150 && EventManager.getEvents().contains(due); i++) {
			pause(100);
		}
		assertFalse(EventManager.getEvents().contains(due));
		assertTrue(texts(page()).indexOf("Call Ali") >= 0);
		act("command:back");
	}

	private static void shiftTo(final int year, final int month, final int day, final int hour, final int minute) {
		final Calendar c = Calendar.getInstance();
		// Seconds are set to zero, but milliseconds come from the clock. The offset is taken once,
		// so the shifted clock keeps running.
		c.set(year, month, day, hour, minute, 0);
		Config.getInstance().setProperty("timeshift", Long.toString(c.getTime().getTime() - new Date().getTime()));
	}

	private static CalendarEntry entry(final int year, final int month, final int day, final int hour, final int minute, final String title) {
		final CalendarEntry e = new CalendarEntry();
		e.year = year;
		e.month = month;
		e.day = day;
		e.hour = hour;
		e.minute = minute;
		e.title = title;
		return e;
	}

	private static String current(final String type) {
		return Config.getInstance().getProperty("calendar." + type + ".current");
	}

	private static String date(final Calendar c) {
		// The month is zero-based, so 2026/11/25 is 25 December.
		return c.get(Calendar.YEAR) + "/" + c.get(Calendar.MONTH) + "/" + c.get(Calendar.DAY_OF_MONTH);
	}

	private static BaseCanvas canvas() {
		return app().getCanvas();
	}

	/** The texts of labels, and of items with their data, in the tree. */
	private static String texts(final Widget w) {
		// Walks the tree depth-first; an IconItem adds its data after its label, so a link's
		// action appears on the same line.
		final StringBuffer s = new StringBuffer();
		if (w instanceof Label) {
			s.append(((Label) w).getText()).append('\n');
		} else if (w instanceof IconItem) {
			s.append(((IconItem) w).getLabel()).append(' ').append(w.getData()).append('\n');
		}
		for (int i = 0; i < w.getChildCount(); i++) {
			s.append(texts(w.getChild(i)));
		}
		return s.toString();
	}

	/** Waits for the grid to slide back in place. */
	private static void settle(final CalendarView view) {
		// Waits up to 20 × 100 ms for both coordinates to match the focus area.
		final Widget grid = CalendarView.getDayGrid(view);
		for (int i = 0; i < 20 && (grid.getX() != CalendarView.getFocusArea(view).getX()
				|| grid.getY() != CalendarView.getFocusArea(view).getY()); i++) {
			pause(100);
		}
	}

	/** Drags the pointer from the top of the widget across by dx, as a finger would. */
	private static void swipe(final Widget w, final int dx) throws Exception {
		// Starts at the widget's horizontal middle, 1/18 of its height from the top, and adds each
		// ancestor's offset to get screen coordinates.
		int x = w.getWidth() / 2;
		int y = w.getHeight() / 18;
		for (Widget p = w; p != null; p = p.getParent()) {
			x += p.getX();
			y += p.getY();
		}
		final String[] steps = { "pointerPressed", "pointerDragged", "pointerReleased" };
		for (int i = 0; i < steps.length; i++) {
			// The pointer methods are reached through reflection with setAccessible; the press is
			// at x, and the drag and release are at x + dx.
			final Method m = BaseCanvas.class.getDeclaredMethod(steps[i], int.class, int.class);
			m.setAccessible(true);
			m.invoke(canvas(), x + (i == 0 ? 0 : dx), y);
		}
	}
}
