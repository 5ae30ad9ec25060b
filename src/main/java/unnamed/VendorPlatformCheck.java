package unnamed;

/**
 * A device that names no platform: its touch support is asked of the canvas, as by default, and
 * the checks after it are skipped.
 */
final class VendorPlatformCheck extends PlatformSupport {
	public final boolean matches(final String platform) {
		return platform == null;
	}
}
