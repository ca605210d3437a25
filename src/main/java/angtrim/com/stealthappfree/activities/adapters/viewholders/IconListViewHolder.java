/*
 * A standalone holder for an icon row: it shows the large drawable of an IconMap and keeps the map
 * for getMap. Unlike the inner holder in IconListAdapter, it reads no preferences and handles no
 * taps.
 */
package angtrim.com.stealthappfree.activities.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import angtrim.com.stealthappfree.R;
import angtrim.com.stealthappfree.utils.IconMap;

public class IconListViewHolder extends RecyclerView.ViewHolder {
    private IconMap map;
    private ImageView icon;

    public IconListViewHolder(LinearLayout container){
        super(container);

        icon = (ImageView) container.findViewById(R.id.icon_element);
    }

    public void setIcon(IconMap map){
        this.map = map;
        icon.setImageResource(map.getLargeIconId());
    }

    public IconMap getMap() {
        return map;
    }
}
