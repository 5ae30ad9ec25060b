package unnamed;

import java.util.Vector;

/**
 * The radio buttons of one group: checking one unchecks the others.
 */
public final class RadioGroup {
	private final Vector boxes = new Vector();

	final void add(final CheckBox box) {
		boxes.addElement(box);
	}

	final void select(final CheckBox box) {
		for (int i = 0; i < boxes.size(); i++) {
			if (boxes.elementAt(i) != box) {
				((CheckBox) boxes.elementAt(i)).setChecked(false);
			}
		}
	}
}
