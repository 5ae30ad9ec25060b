package org.landarix.parser;

import unnamed.Message;
import unnamed.Action;
import unnamed.StepState;

final class IncrementAction implements Action {

	private final StepState state;

	private final StepperScreen screen;

	IncrementAction(final StepperScreen screen, final DefaultParser parser, final StepState state) {
		super();
		this.screen = screen;
		this.state = state;
	}

	public void perform(final Message theMessage) {
		// Move forward one step, then redraw so the title and content follow the new position.
		this.state.move(1);
		this.screen.refresh();
	}
}
