/*
 * Listens to posted status bar notifications and handles only those from the WhatsApp package. A
 * single new message has its time, title, text and large icon packed into a bundle and sent as a
 * local broadcast for NewNotificationService to store. Summary notifications that carry text lines
 * are not forwarded. Either WhatsApp kind is then passed to handleHideWhatsapp, which removes it
 * from the status bar if the matching preference is set. A static flag tracks whether the system
 * is bound to the listener.
 */
package angtrim.com.stealthappfree.services;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public class NotificationService extends NotificationListenerService {

    /**
     * Static so other code can ask whether the listener is bound; it turns true on bind and false
     * on unbind.
     */
    public static boolean isServiceEnabled = false;
    private SharedPreferences sharedPref;
    private String TAG = "NotificationService";

    @Override
    public IBinder onBind(Intent intent) {
        IBinder iBinder = super.onBind(intent);

        isServiceEnabled = true;
        return iBinder;

    }

    @Override
    public boolean onUnbind(Intent intent) {
        boolean onUnbind = super.onUnbind(intent);

        isServiceEnabled = false;
        return onUnbind;

    }

    @Override
    public void onCreate() {
        super.onCreate();

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        Log.d(TAG, "Service created");
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

        //Questo if estrae le informazioni dalla notifica
        //è usato e deve essere preso come esempio di lettura per la ricerca dell'autore

        if ( sbn.getNotification().extras.get("android.textLines") == null && sbn.getPackageName().equals("com.whatsapp") ){

            Log.w(TAG+" Accettata SBN ", sbn.getPackageName() + " id=" + sbn.getId());

            long time = sbn.getNotification().when;
            // The title is used as the author; handleHideWhatsapp reads the conversation key from it.
            String author = sbn.getNotification().extras.getString("android.title");
            String text = sbn.getNotification().extras.getString("android.text");
            Bitmap icon = sbn.getNotification().extras.getParcelable("android.largeIcon");

            //mando la notifica
            Bundle notificationData = new Bundle();
            notificationData.putLong("date", time);
            notificationData.putString("author", author);
            notificationData.putString("text", text);
            // A null icon is sent as an empty string, see bitMapToString.
            notificationData.putString("icon", bitMapToString(icon));

            Intent i = new Intent("com.angtrim.evento-notifica-arrivata");
            i.putExtras(notificationData);
            LocalBroadcastManager.getInstance(this).sendBroadcast(i);

            // Hiding runs after the broadcast, so the message is forwarded before WhatsApp's own
            // notification is removed.
            handleHideWhatsapp(sbn, author);

        }


        else if (sbn.getPackageName().equals("com.whatsapp")) {

            //notifica da whatsapp che non è una notifica nuova

            Log.w(TAG + " Non Parsata SBN ", sbn.getPackageName() + " id=" + sbn.getId());

            // This branch is reached only when text lines exist, so the array is not null here;
            // only its size is logged.
            CharSequence[] stringhe = (CharSequence[]) sbn.getNotification().extras.get("android.textLines");
            Log.w(TAG + " Non Parsata LN ", String.valueOf(stringhe.length));
            String author = sbn.getNotification().extras.getString("android.title");

            handleHideWhatsapp(sbn, author);
        }

        else {
            Log.w(TAG + " Non Accettata SBN ", sbn.getPackageName() + " id=" + sbn.getId());
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
    }

    private void handleHideWhatsapp(StatusBarNotification sbn, String conversationId){

        // A group title "author @ conversation" keeps its settings under the conversation, as
        // NewNotificationService stores it.
        if (conversationId != null && conversationId.contains(" @ ")){
            // Example: "Ann @ Team" has " @ " at 3, so the substring from 6 gives "Team".
            conversationId = conversationId.substring(conversationId.indexOf(" @ ")+3);
        }

        String selectedSettings = "";

        boolean hasCustomSettings = sharedPref.getBoolean("hasCustomSetting1"+conversationId, false);
        if (hasCustomSettings){
            selectedSettings = conversationId;
        }

        // The key uses the same suffix rule as NewNotificationService: the conversation ID when it
        // has its own settings, otherwise none.
        boolean hideWhatsapp = sharedPref.getBoolean("checkbox_hide_whatsapp_11"+selectedSettings, false);
        Log.d(TAG, "Handling whatsapp for contact"+hideWhatsapp);

        if (hideWhatsapp) {
            // The key identifies the posted notification, so only this one is removed from the
            // status bar; Lollipop and later ignore the package, tag and ID form from this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cancelNotification(sbn.getKey());
            } else {
                cancelNotification(sbn.getPackageName(), sbn.getTag(), sbn.getId());
            }
        }

    }

    /**
     * Turns a bitmap into Base64 text of its PNG bytes so it fits a string extra; null gives an
     * empty string.
     */
    public String bitMapToString(Bitmap bitmap){

        String s;

        if (bitmap==null){
            s = "";
        }

        else {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] b = baos.toByteArray();
            s = Base64.encodeToString(b, Base64.DEFAULT);
        }

        return s;
    }
}
