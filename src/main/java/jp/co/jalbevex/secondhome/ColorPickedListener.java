/*
 * Color picker callback bound to one palette index: each reported change is saved with
 * AppSettings.setPaletteColor and the palette adapter is told to redraw, so the grid shows the new
 * color.
 */
package jp.co.jalbevex.secondhome;

import jp.co.jalbevex.secondhome.colorpicker.ColorPickerCallback;

class ColorPickedListener implements ColorPickerCallback {

    final ApplicationList list;
    
    // 色を変更するパレットのインデックス
    private final int colorIndex;
    
    ColorPickedListener(final ApplicationList activity, final int colorIndex) {
        this.list = activity;
        this.colorIndex = colorIndex;
    }
    
    @Override
    public void onColorChanged(int color) {
        AppSettings.setPaletteColor(list.getApplicationContext(), colorIndex, color);
        list.colorAdapter.notifyDataSetChanged();
    }
}
