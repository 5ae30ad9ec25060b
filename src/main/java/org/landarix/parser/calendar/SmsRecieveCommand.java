/*
 * Handles string command ids for background calendar work. The ids cover starting an SMS listener
 * on a port, registering that port for push delivery, starting a recurring reminder timer, and
 * setting a wake-up alarm for the next stored event. showEventList builds a detail screen for a
 * batch of events, pushes it and plays an alarm tone. writeString stores text at a resource
 * location.
 */
package org.landarix.parser.calendar;

import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.io.PushRegistry;

import org.landarix.CommandHandler;
import org.landarix.Resource;
import org.landarix.Midlet;
import org.landarix.Screen;

import unnamed.IntParser;
import unnamed.Separator;
import unnamed.SmsReceiver;
import unnamed.Style;

public class SmsRecieveCommand implements CommandHandler {

	public final Object execute(final String id, final String[] params) {
		// Unknown ids do nothing, and every id returns null.
		if ("tizersms".equals(id)) {
			// Start listening port
			final int port = Integer.parseInt(Midlet.instance.processArg(params[0]));
			final SmsReceiver manager = new SmsReceiver(port);
			manager.setListener(new SmsMessageListener(this));
			manager.start();

		}
		else if ("tizerportregister".equals(id)) {
			try {
				// Setting port for incoming sms.
				final int port = Integer.parseInt(Midlet.instance.processArg(params[0]));
				// The "*" filter accepts messages from any sender. A registration failure is only
				// logged.
				PushRegistry.registerConnection("sms://:" + port, "org.landarix.Midlet", "*");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if ("starteventmonmitor".equals(id)) {
			Timer timer = new Timer();
			// Each call starts a new timer: the first reminder runs after 10 seconds, then every
			// 30 seconds.
			timer.schedule(new ReminderTask(this), 10000, 30000);
		}
		else if ("activenextstart".equals(id)) {
			final EventManager eventManager = EventManager.getInstance();
			final CalendarEntry entry = eventManager.findNextEvent();
			if (entry != null) {
				try {
					// The alarm fires at the next event's time in milliseconds. With no upcoming
					// event, no alarm is set.
					PushRegistry.registerAlarm("org.landarix.Midlet", entry.toDate().getTime());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Writes the content as UTF-8 to the given media location.
	 * @param command {@link SmsRecieveCommand}
	 * @param location location of the writable media.
	 * @param content String to write to storage
	 */
	static void writeString(final SmsRecieveCommand command, final String location, final String content) {
		OutputStream out = null;
		try {
			out = (new Resource(location)).openOutput();
			out.write(content.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			try {
				out.flush();
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}				
		}
	}
	
	/**
	 * Each event shows an optional repeat line, its time, an optional type, its title and a
	 * separator. The repeat name is indexed by repeatIndex directly. The time is not zero-padded,
	 * so 9 and 5 show as "9:5".
	 */
	static void showEventList(final SmsRecieveCommand owner, final Vector events) {
		
		final org.landarix.Config prefs = org.landarix.Config.getInstance();
		final Screen detailScreen = new Screen();

		final String[] eventTypes = IntParser.split(prefs.getText("calendar.event.types"), "-");
		for (final Enumeration e = events.elements(); e.hasMoreElements();){
			CalendarEntry event = (CalendarEntry) e.nextElement();

			if (event.repeatIndex > 0) {
				final String[] repeats = IntParser.split(prefs.getText("calendar.repeats"), "-");
				detailScreen.addStyledText(prefs.getText("calendar.repeat") + " "+ repeats[event.repeatIndex], "title");
			}
			detailScreen.addStyledText(prefs.getText("calendar.time") + ": "+ event.hour + ":" + event.minute, "title");

			if (event.typeIndex > 0) {
				// typeIndex 1 maps to the first event type, so the index is typeIndex - 1.
				final String eventType =eventTypes[event.typeIndex - 1];
				detailScreen.addParagraph(eventType, (Style) null);				
			}
			detailScreen.addParagraph(event.title, (Style) null);
			detailScreen.getItems().add(new Separator(2));
		}
		detailScreen.addCommand(prefs.getText("back"), "back").setListener(new BackCommandListener(owner));
		
		Midlet.instance.getPaging().push(detailScreen);
		// The tone plays only after the screen is pushed.
		Midlet.instance.processAction("c:playtone:alarm:500:10:1000");
	}

}
