/*
 * Feeds a RecyclerView with one row per Conversation. The constructor and setNewData copy the
 * caller's list into a list the adapter owns. onCreateViewHolder inflates
 * conversations_list_element into a ConversationViewHolder, and onBindViewHolder fills that holder
 * from the conversation at the given position. Unread conversations show a dark green, larger
 * name; read ones show a black name and a grey date. setNewData does not notify the RecyclerView
 * itself, so a notify call is needed afterwards for the rows to redraw.
 */
package angtrim.com.stealthappfree.activities.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import angtrim.com.stealthappfree.R;
import angtrim.com.stealthappfree.activities.adapters.viewholders.ConversationViewHolder;
import angtrim.com.stealthappfree.models.Conversation;
import angtrim.com.stealthappfree.utils.ImageUtils;
import angtrim.com.stealthappfree.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class ConversationAdapter extends RecyclerView.Adapter<ConversationViewHolder> {
    private final Context context;
    List<Conversation> conversations = new ArrayList<>();
    private static final String TAG = ConversationAdapter.class.getSimpleName();
    // Provide a suitable constructor (depends on the kind of dataset)
    public ConversationAdapter(List<Conversation> conversations, Context context) {
        // The elements are copied rather than the caller's list being kept, so later changes to
        // that list reach the adapter only through setNewData.
        this.conversations.addAll(conversations);
        this.context = context;
        Log.d("Adapter", conversations.toString());
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ConversationViewHolder onCreateViewHolder(ViewGroup parent,
                                                                   int viewType) {
        // create a new view
        LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.conversations_list_element, parent, false);

        // The holder gets the adapter's context, not the parent's, and uses it to start the chat
        // screen when the row is tapped.
        ConversationViewHolder vh = new ConversationViewHolder(v, context);
        return vh;
    }

    @Override
    public void onBindViewHolder(ConversationViewHolder holder, int position) {
        Conversation conversation = conversations.get(position);
        Log.d("Conv", conversation.toString());
        holder.getLastMessage().setText(conversation.getLastMessage());

        // Both branches set all three styles because holders are recycled: a row reused from an
        // unread conversation would otherwise keep its green 19sp text after being bound to a read
        // one.
        if(!conversation.isRead()){
            holder.getConversation().setTextColor(context.getResources().getColor(R.color.darkGreen));
            holder.getConversation().setTextSize(19);
            holder.getDate().setTextColor(context.getResources().getColor(R.color.darkGreen));
        }else{
            holder.getConversation().setTextColor(Color.parseColor("#000000"));
            holder.getConversation().setTextSize(18);
            holder.getDate().setTextColor(Color.parseColor("#888888"));
        }
        // The conversation id is shown as the row's name, and ConversationViewHolder.onClick reads
        // this text back as the id of the chat to open, so changing what is shown here changes
        // what a tap opens.
        holder.getConversation().setText(conversation.getId());

        holder.getDate().setText(TimeUtils.getDateCurrentTimeZone(conversation.getLastDate()));

        // An empty image string falls back to the app icon; any other value is decoded into a
        // bitmap by ImageUtils, so getImageUrl must not return null here.
        if(conversation.getImageUrl().equals("")){
            holder.getIcon().setImageResource(R.drawable.icon_stealthapp);
        }else{
            holder.getIcon().setImageBitmap(ImageUtils.stringToBitMap(conversation.getImageUrl()));
        }

        // Stored on the holder so a tap can pass the group flag to the chat screen.
        holder.setIsGroup(conversation.isGroup());
    }
    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return conversations.size();
    }

    public void setNewData(List<Conversation> conversations){
        this.conversations.clear();
        this.conversations.addAll(conversations);
    }

}
