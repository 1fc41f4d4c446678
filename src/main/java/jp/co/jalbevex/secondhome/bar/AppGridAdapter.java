/*
 * Backs the launcher grid with one LaunchItem per slot, loaded from AppSettings. The slot count,
 * and the cell layout when it is 24, come from the launcher layout setting. loadItems resolves
 * each stored activity's icon and label and gives every slot a rounded background in its
 * configured colour. getView then draws one of three states: the paging arrow, a filled slot or an
 * empty "plus" slot. setStyle must run before the first getView, because the margins are applied
 * only when a cell is inflated.
 */
package jp.co.jalbevex.secondhome.bar;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.jalbevex.secondhome.AppSettings;
import jp.co.jalbevex.secondhome.R;
import jp.co.jalbevex.secondhome.WindowHelper;

class AppGridAdapter extends BaseAdapter {
    private int arrowTint;
    private int tabMargin;
    private int tabPaddingTop;
    private int tabPaddingLeft;
    /**
     * Starts at 12 but is replaced in the constructor by the launcher layout setting. getCount
     * returns it and the items array is sized from it.
     */
    public int maxApps = 12;
    /**
     * This 12-slot array is discarded once the constructor reallocates to the configured size.
     */
    private LaunchItem[] items = new LaunchItem[maxApps];
    private int itemLayout = R.layout.item_launch_app;
    private Context context;

    public AppGridAdapter(Context context) {
        this.context = context;
        // The layout setting doubles as the slot count. Only the value 24 switches to the denser
        // cell layout.
        maxApps = AppSettings.getLauncherLayout(context);
        if (maxApps == 24) {
            itemLayout = R.layout.item_launch_app24;
        }
        items = new LaunchItem[maxApps];
        loadItems(context);
    }

    public void setStyle(int tabPaddingLeft, int tabPaddingTop, int tabMargin,
            int arrowTint) {
        this.tabPaddingLeft = tabPaddingLeft;
        this.tabPaddingTop = tabPaddingTop;
        this.tabMargin = tabMargin;
        this.arrowTint = arrowTint;
    }

    public void loadItems(Context context) {
        // Every slot is reloaded, including the arrow position, which getView and the click
        // listeners never read as an app.
        for (int i = 0; i < items.length; i++) {
            items[i] = AppSettings.loadAppInfo(context, i);
            if (items[i] != null) {
                if (!items[i].isIntentUri) {
                    ActivityInfo ai;
                    try {
                        // GET_UNINSTALLED_PACKAGES lets the lookup also match packages that are
                        // flagged as uninstalled. Any failure leaves icon null, which getView
                        // shows as icon_not_found while the stored label is kept.
                        ai = this.context.getPackageManager().getActivityInfo(
                                new ComponentName(items[i].packageName,
                                        items[i].className),
                                PackageManager.GET_UNINSTALLED_PACKAGES);
                        items[i].icon = ai.loadIcon(this.context
                                .getPackageManager());
                        items[i].label = (String) ai
                                .loadLabel(this.context.getPackageManager());
                    } catch (Exception e) {
                        items[i].icon = null;
                    }
                }
            } else {
                // A slot with no saved info becomes an empty item. A null packageName is what
                // marks it as empty for the click handler and for getView.
                items[i] = new LaunchItem();
                items[i].label = null;
                items[i].packageName = null;
                items[i].className = null;
                items[i].icon = null;
            }

            // Eight radii give an x and y of 10 px for each of the four corners. The two null
            // arguments mean the shape has no inner cut-out.
            RoundRectShape rect = new RoundRectShape(new float[] { 10, 10, 10,
                    10, 10, 10, 10, 10 }, null, null);
            // The coloured shape is registered for the enabled state only, so disabled cells draw
            // no background.
            items[i].background.addState(
                    new int[] { android.R.attr.state_enabled },
                    new IconShapeDrawable(rect, AppSettings
                            .getResolvedAppColor(context, i)));
        }
    }

    @Override
    public int getCount() {
        return maxApps;
    }

    @Override
    public Object getItem(int position) {
        return getLaunchItem(position);
    }

    public LaunchItem getLaunchItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        AppItemHolder holder;
        // Views are recycled. Lookups and margins happen only on first inflate, and the holder is
        // then read back from the tag.
        if (convertView == null) {
            view = View.inflate(context, itemLayout, null);
            holder = new AppItemHolder();
            holder.iconView = (ImageView) view.findViewById(R.id.appIcon);
            holder.plusIconView = (ImageView) view.findViewById(R.id.plusIcon);
            holder.nameView = (TextView) view.findViewById(R.id.appName);
            holder.spaceView = view.findViewById(R.id.space);
            holder.backgroundView = view.findViewById(R.id.bg);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.backgroundView
                    .getLayoutParams();
            // tabMargin is treated as dp. For example, 4 dp on a 2.0-density screen gives an 8 px
            // margin on every side.
            int x = (int) WindowHelper.dpToPx(context, tabMargin);
            lp.setMargins(x, x, x, x);
            view.setTag(holder);
        } else {
            holder = (AppItemHolder) view.getTag();
        }

        // This is the same arrow index rule as in AppClickListener. The background is cleared and
        // only the tinted arrow icon is shown.
        if ((maxApps != 24 && position == 2) || (maxApps == 24 && position == 3)) {
            holder.backgroundView.setBackgroundDrawable(null);
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(R.drawable.arrow_right);
            holder.iconView.setColorFilter(arrowTint, PorterDuff.Mode.SRC_IN);
            holder.plusIconView.setVisibility(View.GONE);
            holder.spaceView.setVisibility(View.GONE);
            holder.nameView.setVisibility(View.GONE);
        } else {

            LaunchItem item = getLaunchItem(position);
            holder.backgroundView.setBackgroundDrawable(item.background);
            if (item.packageName != null) {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.spaceView.setVisibility(View.VISIBLE);
                holder.nameView.setVisibility(View.VISIBLE);
                holder.nameView.setText(item.label);
                holder.plusIconView.setVisibility(View.GONE);
                if (item.icon != null) {
                    holder.iconView.setImageDrawable(item.icon);
                } else {
                    holder.iconView.setImageResource(R.drawable.icon_not_found);
                }
            } else {
                holder.iconView.setVisibility(View.GONE);
                holder.nameView.setVisibility(View.GONE);
                holder.spaceView.setVisibility(View.GONE);
                holder.plusIconView.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }

}
