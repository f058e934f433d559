package kz.lorrobex.android_client;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import kz.lorrobex.nine.R;

public class C_NetHelper {

	private static final String TAG = "C_NetHelper";
	private static final Object LOCK = new Object();

	/**
	 * Sends the queued records to the service (setting R.string.outbox_url) on a background thread,
	 * one POST per record, and removes those the service accepted (HTTP 2xx). Sends nothing while
	 * the variable "SERVICE_STATE" is not "ON". Every caller passes false, false: the two flags have no effect.
	 * Returns the started thread.
	 */
	public static Thread SyncData(Context context, boolean pFlag1, boolean pFlag2) {
		final Context app = context.getApplicationContext();
		final String url = app.getString(R.string.outbox_url);
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (LOCK) {
					send(app, url);
				}
			}
		}, "outbox-sync");
		t.start();
		return t;
	}

	private static void send(Context context, String url) {
		C_DBHelper helper = new C_DBHelper(context);
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			if (!"ON".equals(helper.GetVar(db, "SERVICE_STATE", "OFF"))) {
				return;
			}
			Cursor c = db.query(C_DBHelper.T_OUT_DATA, new String[] { "_id", "TYPE", "DATA" }, null, null, null, null, "_id");
			try {
				while (c.moveToNext()) {
					if (post(url, c.getString(1), c.getBlob(2))) {
						db.delete(C_DBHelper.T_OUT_DATA, "_id=" + c.getLong(0), null);
					}
				}
			} finally {
				c.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "SyncData: " + e);
		} finally {
			helper.close();
		}
	}

	/** POSTs one record: the type as query parameter "type", the data as the body. True when the service accepted it. */
	private static boolean post(String url, String type, byte[] data) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(url + "?type=" + URLEncoder.encode(type, "UTF-8")).openConnection();
		try {
			con.setConnectTimeout(15000);
			con.setReadTimeout(15000);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "application/octet-stream");
			con.setFixedLengthStreamingMode(data.length);
			OutputStream os = con.getOutputStream();
			os.write(data);
			os.close();
			int code = con.getResponseCode();
			return code >= 200 && code < 300;
		} finally {
			con.disconnect();
		}
	}
}
