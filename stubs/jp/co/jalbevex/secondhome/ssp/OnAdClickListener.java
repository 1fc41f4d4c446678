/*
 * Stand-in for the ad wrapper's click callback, whose SDK is not available here.
 */
package jp.co.jalbevex.secondhome.ssp;

public interface OnAdClickListener {
	void onAdClick();
}
