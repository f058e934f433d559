/*
 * Queries the SMS inbox content provider oldest first and keeps only each message's body, wrapped
 * in an SmsObject; the address and date columns are fetched but not stored.
 */
package kz.lorrobex.grimble.sms;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the messages of the SMS inbox for SmsParser.
 */
public class SmsReader {

	private static final Uri INBOX = Uri.parse("content://sms/inbox");

	private Context context;

	public SmsReader(Context context) {
		this.context = context;
	}

	public List<SmsObject> getSmss() {
		List<SmsObject> list = new ArrayList<SmsObject>();
		Cursor cursor = context.getContentResolver().query(INBOX,
				new String[] { "address", "body", "date" }, null, null, "date ASC");
		// When the resolver returns no cursor, the caller gets an empty list rather than an
		// exception.
		if (cursor == null)
			return list;
		while (cursor.moveToNext()) {
			list.add(new SmsObject(cursor.getString(cursor.getColumnIndex("body"))));
		}
		cursor.close();
		return list;
	}

	public static class SmsObject {

		private String body;

		public SmsObject(String body) {
			this.body = body;
		}

		public String getBody() {
			return body;
		}
	}
}
