/*
 * Lists the stored conversations and keeps that list current: it reloads from the database on
 * every resume, on each local broadcast of a newly stored message, and after Delete all. The
 * DbHandler opened in onCreate is the adapter's only source, and refreshConversations swaps in a
 * fresh query and redraws. On resume it also broadcasts so the notification service drops its
 * stealth notifications. On the very first start it opens the setup wizard once.
 */
package angtrim.com.stealthappfree.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import angtrim.com.stealthappfree.R;
import angtrim.com.stealthappfree.activities.adapters.ConversationAdapter;
import angtrim.com.stealthappfree.database.DbHandler;
import angtrim.com.stealthappfree.database.DbHelper;
import angtrim.com.stealthappfree.models.Notification;
import angtrim.com.stealthappfree.services.INewNotificationListener;
import angtrim.com.stealthappfree.setupwizard.SetupActivity;
import angtrim.com.stealthappfree.utils.Constants;

/**
 * The launcher screen: the conversations, newest first.
 */
public class MainActivity extends BillingActivity implements INewNotificationListener {
    private DbHandler dbHandler;
    private ConversationAdapter conversationAdapter;
    private NewNotificationReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        DbHelper dbHelper = new DbHelper(this);
        dbHandler = new DbHandler(dbHelper.getReadableDatabase(), dbHelper.getWritableDatabase());

        RecyclerView listView = (RecyclerView) findViewById(R.id.conversations_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        conversationAdapter = new ConversationAdapter(dbHandler.getConversations(), this);
        listView.setAdapter(conversationAdapter);

        // The receiver registers itself with LocalBroadcastManager in its constructor, so from
        // here on every stored message calls onNewNotification.
        receiver = new NewNotificationReceiver(this);
        receiver.addNewNotificationListener(this);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing flag defaults to true, so a fresh install counts as the first start. The flag
        // is written with commit, synchronously, before the wizard starts, so the next creation of
        // this activity reads false and skips the wizard.
        if (sharedPref.getBoolean(Constants.FIRST_TIME, true)) {
            sharedPref.edit().putBoolean(Constants.FIRST_TIME, false).commit();
            startActivity(new Intent(this, SetupActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here picks up changes made while another screen was in front, such as a chat
        // marked read or deleted.
        refreshConversations();

        // Tells NewNotificationService to dismiss the stealth notifications
        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(new Intent("com.angtrim.evento-main-activity-aperta"));
    }

    @Override
    public void onNewNotification(Notification notification) {
        // The passed notification is ignored and the whole list is queried again, because one
        // message can change both the order and the read state.
        refreshConversations();
    }

    private void refreshConversations() {
        conversationAdapter.setNewData(dbHandler.getConversations());
        conversationAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal;
        switch (item.getItemId()) {
            case R.id.action_settings:
                // An empty id selects the global settings, whose keys carry no suffix
                Intent i = new Intent(this, CustomContactNotification.class);
                i.putExtra("conversation_id1", "");
                startActivity(i);
                retVal = true;
                break;
            case R.id.action_delete_all:
                // Refreshed at once so the list shows empty without waiting for a resume.
                dbHandler.deleteAllConversation();
                refreshConversations();
                retVal = true;
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }

        return retVal;
    }
}
