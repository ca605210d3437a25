/*
 * Receives forwarded WhatsApp notifications through local broadcasts, stores each one that is new
 * and, if the user's settings ask for it, posts a disguised notification in its place. The
 * receiver parses the group title and hands a Notification to a DatabaseTask, which checks for
 * duplicates and writes conversation and message off the main thread. Back on the main thread it
 * announces the new notification and calls handleStealth, which reads the per-conversation or
 * shared preferences and shows either a standard or a custom notification. The services share the
 * database handle, the preferences and the map from conversation to posted notification ID, which
 * lets an older notification be replaced or all of them be cleared.
 */
package angtrim.com.stealthappfree.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import angtrim.com.stealthappfree.R;
import angtrim.com.stealthappfree.activities.MainActivity;
import angtrim.com.stealthappfree.database.DbHandler;
import angtrim.com.stealthappfree.database.DbHelper;
import angtrim.com.stealthappfree.models.Conversation;
import angtrim.com.stealthappfree.models.Notification;
import angtrim.com.stealthappfree.utils.ImageUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewNotificationService extends Service {

    private static final String TAG = NewNotificationService.class.getSimpleName();
    private DbHelper dbHelper;
    private DbHandler dbHandler;

    //Notification Manager and Counter for progressive IDs of notifications sent with the service
    private NotificationManager notificationManager;
    /**
     * Next ID for a posted notification; it starts at 1 and grows by one for each one shown, so
     * IDs are never reused while the service lives.
     */
    private int notificationIdCounter = 1;
    /**
     * Latest posted notification ID per conversation; a new one for the same conversation
     * overwrites the entry, so only the most recent can be cancelled by conversation.
     */
    private Map<String, Integer> activeNotificationsId = new HashMap<>();

    private SharedPreferences sharedPref;
    private NotificationReceiver notificationReceiver = new NotificationReceiver();


    @Override
    public void onCreate(){
        super.onCreate();
        dbHelper = new DbHelper(this);
        // Both database handles come from the same helper, which onDestroy closes.
        dbHandler = new DbHandler(dbHelper.getReadableDatabase(), dbHelper.getWritableDatabase());
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.angtrim.evento-main-activity-aperta");
        intentFilter.addAction("com.angrim.evento-preview-notification");
        intentFilter.addAction("com.angtrim.evento-notifica-arrivata");
        // The receiver is registered only while the service exists, so broadcasts sent before
        // onCreate or after onDestroy are not handled; local broadcasts stay inside this process.
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, intentFilter);

    }

    @Override
    public void onDestroy() {
        // Unregistering before closing the helper stops a late broadcast from starting a task on a
        // closed database.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
        dbHelper.close();
        super.onDestroy();
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Riceve la notifica
            if (intent.getAction().equals("com.angtrim.evento-notifica-arrivata")){

                //i dati della notifica sono contenuti in un bundle
                Bundle notificationData = intent.getExtras();
                // Bundle.getLong returns 0 when the extra is absent, so a missing date becomes 0
                // rather than null.
                Long date = notificationData.getLong("date");
                String author = notificationData.getString("author");
                String text = notificationData.getString("text");
                String icon = notificationData.getString("icon");

                //Gestione dei messaggi di gruppo notifica -> author: @conversazione -> message = author: message
                String conversationId = author;
                boolean isGroup = false;
                String formattedText = text;
                // A group message has the title form "author @ conversation" and becomes author
                // "author", id "conversation" and text "author: message"; any other '@' is part of
                // a plain title.
                if (author.contains(" @ ")){

                    // Example: "Ann @ Team" has " @ " at 3, so index is 4, before is substring(0,
                    // 3) = "Ann" and after is substring(6) = "Team".
                    int index = author.indexOf(" @ ") + 1;
                    String before = author.substring(0, index-1);
                    String after = author.substring(index+2, author.length());

                    conversationId = after;
                    author = before;
                    isGroup = true;

                    formattedText = author + ": " + text ;
                }

                //creo la notifica
                Notification notifica = new Notification(date, author, formattedText, conversationId);

                //eseguo il task per la gestione della notifica su database ed eseguo lo stealth se necessario
                DatabaseTask task = new DatabaseTask(icon,isGroup);
                // Each task instance may run once, so a fresh one is created per notification.
                task.execute(notifica);

            }

            // Logged for every action, including the two handled below.
            Log.d(TAG,"Intent Ricevuto : "+intent.getAction());

            // Handles the case of stealth notifications already exposed and of the application opened
            if (intent.getAction().equals("com.angtrim.evento-main-activity-aperta")){
                // Opening the main activity clears every notification this app has posted, not
                // only the stealth ones for one conversation.
                dismissStealthAppNotifications();
            }

            //Handles the case of preview of a custom notification
            if (intent.getAction().equals("com.angrim.evento-preview-notification") ) {
                Log.d(TAG, "Preview request received");

                // Both values come from the same extra, so the custom settings looked up are those
                // stored under this conversation ID.
                String convId = intent.getStringExtra("conversation_id1");
                String selectedSettings = intent.getStringExtra("conversation_id1");

                boolean isCustomChecked = sharedPref.getBoolean("checkbox_custom_mode_11" + selectedSettings, false);
                if (!isCustomChecked) {
                    // The four-argument overload puts "PREVIEW" in the conversation slot, so the
                    // preview is tracked under that key and title "Author", text "Message" are
                    // shown.
                    showNotification("PREVIEW", "Author", "Message", R.drawable.ic_stat_smal_notification_icon);

                } else if (isCustomChecked) {
                    showCustomNotification(convId, selectedSettings);
                }
            }

        }
    }

    /*
     * Gestione della notifica e del database
     */

    private class DatabaseTask extends AsyncTask<Notification, Void, Void> {

        /**
         * Set in doInBackground and read in onPostExecute; the two fields carry the result from
         * the background thread to the main thread.
         */
        private Notification notification;
        private boolean newNotification = false;
        private final String icon;
        private boolean isGroup = false;


        public DatabaseTask(String icon, boolean isGroup){
            this.icon = icon;
            this.isGroup = isGroup;
        }

        @Override
        protected Void doInBackground(Notification... params) {
            notification = params[0];

            // Only a notification not yet stored goes on; a duplicate leaves newNotification
            // false, so nothing is broadcast or shown for it.
            if (!dbHandler.isDuplicate(notification)){
                newNotification = true;

                String conversationId = notification.getConversationId();
                // The conversation row is created before its first message is added, with the
                // group flag taken from the parsed title.
                if(!dbHandler.isDuplicate(conversationId)){

                    Conversation newConversation = new Conversation(conversationId);
                    dbHandler.createConversation(newConversation, isGroup);
                }

                dbHandler.addNotification(notification, icon);

                Log.d(TAG, "Notification stored");

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void db_return){

            if (newNotification){

                // Se la notifica è nuova informo chi di dovere
                Intent i = new Intent("com.angtrim.evento-nuova-notifica");
                // The model is passed whole as an extra, so it has to be a type an Intent can
                // carry.
                i.putExtra("notification", notification);
                LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(i);

                // Poi se necessario creo la notifica stealth
                handleStealth(notification.getConversationId(), notification.getAuthor(), notification.getMessage(), ImageUtils.stringToBitMap(icon));
            }


        }

    }

    /**
     * Decides whether a stored notification gets a disguised replacement and which kind.
     */
    private void handleStealth(String convId, String author, String text, Bitmap icon){
        String selectedSettings = "";

        // If this conversation has its own settings, every later key gets its ID as suffix;
        // otherwise the keys are read without a suffix, which gives the shared settings.
        boolean hasCustomSettings = sharedPref.getBoolean("hasCustomSetting1"+convId, false);
        if (hasCustomSettings){
            selectedSettings = convId;
        }
        boolean isStealthChecked = sharedPref.getBoolean("checkbox_stealth1"+selectedSettings, false);

        if (isStealthChecked) {

            // The older disguised notification for this conversation is cancelled first, so at
            // most one tracked entry per conversation stays visible.
            dismissStealthAppNotifications(convId);
            boolean isCustomChecked = sharedPref.getBoolean("checkbox_custom_mode_11"+selectedSettings, false);

            if (!isCustomChecked) {
                showNotification(convId, author, text, R.drawable.ic_stat_smal_notification_icon, icon);

            } else if (isCustomChecked) {
                showCustomNotification(convId, selectedSettings);
            }
        }

    }

    /*
     * Creazione delle notifiche
     */

    private void showNotification(String convId,String title, String text, int smallIcon, Bitmap bigIcon) {
        //define the needed intents for pending intent
        Intent resultIntent = new Intent(this, MainActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
        // that opens MainActivity, updated in place rather than duplicated.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT  );

        //define sound for notification
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setSound(alarmSound)
                .setContentIntent(resultPendingIntent);


        // A null bitmap leaves the builder's default large icon.
        if (bigIcon != null){
            mBuilder.setLargeIcon(bigIcon);
        }
        //build the notification and send it
        notificationManager.notify(notificationIdCounter, mBuilder.build());
        // The ID is recorded under the conversation before the counter moves on, so
        // dismissStealthAppNotifications(convId) can cancel exactly this notification.
        activeNotificationsId.put(convId, notificationIdCounter);
        notificationIdCounter++;

    }

    private void showNotification(String convId,String title, String text, int smallIcon) {
        showNotification(convId,title, text,smallIcon,null);
    }

    /**
     * Counts conversations whose read flag is false, using its own helper and handler instead of
     * the service's fields.
     */
    private int getUnreadConversations(){

        //query the db and get unread conversations
        int unread_conversation = 0;
        DbHelper dbHelper = new DbHelper(this);
        DbHandler dbHandler = new DbHandler(dbHelper.getReadableDatabase(),dbHelper.getWritableDatabase());

        List<Conversation> conversazioni = dbHandler.getConversations();

        for(Conversation conv : conversazioni){

            if (!conv.isRead()) {
                unread_conversation = unread_conversation + 1;
            }

        }

        return unread_conversation;
    }


    /*
     * Rimozione delle notifiche
     */

    //Removes the stealth notification previously shown for the given conversation
    private void dismissStealthAppNotifications(String convId) {

        Log.i("Notification Service", "cancello altre notifiche");
        // A conversation with no recorded ID has nothing to cancel; a cancelled ID stays in the
        // map, and cancelling it again does nothing.
        if (activeNotificationsId.containsKey(convId)) {

            int id = activeNotificationsId.get(convId);
            notificationManager.cancel(id);
        }

    }

    //Removes all stealth app generated notifications
    private void dismissStealthAppNotifications() {
        notificationManager.cancelAll();
    }


    /*
     * Creazione delle custom notifiche
     */

    private void showCustomNotification(String convId, String selectedSettings) {
        // Each value falls back to a fixed text or the default icon when the key is absent.
        String title = sharedPref.getString("notification_title1"+selectedSettings, "Title Not Defined");
        String desc = sharedPref.getString("notification_desc1"+selectedSettings, "Description Not Defined");
        int smallIconId = sharedPref.getInt("notification_small_icon1"+selectedSettings, R.drawable.ic_stat_smal_notification_icon);
        int bigIconId = sharedPref.getInt("notification_big_icon1"+selectedSettings, R.drawable.ic_stat_smal_notification_icon);

        // If the resource cannot be decoded as a bitmap the result is null and showNotification
        // simply skips the large icon.
        Bitmap bm = BitmapFactory.decodeResource(getResources(), bigIconId);

        showNotification(convId,title, desc, smallIconId, bm);

    }
}
