/*
 * Supplies the overlay's tool grid with a fixed set of twelve tiles, each built from a ToolItem.
 * For each position, getView asks the overlay's createItem for the tile's current status. It then
 * sets the icon, label, status text, tint colours and background from the overlay's style. The
 * click and long-press listeners look tiles up through getTool. After changing state they call
 * notifyDataSetChanged, which rebuilds every tile with its fresh status.
 */
package jp.co.jalbevex.secondhome.bar;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.jalbevex.secondhome.R;
import jp.co.jalbevex.secondhome.WindowHelper;

class ToolAdapter extends BaseAdapter {

    ToolAdapter(SecondHomeOverlay owner) {
        this.owner = owner;
        // The array order is the grid order, so position, item id and array index are the same
        // number. The listeners switch on these icon ids. The back arrow has label 0, so its tile
        // shows no title.
        tools = new ToolItem[]{
                new ToolItem(owner, R.drawable.arrow_left, 0),
                new ToolItem(owner, R.drawable.t_app, R.string.tool_app),
                new ToolItem(owner, R.drawable.t_settings, R.string.tool_settings),
                new ToolItem(owner, R.drawable.t_lock, R.string.tool_lock),
                new ToolItem(owner, R.drawable.t_cleaner, R.string.tool_cleaner),
                new ToolItem(owner, R.drawable.t_brightness, R.string.tool_brightness),
                new ToolItem(owner, R.drawable.t_rotate, R.string.tool_rotate),
                new ToolItem(owner, R.drawable.t_light, R.string.tool_light),
                new ToolItem(owner, R.drawable.t_volume, R.string.tool_volume),
                new ToolItem(owner, R.drawable.t_wifi_off, R.string.tool_wifi),
                new ToolItem(owner, R.drawable.t_bluetooth_off, R.string.tool_bluetooth),
                new ToolItem(owner, R.drawable.t_systemsettings, R.string.tool_syssettings),
        };

    }
    final SecondHomeOverlay owner;

    private ToolItem[] tools;

    /**
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return tools.length;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * The position must lie within 0 to 11, the array's indices; any other value throws.
     */
    public ToolItem getTool(int pos) {
        return tools[pos];
    }

    /**
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return getTool(position);
    }


    /**
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        FunctionItemHolder holder;
        // A fresh row is inflated and its child views are cached in a holder stored as the view's
        // tag. Recycled rows reuse that holder, so the lookups run once per row view.
        if (convertView==null) {
            view = View.inflate(owner.context, R.layout.item_functions, null);
            holder = new FunctionItemHolder();
            holder.titleView = (TextView) view.findViewById(R.id.funcLabel);
            holder.subtitleView = (TextView) view.findViewById(R.id.funcStat);
            holder.iconView = (ImageView) view.findViewById(R.id.funcIcon);
            holder.spaceView = view.findViewById(R.id.bg);
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) holder.spaceView.getLayoutParams();
            // itemSpacing is in dp. For example, 4 dp at density 2.0 gives 8 px on all four sides.
            int mg = (int) WindowHelper.dpToPx(owner.context, owner.style.itemSpacing);
            // The margin is set only when a row is inflated; recycled rows keep the spacing they
            // were built with.
            margin.setMargins(mg, mg, mg, mg);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (FunctionItemHolder) view.getTag();
        }

        ToolItem tool = getTool(position);
        if (tool!=null) {
            // The status is looked up by the tile's base icon id, but its own iconId may differ,
            // such as an on-state icon for a toggle that is switched on, and that icon is what
            // gets drawn.
            ToolStatus stat = owner.createItem(tool.iconId);
            holder.iconView.setImageResource(stat.iconId);
            // Every icon is first tinted with the label colour; the on-state branch below replaces
            // that tint with the accent colour.
            holder.iconView.setColorFilter(owner.style.labelColor,android.graphics.PorterDuff.Mode.SRC_IN);

            if (tool.labelId > 0) {
                holder.titleView.setText(owner.context.getString(tool.labelId));
            } else {
                holder.titleView.setText(null);
            }
            holder.titleView.setTextColor(owner.style.textColor);
            holder.subtitleView.setText(stat.statText);

            // Only the three on-state icons are highlighted, so a toggle tile reads as on when
            // createItem returns its on icon.
            if (stat.iconId == R.drawable.t_bluetooth_on
                    || stat.iconId == R.drawable.t_wifi_on
                    || stat.iconId == R.drawable.t_light_on) {
                holder.subtitleView.setTextColor(owner.style.accentColor);
                holder.iconView.setColorFilter(owner.style.accentColor,android.graphics.PorterDuff.Mode.SRC_IN);
            } else if (stat.iconId == R.drawable.t_lock){
                // The lock tile's status text turns a fixed yellow when it is non-empty; empty or
                // null text keeps the normal text colour.
                if (!TextUtils.isEmpty(stat.statText)) {
                    holder.subtitleView.setTextColor(Color.rgb(0xf7, 0xe0, 0x00));
                } else {
                    holder.subtitleView.setTextColor(owner.style.textColor);
                }
            } else {
                holder.subtitleView.setTextColor(owner.style.textColor);
            }

            // The navigation tiles (back, app and settings) get no tile background; all others use
            // the style's toolType.
            if (tool.iconId == R.drawable.arrow_left
                    || tool.iconId == R.drawable.t_settings
                    || tool.iconId == R.drawable.t_app) {
                holder.spaceView.setBackgroundDrawable(null);
            } else {
                holder.spaceView.setBackgroundResource(owner.style.toolType);
            }
        } else {
            holder.iconView.setImageDrawable(null);
            holder.titleView.setText(null);
            holder.subtitleView.setText(null);
            if (position == 1) {
                holder.spaceView.setBackgroundDrawable(null);
            } else {
                holder.spaceView.setBackgroundResource(owner.style.toolType);
            }
        }
        return view;
    }

}
