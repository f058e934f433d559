/*
 * Treats calendars as equal when they fall on the same year, month and day, ignoring time of day,
 * and hashes on those same fields so that equal objects share a hash.
 */
package kz.lorrobex.utilities;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class MyGregorianCalendar extends GregorianCalendar {
	@Override public boolean equals(Object obj) {
		boolean flag = true;
		if (!Calendar.class.isInstance(obj)) {
			flag = super.equals(obj);
		} else {
			Calendar c = (Calendar) obj;
			if (this.get(Calendar.YEAR)!=c.get(Calendar.YEAR)
					||this.get(Calendar.MONTH)!=c.get(Calendar.MONTH)
					||this.get(Calendar.DATE)!=c.get(Calendar.DATE))
				flag=false;
		}
		return flag;
	}

	@Override public int hashCode() {
		// Combines year, month and day with the 31 multiplier, using exactly the fields equals
		// compares.
		int result = get(Calendar.YEAR);
		result = 31 * result + get(Calendar.MONTH);
		result = 31 * result + get(Calendar.DATE);
		return result;
	}
}
