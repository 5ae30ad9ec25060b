package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * YEAR, MONTH and DATE hold a Jalali (Persian solar) date. Weekday and time-of-day come from a
 * Gregorian calendar in the same time zone.
 */
public final class JalaliCalendar extends LocalCalendar {

	/** Days from Farvardin 1 of year 1 (22 March 622) to 1 January 1970. */
	private static final long EPOCH = 492268;

	public JalaliCalendar() {
		setTime(new Date());
	}

	protected final void computeFields() {
		final Calendar cal1 = Calendar.getInstance(getTimeZone());
		cal1.setTime(new Date(time));
		// The local date at midnight GMT gives whole days since 1970.
		final Calendar gmt = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		gmt.setTime(new Date(0));
		gmt.set(Calendar.YEAR, cal1.get(Calendar.YEAR));
		gmt.set(Calendar.MONTH, cal1.get(Calendar.MONTH));
		gmt.set(Calendar.DATE, cal1.get(Calendar.DATE));
		final int d = (int) (gmt.getTime().getTime() / 86400000L + EPOCH);
		// Inverse of daysBefore: the years before d are the largest n with 12053n < 33d + 4.
		final int year = (33 * d + 3) / 12053 + 1;
		final int doy = d - daysBefore(year);
		final int month = doy < 186 ? doy / 31 : (doy - 6) / 30;
		final int[] index = new int[] { Calendar.DAY_OF_WEEK, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND };
		for (int i = 0; i < index.length; i++) {
			fields[index[i]] = cal1.get(index[i]);
		}
		fields[Calendar.YEAR] = year;
		fields[Calendar.MONTH] = month;
		fields[Calendar.DATE] = doy - monthStart(month) + 1;
	}

	/**
	 * MONTH outside 0 to 11 carries into the year, and DATE past the month's end into later months.
	 */
	protected final void computeTime() {
		int month = fields[Calendar.MONTH];
		final int year = fields[Calendar.YEAR] + (month >= 0 ? month / 12 : (month - 11) / 12);
		month -= 12 * (year - fields[Calendar.YEAR]);
		final long d = daysBefore(year) + monthStart(month) + fields[Calendar.DATE] - 1;
		final Calendar gmt = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		gmt.setTime(new Date((d - EPOCH) * 86400000L));
		final Calendar cal1 = Calendar.getInstance(getTimeZone());
		cal1.set(Calendar.YEAR, gmt.get(Calendar.YEAR));
		cal1.set(Calendar.MONTH, gmt.get(Calendar.MONTH));
		cal1.set(Calendar.DATE, gmt.get(Calendar.DATE));
		final int[] index = new int[] { Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND };
		for (int i = 0; i < index.length; i++) {
			cal1.set(index[i], fields[index[i]]);
		}
		time = cal1.getTime().getTime();
	}

	/**
	 * Days from Farvardin 1 of year 1 to Farvardin 1 of year. 33-year cycle: year is a leap year
	 * when (8 × year + 29) % 33 < 8, so 1399 and 1403 are leap years and 1400 to 1402 are not.
	 */
	private static int daysBefore(final int year) {
		return 365 * (year - 1) + (8 * (year - 1) + 29) / 33;
	}

	/** Months 0 to 5 have 31 days, the rest 30 (the last 29 outside leap years). */
	private static int monthStart(final int month) {
		return month < 6 ? 31 * month : 30 * month + 6;
	}

}
