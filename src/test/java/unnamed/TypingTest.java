/*
 * Tests typing into InputField: a key cycling its letters, clearing, switching layouts, character
 * filters, the numeric layout, and the on-screen keyboard inside pages. field builds a field with
 * layouts from LayoutFactory, and press feeds characters straight to it. keys sends key codes
 * through the app, and tap finds a visible Key by its label and taps its centre.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.landarix.AppTest;

public class TypingTest extends AppTest {
	private static final String SALAM = "\u0633\u0644\u0627\u0645";

	private static InputField field(final String text, final String[] names) {
		final InputField field = new InputField(text);
		final KeyboardLayout[] layouts = LayoutFactory.create(null, names);
		for (int i = 0; i < layouts.length; i++) {
			field.addLayout(layouts[i]);
		}
		return field;
	}

	private static void press(final InputField field, final String keys) {
		for (int i = 0; i < keys.length(); i++) {
			// Each character is sent to the field as event 1 and then event 2.
			field.handleKey(1, keys.charAt(i), 0, false);
			field.handleKey(2, keys.charAt(i), 0, false);
		}
	}

	private static void keys(final String keys) {
		for (int i = 0; i < keys.length(); i++) {
			key(keys.charAt(i));
		}
	}

	private static Widget find(final Widget w, final Class type, final String label) {
		// A label is compared only after a cast to Key, so searches with a label must use
		// Key.class.
		if (type.isInstance(w) && w.isVisible() && (label == null || label.equals(((Key) w).getLabel()))) {
			return w;
		}
		for (int i = 0; i < w.getChildCount(); i++) {
			final Widget found = find(w.getChild(i), type, label);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void tap(final String label) {
		final Widget key = find(page(), Key.class, label);
		assertNotNull(label, key);
		// The tap lands at the key's centre in screen coordinates.
		final int x = key.getScreenX() + key.getWidth() / 2;
		final int y = key.getScreenY() + key.getHeight() / 2;
		app().getCanvas().pointerPressed(x, y);
		app().getCanvas().pointerReleased(x, y);
	}

	@Test
	public void typesIntoAnHtmlInputOnTheKeypadAndTheTouchKeyboard() {
		pause(2000);
		act("html:/typing.html");
		final InputField field = (InputField) find(page(), InputField.class, null);
		keys("44");
		key(-4);
		// h, i, space; '#' to Persian: s, l (5 taps), alef, m (6 taps), cleared and typed again
		keys("4440#48888838888888");
		key(-8);
		keys("888888");
		assertEquals("hi " + SALAM, field.getText());
		tap(" ");
		tap("A");
		tap("O");
		tap("a");
		tap("k");
		assertEquals("hi " + SALAM + " Ok", field.getText());
		assertEquals(field.getText(), act("command:property:q"));

		act("widget:calendar:x:timeshift");
		final InputField year = (InputField) find(page(), InputField.class, null);
		year.setText("");
		// '#' and the tapped q add nothing to the year field, which keeps only the digits.
		keys("13#");
		tap("q");
		assertEquals("13", year.getText());
		act("command:back");

		act("widget:calendar:x:grid:widget\\:calendar\\:x\\:eventlist");
		app().getCanvas().sendKey(1, -5, false);
		((Widget) find(page(), IconItem.class, null)).activate();
		final InputField time = (InputField) find(page(), InputField.class, null);
		time.setText("");
		// In the time field only digits and ':' reach the text, so the taps leave "9:5".
		keys("9*");
		tap("q");
		tap("12");
		tap(":");
		tap("5");
		tap("ab");
		assertEquals("9:5", time.getText());
		for (int i = 0; i < 4; i++) {
			act("command:back");
		}
	}

	@Test
	public void aKeyCyclesItsLettersUntilAPauseOrAnotherKey() {
		final InputField field = field("", new String[] { "en" });
		// A second press of 2 before the pause changes a to b, and three more presses wrap back
		// round to a.
		press(field, "2");
		press(field, "2");
		assertEquals("b", field.getText());
		press(field, "222");
		assertEquals("a", field.getText());
		// Another key commits the pending letter and starts a new one; after PAUSE, even the same
		// key starts a new letter.
		press(field, "3");
		assertEquals("ad", field.getText());
		pause(InputField.PAUSE + 200);
		press(field, "3");
		assertEquals("add", field.getText());
	}

	@Test
	public void clearDeletesAndTheSwitchKeyMovesToTheNextLayout() {
		final InputField field = field("ab", new String[] { "en", "fa" });
		press(field, "2");
		// The first CLEAR takes off the letter just typed and the second takes off the b.
		field.handleKey(1, InputField.CLEAR, 0, false);
		assertEquals("ab", field.getText());
		field.handleKey(1, InputField.CLEAR, 0, false);
		assertEquals("a", field.getText());
		// '#' switches to the next layout before 2 is typed; selectLayout(0) returns to the first
		// one.
		press(field, "#2");
		assertEquals("a\u0628", field.getText());
		field.selectLayout(0);
		press(field, "3");
		assertEquals("a\u0628d", field.getText());
	}

	@Test
	public void aFilterRefusesWhatItDoesNotAccept() {
		final InputField field = field("", new String[] { "en" });
		field.setFilter(new CharFilter() {
			public boolean accept(final int ch) {
				return ch >= '0' && ch <= '9' || ch == ':';
			}
		});
		// Letters the filter refuses never enter the text.
		press(field, "22");
		press(field, "1");
		assertEquals("22:", field.getText());
		// Pressing 1 again before the pause replaces the ':' with '1'.
		press(field, "1");
		assertEquals("221", field.getText());
		final InputField numeric = new InputField("1");
		numeric.addLayout(new NumericLayout());
		numeric.selectLayout(0);
		// The numeric layout adds a 5 for each press, with no cycling, and '*' and '#' add
		// nothing.
		press(numeric, "55*#");
		assertEquals("155", numeric.getText());
	}
}
