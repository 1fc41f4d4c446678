/*
 * Grid adapter for the color palette. Each cell's background is the color AppSettings stores for
 * that position, and the cell equal to list.currentColor also shows the colorselected image.
 * ColorItemClickListener changes currentColor and invalidates the grid, and ColorPickedListener
 * calls notifyDataSetChanged after editing a color; both re-run getView.
 */
package jp.co.jalbevex.secondhome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

public class ColorPaletteAdapter extends ArrayAdapter {

    final ApplicationList list;
    
    public ColorPaletteAdapter(final ApplicationList activity, Context context, int textViewResourceId, Integer[] objects) {
        super(context, textViewResourceId, objects);
        this.list = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = list.getLayoutInflater();
            convertView = inflater.inflate(R.layout.item_grid_palette, parent, false);
        }
        
        ImageView palette = (ImageView) convertView.findViewById(R.id.palette);
        palette.setBackgroundColor(AppSettings.getPaletteColor(list.getApplicationContext(), position));
        
        if (position == list.currentColor) {
            palette.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            palette.setImageResource(R.drawable.colorselected);
        } else {
            // Clearing the image is needed because a recycled cell may still carry the selection
            // marker from another position.
            palette.setImageDrawable(null);
        }

        return convertView;
    }
}
