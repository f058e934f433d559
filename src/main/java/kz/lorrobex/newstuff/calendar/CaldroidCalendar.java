/*
 * Shows a month calendar of conducted transactions and marks each day with a drawable that
 * reflects which of four record kinds (table ids 1 to 4) fall on it. onCreate sets up the
 * CaldroidFragment, highlights today and registers a listener. Each month change starts a
 * ParserTask, which queries the database for a three-month window off the UI thread, records each
 * kind's dates in four shared maps, and then paints the days on the UI thread. Tapping a day that
 * has entries opens a detail screen, and tapping any other day shows a toast. The DBAdapter is
 * opened in onCreate and closed in onDestroy, and a lock on it keeps the query and the close
 * apart.
 */
package kz.lorrobex.newstuff.calendar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;
import com.roomorama.caldroid.WeekdayArrayAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kz.lorrobex.activitys.CalendarDayDetalsActivity;
import kz.lorrobex.newstuff.calendar.model.CalendarTransactions;
import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.R;

public class CaldroidCalendar extends FragmentActivity implements OnClickListener {
	
	private CaldroidFragment caldroidFragment;
	/**
	 * Holds the latest query result; doInBackground overwrites it on each run.
	 */
	private ArrayList<CalendarTransactions> calendarArray;
	private ParserTask parserTask;
	private DBAdapter db;
	private ImageView actionBarLeftIcon, actionBarRightIcon;
	private TextView actionBarText;
	/**
	 * Shared scratch calendar: onPostExecute, the date listener and both month-window helpers each
	 * reassign or mutate it, so its value depends on which of them ran last.
	 */
	private Calendar calendar;
	private SimpleDateFormat formatter;
	private String todaysTime, realDate, dateFormat, date[];
	/**
	 * day, month and year are written both by onPostExecute while parsing dates and by
	 * onChangeMonth, where month holds Caldroid's 1-based month.
	 */
	private int day = 0, month = 0, year = 0, imageFullName, whiteTextColor = android.R.color.white;
	/**
	 * Set of "month-year" keys whose load has been started, so that swiping back to a month does
	 * not query it again.
	 */
	private Map<String, String> map;
	private LinearLayout llContainer;
	private boolean flag = false;
	private Resources resources;
	private Button show_planned_transactions;
	/**
	 * Each of these four maps is used as a set of "yyyy-MM-dd" dates that have at least one record
	 * of one kind; the stored value is just the table id. Entries are only ever added, so the maps
	 * collect dates across every month loaded.
	 */
	private Map<String, Integer> incomesMap = new HashMap<String, Integer>();
	private Map<String, Integer> accountsMap = new HashMap<String, Integer>();
	private Map<String, Integer> outcomesMap = new HashMap<String, Integer>();
	private Map<String, Integer> goalsMap = new HashMap<String, Integer>();
	
	/**
	 * Takes (1-based month, year), loads conducted transactions for that month plus its
	 * neighbours, and marks the calendar cells.
	 */
	private class ParserTask extends AsyncTask<Integer, Integer, ArrayList<CalendarTransactions>>{
		
		/**
		 * Drawable resource names, one per non-empty combination of the four kinds, resolved by
		 * name in setColors.
		 */
		private String incomes = "spa_calendar_event_income";
		private String incomesAccounts = "spa_calendar_event_income_acc";
		private String incomesOutcomes = "spa_calendar_event_expense_inc";
		private String incomesGoals = "spa_calendar_event_goal_inc";
		private String accounts = "spa_calendar_event_account";
		private String accountsOutcomes = "spa_calendar_event_expense_acc";
		private String accountsGoals= "spa_calendar_event_goal_acc";
		private String outcomes = "spa_calendar_event_expense";
		private String outcomesGoals = "spa_calendar_event_goal_exp";
		private String goals = "spa_calendar_event_goal";
		private String incomesAccountsOutcomes = "spa_calendar_event_income_acc_exp";
		private String incomesAccountsGoals = "spa_calendar_event_income_acc_goal";
		private String incomesOutcomesGoals = "spa_calendar_event_income_exp_goal";
		private String accountsOutcomesGoals = "spa_calendar_event_expense_acc_goal";
		private String incomesAccountsOutcomesGoals = "spa_calendar_event_income_acc_exp_goal";
		private boolean incomesFlag,accountsFlag,outcomesFlag,goalsFlag;
		/**
		 * The "month-year" key this task loads; onChangeMonth uses it to forget the key when the
		 * task is replaced before finishing.
		 */
		private String monthKey;
		
		@Override
		protected ArrayList<CalendarTransactions> doInBackground(Integer... arg0) {
			// The month arrives 1-based from Caldroid, and the helpers expect the 0-based Calendar
			// month, hence the -1. For month 1, the helpers get 0, so the window runs from the
			// first day of month 11 of the previous year to the last day of month 1.
			String nextMonthDate = getNextMonthDate((int)arg0[0]-1,(int)arg0[1]);
			String previousMonthDate= getPreviousMonthDate((int)arg0[0]-1,(int)arg0[1]);
			// Holding the lock on db means onDestroy cannot close the adapter while this query
			// runs.
			synchronized (db) {
				if(isCancelled()) return null;
				calendarArray = db.getConductedTransactions(previousMonthDate,nextMonthDate);
			}
			// isCancelled is checked on each pass so that a task replaced by a newer month change
			// stops early.
			for(int i=0; i<calendarArray.size(); ++i){
				if(isCancelled()) return null;
				switch(calendarArray.get(i).getTableId()){
					case 1:
						incomesMap.put(calendarArray.get(i).getRealDate(), 1);
						break;
					case 2:
						accountsMap.put(calendarArray.get(i).getRealDate(), 2);
						break;
					case 3:
						outcomesMap.put(calendarArray.get(i).getRealDate(), 3);
						break;
					case 4:
						goalsMap.put(calendarArray.get(i).getRealDate(), 4);
						break;
						
				}
			}
			return calendarArray;
		}
		@Override
		protected void onPostExecute(ArrayList<CalendarTransactions> calendarArray) {
			try {
				// realDate is "yyyy-MM-dd": date[0] is the year, date[1] the 1-based month (turned
				// into 0-based for Calendar) and date[2] the day.
				if(calendarArray.size() > 0){
					for(int i =0 ; i < calendarArray.size(); ++i){
						incomesFlag = accountsFlag = outcomesFlag = goalsFlag = false;
						realDate = calendarArray.get(i).getRealDate();
						date = realDate.split("-");
						day = Integer.parseInt(date[2]);
						month = Integer.parseInt(date[1]) - 1;
						year = Integer.parseInt(date[0]);
						calendar.set(Calendar.DATE, day);
						calendar.set(Calendar.MONTH, month);
						calendar.set(Calendar.YEAR, year);
						// The guard means at least one flag is true below, so the nested branches
						// always end in a setColors call, and the all-false leaf needs no else.
						if(caldroidFragment != null && (incomesMap.containsKey(realDate) ||
								accountsMap.containsKey(realDate) ||
								outcomesMap.containsKey(realDate) ||
								goalsMap.containsKey(realDate))){
							if(incomesMap.containsKey(realDate)) incomesFlag = true;
							if(accountsMap.containsKey(realDate)) accountsFlag = true;
							if(outcomesMap.containsKey(realDate)) outcomesFlag = true;
							if(goalsMap.containsKey(realDate)) goalsFlag = true;
							// pick the drawable matching the combination of event types on this day
							if(incomesFlag){
								if(accountsFlag){
									if(outcomesFlag){
										if(goalsFlag){
											setColors(incomesAccountsOutcomesGoals,whiteTextColor,calendar.getTime());
										} else {
											setColors(incomesAccountsOutcomes,whiteTextColor,calendar.getTime());
										}
									} else {
										if(goalsFlag){
											setColors(incomesAccountsGoals,whiteTextColor,calendar.getTime());
										} else {
											setColors(incomesAccounts,whiteTextColor,calendar.getTime());
										}
									}
								} else {
									if(outcomesFlag){
										if(goalsFlag){
											setColors(incomesOutcomesGoals,whiteTextColor,calendar.getTime());
										} else {
											setColors(incomesOutcomes,whiteTextColor,calendar.getTime());
										}
									} else {
										if(goalsFlag){
											setColors(incomesGoals,whiteTextColor,calendar.getTime());
										} else {
											setColors(incomes,whiteTextColor,calendar.getTime());
										}
									}
								}
							} else {
								if(accountsFlag){
									if(outcomesFlag){
										if(goalsFlag){
											setColors(accountsOutcomesGoals,whiteTextColor,calendar.getTime());
										} else {
											setColors(accountsOutcomes,whiteTextColor,calendar.getTime());
										}
									} else {
										if(goalsFlag){
											setColors(accountsGoals,whiteTextColor,calendar.getTime());
										} else {
											setColors(accounts,whiteTextColor,calendar.getTime());
										}
									}
								} else {
									if(outcomesFlag){
										if(goalsFlag){
											setColors(outcomesGoals,whiteTextColor,calendar.getTime());
										} else {
											setColors(outcomes,whiteTextColor,calendar.getTime());
										}
									} else {
										if(goalsFlag){
											setColors(goals,whiteTextColor,calendar.getTime());
										}
									}
								}
							}
						}
					}
					// Redraws the grid once after all the cell backgrounds and text colours have
					// been set, not once per date.
					caldroidFragment.refreshView();
				}
			} catch (Exception e) {}
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
	
	private void setColors(String imageName, int textColor, Date date){
		// Today's cell is skipped so that the "today selected" background set in onCreate stays in
		// place.
		if (!todaysTime.equalsIgnoreCase(formatter.format(date.getTime()))) {
			// Turns the drawable name into a resource id at runtime; the String constants in
			// ParserTask must match drawable file names.
			imageFullName =  getResources().getIdentifier(imageName, "drawable", getPackageName());
			caldroidFragment.setBackgroundResourceForDate(imageFullName, date);
			caldroidFragment.setTextColorForDate(textColor, date);
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.caldroid_calendar);
		resources = getResources();
		llContainer = (LinearLayout) findViewById(R.id.llContainer);
		show_planned_transactions = (Button) findViewById(R.id.show_planned_transactions);
		// Theme 1 uses the "old" palette, and this choice is repeated for the today drawable and
		// the month and weekday text colours.
		if(Prefs.getThemeOfApp(this) == 1){
			llContainer.setBackgroundResource(R.color.great_book_background_old);
		}
		else {
			llContainer.setBackgroundResource(R.color.appBackgroundBlue);
		}
		show_planned_transactions.setOnClickListener(this);
		show_planned_transactions.setText(MainApplication.getInstance().getTitle(263));
		actionBarLeftIcon = (ImageView) findViewById(R.id.actionBarLeftIcon);
		actionBarRightIcon = (ImageView) findViewById(R.id.actionBarRightIcon);
		actionBarText = (TextView) findViewById(R.id.actionBarText);
		actionBarText.setText(MainApplication.getInstance().getTitle(19));
		actionBarRightIcon.setImageResource(R.drawable.icn_reference);
		actionBarLeftIcon.setOnClickListener(this);
		actionBarRightIcon.setOnClickListener(this);
		calendar = Calendar.getInstance();
		db = new DBAdapter(MainApplication.getInstance().getContext());
		db.open();
		map = new HashMap<String,String>();
		formatter = new SimpleDateFormat("yyyy-MM-dd");
		todaysTime = formatter.format(calendar.getTime());
        caldroidFragment = new CaldroidFragment();
        // On a restart the fragment takes back its month and options from the saved bundle;
        // otherwise it opens on the current month, with weeks starting Monday and a six-week grid.
        if (savedInstanceState != null) {
        	caldroidFragment.restoreStatesFromKey(savedInstanceState, "CALDROID_SAVED_STATE");
        } else {
            Bundle args = new Bundle();
            Calendar cal = Calendar.getInstance();
            args.putInt(CaldroidFragment.START_DAY_OF_WEEK, CaldroidFragment.MONDAY);
            // Caldroid takes a 1-based month, while Calendar.MONTH is 0-based.
            args.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
            args.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));
            args.putBoolean(CaldroidFragment.ENABLE_SWIPE, true);
            args.putBoolean(CaldroidFragment.SIX_WEEKS_IN_CALENDAR, true);
           caldroidFragment.setArguments(args);
        }
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.caldroidCalendar, caldroidFragment);
        t.commit();
        // Today's highlight is set before any data loads; setColors never overwrites it.
        if(Prefs.getThemeOfApp(this) == 1)
        	caldroidFragment.setBackgroundResourceForDate(R.drawable.spa_calendar_today_selected_old, calendar.getTime());
    	else
    		caldroidFragment.setBackgroundResourceForDate(R.drawable.spa_calendar_today_selected, calendar.getTime());
    	caldroidFragment.setTextColorForDate(android.R.color.black, calendar.getTime());
    	CaldroidListener listener = new CaldroidListener() {
		    @Override
		    public void onSelectDate(Date date, View view) {
		    	// A new Calendar is built from the tapped date, so the extras reflect that date
		    	// rather than whatever the shared field last held.
		    	calendar = Calendar.getInstance();
		    	calendar.setTimeInMillis(date.getTime());
		    	flag = false;
		    	dateFormat = formatter.format(calendar.getTime());
		    	if(incomesMap.containsKey(dateFormat) ||
				accountsMap.containsKey(dateFormat) ||
				outcomesMap.containsKey(dateFormat) ||
				goalsMap.containsKey(dateFormat)) flag = true;
		    	// Only days found in one of the four maps open the detail screen. Its month extra
		    	// is 0-based, as Calendar.MONTH returns it.
		    	if(flag){
		    		Intent i = new Intent(MainApplication.getInstance().getContext(), CalendarDayDetalsActivity.class);
					i.putExtra("day", calendar.get(Calendar.DAY_OF_MONTH));
					i.putExtra("month", calendar.get(Calendar.MONTH));
					i.putExtra("year", calendar.get(Calendar.YEAR));
					startActivity(i);
		    	} else {
		    		Toast.makeText(CaldroidCalendar.this, MainApplication.getInstance().getTitle(255), Toast.LENGTH_SHORT).show();
		    	}
		    }
		    @Override
		    public void onChangeMonth(int month, int year) {
		    	// month here is Caldroid's 1-based month and is passed to ParserTask as is.
		    	CaldroidCalendar.this.month = month;
		    	CaldroidCalendar.this.year = year;
		    	// A month key is loaded at most once, unless an unfinished task for it is
		    	// replaced.
		    	if(!map.containsKey(month+"-"+year)) {
		    		if(parserTask != null){
		    			// If the previous task had not finished, its key is dropped so that its
		    			// month is loaded again when the user returns to it. cancel(false) lets a
		    			// running query complete, and the loop then stops at its next isCancelled
		    			// check.
		    			if(parserTask.getStatus() != AsyncTask.Status.FINISHED) map.remove(parserTask.monthKey);
		    			parserTask.cancel(false);
		    		}
	    			parserTask = new ParserTask();
	    			parserTask.monthKey = month+"-"+year;
	    			parserTask.execute(CaldroidCalendar.this.month, CaldroidCalendar.this.year);
		    		// The key is recorded as soon as the task starts, so that quick repeated
		    		// swipes to the same month do not launch duplicates.
		    		map.put(month+"-"+year, month+"-"+year);
		    	}
		    }
		    @Override
		    public void onLongClickDate(Date date, View view) {

		    }
		    @Override
		    public void onCaldroidViewCreated() {
		        // The arrow buttons exist only once the fragment's view is built; the null check
		        // guards the styling below.
		        if (caldroidFragment.getLeftArrowButton() != null) {
		            Button leftButton = caldroidFragment.getLeftArrowButton();
		            Button rightButton = caldroidFragment.getRightArrowButton();
					leftButton.setBackgroundResource(R.drawable.new_left_arrow);
					rightButton.setBackgroundResource(R.drawable.new_right_arrow);
					caldroidFragment.hideSetButton();
					// WeekdayArrayAdapter.textColor is a static field, so the colour set here
					// applies to the weekday header cells that the adapter draws.
					WeekdayArrayAdapter.textColor = CaldroidCalendar.this.getResources().getColor(R.color.settingsTextColor);
					TextView monthTextView = caldroidFragment.getMonthTitleTextView();
					if(Prefs.getThemeOfApp(CaldroidCalendar.this) == 1){
						WeekdayArrayAdapter.textColor = resources.getColor(R.color.weekdayColor);
						monthTextView.setTextColor(resources.getColor(R.color.weekdayColor));
					} else {
						WeekdayArrayAdapter.textColor = resources.getColor(R.color.settingsTextColor);
						monthTextView.setTextColor(resources.getColor(R.color.settingsTextColor));
					}
		        }
		    }
		};
		caldroidFragment.setCaldroidListener(listener);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	    // The key must match the one onCreate passes to restoreStatesFromKey.
	    if (caldroidFragment != null) 
	        caldroidFragment.saveStatesToKey(outState,"CALDROID_SAVED_STATE");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The task is cancelled before the adapter is closed. The lock on db then waits for any
		// query that is in progress.
		if(parserTask != null) parserTask.cancel(false);
		synchronized (db) {
			db.close();
		}
	}
	
	/**
	 * Returns the last day of the month after the given 0-based month, as "yyyy-MM-dd". Month 11
	 * wraps to month 0 of the next year. The day is set to 1 before the month changes, so that a
	 * current day past the target month's length cannot roll the date into the following month.
	 */
	public String getNextMonthDate(int month, int year){
		if(month == 11){
			month = 0; year = year + 1;
		} else {
			month = month + 1;
		}
		calendar = Calendar.getInstance();
		calendar.set(Calendar.DATE, 1);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
		String nextMonthDate = formatter.format(calendar.getTime());
		return nextMonthDate;
	}
	
	/**
	 * Returns the first day of the month before the given 0-based month; month 0 wraps to month 11
	 * of the previous year. Like getNextMonthDate, it replaces the shared calendar field.
	 */
	public String getPreviousMonthDate(int month, int year){
		if(month == 0){
			month = 11; year = year - 1;
		} else {
			month = month - 1;
		}
		calendar = Calendar.getInstance();
		calendar.set(Calendar.DATE, 1);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.YEAR, year);
		String previousMonthDate = formatter.format(calendar.getTime());
		return previousMonthDate;
	}
	
	@Override
	public void onClick(View v) {
		// The planned-transactions button opens their list. The left action-bar icon acts as Back,
		// and the right icon opens a helper dialog with no title bar.
		switch (v.getId()) {
		case R.id.show_planned_transactions:
			Intent i = new Intent(MainApplication.getInstance().getContext(), CalendarPlannedTransactionsList.class);
			startActivity(i);
			break;
		case R.id.actionBarLeftIcon:
			onBackPressed();
			break;
		case R.id.actionBarRightIcon:
			CaldroidCalendarHelperDialog dialog = new CaldroidCalendarHelperDialog(CaldroidCalendar.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.show();
			break;
		}
	}

}
