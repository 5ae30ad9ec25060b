/*
 * Handles taps in two phases that share selectedEntry. A tap on an entry item opens a detail
 * screen showing the repeat, time and title, plus a delete item wired back to this same action. A
 * tap on that delete item removes the remembered entry, rebuilds the owner's list screen and goes
 * back.
 */
package org.landarix.parser.calendar;

import org.landarix.Midlet;
import org.landarix.Config;
import org.landarix.Screen;

import unnamed.Action;
import unnamed.IconItem;
import unnamed.IntParser;
import unnamed.Style;
import unnamed.Message;

final class EntryMenuAction implements Action {
	private Screen screen;
	private CalendarEntry selectedEntry;
	private final DayEventsBuilder owner;
	private EventManager dataStore;

	public EntryMenuAction(DayEventsBuilder dayEventsBuilder, EventManager dataStore, Screen screen) {
		this.owner = dayEventsBuilder;
		this.dataStore = dataStore;
		this.screen = screen;
	}

	public final void perform(Message message) {
		Config settings = Config.getInstance();
		Object data = null;
		IconItem source = (IconItem) message.getSource();
		data = source.getData();
		if (data instanceof CalendarEntry) {
			this.selectedEntry = (CalendarEntry) data;
			Screen menu = new Screen();
			// Index 0 means no repeat, so the repeat line appears only for positive indices into
			// the dash-separated calendar.repeats text.
			if (this.selectedEntry.repeatIndex > 0) {
				String[] repeats = IntParser.split(settings.getText("calendar.repeats"), "-");
				menu.addStyledText(settings.getText("calendar.repeat") + " " + repeats[this.selectedEntry.repeatIndex], "title");
			}
			menu.addStyledText(settings.getText("calendar.time") + ": " + this.selectedEntry.hour + ":" + this.selectedEntry.minute, "title");
			menu.addParagraph(this.selectedEntry.title, (Style) null);
			IconItem item = menu.addItem(settings.getText("calendar.delete"), "delete");
			item.setData("delete");
			item.setListener(this);
			Midlet.instance.getPaging().push(menu);
		} else if (data instanceof String && "delete".equals(data.toString())) {
			// selectedEntry was saved by the earlier phase, so deleting depends on the detail
			// screen having been opened through this same object.
			this.dataStore.removeEvent(this.selectedEntry);
			this.screen.getItems().clear();
			this.owner.populateScreen(this.screen);
			Midlet.instance.processAction("command:back");
		}
	}
}
