/*
 * Drives the app through actions and key events and checks the pages it builds from HTML files, an
 * HTTP server, call lists, text files and a stepper. A test opens a page by running an action and
 * reading the current page back as a Screen. Helpers then gather the page's top-level items of one
 * kind, pull their texts, find a link by its label, or press a widget by focusing it and sending
 * fire. All tests run on the one app kept by AppTest. Values that pages store, such as an input's
 * text or a clicked box's name, are read back with command:property actions.
 */
package org.landarix.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.landarix.AppTest;
import org.landarix.Config;
import org.landarix.NamedInput;
import org.landarix.Screen;

import com.sun.net.httpserver.HttpServer;

import unnamed.AnimatedImage;
import unnamed.CheckBox;
import unnamed.ChoiceField;
import unnamed.IconItem;
import unnamed.Insets;
import unnamed.Label;
import unnamed.Separator;
import unnamed.Theme;
import unnamed.Widget;

public class HtmlTest extends AppTest {
	/**
	 * Key code that press sends so that the focused item acts.
	 */
	private static final int FIRE = -5;

	/**
	 * A ClassCastException fails the test if the action shows something other than a Screen.
	 */
	private static Screen open(final String action) {
		act(action);
		return (Screen) page();
	}

	/** The items of the page of a kind, in order. */
	private static <T> List<T> items(final Screen page, final Class<T> kind) {
		// Only the page's direct items are scanned, not their children.
		final List<T> found = new ArrayList<T>();
		for (int i = 0; i < page.getItems().size(); i++) {
			final Widget w = page.getItems().get(i);
			// A NamedInput that matches the kind is itself added; otherwise its wrapped input is
			// tested, so asking for CheckBox finds boxes held inside NamedInput wrappers.
			if (kind.isInstance(w)) {
				found.add(kind.cast(w));
			} else if (w instanceof NamedInput && kind.isInstance(((NamedInput) w).getInput())) {
				found.add(kind.cast(((NamedInput) w).getInput()));
			}
		}
		return found;
	}

	private static List<String> texts(final Screen page) {
		final List<String> texts = new ArrayList<String>();
		for (int i = 0; i < page.getItems().size(); i++) {
			final Widget w = page.getItems().get(i);
			// Items that are neither Label nor IconItem give null, so each index still matches the
			// item's position on the page.
			texts.add(w instanceof Label ? ((Label) w).getText() : w instanceof IconItem ? ((IconItem) w).getLabel() : null);
		}
		return texts;
	}

	/**
	 * Focuses the NamedInput parent when the widget sits in one, and the widget itself otherwise,
	 * then sends fire.
	 */
	private static void press(final Widget item) {
		(item.getParent() instanceof NamedInput ? item.getParent() : item).requestFocus();
		key(FIRE);
	}

	/**
	 * Returns the first IconItem whose label matches, or null; press on a null result fails with a
	 * NullPointerException.
	 */
	private static IconItem link(final Screen page, final String label) {
		for (final IconItem item : items(page, IconItem.class)) {
			if (label.equals(item.getLabel())) {
				return item;
			}
		}
		return null;
	}

	@Test
	public void htmlPageTypedInputAndLinks() {
		// The theme is set first so that the title's background checked below comes from this
		// theme's title style.
		act("command:theme:/themes/blue.xml");
		final Screen page = open("html:/pages/elements.html");
		assertEquals(1, items(page, Separator.class).size());
		assertEquals(2, items(page, AnimatedImage.class).size());
		assertEquals(4, items(page, CheckBox.class).size());
		assertEquals(1, items(page, ChoiceField.class).size());
		assertTrue(texts(page).contains("Lines that are empty are left out."));
		assertSame(Theme.getCurrent().getStyle("title").getBackground(), page.getItems().get(0).getBackground());
		// the text input keeps what is typed under its name
		assertEquals("phone", act("command:property:word"));
		items(page, NamedInput.class).get(0).requestFocus();
		// The property follows each keystroke at once: one typed x gives phonex, and key -8 takes
		// it off again.
		app().getCanvas().sendKey(1, 'x', true);
		assertEquals("phonex", act("command:property:word"));
		key(-8);
		assertEquals("phone", act("command:property:word"));
		// a link is a line high within its skin
		final IconItem steps = link(page, "Steps");
		final Insets skin = Theme.getCurrent().getBackground("SELECT").getInsets();
		// The expected height adds the font height, the top and bottom insets of the theme's
		// SELECT background, and the top and bottom insets of the link's own background.
		assertEquals(steps.getFont().getHeight() + skin.top + skin.bottom + steps.getBackground().getInsets().top
				+ steps.getBackground().getInsets().bottom, steps.getHeight());
		// a link runs its href, which reads the input
		press(link(page, "Search the text for the word"));
		// The href builds a one-item page whose text contains the input's current value, which
		// shows that the link read it.
		assertEquals(1, ((Screen) page()).getItems().size());
		assertTrue(texts((Screen) page()).get(0).indexOf("phone") >= 0);
	}

	@Test
	public void radiosExcludeSelectChoosesAndIframeCopiesEveryItemOnce() {
		final Screen page = open("html:/pages/elements.html");
		final List<CheckBox> boxes = items(page, CheckBox.class);
		// The second box starts checked exactly when command:touchsupport answers "true".
		assertEquals("true".equals(act("command:touchsupport")), boxes.get(1).isChecked());
		// Pressing the first box, which starts checked, unchecks it; its name is stored in clicked
		// and its own property becomes empty.
		press(boxes.get(0));
		assertFalse(boxes.get(0).isChecked());
		assertEquals("news", act("command:property:clicked"));
		assertEquals("", act("command:property:news"));
		assertTrue(boxes.get(2).isChecked());
		// The third and fourth boxes exclude each other: checking the fourth clears the third and
		// stores its value under size.
		press(boxes.get(3));
		assertTrue(boxes.get(3).isChecked());
		assertFalse(boxes.get(2).isChecked());
		assertEquals("large", act("command:property:size"));

		final ChoiceField select = items(page, ChoiceField.class).get(0);
		assertEquals("g", select.getValue());
		// Fire opens the select, -2 moves down one option and fire picks it, changing the value
		// from g to b at index 2.
		press(select);
		key(-2);
		key(FIRE);
		assertEquals("b", select.getValue());
		assertEquals(2, select.getSelectedIndex());
		assertEquals("yes", act("command:property:changed"));
		final Screen empty = open("html:/select.html");
		// The empty select leaves focus on the page, so the right soft key goes back to the
		// elements page.
		press(items(empty, ChoiceField.class).get(0)); // no options: fire opens nothing
		key(-7);
		assertSame(page, page());

		final List<String> texts = texts(page);
		// The framed page's items follow in order and appear once, with no second copy elsewhere.
		assertEquals(texts.indexOf("Framed one") + 1, texts.indexOf("Framed two"));
		assertEquals(texts.lastIndexOf("Framed one"), texts.indexOf("Framed one"));
		assertEquals(texts.indexOf("Framed two") + 1, texts.indexOf("Framed link: back"));
	}

	@Test
	public void httpPageIsFetchedAndAMissingOneKeepsTheApp() throws Exception {
		// Port 0 makes the system choose a free port, which is read back for the base URL.
		final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/page.html", exchange -> {
			final byte[] body = "<html><body><p>Served page</p></body></html>".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			final String base = "http://127.0.0.1:" + server.getAddress().getPort();
			final Widget before = page();
			act(base + "/missing.html");
			act("html:/pages/missing.html");
			// Neither missing page, over HTTP or from resources, replaces the shown page or stops
			// the app.
			pause(1000);
			assertSame(before, page());
			act(base + "/page.html");
			// Polls up to 50 times, 100 ms apart, until the fetched page replaces the one shown
			// before.
			for (int i = 0; i < 50 && page() == before; i++) {
				pause(100);
			}
			assertEquals("Served page", texts((Screen) page()).get(0));
		} finally {
			// stop(0) shuts the server down at once whether the test passes or fails.
			server.stop(0);
		}
	}

	@Test
	public void callListItemsCallTheirNumbers() {
		final Screen range = open("http:100-103");
		// The range 100-103 gives three items, and the second one dials 101.
		assertEquals(3, range.getItems().size());
		final PrintStream out = System.out;
		final ByteArrayOutputStream seen = new ByteArrayOutputStream();
		// Dialing shows up as a tel: text on standard output, so output is caught in a buffer and
		// restored in the finally block.
		System.setOut(new PrintStream(seen, true));
		try {
			press(range.getItems().get(1));
			for (int i = 0; i < 50 && seen.toString().indexOf("tel:101") < 0; i++) {
				pause(100);
			}
			assertTrue(seen.toString().indexOf("tel:101") >= 0);
			// A comma list gives one item per number and keeps leading zeros, as tel:0912 shows.
			final Screen list = open("http:0912,0935");
			assertEquals(2, list.getItems().size());
			press(list.getItems().get(0));
			for (int i = 0; i < 50 && seen.toString().indexOf("tel:0912") < 0; i++) {
				pause(100);
			}
			assertTrue(seen.toString().indexOf("tel:0912") >= 0);
			key(-7); // the right soft key goes back
			// The back key from the list returns to the range page, not past it.
			assertSame(range, page());
		} finally {
			System.setOut(out);
		}
	}

	@Test
	public void textSearchAndTransferPages() {
		// The text file shows as four items, and searching it for phone keeps one.
		assertEquals(4, open("widget:text:/pages/text.txt").getItems().size());
		assertEquals(1, open("widget:search:/pages/text.txt:phone").getItems().size());
		final String done = Config.getInstance().getText("transfer.done");
		assertEquals(done + " rms://store:1", texts(open("widget:transfer:/pages/text.txt:rms\\://store\\:1")).get(0));
		// Reading the store back gives the same four items as the file.
		assertEquals(4, open("widget:text:rms\\://store\\:1").getItems().size());
		// Opening a missing text file makes act return null.
		assertNull(act("widget:text:/pages/missing.txt"));
	}

	@Test
	public void stepperMovesWithKeysAndButtons() {
		final Widget before = page();
		final Screen steps = open("widget::/pages/steps.xml");
		assertEquals("Step 1", texts(steps).get(0));
		// '#' shows the next step and '*' the one before; a second '*' on step 1 stays there.
		key('#');
		assertEquals("Step 2", texts(steps).get(0));
		key('*');
		key('*');
		assertEquals("Step 1", texts(steps).get(0));
		// The second child's second child is the button that moves forward, acting like '#'.
		steps.getChild(1).getChild(1).activate();
		assertEquals("Step 2", texts(steps).get(0));
		key(-7);
		assertSame(before, page());
	}
}
