package kz.lorrobex.android_client;

import android.os.Build;

public class C_Utils {

	/** The device: maker, model and Android version. */
	public static String GetDeviceInfo() {
		return Build.MANUFACTURER + " " + Build.MODEL + "; Android " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")";
	}
}
