package unnamed;

/**
 * A text style of the theme, named by a class: colour and background.
 */
public final class Style {
	private final int color;
	private final Backdrop background;

	public Style(final int color, final Backdrop background) {
		this.color = color;
		this.background = background;
	}

	public final int getColor() {
		return color;
	}

	public final Backdrop getBackground() {
		return background;
	}
}
