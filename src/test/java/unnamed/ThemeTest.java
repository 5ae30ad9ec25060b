package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.landarix.AppTest;
import org.landarix.Config;

public class ThemeTest extends AppTest {

	private static boolean load(final String xml) {
		return new MarkupLoader().load(new ResourcePath("/themes/test.xml") {
			public InputStream openStream() {
				return new ByteArrayInputStream(xml.getBytes());
			}
		}, Theme.getCurrent());
	}

	private static String text(final Widget w) {
		if (w instanceof Label) {
			return ((Label) w).getText();
		}
		for (int i = 0; i < w.getChildCount(); i++) {
			final String text = text(w.getChild(i));
			if (text != null) {
				return text;
			}
		}
		return null;
	}

	/** Job 6: the shipped theme reaches the widgets and the settings; a missing file, no path or a folder changes nothing. */
	@Test
	public void themeCommand() {
		final Theme before = Theme.getCurrent();
		final String kept = Config.getInstance().getProperty("theme");
		assertEquals("false", act("command:theme:/themes/missing.xml"));
		assertEquals("false", act("command:theme:"));
		assertEquals("false", act("command:theme:/pages"));
		assertSame(before, Theme.getCurrent());
		assertEquals(kept, Config.getInstance().getProperty("theme"));
		assertEquals("true", act("command:theme:/themes/blue.xml"));
		try {
			assertEquals(0x1A2A4A, page().getForeground());
			assertTrue(page().getParent().getParent().getBackground() instanceof ImageBackground);
			assertEquals(6, Theme.getCurrent().getIcons().indexOf("text") + 1);
			assertEquals("/themes/blue.xml", Config.getInstance().getProperty("theme"));
		} finally {
			Theme.setCurrent(before);
		}
	}

	/** The theme file's rules: entries by tag, styles name a background above; a broken file is refused whole. */
	@Test
	public void themeFileRules() {
		final Theme before = Theme.getCurrent();
		try {
			assertTrue(load("<theme><color name='C' value='#FF0000'/><number name='N' value='7'/>"
					+ "<rounded name='R' fill='#80FF0000' arc='2' inset='1'/><style name='s' color='#00FF00' background='R'/></theme>"));
			final Theme t = Theme.getCurrent();
			assertEquals(0xFF0000, t.getColor("C").intValue());
			assertEquals(7, t.getColor("N").intValue());
			assertEquals(3, t.getBackground("R").getInsets().top);
			assertSame(t.getBackground("R"), t.getStyle("s").getBackground());
			assertEquals(0x00FF00, t.getStyle("s").getColor());
			assertFalse(load("<theme><color name='D' value='#0000FF'/><color"));
			assertSame(t, Theme.getCurrent());
			assertNull(t.getColor("D"));
		} finally {
			Theme.setCurrent(before);
		}
	}

	/** Job 7: the shipped font lays out and draws text, right to left from its right end. */
	@Test
	public void fontCommand() {
		final BitmapFont phone = page().getFont();
		assertEquals("/fonts/serif.fnt", act("command:font:/fonts/serif.fnt"));
		final BitmapFont font = page().getFont();
		try {
			assertEquals(17, font.getHeight());
			final Image image = Image.createImage(100, 20);
			final Graphics g = image.getGraphics();
			g.setColor(0);
			font.drawString(g, "Hi", 90, 0, true);
			final int[] row = new int[100];
			int first = -1;
			int last = -1;
			for (int y = 0; y < 20; y++) {
				image.getRGB(row, 0, 100, 0, y, 100, 1);
				for (int x = 0; x < 100; x++) {
					if ((row[x] & 0xFFFFFF) != 0xFFFFFF) {
						first = first < 0 || x < first ? x : first;
						last = Math.max(last, x);
					}
				}
			}
			assertTrue(last < 90 && first >= 90 - font.stringWidth("Hi"));
		} finally {
			app().getCanvas().setFont(phone);
		}
	}

	/** Job 9: a page from each archive; a tampered archive is refused. */
	@Test
	public void archives() {
		act("command:addarchive:simple:/archives/simple.txt");
		act("command:addarchive:index:/archives/index.txt:false");
		final int count = app().getArchives().length;
		act("html:/simple/page.html");
		assertEquals("This page comes from the simple archive.", text(page()));
		act("html:/index/page.html");
		assertEquals("This page comes from the index archive.", text(page()));
		act("command:addarchive:simple:/archives/tampered.txt");
		assertEquals(count, app().getArchives().length);
	}

	/** The verifier: the hash of the bytes in order against the hashcode. */
	@Test(expected = java.io.IOException.class)
	public void verifier() throws Exception {
		final ArchiveVerifier v = new ArchiveVerifier();
		v.update(new byte[] { 1, (byte) 0xFF });
		v.verify(Integer.toString(31 + 255));
		v.update(new byte[] { 0 });
		v.verify(Integer.toString(31 + 255));
	}

	/** Job 26: a template loads on its own thread into the current theme and tells its listener. */
	@Test
	public void templateLoader() {
		final Theme before = Theme.getCurrent();
		Theme.setCurrent(new Theme());
		final Vector heard = new Vector();
		try {
			final TemplateLoader loader = new TemplateLoader();
			loader.setListener(new TemplateListener() {
				public void templateLoaded() {
					heard.addElement(Theme.getCurrent().getIcons());
				}
			});
			loader.startLoading("/themes/blue.xml");
			for (int i = 0; i < 50 && heard.isEmpty(); i++) {
				pause(100);
			}
			assertEquals(1, heard.size());
			assertEquals(2, ((IconSet) heard.elementAt(0)).indexOf("dayevent"));
		} finally {
			Theme.setCurrent(before);
		}
	}

	/** Job 26: the carousel's timer shows its items in turn, one at a time, and tells its listener. */
	@Test
	public void carousel() {
		final Carousel carousel = new Carousel();
		final Label a = new Label("a");
		final Label b = new Label("b");
		final Label c = new Label("c");
		carousel.add(a);
		carousel.add(b);
		carousel.add(c);
		final Vector shown = new Vector();
		carousel.setListener(new Action() {
			public void perform(final Message message) {
				shown.addElement(message.getData());
			}
		});
		carousel.start(30);
		for (int i = 0; i < 50 && shown.size() < 3; i++) {
			pause(20);
		}
		carousel.stop();
		assertSame(c, shown.elementAt(0));
		assertSame(b, shown.elementAt(1));
		assertSame(a, shown.elementAt(2));
		assertEquals(1, (a.isVisible() ? 1 : 0) + (b.isVisible() ? 1 : 0) + (c.isVisible() ? 1 : 0));
	}

	/** Job 26: a horizontal scroll bar's thumb runs along its width. */
	@Test
	public void horizontalScrollBar() {
		final ScrollBar bar = new ScrollBar(0);
		bar.setBounds(0, 0, 100, 10);
		bar.setRange(0, 50, 100);
		final Image image = Image.createImage(100, 10);
		bar.paintContent(image.getGraphics());
		final int[] px = new int[2];
		image.getRGB(px, 0, 1, 25, 8, 1, 1);
		image.getRGB(px, 1, 1, 75, 8, 1, 1);
		assertTrue((px[0] & 0xFFFFFF) != 0xFFFFFF && (px[1] & 0xFFFFFF) == 0xFFFFFF);
	}

	/** Job 26: a popup that hides its left button gives the right one its size. */
	@Test
	public void popupWithOnlyTheRightButton() {
		final Owner owner = new Owner() {
			protected void answer(final boolean left) {
			}
		};
		owner.show(app().getCanvas(), page(), "Title", "Text", "Left", "Right", 1 | 4);
		final Button right = PopupDialog.rightButtonOf(owner.popup);
		Owner.press(owner, right);
		assertTrue(right.getWidth() > 0 && right.getHeight() > 0);
	}

	/** A runner made with a delay waits for it before the first run. */
	@Test
	public void runnerWaitsItsDelay() {
		final Vector runs = new Vector();
		final TimedRunner runner = new TimedRunner(new Runnable() {
			public void run() {
				runs.addElement(this);
			}
		}, 600, 10);
		runner.start();
		pause(200);
		runner.stop();
		assertEquals(0, runs.size());
	}
}
