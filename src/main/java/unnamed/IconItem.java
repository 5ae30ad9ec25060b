package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * @depend - - - IconSet
 * @depend - - - Backdrop
 */
public final class IconItem extends Widget {
	/**
	 * Always held at 4: every constructor and setAlign store 4, whatever value is passed.
	 */
	private int align;
	private int style;

	private boolean imageMode = false;
	/**
	 * Only set while imageMode is true. Null means the next paint rebuilds it.
	 */
	private Image cachedImage = null;

	private String label;
	private String secondaryText;
	/**
	 * Filled by onNotify type 8 and by getPreferredHeight. paintContent reads it when style bit 0x10
	 * is set, so one of them must run before such a paint.
	 */
	private String[] lines;

	private Backdrop normalSkin;
	private Backdrop selectedSkin;

	private IconSet icons;
	private int iconIndex;

	/**
	 * Constructs an empty item.
	 */
	public IconItem() {
		this(null);
	}

	/**
	 * Constructs an empty item.
	 */
	private IconItem(String image) {
		// Ignores its argument. A default item has a null label, align 4 and style 42.
		this(null, 4, 42);
	}

	/**
	 * Constructs an item.
	 * 
	 * @param label
	 *            Item label.
	 * @param align
	 *            Ignored, the alignment is always 4.
	 * @param style
	 *            Style flags.
	 */
	public IconItem(String label, int align, int style) {
		this.label = label;
		this.align = 4;
		this.style = style;

		setFocusable(true);
	}

	/**
	 * {@inheritDoc}
	 */
	public final void setStyle(Theme ss) {
		// Missing skins fall back to Backdrop.EMPTY, so layout and paint never see a null skin.
		normalSkin = ss.getBackground("SELECT");
		if (normalSkin == null) {
			normalSkin = Backdrop.EMPTY;
		}

		selectedSkin = ss.getBackground("SELECT-SELECTED");
		if (selectedSkin == null) {
			selectedSkin = Backdrop.EMPTY;
		}

		super.setStyle(ss);
	}

	/**
	 * {@inheritDoc}
	 */
	public final void onNotify(int type, Object data) {
		if (type == 8) {
			Rectangle dimen = normalSkin.getContentBounds(getBounds());

			int width = dimen.getWidth();

			if (icons != null && iconIndex != -1) {
				int w = icons.getIconWidth();
				int h = icons.getIconHeight();
				// Lines beside the icon are indented by the icon width
				int[] ss = new int[(style & 2) == 0 ? h / getFont().getHeight() + 1 : 15];
				for (int i = 0; i < ss.length; i++) {
					ss[i] = w;
				}
				lines = getFont().wrapText(getText(), width, isRightToLeft(), ss, false);
			} else {
				lines = getFont().wrapText(getText(), width, isRightToLeft(), null, false);
			}
			// Rebuilt after rewrapping, so the cached image shows the new lines.
			updateImage();
		} else if (type == 10) {
			// Type 10 drops the cached image; the next paint in image mode builds a new one.
			cachedImage = null;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public final int getPreferredHeight(int width) {
		// Height starts from the border and skin vertical insets. Width loses the horizontal
		// insets, so wrapping uses the inner width.
		int height = getBackground().getInsets().top + getBackground().getInsets().bottom + normalSkin.getInsets().top
				+ normalSkin.getInsets().bottom;
		width -= getBackground().getInsets().right + getBackground().getInsets().left + normalSkin.getInsets().right
				+ normalSkin.getInsets().left;

		if ((style & 0x10) > 0) {
			if (icons != null && iconIndex != -1) {
				int w = icons.getIconWidth();
				int h = icons.getIconHeight();
				int[] ss = new int[(style & 2) == 0 ? h / getFont().getHeight() + 1 : 15];
				for (int i = 0; i < ss.length; i++) {
					ss[i] = w;
				}

				lines = getFont().wrapText(getText(), width, isRightToLeft(), ss, false);
				// The text or the icon, whichever is taller, plus insets: 2 lines at 12 against an
				// icon of 32 gives 32 plus insets.
				return Math.max(getFont().getHeight() * lines.length, h) + height;
			} else {
				lines = getFont().wrapText(getText(), width, isRightToLeft(), null, false);
				return lines.length * getFont().getHeight() + height;
			}
		} else {
			// Centered layout: the icon height plus one line when there is text, or a single line
			// without an icon.
			int max = 0;
			if (icons != null && iconIndex >= 0) {
				max += icons.getIconHeight();
				if (getText().length() > 0) {
					max += getFont().getHeight();
				}
			} else {
				max += getFont().getHeight();
			}

			return max;
		}
	}

	/**
	 * Sets image mode; when enabled this item is cached in an image.
	 * 
	 * @param imageMode
	 */
	public final void setImageMode(boolean imageMode) {
		// No change means no repaint.
		if (this.imageMode == imageMode) {
			return;
		}

		this.imageMode = imageMode;
		if (!imageMode) {
			// Turning off frees the image. Turning on leaves it null, so the next paint builds it.
			cachedImage = null;
		}

		repaint();
	}

	/**
	 * Joins label and secondary text with a newline only when both are non-empty. Null parts count
	 * as empty, and two empty parts give "".
	 */
	private String getText() {
		StringBuffer sb = new StringBuffer();
		if (label != null && label.length() > 0) {
			sb.append(label);
		}

		if (secondaryText != null && secondaryText.length() > 0) {
			if (label != null && label.length() > 0) {
				sb.append("\n");
			}
			sb.append(secondaryText);
		}

		return sb.toString();
	}

	/**
	 * Rebuilds the cached image.
	 */
	private void updateImage() {
		if (imageMode) {
			Rectangle dimen = getBounds();
			int width = dimen.getWidth();
			int height = dimen.getHeight();

			// No image is made for a width or height of 1 or less, so cachedImage keeps its
			// previous value.
			if (width > 1 && height > 1) {
				cachedImage = Image.createImage(width, height);
				paintContent(cachedImage.getGraphics(), getBounds());
			}
		} else {
			cachedImage = null;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public final void handleKey(int type, int keyCode, int gameAction, boolean repeat) {
		switch (type) {
		case 2:
			switch (gameAction) {
			case 8:
				fireEvent(new Message(this, null, type, gameAction));
				break;
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public final void onAction(int type, int x, int y, int count) {
		switch (type) {
		case 4:
			requestFocus();
			break;
		case 5:
			break;
		case 6:
			fireEvent(new Message(this, null, type, count));
			break;
		case 7:
			break;
		case 8:
			System.out.println("Hold");
			break;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public final void paint(Graphics g) {
		Rectangle dimen = getBounds();
		if (imageMode) {
			// Lazy rebuild. If the bounds are too small, the image stays null and nothing is
			// drawn.
			if (cachedImage == null) {
				updateImage();
			}

			if (cachedImage != null) {
				g.drawImage(cachedImage, dimen.getX(), dimen.getY(), 0);
			}
		} else {
			paintContent(g, dimen);
		}
	}

	/**
	 * Paint content.
	 * 
	 * @param dimen
	 */
	private void paintContent(Graphics g, Rectangle dimen) {
		Backdrop skin = null;

		// A zero-size widget drops its cached image and paints nothing.
		if (getWidth() <= 0 || getHeight() <= 0) {
			cachedImage = null;
			return;
		}

		// Focus picks the skin, and the content bounds come from that same skin.
		skin = isFocused() ? selectedSkin : normalSkin;

		skin.paint(g, dimen.getX(), dimen.getY(), dimen.getWidth(), dimen.getHeight());
		dimen = skin.getContentBounds(dimen);

		if ((style & 0x10) > 0) {
			int x = dimen.getX();
			int y = dimen.getY();
			int w = dimen.getWidth();

			if (isRightToLeft()) {
				if (icons != null && iconIndex != -1) {
					int iw = icons.getIconWidth();
					int ih = icons.getIconHeight();

					// Icon
					icons.drawIcon(g, iconIndex, x + w - iw, y);

					// Lines beside the icon
					int count = Math.min((style & 2) == 0 ? ih / getFont().getHeight() + 1 : 15, lines.length);
					for (int i = 0; i < count; i++) {
						if (i == 0) {
							// The first line uses color 0, and the other lines beside the icon use
							// the second color.
							g.setColor(0);
						} else {
							g.setColor(8947848);
						}

						// Right-to-left: x is the content width minus the icon width, keeping text
						// clear of the icon drawn at the right edge.
						getFont().drawString(g, lines[i], w - iw, i * getFont().getHeight(), true);
					}

					// Remaining lines below the icon
					for (int i = count; i < lines.length; i++) {
						getFont().drawString(g, lines[i], w, i * getFont().getHeight(), true);
					}
				} else {
					for (int i = 0; i < lines.length; i++) {
						getFont().drawString(g, lines[i], w, i * getFont().getHeight(), true);
					}
				}
			} else {
				if (icons != null && iconIndex != -1) {
					int iw = icons.getIconWidth();
					int ih = icons.getIconHeight();

					// Icon
					icons.drawIcon(g, iconIndex, 0, 0);

					// Lines beside the icon
					int count = Math.min((style & 2) == 0 ? ih / getFont().getHeight() + 1 : 15, lines.length);
					for (int i = 0; i < count; i++) {
						if (i == 0) {
							g.setColor(0);
						} else {
							g.setColor(8947848);
						}

						getFont().drawString(g, lines[i], iw, i * getFont().getHeight(), false);
					}

					// Remaining lines below the icon
					for (int i = count; i < lines.length; i++) {
						getFont().drawString(g, lines[i], 0, i * getFont().getHeight(), false);
					}
				} else {
					for (int i = 0; i < lines.length; i++) {
						if (i == 0) {
							g.setColor(0);
						} else {
							g.setColor(8947848);
						}

						getFont().drawString(g, lines[i], 0, i * getFont().getHeight(), false);
					}
				}
			}
		} else {
			int x = dimen.getX();
			int y = dimen.getY();
			int w = dimen.getWidth();

			// Both are 0 when no icon set is attached.
			int iw = icons == null ? 0 : icons.getIconWidth();
			int ih = icons == null ? 0 : icons.getIconHeight();

			g.setColor(0);

			if (icons != null && iconIndex != -1) {
				// The icon is centered in the content width, and the label is centered on half the
				// widget width just below it.
				icons.drawIcon(g, iconIndex, x + (w - iw) / 2, 0);

				getFont().drawString(g, label, x + getWidth() / 2, ih + 0, isRightToLeft(), 18);
			} else {
				getFont().drawString(g, label, x + getWidth() / 2, y, isRightToLeft(), 18);
			}
		}
	}

	/**
	 * Sets the icon index.
	 * 
	 * @param iconIndex
	 *            The iconIndex on the icons, or <code>-1</code> if no icon
	 *            image will be painted.
	 */
	public final void setIconIndex(int iconIndex) {
		if (this.iconIndex == iconIndex) {
			return;
		}

		this.iconIndex = iconIndex;
		firePropertyChange("IconIndex");
	}

	/**
	 * Sets icon images.
	 * 
	 * @param icons
	 */
	public final void setIcons(IconSet icons) {
		// Once icons are set, only an equal set is accepted. A different set or null is silently
		// ignored.
		if (this.icons != null && !this.icons.equals(icons)) {
			return;
		}

		this.icons = icons;

		firePropertyChange("Icons");

		refresh();
	}

	/**
	 * Convenience method. Calls {@link #setIcons(IconSet)} and
	 * {@link #setIconIndex(int)}
	 * 
	 * @param icons
	 * @param iconIndex
	 */
	public final void setIconsAt(IconSet icons, int iconIndex) {
		// Icons are applied first so the index refers to the new set.
		setIcons(icons);
		setIconIndex(iconIndex);
	}

	/**
	 * Resets the alignment; the argument is ignored.
	 * 
	 * @param align
	 */
	public final void setAlign(int align) {
		// Every constructor stores 4, so this returns before refresh.
		if (this.align == 4) {
			return;
		}

		this.align = 4;

		refresh();

		firePropertyChange("Align");
	}

	/**
	 * Sets style.
	 * 
	 * @param style
	 */
	public final void setStyle(int style) {
		// Does not rewrap or repaint. lines keep the old wrap until the next layout notification.
		this.style = style;
	}

	/**
	 * Sets secondary text.
	 * 
	 * @param txt
	 */
	public final void setSecondaryText(String txt) {
		this.secondaryText = txt;
		invalidate();
	}

	/**
	 * gets the text label.
	 * 
	 * @return
	 */
	public final String getLabel() {
		return label;
	}

	/**
	 * Sets the text label.
	 * 
	 * @param label
	 */
	public final void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	private void refresh() {
		if (imageMode) {
			// In image mode a repaint would reuse the cached image, so a full invalidate is
			// needed.
			invalidate();
		} else {
			repaint();
		}
	}
}
