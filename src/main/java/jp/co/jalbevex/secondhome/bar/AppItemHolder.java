/*
 * Caches one launcher cell's child views in its tag so that recycled cells skip lookups.
 */
package jp.co.jalbevex.secondhome.bar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class AppItemHolder
{
    ImageView iconView;
    ImageView plusIconView;
    TextView nameView;
    View spaceView;
    
    View backgroundView;
}
