/*
 * Reschedules saved notifications when a broadcast arrives: it reads every stored notification
 * from the database, then passes each one's time, message, id, period, time-of-day, day, picture
 * and real-time fields to BroadcastReceiverNotification.setAlarm.
 */
package kz.lorrobex.newstuff.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import kz.lorrobex.newstuff.notification.model.NotificationModel;
import kz.lorrobex.nine.DBAdapter;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DBAdapter db = new DBAdapter(context);
        db.open();
        ArrayList<NotificationModel> notificationArray = db.getAllNotifications();
        // The database is closed right after the single read, before any alarms are scheduled.
        db.close();

        // A null list schedules nothing, and an empty list loops zero times.
        if (notificationArray != null) {
            for (int i = 0; i < notificationArray.size(); i++) {
                BroadcastReceiverNotification.setAlarm(context, notificationArray.get(i).getTimeInMillis(), notificationArray.get(i).getMessage()
                        , notificationArray.get(i).getUniqueId(), notificationArray.get(i).getPeriod(), notificationArray.get(i).getHour(), notificationArray.get(i).getMinute()
                        , notificationArray.get(i).getDayOfMonth(), notificationArray.get(i).getPictureName(), notificationArray.get(i).getRealTime());
            }
        }


    }
}
