package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws text with the phone's font until a font file is loaded, then with the file's glyphs in the
 * colour of the graphics; characters the file lacks keep the phone's font.
 */
public final class BitmapFont {
	private final Font system = Font.getDefaultFont();
	/** The loaded characters; glyph i spans offsets[i] to offsets[i + 1] in the strip. */
	private String chars;
	private int[] offsets;
	private int[] pixels;
	private int stripWidth;
	private int height;
	/** The strip in each colour drawn so far. */
	private final Hashtable tinted = new Hashtable();

	public final int getHeight() {
		return chars == null ? system.getHeight() : height;
	}

	public final int stringWidth(final String s) {
		int width = 0;
		for (int i = 0; i < s.length(); i = runEnd(s, i)) {
			width += runWidth(s, i, runEnd(s, i));
		}
		return width;
	}

	private int glyph(final char c) {
		return chars == null ? -1 : chars.indexOf(c);
	}

	/**
	 * The end of the run from start whose characters all have glyphs, or all lack them; a run that
	 * lacks them keeps the spaces between its words, so that the phone orders them as one.
	 */
	private int runEnd(final String s, final int start) {
		final boolean own = glyph(s.charAt(start)) >= 0;
		int end = start + 1;
		while (end < s.length() && ((glyph(s.charAt(end)) >= 0) == own
				|| !own && s.charAt(end) == ' ' && end + 1 < s.length() && glyph(s.charAt(end + 1)) < 0)) {
			end++;
		}
		return end;
	}

	private int runWidth(final String s, final int start, final int end) {
		if (glyph(s.charAt(start)) < 0) {
			return system.substringWidth(s, start, end - start);
		}
		int width = 0;
		for (int i = start; i < end; i++) {
			final int k = glyph(s.charAt(i));
			width += offsets[k + 1] - offsets[k];
		}
		return width;
	}

	/**
	 * x is the left end of the text, or its right end when rtl is set; y is its top. With rtl the
	 * runs of the phone's font and of the glyphs follow each other from right to left.
	 */
	public final void drawString(final Graphics g, final String s, final int x, final int y, final boolean rtl) {
		g.setFont(system);
		if (chars == null) {
			g.drawString(s, x, y, Graphics.TOP | (rtl ? Graphics.RIGHT : Graphics.LEFT));
			return;
		}
		final Image strip = strip(g.getColor());
		int cursor = x;
		for (int i = 0; i < s.length(); i = runEnd(s, i)) {
			final int end = runEnd(s, i);
			final int width = runWidth(s, i, end);
			int left = rtl ? cursor - width : cursor;
			cursor = rtl ? left : cursor + width;
			if (glyph(s.charAt(i)) < 0) {
				g.drawSubstring(s, i, end - i, left, y, Graphics.TOP | Graphics.LEFT);
			} else {
				for (int j = i; j < end; j++) {
					final int k = glyph(s.charAt(j));
					g.drawRegion(strip, offsets[k], 0, offsets[k + 1] - offsets[k], height, 0, left, y,
							Graphics.TOP | Graphics.LEFT);
					left += offsets[k + 1] - offsets[k];
				}
			}
		}
	}

	private Image strip(final int color) {
		final Integer key = new Integer(color & 0xFFFFFF);
		Image image = (Image) tinted.get(key);
		if (image == null) {
			final int[] argb = new int[pixels.length];
			for (int i = 0; i < argb.length; i++) {
				argb[i] = (pixels[i] & 0xFF000000) | key.intValue();
			}
			image = Image.createRGBImage(argb, stripWidth, height, true);
			tinted.put(key, image);
		}
		return image;
	}

	/**
	 * anchor: 2 centres the text on x, 1 centres it on y; otherwise as drawString(g, s, x, y, rtl).
	 */
	public final void drawString(final Graphics g, final String s, int x, int y, final boolean rtl, final int anchor) {
		if (s == null) {
			return;
		}
		final int w = stringWidth(s);
		if ((anchor & 2) != 0) {
			x += rtl ? w / 2 : -w / 2;
		}
		if ((anchor & 1) != 0) {
			y -= getHeight() / 2;
		}
		drawString(g, s, x, y, rtl);
	}

	/**
	 * Breaks text into lines no wider than width; line i is narrower by indents[i] where given.
	 * Newlines always break.
	 */
	public final String[] wrapText(final String text, final int width, final boolean rtl, final int[] indents,
			final boolean keepSpaces) {
		final Vector lines = new Vector();
		final String[] paragraphs = IntParser.split(text == null ? "" : text, "\n");
		for (int p = 0; p < paragraphs.length; p++) {
			String rest = paragraphs[p];
			do {
				final int max = width - (indents != null && lines.size() < indents.length ? indents[lines.size()] : 0);
				int end = rest.length();
				while (end > 1 && stringWidth(rest.substring(0, end)) > max) {
					final int space = rest.lastIndexOf(' ', end - 1);
					end = space > 0 ? space : end - 1;
				}
				lines.addElement(rest.substring(0, end));
				rest = rest.substring(end);
				if (!keepSpaces && rest.startsWith(" ")) {
					rest = rest.substring(1);
				}
			} while (rest.length() > 0);
		}
		final String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	/**
	 * A font file: the characters (DataInput's UTF), one byte of width for each, then a PNG of
	 * their glyphs side by side, whose alpha is the ink.
	 */
	public final void load(final InputStream in) throws IOException {
		final DataInputStream data = new DataInputStream(in);
		final String chars = data.readUTF();
		final int[] offsets = new int[chars.length() + 1];
		for (int i = 0; i < chars.length(); i++) {
			offsets[i + 1] = offsets[i] + data.readUnsignedByte();
		}
		final Image strip = Image.createImage(data);
		stripWidth = strip.getWidth();
		height = strip.getHeight();
		pixels = new int[stripWidth * height];
		strip.getRGB(pixels, 0, stripWidth, 0, 0, stripWidth, height);
		this.offsets = offsets;
		this.chars = chars;
	}
}
