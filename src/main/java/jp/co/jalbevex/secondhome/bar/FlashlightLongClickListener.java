/*
 * Handles long presses on the tool grid. Only the light tile acts: it toggles the flashlight and
 * redraws the tiles when the device reports a camera flash, and otherwise shows an unsupported
 * toast. Every other listed tile falls through to an empty case.
 */
package jp.co.jalbevex.secondhome.bar;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import jp.co.jalbevex.secondhome.R;

class FlashlightLongClickListener implements AdapterView.OnItemLongClickListener {

    FlashlightLongClickListener(SecondHomeOverlay owner) {
        this.owner = owner;
    }

    final SecondHomeOverlay owner;

    @Override
    public boolean onItemLongClick(AdapterView parent, View view,
            int position, long id) {
        // The tile is looked up by position in the adapter's fixed array.
        ToolItem tool = owner.toolAdapter.getTool(position);

        if (tool!=null) {
            switch(tool.iconId) {
            case R.drawable.t_light:
                if (owner.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                    owner.toggleFlashlight();
                    owner.toolAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(owner.context, R.string.does_not_support_flashlight, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.drawable.arrow_left:
            case R.drawable.t_app:
            case R.drawable.t_settings:
            case R.drawable.t_lock:
            case R.drawable.t_brightness:
            case R.drawable.t_cleaner:
            case R.drawable.t_rotate:
            case R.drawable.t_wifi_off:
            case R.drawable.t_bluetooth_off:
            case R.drawable.t_volume:
            case R.drawable.t_systemsettings:
                break;
            }
        }

        // Returning true consumes the long press on every tile, so the grid's item-click listener
        // does not also fire for it.
        return true;
    }

}
