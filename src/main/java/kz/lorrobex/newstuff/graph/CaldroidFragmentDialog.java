/*
 * Shows a Caldroid calendar as a dialog for choosing a date range and reports the range to the
 * host context as yyyy-MM-dd strings. Taps move through three states held in dateStart and
 * dateEnd. The first tap marks one day. The second tap closes the range, paints both ends and
 * fills the days between. A third tap wipes the old range and starts a new one. setPeriodColor
 * paints or clears the range, puts the two dates in order and reports them through
 * setUpdatedDates. The set button sends the final range through updateDates.
 */
package kz.lorrobex.newstuff.graph;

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

import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.R;

public class CaldroidFragmentDialog {

	private FragmentManager fragmentManager;
	private final String dialogTag = "CALDROID_DIALOG_FRAGMENT";
	private CaldroidFragment dialogCaldroidFragment;
	/**
	 * The host context, cast in the constructor; setUpdatedDates is called whenever the range
	 * changes and updateDates when the set button confirms it.
	 */
	private UpdateDates updateDates;

	private Calendar calendar;
	private SimpleDateFormat formatter;
	private String todaysTime;
	private int themeOfApp;
	/**
	 * With dateEnd: both null means nothing picked, only dateStart set means one end picked, and
	 * both set means a closed range with dateStart not after dateEnd.
	 */
	private Date dateStart = null;
	private Date dateEnd = null;
	private Resources resources;
	private Context context;

	public interface UpdateDates {
		void updateDates(String startDate, String endDate);
		void setUpdatedDates(String startDate, String endDate);
	}

	public CaldroidFragmentDialog(FragmentManager fragmentManager,
			Resources resources, Context context) {
		this.fragmentManager = fragmentManager;
		this.resources = resources;
		this.context = context;
		// The context must implement UpdateDates, or the constructor throws ClassCastException.
		this.updateDates = (UpdateDates) context;

		calendar = Calendar.getInstance();
		formatter = new SimpleDateFormat("yyyy-MM-dd");
		todaysTime = formatter.format(calendar.getTime());

		this.themeOfApp = Prefs.getThemeOfApp(context);
	}

	public void showCaldroidFragmentDialog() {
		// Setup caldroid to use as dialog
		dialogCaldroidFragment = new CaldroidFragment();
		dialogCaldroidFragment.setCaldroidListener(listener);

		// Setup arguments
		Bundle bundle = new Bundle();
		bundle.putInt(CaldroidFragment.START_DAY_OF_WEEK, CaldroidFragment.MONDAY);
		dialogCaldroidFragment.setArguments(bundle);

		dialogCaldroidFragment.show(fragmentManager, dialogTag);
	}

	private final CaldroidListener listener = new CaldroidListener() {

		@Override
		public void onSelectDate(Date date, View view) {
			// Every tap goes to the range state machine; the tapped cell's view is not used.
			changeSelectedPeriod(date);
		}

		@Override
		public void onChangeMonth(int month, int year) {
		}

		@Override
		public void onLongClickDate(Date date, View view) {
		}

		@Override
		public void onCaldroidViewCreated() {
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
			// Today's cell gets black text here and a theme-specific background below; a tap later
			// repaints it if today falls inside a range.
			dialogCaldroidFragment.setTextColorForDate(android.R.color.black,
					calendar.getTime());

			Resources res = resources;
			XmlResourceParser xrp = res.getXml(R.drawable.text_color);
			// A parse failure is ignored and the set button keeps its default text colour.
			try {
				ColorStateList csl = ColorStateList.createFromXml(res, xrp);
				setButton.setTextColor(csl);
			} catch (Exception e) {
			}

			if (themeOfApp == 1) {
				// WeekdayArrayAdapter.textColor is static, so this colour also applies to Caldroid
				// grids drawn later elsewhere in the process.
				WeekdayArrayAdapter.textColor = resources
						.getColor(R.color.weekdayColor);
				monthTextView.setTextColor(resources
						.getColor(R.color.weekdayColor));
				dialogCaldroidFragment
						.setBackgroundResourceForDate(
								R.drawable.spa_calendar_today_selected_old,
								calendar.getTime());
			} else {
				monthTextView.setTextColor(resources
						.getColor(R.color.settingsTextColor));
				WeekdayArrayAdapter.textColor = resources
						.getColor(R.color.settingsTextColor);
				dialogCaldroidFragment.setBackgroundResourceForDate(
						R.drawable.spa_calendar_today_selected,
						calendar.getTime());

			}

		}

		@Override
		public void onSetButtonClick() {

			// Nothing tapped yet: only a toast is shown, using the title text that MainApplication
			// returns for 259.
			if (dateStart == null && dateEnd == null) {
				Toast.makeText(context,
						MainApplication.getInstance().getTitle(259),
						Toast.LENGTH_SHORT).show();
			} else {
				// A single tapped day is confirmed as a one-day range: the end is set to the start
				// and the host is told of the new range before it is confirmed.
				if (dateStart != null && dateEnd == null) {
					dateEnd = dateStart;
					updateDates.setUpdatedDates(
							DateHelper.getDate(dateStart.getTime()),
							DateHelper.getDate(dateEnd.getTime()));
				}
				// Reached with both dates set, since the code sets dateEnd only when dateStart is
				// already set.
				updateDates.updateDates(
						DateHelper.getDate(dateStart.getTime()),
						DateHelper.getDate(dateEnd.getTime()));
			}

		}
	};

	/**
	 * Moves the selection one step per tap and repaints the affected cells; every branch ends with
	 * a refresh so the new resources are drawn.
	 */
	private void changeSelectedPeriod(Date date) {

		// First tap: the day becomes a lone selection drawn with the single-day drawable, _old
		// variant when the theme value is 1.
		if (dateStart == null && dateEnd == null) {

			dateStart = date;
			if (themeOfApp == 1) {
				dialogCaldroidFragment.setBackgroundResourceForDate(
						R.drawable.spa_celendar_single_old, dateStart);
			} else {
				dialogCaldroidFragment.setBackgroundResourceForDate(
						R.drawable.spa_celendar_single, dateStart);
			}
			dialogCaldroidFragment.setTextColorForDate(android.R.color.white,
					dateStart);

		} else if (dateEnd == null) {

			// Compared in milliseconds, so a tap on the day already chosen takes the else branch
			// below.
			if (date.getTime() != dateStart.getTime()) {

				dateEnd = date;

				// A tap earlier than the first pick swaps the roles: tapping the 10th and then the
				// 5th draws the end shape on the 10th and the start shape on the 5th.
				if (dateStart.getTime() > dateEnd.getTime()) {
					if (themeOfApp == 1) {
						dialogCaldroidFragment.setBackgroundResourceForDate(
								R.drawable.spa_celendar_end_old, dateStart);
						dialogCaldroidFragment.setBackgroundResourceForDate(
								R.drawable.spa_celendar_start_old, dateEnd);
					} else {
						dialogCaldroidFragment.setBackgroundResourceForDate(
								R.drawable.spa_celendar_end, dateStart);
						dialogCaldroidFragment.setBackgroundResourceForDate(
								R.drawable.spa_celendar_start, dateEnd);
					}

					dialogCaldroidFragment.setTextColorForDate(
							android.R.color.white, dateStart);
					dialogCaldroidFragment.setTextColorForDate(
							android.R.color.white, dateEnd);

				} else if (dateStart.getTime() < dateEnd.getTime()) {
					if (themeOfApp == 1) {
						dialogCaldroidFragment.setBackgroundResourceForDate(
								R.drawable.spa_celendar_start_old, dateStart);
						dialogCaldroidFragment.setBackgroundResourceForDate(
								R.drawable.spa_celendar_end_old, dateEnd);
					} else {
						dialogCaldroidFragment.setBackgroundResourceForDate(
								R.drawable.spa_celendar_start, dateStart);
						dialogCaldroidFragment.setBackgroundResourceForDate(
								R.drawable.spa_celendar_end, dateEnd);
					}

					dialogCaldroidFragment.setTextColorForDate(
							android.R.color.white, dateStart);
					dialogCaldroidFragment.setTextColorForDate(
							android.R.color.white, dateEnd);
				}

				// Fills the days between the two ends and writes them back in order, so after the
				// 10th/5th example dateStart holds the 5th and dateEnd the 10th.
				setPeriodColor(dateStart, dateEnd, true);

			} else {

				// Tapping the same day twice closes the range as one day, which setPeriodColor
				// draws with the single-day drawable.
				dateEnd = date;
				setPeriodColor(dateStart, dateEnd, true);

			}

		} else if (dateStart != null && dateEnd != null) {

			// Third tap: both ends go back to white with black text and the library's own
			// selection state is cleared before the new start is drawn.
			dialogCaldroidFragment.setBackgroundResourceForDate(
					android.R.color.white, dateStart);
			dialogCaldroidFragment.setBackgroundResourceForDate(
					android.R.color.white, dateEnd);
			dialogCaldroidFragment.setTextColorForDate(android.R.color.black,
					dateStart);
			dialogCaldroidFragment.setTextColorForDate(android.R.color.black,
					dateEnd);

			dialogCaldroidFragment.clearDisableDates();
			dialogCaldroidFragment.clearSelectedDates();
			dialogCaldroidFragment.setMinDate(null);
			dialogCaldroidFragment.setMaxDate(null);

			// Clears the days between the old ends; this also reports the old range to the host
			// once more through setUpdatedDates.
			setPeriodColor(dateStart, dateEnd, false);

			// The tapped day becomes the new lone start, so the next tap closes a new range.
			dateStart = date;
			dateEnd = null;
			if (themeOfApp == 1) {
				dialogCaldroidFragment.setBackgroundResourceForDate(
						R.drawable.spa_celendar_single_old, dateStart);
			} else {
				dialogCaldroidFragment.setBackgroundResourceForDate(
						R.drawable.spa_celendar_single, dateStart);
			}
			dialogCaldroidFragment.setTextColorForDate(android.R.color.white,
					dateStart);

		}

		// Redraws the grid so the backgrounds and text colours set above become visible.
		dialogCaldroidFragment.refreshView();
	}

	/**
	 * Paints (set true) or clears (set false) the days strictly between the two dates, or both
	 * cells when they are equal. It accepts the dates in either order, then stores them ordered
	 * and reports them to the host.
	 */
	private void setPeriodColor(Date dateStartP, Date dateEndP, boolean set) {

		Date dateStartFact;
		Date dateEndFact;
		// Distinct days: only the inner days are touched here, since the callers have already
		// painted or cleared the two ends.
		if (dateStartP.getTime() != dateEndP.getTime()) {

			if (dateStartP.getTime() > dateEndP.getTime()) {
				dateStartFact = dateEndP;
				dateEndFact = dateStartP;
			} else {
				dateStartFact = dateStartP;
				dateEndFact = dateEndP;
			}

			// Stepping starts the day after the earlier date: for the 5th and the 10th the 6th to
			// the 9th are painted, and for the 5th and the 6th the loop body never runs.
			Calendar cal = Calendar.getInstance();
			cal.setTime(dateStartFact);
			cal.add(Calendar.DATE, 1);
			Calendar calEnd = Calendar.getInstance();
			calEnd.setTime(dateEndFact);

			// The loop stops only when stepping one day at a time reaches exactly dateEndFact's
			// instant, so both dates must carry the same time of day.
			while (!cal.getTime().equals(calEnd.getTime())) {

				if (set) {
					if (themeOfApp == 1) {
						dialogCaldroidFragment.setBackgroundResourceForDate(
								R.drawable.spa_calendar_selected_old,
								cal.getTime());
					} else {
						dialogCaldroidFragment.setBackgroundResourceForDate(
								R.drawable.spa_calendar_selected,
								cal.getTime());
					}
					dialogCaldroidFragment.setTextColorForDate(
							android.R.color.white, cal.getTime());
				} else {
					// Clearing gives the inner days a white background and black text, matching
					// the reset of the ends in the caller.
					dialogCaldroidFragment.setBackgroundResourceForDate(
							android.R.color.white, cal.getTime());
					dialogCaldroidFragment.setTextColorForDate(
							android.R.color.black, cal.getTime());
				}

				cal.add(Calendar.DATE, 1);
			}

		} else {

			// Equal dates form a one-day range, so the single cell is painted with the single-day
			// drawable or cleared.
			dateStartFact = dateStartP;
			dateEndFact = dateEndP;
			if (set) {

				if (themeOfApp == 1) {
					dialogCaldroidFragment.setBackgroundResourceForDate(
							R.drawable.spa_celendar_single_old, dateStartFact);
					dialogCaldroidFragment.setBackgroundResourceForDate(
							R.drawable.spa_celendar_single_old, dateEndFact);
				} else {
					dialogCaldroidFragment.setBackgroundResourceForDate(
							R.drawable.spa_celendar_single, dateStartFact);
					dialogCaldroidFragment.setBackgroundResourceForDate(
							R.drawable.spa_celendar_single, dateEndFact);
				}

				dialogCaldroidFragment.setTextColorForDate(
						android.R.color.white, dateStartFact);
				dialogCaldroidFragment.setTextColorForDate(
						android.R.color.white, dateEndFact);

			} else {

				dialogCaldroidFragment.setBackgroundResourceForDate(
						android.R.color.white, dateStartFact);
				dialogCaldroidFragment.setBackgroundResourceForDate(
						android.R.color.white, dateEndFact);
				dialogCaldroidFragment.setTextColorForDate(
						android.R.color.black, dateStartFact);
				dialogCaldroidFragment.setTextColorForDate(
						android.R.color.black, dateEndFact);

			}

		}

		// Keeps the fields ordered so that later comparisons and onSetButtonClick see dateStart
		// not after dateEnd.
		dateStart = dateStartFact;
		dateEnd = dateEndFact;
		updateDates.setUpdatedDates(DateHelper.getDate(dateStart.getTime()), DateHelper.getDate(dateEnd.getTime()));

	}

}
