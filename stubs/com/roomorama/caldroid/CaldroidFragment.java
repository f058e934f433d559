// Stand-in for Caldroid (the author's fork, com.roomorama.caldroid): a small month calendar, shown as a dialog
// (show(fm, tag)) or embedded (FragmentTransaction.replace). Its views are built in code: a month title between two
// arrow buttons, a weekday header, rows of seven day cells and the fork's "set" button. Each cell of the shown month is
// a TextView whose text is the day number and whose tag is the Date (00:00) it stands for; cells of the neighbouring
// months stay blank. Swiping between months is not offered: the arrows change the month.
package com.roomorama.caldroid;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class CaldroidFragment extends DialogFragment {

	public static final int MONDAY = Calendar.MONDAY;

	// argument keys
	public static final String MONTH = "month"; // 1-12
	public static final String YEAR = "year";
	public static final String START_DAY_OF_WEEK = "startDayOfWeek";
	public static final String ENABLE_SWIPE = "enableSwipe";
	public static final String SIX_WEEKS_IN_CALENDAR = "sixWeeksInCalendar";
	private static final String MIN_DATE = "minDate";
	private static final String MAX_DATE = "maxDate";

	private static final int SELECTED_COLOR = Color.rgb(0x94, 0xc8, 0xf0);

	private int month = -1;
	private int year = -1;
	private int startDayOfWeek = Calendar.SUNDAY;
	private boolean enableSwipe = true;
	private boolean sixWeeksInCalendar = true;
	private Date minDate, maxDate;
	/**
	 * Only cleared in this stub, which has no setDisableDates or setSelectedDates as the library
	 * does, so no day is disabled by this list or marked selected; only minDate and maxDate can
	 * disable days here.
	 */
	private final Set<Integer> disableDates = new HashSet<Integer>();
	private final Set<Integer> selectedDates = new HashSet<Integer>();
	private final Map<Integer, Integer> backgroundForDate = new HashMap<Integer, Integer>();
	private final Map<Integer, Integer> textColorForDate = new HashMap<Integer, Integer>();

	private CaldroidListener caldroidListener;

	private Button leftArrowButton, rightArrowButton, setButton;
	private TextView monthTitleTextView;
	private LinearLayout weekdayRow, daysGrid;

	public void setCaldroidListener(CaldroidListener caldroidListener) {
		this.caldroidListener = caldroidListener;
	}

	public Button getLeftArrowButton() {
		return leftArrowButton;
	}

	public Button getRightArrowButton() {
		return rightArrowButton;
	}

	public TextView getMonthTitleTextView() {
		return monthTitleTextView;
	}

	public Button getSetButton() {
		return setButton;
	}

	public void setTextToSetButton(String text) {
		setButton.setText(text);
	}

	public void hideSetButton() {
		setButton.setVisibility(View.GONE);
	}

	/** backgroundRes is a drawable or colour resource; it is shown when the view is next refreshed. */
	public void setBackgroundResourceForDate(int backgroundRes, Date date) {
		backgroundForDate.put(key(date), backgroundRes);
	}

	/** textColorRes is a colour resource; it is shown when the view is next refreshed. */
	public void setTextColorForDate(int textColorRes, Date date) {
		textColorForDate.put(key(date), textColorRes);
	}

	public void clearDisableDates() {
		disableDates.clear();
	}

	public void clearSelectedDates() {
		selectedDates.clear();
	}

	/** Days before minDate are disabled (not clickable); null removes the limit. */
	public void setMinDate(Date minDate) {
		this.minDate = minDate;
	}

	/** Days after maxDate are disabled (not clickable); null removes the limit. */
	public void setMaxDate(Date maxDate) {
		this.maxDate = maxDate;
	}

	/**
	 * Unlike the library, which also saves the disabled and selected dates, this stub saves only
	 * the month, year, weekday start, the two flags and the date limits.
	 */
	public void saveStatesToKey(Bundle outState, String key) {
		Bundle states = new Bundle();
		states.putInt(MONTH, month);
		states.putInt(YEAR, year);
		states.putInt(START_DAY_OF_WEEK, startDayOfWeek);
		states.putBoolean(ENABLE_SWIPE, enableSwipe);
		states.putBoolean(SIX_WEEKS_IN_CALENDAR, sixWeeksInCalendar);
		if (minDate != null) states.putLong(MIN_DATE, minDate.getTime());
		if (maxDate != null) states.putLong(MAX_DATE, maxDate.getTime());
		outState.putBundle(key, states);
	}

	/** Call before the fragment is added: the saved states become its arguments. */
	public void restoreStatesFromKey(Bundle savedInstanceState, String key) {
		if (savedInstanceState != null && savedInstanceState.containsKey(key)) {
			setArguments(savedInstanceState.getBundle(key));
		}
	}

	private void readArguments() {
		if (month != -1) return;
		Calendar now = Calendar.getInstance();
		month = now.get(Calendar.MONTH) + 1;
		year = now.get(Calendar.YEAR);
		Bundle args = getArguments();
		if (args == null) return;
		if (args.getInt(MONTH, -1) != -1) month = args.getInt(MONTH);
		if (args.getInt(YEAR, -1) != -1) year = args.getInt(YEAR);
		startDayOfWeek = args.getInt(START_DAY_OF_WEEK, Calendar.SUNDAY);
		enableSwipe = args.getBoolean(ENABLE_SWIPE, true);
		sixWeeksInCalendar = args.getBoolean(SIX_WEEKS_IN_CALENDAR, true);
		if (args.containsKey(MIN_DATE)) minDate = new Date(args.getLong(MIN_DATE));
		if (args.containsKey(MAX_DATE)) maxDate = new Date(args.getLong(MAX_DATE));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		readArguments();
		if (getDialog() != null) {
			getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		Context context = getActivity();
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);

		LinearLayout titleRow = new LinearLayout(context);
		titleRow.setGravity(Gravity.CENTER_VERTICAL);
		leftArrowButton = new Button(context);
		leftArrowButton.setText("<");
		leftArrowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeMonth(-1);
			}
		});
		monthTitleTextView = new TextView(context);
		monthTitleTextView.setGravity(Gravity.CENTER);
		rightArrowButton = new Button(context);
		rightArrowButton.setText(">");
		rightArrowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeMonth(1);
			}
		});
		titleRow.addView(leftArrowButton, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		titleRow.addView(monthTitleTextView, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		titleRow.addView(rightArrowButton, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(titleRow, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		weekdayRow = new LinearLayout(context);
		for (int i = 0; i < 7; i++) {
			weekdayRow.addView(newCell(context, pad), new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		}
		root.addView(weekdayRow, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		View.OnClickListener dayClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Date date = (Date) v.getTag();
				if (date != null && !isDisabled(date) && caldroidListener != null) {
					caldroidListener.onSelectDate(new Date(date.getTime()), v);
				}
			}
		};
		View.OnLongClickListener dayLongClick = new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Date date = (Date) v.getTag();
				if (date != null && !isDisabled(date) && caldroidListener != null) {
					caldroidListener.onLongClickDate(new Date(date.getTime()), v);
				}
				return true;
			}
		};
		daysGrid = new LinearLayout(context);
		daysGrid.setOrientation(LinearLayout.VERTICAL);
		for (int r = 0; r < 6; r++) {
			LinearLayout row = new LinearLayout(context);
			for (int c = 0; c < 7; c++) {
				TextView cell = newCell(context, pad);
				cell.setOnClickListener(dayClick);
				cell.setOnLongClickListener(dayLongClick);
				row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
			}
			daysGrid.addView(row, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		root.addView(daysGrid, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		setButton = new Button(context);
		setButton.setText("OK");
		setButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (caldroidListener != null) caldroidListener.onSetButtonClick();
				if (getShowsDialog() && getDialog() != null) dismiss();
			}
		});
		root.addView(setButton, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		if (caldroidListener != null) {
			caldroidListener.onCaldroidViewCreated();
			caldroidListener.onChangeMonth(month, year);
		}
		refreshView();
		return root;
	}

	private static TextView newCell(Context context, int pad) {
		TextView cell = new TextView(context);
		cell.setGravity(Gravity.CENTER);
		cell.setPadding(0, pad, 0, pad);
		return cell;
	}

	private void changeMonth(int delta) {
		month += delta;
		if (month < 1) {
			month = 12;
			year--;
		} else if (month > 12) {
			month = 1;
			year++;
		}
		if (caldroidListener != null) caldroidListener.onChangeMonth(month, year);
		refreshView();
	}

	/** Redraws the title, the weekday header and the day cells with the current dates, colours and limits. */
	public void refreshView() {
		if (daysGrid == null) return;
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month - 1, 1);
		monthTitleTextView.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault())
				.format(cal.getTime()).toUpperCase(Locale.getDefault()));

		String[] weekdays = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
		for (int i = 0; i < 7; i++) {
			TextView name = (TextView) weekdayRow.getChildAt(i);
			name.setText(weekdays[(startDayOfWeek - 1 + i) % 7 + 1].toUpperCase(Locale.getDefault()));
			name.setTextColor(WeekdayArrayAdapter.textColor);
		}

		int offset = (cal.get(Calendar.DAY_OF_WEEK) - startDayOfWeek + 7) % 7;
		int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		int weeks = sixWeeksInCalendar ? 6 : (offset + daysInMonth + 6) / 7;
		for (int r = 0; r < 6; r++) {
			LinearLayout row = (LinearLayout) daysGrid.getChildAt(r);
			row.setVisibility(r < weeks ? View.VISIBLE : View.GONE);
			for (int c = 0; c < 7; c++) {
				TextView cell = (TextView) row.getChildAt(c);
				int day = r * 7 + c - offset + 1;
				if (day < 1 || day > daysInMonth) {
					cell.setText("");
					cell.setTag(null);
					cell.setBackgroundResource(0);
					continue;
				}
				cal.set(Calendar.DAY_OF_MONTH, day);
				Date date = cal.getTime();
				cell.setText(String.valueOf(day));
				cell.setTag(date);
				drawCell(cell, date);
			}
		}
	}

	private void drawCell(TextView cell, Date date) {
		int key = key(date);
		boolean disabled = isDisabled(date);
		Integer background = backgroundForDate.get(key);
		if (background != null) {
			cell.setBackgroundResource(background);
		} else if (selectedDates.contains(key)) {
			cell.setBackgroundColor(SELECTED_COLOR);
		} else {
			cell.setBackgroundResource(0);
		}
		Integer textColor = textColorForDate.get(key);
		if (textColor != null) {
			cell.setTextColor(cell.getResources().getColor(textColor));
		} else {
			cell.setTextColor(disabled ? Color.LTGRAY : Color.BLACK);
		}
	}

	private boolean isDisabled(Date date) {
		int key = key(date);
		return disableDates.contains(key)
				|| (minDate != null && key < key(minDate))
				|| (maxDate != null && key > key(maxDate));
	}

	/** The day of a date as yyyymmdd, so that dates with a time of day match the day's cell. */
	private static int key(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100
				+ cal.get(Calendar.DAY_OF_MONTH);
	}
}
