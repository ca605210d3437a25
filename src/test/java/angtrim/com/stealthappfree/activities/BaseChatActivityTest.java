/*
 * Checks the chat screen for the conversation "Bob", built from two messages posted at 1000 and
 * 2000 ms before each test. It covers message order and times, live updates, marking the chat read
 * on leaving, deletion, the pro-gated settings menu, the button that opens WhatsApp, and how the
 * layout closes up when no ad loads.
 */
package angtrim.com.stealthappfree.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import angtrim.com.stealthappfree.R;
import angtrim.com.stealthappfree.WhatsApp;
import angtrim.com.stealthappfree.database.DbHandler;
import angtrim.com.stealthappfree.services.NotificationService;
import angtrim.com.stealthappfree.utils.TimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BaseChatActivityTest {
    private NotificationService listener;

    @Before
    public void setUp() {
        listener = WhatsApp.startServices();
        WhatsApp.post(listener, "Bob", "first", 1000);
        WhatsApp.post(listener, "Bob", "second", 2000);
    }

    /**
     * Returns a controller that has not been started, so each test picks the lifecycle depth it
     * needs: setup() for a resumed screen, or create() to set state before queued work runs.
     */
    private ActivityController<BaseChatActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseChatActivity.class);
        intent.putExtra("conversation_id1", "Bob");
        return Robolectric.buildActivity(BaseChatActivity.class, intent);
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void showsMessagesOldestFirstWithTimesAndNewOnesLive() {
        BaseChatActivity chat = open().setup().get();
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.messages_list);
        // Lets queued layout and data work finish before any rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("first", text(list, 0, R.id.message));
        assertEquals(TimeUtils.getDateCurrentTimeZone(1000), text(list, 0, R.id.date));
        assertEquals("Bob", chat.getSupportActionBar().getTitle());
        // The subtitle shows the latest message time, 2000, while row 0 shows the oldest, 1000.
        assertEquals("Last notification : " + TimeUtils.getDateCurrentTimeZone(2000), chat.getSupportActionBar().getSubtitle());

        WhatsApp.post(listener, "Bob", "third", 3000);
        // Ann's message belongs to another conversation, so Bob's list must grow only to 3 items,
        // with "third" last at row 2.
        WhatsApp.post(listener, "Ann", "other chat", 4000);
        // Measuring and laying out make the RecyclerView bind rows for the new items, so that
        // getChildAt(2) exists.
        list.measure(0, 0);
        list.layout(0, 0, 320, 480);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("third", text(list, 2, R.id.message));
    }

    @Test
    public void backAndUpMarkTheChatRead() {
        // Leaving by Back must mark the conversation read.
        open().setup().get().onBackPressed();
        assertTrue(WhatsApp.db().getConversation("Bob").isRead());

        // A new message arrives in between, so the Up check does not rest only on the state the
        // back press left.
        WhatsApp.post(listener, "Bob", "third", 3000);
        BaseChatActivity chat = open().setup().get();
        chat.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(WhatsApp.db().getConversation("Bob").isRead());
    }

    @Test
    public void menuDeletesTheChat() {
        open().setup().get().onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        DbHandler db = WhatsApp.db();
        // Deleting the only conversation must also remove its stored messages.
        assertTrue(db.getConversations().isEmpty());
        assertTrue(db.getNotifications("Bob").isEmpty());
    }

    @Test
    public void settingsMenuOpensContactSettingsForProAndGetProOtherwise() {
        BaseChatActivity chat = open().setup().get();
        chat.onOptionsItemSelected(new RoboMenuItem(R.id.action_custom_notifications));
        // getNextStartedActivity takes intents off a queue, so the second call below sees only the
        // intent from the second click.
        Intent started = shadowOf(chat).getNextStartedActivity();
        assertEquals(GetProActivity.class.getName(), started.getComponent().getClassName());

        // The test treats this flag as owning pro; without it, the same menu item opens
        // GetProActivity.
        PreferenceManager.getDefaultSharedPreferences(chat).edit()
                .putBoolean("com.angtrim.screen.always.active", true).commit();
        chat.onOptionsItemSelected(new RoboMenuItem(R.id.action_custom_notifications));
        started = shadowOf(chat).getNextStartedActivity();
        assertEquals(CustomContactNotification.class.getName(), started.getComponent().getClassName());
        assertEquals("Bob", started.getStringExtra("conversation_id1"));
    }

    @Test
    public void openWhatsAppButtonStartsWhatsAppWhenInstalled() {
        BaseChatActivity chat = open().setup().get();
        ShadowActivity shadow = shadowOf(chat);
        chat.findViewById(R.id.open_whatsapp).performClick();
        // With no WhatsApp installed, the click starts nothing.
        assertNull(shadow.getNextStartedActivity());

        ComponentName whatsapp = new ComponentName(WhatsApp.PACKAGE, "com.whatsapp.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering an activity with a MAIN/LAUNCHER filter makes the package launchable, and
        // after that the click must start exactly that component.
        shadowOf(chat.getPackageManager()).addActivityIfNotPresent(whatsapp);
        shadowOf(chat.getPackageManager()).addIntentFilterForActivity(whatsapp, launcher);
        chat.findViewById(R.id.open_whatsapp).performClick();
        assertEquals(whatsapp, shadow.getNextStartedActivity().getComponent());
    }

    @Test
    public void adGivesItsPlaceBackWhenNoAdLoads() {
        // Only create() runs here, so the ad state below is set before the main looper handles its
        // queued work.
        BaseChatActivity chat = open().create().get();
        View ad = chat.findViewById(R.id.adView);
        View openWhatsapp = chat.findViewById(R.id.open_whatsapp);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) openWhatsapp.getLayoutParams();
        ad.setVisibility(View.VISIBLE);
        params.addRule(RelativeLayout.ABOVE, R.id.adView);

        // Running the queue must hide the ad and swap the button's rule from above the ad to the
        // parent's bottom; a rule value of 0 means the rule is unset.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, ad.getVisibility());
        // The params are read again in case the view was given new layout params.
        params = (RelativeLayout.LayoutParams) openWhatsapp.getLayoutParams();
        assertEquals(0, params.getRule(RelativeLayout.ABOVE));
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
    }
}
