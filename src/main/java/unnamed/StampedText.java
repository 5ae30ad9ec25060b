/*
 * Abstract holder pairing a text string with a Calendar set to the creation time.
 */
package unnamed;

import java.util.Calendar;

public abstract class StampedText {

	private Calendar calendar = Calendar.getInstance();
	private String text;

	public final Calendar getCalendar() {
		return calendar;
	}

	public final String getText() {
		return text;
	}

	public final void setText(final String text) {
		this.text = text;
	}

}
