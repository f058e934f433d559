// Stand-in for Caldroid (the author's fork, com.roomorama.caldroid): in the library this adapter draws the weekday
// header; here CaldroidFragment draws the header itself and only reads the text colour callers set on this class.
package com.roomorama.caldroid;

import android.graphics.Color;

public class WeekdayArrayAdapter {

	/** Text colour of the weekday names (a colour value, not a resource id). */
	public static int textColor = Color.LTGRAY;
}
