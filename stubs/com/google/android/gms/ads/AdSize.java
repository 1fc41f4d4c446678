/*
 * Stand-in for the Google Mobile Ads SDK's AdSize, which is not available here. It keeps only
 * what the app calls: the banner size and its height in pixels.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
	/** A banner is 50dp high. */
	public static final AdSize BANNER = new AdSize(50);

	private final int heightDp;

	private AdSize(int heightDp) {
		this.heightDp = heightDp;
	}

	public int getHeightInPixels(Context context) {
		return (int) (heightDp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
