package unnamed;

/**
 * @depend - - - PlatformSupport
 * @depend - - - VendorPlatformCheck
 * @depend - - - IntentPlatformCheck
 */
public final class PlatformUtil {
	/** Cached platform toolkit. */
	private static PlatformSupport instance = null;

	/**
	 * Gets main platform.
	 * 
	 * @return
	 */
	public static String getPlatform() {
		return System.getProperty("microedition.platform");
	}

	/**
	 * Queries the platform support matching the current platform.
	 * 
	 * @return Platform GUI Toolkit.
	 */
	public static PlatformSupport getPlatformSupport() {
		// The first call decides. The vendor check runs before the intent check, and the result is
		// kept for every later call.
		if (instance == null) {
			String platform = System.getProperty("microedition.platform");

			VendorPlatformCheck vendor = new VendorPlatformCheck();
			if (vendor.matches(platform)) {
				instance = vendor;
				return instance;
			}

			// Intent
			IntentPlatformCheck intent = new IntentPlatformCheck();
			if (intent.matches(platform)) {
				instance = intent;
				return instance;
			}

			// Default
			instance = new PlatformSupport();
		}

		return instance;
	}
}
