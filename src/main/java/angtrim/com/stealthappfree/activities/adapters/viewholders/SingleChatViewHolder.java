/*
 * Holds the message and date text views of one chat-message row. They are looked up once in the
 * constructor, so SingleChatAdapter can set their text through the getters at each bind without
 * repeated lookups.
 */
package angtrim.com.stealthappfree.activities.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import angtrim.com.stealthappfree.R;

public class SingleChatViewHolder extends RecyclerView.ViewHolder {
    private TextView message;
    private TextView date;

    public SingleChatViewHolder(LinearLayout linearLayout){
        super(linearLayout);
        message = (TextView) linearLayout.findViewById(R.id.message);
        date = (TextView) linearLayout.findViewById(R.id.date);
    }


    public TextView getMessage() {
        return message;
    }

    public TextView getDate() {
        return date;
    }
}
