/*
 * For each enabled day cell, loadNotes ORs in that day's free flag from each calendar type's month
 * resource and joins that day's notes into the cell. A type's resource is read again only when its
 * month differs from the one last loaded, so cells of the same month reuse the cached arrays.
 */
package org.landarix.parser.calendar;

import java.io.InputStream;

import unnamed.LineReader;

/**
 * Reads per-month note resources per calendar type and caches the last month read for each type.
 */
final class NoteLoader {
	private int[] loadedMonths = new int[CalendarView.typeKeys.length];
	private String[] firstLines = new String[CalendarView.typeKeys.length];
	private String[][] noteLines = new String[CalendarView.typeKeys.length][];
	
	public NoteLoader() {
		for(int i = 0; i < loadedMonths.length; i++) {
			loadedMonths[i] = -1;
		}
		for(int i = 0; i < loadedMonths.length; i++) {
			noteLines[i] = new String[32];
		}
	}
	
	public final void loadNotes(DayCell[] cells) {
		int startIndex = 0;
		// Disabled cells before the first day are skipped, and the first disabled cell after them
		// ends the month.
		while(cells[startIndex].isEnabled() == false) {
			startIndex++;
		}
		for(int i = startIndex; i < cells.length; i++) {
			if (cells[i].isEnabled() == false)
				break;
			
			DayCell cell = cells[i];
			cell.notes = "";
			
			for(int j = 0; j < CalendarView.typeKeys.length; j++) {
				
				int month = cell.getCellValue(j, 1);
				int day = cell.getCellValue(j, 2);
				if (loadedMonths[j] != month) {
					loadedMonths[j] = month;
					try {
						InputStream is = this.getClass().getResourceAsStream("/calendar/" + CalendarView.typeKeys[j] + "/" + month + ".txt");
						if (is != null) {
							LineReader tf = new LineReader(is); 
							firstLines[j] = tf.readLine();
							
							for(int k = 1; k < 32; k++ ) {
								noteLines[j][k] = tf.readLine();
							}
							tf.close();
						} else {
							// A null first line means this type adds nothing for the whole month.
							firstLines[j] = null;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				if (firstLines[j] != null) {
					cell.free = cell.free || firstLines[j].charAt(day) == '1';
					String note = noteLines[j][day];
					if (note != null && note.length() > 0)
						cell.notes = cell.notes + note + ' '; 
				}
			}
		}
	}
}
