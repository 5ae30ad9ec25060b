/*
 * JUnit tests of the MIDlet's start, exit, page stack, scripts, direction, language and layout
 * switches, value commands and by-name registration of parsers and commands. Each test works on
 * the one app that AppTest starts, mostly through act, and reads results back through Config, the
 * canvas and the current page. Some tests change shared state and set it back themselves, such as
 * direction and language.
 */
package org.landarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import org.junit.Test;

import unnamed.Widget;

public class MidletTest extends AppTest {

	@Test
	public void startShowsHomeAfterSplash() {
		final Config config = Config.getInstance();
		assertTrue(app().getPaging().getChild(0) instanceof Screen);
		// Identity check: the loaded text must be a different String object from the key literal.
		assertNotSame("back", config.getText("back"));
		assertEquals("en", app().getLayouts()[0].getName());
		final String[] marks = { "SELECT-SELECTED", "POPUP", "SCROLL", "CALENDAR-SELECT", "CALENDAR-FREE",
				"CALENDAR-CURRENT" };
		for (int i = 0; i < marks.length; i++) {
			// START_THEME is the theme captured once the start finished, so these backgrounds come
			// from startup, not from any later change.
			assertNotNull(marks[i], START_THEME.getBackground(marks[i])); // the settings file's theme
		}
		// Waits out the configured logo time plus 500 ms, after which the paging widget must be
		// visible.
		pause(Integer.parseInt(config.getProperty("logowaittime")) + 500);
		assertTrue(app().getPaging().isVisible());
	}

	@Test
	public void exitRunsEndAndSavesForNextStart() throws Exception {
		act("command:property:kept:yes");
		app().destroyApp(false);
		assertEquals("en", Config.getInstance().getProperty("lastexit"));
		// Clears the Config singleton by reflection, so getInstance loads again and "kept" has to
		// come back from what destroyApp saved.
		final Field instance = Config.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		assertEquals("yes", Config.getInstance().getProperty("kept"));
	}

	@Test
	public void backReturnsThroughTheStack() {
		final Widget home = page();
		act("html:/pages/home.html");
		assertNotSame(home, page());
		act("command:back");
		assertSame(home, page());
	}

	@Test
	public void scriptRunsItsLinesAndSkipsComments() {
		act("command:script:/script.txt");
		assertEquals("5", act("command:property:scripted"));
		assertEquals("", act("command:property:skipped"));
	}

	@Test
	public void directionLanguageAndLayout() {
		assertEquals("rtl", act("command:direction:rtl"));
		assertEquals(1, app().getCanvas().getDirection());
		act("command:direction:ltr");
		final String back = Config.getInstance().getText("back");
		assertEquals("fa", act("command:language:fa"));
		// Identity check: after the switch the text for "back" is another String object.
		assertNotSame(back, Config.getInstance().getText("back"));
		assertEquals("fa", app().getLayouts()[0].getName());
		act("command:layout:en");
		assertEquals("en", app().getLayouts()[0].getName());
		act("command:language:en");
		assertEquals(back, Config.getInstance().getText("back"));
	}

	@Test
	public void propertiesAndValueCommands() {
		assertEquals("7", act("command:property:n:7"));
		// The braces run the inner command first, so n gives 7, and adding 3 answers "10".
		assertEquals("10", act("command:add:{command:property:n}:3:x"));
		assertTrue("small medium large".indexOf((String) act("command:size")) >= 0);
		assertEquals(String.valueOf(app().getCanvas().hasPointerEvents()), act("command:touchsupport"));
		// Colons in the time are escaped with a backslash; a past date answers "true", a future
		// one "false", and an unparsable one null.
		assertEquals("true", act("command:ispast:2001/02/03 04\\:05"));
		assertEquals("false", act("command:ispast:2101/02/03 04\\:05\\:06"));
		assertNull(act("command:ispast:someday"));
		final PrintStream out = System.out;
		final ByteArrayOutputStream trace = new ByteArrayOutputStream();
		System.setOut(new PrintStream(trace));
		try {
			// stdout is captured so the nested value 7 can be checked in the trace line "0: 7".
			act("command:trace:{command:property:n}");
		} finally {
			System.setOut(out);
		}
		assertTrue(trace.toString().startsWith("0: 7"));
	}

	@Test
	public void registersParsersAndCommandsByName() {
		assertEquals("true", act("command:addparser:page:org.landarix.parser.HtmlParser"));
		assertTrue(act("widget:page:/pages/home.html") instanceof Screen);
		// An unknown class answers "false" and leaves beep unregistered, so running beep answers
		// null until MediaCommand is registered.
		assertEquals("false", act("command:addcommand:beep:org.landarix.NoSuchCommand"));
		assertNull(act("command:beep"));
		assertEquals("true", act("command:addcommand:beep:org.landarix.MediaCommand"));
		assertEquals("", act("command:beep"));
	}
}
