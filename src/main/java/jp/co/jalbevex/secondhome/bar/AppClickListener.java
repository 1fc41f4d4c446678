/*
 * Handles taps on the launcher grid. The cell at the end of the first row pages to the tools tab.
 * An empty slot opens the app picker for that position. A stored intent URI is parsed and started,
 * and a stored package/class pair is launched as that exact activity. If a launch throws, the slot
 * is deleted from settings and the grid is reloaded, so the broken entry turns back into an empty
 * slot.
 */
package jp.co.jalbevex.secondhome.bar;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import jp.co.jalbevex.secondhome.AppSettings;
import jp.co.jalbevex.secondhome.R;

class AppClickListener implements AdapterView.OnItemClickListener
{
    final SecondHomeOverlay home;
    
    AppClickListener(SecondHomeOverlay home) {
        this.home = home;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            final int position, long id) {
        Context context = view.getContext();
        // Index 2 is the last cell of a 3-column row and index 3 the last of a 4-column row. This
        // matches the arrow cell that AppGridAdapter draws.
        if ((AppSettings.getLauncherLayout(home.context) != 24 && position == 2) ||
                (AppSettings.getLauncherLayout(home.context) == 24 && position == 3)) {
            home.pager.setCurrentItem(1, true);
        } else {
            LaunchItem item = home.appGridAdapter.getLaunchItem(position);
            String pkg = item.packageName;
            if (pkg == null) {
                home.openAppList(position, context);
            } else if (item.isIntentUri){
                try {
                    // Flag 0 parses the stored string as a plain intent URI. A malformed string
                    // throws, and the catch below then removes the slot.
                    Intent intent = Intent
                            .parseUri(item.intentUri, 0);
                    intent.setSourceBounds(new Rect());
                    // setFlags replaces every flag taken from the URI, leaving only NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    home.context.startActivity(intent);
                    home.collapse();
                } catch (Exception e) {
                    AppSettings.removeAppInfo(context, position);
                    home.appGridAdapter.loadItems(context);
                    home.appGridAdapter.notifyDataSetChanged();
                }
        } else {        
                try {
                    Intent intent = context.getPackageManager()
                            .getLaunchIntentForPackage(pkg);
                    // A null intent means the package has no launcher entry, for example because
                    // it is uninstalled. The slot is kept and only a toast is shown.
                    if (intent == null) {
                        Toast.makeText(home.context, R.string.app_not_found,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // The component is overridden with the stored class, so the activity the
                        // user picked opens and not the package's default one.
                        intent.setComponent(new ComponentName(
                                item.packageName, item.className));
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        context.startActivity(intent);
                        home.collapse();
                    }
                } catch (Exception e) {
                    AppSettings.removeAppInfo(context, position);
                    home.appGridAdapter.loadItems(context);
                    home.appGridAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
