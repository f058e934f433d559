/*
 * Shows spending for a date range as a pie chart and a matching list, and lets the user drill from
 * all categories into one category and then into its single outcomes. The range lives in
 * startDate/endDate, the drill level lives in DetermineState as "all", "specific" or
 * "specificDetals", and the chosen ids live in categoryId/outcomesId. Every refresh re-queries
 * DBAdapter with these and pushes the rows to both fragments through updateFragments. The arrows
 * step a whole month, the calendar dialog sets any range through setUpdatedDates and then
 * updateDates, and onBackPressed climbs the drill levels before leaving.
 */
package kz.lorrobex.newstuff.graph;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import kz.lorrobex.newstuff.graph.fragment.ListFragment;
import kz.lorrobex.newstuff.graph.fragment.PieGraphFragment;
import kz.lorrobex.newstuff.graph.model.GraphModel;
import kz.lorrobex.newstuff.helper.DetermineState;
import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.R;

/**
 * Shows outcomes for a chosen period as a pie chart and a list
 *
 */
public class MPAndroidGraphYourOutcomes extends FragmentActivity implements
		View.OnClickListener, CaldroidFragmentDialog.UpdateDates {

	private TextView actionBarText;
	/**
	 * Outcome whose details are shown; set by specificCategoryDetals and reused when the period
	 * changes or the title is rebuilt.
	 */
	private int outcomesId;
	/**
	 * Category of the "specific" level; set by specificCategory and reused by updatePeriod and by
	 * back navigation from the details level.
	 */
	private int categoryId;
	private String title;
	private ImageView actionBarLeftIcon, actionBarRightIcon, leftArrow, rightArrow;
	/**
	 * True when the activity was opened with extras for one outcome; then back leaves at once
	 * instead of climbing levels.
	 */
	private boolean flagFromDetals;
	private LinearLayout llContainer; 
	private RelativeLayout choosePeriod;
	private TextView editPeriod;
	/**
	 * Day.month.year texts built by updateButton; date_second is empty for a single-day range.
	 */
	private String date_first, date_second;
	
	private FragmentManager fragmentManager;
	private CaldroidFragmentDialog caldroidFragmentDialog;
	private Resources resources;

	private Fragment list;
	private Fragment graph;
	private Fragment graphFragment;
	private Fragment listFragment;

	private DBAdapter db;
	private String mainCurrency;

	/**
	 * Rows last loaded for the current level and range; both fragments receive this same list.
	 */
	private ArrayList<GraphModel> data;

	/**
	 * Range in year-month-day form (split on "-" with the year first); every DBAdapter query reads
	 * these fields, not method arguments.
	 */
	private String startDate, endDate;

	// movements of calendar
	private String[] months = {
			MainApplication.getInstance().getTitle(240),
			MainApplication.getInstance().getTitle(241),
			MainApplication.getInstance().getTitle(242),
			MainApplication.getInstance().getTitle(243),
			MainApplication.getInstance().getTitle(244),
			MainApplication.getInstance().getTitle(245),
			MainApplication.getInstance().getTitle(246),
			MainApplication.getInstance().getTitle(247),
			MainApplication.getInstance().getTitle(248),
			MainApplication.getInstance().getTitle(249),
			MainApplication.getInstance().getTitle(250),
			MainApplication.getInstance().getTitle(251) };
	
	/**
	 * Language code passed to the category queries and to getCategoryTitle.
	 */
	private int lang;
	
	/**
	 * Opens the database for the activity's lifetime, wires the views, sets the first range, picks
	 * the starting level from the intent extras and loads rows before any fragment exists, so the
	 * first rows reach the fragments as arguments.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mp_android_graph_v2);
		flagFromDetals = false;

		db = new DBAdapter(MainApplication.getInstance().getContext());

		db.open();
		
		lang = MainApplication.getInstance().returnLang();

		mainCurrency = db.getCurrencyCode(MainApplication.getInstance().MAIN_CURRENCY);

		llContainer = (LinearLayout) findViewById(R.id.llContainer);
		
		if(Prefs.getThemeOfApp(MPAndroidGraphYourOutcomes.this) == 1) llContainer.setBackgroundResource(R.color.great_book_background_old);
		
		choosePeriod=(RelativeLayout) findViewById(R.id.choosePeriod);
		editPeriod=(TextView) findViewById(R.id.editPeriod);
		leftArrow = (ImageView) findViewById(R.id.leftArrow);
		rightArrow = (ImageView) findViewById(R.id.rightArrow);
		
		choosePeriod.setOnClickListener(this);
		editPeriod.setOnClickListener(this);
		leftArrow.setOnClickListener(this);
		rightArrow.setOnClickListener(this);
		
		actionBarLeftIcon = (ImageView) findViewById(R.id.actionBarLeftIcon);
		actionBarRightIcon = (ImageView) findViewById(R.id.actionBarRightIcon);
		actionBarText = (TextView) findViewById(R.id.actionBarText);
		actionBarText.setText(MainApplication.getInstance().getTitle(108));

		actionBarLeftIcon.setOnClickListener(this);
		actionBarRightIcon.setVisibility(View.INVISIBLE);
		
		// The range must be set before the queries below, since allCategory and
		// specificCategoryDetals read these fields.
		startDate=DateHelper.getDate(1);
		endDate=DateHelper.getDate(0);
		
		updateButton(startDate,endDate);

		// When started with extras, show the details of one outcome
		Bundle extras = getIntent().getExtras();

		// Extras mean a single outcome was requested: the level starts at "specificDetals", using
		// the int extra "specificDetals" (default -1) and the "title" extra as the header.
		if (extras != null) {
			Log.e("", "extras!=null");
			flagFromDetals = true;
			int outcomes_id = extras.getInt("specificDetals", -1);
			String title = extras.getString("title");

			Log.e("", "outcomes_id==" + outcomes_id);

			DetermineState.putCurrentCategoryType(this, "specificDetals");
			data = specificCategoryDetals(outcomes_id);
			actionBarText.setText(title);

		} else {
			Log.e("", "extras==null");
			DetermineState.putCurrentCategoryType(this, "all");
			data = allCategory();
		}
		
		fragmentManager = getSupportFragmentManager();
		resources = getResources();
		caldroidFragmentDialog = new CaldroidFragmentDialog(fragmentManager,
				resources, this);

		// Fragments already attached to the containers are found here; in that case nothing is
		// added again and their own arguments are kept.
		graph = fragmentManager.findFragmentById(R.id.frame_container_graph);
		list = fragmentManager.findFragmentById(R.id.frame_container_listview);
		graphFragment = new PieGraphFragment();
		listFragment = new ListFragment();

		// Both fragments get the same bundle with the rows and the currency code; the tags "list"
		// and "graph" are what updateFragments looks them up by.
		if (graph == null && list == null) {
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("data", data);
			bundle.putString("mainCurrency",mainCurrency);
			
			listFragment.setArguments(bundle);
			graphFragment.setArguments(bundle);
			fragmentManager.beginTransaction()
					.add(R.id.frame_container_listview, listFragment, "list")
					.commit();
			fragmentManager.beginTransaction()
					.add(R.id.frame_container_graph, graphFragment, "graph")
					.commit();
			
		}		
	}	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with db.open() in onCreate; the title queries in setActionBarTitle need the
		// connection open until here.
		db.close();
	}

	/**
	 * Summary infо about all categories
	 * 
	 * @return data - ArrayList<GraphModel>
	 */
	public ArrayList<GraphModel> allCategory() {

		// Rows are ordered by GraphModel.sumComp; both fragments then color the row and the slice
		// by the same index.
		ArrayList<GraphModel> data = DBAdapter.getAllCategoryDataForGraph(
				startDate, endDate, lang);

		Collections.sort(data, GraphModel.sumComp);

		return data;
	}

	/**
	 * Summary infо about specific category
	 * 
	 * @param categoryId
	 * @return data - ArrayList<GraphModel>
	 */
	public ArrayList<GraphModel> specificCategory(int categoryId) {
		// Remembered so updatePeriod, setActionBarTitle and back navigation can reload this
		// category.
		this.categoryId = categoryId;

		ArrayList<GraphModel> data = DBAdapter
				.getSpecificCategoryDataForGraph(categoryId, startDate, endDate);

		Collections.sort(data, GraphModel.sumComp);

		return data;
	}

	/**
	 * Summary infо details about specific category
	 * 
	 * @param outcomesId
	 * @return data - ArrayList<GraphModel>
	 */
	public ArrayList<GraphModel> specificCategoryDetals(int outcomesId) {
		// Remembered for later reloads; unlike the two summary queries, these detail rows keep
		// query order and are not sorted.
		this.outcomesId = outcomesId;

		ArrayList<GraphModel> data = DBAdapter
				.getDetalsOfSpecificCategoryDataForGraph(outcomesId, startDate,
						endDate);

		return data;
	}

	/**
	 * Show summary infо about specific category
	 * 
	 * @param cateforyId
	 */
	public void showSpecificCategory(int cateforyId) {
		// The DetermineState level is not changed here; onBackPressed sets it before calling.
		data = specificCategory(cateforyId);
		updateFragments();
	}

	/**
	 * Show summary infо details about specific category
	 * 
	 * @param outcomesId
	 */
	public void showSpecificCategoryDetals(int outcomesId) {
		data = specificCategoryDetals(outcomesId);
		updateFragments();
	}

	/**
	 * Show summary infо about all categories
	 */
	public void showAllCategory() {
		data = allCategory();
		updateFragments();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionBarLeftIcon:	
			onBackPressed();
			break;
		case R.id.choosePeriod:
		case R.id.editPeriod:
			// Choose specific period of time and update graph
			caldroidFragmentDialog.showCaldroidFragmentDialog();
			break;
			
		// The month parsed from startDate is 1-based and is stepped back with a wrap, so month 1
		// of year Y becomes month 12 of Y-1; month1-1 (11 here) is the 0-based index that
		// DateHelper and the months array take.
		case R.id.leftArrow:
			// Get previous month and update graph
			String[] d = startDate.split("-");
			int day1 = Integer.parseInt(d[2]);
			int month1 = Integer.parseInt(d[1]);
			int year1 = Integer.parseInt(d[0]);

			if (month1 == 1) {
				month1 = 12;
				year1 = year1 - 1;
			} else {
				month1 = month1 - 1;
			}
			
			startDate = DateHelper.getFirstDayOfMonth(day1, month1-1, year1);
			endDate = DateHelper.getLastDayOfMonth(day1, month1-1, year1);
		
			updatePeriod(month1-1,year1);
			
			break;

			// Mirrors the left arrow: month 12 of Y wraps to month 1 of Y+1, passed on as index 0.
			case R.id.rightArrow:
			// Get next month and update graph
			String[] d1 = startDate.split("-");
			int day2 = Integer.parseInt(d1[2]);
			int month2 = Integer.parseInt(d1[1]);
			int year2 = Integer.parseInt(d1[0]);

			if (month2 == 12) {
				month2 = 1;
				year2 = year2 + 1;
			} else {
				month2 = month2 + 1;
			}
			
			startDate = DateHelper.getFirstDayOfMonth(day2, month2-1, year2);
			endDate = DateHelper.getLastDayOfMonth(day2, month2-1, year2);
			
			updatePeriod(month2-1,year2);
			
			break;
		default:
			break;
		}
	}

	// update button by specific period of time and update graph
	public void updatePeriod(String date1, String date2) {
		// The strings only feed the label; the reload below reads startDate/endDate, so
		// setUpdatedDates must already have stored the new range.
		updateButton(date1,date2);

		// Any level other than "all" and "specific" falls to the details query, which reuses the
		// stored outcomesId.
		if (DetermineState.getCurrentCategoryType(this).equalsIgnoreCase("all")) {
			data = allCategory();
		} else if (DetermineState.getCurrentCategoryType(this).equalsIgnoreCase(
				"specific")) {
			data = specificCategory(categoryId);
		} else {
			data = specificCategoryDetals(outcomesId);
		}

		updateFragments();
	}
	
	/**
	 * Reorders year-month-day into day.month.year, so Y-MM-DD shows as DD.MM.Y; equal ends show
	 * one date, otherwise "first-second". Any exception while parsing leaves the label unchanged,
	 * because setText comes last.
	 */
	public void updateButton(String date1, String date2){
		try {
			if (date1.equalsIgnoreCase(date2)){
				String[] d = date1.split("-");
				date_first = d[2] + "." + d[1] + "." + d[0];
				date_second = "";
				editPeriod.setText(date_first);
			} else { 
				String[] d = date1.split("-");
				String[] d1 = date2.split("-");
				date_first = d[2] + "." + d[1] + "." + d[0];
				date_second = d1[2] + "." + d1[1] + "." + d1[0];
				editPeriod.setText(date_first + "-" + date_second);
			}	
		} catch (Exception e) {}
	}
	
	// update button by months and update graph
	public void updatePeriod(int monthOfYear, int year) {
		// monthOfYear is 0-based and indexes the twelve localized names in months.
		editPeriod.setText(months[monthOfYear] + " " + year);

		if (DetermineState.getCurrentCategoryType(this).equalsIgnoreCase("all")) {
			data = allCategory();
		} else if (DetermineState.getCurrentCategoryType(this).equalsIgnoreCase(
				"specific")) {
			data = specificCategory(categoryId);
		} else {
			data = specificCategoryDetals(outcomesId);
		}
		updateFragments();
	}
	
	// Set Data to fragments ListFragment and PieGraphFragment
	public void updateFragments() {
		// The title is rebuilt first, from the level and ids stored at this point.
		setActionBarTitle();
		// The lookups by tag rely on the add calls in onCreate, and the casts expect exactly those
		// fragment types.
		listFragment = (ListFragment) fragmentManager
				.findFragmentByTag("list");
		
		graphFragment = (PieGraphFragment) fragmentManager
				.findFragmentByTag("graph");
		
		((ListFragment) listFragment).fillList(data);
		((PieGraphFragment) graphFragment).fillGraph(data);
		
	}

	// Set period of time by CalendarView
	public void setDate(String firstDay, String lastDay) {
		// Only stores the range; nothing reloads until updatePeriod runs.
		this.startDate = firstDay;
		this.endDate = lastDay;
	}

	// Set correct onBackPressed function
	@Override
	public void onBackPressed() {
		// Back climbs one level at a time: details go to the stored category, a category goes to
		// all, and all leaves the activity; when opened for one outcome, back leaves at once.
		if (flagFromDetals) {
			super.onBackPressed();
		} else {
			setActionBarTitle();
			if (DetermineState.getCurrentCategoryType(this).equalsIgnoreCase(
					"all")) {
				super.onBackPressed();
			} else if (DetermineState.getCurrentCategoryType(this)
					.equalsIgnoreCase("specific")) {
				DetermineState.putCurrentCategoryType(this, "all");
				showAllCategory();

			} else {
				DetermineState.putCurrentCategoryType(this, "specific");
				showSpecificCategory(categoryId);
			}
		}
	}
	
	@Override
	public void updateDates(String date1, String date2) {
		updatePeriod(date1,date2);
	}
	
	@Override
	public void setUpdatedDates(String firstDay, String lastDay) {
		setDate(firstDay,lastDay);
	}
	
	
	
	/**
	 * Header for each level: the fixed localized title for "all" and for unknown values, the
	 * category title for "specific", and the outcome's user comment for details, each read from
	 * the open db.
	 */
	private void setActionBarTitle() {
		if (DetermineState.getCurrentCategoryType(this).equalsIgnoreCase(
				"all")) {
			title = MainApplication.getInstance().getTitle(108);

		} else if (DetermineState.getCurrentCategoryType(this)
				.equalsIgnoreCase("specific")) {
			title = db.getCategoryTitle(categoryId, lang);

		} else if (DetermineState.getCurrentCategoryType(this)
				.equalsIgnoreCase("specificDetals")) {
			title = db.getOutcomesUserCommentById(outcomesId);
		} else {
			title = MainApplication.getInstance().getTitle(108);
		}

		actionBarText.setText(title);
	}

}
