/*
 * Drives the app in tests the way Android would. startServices creates both services on a fresh
 * local broadcast bus. post hands a message to the listener service and then runs the main looper,
 * so broadcasts and UI updates finish before the test checks anything. db opens the app's own
 * database for assertions.
 */
package angtrim.com.stealthappfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;

import angtrim.com.stealthappfree.database.DbHandler;
import angtrim.com.stealthappfree.database.DbHelper;
import angtrim.com.stealthappfree.services.NewNotificationService;
import angtrim.com.stealthappfree.services.NotificationService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: both services created as Android creates them, and notifications posted to the
 * listener as the system posts them.
 */
public class WhatsApp {
    public static final String PACKAGE = "com.whatsapp";

    /**
     * Robolectric resets Android's state between tests, not the support library's: each test gets
     * a new LocalBroadcastManager, so receivers of earlier tests' components hear nothing.
     */
    public static void newLocalBroadcasts() {
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    public static NotificationService startServices() {
        // This must run before the services are created, so that their receivers register with the
        // new manager.
        newLocalBroadcasts();
        // Any AsyncTask the services start then runs on the calling thread, so its work is done by
        // the time post returns.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        Robolectric.buildService(NewNotificationService.class).create();
        return Robolectric.buildService(NotificationService.class).create().get();
    }

    public static StatusBarNotification post(NotificationService listener, String pkg, Notification notification) {
        // The tag is the post time as text, so messages that share id 1 but have different times
        // stay distinct; for example, when=1000 gives tag "1000".
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, 1, notification.when + "", 0, 0,
                notification, Process.myUserHandle(), null, notification.when);
        // Listed as active so that getActiveNotifications shows whether the listener later
        // cancelled it.
        shadowOf(listener).addActiveNotification(sbn);
        listener.onNotificationPosted(sbn);
        shadowOf(Looper.getMainLooper()).idle();
        return sbn;
    }

    public static StatusBarNotification post(NotificationService listener, String title, String text, long when) {
        return post(listener, PACKAGE, message(title, text, when));
    }

    public static Notification message(String title, String text, long when) {
        Notification notification = new Notification();
        notification.when = when;
        // These are the standard extras keys for title and text; the tests use the title as the
        // conversation name.
        notification.extras.putString("android.title", title);
        notification.extras.putString("android.text", text);
        return notification;
    }

    public static DbHandler db() {
        DbHelper helper = new DbHelper(RuntimeEnvironment.getApplication());
        return new DbHandler(helper.getReadableDatabase(), helper.getWritableDatabase());
    }
}
