package kz.lorrobex.android_client;

import android.content.Context;
import android.util.Log;

public class C_JavascriptInterface {

	private static final String TAG = "C_JavascriptInterface";

	/** Queues a record of type qType holding the JSON text; returns its id, or -1 when it could not. */
	public static long InsOutDataNew(Context context, String qType, String json) {
		C_DBHelper helper = new C_DBHelper(context);
		try {
			return helper.AddOutDataRec(helper.getWritableDatabase(), qType, json.getBytes("UTF-8"));
		} catch (Exception e) {
			Log.e(TAG, "InsOutDataNew: " + e);
			return -1;
		} finally {
			helper.close();
		}
	}
}
