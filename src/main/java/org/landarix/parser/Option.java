package org.landarix.parser;

import unnamed.ChoiceEntry;

/**
 * Pairs a display label with a value. toString returns the label, so lists show it.
 */
public final class Option implements ChoiceEntry {

	public String value;
	
	private String label;
	
	public Option(final HtmlParser parser, 
				final String label, final String value) {
		super();
		this.label = label;
		this.value = value;
	}
	
	public final String getLabel() {
		return this.label;
	}

	public final String getValue() {
		return this.value;
	}

	public final String toString() {
		return this.label;
	}
	
}
