/*
 * Shows a Caldroid calendar as a dialog for picking one date and hands the chosen date back to the
 * host screen. The constructor takes the host context as both the UpdateDate callback and the
 * source of the theme preference. showCaldroidFragmentDialog builds a fresh fragment on every
 * call, and the listener does the rest. A tap paints the tapped day and restores the day
 * remembered in selectedDate. The set button passes that date to updateDate, or shows a toast when
 * nothing was tapped.
 */
package kz.lorrobex.newstuff.dialogfragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;
import com.roomorama.caldroid.WeekdayArrayAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import kz.lorrobex.newstuff.graph.Converter;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.R;

public class CaldroidFragmentDialog {

	private FragmentManager fragmentManager;
	private final String dialogTag = "CALDROID_DIALOG_FRAGMENT";
	private CaldroidFragment dialogCaldroidFragment;
	private Calendar calendar;
	private SimpleDateFormat formatter;
	private String todaysTime;
	private int themeOfApp;
	/**
	 * Null until a day is tapped in the current dialog; onSelectDate uses it to undo the previous
	 * highlight and onSetButtonClick to decide between the callback and the toast.
	 */
	private Date selectedDate = null;
	private Resources resources;
	private Context context;
	
	private UpdateDate updateDate;
	
	/**
	 * Implemented by the hosting context, which receives the picked date when the set button is
	 * pressed.
	 */
	public interface UpdateDate {
		void updateDate(Date date);
	}

	public CaldroidFragmentDialog(FragmentManager fragmentManager,
			Resources resources, Context context) {
		this.fragmentManager = fragmentManager;
		this.resources = resources;
		// The cast needs the passed context to implement UpdateDate; any other context throws
		// ClassCastException here, at construction time.
		this.updateDate = (UpdateDate) context;
		this.context = context;

		calendar = Calendar.getInstance();
		formatter = new SimpleDateFormat("yyyy-MM-dd");
		todaysTime = formatter.format(calendar.getTime());
		
		// Read once, so a theme change made after this object exists does not affect the drawables
		// it picks.
		this.themeOfApp = Prefs.getThemeOfApp(context);
	}

	public void showCaldroidFragmentDialog() {
		// Cleared on each show so that a date tapped in an earlier dialog cannot be delivered from
		// a new one.
		selectedDate = null;
		
		// Setup caldroid to use as dialog
		dialogCaldroidFragment = new CaldroidFragment();
		dialogCaldroidFragment.setCaldroidListener(listener);

		// Setup arguments
		Bundle bundle = new Bundle();
		// The week rows of the grid begin on Monday.
		bundle.putInt(CaldroidFragment.START_DAY_OF_WEEK, CaldroidFragment.MONDAY);
		dialogCaldroidFragment.setArguments(bundle);

		dialogCaldroidFragment.show(fragmentManager, dialogTag);
	}

	private final CaldroidListener listener = new CaldroidListener() {

		@Override
		public void onSelectDate(Date date, View view) {

			// Returns the earlier pick to a plain white cell with black text before the new one is
			// marked, so at most one day is highlighted.
			if (selectedDate != null) {
				dialogCaldroidFragment.setBackgroundResourceForDate(
						android.R.color.white, selectedDate);
				dialogCaldroidFragment.setTextColorForDate(
						android.R.color.black, selectedDate);
			}
			// Drops any disabled or selected dates and the min/max bounds held by the fragment, so
			// only the per-date resources set here decide how cells look.
			dialogCaldroidFragment.clearDisableDates();
			dialogCaldroidFragment.clearSelectedDates();
			dialogCaldroidFragment.setMinDate(null);
			dialogCaldroidFragment.setMaxDate(null);

			// A theme value of 1 selects the _old variant of the highlight drawable.
			if (themeOfApp == 1) {
				dialogCaldroidFragment.setBackgroundResourceForDate(
						R.drawable.spa_calendar_selected_old, date);
			} else {
				dialogCaldroidFragment.setBackgroundResourceForDate(
						R.drawable.spa_calendar_selected, date);
			}
			dialogCaldroidFragment.setTextColorForDate(android.R.color.white,
					date);

			// Per-date backgrounds and text colours set above appear only after the grid is
			// redrawn.
			dialogCaldroidFragment.refreshView();

			// Stored after painting so the next tap knows which cell to restore.
			selectedDate = date;

		}

		@Override
		public void onChangeMonth(int month, int year) {
		}

		@Override
		public void onLongClickDate(Date date, View view) {
		}

		@Override
		public void onCaldroidViewCreated() {
			// Runs once the fragment has built its views, which is when the arrow, set and title
			// views can be fetched and restyled.
			Button leftButton = dialogCaldroidFragment.getLeftArrowButton();
			Button rightButton = dialogCaldroidFragment.getRightArrowButton();
			Button setButton = dialogCaldroidFragment.getSetButton();

			// The set button height is fixed at 48 dp, converted to pixels for this context's
			// display.
			int pixel = (int) Converter.convertDpToPixel(48, context);

			ViewGroup.LayoutParams setButtonLayoutParams = setButton
					.getLayoutParams();
			setButtonLayoutParams.height = pixel;

			dialogCaldroidFragment.setTextToSetButton(MainApplication
					.getInstance().getTitle(285));

			leftButton.setBackgroundResource(R.drawable.new_left_arrow);
			rightButton.setBackgroundResource(R.drawable.new_right_arrow);
			setButton.setBackgroundResource(R.drawable.main_list_view);

			TextView monthTextView = dialogCaldroidFragment
					.getMonthTitleTextView();

			Resources res = resources;
			XmlResourceParser xrp = res
					.getXml(R.drawable.text_color);
			// If the colour list cannot be parsed, the exception is dropped and the set button
			// keeps its default text colour.
			try {
				ColorStateList csl = ColorStateList.createFromXml(res, xrp);
				setButton.setTextColor(csl);
			} catch (Exception e) {
			}

			// Today's cell gets black text and a theme-specific background, so it stands apart
			// from a tapped day, which gets white text.
			dialogCaldroidFragment.setTextColorForDate(android.R.color.black,
					calendar.getTime());

			if (themeOfApp == 1) {
				dialogCaldroidFragment
						.setBackgroundResourceForDate(
								R.drawable.spa_calendar_today_selected_old,
								calendar.getTime());
				// textColor is a static field, so the weekday header colour applies to every
				// Caldroid grid drawn later in the process, not just this dialog.
				WeekdayArrayAdapter.textColor = resources.getColor(R.color.weekdayColor);
				monthTextView.setTextColor(resources.getColor(R.color.weekdayColor));
			} else {
				dialogCaldroidFragment.setBackgroundResourceForDate(
						R.drawable.spa_calendar_today_selected,
						calendar.getTime());
				WeekdayArrayAdapter.textColor = resources
						.getColor(R.color.settingsTextColor);
				monthTextView.setTextColor(resources
						.getColor(R.color.settingsTextColor));
			}
		}

		@Override
		public void onSetButtonClick() {
			// The callback gets the date but the dialog is not dismissed by this handler.
			if (selectedDate != null) {
				updateDate.updateDate(selectedDate);
			} else {
				Toast.makeText(context, "Вы не выбрали дату",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

}
