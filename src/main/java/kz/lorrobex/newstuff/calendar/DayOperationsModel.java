/*
 * Holds one operation row for the calendar list: ids, two comment texts, an amount, a date string,
 * a currency code and three UI flags. CaldroidCalendarSimpleAdapter reads the comment, sum,
 * currency, table id and date. The table id picks the sum colour and the date string drives the
 * grouping.
 */
package kz.lorrobex.newstuff.calendar;

public class DayOperationsModel {

	private int logId;
	private int tableId;
	private String userComment;
	private double sum;
	private String realDate;
	private String comment;
	private String currencyCode;

	private boolean checkBoxVisible;
	private boolean selected;
	private boolean editable;

	/**
	 * Fields are stored exactly as given with no checks, so a null realDate only surfaces where
	 * the adapter compares dates.
	 */
	public DayOperationsModel(int logId, int tableId, String userComment,
			double sum, String realDate, String comment, String currencyCode) {
		super();
		this.logId = logId;
		this.tableId = tableId;
		this.userComment = userComment;
		this.sum = sum;
		this.realDate = realDate;
		this.comment = comment;
		this.currencyCode = currencyCode;

		// The three flags start false on every new instance; only their setters change them.
		this.checkBoxVisible = false;
		this.selected = false;
		this.editable = false;
	}

	public int getLogId() {
		return logId;
	}

	public void setLogId(int logId) {
		this.logId = logId;
	}

	public int getTableId() {
		return tableId;
	}

	public void setTableId(int tableId) {
		this.tableId = tableId;
	}

	public String getUserComment() {
		return userComment;
	}

	public void setUserComment(String userComment) {
		this.userComment = userComment;
	}

	public double getSum() {
		return sum;
	}

	public void setSum(double sum) {
		this.sum = sum;
	}

	public String getRealDate() {
		return realDate;
	}

	public void setRealDate(String realDate) {
		this.realDate = realDate;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public boolean isCheckBoxVisible() {
		return checkBoxVisible;
	}

	public void setCheckBoxVisibility(boolean b) {
		this.checkBoxVisible = b;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean b) {
		this.selected = b;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditability(boolean b) {
		this.editable = b;
	}

}
