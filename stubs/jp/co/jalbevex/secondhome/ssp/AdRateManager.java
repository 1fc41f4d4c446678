/*
 * Stand-in for the ad wrapper's rate manager, whose ad server is not available here. It fetches
 * nothing.
 */
package jp.co.jalbevex.secondhome.ssp;

import android.content.Context;

public class AdRateManager {
	public static void fetchRatesIfStale(Context context) {
	}
}
