package kz.lorrobex.newstuff.graph;

import android.content.Context;
import android.util.DisplayMetrics;

public class Converter {

	/**
	 * Converts dp to pixels of the device's screen
	 */
	public static float convertDpToPixel(float dp, Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return dp * (metrics.densityDpi / 160f);
	}
}
