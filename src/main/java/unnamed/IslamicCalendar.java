/*
 * Keeps Hijri year, zero-based month and day in the date fields, computed arithmetically through
 * Julian day numbers, while weekday and time-of-day fields come from a Gregorian Calendar in the
 * same zone. computeFields converts the millisecond time to Hijri fields and computeTime converts
 * back, both through the shared Julian-day helpers.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

public final class IslamicCalendar extends LocalCalendar {

	/**
	 * gregorianToJulianDay counts Gregorian dates from gregorianEpoch, the Julian day of 1 January,
	 * year 1. hijriToJulianDay counts Hijri dates from islamicEpoch.
	 */
	private double gregorianEpoch = 1721425.500;
	private double islamicEpoch = 1948439.500;

	protected final void computeFields() {
		final Calendar cal1;
		int year;
		int month;
		final double jd, y, hijriYear, d;
		cal1 = Calendar.getInstance();
		cal1.setTimeZone(getTimeZone());
		cal1.setTime(new Date(time));
		// Time of day is zero here, so y equals jd, which ends in .5 like both epochs.
		final int[] a = { cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH) + 1, cal1.get(Calendar.DATE), 0, 0, 0 };
		jd = gregorianToJulianDay(a[0], a[1], a[2]);
		y = jd + Math.floor(a[5] + 60 * (a[4] + 60 * a[3]) + 0.5) / 86400.0;
		final double dayStart = Math.floor(y) + .5;
		// At dayStart equal to islamicEpoch this gives floor(10646 / 10631) = 1.
		hijriYear = Math.floor((30 * (dayStart - this.islamicEpoch) + 10646.0) / 10631.0);
		// Counts 29.5-day steps past the 29th of month 1, capped at 12.
		final double hijriMonth = Math.min(12, Math.ceil((dayStart - (29 + hijriToJulianDay(hijriYear, 1, 1))) / 29.5) + 1);
		d = dayStart - hijriToJulianDay(hijriYear, hijriMonth, 1) + 1;
		final int[] index = new int[] { Calendar.DAY_OF_WEEK, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND };
		for (int i = 0; i < index.length; i++) {
			fields[index[i]] = cal1.get(index[i]);
		}
		year = (int) hijriYear;
		month = (int) hijriMonth - 1;
		int day = (int) d;
		// fixed corrections for some months of the years 1431 and 1432
		if (year == 1431) {
			// Zero-based, so these are Hijri months 5, 7 and 9.
			if (month == Calendar.MAY || month == Calendar.JULY || month == Calendar.SEPTEMBER) {
				if (day == 1) {
					month--;
					day = 30;
				} else {
					day--;
				}
			} else if (month == Calendar.DECEMBER && day == 30) {
				year = 1432;
				month = Calendar.JANUARY;
				day = 1;
			}
		} else if (year == 1432) {
			if (month == Calendar.JANUARY || month == Calendar.FEBRUARY) {
				if (day == 30) {
					month++;
					day = 1;
				} else {
					day++;
				}
			} else if (month == Calendar.MARCH && day == 30) {
				month = Calendar.APRIL;
				day = 1;
			} else if (month == Calendar.APRIL) {
				day++;
			}
		}
		fields[Calendar.YEAR] = year;
		fields[Calendar.MONTH] = month;
		fields[Calendar.DATE] = day;
	}

	/**
	 * Hijri fields are turned into a Julian day, then into a Gregorian date; only the time of day
	 * is copied from the fields.
	 */
	protected final void computeTime() {
		double nDays;
		final double nModYears, nModCycles, nModCentury, c;
		double y;
		final double m, d;
		final double jd;
		final int[] a = { fields[Calendar.YEAR], fields[Calendar.MONTH] + 1, fields[Calendar.DATE] };
		jd = hijriToJulianDay(a[0], a[1], a[2]);
		final double dayStart = Math.floor(jd - .5) + .5;
		nDays = dayStart - gregorianEpoch;
		// Splits days since gregorianEpoch into 400-year, 100-year, 4-year and single-year counts.
		nModCentury = Math.floor(nDays / 146097.0);
		nModCycles = Math.floor((nDays %= 146097.0) / 36524.0);
		nModYears = Math.floor((nDays %= 36524.0) / 1461.0);
		c = Math.floor((nDays %= 1461.0) / 365.0);
		y = nModCentury * 400 + nModCycles * 100 + nModYears * 4 + c;
		// A count of 4 means 31 December of a leap year, whose year is already reached.
		if (nModCycles != 4 && c != 4) {
			++y;
		}
		// Day of year, shifted by 1 in leap years or 2 otherwise after February: 1 January gives
		// floor(373 / 367) = 1.
		m = Math.floor(((1.0 + 11) * (dayStart - gregorianToJulianDay((int) y, 1, 1) + (dayStart < gregorianToJulianDay((int) y, 3, 1) ? 0 : isLeapYear(
				(int) y) ? 1 : 2)) + 373.0) / 367.0);
		d = dayStart - gregorianToJulianDay((int) y, (int) m, 1) + 1.0;
		final Calendar cal1;
		cal1 = Calendar.getInstance(getTimeZone());
		cal1.setTime(new Date(time));
		final int[] index = { Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND };
		for (int i = 0; i < index.length; i++) {
			cal1.set(index[i], fields[index[i]]);
		}
		cal1.set(Calendar.YEAR, (int) y);
		cal1.set(Calendar.MONTH, (int) m - 1);
		cal1.set(Calendar.DATE, (int) d);
		time = cal1.getTime().getTime();
	}

	private double hijriToJulianDay(final double y, final double m, final double day) {
		// 354 days a year plus floor((3 + 11y) / 30) leap days, months alternating 30 and 29 via
		// ceil(29.5 * (m - 1)); 1/1/1 gives islamicEpoch.
		return (day + Math.ceil(29.5 * (m - 1)) + (y - 1) * 354 + Math.floor((3 + 11 * y) / 30.0) + islamicEpoch - 1);
	}

	private double gregorianToJulianDay(final int year, final int month, final int day) {
		// Year 1, month 1, day 1 gives gregorianEpoch.
		return (gregorianEpoch - 1) + 365 * (year - 1) + Math.floor((year - 1) / 4) + -1 * Math.floor((year - 1) / 100) + Math.floor((year - 1) / 400)
				+ Math.floor((367 * month - 362) / 12 + (month <= 2 ? 0 : isLeapYear(year) ? -1 : -2) + day);
	}

	private static boolean isLeapYear(final int year) {
		// Every fourth year except centuries not divisible by 400: 1900 no, 2000 yes.
		return ((year % 4) == 0) && (!(((year % 100) == 0) && ((year % 400) != 0)));
	}

}
