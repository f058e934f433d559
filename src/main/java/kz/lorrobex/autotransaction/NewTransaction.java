package kz.lorrobex.autotransaction;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.dateOperation;

/**
 * Периодические записи (periodTab) превращаются в ожидающие подтверждения транзакции
 * (logedTab, pod=0) на каждый день по типу периода, от дня после последней созданной (dlt)
 * до следующей даты отчёта. Вся работа делается в конструкторе.
 */
public class NewTransaction {

	public NewTransaction() {
		Context ctx = MainApplication.getInstance().getContext();
		DBAdapter db = new DBAdapter(ctx);
		dateOperation od = new dateOperation();
		SimpleDateFormat human = new SimpleDateFormat("dd.MM.yyyy");
		SimpleDateFormat system = new SimpleDateFormat("yyyy-MM-dd");
		db.open();
		String[][] period = db.getAllEntry(5, 1);
		if (period != null) {
			GregorianCalendar next = new GregorianCalendar();
			// An unset report day reads as 0 and is stored as 10.
			if (MainApplication.getInstance().getPrefsInt("dorp") == 0) Prefs.setPrefsInt("dorp", 10, ctx);
			int today = next.get(Calendar.DAY_OF_MONTH);
			// The walk stops before the next report date. If today is the 12th and dorp is 10,
			// that date is the 10th of next month; if today is the 5th, it is the 10th of this
			// month.
			next.set(Calendar.DAY_OF_MONTH, MainApplication.getInstance().getPrefsInt("dorp"));
			if (today >= MainApplication.getInstance().getPrefsInt("dorp")) next.add(Calendar.MONTH, 1);
			for (String[] row : period) {
				int id1 = MainApplication.parseInt(row[1]);
				int ti1 = MainApplication.parseInt(row[2]);
				int type = MainApplication.parseInt(row[6]);
				int day = MainApplication.parseInt(row[10]);
				double sm = MainApplication.parseDouble(row[5]);
				// Only rows with ti1 == 3 carry the notification's real time; all other rows pass
				// 0.
				long realTime = ti1 == 3 ? db.getNotificationRealTime(id1) : 0;
				GregorianCalendar now = new GregorianCalendar();
				// Resumes on the day after dlt. Without a dlt, the walk starts today.
				if (row[8] != null && row[8].length() > 0) {
					now = od.getCalendar(row[8]);
					now.add(Calendar.DATE, 1);
				}
				String last = null;
				while (now.before(next)) {
					// Skips a day that already has a record for this element, so running again
					// adds no second copy.
					if (isDue(od, type, day, now) && !db.isOutcomesDataForSpecificDateExist(id1, ti1, system.format(now.getTime()))) {
						db.addLog(id1, ti1, 0, 0, 1, sm, human.format(now.getTime()), 0, realTime);
						// The new log row's did is set to that row's own id.
						DBAdapter.updateRec("logedTab", db.getLogLostId(), "did", String.valueOf(db.getLogLostId()));
					}
					last = human.format(now.getTime());
					now.add(Calendar.DATE, 1);
				}
				// dlt is written only when at least one day was walked, so a row whose dlt is
				// already past the stop date keeps it.
				if (last != null) {
					DBAdapter.updateRec("periodTab", MainApplication.parseInt(row[0]), "dlt", last);
				}
			}
			// одна ожидающая запись на элемент и день
			db.deleteAllLogNotAceptedDouble();
		}
		db.close();
	}

	/** Whether a period of type ppt (with its weekday or month day) falls on this date. */
	static boolean isDue(dateOperation od, int type, int day, Calendar date) {
		switch (type) {
		case 1:
			return true; // каждый день
		case 2:
			return od.isWeekdays(date.get(Calendar.DAY_OF_WEEK));
		case 3:
			return od.isWeekends(date.get(Calendar.DAY_OF_WEEK));
		case 4:
			return od.getWeekDay(day) == date.get(Calendar.DAY_OF_WEEK);
		case 5:
			// A monthly day of 31 never matches in a shorter month, so that month gets no record.
			return day == date.get(Calendar.DAY_OF_MONTH);
		default:
			return false;
		}
	}
}
