/*
 * Caches a list row's label and icon views, so getView skips findViewById on recycled rows.
 */
package jp.co.jalbevex.secondhome;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	TextView label;
	ImageView icon;
}
