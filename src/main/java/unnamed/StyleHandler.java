package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Fills a theme from a theme file. Each tag names its entry with name: color (value #RRGGBB, or
 * #AARRGGBB where a rounded background must paint it), number (value), image (src tiled, inset),
 * rounded (border, fill, arc, inset), style (color, background: a background named above) and
 * icons (src: a strip of equal icons, names: theirs comma-separated; kept as "ICONS").
 */
class StyleHandler implements ElementHandler {
	private final Theme theme;
	private final Hashtable images;
	private final ResourcePath path;

	/**
	 * images caches the loaded images by src; relative srcs are found beside path.
	 */
	StyleHandler(final Theme theme, final Hashtable images, final ResourcePath path) {
		this.theme = theme;
		this.images = images;
		this.path = path;
	}

	public final void startElement(final String tagName, final Hashtable a) {
		final String name = (String) a.get("name");
		if ("color".equals(tagName)) {
			final Integer color = MarkupLoader.parseColorObject(a.get("value"));
			if (color != null) {
				theme.put(name, color);
			}
		} else if ("number".equals(tagName)) {
			theme.put(name, new Integer(MarkupLoader.parseSize(a.get("value"))));
		} else if ("image".equals(tagName)) {
			final Image image = MarkupLoader.loadImage(images, path, a.get("src"));
			if (image != null) {
				theme.put(name, new ImageBackground(image, MarkupLoader.parseSize(a.get("inset"))));
			}
		} else if ("rounded".equals(tagName)) {
			theme.put(name, new RoundedBackground(MarkupLoader.parseColor(a.get("border")),
					MarkupLoader.parseColor(a.get("fill")), MarkupLoader.parseSize(a.get("arc")),
					MarkupLoader.parseSize(a.get("inset"))));
		} else if ("style".equals(tagName)) {
			theme.put(name, new Style(MarkupLoader.parseColor(a.get("color")),
					theme.getBackground((String) a.get("background"))));
		} else if ("icons".equals(tagName)) {
			final Image image = MarkupLoader.loadImage(images, path, a.get("src"));
			if (image != null) {
				theme.put("ICONS", new IconSet(image, IntParser.split((String) a.get("names"), ",")));
			}
		}
	}

	public final void handleText(final String text) {
	}

	public final void endElement(final String tagName) {
	}
}
