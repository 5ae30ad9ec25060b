package unnamed;

import java.util.Timer;
import java.util.Vector;

/**
 * Shows one of its items at a time. While started, each tick of its timer (AutoAdvanceTask) shows
 * the item at the end of the list and moves it to the front, so the items come round in turn. The
 * listener hears each item shown (type 1) and, with a single item, that item on each tick (type 3).
 */
public final class Carousel extends Widget {
	/** The shown item first. */
	private final Vector items = new Vector();
	private Timer timer;

	/**
	 * The first item is shown; later ones wait hidden.
	 */
	public final void add(final Widget item) {
		super.add(item);
		item.setVisible(items.isEmpty());
		items.addElement(item);
		item.setBounds(0, 0, getWidth(), getHeight());
	}

	public final void start(final long interval) {
		stop();
		timer = new Timer();
		timer.schedule(new AutoAdvanceTask(this), interval, interval);
	}

	public final void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	static Widget[] getItems(final Carousel owner) {
		final Widget[] result = new Widget[owner.items.size()];
		owner.items.copyInto(result);
		return result;
	}

	static void showItem(final Carousel owner, final Widget item) {
		owner.items.removeElement(item);
		owner.items.insertElementAt(item, 0);
		for (int i = 0; i < owner.items.size(); i++) {
			((Widget) owner.items.elementAt(i)).setVisible(i == 0);
		}
		owner.notifyListeners(1, item);
	}

	final void notifyListeners(final int type, final Object item) {
		fireEvent(new Message(this, item, type, 0));
	}

	public final int getPreferredHeight(final int width) {
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			height = Math.max(height, getChild(i).getPreferredHeight(width));
		}
		return height;
	}

	public final void onNotify(final int type, final Object data) {
		if (type == 8) {
			for (int i = 0; i < getChildCount(); i++) {
				getChild(i).setBounds(0, 0, getWidth(), getHeight());
			}
		}
	}
}
