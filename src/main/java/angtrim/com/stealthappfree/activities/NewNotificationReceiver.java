/*
 * Carries messages from the service to screens: constructing a receiver registers it for the
 * new-message local broadcast. Each broadcast's "notification" extra is then passed to every added
 * listener, in the order the listeners were added.
 */
package angtrim.com.stealthappfree.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import angtrim.com.stealthappfree.models.Notification;
import angtrim.com.stealthappfree.services.INewNotificationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the local broadcast that NewNotificationService sends for each stored message and hands
 * the message on to its listeners.
 */
public class NewNotificationReceiver extends BroadcastReceiver {
    private List<INewNotificationListener> listeners = new ArrayList<>();

    public NewNotificationReceiver(Context context) {
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(this, new IntentFilter("com.angtrim.evento-nuova-notifica"));
    }

    /**
     * Duplicates are kept, so a listener added twice is called twice for each message.
     */
    public void addNewNotificationListener(INewNotificationListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This is null when the broadcast carries no such extra, and listeners then receive null.
        Notification notification = intent.getParcelableExtra("notification");
        for (INewNotificationListener listener : listeners) {
            listener.onNewNotification(notification);
        }
    }
}
