/*
 * Answers the Calendar limit queries from fixed tables indexed by the field constant. add sets a
 * field to its value plus the amount and leaves any carry to the subclass's computeTime.
 */
package unnamed;

import java.util.Calendar;

/**
 * Supplies what Java SE's Calendar requires beyond CLDC's, for the calendars that compute their own fields.
 */
public abstract class LocalCalendar extends Calendar {

	private static final int[] MIN = { 0, 1, 0, 1, 0, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, -46800000, 0 };
	private static final int[] LEAST_MAX = { 1, 292269054, 11, 52, 4, 29, 365, 7, 4, 1, 11, 23, 59, 59, 999, 50400000, 1200000 };
	private static final int[] MAX = { 1, 292278994, 11, 53, 6, 31, 366, 7, 6, 1, 11, 23, 59, 59, 999, 50400000, 7200000 };

	public void add(final int field, final int amount) {
		set(field, get(field) + amount);
	}

	/**
	 * A roll is an add of plus or minus one, with no wrapping of its own.
	 */
	public void roll(final int field, final boolean up) {
		add(field, up ? 1 : -1);
	}

	public int getMinimum(final int field) {
		return MIN[field];
	}

	public int getGreatestMinimum(final int field) {
		return MIN[field];
	}

	public int getMaximum(final int field) {
		return MAX[field];
	}

	public int getLeastMaximum(final int field) {
		return LEAST_MAX[field];
	}
}
