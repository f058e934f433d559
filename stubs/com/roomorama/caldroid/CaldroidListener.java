// Stand-in for Caldroid (the author's fork, com.roomorama.caldroid): the listener a CaldroidFragment reports to.
// Every callback has an empty default, so a caller overrides only what it needs.
package com.roomorama.caldroid;

import android.view.View;

import java.util.Date;

public abstract class CaldroidListener {

	/** A day cell was clicked; date is that day at 00:00. */
	public void onSelectDate(Date date, View view) {
	}

	/** The calendar shows another month (also called for the first month shown); month is 1-12. */
	public void onChangeMonth(int month, int year) {
	}

	/** A day cell was long-clicked. */
	public void onLongClickDate(Date date, View view) {
	}

	/** The calendar's views exist: the arrows, title and set button can be read and styled. */
	public void onCaldroidViewCreated() {
	}

	/** The fork's "set" button was clicked. */
	public void onSetButtonClick() {
	}
}
