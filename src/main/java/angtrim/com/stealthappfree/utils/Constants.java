/*
 * Collects the string keys and names shared across the app. Every key built with
 * SHARED_PREF_VERSION gets the same suffix, so a single edit to that value moves all of them to
 * fresh names at once.
 */
package angtrim.com.stealthappfree.utils;

public class Constants {

    /**
     * Appended to the keys below. With "1", FIRST_TIME becomes "first_time1" and
     * CHECKBOX_CUSTOM_MODE becomes "checkbox_custom_mode_11". Changing it leaves values saved
     * under the old names out of reach of these keys.
     */
    public static final String SHARED_PREF_VERSION = "1";

    /**
     * Each concatenation of constants is itself a compile-time constant, so code using these keys
     * gets the combined text built in.
     */
    public static final String CONV_ID = "conversation_id"
            + SHARED_PREF_VERSION;
    public static final String NOTIFICATION_TITLE = "notification_title"
            + SHARED_PREF_VERSION;
    public static final String NOTIFICATION_DESC = "notification_desc"
            + SHARED_PREF_VERSION;
    public static final String NOTIFICATION_BIG_ICON = "notification_big_icon"
            + SHARED_PREF_VERSION;
    public static final String NOTIFICATION_SMALL_ICON = "notification_small_icon"
            + SHARED_PREF_VERSION;

    public static final String CHECKBOX_STEALTH = "checkbox_stealth"
            + SHARED_PREF_VERSION;
    public static final String CHECKBOX_CUSTOM_MODE = "checkbox_custom_mode_1"
            + SHARED_PREF_VERSION;
    public static final String CHECKBOX_HIDE_WHATSAPP = "checkbox_hide_whatsapp_1"
            + SHARED_PREF_VERSION;
    public static final String FIRST_TIME = "first_time" + SHARED_PREF_VERSION;
    public static final String HAS_CUSTOM_SETTINGS = "hasCustomSetting"
            + SHARED_PREF_VERSION;

    public static final String NOTIFICATION_ARRIVED_EVENT = "com.exampledev.evento-notifica-arrivata";

    public static final String MAIN_ACTIVITY_OPENED_EVENT = "com.exampledev.evento-main-activity-aperta";

    public static final String NEW_NOTIFICATION_EVENT = "com.exampledev.evento-nuova-notifica";

    /**
     * These two keys take no version suffix, so they keep their names when SHARED_PREF_VERSION
     * changes.
     */
    public static final String TIMES_AFTER_CANCELED = "times_after_canceled";
    public static final String USER_CANCELED = "user_canceled";

    /**
     * A package name used as written, with no version suffix.
     */
    public static final String WHATSAPP_PACKAGE = "com.whatsapp";
    public static final String PRO_VERSION_PURCHASED = "com.exampledev.stealthapp.propurchased";
    public static final String PREVIEW_NOTIFICATION = "com.exampledev.evento-preview-notification";
    public static final String SCREEN_ALWAYS_ACTIVE = "com.exampledev.screen.always.active";

}
