/*
 * Declares counters for weeks, days, weekdays and weekends; the constructor only builds two
 * current-time calendars.
 */
package kz.lorrobex.utilities;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class TransactCounts {
	int weekCount[];
	int daysCount;
	int weekdaysCount;
	int weekendsCount;
	
	public TransactCounts(int buildIndex) {
		Calendar callerCal = new GregorianCalendar();
		Calendar nowCal = new GregorianCalendar();
	}
}
