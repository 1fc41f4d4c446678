/*
 * Records a tapped palette cell as the color for slot list.position. It stores the index in
 * list.currentColor, saves it through AppSettings.setAppColor, and redraws the grid so
 * ColorPaletteAdapter moves the selection marker to the new cell.
 */
package jp.co.jalbevex.secondhome;

import android.view.View;
import android.widget.AdapterView;

class ColorItemClickListener implements AdapterView.OnItemClickListener {

    final ApplicationList list;
    
    ColorItemClickListener(final ApplicationList activity) {
        this.list = activity; 
    }
    
    // リストから選択された時の処理
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        list.currentColor = position;
        AppSettings.setAppColor(
                view.getContext(), list.position, list.currentColor);
        list.colorGridView.invalidateViews();
    }
}
