/*
 * Static helpers that build dates from the device's current Calendar and format them as yyyy-MM-dd
 * strings through one shared SimpleDateFormat. They give the first or last day of a month, the
 * date of a millisecond timestamp, today shifted back by whole months, and the day before the
 * stored report date. Every result is a formatted string. Every result uses the default time zone,
 * and the time of day never shows in the output.
 */
package kz.lorrobex.newstuff.graph;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;

@SuppressLint("SimpleDateFormat")
public class DateHelper {

	/**
	 * Shared by every method here; the pattern gives a four-digit year, then a two-digit month and
	 * day.
	 */
	private static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

	public static String getFirstDayOfMonth(int startDayOfWeek, int month, int year) {

		// month is a zero-based Calendar month; setting the day to 1 before formatting means the
		// current day number never carries into the result.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.DATE, 1);

		return formatter.format(calendar.getTime());
		
	}

	public static String getLastDayOfMonth(int startDayOfWeek, int month, int year) {

		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.DATE, 1);

		// getActualMaximum is computed after the day is set to 1, so it returns the real length of
		// the chosen month, for example 29 for a leap-year February.
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));

		return formatter.format(calendar.getTime());
		
	}

	/**
	 * Formats a millisecond timestamp in the default time zone; the range dialog uses it to turn
	 * picked dates into strings.
	 */
	public static String getDate(long timestampMills) {

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timestampMills);

		return formatter.format(calendar.getTime());
		
	}
	
	public static String getDate(int minusMonths) {

		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
		// The lenient Calendar carries an out-of-range month into other years: with the current
		// month index 1 and minusMonths 3 the index becomes -2, which is November of the previous
		// year. A day missing from the target month carries forward, so from the 31st one month
		// back into a 30-day month gives the 1st of the current month.
		calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - minusMonths);
		calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));

		return formatter.format(calendar.getTime());
		
	}
	
	/**
	 * Последний день текущего отчётного периода: день перед следующей датой отчёта ("datedorp").
	 * История элемента показывает записи не позже этой даты; пока дата отчёта не задана - не позже сегодняшней.
	 */
	public static String getDateBeforeDorp() {
		long next = Prefs.getPrefsLong("datedorp", MainApplication.getInstance().getContext());
		Calendar calendar = Calendar.getInstance();
		// A positive value is taken as epoch milliseconds; stepping back one day by Calendar.DATE
		// keeps the time of day, and only the formatted day reaches the caller.
		if (next > 0) {
			calendar.setTimeInMillis(next);
			calendar.add(Calendar.DATE, -1);
		}
		return formatter.format(calendar.getTime());
	}

}
