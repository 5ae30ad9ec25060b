/*
 * Builds a calendar widget or page chosen by the first parameter after argument processing. "grid"
 * returns a calendar view wired to a command action. "eventlist" and "timeshift" push their
 * screens themselves and return null. "current" with "detail" writes HTML markup from stored dates
 * and preference texts, then hands it to HtmlParser. parseDocument always returns null, so parse
 * is the only entry that builds anything.
 */
package org.landarix.parser.calendar;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

import org.landarix.Midlet;
import org.landarix.Screen;
import org.landarix.parser.HtmlParser;
import org.landarix.parser.WidgetParser;

import unnamed.InputField;
import unnamed.IntParser;
import unnamed.NumericLayout;
import unnamed.Style;
import unnamed.Widget;
import unnamed.XmlReader;

public class CalendarParser extends WidgetParser {

	public final Widget parse(
			final InputStream stream,
			final Object[] params) {
		
		// With no parameters, a usage hint is printed and nothing is built.
		if (params == null || params.length <= 0) {
			System.out.println("Params:\n\tparams[0]: Item type\n\tparams[...]: params");
			return null;
		}
		
		final org.landarix.Config prefs = org.landarix.Config.getInstance();
		
		
		final String type = Midlet.instance.processArg(params[0].toString());
		if ("grid".equals(type)) {
			CalendarView grid;
			try {
				grid = new CalendarView();
				grid.setListener(new CommandAction(this, params));
				// The view is refreshed before its type is set. If any step throws, the trace is
				// printed and the method ends with null.
				grid.refresh();
				grid.setCalendarType(1, true);
				return grid;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if ("eventlist".equals(type)) {
			final DayEventsBuilder builder = new DayEventsBuilder();
			
			final Widget screen = builder.createScreen();
			if (screen != null) {
				// The pushed screen is shown directly, and the caller still receives null.
				Midlet.instance.getPaging().push(screen);
			}
		}
		else if ("current".equals(type)) {
			if (params.length > 1 && "detail".equals(params[1])) {
				// The detail page needs at least three parameters; with fewer, or without
				// "detail", the result is null.
				if (params.length > 2) {
					
					final StringBuffer content = new StringBuffer("<html><body>");
					
					content.append("<p>").append(prefs.getText("calendar.today")).append(":").append("</p>");

					// Each calendar type adds a line "day month year". The month name comes from
					// that type's "-"-separated month text, indexed by the stored month number.
					// For example, the text "A-B-C" with m "2" shows "C".
					for (int i=0;i<CalendarView.typeKeys.length;i++) {
						final String prefKey = "calendar.current." + CalendarView.typeKeys[i] + ".";
						final String dates = prefs.getText("calendar.months." + CalendarView.typeKeys[i]);
						final String[] values = IntParser.split(dates, "-");

						content.append("<p>").append(prefs.getProperty(prefKey + "d")).append(" ").append(
								values[Integer.parseInt(prefs.getProperty(prefKey + "m"))])
								.append(' ').append(prefs.getProperty(prefKey + "y")).append("</p>");
					}
					if (params.length > 2) {
						String calendarLinkUrl = null;
						// The template in the third parameter gets {type} set to "j" and {y}, {m},
						// {d} from the stored j date. An empty template adds no link.
						if ((calendarLinkUrl = params[2].toString()).length() > 0) {
							final String prefKey = "calendar.current.j.";
							calendarLinkUrl = IntParser.replace(calendarLinkUrl,
									"{type}", "j");
							calendarLinkUrl = IntParser.replace(calendarLinkUrl,
									"{y}", prefs.getProperty(prefKey + "y"));
							calendarLinkUrl = IntParser.replace(calendarLinkUrl,
									"{m}", prefs.getProperty(prefKey + "m"));
							calendarLinkUrl = IntParser.replace(calendarLinkUrl,
									"{d}", prefs.getProperty(prefKey + "d"));

							content.append("<a class='text' href='html:").append(
									Midlet.instance.processArg(calendarLinkUrl)).append("'>").append("\u0633\u062e\u0646\u0627\u0646 \u062d\u06a9\u06cc\u0645\u0627\u0646\u0647").append("</a>");
						}
					}
					if (params.length > 3) {
						String horoscopeLinkUrl = null;
						if ((horoscopeLinkUrl = params[3].toString()).length() > 0) {
							final String prefKey = "calendar.current.j.";

							// The {type} slot is (year - 7) % 12; for year 1400 that is 1393 % 12
							// = 1.
							int y = Integer.parseInt(prefs.getProperty(prefKey + "y"));
							horoscopeLinkUrl = IntParser.replace(horoscopeLinkUrl,
									"{type}", Integer.toString((y-7)%12));
							horoscopeLinkUrl = IntParser.replace(horoscopeLinkUrl,
									"{m}", prefs.getProperty(prefKey + "m"));

							final String[] months = IntParser.split(prefs.getText("calendar.months.j"), "-");
							final String monthName = months[Integer.parseInt(prefs.getProperty(prefKey + "m"))];
							
							content.append("<a class='text' href='html:").append(
									Midlet.instance.processArg(horoscopeLinkUrl)).append("'>").append("\u0637\u0627\u0644\u0639 \u0628\u064a\u0646\u06cc \u0628\u0631\u0627\u06cc \u0645\u062a\u0648\u0644\u062f\u06cc\u0646 " + monthName + " \u062f\u0631 \u0633\u0627\u0644 " + prefs.getProperty(prefKey + "y")).append("</a>");
						}
					}
					
					if (params.length > 4) {
						String widgetLinkUrl = null;
						final String prefKey = "calendar.current.j.";
						// Only {m} and {d} are filled here, and this href, unlike the others, is
						// not passed through processArg.
						if ((widgetLinkUrl = params[4].toString()).length() > 0) {
							widgetLinkUrl = IntParser.replace(widgetLinkUrl,
									"{m}", prefs.getProperty(prefKey + "m"));
							widgetLinkUrl = IntParser.replace(widgetLinkUrl,
									"{d}", prefs.getProperty(prefKey + "d"));

							content.append("<a class='text' href='").append("widget:text:").append(widgetLinkUrl).append("'>")
							.append("\u062a\u0642\u0648\u06cc\u0645 \u0646\u062c\u0648\u0645\u06cc \u0627\u0645\u0631\u0648\u0632")
							.append("</a>");
						}
						System.out.println("widget:text:"+widgetLinkUrl);
					}
					
					// The back link is always added, whatever the optional links were.
					content.append("<a class='back' href='command:back'>")
						.append(prefs.getText("back"))
						.append("</a>");

					content.append("</body></html>");

					try {
						// The markup is encoded as UTF-8 and parsed by a fresh HtmlParser with no
						// parameters. Any failure yields null.
						final byte[] data = content.toString().getBytes("UTF-8");
						final HtmlParser parser = new HtmlParser();
						return parser.parse(new ByteArrayInputStream(data), null);
					} catch (Exception e) {
						return null;
					}
				}				
			}
		}
		else if ("timeshift".equals(type)) {
			final Screen screen = new Screen(true);
			
			final Calendar date = Calendar.getInstance();
			// A stored "timeshift" property is a millisecond offset added to the current time;
			// "3600000" shows the time one hour ahead. A value that is not a number throws out of
			// parse.
			final String shift = prefs.getProperty("timeshift");
			if (shift != null) {
				final long shiftLong = Long.parseLong(shift);
				final long now = (new Date()).getTime();
				date.setTime(new Date(now + shiftLong));
			}
			// Calendar.MONTH counts from zero, so March gives 2 + 1 = 3.
			final int[] dataList = {date.get(Calendar.YEAR), date.get(Calendar.MONTH)+1, date.get(Calendar.DAY_OF_MONTH), date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE)};
			// These arrays run in parallel: index i ties a field name, its range hint, its current
			// value and its input.
			final String[] fields =   {"year", "month", "day", "hour", "min"};
			final String[] titles =   {"", "1-12", "1-31", "1-24", "1-60"};
			final InputField[] inputs = new InputField[fields.length];
			for (int i=0;i<fields.length;i++) {
				final String key = "calendar."+fields[i];
				final String prependKey = prefs.getText(key);
				screen.addParagraph(prependKey + " " +titles[i], (Style) null);
				inputs[i] = new InputField(Integer.toString(dataList[i]));
				inputs[i].addLayout(new NumericLayout());
				// NumericLayout is the only layout added, so index 0 selects it.
				inputs[i].selectLayout(0);
				screen.getItems().add(inputs[i]);
			}

			// OK hands all five inputs to TimeShiftAction, and back runs BackAction.
			screen.addCommand(prefs.getText("ok"), "text").setListener(new TimeShiftAction(this, inputs, prefs));			
			screen.addCommand(prefs.getText("back"), "back").setListener(new BackAction(this));
			
			Midlet.instance.getPaging().push(screen);
		}

		return null;
	}

	@Override
	public Widget parseDocument(XmlReader reader, Object[] params) {
		return null;
	}

}
