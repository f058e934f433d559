/*
 * Holds one archived reminder: its id, title, message and time in milliseconds, of which only the
 * title and message are read back.
 */
package kz.lorrobex.newstuff.notification.model;

/**
 * Запись архива уведомлений (последние напоминания).
 */
public class NotificationArchiveModel {
	private int id;
	private String title;
	private String message;
	private long timeInMillis;

	public NotificationArchiveModel(int id, String title, String message, long timeInMillis) {
		this.id = id;
		this.title = title;
		this.message = message;
		this.timeInMillis = timeInMillis;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}
}
