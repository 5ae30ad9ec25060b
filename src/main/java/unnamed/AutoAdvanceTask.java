/*
 * Timer task that, on each run, notifies the owning carousel's listeners with type 3 when it holds
 * one item, otherwise shows its last item.
 */
package unnamed;

import java.util.TimerTask;

/**
 * @depend - - - Carousel
 */
final class AutoAdvanceTask extends TimerTask {
	private final Carousel owner;

	AutoAdvanceTask(Carousel owner) {
		this.owner = owner;
	}

	public final void run() {
		if (Carousel.getItems(owner).length == 1) {
			owner.notifyListeners(3, Carousel.getItems(owner)[0]);
		} else {
			Carousel.showItem(owner, Carousel.getItems(owner)[Carousel.getItems(owner).length - 1]);
		}
	}
}
