/*
 * Pairs a table id with a date string; CalendarTransactionsComparator orders instances by that
 * string.
 */
package kz.lorrobex.newstuff.calendar.model;

public class CalendarTransactions
{
	private int tableId;
	private String realDate;


	public CalendarTransactions(int tableId, String realDate)
	{
		super();
		this.tableId = tableId;
		this.realDate = realDate;
	}
	public int getTableId() {
		return tableId;
	}
	public void setTableId(int tableId) {
		this.tableId = tableId;
	}
	public String getRealDate() {
		return realDate;
	}
	public void setRealDate(String realDate) {
		this.realDate = realDate;
	}


}
