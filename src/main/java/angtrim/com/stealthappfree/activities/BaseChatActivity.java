/*
 * Shows one conversation's stored notifications as a scrolling chat list, read through DbHandler
 * using the conversation id passed in the launching intent. onCreate loads the conversation,
 * styles the action bar from it, fills the list and subscribes to a NewNotificationReceiver, so
 * onNewNotification can reload the list when a notification for this conversation arrives;
 * onResume reloads it again each time the screen comes back. Leaving through the up button or back
 * marks the conversation as read, while the delete action removes it before navigating up. Users
 * without the pro flag get a banner ad, and the open_whatsapp bar is placed above the ad or at the
 * bottom depending on whether the ad loads.
 */
package angtrim.com.stealthappfree.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import angtrim.com.stealthappfree.R;
import angtrim.com.stealthappfree.StealthApplication;
import angtrim.com.stealthappfree.activities.adapters.SingleChatAdapter;
import angtrim.com.stealthappfree.database.DbHandler;
import angtrim.com.stealthappfree.database.DbHelper;
import angtrim.com.stealthappfree.models.Conversation;
import angtrim.com.stealthappfree.models.Notification;
import angtrim.com.stealthappfree.services.INewNotificationListener;
import angtrim.com.stealthappfree.utils.ImageUtils;
import angtrim.com.stealthappfree.utils.TimeUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

public class BaseChatActivity extends AppCompatActivity implements INewNotificationListener {
    private static final String TAG = BaseChatActivity.class.getSimpleName();
    private DbHandler dbHandler;
    private DbHelper dbHelper;
    /**
     * Key for every database call here; read once from the intent extra in onCreate and never
     * changed.
     */
    private String conversationId;
    private NewNotificationReceiver receiver;
    private Conversation conversation;
    private RecyclerView listView;
    private LinearLayoutManager layoutManager;
    /**
     * Replaced wholesale on each reload rather than appended to, then handed to the adapter
     * through setNewData.
     */
    private List<Notification> notifications;
    private SingleChatAdapter chatAdapter;
    private View openWhatsappLayout;

    private Tracker mTracker;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_chat);

        dbHelper = new DbHelper(this);
        // Both database handles come from the same helper, so reads and writes go through one
        // DbHandler.
        dbHandler = new DbHandler(dbHelper.getReadableDatabase(), dbHelper.getWritableDatabase());
        // Callers must supply this extra; CustomContactNotification sends it under the same key
        // when navigating back here.
        conversationId = getIntent().getStringExtra("conversation_id1");
        // Must be loaded before styleActionBar, which reads its id, last date and image.
        conversation = dbHandler.getConversation(conversationId);

        styleActionBar();

        initListView();

        receiver = new NewNotificationReceiver(this);
        // Registering this activity as the listener is what routes incoming notifications to
        // onNewNotification.
        receiver.addNewNotificationListener(this);

        openWhatsappLayout = findViewById(R.id.open_whatsapp);
        openWhatsappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWhatsapp();
            }
        });

        StealthApplication application = (StealthApplication) getApplication();
        mTracker = application.getDefaultTracker();

        // This flag is set to true by BillingActivity.enablePro once a pro purchase is found;
        // while it is false (the default), ads are shown.
        boolean isPro = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("com.angtrim.screen.always.active", false);

        if (!isPro) {
            initAds();
        }
    }

    /**
     * The ad view is only made visible once an ad actually loads; until then the open_whatsapp bar
     * keeps its layout-file position.
     */
    private void initAds() {
        mAdView = (AdView) findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // On failure the ad is hidden and the bar is pinned back to the bottom of the
                // screen.
                resetOpenWhatsapp();
            }

            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);

                // Puts the bar directly above the ad; the bottom-alignment rule is removed because
                // keeping both rules would conflict in the RelativeLayout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) openWhatsappLayout.getLayoutParams();
                params.addRule(RelativeLayout.ABOVE, R.id.adView);
                params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                openWhatsappLayout.setLayoutParams(params);

                super.onAdLoaded();
            }
        });
    }

    /**
     * Undoes the layout change made in onAdLoaded: it hides the ad and pins the bar to the
     * parent's bottom again.
     */
    private void resetOpenWhatsapp() {
        mAdView.setVisibility(View.GONE);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) openWhatsappLayout.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.removeRule(RelativeLayout.ABOVE);
        openWhatsappLayout.setLayoutParams(params);
    }

    private void initListView() {
        listView = (RecyclerView) findViewById(R.id.messages_list);
        layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        // The adapter holds this same list object, so later reloads must go through setNewData to
        // replace it.
        notifications = dbHandler.getNotifications(conversationId);
        chatAdapter = new SingleChatAdapter(notifications);
        listView.setAdapter(chatAdapter);
        chatAdapter.notifyDataSetChanged();
        // Scrolls to the last index so the newest entry is shown, e.g. with 5 notifications it
        // scrolls to position 4.
        listView.scrollToPosition(notifications.size() - 1);
    }

    private void trackActivity() {
        // Reports a fixed screen name instead of the class name, unlike
        // BillingActivity.trackActivity.
        mTracker.setScreenName("ChatActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The conversation is marked read before leaving so the list screen reflects it;
                // onBackPressed does the same for the back button.
                dbHandler.markConversationAsRead(conversationId);
                NavUtils.navigateUpFromSameTask(this);
                retVal = true;
                break;
            case R.id.action_delete:
                // The conversation is deleted before navigating up, so the parent screen no longer
                // shows it.
                dbHandler.deleteConversation(conversationId);
                NavUtils.navigateUpFromSameTask(this);
                retVal = true;
                break;
            case R.id.action_custom_notifications:
                // The pro flag is read again at tap time, so a purchase made since onCreate takes
                // effect without recreating this screen. Both targets receive the conversation id
                // under the same extra key.
                boolean isPro = PreferenceManager.getDefaultSharedPreferences(this)
                        .getBoolean("com.angtrim.screen.always.active", false);

                if (isPro) {
                    Intent i2 = new Intent(this, CustomContactNotification.class);
                    i2.putExtra("conversation_id1", conversationId);
                    startActivity(i2);
                }
                else {
                    Intent i = new Intent(this, GetProActivity.class);
                    i.putExtra("conversation_id1", conversationId);
                    startActivity(i);
                }
                retVal = true;
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }

        return retVal;
    }

    @Override
    public void onBackPressed() {
        dbHandler.markConversationAsRead(conversationId);
        super.onBackPressed();
    }

    @Override
    public void onNewNotification(Notification notification) {
        Log.d(TAG, "New notification arrived");
        // Notifications for other conversations are ignored; a match triggers a full reload from
        // the database, not an insert of the single item.
        if (notification.getConversationId().equals(conversationId)) {
            Log.d(TAG, "New notification arrived and is this conversation");
            notifications = dbHandler.getNotifications(conversationId);
            chatAdapter.setNewData(notifications);
            chatAdapter.notifyDataSetChanged();
            listView.scrollToPosition(chatAdapter.getItemCount() - 1);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_single_chat, menu);
        return true;
    }

    /**
     * Assumes the support action bar exists and that conversation was loaded, otherwise the calls
     * below throw.
     */
    protected void styleActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);

        actionBar.setTitle(conversation.getId());
        actionBar.setSubtitle("Last notification : " + TimeUtils.getDateCurrentTimeZone(conversation.getLastDate()));

        // An empty image string means the conversation has no picture, so the default icon stays.
        if (!conversation.getImageUrl().equals("")) {
            Bitmap image = ImageUtils.stringToBitMap(conversation.getImageUrl());
            // Example: the decoded image is scaled to 120x120, and the 30-pixel padding then makes
            // the icon 150x120.
            Bitmap scaledImage = Bitmap.createScaledBitmap(image, 120, 120, true);
            Bitmap okBitmap = addWhiteBorder(scaledImage, 30);

            Drawable imageIcon = new BitmapDrawable(getResources(), okBitmap);
            actionBar.setIcon(imageIcon);
        }
    }

    /**
     * Returns a new bitmap that is rightBorderSize wider than the input, with the same height and
     * config; the source is drawn at the top-left, so the extra strip on the right is left
     * transparent.
     */
    protected Bitmap addWhiteBorder(Bitmap bmp, int rightBorderSize) {
        Bitmap bmpWithBorder = Bitmap.createBitmap(bmp.getWidth() + rightBorderSize, bmp.getHeight(), bmp.getConfig());
        Canvas canvas = new Canvas(bmpWithBorder);
        canvas.drawColor(Color.TRANSPARENT);
        canvas.drawBitmap(bmp, 0, 0, null);
        return bmpWithBorder;
    }

    /**
     * Starts the launcher entry of the package named below; the user gets no feedback when it
     * cannot be launched.
     */
    private void openWhatsapp() {
        Intent i = getPackageManager().getLaunchIntentForPackage("com.whatsapp");
        // WhatsApp is not installed
        if (i == null) {
            return;
        }
        i.addCategory("android.intent.category.LAUNCHER");
        startActivity(i);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A screen view is sent on every resume, not only when the activity is created.
        trackActivity();

        // Refreshes the list when returning from other screens, catching notifications stored
        // while this one was paused.
        notifications = dbHandler.getNotifications(conversationId);
        chatAdapter.setNewData(notifications);
        chatAdapter.notifyDataSetChanged();
        listView.scrollToPosition(chatAdapter.getItemCount() - 1);
    }
}
