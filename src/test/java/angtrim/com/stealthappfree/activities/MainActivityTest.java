/*
 * Checks the conversation list screen: newest-first order, the colour of unread names, live
 * refresh when the service stores a new message, opening a chat, dismissal of stealth
 * notifications when the screen comes to the front, the menu, and the one-time setup wizard. Each
 * test starts both services. The first-start flag is cleared, so the wizard does not open and its
 * intent does not sit in the started-activity queue.
 */
package angtrim.com.stealthappfree.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import angtrim.com.stealthappfree.R;
import angtrim.com.stealthappfree.WhatsApp;
import angtrim.com.stealthappfree.services.NotificationService;
import angtrim.com.stealthappfree.setupwizard.SetupActivity;
import angtrim.com.stealthappfree.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private NotificationService listener;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        listener = WhatsApp.startServices();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putBoolean(Constants.FIRST_TIME, false).commit();
    }

    private static TextView name(RecyclerView list, int row) {
        return (TextView) list.getChildAt(row).findViewById(R.id.conversation_name);
    }

    @Test
    public void listsConversationsNewestFirstUnreadInDarkGreenAndRefreshesOnNewMessage() {
        WhatsApp.post(listener, "Bob", "old", 1000);
        WhatsApp.post(listener, "Ann", "new", 2000);
        // Bob becomes read, while Ann, whose message is newer, stays unread.
        WhatsApp.db().markConversationAsRead("Bob");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.conversations_list);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Ann", name(list, 0).getText().toString());
        // Unread names show in dark green, and read names in opaque black.
        assertEquals(main.getResources().getColor(R.color.darkGreen), name(list, 0).getCurrentTextColor());
        assertEquals(0xFF000000, name(list, 1).getCurrentTextColor());

        // This message arrives through the local broadcast, so the list must reorder without the
        // activity being recreated.
        WhatsApp.post(listener, "Cid", "newest", 3000);
        // Measuring and laying out rebind the rows, so row 0 reflects the new order.
        list.measure(0, 0);
        list.layout(0, 0, 320, 480);
        assertEquals("Cid", name(list, 0).getText().toString());

        // After Cid, Ann is at row 1, so clicking that row opens her chat by id.
        list.getChildAt(1).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(BaseChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Ann", chat.getStringExtra("conversation_id1"));
    }

    @Test
    public void comingToTheFrontDismissesStealthNotifications() {
        // This is the global stealth setting, whose key has no suffix.
        prefs.edit().putBoolean("checkbox_stealth1", true).commit();
        WhatsApp.post(listener, "Bob", "Hi", 1000);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The stealth notification is now the only notification shown.
        assertEquals(1, shadowOf(manager).size());

        Robolectric.buildActivity(MainActivity.class).setup();
        // setup() resumes the screen, which sends the broadcast, and idling delivers it so the
        // stealth notification is gone before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void menuOpensGlobalSettingsAndDeletesAll() {
        WhatsApp.post(listener, "Bob", "Hi", 1000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomContactNotification.class.getName(), settings.getComponent().getClassName());
        // The extra is an empty string rather than missing, and the empty string selects the
        // global settings.
        assertEquals("", settings.getStringExtra("conversation_id1"));

        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete_all));
        assertTrue(WhatsApp.db().getConversations().isEmpty());
        // Both the database and the adapter must be empty after Delete all.
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.conversations_list)).getAdapter().getItemCount());
    }

    @Test
    public void firstStartOpensTheSetupWizardOnce() {
        // With no flag stored, getBoolean defaults to true, so this start counts as the first.
        prefs.edit().clear().commit();
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(SetupActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first start stored false, so a second start opens nothing.
        assertNull(shadowOf(second).getNextStartedActivity());
    }
}
