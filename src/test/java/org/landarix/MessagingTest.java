/*
 * JUnit tests that drive the running MIDlet by actions and key presses and check its SMS, mail,
 * incoming-SMS and media commands. Outgoing SMS are caught on a loopback UDP socket whose port is
 * published as the sms.port property, and the mail hand-off is caught by a MicroEmulator message
 * listener. All tests share the single app that AppTest starts, so the form tests leave with
 * command:back.
 */
package org.landarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import unnamed.ItemList;
import unnamed.Label;
import unnamed.PlatformUtil;

public class MessagingTest extends AppTest {

	/**
	 * Port 0 takes any free port; the five-second timeout makes receive throw instead of hanging
	 * when nothing is sent.
	 */
	private static DatagramSocket inbox() throws Exception {
		final DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
		socket.setSoTimeout(5000);
		// Set before the action runs, so the SMS it sends reaches this socket.
		System.setProperty("sms.port", Integer.toString(socket.getLocalPort()));
		return socket;
	}

	/**
	 * Reads one datagram of at most 1024 bytes and decodes it as UTF-8.
	 */
	private static String receive(final DatagramSocket socket) throws Exception {
		final DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
		socket.receive(packet);
		return new String(packet.getData(), 0, packet.getLength(), "UTF-8");
	}

	/**
	 * key takes key codes, so the game action is mapped through the canvas first.
	 */
	private static void gameKey(final int gameAction) {
		key(app().getCanvas().getKeyCode(gameAction));
	}

	/**
	 * True when the current page, cast to Screen, holds a Label whose text equals the given text
	 * exactly.
	 */
	private static boolean shows(final String text) {
		final ItemList items = ((Screen) page()).getItems();
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i) instanceof Label && text.equals(((Label) items.get(i)).getText())) {
				return true;
			}
		}
		return false;
	}

	/** Job 11: the popup asks, its Send button sends the device's parameters by SMS, OK closes the answer. */
	@Test
	public void registerBySmsAsksAndSendsTheDevice() throws Exception {
		final DatagramSocket socket = inbox();
		try {
			act("command:register:sms:5550100");
			// DOWN moves to the popup's Send button, and FIRE presses it.
			gameKey(Canvas.DOWN);
			gameKey(Canvas.FIRE);
			final String sms = receive(socket);
			// The expected text is a query string built from the same platform values the app
			// reads, so it holds on any host.
			assertEquals("name=Landarix&version=1.0&platform=" + PlatformUtil.getPlatform() + "&zone="
					+ java.util.TimeZone.getDefault().getID() + "&touch="
					+ PlatformUtil.getPlatformSupport().isTouchSupported() + "&screen="
					+ PlatformUtil.getPlatformSupport().getScreenSize(), sms);
			// Gives the answer time to show before FIRE closes it.
			pause(300);
			gameKey(Canvas.FIRE);
		} finally {
			socket.close();
		}
	}

	/** Job 15: the SMS form sends its fields, to no empty number; the mail form hands an encoded mailto to the phone. */
	@Test
	public void formsSendSmsAndMail() throws Exception {
		final DatagramSocket socket = inbox();
		try {
			// An empty number must fail; the loop polls up to 50 times at 100 ms, so about five
			// seconds, for the failure label.
			act("sms::nowhere");
			key(-6);
			for (int i = 0; i < 50 && !shows(Config.getInstance().getText("sms.failed")); i++) {
				pause(100);
			}
			assertTrue(shows(Config.getInstance().getText("sms.failed")));
			act("command:back");
			act("sms:5550101:hello");
			assertTrue(page() instanceof SmsForm);
			key(-6);
			// Because the empty-number send went out first, getting "hello" as the first datagram
			// shows nothing was sent for it.
			assertEquals("hello", receive(socket)); // the first datagram: none went to the empty number
			pause(300);
			assertTrue(shows(Config.getInstance().getText("sms.sent")));
		} finally {
			socket.close();
			act("command:back");
		}
		final Vector requests = new Vector();
		// Records the text of each message the host shows, which is where the mail request ends
		// up.
		org.microemu.app.ui.Message.addListener((level, title, text, error) -> requests.addElement(text));
		act("mailto:a@example.com:Hi & b\u00e9=?");
		assertTrue(page() instanceof MailForm);
		key(-6);
		pause(500);
		act("command:back");
		assertEquals(1, requests.size());
		// The subject is percent-encoded as UTF-8: space gives %20, & gives %26, é gives %C3%A9, =
		// gives %3D and ? gives %3F.
		assertTrue(((String) requests.elementAt(0)).endsWith("mailto:a@example.com?subject=Hi%20%26%20b%C3%A9%3D%3F&body="));
	}

	/** Job 23: an SMS to the tizersms port writes its text to the record its first line names. */
	@Test
	public void smsContentLandsInTheNamedRecord() throws Exception {
		final DatagramSocket socket = new DatagramSocket();
		try {
			// Binds and closes a probe socket to find a free port for the app to listen on.
			final DatagramSocket probe = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
			final int port = probe.getLocalPort();
			probe.close();
			act("command:tizersms:" + port);
			// Gives the app time to open its listener before the datagram is sent.
			pause(300);
			// The first line names the target record and the rest becomes its content.
			final byte[] sms = "rms://tizer:1\nnews of the day".getBytes("UTF-8");
			socket.send(new DatagramPacket(sms, sms.length, InetAddress.getByName("127.0.0.1"), port));
		} finally {
			socket.close();
		}
		String text = null;
		for (int i = 0; i < 50 && text == null; i++) {
			pause(100);
			// Until the record exists, opening or reading it throws, and a read of -1 makes the
			// String constructor throw, so the loop simply retries.
			try {
				final InputStream in = new Resource("rms://tizer:1").openStream();
				final byte[] data = new byte[64];
				text = new String(data, 0, in.read(data), "UTF-8");
			} catch (final Exception e) {
			}
		}
		assertEquals("news of the day", text);
	}

	/** Job 24: tones of each known type, a repeating tone, an unknown type, play that fails and stop. */
	@Test
	public void mediaCommandsAnswer() {
		final String[] types = { "alarm", "confirmation", "error", "info", "warning" };
		for (int i = 0; i < types.length; i++) {
			assertEquals("true", act("command:playtone:" + types[i]));
		}
		// A tone with extra arguments answers an empty string, while an unknown type answers
		// "false".
		assertEquals("", act("command:playtone:alarm:50:2:0"));
		assertEquals("false", act("command:playtone:whistle"));
		// stderr is captured because the failing play prints a stack trace, and the assertion
		// below searches that trace.
		final PrintStream err = System.err;
		final ByteArrayOutputStream trace = new ByteArrayOutputStream();
		System.setErr(new PrintStream(trace));
		try {
			assertEquals("false", act("command:play:/config.xml"));
		} finally {
			System.setErr(err);
		}
		// indexOf must be above zero, so the message has to appear after the start of the trace.
		assertTrue(trace.toString(), trace.toString().indexOf("MediaCommand.player\" is null") > 0);
		assertEquals("false", act("command:stop"));
	}
}
