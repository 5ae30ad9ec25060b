package unnamed;

/**
 * A time stamp read in the form year/month/day hour:minute[:second]; its calendar holds it.
 */
public final class DateFormatter extends StampedText {

	public DateFormatter() {
		setText("yyyy/MM/dd HH:mm[:ss]");
	}
}
