package unnamed;

/**
 * Steps of title and content and the one shown; moving stops at the first and the last step.
 */
public final class StepState {
	private final String[] titles;
	private final String[] contents;
	private int index;

	public StepState(final String[] titles, final String[] contents) {
		this.titles = titles;
		this.contents = contents;
	}

	public final String getTitle() {
		return titles[index];
	}

	public final String getContent() {
		return contents[index];
	}

	public final void move(final int delta) {
		index = Math.max(0, Math.min(titles.length - 1, index + delta));
	}
}
