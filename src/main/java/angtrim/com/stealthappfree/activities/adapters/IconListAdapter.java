/*
 * Shows a fixed list of icon pairs and lets the user pick one as the notification icon, either for
 * one conversation or, with an empty id, under the bare preference keys. Each IconMap pairs a
 * large and a small drawable id. The inner holder shows the large icon and dims it unless its id
 * matches the large id stored in the default SharedPreferences under "notification_big_icon1" plus
 * the conversation id. On a tap, the holder writes both ids under matching keys and rebinds every
 * row, which moves the highlight.
 */
package angtrim.com.stealthappfree.activities.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import angtrim.com.stealthappfree.R;
import angtrim.com.stealthappfree.utils.IconMap;

import java.util.ArrayList;
import java.util.List;

public class IconListAdapter extends RecyclerView.Adapter<IconListAdapter.IconListViewHolder> {
    private List<IconMap> icons = new ArrayList<>();
    private Context context;
    /**
     * Appended to both preference keys, so each conversation keeps its own choice. The
     * one-argument constructor passes an empty id, which leaves only the bare prefix keys.
     */
    private String convId;

    // Provide a suitable constructor (depends on the kind of dataset)
    public IconListAdapter( Context context, String id) {
        this.context = context;
        this.convId = id;
        // The list is built once here and never changes afterwards, so positions stay stable
        // across binds.
        populateIcons();
    }

    public IconListAdapter( Context context){
        this(context, "");
    }

    // Create new views (invoked by the layout manager)
    @Override
    public IconListViewHolder onCreateViewHolder(ViewGroup parent,
                                                 int viewType) {
        // create a new view
        LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.icon_list_element, parent, false);

        IconListViewHolder vh = new IconListViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(IconListViewHolder holder, int position) {
        holder.setIcon(icons.get(position));
    }

    @Override
    public int getItemCount() {
        return icons.size();
    }

    /**
     * The order of the adds is the display order, and each pair must name a large drawable and its
     * matching small one.
     */
    private void populateIcons(){
        icons.add(new IconMap(R.drawable.icon_adobe, R.drawable.icon_adobe_small));
        icons.add(new IconMap(R.drawable.icon_alarm, R.drawable.icon_alarm_small));
        icons.add(new IconMap(R.drawable.icon_android, R.drawable.icon_android_small));
        icons.add(new IconMap(R.drawable.icon_bluethoot, R.drawable.icon_bluethoot_small));
        icons.add(new IconMap(R.drawable.icon_calendar, R.drawable.icon_calendar_small));
        icons.add(new IconMap(R.drawable.icon_cloud, R.drawable.icon_cloud_small));
        icons.add(new IconMap(R.drawable.icon_drive, R.drawable.icon_drive_small));
        icons.add(new IconMap(R.drawable.icon_excel, R.drawable.icon_excel_small));
        icons.add(new IconMap(R.drawable.icon_gplus, R.drawable.icon_gplus_small));
        icons.add(new IconMap(R.drawable.icon_image, R.drawable.icon_image_small));
        icons.add(new IconMap(R.drawable.icon_lock, R.drawable.icon_lock_small));
        icons.add(new IconMap(R.drawable.icon_mail, R.drawable.icon_mail_small));
        icons.add(new IconMap(R.drawable.icon_sd, R.drawable.icon_sd_small));
        icons.add(new IconMap(R.drawable.icon_stock, R.drawable.icon_stock_small));
        icons.add(new IconMap(R.drawable.icon_task, R.drawable.icon_task_small));
        icons.add(new IconMap(R.drawable.icon_upload, R.drawable.icon_upload_small));
        icons.add(new IconMap(R.drawable.icon_wifi, R.drawable.icon_wifi_small));
    }

    /**
     * An inner, non-static class, so it can read the adapter's context and convId and call
     * notifyDataSetChanged on the adapter.
     */
    public class IconListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private IconMap map;
        private ImageView icon;

        public IconListViewHolder(LinearLayout container){
            super(container);

            icon = (ImageView) container.findViewById(R.id.icon_element);

            icon.setOnClickListener(this);
        }

        public void setIcon(IconMap map){
            this.map = map;
            icon.setImageResource(map.getLargeIconId());

            // The preference is read on every bind, so each row reflects the latest choice after
            // notifyDataSetChanged.
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

            //get Pref
            int selectedIcon = sharedPref.getInt("notification_big_icon1" +convId,
                    R.drawable.ic_stat_smal_notification_icon);

            // When nothing is stored, the default is a drawable that is not in the list, so all
            // seventeen icons show dimmed until one is picked.
            if(map.getLargeIconId() == selectedIcon){

               // 255 is fully opaque for the selected icon; 130 out of 255 dims every other icon
               // to about half.
               icon.setImageAlpha(255);
            }else{
                icon.setImageAlpha(130);
            }
        }

        @Override
        public void onClick(View v){
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPref.edit();
            // Both ids are written from the same IconMap, so the large and small notification
            // icons always come from one pair.
            editor.putInt("notification_big_icon1" + convId, map.getLargeIconId());
            editor.putInt("notification_small_icon1" + convId, map.getSmallIconId());
            // commit writes synchronously, so the rebind that follows reads the new value in
            // setIcon.
            editor.commit();
            // Rebinds all rows, so the previous selection dims and the tapped icon brightens.
            notifyDataSetChanged();
        }
    }
}
