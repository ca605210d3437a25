/*
 * Callback contract for code that wants to be told about a newly arrived notification.
 */
package angtrim.com.stealthappfree.services;

import angtrim.com.stealthappfree.models.Notification;

public interface INewNotificationListener {

    public void onNewNotification(Notification newNotification);

}
