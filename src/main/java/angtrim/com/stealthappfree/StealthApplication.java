package angtrim.com.stealthappfree;

import android.app.Application;
import android.content.Intent;

import angtrim.com.stealthappfree.services.NewNotificationService;

import com.google.android.gms.analytics.Tracker;

public class StealthApplication extends Application {
    private Tracker mTracker;

    /**
     * Starts the service that stores, hides and disguises the notifications NotificationService
     * forwards.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        startService(new Intent(this, NewNotificationService.class));
    }

    /**
     * The app's one analytics tracker, made on first use.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = new Tracker();
        }
        return mTracker;
    }
}
