// Stand-in for the ad SDK's banner size (see AdView): only the size the screens ask for.
package com.google.ads;

public class AdSize {

	/**
	 * BANNER holds no width or height here, unlike the SDK's 320 by 50.
	 */
	public static final AdSize BANNER = new AdSize();
}
