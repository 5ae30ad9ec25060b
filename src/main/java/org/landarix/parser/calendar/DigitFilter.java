/*
 * Character filter for a time input that accepts only the characters in DIGITS, which are two sets
 * of digits and the colon.
 */
package org.landarix.parser.calendar;

import unnamed.CharFilter;

final class DigitFilter implements CharFilter {
	DigitFilter(NewEventForm newEventForm) { };
	
	final static String DIGITS = "۰۱۲۳۴۵۶۷۸۹0123456789:";

	/* (non-Javadoc)
	 * @see unnamed.CharFilter#accept(int)
	 */
	public final boolean accept(int ch) {
		if (DIGITS.indexOf(ch) == -1)
			return false;
		else 
			return true;
	}
}
