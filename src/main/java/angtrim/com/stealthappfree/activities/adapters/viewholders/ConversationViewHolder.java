/*
 * Holds the views of one conversation row and opens the chat screen when the row is tapped.
 * ConversationAdapter fills the views through the getters and sets the group flag at each bind.
 * onClick then sends the displayed name text as the conversation id, together with that flag, to
 * BaseChatActivity.
 */
package angtrim.com.stealthappfree.activities.adapters.viewholders;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import angtrim.com.stealthappfree.R;
import angtrim.com.stealthappfree.activities.BaseChatActivity;

public class ConversationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    private TextView conversation;
    private TextView lastMessage;
    private TextView date;
    private ImageView icon;
    private Context context;
    /**
     * Overwritten at every bind through setIsGroup, because the holder is reused for different
     * conversations.
     */
    private boolean isGroup = false;

    public ConversationViewHolder(LinearLayout linearLayout, Context context){
        super(linearLayout);

        conversation = (TextView) linearLayout.findViewById(R.id.conversation_name);
        lastMessage = (TextView) linearLayout.findViewById(R.id.last_message);
        date = (TextView) linearLayout.findViewById(R.id.date);
        icon = (ImageView) linearLayout.findViewById(R.id.icon_view);

        this.context = context;

        linearLayout.setOnClickListener(this);
        linearLayout.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v){
        Intent intent = new Intent(context, BaseChatActivity.class);
        // getText returns a CharSequence, so the extra is stored as a CharSequence rather than a
        // String, and it must be read that way on the receiving side.
        intent.putExtra("conversation_id1", conversation.getText());
        intent.putExtra("isGroup", isGroup);
        context.startActivity(intent);

    }

    @Override
    public boolean onLongClick(View v){

        // Returning false leaves the long press unconsumed, so it triggers nothing here.
        return false;
    }

    public TextView getConversation() {
        return conversation;
    }

    public TextView getLastMessage() {
        return lastMessage;
    }

    public TextView getDate() {
        return date;
    }

    public ImageView getIcon() {
        return icon;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setIsGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }
}
