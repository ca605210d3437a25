package angtrim.com.stealthappfree.activities.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import angtrim.com.stealthappfree.R;
import angtrim.com.stealthappfree.activities.adapters.viewholders.SingleChatViewHolder;
import angtrim.com.stealthappfree.models.Notification;
import angtrim.com.stealthappfree.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the messages of one chat, one row per Notification. It keeps its own copy of the list.
 */
public class SingleChatAdapter extends RecyclerView.Adapter<SingleChatViewHolder> {

    List<Notification> notifications = new ArrayList<>();


    // Provide a suitable constructor (depends on the kind of dataset)
    public SingleChatAdapter(List<Notification> notifications) {
        // Copies the entries, so later changes to the caller's list are not seen here.
        this.notifications.addAll(notifications);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public SingleChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.singlechat_list_element, parent, false);
        SingleChatViewHolder vh = new SingleChatViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(SingleChatViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        Notification notification = notifications.get(position);
        holder.getMessage().setText(notification.getMessage());
        // Each row shows the post time as a date string from TimeUtils.
        holder.getDate().setText(TimeUtils.getDateCurrentTimeZone(notification.getPostTime()));

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return notifications.size();
    }

    /**
     * Swaps the contents in place and keeps the same list object. No notification is sent from
     * here.
     */
    public void setNewData(List<Notification> notifications){
        this.notifications.clear();
        this.notifications.addAll(notifications);
    }

}
