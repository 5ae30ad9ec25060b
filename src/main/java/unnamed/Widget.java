package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Base of every visible part. Bounds are in the parent's coordinates; getBounds() answers the
 * widget's own area from (0, 0). Pointer coordinates are the screen's.
 */
public class Widget implements ListItem, Runnable {
	protected final Vector children = new Vector();
	private Widget parent;
	private Widget focused;
	private BaseCanvas canvas;
	private int x;
	private int y;
	private int width;
	private int height;
	private boolean visible = true;
	private boolean focusable;
	private boolean dirty;
	private int direction = -1;
	private Backdrop background = Backdrop.EMPTY;
	private int foreground;
	private Theme theme;
	private Action listener;
	protected PropertyListener propertyListener;
	private Object data;
	private String action;
	private TimedRunner animator;

	public Widget() {
	}

	public Widget(final BaseCanvas canvas) {
		this.canvas = canvas;
	}

	public void add(final Widget child) {
		children.addElement(child);
		child.parent = this;
		child.applyCurrentTheme();
	}

	public final Enumeration getChildren() {
		return children.elements();
	}

	public final int getChildCount() {
		return children.size();
	}

	public final Widget getChild(final int index) {
		return (Widget) children.elementAt(index);
	}

	public final int indexOf(final Widget child) {
		return children.indexOf(child);
	}

	public final Widget getParent() {
		return parent;
	}

	/**
	 * The canvas this widget is shown on, found through its top ancestor.
	 */
	protected final BaseCanvas getCanvas() {
		Widget w = this;
		while (w.canvas == null && w.parent != null) {
			w = w.parent;
		}
		return w.canvas != null ? w.canvas : BaseCanvas.current;
	}

	// ---- bounds and layout

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final Rectangle getBounds() {
		return new Rectangle(0, 0, width, height);
	}

	public final void setBounds(final Rectangle r) {
		setBounds(r.getX(), r.getY(), r.getWidth(), r.getHeight());
	}

	/**
	 * A new size, or a dirty widget, is laid out again (event 8).
	 */
	public final void setBounds(final int x, final int y, final int width, final int height) {
		this.x = x;
		this.y = y;
		if (width != this.width || height != this.height || dirty) {
			this.width = width;
			this.height = height;
			dirty = false;
			applyCurrentTheme();
			onNotify(8, null);
		}
		repaint();
	}

	public final void setSize(final Dimension size) {
		setBounds(x, y, size.getWidth(), size.getHeight());
	}

	public final void setPosition(final int x, final int y) {
		if (x != this.x || y != this.y) {
			this.x = x;
			this.y = y;
			repaint();
		}
	}

	public Dimension getPreferredSize() {
		return new Dimension(width, getPreferredHeight(width));
	}

	public int getPreferredHeight(final int width) {
		final Insets insets = background.getInsets();
		return getFont().getHeight() + insets.top + insets.bottom;
	}

	/**
	 * Hook: event 8 asks for a layout of the children at the current size.
	 */
	public void onNotify(final int type, final Object data) {
	}

	/**
	 * Lays this widget out again, then its ancestors, whose layout may depend on it.
	 */
	public final void invalidate() {
		onNotify(8, null);
		if (parent != null) {
			parent.invalidate();
		} else {
			repaint();
		}
	}

	/**
	 * Lays out the whole subtree again.
	 */
	public final void relayout() {
		onNotify(8, null);
		for (int i = 0; i < children.size(); i++) {
			getChild(i).relayout();
		}
		repaint();
	}

	public final void setDirty(final boolean dirty) {
		this.dirty = dirty;
	}

	public final boolean isDirty() {
		return dirty;
	}

	// ---- state

	public void setVisible(final boolean visible) {
		this.visible = visible;
		repaint();
	}

	public final boolean isVisible() {
		return visible;
	}

	public final boolean isEnabled() {
		return true;
	}

	public final void setFocusable(final boolean focusable) {
		this.focusable = focusable;
	}

	public boolean isFocusable() {
		return focusable;
	}

	public final void setDirection(final int direction) {
		this.direction = direction;
		repaint();
	}

	public final boolean isRightToLeft() {
		if (direction >= 0) {
			return direction == 1;
		}
		if (parent != null) {
			return parent.isRightToLeft();
		}
		return getCanvas() != null && getCanvas().getDirection() == 1;
	}

	public final void setData(final Object data) {
		this.data = data;
	}

	public final Object getData() {
		return data;
	}

	public final void setAction(final String action) {
		this.action = action;
	}

	public final String getAction() {
		return action;
	}

	public final void setListener(final Action listener) {
		this.listener = listener;
		if (listener instanceof PropertyListener) {
			propertyListener = (PropertyListener) listener;
		}
	}

	public final void fireEvent(final Message message) {
		if (listener != null) {
			listener.perform(message);
		}
	}

	public final void activate() {
		fireEvent(new Message(this, data));
	}

	/**
	 * Tells the property listeners of this widget and of its ancestors.
	 */
	public final void firePropertyChange(final String name) {
		for (Widget w = this; w != null; w = w.parent) {
			if (w.propertyListener != null) {
				w.propertyListener.onPropertyChanged(this, name);
			}
		}
	}

	// ---- focus

	public final Widget getFocused() {
		return focused;
	}

	public final boolean isFocused() {
		return parent != null && parent.focused == this;
	}

	public final void requestFocus() {
		if (parent != null && parent.focused != this) {
			final Widget old = parent.focused;
			parent.focused = this;
			if (old != null) {
				old.firePropertyChange("Focused");
			}
			firePropertyChange("Focused");
			parent.repaint();
		}
	}

	private Widget step(final int delta) {
		final int n = children.size();
		int index = focused == null ? (delta > 0 ? -1 : n) : children.indexOf(focused);
		for (int i = 0; i < n; i++) {
			index = (index + delta + n) % n;
			final Widget w = getChild(index);
			if (w.visible && w.isFocusable()) {
				return w;
			}
		}
		return focused;
	}

	/**
	 * The focusable child after the focused one, wrapping around.
	 */
	public final Widget getNext() {
		return step(1);
	}

	public final Widget getPrevious() {
		return step(-1);
	}

	public final void traverseFocus() {
		final Widget next = getNext();
		if (next != null) {
			next.requestFocus();
		}
	}

	public final Widget getDefaultContent() {
		return step(1);
	}

	public void setContent(final Widget content) {
		if (content != null) {
			if (content.parent != this) {
				add(content);
			}
			content.requestFocus();
		}
	}

	// ---- keys and pointer

	/**
	 * Hook for keys: type 1 pressed, 2 released, 3 repeated; game actions as MIDP's Canvas. The
	 * focused child gets them.
	 */
	public void handleKey(final int type, final int keyCode, final int gameAction, final boolean repeat) {
		if (focused != null) {
			focused.handleKey(type, keyCode, gameAction, repeat);
		}
	}

	/**
	 * Offers a key press to the focused descendants; true when one used it.
	 */
	public boolean processKey(final int keyCode, final int gameAction) {
		return focused != null && focused.processKey(keyCode, gameAction);
	}

	/**
	 * Dispatches a pointer event (screen coordinates): a press goes to the innermost visible child
	 * under it, which becomes the event's target; the canvas hands the later events of the gesture
	 * to the target.
	 */
	public void handlePointer(final int code, final int x, final int y, final long flags, final PointerEvent event) {
		if (code == 4) {
			for (int i = children.size() - 1; i >= 0; i--) {
				final Widget c = getChild(i);
				if (c.visible && c.containsScreen(x, y)) {
					c.handlePointer(code, x, y, flags, event);
					return;
				}
			}
			event.setTarget(this, x, y);
		}
		onAction(code, x, y, (int) flags);
	}

	/**
	 * Hook for the pointer: 4 press, 6 release, 7 drag, 8 hold; count is the tap count.
	 */
	public void onAction(final int type, final int x, final int y, final int count) {
	}

	final int getScreenX() {
		return parent == null ? x : x + parent.getScreenX();
	}

	final int getScreenY() {
		return parent == null ? y : y + parent.getScreenY();
	}

	final boolean containsScreen(final int sx, final int sy) {
		return getBounds().contains(sx - getScreenX(), sy - getScreenY());
	}

	// ---- theme and painting

	/**
	 * Hook: takes what this widget needs from the theme.
	 */
	public void setStyle(final Theme theme) {
		this.theme = theme;
		final Integer color = theme.getColor("FOREGROUND");
		foreground = color == null ? 0 : color.intValue();
	}

	final void applyCurrentTheme() {
		if (theme != Theme.getCurrent()) {
			setStyle(Theme.getCurrent());
			for (int i = 0; i < children.size(); i++) {
				getChild(i).applyCurrentTheme();
			}
		}
	}

	/**
	 * Drops the backgrounds and colours a theme gave, in the whole subtree.
	 */
	public final void clearStyles() {
		background = Backdrop.EMPTY;
		foreground = 0;
		theme = null;
		for (int i = 0; i < children.size(); i++) {
			getChild(i).clearStyles();
		}
	}

	public final void setBackground(final Backdrop background) {
		this.background = background == null ? Backdrop.EMPTY : background;
		repaint();
	}

	public final Backdrop getBackground() {
		return background;
	}

	public final void setForeground(final int foreground) {
		this.foreground = foreground;
		repaint();
	}

	public final int getForeground() {
		return foreground;
	}

	public final BitmapFont getFont() {
		return BaseCanvas.font;
	}

	public final void repaint() {
		final BaseCanvas c = getCanvas();
		if (c != null) {
			c.repaint();
		}
	}

	/**
	 * While animated, the widget is repainted every 100 ms (see run).
	 */
	public final void setAnimated(final boolean animated) {
		if (animator == null && animated) {
			animator = new TimedRunner(this, 100);
		}
		if (animator != null) {
			animator.setRunning(animated);
		}
	}

	public void run() {
		repaint();
	}

	/**
	 * Paints this widget and its children; g is translated to this widget's origin.
	 */
	final void paintTree(final Graphics g) {
		if (!visible || width <= 0 || height <= 0) {
			return;
		}
		final int cx = g.getClipX();
		final int cy = g.getClipY();
		final int cw = g.getClipWidth();
		final int ch = g.getClipHeight();
		g.clipRect(0, 0, width, height);
		if (g.getClipWidth() > 0 && g.getClipHeight() > 0) {
			g.setColor(foreground);
			paint(g);
			for (int i = 0; i < children.size(); i++) {
				final Widget c = getChild(i);
				g.translate(c.x, c.y);
				c.paintTree(g);
				g.translate(-c.x, -c.y);
			}
		}
		g.setClip(cx, cy, cw, ch);
	}

	protected void paint(final Graphics g) {
		background.paint(g, 0, 0, width, height);
		g.setColor(foreground);
		paintContent(g);
	}

	protected void paintContent(final Graphics g) {
	}

	public String describe() {
		return getClass().getName() + "[" + x + "," + y + "," + width + "," + height + "]";
	}
}
