// Stand-in for the ad SDK's ad request (see AdView): it carries nothing.
package com.google.ads;

/**
 * This stub has no keyword or test-device settings, unlike the SDK's request.
 */
public class AdRequest {
}
