/*
 * Loads style markup into a theme and offers static helpers that parse colors and sizes and load
 * images. load parses the resource as UTF-8 through an XmlParser into a copy of the given theme.
 * It makes that copy current only after the whole parse succeeds, so a failed load leaves the
 * current theme as it was. Images are cached per load in a table keyed by the attribute value.
 */
package unnamed;

import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class MarkupLoader {
	public final boolean load(ResourcePath r, Theme rs) {
		// Image cache
		Hashtable ht = new Hashtable();

		// Style markup handler: fills a copy of the theme, made current only once the whole file is read.
		Theme theme = new Theme(rs);
		StyleHandler loader = new StyleHandler(theme, ht, r);

		// Parser
		XmlParser parser = new XmlParser(loader);

		// Any failure while opening or parsing yields false; an opened stream is closed either way.
		InputStream is = null;
		try {
			is = r.openStream();
			parser.parse(new Utf8Reader(is));
		    Theme.setCurrent(theme);
		    return true;
		} catch (Exception e) {
		} finally {
			closeStream(is);
		}

		return false;
	}

	static int parseColor(Object object) {
		if (object != null) {
			try {
				// Skips the first character and parses the rest as hex into a long, so "#FFFFFFFF"
				// gives 4294967295, which casts to -1.
				return (int) Long.parseLong(object.toString().substring(1), 16);
			} catch (Exception e) {
				System.out.println("Error in praper color: " + object);
			}
		}

		// Null or unparsable input gives 0; parseColorObject gives null instead.
		return 0;
	}

	static Integer parseColorObject(Object object) {
		if (object != null) {
			try {
				return new Integer((int) Long.parseLong(object.toString().substring(1), 16));
			} catch (Exception e) {
				System.out.println("Error in praper color: " + object);
			}
		}

		return null;
	}

	static int parseSize(Object object) {
		if (object != null) {
			try {
				return Integer.parseInt(object.toString());
			} catch (Exception e) {
				System.out.println("Error in praper size: " + object);
			}
		}

		return 0;
	}

	static Image loadImage(Hashtable ht, ResourcePath r, Object object) {
		if (object != null) {
			// A repeated image value in the same load returns the cached image without reopening
			// the file.
			Image image = (Image) ht.get(object);
			if (image != null) {
				return image;
			}

			// Load
			InputStream is = null;
			try {
				ResourcePath file = new ResourcePath(r, object.toString());
				is = file.openStream();
				image = Image.createImage(is);

				// Only successful loads are cached, so a missing image is retried and logged each
				// time it is asked for.
				ht.put(object, image);
				return image;
			} catch (Exception e) {
				System.out.println("Image not found: " + object);
				e.printStackTrace();
			} finally {
				closeStream(is);
			}
		}

		return null;
	}

	private static void closeStream(InputStream is) {
		try {
			if (is != null) {
				is.close();
			}
		} catch (Exception e) {
		}
	}
}
