/*
 * On each run, moves the owner's day grid one step toward the focus area's position, on the x and
 * y axes separately. Each step covers half the remaining gap plus four pixels, capped at the gap,
 * so the grid eases in and stops exactly on target. A single run makes at most one step per axis.
 */
package org.landarix.parser.calendar;

final class ScrollStepper implements Runnable {
	private final CalendarView owner;

	private int step;

	private ScrollStepper(CalendarView calendarView, byte unused) {
		this.owner = calendarView;
		// With step 2, each move is e / 2 + 4.
		this.step = 2;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public final void run() {
		if (CalendarView.getDayGrid(this.owner).getX() > CalendarView.getFocusArea(this.owner).getX()) {
			int e = CalendarView.getDayGrid(this.owner).getX() - CalendarView.getFocusArea(this.owner).getX();
			// For example, a gap of 20 moves 14 and leaves 6; next, 6 / 2 + 4 = 7 is capped at 6
			// and the grid lands on target.
			int dy = e / this.step + (this.step << 1); 
			dy = Math.min(dy, e);
			CalendarView.getDayGrid(this.owner).setPosition(CalendarView.getDayGrid(this.owner).getX() - dy, CalendarView.getDayGrid(this.owner).getY());
		} else if (CalendarView.getDayGrid(this.owner).getX() < CalendarView.getFocusArea(this.owner).getX()) {
			int e = CalendarView.getFocusArea(this.owner).getX() - CalendarView.getDayGrid(this.owner).getX();
			int dy = e / this.step + (this.step << 1); 
			dy = Math.min(dy, e);
			CalendarView.getDayGrid(this.owner).setPosition(CalendarView.getDayGrid(this.owner).getX() + dy, CalendarView.getDayGrid(this.owner).getY());
		}
		if (CalendarView.getDayGrid(this.owner).getY() > CalendarView.getFocusArea(this.owner).getY()) {
			int e = CalendarView.getDayGrid(this.owner).getY() - CalendarView.getFocusArea(this.owner).getY();
			int dy = e / this.step + (this.step << 1); 
			dy = Math.min(dy, e);
			CalendarView.getDayGrid(this.owner).setPosition(CalendarView.getDayGrid(this.owner).getX(), CalendarView.getDayGrid(this.owner).getY() - dy);
		} else if (CalendarView.getDayGrid(this.owner).getY() < CalendarView.getFocusArea(this.owner).getY()) {
			int e = CalendarView.getFocusArea(this.owner).getY() - CalendarView.getDayGrid(this.owner).getY();
			int dy = e / this.step + (this.step << 1); 
			dy = Math.min(dy, e);
			CalendarView.getDayGrid(this.owner).setPosition(CalendarView.getDayGrid(this.owner).getX(), CalendarView.getDayGrid(this.owner).getY() + dy);
		}
	}

	/**
	 * This constructor is the entry point; the private constructor ignores its byte argument.
	 */
	ScrollStepper(CalendarView calendarView) {
		this(calendarView, (byte) 0);
	}
}
