package org.landarix.parser;

import javax.microedition.lcdui.Canvas;

import org.landarix.Screen;

import unnamed.Button;
import unnamed.StepState;
import unnamed.IntParser;

final class StepperScreen extends Screen {

	private Button upButton;

	private Button downButton;

	private StepState state;

	public StepperScreen(final DefaultParser parser, final StepState state) {
		super(true, false);
		this.state = state;

		this.upButton = new Button("\u2191 *");
		// The up button moves the state back one step, and the down button moves it forward.
		this.upButton.setListener(new DecrementAction(this, parser, state));
		this.addButton(this.upButton);

		this.downButton = new Button("\u2193 #");
		this.downButton.setListener(new IncrementAction(this, parser, state));
		this.addButton(this.downButton);
	}

	public void refresh() {
		final String title = this.state.getTitle();

		final String rawContent = this.state.getContent();
		// Backslash-n becomes a newline in the parts between doubled backslashes, which stand for
		// one backslash; so a backslash, a backslash and n stays a backslash and n.
		final String[] content = IntParser.split(rawContent, "\\\\");
		String formated = IntParser.replace(content[0], "\\n", "\n");
		for (int i = 1; i < content.length; i++) {
			formated += "\\" + IntParser.replace(content[i], "\\n", "\n");
		}

		// Clear first so each refresh replaces the title and content instead of adding below the
		// previous ones.
		this.getItems().clear();
		this.addStyledText(title, "title");
		this.addStyledText(formated, org.landarix.Config.getInstance().getProperty("meaningclass"));
	}

	public void handleKey(int type, int keyCode, int gameAction, boolean repeat) {
		super.handleKey(type, keyCode, gameAction, repeat);
		// Only key types 1 and 3 (pressed, repeated) map the keys onto the buttons.
		if (type == 1 || type == 3) {
			// '*' fires the up button, '#' the down button
			if (keyCode == Canvas.KEY_STAR) {
				this.upButton.activate();
			}
			else if (keyCode == Canvas.KEY_POUND) {
				this.downButton.activate();
			}
		}
	}

}
