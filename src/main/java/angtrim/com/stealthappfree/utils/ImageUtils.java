package angtrim.com.stealthappfree.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class ImageUtils {

    /**
     * Turns the Base64 PNG made by NotificationService.bitMapToString back into a Bitmap; "" (no
     * icon) gives null.
     */
    public static Bitmap stringToBitMap(String encodedString) {
        if (encodedString.equals("")) {
            return null;
        }
        byte[] bytes = Base64.decode(encodedString, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
