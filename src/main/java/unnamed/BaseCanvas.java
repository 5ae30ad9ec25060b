/*
 * Runs a full-screen canvas that owns a list of layer widgets and one root, and builds a fresh
 * bottom-to-top stack of them for each paint and input event. Painting clears to white, then
 * paints each widget translated to its position. Keys go to the topmost visible, focusable widget,
 * so the root is checked first. A pointer press goes to the topmost visible widget under it, and
 * drags and the release follow the target recorded in the shared PointerEvent. The newest canvas
 * and the font are kept in static fields.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The screen: paints its layers, bottom first, then the root above them, and hands keys to the
 * top focusable layer and a pointer gesture to the widget it pressed.
 */
public class BaseCanvas extends Canvas {
	static BaseCanvas current;
	static BitmapFont font = new BitmapFont();

	private final Vector layers = new Vector();
	private Widget root;
	private int direction;
	private boolean direct;
	private PointerEvent pointer;
	private long lastRelease;

	public BaseCanvas() {
		current = this;
		setFullScreenMode(true);
	}

	public final void setRoot(final Widget root) {
		this.root = root;
		repaint();
	}

	public final void addLayer(final Widget layer, final int index) {
		// An index past the end appends, so the new layer lies above all others but still below
		// the root.
		layers.insertElementAt(layer, Math.min(index, layers.size()));
		repaint();
	}

	public final void removeLayer(final Widget layer) {
		layers.removeElement(layer);
		repaint();
	}

	public final void setDirection(final int direction) {
		this.direction = direction;
		repaint();
	}

	public final int getDirection() {
		return direction;
	}

	public final void setFont(final BitmapFont font) {
		BaseCanvas.font = font;
		repaint();
	}

	/**
	 * True while a key sent by sendKey as a typed character is being handled.
	 */
	public final boolean isDirect() {
		return direct;
	}

	private Widget[] stack() {
		final Vector v = new Vector();
		for (int i = 0; i < layers.size(); i++) {
			v.addElement(layers.elementAt(i));
		}
		if (root != null) {
			v.addElement(root);
		}
		final Widget[] result = new Widget[v.size()];
		v.copyInto(result);
		return result;
	}

	protected void paint(final Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		final Widget[] ws = stack();
		for (int i = 0; i < ws.length; i++) {
			g.translate(ws[i].getX(), ws[i].getY());
			ws[i].paintTree(g);
			g.translate(-ws[i].getX(), -ws[i].getY());
		}
	}

	/**
	 * Sends a key event (type 1 pressed, 2 released, 3 repeated) to the top visible focusable
	 * layer; direct marks a character typed on an on-screen keyboard.
	 */
	public final void sendKey(final int type, final int keyCode, final boolean direct) {
		int action = 0;
		// Characters from an on-screen keyboard keep game action 0 unless the code is negative; a
		// code the platform rejects also gives 0.
		if (!direct || keyCode < 0) {
			try {
				action = getGameAction(keyCode);
			} catch (final IllegalArgumentException e) {
			}
		}
		final Widget[] ws = stack();
		for (int i = ws.length - 1; i >= 0; i--) {
			if (ws[i].isVisible() && ws[i].isFocusable()) {
				this.direct = direct;
				try {
					ws[i].handleKey(type, keyCode, action, type == 3);
				} finally {
					// Reset in finally so isDirect is true only during this one handleKey call,
					// even if that call throws.
					this.direct = false;
				}
				break;
			}
		}
		repaint();
	}

	protected void keyPressed(final int keyCode) {
		sendKey(1, keyCode, false);
	}

	protected void keyReleased(final int keyCode) {
		sendKey(2, keyCode, false);
	}

	protected void keyRepeated(final int keyCode) {
		sendKey(3, keyCode, false);
	}

	protected void pointerPressed(final int x, final int y) {
		pointer = new PointerEvent();
		// A press within 400 ms of the last release counts as a double press: a release at 1000
		// followed by a press at 1300 gives 2.
		final int count = System.currentTimeMillis() - lastRelease < 400 ? 2 : 1;
		final Widget[] ws = stack();
		for (int i = ws.length - 1; i >= 0; i--) {
			if (ws[i].isVisible() && ws[i].containsScreen(x, y)) {
				ws[i].handlePointer(4, x, y, count, pointer);
				break;
			}
		}
		repaint();
	}

	protected void pointerDragged(final int x, final int y) {
		if (pointer != null && pointer.target != null) {
			pointer.target.handlePointer(7, x, y, 1, pointer);
			repaint();
		}
	}

	protected void pointerReleased(final int x, final int y) {
		// If no widget set a target during the press, drags and the release are ignored. The event
		// is cleared so the next gesture starts afresh.
		if (pointer != null && pointer.target != null) {
			final int count = System.currentTimeMillis() - lastRelease < 400 ? 2 : 1;
			lastRelease = System.currentTimeMillis();
			pointer.target.handlePointer(6, x, y, count, pointer);
			pointer = null;
			repaint();
		}
	}
}
