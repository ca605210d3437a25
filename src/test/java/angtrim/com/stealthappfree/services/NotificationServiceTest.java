package angtrim.com.stealthappfree.services;

import static angtrim.com.stealthappfree.WhatsApp.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import angtrim.com.stealthappfree.R;
import angtrim.com.stealthappfree.WhatsApp;
import angtrim.com.stealthappfree.activities.MainActivity;
import angtrim.com.stealthappfree.database.DbHandler;
import angtrim.com.stealthappfree.models.Conversation;
import angtrim.com.stealthappfree.utils.ImageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    private NotificationService listener;
    private SharedPreferences prefs;
    private ShadowNotificationManager shown;
    /**
     * Intents the service broadcast locally, in the order they arrived.
     */
    private List<Intent> stored = new ArrayList<>();

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        listener = WhatsApp.startServices();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Shadow of the system NotificationManager: it holds the notifications the app itself
        // posts, not the intercepted ones.
        shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                stored.add(intent);
            }
        }, new IntentFilter("com.angtrim.evento-nuova-notifica"));
    }

    @Test
    public void capturesWhatsAppMessageOnceAndBroadcastsIt() {
        post(listener, "Bob", "Hi", 1000);
        // An exact repeat of the first post, which is expected to be dropped.
        post(listener, "Bob", "Hi", 1000);
        // A new time with the same text as the last message, so it is also dropped as a duplicate.
        post(listener, "Bob", "Hi", 1500);

        DbHandler db = WhatsApp.db();
        assertEquals(1, db.getConversations().size());
        List<angtrim.com.stealthappfree.models.Notification> messages = db.getNotifications("Bob");
        assertEquals(1, messages.size());
        assertEquals("Hi", messages.get(0).getMessage());
        assertEquals(1, stored.size());
        // The broadcast carries the stored message as the "notification" extra, equal to the row
        // read back.
        assertEquals(messages.get(0), stored.get(0).getParcelableExtra("notification"));
        // No stealth preference is set, so the app posts nothing of its own.
        assertEquals(0, shown.size());
    }

    @Test
    public void groupTitleGivesGroupConversationAuthorAndPrefixedText() {
        post(listener, "Bob @ Friends", "Hi", 1000);

        angtrim.com.stealthappfree.models.Notification message = WhatsApp.db().getNotifications("Friends").get(0);
        assertEquals("Bob", message.getAuthor());
        // The group title splits into author "Bob" and conversation "Friends", and the stored text
        // gets the "Bob: " prefix.
        assertEquals("Bob: Hi", message.getMessage());
        assertTrue(WhatsApp.db().getConversation("Friends").isGroup());

        post(listener, "@Home", "Hey", 2000);
        // With @ at either end of the title there is no author and group pair, so "@Home" and
        // "Ann@" stay one-to-one chats named by the whole title.
        post(listener, "Ann@", "Yo", 3000);
        assertEquals("Hey", WhatsApp.db().getNotifications("@Home").get(0).getMessage());
        assertEquals("Ann@", WhatsApp.db().getNotifications("Ann@").get(0).getAuthor());
        assertFalse(WhatsApp.db().getConversation("Ann@").isGroup());
    }

    @Test
    public void otherAppsAndSummariesAreNotStored() {
        post(listener, "com.other", WhatsApp.message("Bob", "Hi", 1000));
        postSummary();

        assertTrue(WhatsApp.db().getConversations().isEmpty());
        // No hide preference is set, so both the other app's notification and the summary stay
        // active.
        assertEquals(2, listener.getActiveNotifications().length);
    }

    @Test
    public void hidesWhatsAppSingleAndSummaryWithGlobalKey() {
        prefs.edit().putBoolean("checkbox_hide_whatsapp_11", true).commit();
        // A notification from another package stays active even with the global hide key set.
        post(listener, "com.other", WhatsApp.message("Bob", "Hi", 500));
        post(listener, "Bob", "Hi", 1000);
        postSummary();

        assertEquals(1, listener.getActiveNotifications().length);
        assertEquals("com.other", listener.getActiveNotifications()[0].getPackageName());
        // Hiding removes the notification from view but still stores the message.
        assertEquals(1, WhatsApp.db().getNotifications("Bob").size());
    }

    @Test
    public void contactWithOwnSettingsUsesItsKeysInBothServices() {
        // Bob and Team have their own settings flag but no per-contact hide or stealth keys, so
        // neither is hidden nor disguised. Ann has no flag and falls under the global keys.
        prefs.edit().putBoolean("checkbox_hide_whatsapp_11", true).putBoolean("checkbox_stealth1", true)
                .putBoolean("hasCustomSetting1Bob", true).putBoolean("hasCustomSetting1Team", true).commit();
        post(listener, "Bob", "Hi", 1000);
        post(listener, "Ann", "Hey", 2000);
        post(listener, "Dan @ Team", "Yo", 3000);

        // Ann's notification is hidden, while Bob's and the group's remain active.
        assertEquals(2, listener.getActiveNotifications().length);
        assertEquals("Bob", listener.getActiveNotifications()[0].getNotification().extras.getString("android.title"));
        // The active notification keeps the original group title, not the parsed conversation
        // name.
        assertEquals("Dan @ Team", listener.getActiveNotifications()[1].getNotification().extras.getString("android.title"));
        assertEquals(1, shown.size());
        // Only Ann gets a stealth notification, titled with her name.
        assertEquals("Ann", title(shown.getAllNotifications().get(0)));
    }

    @Test
    public void stealthNotificationReplacesThePreviousOneOfItsConversationAndOpensMainScreen() {
        prefs.edit().putBoolean("checkbox_stealth1", true).commit();
        post(listener, "Bob", "Hi", 1000);
        post(listener, "Bob", "Again", 2000);
        post(listener, "Ann", "Hey", 3000);

        // Three posts give two stealth notifications, because Bob's second one replaces his first.
        assertEquals(2, shown.size());
        Notification bob = shown.getAllNotifications().get(0);
        assertEquals("Bob", title(bob));
        // The replaced entry shows the newest text, "Again".
        assertEquals("Again", bob.extras.getCharSequence("android.text").toString());
        assertEquals(R.drawable.ic_stat_smal_notification_icon, bob.getSmallIcon().getResId());
        assertEquals(MainActivity.class.getName(),
                shadowOf(bob.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void customStealthShowsStoredTitleDescriptionAndIcons() {
        prefs.edit().putBoolean("hasCustomSetting1Bob", true).putBoolean("checkbox_stealth1Bob", true)
                .putBoolean("checkbox_custom_mode_11Bob", true).putString("notification_title1Bob", "Weather")
                .putString("notification_desc1Bob", "Sunny").putInt("notification_small_icon1Bob", R.drawable.icon_cloud_small)
                .putInt("notification_big_icon1Bob", R.drawable.icon_cloud).commit();
        post(listener, "Bob", "Hi", 1000);

        Notification disguised = shown.getAllNotifications().get(0);
        assertEquals("Weather", title(disguised));
        assertEquals("Sunny", disguised.extras.getCharSequence("android.text").toString());
        assertEquals(R.drawable.icon_cloud_small, disguised.getSmallIcon().getResId());
        // The big icon preference becomes the large icon.
        assertNotNull(disguised.getLargeIcon());
    }

    @Test
    public void contactPictureBecomesConversationPictureAndLargeIcon() {
        prefs.edit().putBoolean("checkbox_stealth1", true).commit();
        Notification withPicture = WhatsApp.message("Bob", "Hi", 1000);
        // An 8 by 8 bitmap placed in the "android.largeIcon" extra serves as the contact picture.
        withPicture.extras.putParcelable("android.largeIcon", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        post(listener, WhatsApp.PACKAGE, withPicture);
        assertNotNull(shown.getAllNotifications().get(0).getLargeIcon());

        post(listener, "Bob", "No picture", 2000);
        // A message with no picture leaves the stealth notification without a large icon.
        assertNull(shown.getAllNotifications().get(0).getLargeIcon());
        Conversation bob = WhatsApp.db().getConversation("Bob");
        // The conversation still keeps the earlier picture, stored as a string that decodes back
        // to width 8.
        assertEquals(8, ImageUtils.stringToBitMap(bob.getImageUrl()).getWidth());
    }

    private void postSummary() {
        Notification summary = WhatsApp.message("Bob", "2 messages", 2000);
        // The "android.textLines" extra with two lines makes this a summary, which the service
        // does not store.
        summary.extras.putCharSequenceArray("android.textLines", new CharSequence[]{"Hi", "There"});
        post(listener, WhatsApp.PACKAGE, summary);
    }

    private static String title(Notification notification) {
        // Reads the title as a CharSequence, because a posted notification may not hold it as a
        // String.
        return notification.extras.getCharSequence("android.title").toString();
    }
}
