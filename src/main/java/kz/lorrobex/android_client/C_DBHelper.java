package kz.lorrobex.android_client;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The outbox client's own database: key/value variables ("VERSION", "SERVICE_STATE")
 * and the queue of records waiting to be sent to the service.
 */
public class C_DBHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "android_client.db";
	private static final int DB_VERSION = 1;

	public static final String T_VARS = "VARS";
	public static final String T_OUT_DATA = "OUT_DATA";

	public C_DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + T_VARS + " (NAME TEXT PRIMARY KEY, VALUE TEXT)");
		db.execSQL("CREATE TABLE " + T_OUT_DATA + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, TYPE TEXT NOT NULL, DATA BLOB)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public String GetVar(SQLiteDatabase db, String name, String def) {
		Cursor c = db.query(T_VARS, new String[] { "VALUE" }, "NAME=?", new String[] { name }, null, null, null);
		try {
			return c.moveToFirst() ? c.getString(0) : def;
		} finally {
			c.close();
		}
	}

	public void SetVar(SQLiteDatabase db, String name, String value) {
		ContentValues cv = new ContentValues();
		cv.put("NAME", name);
		cv.put("VALUE", value);
		db.insertWithOnConflict(T_VARS, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** Queues an outgoing record; returns its id, or -1 when it could not be stored. */
	public long AddOutDataRec(SQLiteDatabase db, String type, byte[] data) {
		ContentValues cv = new ContentValues();
		cv.put("TYPE", type);
		cv.put("DATA", data);
		return db.insert(T_OUT_DATA, null, cv);
	}
}
