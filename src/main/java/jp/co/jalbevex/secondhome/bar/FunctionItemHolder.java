/*
 * Holds the icon, spacer, title and subtitle views of one function cell.
 */
package jp.co.jalbevex.secondhome.bar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class FunctionItemHolder
{
    ImageView iconView;
    View spaceView;
    TextView titleView;
    TextView subtitleView;
}
