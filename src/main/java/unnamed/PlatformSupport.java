package unnamed;

/**
 * What the device offers the toolkit: touch and the screen's size.
 */
public class PlatformSupport {

	public boolean isTouchSupported() {
		return BaseCanvas.current != null && BaseCanvas.current.hasPointerEvents();
	}

	public final Dimension getScreenSize() {
		return new Dimension(BaseCanvas.current.getWidth(), BaseCanvas.current.getHeight());
	}
}
