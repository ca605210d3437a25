/*
 * Checks the notification settings screen for one contact, and for the global case where the id
 * extra is empty. Settings are stored in the default shared preferences under keys ending with the
 * conversation id, and the services read them. The preview button makes the service show a
 * notification. The global hide and stealth options change how a posted message is handled.
 */
package angtrim.com.stealthappfree.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import angtrim.com.stealthappfree.R;
import angtrim.com.stealthappfree.WhatsApp;
import angtrim.com.stealthappfree.services.NotificationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CustomContactNotificationTest {
    private NotificationService listener;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        listener = WhatsApp.startServices();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static ActivityController<CustomContactNotification> open(String conversationId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomContactNotification.class);
        intent.putExtra("conversation_id1", conversationId);
        // Returned already set up, so the screen is resumed and its views are filled from
        // preferences.
        return Robolectric.buildActivity(CustomContactNotification.class, intent).setup();
    }

    private static ImageView icon(RecyclerView icons, int position) {
        return (ImageView) icons.getChildAt(position).findViewById(R.id.icon_element);
    }

    @Test
    public void contactSettingsAreKeptUnderItsOwnKeys() {
        // The clicks turn on custom mode, hiding and stealth for Bob.
        ActivityController<CustomContactNotification> controller = open("Bob");
        CustomContactNotification settings = controller.get();
        settings.findViewById(R.id.custom_checkbox).performClick();
        settings.findViewById(R.id.hide_whatsapp_checkbox).performClick();
        settings.findViewById(R.id.show_stealth_checkbox).performClick();
        ((EditText) settings.findViewById(R.id.notification_title_edittext)).setText("Weather");
        ((EditText) settings.findViewById(R.id.notification_desc_edittext)).setText("Sunny");
        RecyclerView icons = (RecyclerView) settings.findViewById(R.id.icon_list);
        shadowOf(Looper.getMainLooper()).idle();
        // The icon picker offers 17 icons.
        assertEquals(17, icons.getAdapter().getItemCount());
        // Choosing icon 2 stores both its big drawable and its small drawable.
        icon(icons, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pausing the screen is what saves the settings, so the checks below run after it.
        controller.pause();

        assertTrue(prefs.getBoolean("hasCustomSetting1Bob", false));
        assertTrue(prefs.getBoolean("checkbox_custom_mode_11Bob", false));
        assertTrue(prefs.getBoolean("checkbox_hide_whatsapp_11Bob", false));
        assertTrue(prefs.getBoolean("checkbox_stealth1Bob", false));
        assertEquals("Weather", prefs.getString("notification_title1Bob", ""));
        assertEquals("Sunny", prefs.getString("notification_desc1Bob", ""));
        assertEquals(R.drawable.icon_android, prefs.getInt("notification_big_icon1Bob", 0));
        assertEquals(R.drawable.icon_android_small, prefs.getInt("notification_small_icon1Bob", 0));
        // The chosen icon is drawn fully opaque, and the others are dimmed to 130.
        assertEquals(255, icon(icons, 2).getImageAlpha());
        assertEquals(130, icon(icons, 1).getImageAlpha());
        // This relies on Robolectric clearing preferences between tests. Every key written for a
        // contact must carry its id, so no key leaks into the global settings.
        assertTrue(prefs.getAll().keySet().stream().allMatch(key -> key.endsWith("Bob")));

        // A second screen for the same id reads the saved values back.
        CustomContactNotification reopened = open("Bob").get();
        assertTrue(((CheckBox) reopened.findViewById(R.id.show_stealth_checkbox)).isChecked());
        assertEquals("Weather", ((EditText) reopened.findViewById(R.id.notification_title_edittext)).getText().toString());
    }

    @Test
    public void previewButtonMakesTheServiceShowTheNotification() {
        CustomContactNotification settings = open("Bob").get();
        NotificationManager manager = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
        settings.findViewById(R.id.show_preview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With custom mode off, the preview uses a default title, "Author".
        assertEquals("Author", shadowOf(manager).getAllNotifications().get(0).extras.getCharSequence("android.title").toString());

        // Turning custom mode on makes the preview take the typed title; this second preview is
        // the second notification posted.
        settings.findViewById(R.id.custom_checkbox).performClick();
        ((EditText) settings.findViewById(R.id.notification_title_edittext)).setText("Weather");
        settings.findViewById(R.id.show_preview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Notification preview = shadowOf(manager).getAllNotifications().get(1);
        assertEquals("Weather", preview.extras.getCharSequence("android.title").toString());
    }

    @Test
    public void globalSettingsUseKeysWithoutSuffixThatBothServicesRead() {
        // The empty id selects keys with no suffix, such as "checkbox_hide_whatsapp_11".
        CustomContactNotification settings = open("").get();
        settings.findViewById(R.id.hide_whatsapp_checkbox).performClick();
        settings.findViewById(R.id.show_stealth_checkbox).performClick();
        // Read without pausing, so this checkbox writes its value on the click itself.
        assertTrue(prefs.getBoolean("checkbox_hide_whatsapp_11", false));

        WhatsApp.post(listener, "Bob", "Hi", 1000);
        // Hiding removes WhatsApp's own notification from the active list, while stealth mode
        // posts exactly one notification of the app's own.
        assertEquals(0, listener.getActiveNotifications().length);
        NotificationManager manager = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
    }
}
