/*
 * Orders CalendarTransactions by plain string comparison of their dates.
 */
package kz.lorrobex.newstuff.calendar.model;

import java.util.Comparator;

public class CalendarTransactionsComparator implements Comparator<CalendarTransactions>
{



	/**
	 * String order matches date order only for fixed-width forms such as yyyy-MM-dd; a null date
	 * throws.
	 */
	@Override
	public int compare(CalendarTransactions c1, CalendarTransactions c2) {
		return c1.getRealDate().compareTo(c2.getRealDate());
	}

}
