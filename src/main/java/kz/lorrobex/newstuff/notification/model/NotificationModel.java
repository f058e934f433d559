/*
 * Holds the data of one notification: an id, message text, hour, minute, period, day of month,
 * picture name and two long time values. The constructor sets every field at once, and each field
 * has a plain getter and setter with no checks or derived values, so the object stays mutable
 * after creation.
 */
package kz.lorrobex.newstuff.notification.model;

public class NotificationModel {
	private int uniqueId;
	private String message;
	private int hour;
	private int minute;

	private int period;

	/**
	 * Stored independently of hour, minute, dayOfMonth and realTime; nothing here keeps these
	 * values consistent with each other.
	 */
	private long timeInMillis;

	private int dayOfMonth;

	private String pictureName;

	private long realTime;

	/**
	 * Parameters are positional and several share the int type, so swapping hour, minute, period
	 * or dayOfMonth still compiles.
	 */
	public NotificationModel(int uniqueId, String message, int hour,
			int minute, int period, long timeInMillis, int dayOfMonth,
			String pictureName, long realTime) {
		this.uniqueId = uniqueId;
		this.message = message;
		this.hour = hour;
		this.minute = minute;
		this.period = period;
		this.timeInMillis = timeInMillis;
		this.dayOfMonth = dayOfMonth;
		this.pictureName = pictureName;
		this.realTime = realTime;
	}

	public int getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(int uniqueId) {
		this.uniqueId = uniqueId;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public long getTimeInMillis() {
		return timeInMillis;
	}

	/**
	 * Named with a lowercase t, so callers must use this exact spelling.
	 */
	public void settimeInMillis(long timeInMillis) {
		this.timeInMillis = timeInMillis;
	}

	public int getDayOfMonth() {
		return dayOfMonth;
	}

	public void setDayOfMonth(int dayOfMonth) {
		this.dayOfMonth = dayOfMonth;
	}

	public String getPictureName() {
		return pictureName;
	}

	public void setPictureName(String pictureName) {
		this.pictureName = pictureName;
	}

	public long getRealTime() {
		return realTime;
	}

	public void setRealTime(long realTime) {
		this.realTime = realTime;
	}

	
}
