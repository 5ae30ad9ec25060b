/*
 * Draws one day of the month grid and keeps that day's date fields for each calendar type.
 * Backgrounds are stacked in order: free, then current, then focused. The label is drawn over
 * them, then corner triangles for the note flag and for alarm text that NoteLoader fills in.
 */
package org.landarix.parser.calendar;

import javax.microedition.lcdui.Graphics;

import unnamed.Backdrop;
import unnamed.Theme;
import unnamed.Widget;

final class DayCell extends Widget {
	// four values per calendar type, indexed by (type << 2) + field
	private int[] cellValues =  new int[12];
	/**
	 * NoteLoader only ORs flags into this field and never clears it.
	 */
	boolean free;
	boolean current;
	boolean hasNote;
	
	String notes = "";
	
	private String label = "0";
	private Backdrop selectedBackground;
	private Backdrop freeBackground;
	private Backdrop currentBackground;
	
	private int noteColor;
	private int alarmColor;
	
	public final static int[] fieldIndices = new int[] {
			0, 1, 2, 3
	};
	
	public final static String[] fieldNames = new String[] {
			"y", "m", "d", "d_w"
	};
	
	public final void setStyle(Theme theme) {
		Backdrop img = theme.getBackground("CALENDAR-SELECT");
		// Missing theme entries fall back to Backdrop.EMPTY so paint needs no null checks, and
		// missing colors become 0.
		selectedBackground = img == null ? Backdrop.EMPTY : img;
		img = theme.getBackground("CALENDAR-FREE");
		freeBackground = img == null ? Backdrop.EMPTY : img;
		img = theme.getBackground("CALENDAR-CURRENT");
		currentBackground = img == null ? Backdrop.EMPTY : img;
	
		Integer c = theme.getColor("CALENDAR-NOTE");
		noteColor = c == null ? 0 : c.intValue();
		c = theme.getColor("CALENDAR-ALARM");
		alarmColor = c == null ? 0 : c.intValue();
		
		setBackground(Backdrop.EMPTY);
		super.setStyle(theme);
	}
	
	public final void setLabel(String label) {
		this.label = label;
	}
	
	protected final void paint(Graphics g) {
		int w = getWidth();
		int h = getHeight();
	
		if (this.free)
			freeBackground.paint(g, 0, 0, w, h);
		if (current)
			currentBackground.paint(g, 0, 0, w, h);
		if (isFocused())
			selectedBackground.paint(g, 0, 0, w, h);
		
		if (label != null)
			getFont().drawString(g, label, w >> 1, h >> 1, false, 3);
		
		// Triangle size scales with height: h = 25 gives e = 5, a bottom-left triangle with
		// 5-pixel legs and a bottom-right one 5 wide and 2 tall.
		int e = h / 5;
		if (hasNote) {
			g.setColor(noteColor);
			g.fillTriangle(1, h - e - 1, 1, h - 1, e + 1, h - 1);
		}
		if (notes != null && notes.length() > 0) {
			g.setColor(alarmColor);
			g.fillTriangle(w - 1, h - (e >> 1) - 1, w - e - 1, h - (e >> 1) - 1, w - (e >> 1) - 1, h - 1);			
		}
	}
	
	public final void onAction(int type, int x, int y, int count) {
		if (type == 6)  {
			// A second tap, or a tap on a cell that already has focus, activates it; otherwise the
			// tap only takes focus.
			if (count > 1 || isFocused())
				activate();
			else
				requestFocus();
		}
	}
	
	final void setCellValue(int type, int index, int value) {
		// The field runs from 0 to 3 as in fieldIndices, so type 2, field 3 maps to slot 11, the
		// last of the 12.
		cellValues[(type << 2) + index] = value;
	}
	
	final int getCellValue(int type, int index) {
		return cellValues[(type << 2) + index];
	}
}
