/*
 * Schedules reminder alarms that broadcast to AlarmReceiver and computes the next wall-clock
 * trigger time for daily, weekly and monthly reminders. setAlarm turns the period code into a
 * repeat interval. Periods 1 to 3 repeat daily and period 4 repeats every seven days. Period 5
 * gets a single alarm that AlarmReceiver re-arms each month. Each PendingIntent is keyed by the
 * reminder's unique_id, so a new schedule replaces the old one and cancelAlarm can find it. The
 * time helpers start from the current moment and push the target forward when it has already
 * passed in the current day, week or month.
 */
package kz.lorrobex.newstuff.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class BroadcastReceiverNotification {

    /**
     * time is the first trigger in epoch millis, and RTC_WAKEUP wakes the device for it. hour,
     * minute and dayOfMonth are only forwarded as extras for AlarmReceiver's checks.
     */
    public static void setAlarm(Context context, long time, String message,
                                int unique_id, int period, int hour, int minute, int dayOfMonth, String pictureName, long real_time) {
        // repeat stays -1 for period 5 and for any unknown period, so no repeating alarm is set
        // for them.
        long repeat = -1;
        switch (period) {//1(once a day) 2(workdays) 3(weekends) 4(once a week) 5(once a month)
            case 1:
                // 86400000 ms = 24 * 60 * 60 * 1000, one day. Periods 2 and 3 also fire daily, and
                // AlarmReceiver drops the days outside workdays or weekends.
                repeat = 86400000;
                break;
            case 2:
                repeat = 86400000;
                break;
            case 3:
                repeat = 86400000;
                break;
            case 4:
                // 86400000 * 7 = 604800000 still fits in an int, so the product does not overflow
                // before it is widened to long.
                repeat = 86400000 * 7;
                break;
            case 5:
                // This one-shot alarm carries dayOfMonth, so AlarmReceiver can compute and book
                // the following month.
                repeat = -1;
                Intent intent = new Intent(context, AlarmReceiver.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("message", message);
                intent.putExtra("period", period);
                intent.putExtra("requestCode", unique_id);
                intent.putExtra("hour", hour);
                intent.putExtra("minute", minute);
                intent.putExtra("dayOfMonth", dayOfMonth);
                intent.putExtra("pictureName", pictureName);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, unique_id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
                break;
        }
        // The repeating intent has no dayOfMonth extra; only period 5 reads it.
        if (repeat != -1) {
            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("message", message);
            intent.putExtra("period", period);
            intent.putExtra("requestCode", unique_id);
            intent.putExtra("pictureName", pictureName);
            intent.putExtra("hour", hour);
            intent.putExtra("minute", minute);
            // PendingIntent matching ignores extras, so the same unique_id always refers to one
            // alarm slot. FLAG_CANCEL_CURRENT drops the old PendingIntent so the new extras take
            // effect.
            PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, unique_id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time, repeat, pendingIntent2);
        }
    }

    /**
     * The intent has no extras, but it still matches the scheduled PendingIntent because matching
     * compares the component and request code, not extras. FLAG_CANCEL_CURRENT also cancels that
     * PendingIntent.
     */
    public static void cancelAlarm(Context context, int unique_id) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, unique_id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent);
    }

    /**
     * Returns today at hour:minute:00 unless that time has already passed, in which case it
     * returns tomorrow. For example, at 14:20 a target of 9:00 gives tomorrow 9:00, while a target
     * of 14:20 gives today 14:20.
     */
    public static long getTimeInMillis(int hour, int minute) {
        long time_in_millis = 0;

        Calendar currentDate = Calendar.getInstance();

        if (currentDate.get(Calendar.HOUR_OF_DAY) > hour) {
            // Calendar is lenient by default, so day 31 + 1 rolls into the next month.
            currentDate.set(currentDate.DAY_OF_MONTH, currentDate.get(currentDate.DAY_OF_MONTH) + 1);
            currentDate.set(currentDate.HOUR_OF_DAY, hour);
            currentDate.set(currentDate.MINUTE, minute);
            currentDate.set(currentDate.SECOND, 0);
        } else if (currentDate.get(Calendar.HOUR_OF_DAY) == hour && currentDate.get(Calendar.MINUTE) > minute) {
            currentDate.set(currentDate.DAY_OF_MONTH, currentDate.get(currentDate.DAY_OF_MONTH) + 1);
            currentDate.set(currentDate.HOUR_OF_DAY, hour);
            currentDate.set(currentDate.MINUTE, minute);
            currentDate.set(currentDate.SECOND, 0);
        } else {
            currentDate.set(currentDate.HOUR_OF_DAY, hour);
            currentDate.set(currentDate.MINUTE, minute);
            currentDate.set(currentDate.SECOND, 0);
        }
        time_in_millis = currentDate.getTimeInMillis();

        return time_in_millis;
    }

    /**
     * dayOfWeek counts from Monday as 0: 0 to 5 map to Calendar.MONDAY (2) through SATURDAY (7),
     * and 6 maps to SUNDAY (1).
     */
    public static long getTimeInMillis(int hour, int minute, int dayOfWeek) {
        long time_in_millis = 0;

        int weekDay;

        if (dayOfWeek == 6) {
            weekDay = 1;
        } else {
            weekDay = dayOfWeek + 2;
        }
        Calendar currentDate = Calendar.getInstance();

        if (currentDate.get(Calendar.DAY_OF_WEEK) > weekDay) {
            // Calendar numbers days from Sunday (1) to Saturday (7). For example, today Friday (6)
            // with a Monday (2) target adds 7 + 2 - 6 = 3 days.
            currentDate.add(Calendar.DAY_OF_MONTH, 7 + weekDay - currentDate.get(Calendar.DAY_OF_WEEK));
            currentDate.set(currentDate.HOUR_OF_DAY, hour);
            currentDate.set(currentDate.MINUTE, minute);
            currentDate.set(currentDate.SECOND, 0);
        } else if (currentDate.get(Calendar.DAY_OF_WEEK) == weekDay) {
            // On the target weekday with the time already passed, the result moves ahead one week.
            if (currentDate.get(Calendar.HOUR_OF_DAY) > hour) {
                currentDate.set(currentDate.DAY_OF_WEEK, weekDay);
                currentDate.add(Calendar.DAY_OF_MONTH, 7);
                currentDate.set(currentDate.HOUR_OF_DAY, hour);
                currentDate.set(currentDate.MINUTE, minute);
                currentDate.set(currentDate.SECOND, 0);
            } else if (currentDate.get(Calendar.HOUR_OF_DAY) == hour && currentDate.get(Calendar.MINUTE) > minute) {
                currentDate.set(currentDate.DAY_OF_WEEK, weekDay);
                currentDate.add(Calendar.DAY_OF_MONTH, 7);
                currentDate.set(currentDate.HOUR_OF_DAY, hour);
                currentDate.set(currentDate.MINUTE, minute);
                currentDate.set(currentDate.SECOND, 0);
            } else {
                currentDate.set(currentDate.DAY_OF_MONTH, currentDate.get(currentDate.DAY_OF_MONTH));
                currentDate.set(currentDate.DAY_OF_WEEK, weekDay);
                currentDate.set(currentDate.HOUR_OF_DAY, hour);
                currentDate.set(currentDate.MINUTE, minute);
                currentDate.set(currentDate.SECOND, 0);
            }
        } else {
            // Here weekDay is numbered after today in the Sunday-to-Saturday order, so the target
            // lies later in the same week.
            currentDate.set(currentDate.DAY_OF_MONTH, currentDate.get(currentDate.DAY_OF_MONTH));
            currentDate.set(currentDate.DAY_OF_WEEK, weekDay);
            currentDate.set(currentDate.HOUR_OF_DAY, hour);
            currentDate.set(currentDate.MINUTE, minute);
            currentDate.set(currentDate.SECOND, 0);
        }
        time_in_millis = currentDate.getTimeInMillis();

        return time_in_millis;
    }

    /**
     * Same pattern as the other helpers, by month. A day already passed, or today with the time
     * passed, moves to next month; for example, on the 20th a dayOfMonth of 5 gives the 5th of
     * next month. December plus one rolls into January through leniency.
     */
    public static long getTimeInMillisForMonth(int hour, int minute, int dayOfMonth) {
        long time_in_millis = 0;

        Calendar currentDate = Calendar.getInstance();

        if (currentDate.get(Calendar.DAY_OF_MONTH) > dayOfMonth) {
            currentDate.set(currentDate.MONTH, currentDate.get(currentDate.MONTH) + 1);
            currentDate.set(currentDate.DAY_OF_MONTH, dayOfMonth);
            currentDate.set(currentDate.HOUR_OF_DAY, hour);
            currentDate.set(currentDate.MINUTE, minute);
            currentDate.set(currentDate.SECOND, 0);
        } else if (currentDate.get(Calendar.DAY_OF_MONTH) == dayOfMonth) {
            if (currentDate.get(Calendar.HOUR_OF_DAY) > hour) {
                currentDate.set(currentDate.MONTH, currentDate.get(currentDate.MONTH) + 1);
                currentDate.set(currentDate.DAY_OF_MONTH, dayOfMonth);
                currentDate.set(currentDate.HOUR_OF_DAY, hour);
                currentDate.set(currentDate.MINUTE, minute);
                currentDate.set(currentDate.SECOND, 0);
            } else if (currentDate.get(Calendar.HOUR_OF_DAY) == hour && currentDate.get(Calendar.MINUTE) > minute) {
                currentDate.set(currentDate.MONTH, currentDate.get(currentDate.MONTH) + 1);
                currentDate.set(currentDate.DAY_OF_MONTH, dayOfMonth);
                currentDate.set(currentDate.HOUR_OF_DAY, hour);
                currentDate.set(currentDate.MINUTE, minute);
                currentDate.set(currentDate.SECOND, 0);
            } else {
                currentDate.set(currentDate.MONTH, currentDate.get(currentDate.MONTH));
                currentDate.set(currentDate.DAY_OF_MONTH, dayOfMonth);
                currentDate.set(currentDate.HOUR_OF_DAY, hour);
                currentDate.set(currentDate.MINUTE, minute);
                currentDate.set(currentDate.SECOND, 0);
            }
        } else {
            // The target day is still ahead in this month, so only the day and time are set.
            currentDate.set(currentDate.MONTH, currentDate.get(currentDate.MONTH));
            currentDate.set(currentDate.DAY_OF_MONTH, dayOfMonth);
            currentDate.set(currentDate.HOUR_OF_DAY, hour);
            currentDate.set(currentDate.MINUTE, minute);
            currentDate.set(currentDate.SECOND, 0);
        }
        time_in_millis = currentDate.getTimeInMillis();

        return time_in_millis;
    }
}
