// Stand-in for the ad SDK's banner view, which no package registry serves. It shows nothing and
// fetches no ad; it only lets the screens add, load and destroy their banner.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		// The size and ad unit id are ignored, so the view gets no banner dimensions.
		super(activity);
	}

	/**
	 * The request is ignored and no listener is ever called back.
	 */
	public void loadAd(AdRequest request) {
	}

	/**
	 * There is no ad to release, so this is empty.
	 */
	public void destroy() {
	}
}
