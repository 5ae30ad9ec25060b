/*
 * Matches any platform string that contains "intent", in any case.
 */
package unnamed;

final class IntentPlatformCheck extends PlatformSupport {
	public final boolean matches(String platform) {
		return (platform).toLowerCase().indexOf("intent") >= 0;
	}
}
