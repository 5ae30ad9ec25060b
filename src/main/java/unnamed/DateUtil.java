/*
 * Returns the number of days in a zero-based month for three calendar modes: 0 Gregorian, 1 Jalali
 * and 2 Hijri; any other mode throws IllegalArgumentException.
 */
package unnamed;

import java.util.Calendar;

public final class DateUtil {

	public static int daysInMonth(int mode, int year, int month) {
		// gregorian
		if (mode == 0) {
			// february
			if (month == 1) {
				// Gregorian leap rule: divisible by 4 and not by 100, unless divisible by 400; for
				// example 1900 gives 28 and 2000 gives 29.
				if (year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) {
					return 29;
				} else {
					return 28;
				}
			} else {
				int[] dom = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
				return dom[month];
			}
		}
		else if (mode == 1) {
			if (month < 11) {
				int[] dom = { 31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29 };
				return dom[month];
			} else {
				// the last month has 30 days when the year is longer than 365 days
				JalaliCalendar cal = new JalaliCalendar();
				cal.set(Calendar.YEAR, year);
				cal.set(Calendar.MONTH, 0);
				cal.set(Calendar.DAY_OF_MONTH, 1);
				long date1 = cal.getTime().getTime();
				cal.set(Calendar.YEAR, year + 1);
				long date2 = cal.getTime().getTime();
				// Measures first day of this year to first day of next; a 366-day span exceeds 365
				// days in milliseconds.
				if (date2 - date1 > (long) 1000 * 60 * 60 * 24 * 365) {
					return 30;
				}
				return 29;
			}
		}
		// hijri
		else if (mode == 2) {
			int[] dom = null;
			if ((year == 1431 && month > 2) || (year == 1432 && month < 3)) {
				dom = new int[] { 30, 30, 29, 30, 29, 30, 29, 30, 29, 29, 30,
						29 };
			}
			// other years
			else if (month < 11) {
				dom = new int[] { 30, 29, 30, 29, 30, 29, 30, 29, 30, 29, 30 };
			}
			// last month, 30 days in leap years
			else {
				// For example, year 1440: (15840 + 14) % 30 = 14, which is not below 11, so 29.
				return ((11 * year + 14) % 30) < 11 ? 30 : 29;
			}
			return dom[month];
		} else {
			throw new IllegalArgumentException("Illegal mode!");
		}
	}

}
