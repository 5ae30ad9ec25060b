/*
 * Builds a popup from labels, buttons and an icon view, lays them out on notification 8 and sizes
 * itself in getPreferredHeight. The owner's flags, read through Owner.flagsOf, decide visibility:
 * bit 1 hides the left button, bit 4 shows the right one, and bits 0x18 show the footer. All three
 * buttons report to one ButtonAction for the owner.
 */
package unnamed;

/**
 * Popup with a title bar, an "x" close button, text, an optional icon held by iconView, a footer and
 * up to two buttons. Owner flags decide which are shown.
 */
final class PopupDialog extends Widget {

	private final Owner owner;
	private IconView iconView;
	private Label titleBar;
	private Label contentArea;
	private Button okButton;
	private Button leftButton;
	private Button rightButton;
	private Label footer;

	public PopupDialog(final Owner owner, final String title, final String text, final ImageSprite icon) {
		this.owner = owner;
		iconView = new IconView();
		titleBar = new Label(null);
		contentArea = new Label(null);
		okButton = new Button("x");
		leftButton = new Button(Owner.leftLabelOf(this.owner));
		rightButton = new Button(Owner.rightLabelOf(this.owner));
		footer = new Label(null);
		contentArea.setFocusable(false);
		titleBar.setText(title);
		contentArea.setText(text);
		contentArea.setFlags(0);
		contentArea.setWrap(false);
		iconView.setImage(icon);
		final ButtonAction keys = new ButtonAction(owner);
		leftButton.setListener(keys);
		leftButton.setFocusable(true);
		okButton.setListener(keys);
		okButton.setFocusable(true);
		rightButton.setListener(keys);
		rightButton.setFocusable(true);
		add(titleBar);
		add(contentArea);
		add(okButton);
		add(footer);
		add(leftButton);
		add(rightButton);
		add(iconView);
		setFocusable(true);
		setContent(getDefaultContent());
	}

	public final void setStyle(final Theme style) {
		// When titleBar is still null only the inherited style step runs.
		if (titleBar != null) {
			final Integer titleFlags = style.getColor("POPUP-TITLE");
			// The POPUP-TITLE theme value becomes the title label's flags, 0 when absent.
			titleBar.setFlags(titleFlags == null ? 0 : titleFlags.intValue());
			final Backdrop bg = style.getBackground("POPUP");
			setBackground(bg == null ? Backdrop.EMPTY : bg);
		}
		super.setStyle(style);
	}

	/**
	 * Only types 1 and 3 are handled. Fire (8) presses the owner's focused button only while the
	 * popup is focused and a button is. Game actions 5 and 6 go straight to the focus step. Other
	 * game actions are ignored.
	 */
	public final void handleKey(final int type, final int keyCode, final int gameAction, final boolean repeat) {
		final Widget focused = getFocused();
		switch (type) {
			case 1:
			case 3:
				switch (gameAction) {
					case 1:
					case 2:
						// When the child declines, describe() is printed and the key is offered to
						// the child once more below before the focus moves.
						if (focused != null && focused.processKey(keyCode, gameAction)) {
							return;
						}
						System.out.println(describe());
						break;
					case 5:
					case 6:
						break;
					case 8:
						if (owner.popup.isFocused() && owner.buttonAction.isReady()) {
							owner.buttonAction.trigger();
						}
						return;
					default:
						return;
				}
				// the focused child gets the key first, otherwise the focus moves
				if (focused != null && focused.processKey(keyCode, gameAction)) {
					break;
				}
				traverseFocus();
				return;
			default:
				break;
		}
	}

	public final void onNotify(int type, Object constraint) {
		switch (type) {
			case 8:
				final Rectangle inner;
				inner = getBounds();
				final int x = inner.getX();
				final int y = inner.getY();
				final int width = inner.getWidth();
				final int height = inner.getHeight();
				Dimension prefer1;
				final Dimension prefer2;
				final Dimension s;
				final int tbarHeight = getHeaderSize().getHeight();
				// The close button is a square as tall as the header at the top-right corner; the
				// title takes the rest of that strip.
				okButton.setBounds(x + width - tbarHeight, y, tbarHeight, tbarHeight);
				titleBar.setBounds(x, y, width - tbarHeight, tbarHeight);
				prefer1 = (1 & Owner.flagsOf(owner)) > 0 ? new Dimension(0, 0) : leftButton.getPreferredSize();
				prefer2 = (4 & Owner.flagsOf(owner)) == 0 ? new Dimension(0, 0) : rightButton.getPreferredSize();
				// Both buttons share one size, the larger width and height: left 40x20 and right
				// 50x18 give 50x20 each; a hidden button counts as 0x0.
				if ((prefer1.getHeight() | prefer2.getHeight()) > 0) {
					prefer1 = new Dimension(Math.max(prefer1.getWidth(), prefer2.getWidth()), Math.max(prefer1.getHeight(), prefer2.getHeight()));
				}
				leftButton.setSize(prefer1);
				rightButton.setSize(prefer1);
				// With the right button, the pair sits side by side meeting at the centre;
				// otherwise the left button alone is centred, (width - w) >> 1, at the bottom.
				if ((4 & Owner.flagsOf(owner)) > 0) {
					leftButton.setPosition(width / 2 - prefer1.getWidth(), height - prefer1.getHeight());
					rightButton.setPosition(width / 2, height - prefer1.getHeight());
				} else {
					leftButton.setPosition(width - prefer1.getWidth() >> 1, height - prefer1.getHeight());
				}
				leftButton.setVisible((1 & Owner.flagsOf(owner)) == 0);
				rightButton.setVisible((4 & Owner.flagsOf(owner)) > 0);
				s = iconView.getImage() == null ? new Dimension(0, 0) : iconView.getPreferredSize();
				// Content fills the area between title and button row, less the icon's width on
				// the right.
				contentArea.setBounds(x, y + titleBar.getHeight(), width - s.getWidth(), height - prefer1.getHeight() - titleBar.getHeight());
				contentArea.setFlags(contentArea.getFlags());
				if ((0x18 & Owner.flagsOf(owner)) > 0) {
					final Dimension fp = footer.getPreferredSize();
					// The footer sits just above the button row, as wide as the content.
					footer.setBounds(x, y + height - prefer1.getHeight() - fp.getHeight(), contentArea.getWidth(), fp.getHeight());
				}
				if (iconView.getImage() != null) {
					// The icon goes right of the content, centred on its height, at the image's
					// own size.
					iconView.setBounds(x + contentArea.getWidth(), contentArea.getY() + (contentArea.getHeight() - iconView.getHeight()) / 2,
							iconView.getImage().getWidth(), iconView.getImage().getHeight());
				}
				iconView.setVisible(iconView.getImage() != null);
				footer.setVisible((0x18 & Owner.flagsOf(owner)) > 0);
				break;
			default:
				break;
		}
	}

	public final int getPreferredHeight(final int width) {
		int iconWidth = 0;
		if (iconView.getImage() != null) {
			iconWidth = iconView.getImage().getWidth();
		}
		final Insets ob = getBackground().getInsets();
		final int b = ob.top + ob.bottom;
		// Height is background insets, header, the larger of content-plus-footer and icon height,
		// plus the left button when shown; the right button shares that row.
		int h = b;
		h += getHeaderSize().getHeight();
		int ch = 0;
		// Content height is measured at the width left beside the icon.
		ch = contentArea.getPreferredHeight(width - iconWidth);
		if ((0x18 & Owner.flagsOf(owner)) > 0) {
			ch += footer.getPreferredSize().getHeight();
		}
		final int pbh = Math.max(ch, iconView.getImage() == null ? 0 : iconView.getImage().getHeight());
		h += pbh;
		if ((1 & Owner.flagsOf(owner)) == 0) {
			h = h + leftButton.getPreferredHeight(width - iconWidth);
		}
		return h;
	}

	/**
	 * The header strip: the full width, one line of the title high.
	 */
	private Dimension getHeaderSize() {
		final Insets in = titleBar.getBackground().getInsets();
		return new Dimension(getWidth(), getFont().getHeight() + in.top + in.bottom);
	}

	/**
	 * Package-level accessors for the child widgets.
	 */
	static Label footerOf(PopupDialog o) {
		return o.footer;
	}

	static Button leftButtonOf(PopupDialog o) {
		return o.leftButton;
	}

	static Label titleBarOf(PopupDialog o) {
		return o.titleBar;
	}

	static Label contentOf(PopupDialog o) {
		return o.contentArea;
	}

	static IconView iconViewOf(PopupDialog o) {
		return o.iconView;
	}

	static Button rightButtonOf(PopupDialog o) {
		return o.rightButton;
	}
}
