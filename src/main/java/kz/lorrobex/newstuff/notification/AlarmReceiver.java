/*
 * Turns an alarm broadcast into a reminder notification, using the message, time, period, picture
 * name and request code read from the intent extras. It first checks whether the current day fits
 * the period. For monthly reminders it also schedules the next one-shot alarm itself. If the day
 * fits, it compares the last launch time stored in DBAdapter with the current time and requires a
 * stored reminder count above zero. When that passes, it records the new launch, appends the
 * message to the notification archive, and posts one inbox-style notification built from the
 * archive. A "counter" preference numbers the archive entries, and the archive is wiped whenever
 * that counter reads 0.
 */
package kz.lorrobex.newstuff.notification;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.app.Notification;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

import kz.lorrobex.newstuff.notification.model.NotificationArchiveModel;
import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.R;
import kz.lorrobex.nine.ReminderActivity;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The same preferences file holds the archive counter, which is read and committed further
        // down.
        SharedPreferences prefs = context.getSharedPreferences("SharedPreferences", 0);
        SharedPreferences.Editor editor = prefs.edit();

        String message = intent.getStringExtra("message");
        final int requestCode = intent.getIntExtra("requestCode", 0);
        int hour = intent.getIntExtra("hour", 0);
        int minute = intent.getIntExtra("minute", 0);
        int period = intent.getIntExtra("period", 0);
        // Missing extras read as 0, so a broadcast without a period or request code ends here with
        // no notification and no re-arming.
        if (period == 0 || requestCode == 0) {
            return;
        }
        String pictureName = intent.getStringExtra("pictureName");
        boolean flag_notification = false;
        Calendar calendar = Calendar.getInstance();
        // This switch only decides whether the day fits the period; the database checks below can
        // still clear the flag.
        switch (period) {//1(once a day) 2(workdays) 3(weekends) 4(once a week) 5(once a month)
            case 1:
                flag_notification = true;
                break;
            // Workday reminders repeat daily, so a Saturday or Sunday broadcast leaves the flag
            // false.
            case 2:
                if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY
                        || calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                } else {
                    flag_notification = true;
                }
                break;
            // This is the inverse of case 2: Monday to Friday break out, and only Saturday and
            // Sunday reach default.
            case 3:
                switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.MONDAY:
                    case Calendar.TUESDAY:
                    case Calendar.WEDNESDAY:
                    case Calendar.THURSDAY:
                    case Calendar.FRIDAY:
                        break;
                    default:
                        flag_notification = true;
                        break;
                }
                break;
            case 4:
                flag_notification = true;
                break;
            // Monthly alarms are set with a single set() call rather than a repeat, so each firing
            // books the next one under the same request code with the same extras.
            // FLAG_CANCEL_CURRENT replaces the PendingIntent for that code.
            case 5:
                flag_notification = true;
                int dayOfMonth = intent.getIntExtra("dayOfMonth", 0);
                long scheduledTime = BroadcastReceiverNotification.getTimeInMillisForMonth(hour, minute, dayOfMonth);
                Intent intent_month = new Intent(context, AlarmReceiver.class);
                intent_month.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent_month.putExtra("message", message);
                intent_month.putExtra("period", period);
                intent_month.putExtra("requestCode", requestCode);
                intent_month.putExtra("hour", hour);
                intent_month.putExtra("minute", minute);
                intent_month.putExtra("dayOfMonth", dayOfMonth);
                intent_month.putExtra("pictureName", pictureName);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent_month, PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                alarmManager.set(AlarmManager.RTC_WAKEUP, scheduledTime, pendingIntent);
                break;
        }
        if (flag_notification) {
            // The database stays open for the gating query and any archive writes, and is closed
            // at the end of this block on both outcomes.
            DBAdapter db = new DBAdapter(context);
            db.open();

            // The start_* fields describe the last recorded launch for this request code.
            Calendar cl = Calendar.getInstance();
            cl.setTimeInMillis(DBAdapter.getLastLaunchOfNotification(requestCode));
            int start_day = cl.get(Calendar.DATE);
            int start_month = cl.get(Calendar.MONTH);
            int start_year = cl.get(Calendar.YEAR);
            int start_hour = cl.get(Calendar.HOUR_OF_DAY);
            int start_minute = cl.get(Calendar.MINUTE);
            // The finish_* fields are read from cl2, which holds the current time from
            // getInstance().
            Calendar cl2 = Calendar.getInstance();
            cl.setTimeInMillis(System.currentTimeMillis());
            int finish_day = cl2.get(Calendar.DATE);
            int finish_month = cl2.get(Calendar.MONTH);
            int finish_year = cl2.get(Calendar.YEAR);
            int finish_hour = cl2.get(Calendar.HOUR_OF_DAY);
            int finish_minute = cl2.get(Calendar.MINUTE);

            // A count of 0 fails both branches below, so a reminder with no stored rows never
            // notifies.
            int counter_reminders = db.reminderWithSpecificId(requestCode);

            // Packs the date into one int for ordering, with Calendar's 0-based month. For
            // example, month index 2 and day 15 give year*10000 + 215. Month and day each fit in
            // two digits, so comparing the ints gives the correct order.
            int start_date = start_year * 10000 + start_month * 100 + start_day;
            int finish_date = finish_year * 10000 + finish_month * 100 + finish_day;
            // Example: the reminder is set for 9:30, the last launch was the previous day, and it
            // is now 9:45. Then finish_date > start_date, 9 >= 9 and 45 >= 30, so the first branch
            // passes.
            if (finish_date > start_date
                    && finish_hour >= hour && finish_minute >= minute && counter_reminders > 0) {
                flag_notification = true;
            } else if (finish_date >= start_date
                    && hour >= start_hour && minute > start_minute && finish_hour >= hour && finish_minute >= minute
                    && counter_reminders > 0) {
                flag_notification = true;
            } else {
                flag_notification = false;
            }

            if (flag_notification) {
                // Storing the launch time first means a later broadcast on the same day is
                // compared against this launch.
                DBAdapter.updateLastLaunchOfNotification(requestCode, System.currentTimeMillis());
                int counter = prefs.getInt("counter", 0);
                // 0 is the default when the key is absent; in that case the old archive is emptied
                // before the first entry is added.
                if (counter == 0) {
                    db.deleteNotificationArchive();
                }
                // commit() writes synchronously, and the value is read back so the archive id and
                // setNumber both use the incremented count (for example, 4 becomes 5).
                editor.putInt("counter", ++counter).commit();
                counter = prefs.getInt("counter", 0);
                db.insertNotificationArchive(counter, MainApplication.getInstance().getTitle(23), message, System.currentTimeMillis());
                // The list includes the entry just inserted; its order decides which six entries
                // become lines.
                ArrayList<NotificationArchiveModel> notificationArray = db.getAllNotificationsArchive();

                Intent notificationIntent = new Intent(context, ReminderActivity.class);
                notificationIntent.putExtra("notificationIntent", "notificationIntent");
                // The fixed request code 0 with FLAG_CANCEL_CURRENT means each notification
                // replaces the previous tap intent for ReminderActivity.
                PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                Resources res = context.getResources();
                float coef_dp = MainApplication.getInstance().getContext().getResources().getDisplayMetrics().density;
                Bitmap bm = getBitmap(pictureName);
                if (bm != null) {
                    // Scales by twice the inverse of screen density. For example, a bitmap density
                    // of 160 stays 160 at factor 2.0 and becomes 106 at factor 3.0.
                    bm.setDensity((int) (bm.getDensity() / coef_dp * 2));
                }

                Notification.InboxStyle inboxStyle = new Notification.InboxStyle();

                String[] events;
                // Lines are capped at six. With 9 entries the summary is "+3" followed by the
                // getTitle(228) text, and entries 0 to 5 become lines.
                if (notificationArray.size() > 6) {
                    events = new String[6];
                    inboxStyle.setSummaryText("+" + (notificationArray.size() - 6) + MainApplication.getInstance().getTitle(228));
                } else {
                    events = new String[notificationArray.size()];
                    inboxStyle.setSummaryText("");
                }
                if (notificationArray.size() > 1) {
                    inboxStyle.setBigContentTitle(notificationArray.size() + MainApplication.getInstance().getTitle(228));
                }
                // The i < 6 check always holds, since events has at most six slots.
                for (int i = 0; i < events.length; i++) {
                    if (i < 6) {
                        String title = notificationArray.get(i).getTitle();
                        String msg = notificationArray.get(i).getMessage();
                        events[i] = title + " : " + msg;
                        inboxStyle.addLine(events[i]);
                    }
                }

                Notification.Builder builder = new Notification.Builder(context);
                // setNumber shows the running archive counter, not the number of visible lines;
                // auto-cancel removes the notification when it is tapped.
                builder.setSmallIcon(R.drawable.notification_launcher)
                        .setTicker("Grimble").setWhen(System.currentTimeMillis())
                        .setNumber(counter)
                        .setAutoCancel(true).setContentTitle(MainApplication.getInstance().getTitle(23))
                        .setContentText(message).setStyle(inboxStyle)
                        .setContentIntent(contentIntent);
                // The large icon is the app drawable when several entries are shown, and the
                // reminder's picture, which may be null, when there is only one.
                if (notificationArray.size() > 1) {
                    builder.setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.icon_new_2));
                } else {
                    builder.setLargeIcon(bm);
                }
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Because the notification id is fixed at 0, each post replaces the previous
                // notification.
                nm.notify(0, builder.build());
            }

            db.close();
        }
    }

    /**
     * Opens the named file from the app's private storage through the application context. It
     * returns null if the file is missing, in which case the stack trace is printed, and also if
     * BitmapFactory cannot decode the file.
     */
    private static Bitmap getBitmap(String picturePath) {

        ContextWrapper cw = new ContextWrapper(MainApplication.getInstance().getContext());
        Bitmap bitmap = null;
        try {
            InputStream istrw = cw.openFileInput(picturePath);
            bitmap = BitmapFactory.decodeStream(istrw);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        bitmap = (bitmap == null) ? null : bitmap;

        return bitmap;
    }
}
