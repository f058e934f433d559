/*
 * Shows a budget screen of four horizontally scrolling rows of items read from the database, with
 * one row per view type 1 to 4. The rows above and below the third row sit in "blind" panels that
 * open and close through buttons, vertical drags or double taps, and the third row gets the height
 * they give up, so the four panel heights always add up to 4h. getLines reflows the third row into
 * one, two or three lines to match that height. Touches on items pass through scroller, which
 * tells a tap (open details) from a horizontal scroll and from a long press or vertical move (drag
 * mode); in drag mode the edge panels auto-scroll rows and Save writes positions back. onCreate
 * must run before onResume, because onResume fills the lays and hsv lists that onCreate builds,
 * using the cell size w×h that onCreate computes.
 */
package kz.lorrobex.v4support;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.List;

import kz.lorrobex.dialog_activitys.DialogActivity;
import kz.lorrobex.grimble.widgets.MainWidget;
import kz.lorrobex.newstuff.blured_image.Blur;
import kz.lorrobex.newstuff.blured_image.ImageUtils;
import kz.lorrobex.newstuff.help.HelperDialog_v2;
import kz.lorrobex.newstuff.helper.GoogleAnalyticsMethods;
import kz.lorrobex.newstuff.main_window_dialog.MainWindowDialog;
import kz.lorrobex.newstuff.menu.MenuActivity;
import kz.lorrobex.nine.AdvancedTextView;
import kz.lorrobex.nine.Budget;
import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.EDetals;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.R;

/**
 * The activity implements OnClickListener only for the add button; every other listener is an
 * inner object that shares the fields below.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BudgetActivity extends FragmentActivity implements OnClickListener {

	//<editor-fold desc="member variables">

	public static final String TAG = "BA";
	/**
	 * Used as the request code for the exit dialog and as its type extra; onActivityResult
	 * finishes the activity when that dialog returns 1.
	 */
	public static final int RESULT_EXIT = 100;
	/**
	 * width and height are the full screen in pixels; w is one cell (a quarter of the width) and h
	 * is one row (a quarter of the height left after a 50dp bar and the status bar).
	 */
	public int width, w;
	public int height, h;
	private Context mContext;
	private ImageButton bma_button_add;
	private ImageButton butup, butdown;
	/**
	 * Returned by hscrollTouchListener; true consumes the event so the scroll view does not scroll
	 * sideways while the gesture is vertical.
	 */
	private boolean up_n_down = false;
	/**
	 * True from ACTION_DOWN until the first ACTION_MOVE, which alone decides whether the gesture
	 * is vertical or horizontal.
	 */
	private boolean next_before_down = false;
	/**
	 * Set when that first move is more vertical than horizontal; later moves then resize a panel,
	 * and ACTION_UP animates it open or closed.
	 */
	private boolean action_move = false;
	private LinearLayout bma_budget;
	private RelativeLayout rlContainer; //root container
	// icons coeficient
	public int image_size_coef = 47;
	public int text_size_coef = 3;

	/**
	 * The DragImageButton last pressed; getCustom reads its idx and pos to find which item to
	 * drag.
	 */
	public static Object o;
	// the object being dragged (DragView hands it to its DragImageButton)
	public static Object draggedView;

	// database object
	private DBAdapter db = new DBAdapter(MainApplication.getInstance().getContext());
	private String pageName = "";

	//<editor-fold desc="moving vars">
	static View movableView = null;
	static String movableObjectType = "";
	static boolean isMooving = false;
	static boolean hasObjectToMove = false;
	static boolean drag = false;
	static boolean startDrag = false;
	static boolean startScroll = false;

	/**
	 * Raw screen coordinates at ACTION_DOWN, used for the 25px horizontal and 5px vertical move
	 * thresholds.
	 */
	static float startX = 0;
	static float startY = 0;
	//</editor-fold>

	// accounts
	private List<Accounts> lIncomes, lOutcomes, lAccounts, lGoals;
	/**
	 * Four lists indexed 0..3, matching lays 0..3 and database view types 1..4; index 2 is the row
	 * that getLines reflows.
	 */
	public List<List<Accounts>> accounts;
	/**
	 * lays 0..3 hold the first line of each row, and lays 4 and 5 hold the second and third lines
	 * of the third row; laysSV holds the four panels whose heights are animated.
	 */
	private ArrayList<LinearLayout> lays, laysSV;
	private int margins = 0;
	/**
	 * Number of lines the third row is laid out in (0 for one line, 2 or 3); getLines rebuilds
	 * only when this changes.
	 */
	private int Cols = 0;
	
	/**
	 * Step in pixels per animation frame; doInBackground writes it and onProgressUpdate applies
	 * it, so only one panel animation should run at a time.
	 */
	private int new_height = 0;
	/**
	 * Counts taps on a row; a value above 1 at ACTION_UP toggles the panel open or closed.
	 */
	private int clickCol = 0;
	/**
	 * Set before a double-tap toggle: 1 grows the panel to h, 0 shrinks it to 0.
	 */
	private int type_open = 0; // 0 - close, 1 - open

	/**
	 * firstX and firstY are the raw touch point at ACTION_DOWN in hscrollTouchListener; it is the
	 * loop counter shared by the panel animations.
	 */
	private int firstY, firstX, it;

	private AdvancedTextView atv;
	/**
	 * Which panel a vertical drag resizes: 1 for the top panel (laysSV 0), 2 for the bottom one
	 * (laysSV 3).
	 */
	private int type = 0;

	GregorianCalendar dateTime;
	/**
	 * False while the 1-second long-press timer runs, so a second ACTION_DOWN cannot start another
	 * timer.
	 */
	boolean task2progress = true;

	private ArrayList<HorizontalScrollView> hsv;
	/**
	 * actionUp is set by up, cancel or a large enough move so the long-press timer does not enter
	 * drag mode; startEdit, set by that timer when it ends, decides whether a tap opens the detail
	 * screen.
	 */
	boolean actionUp = false;
	boolean startEdit = true;
	/**
	 * id, id2 and mType tell sort to move the item at index id to index id2 in row mType; allcount
	 * is the total number of items after onResume.
	 */
	public int id = 0, id2 = 0, mType = 0, pos = 0, count = 0, allcount = 0;
	public boolean sort = false;
	/**
	 * draging stays true from getCustom until Save is pressed; scrolling keeps the edge
	 * auto-scroll loop alive while a drag hovers over a side panel.
	 */
	boolean draging = false, scrolling = false;
	int row = 0;
	/**
	 * Top margins that place the up, down and add buttons on row borders; they are computed in
	 * onCreate from h and each button's measured height.
	 */
	private int marginFirstImage;
	private int marginSecondImage;
	private int marginThirdImage;
	public int res_count;

	//</editor-fold>

	//<editor-fold desc="lifecycle methods">

	// returns height of device status bar
	public int getStatusBarHeight() {
		// Reads the platform status_bar_height dimension; if the resource is absent the result
		// stays 0, so h then covers the whole height under the 50dp bar.
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * Shows the short help dialog 100ms later only on the first start; the flag is written at
	 * once, so the help will not show again even if the dialog is never dismissed.
	 */
	private void firstStart(){

		boolean isFirstStart = Prefs.getFirstStartedHelper(BudgetActivity.this);
		if (isFirstStart) {
			//<editor-fold desc="Showing the First short Help ">
			int secondsDelayed = 100;
			new Handler().postDelayed(new Runnable() {
				public void run() {
					HelperDialog_v2 dialog = new HelperDialog_v2(BudgetActivity.this, w, h, convertToDp(47));
					dialog.show();
				}
			}, secondsDelayed);
			//</editor-fold>

			Prefs.setFirstStartedHelper(BudgetActivity.this);
		}
	}

	//<editor-fold desc="onCreate">
	@Override
	protected void onCreate(Bundle savedInstanceState){

		super.onCreate(savedInstanceState);
		setContentView(R.layout.budget_main_activity);

		rlContainer = (RelativeLayout)findViewById(R.id.rlContainer);

		// Copies the "showdorp" preference into the application object before any views use it.
		MainApplication.getInstance().dorp = Prefs.getPrefsBool("showdorp", BudgetActivity.this);

		if(Prefs.getPrefsBool("showdorp", BudgetActivity.this)){Log.d(TAG, "showdorp=true");
		}else{Log.d(TAG, "showdorp=false");}

		mContext = this;

		MainApplication.getInstance().async = true;
		MainApplication.getInstance().refrashPanels();

		//GoogleTracker
		GoogleAnalyticsMethods.sendScreenName(this, "BudgetActivity");

		// Worked example: a 1080×1920 screen at density 3 with a 72px status bar gives w = 270 and
		// h = (1920 − 150 − 72) / 4 = 424.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		width = displaymetrics.widthPixels;
		height = displaymetrics.heightPixels;

		w = width / 4;
		h = (height - convertToDp(50) - getStatusBarHeight()) / 4;
		Log.e("", "BudgetActivity height == " + h);

		//setup coefficient
		image_size_coef = w < 62 ? 50 : 62;
		margins = (h - image_size_coef - 24) / 8;

		//<editor-fold desc="Showing the First short Help">
		Bundle extras = getIntent().getExtras();
		// Any extras on the launch intent show the help dialog straight away, whether or not this
		// is the first start.
		if (extras != null) {
			HelperDialog_v2 dialog = new HelperDialog_v2(BudgetActivity.this,
						w, h, convertToDp(47));
			dialog.show();
		}
		//</editor-fold>

		//<editor-fold desc="Blinds Up and Down Button settings">

		// Blinds UP button.
		butup = (ImageButton) findViewById(R.id.bma_upbut);
		final ImageButton but = butup;
		// svv1 == 0 means the top panel was saved as closed, so the button shows its closed icon.
		if (MainApplication.getInstance().svv1 == 0)
			butup.setImageResource(R.drawable.blind_bottom_down);

		// listener to measure dimensions
		but.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						but.getWidth();
						but.getHeight();
						// Remove listener
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							but.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						} else {
							but.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
					}
				});
		// measure(0,0) gives the unconstrained height before layout, so the margin can be set in
		// onCreate.
		but.measure(0,0);
		int height=but.getMeasuredHeight();

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) but.getLayoutParams();
		// Puts the up button's bottom edge on the border under the first row: h plus the 47dp area
		// above the rows, minus the button height, plus 2dp.
		marginFirstImage = h + convertToDp(47) - height + convertToDp(2);
		lp.setMargins(0, marginFirstImage, 0, 0);

		// Toggles the top panel (laysSV 0) with a stepped animation; the third row changes by the
		// opposite amount on each frame, so their sum stays fixed.
		but.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "down button OnClickListener");
				final ImageButton but = (ImageButton)v;
				currentPanel = laysSV.get(0);
				AsyncTask task2 = new AsyncTask() {
					final int ERA = 500, PERIOD = 50;
					boolean first = true;
					int type = 1;

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						LayoutParams params2 = currentPanel.getLayoutParams();
						// first is always true here, so the direction is fixed once: a panel at
						// full height h closes (type 1), any other height opens (type 2).
						if(first){
							first = false;
							if(h != params2.height){
								type = 2;
							}
						}

						// Before closing, the third row is laid out for the height it will reach;
						// e.g. if it is 2h tall, count = 2 and getLines(3h) shows three lines.
						if (type == 1){
							LayoutParams params = laysSV.get(2).getLayoutParams();

							int count = params.height/h;
							Log.d(TAG, "count is " + count);
							getLines(h * (count + 1));
						}
					}

					@Override
					protected void onProgressUpdate(Object... values) {
						LayoutParams params2 = currentPanel.getLayoutParams();
						Log.d(TAG, "AsyncTask -> onProgressUpdate");
						switch(type){
							case 2:{ //open
								// An opening step is applied only while the panel stays at or
								// under h, and a closing step only while it stays at or above 0;
								// skipped steps leave the last frame to land on the exact height.
								if(params2.height + new_height <= h){
									params2.height = params2.height + new_height;
									currentPanel.setLayoutParams(params2);
									params2 = laysSV.get(2).getLayoutParams();
									params2.height = params2.height - new_height;
									laysSV.get(2).setLayoutParams(params2);
								}
							}break;
							default: { //close
								Log.d(TAG, "new height is " + (params2.height - new_height));
								if(params2.height - new_height >= 0){
									Log.d(TAG, "+");
									params2.height = params2.height - new_height;
									currentPanel.setLayoutParams(params2);
									Log.d(TAG, "now height is " + params2.height);
									params2 = laysSV.get(2).getLayoutParams();
									params2.height = params2.height + new_height;
									laysSV.get(2).setLayoutParams(params2);
								}
							}
						}
					}


					@Override
					protected Object doInBackground(Object... params) {
						// Starting at −150 gives 13 frames of 50ms (−150 to 450), against 10 for
						// the down button.
						it = -150;
						Log.d(TAG, "AsyncTask -> doInBackground");
						LayoutParams params2 = currentPanel.getLayoutParams();
						// Worked example with h = 424: each frame moves 42px; opening from 0 stops
						// at 420 when the next step would pass h, and the last frame (it == 450)
						// sets the step to 424 − 420 = 4 so the panel ends at 424. Closing sets
						// the last step to the remaining height so the panel ends at 0.
						new_height = (h/ 10);
						while(it < ERA){
							// params2 is the same LayoutParams object the UI thread changes, so
							// its height here is the height reached by the frames applied so far.
							if (it == ERA - PERIOD) {
								switch(type){
									case 2:{ //open
										new_height = h - params2.height;
									}break;
									default: { //close
										new_height = params2.height;
									}
								}
							}
							publishProgress();
							it = it + PERIOD;
							try {
								Thread.sleep(PERIOD);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						return null;
					}

					@Override
					protected void onPostExecute(Object result) {
						LayoutParams params2 = currentPanel.getLayoutParams();

						// type 1 means the panel was closed: the button shows the closed icon and
						// sv1 is saved as 0; otherwise sv1 = 1.
						if(type==1) {
							but.setImageResource(R.drawable.blind_bottom_down);
							Prefs.setPrefsInt("sv1", 0, mContext);
						}else {
							Prefs.setPrefsInt("sv1", 1, mContext);
							but.setImageResource(R.drawable.blind_bottom_up);
						}

						// The third row is reflowed to its final height once the animation ends.
						LayoutParams params = laysSV.get(2).getLayoutParams();
						getLines(params.height);
					}
				};

				task2.execute();
			}
		});


		// Blinds DOWN button.
		butdown = (ImageButton) findViewById(R.id.bma_dwnbut);
		if (MainApplication.getInstance().svv2 == 0)
			butdown.setImageResource(R.drawable.blind_top_up);

		// Same toggle as the up button, but for the bottom panel (laysSV 3), saving its state as
		// sv2.
		butdown.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Log.d(TAG, "down button OnClickListener");

				currentPanel = laysSV.get(3);
				final ImageButton butd = (ImageButton)v;

				AsyncTask task2 = new AsyncTask() {
					final int ERA = 500, PERIOD = 50;
					boolean first = true;
					int type = 1;

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						LayoutParams params2 = currentPanel.getLayoutParams();
						if(first){
							first = false;
							if(h != params2.height){
								type = 2;
							}
						}

						if (type == 1){
							LayoutParams params = laysSV.get(2).getLayoutParams();

							int count = params.height/h;
							Log.d(TAG, "count is " + count);
							getLines(h * (count + 1));
						}
					}

					@Override
					protected void onProgressUpdate(Object... values) {
						LayoutParams params2 = currentPanel.getLayoutParams();
						Log.d(TAG, "AsyncTask -> onProgressUpdate");
						switch(type){
							case 2:{ //open
								if(params2.height + new_height <= h){
									params2.height = params2.height + new_height;
									currentPanel.setLayoutParams(params2);
									params2 = laysSV.get(2).getLayoutParams();
									params2.height = params2.height - new_height;
									laysSV.get(2).setLayoutParams(params2);
								}
							}break;
							default: { //close
								if(params2.height - new_height >= 0){
									params2.height = params2.height - new_height;
									currentPanel.setLayoutParams(params2);
									params2 = laysSV.get(2).getLayoutParams();
									params2.height = params2.height + new_height;
									laysSV.get(2).setLayoutParams(params2);
								}
							}
						}
					}


					@Override
					protected Object doInBackground(Object... params) {
						// Starting at 0 gives 10 frames; the frame at it == 450 again sets the
						// last step to the exact remainder.
						it = 0;
						Log.d(TAG, "AsyncTask -> doInBackground");
						LayoutParams params2 = currentPanel.getLayoutParams();
						new_height = (h/ 10);
						while(it < ERA){
							if (it == ERA - PERIOD) {
								switch(type){
									case 2:{ //open
										new_height = h - params2.height;
									}break;
									default: { //close
										new_height = params2.height;
									}
								}
							}
							publishProgress();
							it = it + PERIOD;
							try {
								Thread.sleep(PERIOD);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						return null;
					}

					@Override
					protected void onPostExecute(Object result) {
						// Closed gives the top-up icon and sv2 = 0; open gives the top-down icon
						// and sv2 = 1.
						if(type==1) {
							butd.setImageResource(R.drawable.blind_top_up);
							Prefs.setPrefsInt("sv2", 0, mContext);
						}else {
							butd.setImageResource(R.drawable.blind_top_down);
							Prefs.setPrefsInt("sv2", 1, mContext);
						}

						LayoutParams params = laysSV.get(2).getLayoutParams();
						getLines(params.height);
					}
				};

				task2.execute();
			}
		});
		//</editor-fold>

		marginSecondImage = h - height + convertToDp(1);
		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) butdown.getLayoutParams();
		lp1.setMargins(0, 0, 0, marginSecondImage);

		bma_button_add = (ImageButton)findViewById(R.id.bma_button_add);
		bma_button_add.setOnClickListener(this);
		bma_button_add.measure(0,0);
		int height_2 = bma_button_add.getMeasuredHeight();
		RelativeLayout.LayoutParams lp_2 = (RelativeLayout.LayoutParams) bma_button_add.getLayoutParams();
		// Centres the add button on the border two rows up from the bottom: 2h minus half its
		// height plus 2dp.
		marginThirdImage = h*2 - height_2/2 + convertToDp(2);
		lp_2.setMargins(0, 0, 0, marginThirdImage);

		// by first finding the linear layouts from the xml layout.
		lays = new ArrayList<LinearLayout>();
		lays.add((LinearLayout) findViewById(R.id.bma_sv1_l1));
		lays.add((LinearLayout) findViewById(R.id.bma_sv2_l1));
		lays.add((LinearLayout) findViewById(R.id.bma_sv3_l1));
		lays.add((LinearLayout) findViewById(R.id.bma_sv4_l1));
		lays.add((LinearLayout) findViewById(R.id.bma_sv3_l2));
		lays.add((LinearLayout) findViewById(R.id.bma_sv3_l3));
		// movable panels
		laysSV = new ArrayList<LinearLayout>();
		laysSV.add((LinearLayout) findViewById(R.id.bma_lay_sv1));
		laysSV.add((LinearLayout) findViewById(R.id.bma_lay_sv2));
		laysSV.add((LinearLayout) findViewById(R.id.bma_lay_sv3));
		laysSV.add((LinearLayout) findViewById(R.id.bma_lay_sv4));
		// horizontal scrolls
		hsv = new ArrayList<HorizontalScrollView>();
		hsv.add((HorizontalScrollView) findViewById(R.id.bma_sv1));
		hsv.add((HorizontalScrollView) findViewById(R.id.bma_sv2));
		hsv.add((HorizontalScrollView) findViewById(R.id.bma_sv3));
		hsv.add((HorizontalScrollView) findViewById(R.id.bma_sv4));
		// left panels
		leftPanels  = new ArrayList<LinearLayout>();
		leftPanels.add((LinearLayout) findViewById(R.id.bma_lp1));
		leftPanels.add((LinearLayout) findViewById(R.id.bma_lp2));
		leftPanels.add((LinearLayout) findViewById(R.id.bma_lp3));
		leftPanels.add((LinearLayout) findViewById(R.id.bma_lp4));
		// right panels
		rightPanels = new ArrayList<LinearLayout>();
		rightPanels.add((LinearLayout) findViewById(R.id.bma_rp1));
		rightPanels.add((LinearLayout) findViewById(R.id.bma_rp2));
		rightPanels.add((LinearLayout) findViewById(R.id.bma_rp3));
		rightPanels.add((LinearLayout) findViewById(R.id.bma_rp4));

		// set the height of the right and left panels
		RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) ((LinearLayout) findViewById(R.id.bma_rp)).getLayoutParams();
		llp.height = h * 4;

		RelativeLayout.LayoutParams llp1 = (RelativeLayout.LayoutParams) ((LinearLayout) findViewById(R.id.bma_lp)).getLayoutParams();
		llp1.height = h * 4;


		// loop through HSV's and laysSV to set on touch listeners and set heights
		for (int i = 0; i < 4; i++) {
			hsv.get(i).setOnTouchListener(hscrollTouchListener);
			LayoutParams params = laysSV.get(i).getLayoutParams();

			switch (i) {
				case 0:{
					if (MainApplication.getInstance().svv1 == 1){
						params.height = h;
					}else{
						params.height = 0;
					}
				}break;
				case 1:
					params.height = h;
					break;
				case 2: {
					params.height = h;
					if (MainApplication.getInstance().svv1 == 0) {
						params.height += h;
					}
					if (MainApplication.getInstance().svv2 == 0) {
						params.height += h;
					}
				}break;
				case 3:{
					if (MainApplication.getInstance().svv2 == 1) {
						params.height = h;
					}else
						params.height = 0;
				}break;
				default:
					params.height = h;
			}
			laysSV.get(i).setLayoutParams(params);
			hsv.get(i).setHorizontalScrollBarEnabled(false);
		}

		bma_budget=(LinearLayout) findViewById(R.id.bma_budget);
	}
	//</editor-fold>

	//<editor-fold desc="onPause and onResume">
	@Override
	protected void onPause() {
		super.onPause();
		// Sends ACTION_RELOAD to MainWidget with the ids of all its placed widgets, so home-screen
		// widgets refresh whenever the screen is left.
		Intent in = new Intent(this, MainWidget.class);
		in.setAction("ACTION_RELOAD");

		AppWidgetManager mgr = AppWidgetManager.getInstance(this);
		int[] widgets = mgr.getAppWidgetIds(new ComponentName(this, MainWidget.class));

		in.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgets);
		sendBroadcast(in);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("BActi", "onResume");
		mContext = this;
		// action bar listener

		initialButgetBar();
		// The database is reopened on every resume, because the action bar buttons close it before
		// leaving.
		db.open();
		MainApplication.getInstance().BAcontext = this;

		accounts = new ArrayList<List<Accounts>>();

		// Rebuilds all four rows from scratch on every resume, so changes made on other screens
		// appear.
		for ( int j = 0; j < 4 ; j++) {

			List<Accounts> list = new ArrayList<Accounts>();
			Cursor cursor = db.getAllEntryForView(j+1);

			lays.get(j).removeAllViews();
			cursor.moveToFirst();

			// && binds tighter than ||, so this loops over every item plus the add tile, and also
			// pads rows 0..2 to 4 tiles and row 3 (double-width tiles) to 2. Example: row 0 with
			// one item gives item, add tile and 2 empty caps; row 3 with none gives add tile and 1
			// cap.
			for ( int i = 0; i < cursor.getCount()+1 || j < 3 && i < 4 && cursor.getCount()<4 || j == 3 && i < 2 && cursor.getCount() < 2; i++ ) {

				if (i < cursor.getCount()){
					Accounts account = new Accounts(cursor,j,i,w,h);
					list.add(account);
					lays.get(j).addView(account.getView());
					// Item touches go to falseScroll, which hands them to scroller and consumes
					// them.
					account.getView().setOnTouchListener(falseScroll);
					account.getView().changeOnDrag(false);
					cursor.moveToNext();
				}else if (i == cursor.getCount()){
					// The add tile uses title 20 and a per-row title j + 21; passing j as the type
					// gives the row's colour, and width 2w for row 3.
					lays.get(j).addView(getLay(j, 0, j, MainApplication.getInstance().getTitle(20), MainApplication.getInstance().getTitle(j + 21), "i_plus.png"));
				}else{
					lays.get(j).addView(getCap(j, w, h));
				}

			}

			accounts.add(list);

		}

		allcount = 0;
		for (int i = 0; i < accounts.size(); i++){
			allcount =  allcount + accounts.get(i).size();
		}
		for ( int i = 0; i < hsv.size() ; i++){
			hsv.get(i).setOnTouchListener(hscrollTouchListener);
		}

		// Lays the third row out again for its current panel height, replacing the single line
		// built above when two or three lines fit.
		drowOutcomes();
		showBudgetBar();

		// The "what's new" dialog shows while the stored news value is 25 or less; its OK button
		// stores 26.
		if (MainApplication.getInstance().getPrefsInt("news") <= 25) {
			ShowAlertDialog(BudgetActivity.this);
		}
	}

	//</editor-fold>

	//<editor-fold desc="scroller">
	@SuppressWarnings("deprecation")
	public void scroller(View view, MotionEvent me) {

		// scroller handles touches on items only (falseScroll); row scrolling and panel gestures
		// are in hscrollTouchListener.
		switch (me.getAction()) {

			case MotionEvent.ACTION_DOWN:
				Log.i("Action","Action ACTION_DOWN");
				Log.d("TASK","action down");
				startX =  me.getRawX();
				startY =  me.getRawY();
				isMooving = true;
				movableView = view;


				// a long press without ACTION_UP switches to drag mode
				AsyncTask task2 = new AsyncTask() {
					final int ERA = 1000;
					GregorianCalendar date;

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						Log.d("TASK","task - start");
						task2progress = false;
						actionUp = false;
						Log.d("TASK", "task onPreEx set false");

					}

					@Override
					protected void onPostExecute(Object result) {
						// The timer also decides startEdit: true when the press ended before it
						// fired, false when it started drag mode.
						if(!actionUp){
							Log.d("TASK", "actionUp is false");
							startEdit = false;
							getCustom();
						}else{
							Log.d("TASK", "actionUp is true");
							startEdit = true;
						}
						actionUp = false;
						Log.d("TASK", "task onPostEx set false");
						task2progress = true;
						Log.d("TASK","task - end");

					}

					@Override
					protected Object doInBackground(Object... params) {
						try {
							Thread.sleep(ERA);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						return null;
					}

				};

				if (view instanceof DragImageButton) {

					movableObjectType = "image";
					// In drag mode no new timer starts; when not dragging, a timer starts only if
					// none is running.
					if( !draging){
						((ImageButton) view).setBackgroundDrawable(MainApplication.getInstance().getContext().getResources().getDrawable(R.drawable.btn_main_element_normal));

						o = draggedView = view;
						if(task2progress) task2.execute();
					}

				} else if (view instanceof HorizontalScrollView) {

					movableObjectType = "scroll";

				}
				hasObjectToMove = false;
				break;

			case MotionEvent.ACTION_UP:

				actionUp = true;
				// A plain tap (no drag started) stores the item's indices in MainApplication and
				// opens the detail screen if startEdit allows it.
				if (movableObjectType.contentEquals("image")) {
					if(!startDrag){

						Log.d(TAG, "MotionEvent.ACTION_UP");
						((ImageButton) view).setBackgroundDrawable(MainApplication.getInstance().getContext().getResources().getDrawable(R.drawable.btn_main_element_normal));
						int[] ind1 = ((DragImageButton)view).getIndex();
						MainApplication.getInstance().setId(ind1[1], ind1[0]);
						MainApplication.getInstance().all = false;

						Log.d("TASK","action up");
						if (startEdit) {
							Intent in = new Intent(this, EDetals.class);
							startActivity(in);
						}
					}
				}

				// Resets every shared move flag so the next ACTION_DOWN starts clean.
				startDrag = false;

				hasObjectToMove = false;
				isMooving = false;
				movableView = null;
				movableObjectType = "";
				startX = 0;
				startY = 0;
				startScroll = false;
				break;

			case MotionEvent.ACTION_MOVE:

				Log.d("BA - scroller","ACTION_MOVE");
				Log.d("TASK", "action ACTION_MOVE set true");


				// The first move that crosses a threshold classifies the gesture: more than 25px
				// sideways turns it into a scroll, more than 5px vertically marks the item to
				// move. Both set actionUp so the long-press timer will not start drag mode.
				if (!hasObjectToMove) {
					if (movableObjectType.contentEquals("scroll")) {
						hasObjectToMove = true;
					}

					if (movableObjectType.contentEquals("image")) {

						if (Math.abs(startX - me.getRawX()) > 25) {

							movableObjectType = "scroll";
							hasObjectToMove = true;
							actionUp = true;
							break;
						}

						if (Math.abs(startY - me.getRawY()) > 5 ) {
							hasObjectToMove = true;
							actionUp = true;

						}
					}

				} else {

					// Later moves on an item start a drag once: outside drag mode the button's own
					// startDrag is called; in drag mode getCustom is called for the touched view.
					if (movableObjectType.contentEquals("image")) {

						if (!startDrag) {
							startDrag = true;

							if(!draging){
								((ImageButton) view).setBackgroundDrawable(MainApplication.getInstance().getContext().getResources().getDrawable(R.drawable.budget_money));
								((ImageButton) view).setImageResource(R.color.transparent);
								((DragImageButton)view).startDrag();
							}else{
								o = draggedView = view;
								getCustom();
							}
						}
					}
				}
				break;

			// Cancel restores the normal background unless a drag has started, then clears the
			// same state as ACTION_UP.
			case MotionEvent.ACTION_CANCEL:
				actionUp = true;
				if (movableObjectType.contentEquals("image") && !startDrag) {
					((ImageButton) view).setBackgroundDrawable(MainApplication.getInstance().getContext().getResources().getDrawable(R.drawable.btn_main_element_normal));
				}

				startDrag = false;

				hasObjectToMove = false;
				isMooving = false;
				movableView = null;
				movableObjectType = "";
				startX = 0;
				startY = 0;
				firstY = 0;

				if (movableObjectType.contentEquals("scroll")) {
					setTouchListenerById(hscrollTouchListener);
				}
				break;
		}
	}

	/**
	 * Puts every item view into drag mode and binds it to this activity, then starts the drag for
	 * the item that o names (row idx[0] − 1, index pos) and shows the Save bar.
	 */
	private void getCustom(){
		Log.d("BActi", "getCustom");
		draging = true;

		for (int i = 0; i < accounts.size(); i++){
			for (Accounts acc : accounts.get(i)){
				acc.getView().changeOnDrag(true);
				acc.getView().changeContext(BudgetActivity.this);
			}
		}
		accounts.get( ((DragImageButton)o).idx[0]-1 ).get( ((DragImageButton)o).pos ).getView().startDrag();
		showSave();
	}

	private void getCustom2(){

		Intent in = new Intent(BudgetActivity.this, BudgetActivitySort.class);
		startActivity(in);

	}
	//</editor-fold>

	//<editor-fold desc="Horizontal Scroll View Touch Listener ">

	private View.OnTouchListener hscrollTouchListener = new View.OnTouchListener() {

		Handler mHandler = new Handler();
		private final int UPDATE_DELAY = 500;

		myRunnable task  = new myRunnable();

		// snaps the scroll position to the nearest cell
		class myRunnable implements Runnable {

			public View v;

			@Override
			public void run() {

				HorizontalScrollView h=(HorizontalScrollView)v;
				int tw = w;
				if(h.equals(hsv.get(3))){tw*=2;}

				if(h.getScrollX()%tw>0){
					int g = (int)Math.round(  (double)h.getScrollX()  /tw);
					int len = g*tw;
					h.smoothScrollTo(len,0);
				}

			}
		};

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// A single runnable is reused; each ACTION_UP removes the pending snap before posting
			// a new one, so only the last lift snaps.
			task.v = v;//add the view to the runnable obj

			HorizontalScrollView view = (HorizontalScrollView) v;
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					firstX = (int) event.getRawX();
					firstY = (int) event.getRawY();

					next_before_down = true;

					// The first tap starts a task that resets clickCol when its background loop of
					// 3000 empty updates finishes; a second tap before then makes clickCol 2,
					// which is a double tap.
					if(clickCol == 0){
						AsyncTask task1 = new AsyncTask() {
							final int ERA = 3000, PERIOD = 1;

							@Override
							protected void onProgressUpdate(Object... values) {
							}

							@Override
							protected Object doInBackground(Object... params) {

								for(int i = 0; i < ERA; i++){

									publishProgress();
								}
								return null;
							}

							@Override
							protected void onPostExecute(Object result) {
								clickCol = 0;
							}
						};
						task1.execute();
					}
					clickCol++;

					// Rows 1 and 2 (bma_sv1, bma_sv2) act on the top panel; rows 3 and 4 act on
					// the bottom panel.
					switch(v.getId()){
						case R.id.bma_sv1: {
							currentPanel  = laysSV.get(0);
							return up_n_down;
						}
						case R.id.bma_sv2: {
							currentPanel  = laysSV.get(0);
							return up_n_down;
						}
						case R.id.bma_sv3:{
							currentPanel  = laysSV.get(3);
							return up_n_down;
						}
					}
					currentPanel  = laysSV.get(3);
					return up_n_down;
				case MotionEvent.ACTION_MOVE: {
					Log.e("BA - hslv", "ACTION_MOVE");

					// Only the first move decides the axis: vertical sets action_move and
					// up_n_down, which then eat the event so the row does not scroll.
					if(next_before_down){
						if(Math.abs((int) event.getRawY() - firstY)>Math.abs((int) event.getRawX() - firstX)){
							action_move = true;
							up_n_down = true;
						}else{
							up_n_down = false;
							action_move = false;
						}
					}

					next_before_down = false;

					if(action_move){
						switch(v.getId()){
							case R.id.bma_sv1:{
								currentPanel  = laysSV.get(0);
								type = 1;
							}break;
							case R.id.bma_sv2:{
								currentPanel  = laysSV.get(0);
								type = 1;
							}break;
							case R.id.bma_sv3:{
								currentPanel  = laysSV.get(3);
								type = 2;
							}break;
							default:{
								currentPanel  = laysSV.get(3);
								type = 2;
							}
						}

						// Each move event changes the panel by 40px and the third row by −40px,
						// within 0..h. The direction depends on the finger's position relative to
						// the start point, with a 20px dead zone: for the bottom panel, being
						// below firstY − 20 shrinks it; for the top panel, being above firstY + 20
						// shrinks it.
						if(type==2){
							if(  (firstY-20) < (int) event.getRawY() ){ //down

								LayoutParams params2 = currentPanel.getLayoutParams();

								Log.d("ACTION_MOVE","paddingTop:" + params2.height+"  h="+h);
								if(params2.height - 40 >=0){
									params2.height -= 40;
									currentPanel.setLayoutParams(params2);
									params2 = laysSV.get(2).getLayoutParams();
									params2.height += 40;
									laysSV.get(2).setLayoutParams(params2);
									getLines(params2.height);
								}
							}else{ //up
								LayoutParams params2 = currentPanel.getLayoutParams();

								Log.d("ACTION_MOVE","paddingTop:" + params2.height+"  h="+h);
								if(params2.height + 40 <= h){
									params2.height += 40;
									currentPanel.setLayoutParams(params2);
									params2 = laysSV.get(2).getLayoutParams();
									params2.height -= 40;
									laysSV.get(2).setLayoutParams(params2);
									getLines(params2.height);
								}
							}
						}else{
							if(  (firstY+20) > (int) event.getRawY() ){

								LayoutParams params2 = currentPanel.getLayoutParams();

								Log.d("ACTION_MOVE","paddingTop:" + params2.height+"  h="+h);
								if(params2.height - 40 >=0){
									params2.height -= 40;
									currentPanel.setLayoutParams(params2);
									params2 = laysSV.get(2).getLayoutParams();
									params2.height += 40;
									laysSV.get(2).setLayoutParams(params2);
									getLines(params2.height);
								}
							}else{ //down

								LayoutParams params2 = currentPanel.getLayoutParams();

								Log.d("ACTION_MOVE","paddingTop:" + params2.height+"  h="+h);
								if(params2.height + 40 <= h){
									params2.height += 40;
									currentPanel.setLayoutParams(params2);
									params2 = laysSV.get(2).getLayoutParams();
									params2.height -= 40;
									laysSV.get(2).setLayoutParams(params2);
									getLines(params2.height);

								}
							}
						}

					}

				}break;
				// There is no break, so a cancel runs the same code as ACTION_UP.
				case MotionEvent.ACTION_CANCEL:{
					Log.d("BA - hslv", "ACTION_CANCEL");
				}
				case MotionEvent.ACTION_UP: {

					mHandler.removeCallbacks(task);
					mHandler.postDelayed(task, UPDATE_DELAY);

					// After a vertical drag the panel finishes on its own: above h/3 it opens to
					// h, otherwise it closes. Example with h = 424 released at 200: the step is
					// (424 − 200) / 10 = 22, ten frames reach 420, and the last frame adds 4.
					if(action_move){
						final int typ = type;
						AsyncTask task2 = new AsyncTask() {
							final int ERA = 500, PERIOD = 50;

							@Override
							protected void onProgressUpdate(Object... values) {
								LayoutParams params2 = currentPanel.getLayoutParams();

								if (params2.height > h / 3){
									if(params2.height+new_height<=h) {
										params2.height = params2.height + new_height;
										currentPanel.setLayoutParams(params2);
										params2 = laysSV.get(2).getLayoutParams();
										params2.height = params2.height - new_height;
										laysSV.get(2).setLayoutParams(params2);
									}
								}
								else{
									if(params2.height-new_height>=0){
										params2.height = params2.height - new_height;
										currentPanel.setLayoutParams(params2);
										params2 = laysSV.get(2).getLayoutParams();
										params2.height = params2.height + new_height;
										laysSV.get(2).setLayoutParams(params2);
									}
								}
							}

							@Override
							protected Object doInBackground(Object... params) {
								it = 0;
								LayoutParams params2 = currentPanel.getLayoutParams();
								new_height = (h - params2.height) / 10;
								while(it < ERA){
									if (it == ERA - PERIOD) {
										new_height = h - params2.height;
									}
									publishProgress();
									it = it + PERIOD;
									try {
										Thread.sleep(PERIOD);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
								return null;
							}

							@Override
							protected void onPostExecute(Object result) {
								// typ picks the button for the panel that was dragged: 1 is the up
								// button, 2 the down button.
								ImageButton but;
								switch (typ) {
									case 1:
										but = butup;
										break;
									default:
										but = butdown;
								}
								clickCol = 0;

								ViewGroup.LayoutParams params3 = currentPanel.getLayoutParams();

								if (typ == 1){
									// A panel taller than 20px counts as open; the icon and the
									// saved sv1 or sv2 value follow that.
									if(params3.height > 20){
										if (typ == 1)
											but.setImageResource(R.drawable.blind_bottom_up);
										else
											but.setImageResource(R.drawable.blind_top_up);
										Prefs.setPrefsInt("sv1", 1, mContext);
									}else{
										if (typ == 1)
											but.setImageResource(R.drawable.blind_bottom_down);
										else
											but.setImageResource(R.drawable.blind_top_down);
										Prefs.setPrefsInt("sv1", 0, mContext);
									}
								}
								else{
									if(params3.height > 20){
										if (typ == 1)
											but.setImageResource(R.drawable.blind_bottom_down);
										else
											but.setImageResource(R.drawable.blind_top_down);
										Prefs.setPrefsInt("sv2", 1, mContext);
									}else{
										if (typ == 1)
											but.setImageResource(R.drawable.blind_bottom_up);
										else
											but.setImageResource(R.drawable.blind_top_up);
										Prefs.setPrefsInt("sv2", 0, mContext);
									}
								}

								LayoutParams params = laysSV.get(2).getLayoutParams();
								getLines(params.height);
							}
						};

						task2.execute();
					}

					// A double tap toggles the current panel: any height other than h opens it
					// fully, a full panel closes.
					if(clickCol > 1){
						Log.e("BA - hslv", "Click Col=" + clickCol);
						LayoutParams params2 = currentPanel.getLayoutParams();
						new_height = h / 10;
						if (params2.height != h)
							type_open = 1;
						else
							type_open = 0;

						AsyncTask task2 = new AsyncTask() {
							final int ERA = 500, PERIOD = 50;

							@Override
							protected void onProgressUpdate(Object... values) {
								LayoutParams params2 = currentPanel.getLayoutParams();
								if(type_open==1){ //UP
									if(params2.height + new_height <= h){
										params2.height = params2.height + new_height;
										currentPanel.setLayoutParams(params2);
										params2 = laysSV.get(2).getLayoutParams();
										params2.height = params2.height - new_height;
										laysSV.get(2).setLayoutParams(params2);
									}
								}else{//DOWN
									if(params2.height - new_height >= 0){
										params2.height = params2.height - new_height;
										currentPanel.setLayoutParams(params2);
										params2 = laysSV.get(2).getLayoutParams();
										params2.height = params2.height + new_height;
										laysSV.get(2).setLayoutParams(params2);
									}
								}
							}

							@Override
							protected Object doInBackground(Object... params) {
								int it = 0;
								LayoutParams params2 = currentPanel.getLayoutParams();
								while(it < ERA){
									if (it == ERA-PERIOD){
										new_height = h - params2.height;
									}
									Log.e("BA - hslv", "new height - " );
									publishProgress();
									it+=PERIOD;
									try {
										Thread.sleep(PERIOD);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
								return null;
							}

							@Override
							protected void onPostExecute(Object result) {
								LayoutParams params = laysSV.get(2).getLayoutParams();
								getLines(params.height);
							}
						};

						task2.execute();


					}

					// Clears the gesture state so the next ACTION_DOWN decides the axis afresh.
					action_move = false;

					up_n_down = false;

					firstY = 0;
					firstX = 0;

					Log.i("BA - hslv", "ACTION_UP");
				}
				break;
			}

			return up_n_down;
		}
	};
	//</editor-fold>

	public View.OnTouchListener falseScroll = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent me) {
			scroller(view, me);
			return true;
		}
	};

	//<editor-fold desc="set methods">

	public void setTouchListenerById(OnTouchListener listener) {
		for (int i = 0; i < 4; i++) {
			hsv.get(i).setOnTouchListener(listener);
		}
	}

	/**
	 * Static so it can be called without an instance; it clears the same move state that ACTION_UP
	 * clears in scroller.
	 */
	public static void setNull() {
		startDrag = false;
		hasObjectToMove = false;
		isMooving = false;
		movableView = null;
		movableObjectType = "";
		startX = 0;
		startY = 0;
	}

	//</editor-fold>

	//<editor-fold desc="getLay">
	private View getLay(final int i, final int x, final int type, String title, String summ, String im) {
		View view = getLayoutInflater().inflate(R.layout.drag_view_tmp_1_new, null, false);

		TextView text1 = (TextView)view.findViewById(R.id.dvt_title);
		text1.setText(cutString(title));
		TextView text2 = (TextView)view.findViewById(R.id.dvt_sum);
		text2.setText(summ);

		int width = w;
		if(type==3){width = w * 2;}

		LinearLayout laay = (LinearLayout)view.findViewById(R.id.dvt_lay);
		android.widget.LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(width, h);
		laay.setLayoutParams(llp);
		LinearLayout imLay = (LinearLayout) view.findViewById(R.id.dvt_image);
		imLay.addView(new DragImageButton(BudgetActivity.this, o, i, x, falseScroll, im, 0));

		switch(type){
			case 0:{
				text1.setBackgroundResource(R.color.mainItemsTextViewBackground1);
			}
			break;
			case 1:{
				text1.setBackgroundResource(R.color.mainItemsTextViewBackground2);
			}
			break;
			case 2:{
				text1.setBackgroundResource(R.color.mainItemsTextViewBackground3);
			}
			break;
			default:{
				text1.setBackgroundResource(R.color.mainItemsTextViewBackground4);
			}
		}

		return view;
	}
	//</editor-fold>

	//<editor-fold desc="convertToDp">
	public int convertToDp(int input){
		float scale = getResources().getDisplayMetrics().density;
		int pixels = (int) (input * scale + 0.5f);
		return pixels;
	}
	//</editor-fold>

	//<editor-fold desc="cutString">
	private String cutString(String str) {
		String s;
		int lem = 10;
		if(str.length() <= lem){
			return str;
		}else{
			s = str.substring(0, lem-2);
			s = s + "...";
			return s;
		}
	}
	//</editor-fold>

	//<editor-fold desc="getCap">
	public LinearLayout getCap(int type, int w_size, int h_size) {
		switch(type){
			case 0:
			case 1:
			case 2: break;
			default: w_size = w_size * 2;
		}
		LinearLayout v = (LinearLayout)LayoutInflater.from(BudgetActivity.this).inflate(R.layout.budget_activity_empty_space_item, null);
		v.setBackgroundResource(R.drawable.main_item_background);
		RelativeLayout emptySpaceLinearLayoutChild = (RelativeLayout) v.findViewById(R.id.emptySpaceLinearLayoutChild);
		emptySpaceLinearLayoutChild.getLayoutParams().height = h_size;
		emptySpaceLinearLayoutChild.getLayoutParams().width = w_size;
		return v;
	}
	//</editor-fold>

	//<editor-fold desc="getLines">
	private void getLines(int hieght){

		int cols = 0;
		if(hieght - h*2 > 0){
			cols = 3;
		}else if(hieght - h > 0){
			cols = 2;
		}else{
			cols = 0;
		}
		// The lines are rebuilt only when the count changes; the drag listeners are re-attached on
		// every call.
		if(Cols != cols){ //default
			View v;
			lays.get(2).removeAllViews();
			lays.get(4).removeAllViews();
			lays.get(5).removeAllViews();

			switch(cols){
				case 2:{//2 strings
					int kol = (accounts.get(2).size() + 1) + (accounts.get(2).size() + 1)%2;
					if(accounts.get(2).size() < 8 && kol < 8) kol=8;
					for(int i = 0; i < kol || i < 8 && accounts.get(2).size() < 4; i++ ){

						if (i < accounts.get(2).size()){
							// Each item gets a fresh DragView before being placed, so the view
							// added here has no earlier parent.
							accounts.get(2).get(i).reloadView();
							v = accounts.get(2).get(i).getView();

							accounts.get(2).get(i).getView().setOnTouchListener(falseScroll);
							accounts.get(2).get(i).getView().changeOnDrag(false);

						}else if (i == accounts.get(2).size()){
							v = getLay(2, 0, 2, MainApplication.getInstance().getTitle(20), MainApplication.getInstance().getTitle(22 + 1), "i_plus.png");

						}else{
							v = getCap(2, w, h);
						}


						if(kol/2 > i ){
							lays.get(2).addView(v);
						}else{
							lays.get(4).addView(v);
						}
					}
				}break;
				case 3:{//3 strings
					// Adds 3 − (n+1) % 3 tiles, which adds a full 3 when n+1 is already a multiple
					// of 3; at least 12. Example: 11 items give 12 + 3 = 15, so 5 per line; 5
					// items give 9, raised to 12, so 4 per line.
					int kol = (accounts.get(2).size() + 1) + (3 - (accounts.get(2).size() + 1)%3);
					if(accounts.get(2).size() < 12 && kol < 12) kol=12;
					for(int i = 0; i < kol || i < 12 && accounts.get(2).size() < 4; i++ ){

						if (i < accounts.get(2).size()){
							accounts.get(2).get(i).reloadView();
							v = accounts.get(2).get(i).getView();
							accounts.get(2).get(i).getView().setOnTouchListener(falseScroll);
							accounts.get(2).get(i).getView().changeOnDrag(false);

							v.setOnTouchListener(falseScroll);
						}else if (i == accounts.get(2).size()){
							v = getLay(2, 0, 2, MainApplication.getInstance().getTitle(20), MainApplication.getInstance().getTitle(22 + 1), "i_plus.png");
						}else{
							v = getCap(2, w, h);
						}

						if(kol/3 > i ){
							lays.get(2).addView(v);
						}else if (kol/3*2 > i){
							lays.get(4).addView(v);
						}else{
							lays.get(5).addView(v);
						}
					}
				}break;
				default:{//1 string
					// One line: items plus the add tile, padded with caps to 4 when there are
					// fewer than 4 items, as in onResume.
					for(int i = 0; i < accounts.get(2).size() + 1 || i < 4 && accounts.get(2).size() < 4; i++ ){

						if (i < accounts.get(2).size()){
							accounts.get(2).get(i).reloadView();
							v = accounts.get(2).get(i).getView();
							accounts.get(2).get(i).getView().setOnTouchListener(falseScroll);
							accounts.get(2).get(i).getView().changeOnDrag(false);

							v.setOnTouchListener(falseScroll);
						}else if (i == accounts.get(2).size()){
							v = getLay(2, 0, 2, MainApplication.getInstance().getTitle(20), MainApplication.getInstance().getTitle(22 + 1), "i_plus.png");
						}else{
							v = getCap(2, w, h);
						}

						lays.get(2).addView(v);
					}
				}

			}

			// Recorded only after a rebuild, so the next call with the same count does nothing to
			// the views.
			Cols = cols;
		}
		scrollerListeners();
	}
	//</editor-fold>

	//<editor-fold desc="getTM">
	public String getTM(String s){
		String simbol = "";
		String[] sk={"т","k","м"};

		// Suffix index from returnLang() when it is below 3, otherwise 1.
		int lang = 1;

		if(MainApplication.getInstance().returnLang() < 3){
			lang = MainApplication.getInstance().returnLang();
		}

		if(s.equals("")){s = "0";}
		// With the "round" preference: from 1,000,000 up, shows whole millions plus "M" (2,999,999
		// gives 2M, since the integer division truncates); from 100,000 up, whole thousands plus
		// the language suffix; below that, the rounded sum formatted.
		if(Prefs.getPrefsBool("round", BudgetActivity.this, false)){
			String summa;
			if(Math.round(MainApplication.getInstance().parseDouble(s)) >= 1000000){
				summa = String.valueOf((int)MainApplication.getInstance().parseDouble(s)/1000000);
				simbol = "M";
			}else if(Math.round(MainApplication.getInstance().parseDouble(s)) >= 100000){
				summa = String.valueOf((int)MainApplication.getInstance().parseDouble(s)/1000);
				simbol = sk[lang];
			}else{
				s = MainApplication.getInstance().getFormat(String.valueOf(Math.round(MainApplication.getInstance().parseDouble(s))));
				summa = s;
			}
			return summa + simbol;
		}else{
			s = MainApplication.getInstance().getFormat(s);
			return s;
		}
	}
	//</editor-fold>

	//<editor-fold desc="NewAlertDialog">
	public  void ShowAlertDialog( Context c) {
		final String[][] news = {
				{"Исправление ошибок",
						"Fixed bug",
						"Жұмыстың қатесі жөндеулі",
						"固定的臭虫",
						"Виправлення помилок"
				}, {
				"Исправлены переводы казахского языка",
				"Fixed translations of Kazakh language",
				"Қазақша аудармасынын қателери жонделди",
				"固定哈薩克語言翻譯",
				"Виправлені переклади казахської мови"
		}, {
				"Добавлена обработка СМС от Сбербанка",
				"Added SMS processing from Sberbank",
				"Сбербанк смс-ін өңдеу қосылды",
				"短信來自俄羅斯聯邦儲蓄銀行增加了處理",
				"Додана обробка СМС від Сбербанка"
		}
		};

		final Dialog dialog = new Dialog(c);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.goalsdetal);
		TextView title = (TextView) dialog.findViewById(R.id.title);
		TextView tv = (TextView) dialog.findViewById(R.id.text);
		Button ok3 = (Button) dialog.findViewById(R.id.ok3);

		title.setText(MainApplication.getInstance().getTitle(107));
		ok3.setText(MainApplication.getInstance().getTitle(235));

		String str = "";
		// Picks the column for the language: codes 0..3 map to themselves, 5 to column 4, any
		// other code to column 3.
		int lang = 0;
		if (MainApplication.getInstance().returnLang() < 4)
			lang = MainApplication.getInstance().returnLang();
		else if ((MainApplication.getInstance().returnLang() == 5)) {
			lang = 4;
		} else {
			lang = 3;
		}
		for (int o = 0; o < news.length; o++) {
			str = str + "- " + news[o][lang] + ";\n";
		}
		tv.setText(str);

		ok3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Storing 26 keeps onResume from showing this dialog again; the first-start help
				// follows only after it is dismissed.
				Prefs.setPrefsInt("news", 26, MainApplication.getInstance().getContext());
				dialog.dismiss();
				firstStart();
			}
		});

		dialog.show();

	}
	//</editor-fold>

	//<editor-fold desc="actionBarCaption">
	private void initialButgetBar() {

		ImageView imbut = (ImageView) findViewById(R.id.actionBarRightIcon);
		imbut.setImageResource(R.drawable.icn_statistic);
		imbut.setEnabled(true);
		imbut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Both icons close the database before leaving; onResume opens it again on return.
				db.close();
				Intent in = new Intent(MainApplication.getInstance().getContext(),
						Budget.class);
				MainApplication.getInstance().async = false;
				startActivity(in);

			}
		});

		ImageView imbut1 = (ImageView) findViewById(R.id.actionBarLeftIcon);
		imbut1.setImageResource(R.drawable.icn_menu);
		imbut1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				db.close();
				pageName = "MenuActivity";
				//GoogleTracker
				GoogleAnalyticsMethods.sendScreenName(BudgetActivity.this, pageName);
				//GoogleTracker Action Event
				GoogleAnalyticsMethods.sendScreenAction(BudgetActivity.this,
						MainApplication.getInstance().getTitle(229), pageName);

				// Saves the four scroll positions so they can be restored.
				setLength();

				// On API levels above 10, a background thread screenshots the root layout, blurs
				// it twice with radius 25 and stores it to the app files area; the menu screen is
				// started without waiting for it.
				if (android.os.Build.VERSION.SDK_INT > 10) {

					final File blurredImage = new File(BudgetActivity.this.getFilesDir() + "grimble_blurred_image.png");

					new Thread(new Runnable() {
						@Override
						public void run() {
							Bitmap screen_shot = ImageUtils
									.screenShot(rlContainer);
							screen_shot = Blur.fastblur(BudgetActivity.this,
									screen_shot, 25);
							screen_shot = Blur.fastblur(BudgetActivity.this,
									screen_shot, 25);

							ImageUtils.storeImage(screen_shot, blurredImage);
						}
					}).start();
				}

				Intent in = new Intent(BudgetActivity.this.getApplicationContext(), MenuActivity.class);
				MainApplication.getInstance().async = false;
				startActivity(in);
			}
		});
	}
	//</editor-fold>

	//<editor-fold desc="showBudgetBar">
	private void showBudgetBar() {
		//<editor-fold  desc="add progress bar (budget)">
		LinearLayout lay = (LinearLayout) findViewById(R.id.bma_spiner_lay);
		lay.setVisibility(View.GONE);

		LinearLayout lay2 = (LinearLayout) findViewById(R.id.bma_save_lay);
		lay2.setVisibility(View.GONE);

		LinearLayout lay_save = (LinearLayout) findViewById(R.id.bma_budget_lay);
		lay_save.setVisibility(View.VISIBLE);

		//<editor-fold desc="ver.2">
		atv = (AdvancedTextView) findViewById(R.id.bma_budget_size);

		Log.e("DEBAG", "staff1");

		Log.e("DEBAG", "staff1.1");
		DecimalFormatSymbols unusualSymbols = new DecimalFormatSymbols();
		unusualSymbols.setDecimalSeparator('.');
		unusualSymbols.setGroupingSeparator(' ');
		String strange = "###,###.00";
		DecimalFormat weirdFormatter = new DecimalFormat(strange, unusualSymbols);

		TextView te = (TextView) findViewById(R.id.bma_ost);

		Log.e("DEBAG", "staff1.2");

		String s;

		int value1;
		double fsumm = 0;
		double dooh = 0;
		String summa;

		// dooh is the accounts total, read only when getAllStat returns statistics; otherwise the
		// total shown is 0.
		String[][] stat = db.getAllStat();
		if (stat != null) {
			dooh = db.getAccountsSumm();

		}

		s = String.valueOf(MainApplication.getInstance().getFormat(
				fsumm + dooh));
		summa = s + " " + db.getCurrencyCode(MainApplication.getInstance().MAIN_CURRENCY);

		te.setText(MainApplication.getInstance().getTitle(50));

		// The percentage is 100 whenever either sum is 0; otherwise it is fsumm / dooh as a
		// rounded percent.
		String del = ((dooh == 0) || (fsumm == 0)) ? "100" : String
				.valueOf(Math.round(fsumm / dooh * 100));
		value1 = Integer.parseInt(del);

		atv.setValue(0, value1, summa);
		//</editor-fold>
		//</editor-fold>

	}
	//</editor-fold>

	public void setLength() {
		HorizontalScrollView HSV1 = (HorizontalScrollView) findViewById(R.id.bma_sv1);
		HorizontalScrollView HSV2 = (HorizontalScrollView) findViewById(R.id.bma_sv2);
		HorizontalScrollView HSV3 = (HorizontalScrollView) findViewById(R.id.bma_sv3);
		HorizontalScrollView HSV4 = (HorizontalScrollView) findViewById(R.id.bma_sv4);
		MainApplication.getInstance().setSkrollSaver(HSV1.getScrollX(),HSV2.getScrollX(),HSV3.getScrollX(),HSV4.getScrollX());
	}

	@Override
	public void onBackPressed() {

		// Back does not finish straight away; it opens the exit dialog, and onActivityResult
		// finishes on result 1.
		Intent in = new Intent(((Activity) mContext), DialogActivity.class);
		in.putExtra("DIALOG_ACTIVITYS_TYPE", RESULT_EXIT);
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		((Activity) mContext).startActivityForResult(in, RESULT_EXIT);
	}

	/**
	 * Clearing Cols makes getLines rebuild whenever the height calls for two or three lines; the
	 * one-line case relies on the views already in place.
	 */
	private void drowOutcomes() {
		Cols = 0;
		LayoutParams params2 = laysSV.get(2).getLayoutParams();

		getLines(params2.height);
	}

	//<editor-fold desc="Classes">
	class Text extends TextView{
		public Text(Context context , String text){
			super(context);
			this.setText(text);
			this.setTextColor(Color.WHITE);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			if(image_size_coef>50){
				lp.setMargins(0, 0, 0, margins-4);
			}
			else{
				lp.setMargins(0, 0, 0, 0);
			}
			this.setLayoutParams(lp);

			this.setGravity(Gravity.CENTER);
			this.setTextSize(10);
		}
	}

	class TextTitle extends Text{
		public TextTitle(Context context , String text){
			super(context,text);
			this.setTypeface(null, Typeface.BOLD);
			this.setTextSize(12);
		}
	}

	/**
	 * Scrolls a row by one screen (4 cells) right when side is 1, left when side is −1; with w =
	 * 270 that is 1080px per call.
	 */
	class myScrollRunnable implements Runnable {

		public View v;
		public int side = 1;

		@Override
		public void run() {

			Log.d(TAG, "Runnable start");
			HorizontalScrollView h=(HorizontalScrollView)v;
			int tw = w;

			int len = h.getScrollX() + tw * 4 * side;

			h.smoothScrollTo(len,0);

		}

	}
	//</editor-fold>

	//<editor-fold desc="sort">
	public void sort(){

		android.util.Log.d("BActi", "resume is "+res_count);

		if(id2<id) {

			for(int i = id2; i<id; i++) {

				accounts.get(mType).get(i).setPosition(accounts.get(mType).get(i).getPosition() +1);

			}

		} else {

			for (int i = id + 1; i <= id2; i++) {

				accounts.get(mType).get(i).setPosition(accounts.get(mType).get(i).getPosition() -1);

			}

		}

		accounts.get(mType).get(id).setPosition(id2);

		Collections.sort(accounts.get(mType), new Comparator<Accounts>() {
			// Orders by position, ascending.
			@Override public int compare(Accounts o1, Accounts o2){
				return Integer.signum(o1.getPosition() - o2.getPosition());
			}
		});

		// Rebuilds the row's views in the new order, with touch routing and normal (non-drag) mode
		// restored.
		lays.get(mType).removeAllViews();

		for(int i = 0; i<accounts.get(mType).size(); i++){
			accounts.get(mType).get(i).reloadView();
			lays.get(mType).addView(accounts.get(mType).get(i).getView());
			accounts.get(mType).get(i).getView().dib.setOnTouchListener(falseScroll);
			accounts.get(mType).get(i).getView().setOnTouchListener(falseScroll);
			accounts.get(mType).get(i).getView().changeOnDrag(false);
		}

		count = 0;

		drowOutcomes();

	}

	/**
	 * One item in a row, read from the current cursor row, with a DragView built from it.
	 */
	public class Accounts {

		int id, ctID, crID, pr, w_size, h_size, pos, type;
		String imID, usCT, crCODE;
		double sm, sm2;
		View view;

		public Accounts(Cursor cursor, int type, int pos, int w_size, int h_size) {

			this.id = cursor.getInt(cursor.getColumnIndex("id"));
			this.pos = pos;
			this.ctID = cursor.getInt(cursor.getColumnIndex("ctID"));
			this.crID = cursor.getInt(cursor.getColumnIndex("crID"));
			this.imID = cursor.getString(cursor.getColumnIndex("imID"));
			this.usCT = cursor.getString(cursor.getColumnIndex("usCT"));
			this.crCODE = cursor.getString(cursor.getColumnIndex("code"));
			this.sm = cursor.getDouble(cursor.getColumnIndex("sm"));
			this.w_size = w_size;
			this.h_size = h_size;
			this.type = type;

			String usCts = cutString(this.usCT);
			String sums;
			// Types above 1 (rows 3 and 4) have a second sum, shown as "sum/" then "sum2 code" on
			// the next line; the others show "sum code".
			if(this.type > 1){
				this.sm2 = cursor.getDouble(cursor.getColumnIndex("sm2"));

				String nsum = MainApplication.getInstance().getFormat(sm);
				sums = getTM(nsum);
				sums = sums+"/\n";
				nsum = MainApplication.getInstance().getFormat(sm2);
				sums+= getTM(nsum)+" "+crCODE;

			}else{
				String nsum = MainApplication.getInstance().getFormat(sm);
				sums = getTM(nsum)+" "+crCODE;
			}

			this.view = new DragView(BudgetActivity.this, this.id, this.pos, usCts, sums, this.type, this.imID, this.w_size, this.h_size);

		}

		/**
		 * Builds a new DragView from the stored fields with the same text rules as the
		 * constructor, so getLines and sort can place it again.
		 */
		public void reloadView(){

			String usCts = cutString(usCT);
			String sums;
			if(type > 1){

				String nsum = MainApplication.getInstance().getFormat(sm);
				sums = getTM(nsum);
				sums = sums+"/\n";
				nsum = MainApplication.getInstance().getFormat(sm2);
				sums+= getTM(nsum)+" "+crCODE;

			}else{
				String nsum = MainApplication.getInstance().getFormat(sm);
				sums = getTM(nsum)+" "+crCODE;
			}

			view = new DragView(BudgetActivity.this, this.id, this.pos, usCts, sums, this.type, this.imID, w_size, h_size);
		}

		public int getPosition(){

			return pos;

		}

		public void setPosition(int pos) {

			this.pos = pos;

		}

		public DragView getView(){

			return (DragView) view;
		}

		public int getId() {
			return id;
		}

		public int getCtID() {
			return ctID;
		}

		public int getCrID() {
			return crID;
		}

		public int getPr() {
			return pr;
		}

		public String getImID() {
			return imID;
		}

		public String getUsCT() {
			return usCT;
		}

		public String getCrCODE() {
			return crCODE;
		}

		public double getSm() {

			return sm;
		}

		public double getSm2() {
			return sm2;
		}

	}

	/**
	 * Swaps the budget bar for the Save bar while drag mode is active.
	 */
	public void showSave(){
		LinearLayout lay = (LinearLayout) findViewById(R.id.bma_spiner_lay);
		lay.setVisibility(View.GONE);

		LinearLayout lay2 = (LinearLayout) findViewById(R.id.bma_save_lay);
		lay2.setVisibility(View.VISIBLE);

		LinearLayout lay_save = (LinearLayout) findViewById(R.id.bma_budget_lay);
		lay_save.setVisibility(View.GONE);

		Button save = (Button) findViewById(R.id.bma_save);
		save.setText(MainApplication.getInstance().getTitle(114));
		save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Row index i selects the table at the same index, so this order must match
				// accounts' order.
				String[] tables = { "incomesTab","accountsTab","outcomesTab","goalsTab" };

				for(int i = 0; i < accounts.size(); i++){

					for(int j = 0; j < accounts.get(i).size(); j++){

						// Takes every item out of drag mode and stores its current position, then
						// restores the budget bar and leaves drag mode.
						accounts.get(i).get(j).getView().dib.setOnDrag();

						accounts.get(i).get(j).getView().setOnDragListener(null);

						db.updateRec(tables[i], accounts.get(i).get(j).getId(), "pos", accounts.get(i).get(j).getPosition());

					}

				}

				showBudgetBar();
				draging = false;

			}
		});
	}

	/**
	 * Filled in onCreate; currentPanel is the panel that the buttons and gestures resize, shared
	 * with their async tasks.
	 */
	List<LinearLayout> leftPanels, rightPanels;
	private LinearLayout currentPanel;

	/**
	 * Re-attached on every getLines call. Entering a right strip scrolls its row one screen to the
	 * right every 1.2 seconds until the drag exits or ends; left strips do the same leftwards.
	 */
	private void scrollerListeners(){

		for (int i = 0; i < rightPanels.size(); i++){
			final int pos = i;

			rightPanels.get(i).setOnDragListener(new View.OnDragListener() {
				@Override
				public boolean onDrag(View v, DragEvent event) {
					boolean result = true;

					final int action = event.getAction();
					switch (action) {

						// Returning true for DRAG_STARTED keeps this view receiving the drag's
						// later events.
						case DragEvent.ACTION_DRAG_STARTED:
						case DragEvent.ACTION_DRAG_LOCATION:
							break;

						case DragEvent.ACTION_DRAG_EXITED:
							Log.d(TAG, "ACTION_DRAG_EXITED");
							scrolling = false;
							break;

						case DragEvent.ACTION_DRAG_ENTERED:
							Log.d(TAG, "left 3 panel ACTION_DRAG_ENTERED");
							scrolling = true;

							AsyncTask scTask = new AsyncTask() {
								@Override
								protected void onPreExecute() {
									super.onPreExecute();
								}

								@Override
								protected Object doInBackground(Object... params) {
									while (scrolling){
										publishProgress();
										try {
											Thread.sleep(1200);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
									return null;
								}

								@Override
								protected void onProgressUpdate(Object... values) {
									myScrollRunnable scrollTask = new myScrollRunnable();
									// Picks which row to scroll: with the top panel closed (svv1
									// not 1), strips 0 and 1 scroll rows 2 and 3 instead; with the
									// bottom panel closed, strip 3 scrolls row 3.
									switch (pos){
										case 0: {
											if (MainApplication.getInstance().svv1 == 1)
												scrollTask.v = hsv.get(pos);
											else
												scrollTask.v = hsv.get(1);
										}break;
										case 1: {
											if (MainApplication.getInstance().svv1 == 1)
												scrollTask.v = hsv.get(pos);
											else
												scrollTask.v = hsv.get(2);
										}break;
										case 2: {
											scrollTask.v = hsv.get(pos);
										}break;
										default:{
											if (MainApplication.getInstance().svv2 == 1)
												scrollTask.v = hsv.get(pos);
											else
												scrollTask.v = hsv.get(2);
										}
									}
									scrollTask.run();
								}
							};
							scTask.execute();
							break;

						case DragEvent.ACTION_DRAG_ENDED:
							Log.d(TAG, "ACTION_DRAG_ENDED");
							scrolling = false;
							result = false;
							break;

						default:
							result = false;
							break;
					}
					return result;
				}
			});

			leftPanels.get(i).setOnDragListener(new View.OnDragListener() {
				@Override
				public boolean onDrag(View v, DragEvent event) {
					boolean result = true;

					final int action = event.getAction();
					switch (action) {

						case DragEvent.ACTION_DRAG_STARTED:
						case DragEvent.ACTION_DRAG_LOCATION:
							break;

						case DragEvent.ACTION_DRAG_EXITED:
							Log.d(TAG, "ACTION_DRAG_EXITED");
							scrolling = false;
							break;

						case DragEvent.ACTION_DRAG_ENTERED:
							Log.d(TAG, "left 3 panel ACTION_DRAG_ENTERED");
							scrolling = true;

							AsyncTask scTask = new AsyncTask() {
								@Override
								protected void onPreExecute() {
									super.onPreExecute();
								}

								@Override
								protected Object doInBackground(Object... params) {
									while (scrolling){
										publishProgress();
										try {
											Thread.sleep(1200);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
									return null;
								}

								@Override
								protected void onProgressUpdate(Object... values) {
									myScrollRunnable scrollTask = new myScrollRunnable();
									switch (pos){
										case 0: {
											if (MainApplication.getInstance().svv1 == 1)
												scrollTask.v = hsv.get(pos);
											else
												scrollTask.v = hsv.get(1);
										}break;
										case 1: {
											if (MainApplication.getInstance().svv1 == 1)
												scrollTask.v = hsv.get(pos);
											else
												scrollTask.v = hsv.get(2);
										}break;
										case 2: {
											scrollTask.v = hsv.get(pos);
										}break;
										default:{
											if (MainApplication.getInstance().svv2 == 1)
												scrollTask.v = hsv.get(pos);
											else
												scrollTask.v = hsv.get(2);
										}
									}
									// side = −1 makes left strips scroll back by one screen.
									scrollTask.side = -1;
									scrollTask.run();
								}
							};
							scTask.execute();
							break;

						case DragEvent.ACTION_DRAG_ENDED:
							Log.d(TAG, "ACTION_DRAG_ENDED");
							scrolling = false;
							result = false;
							break;

						default:
							result = false;
							break;
					}
					return result;
				}
			});
		}

	}
	//</editor-fold>

	//<editor-fold desc="onActivityResult">
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the exit dialog's request is handled; result code 1 closes this screen.
		switch (requestCode) {
			case RESULT_EXIT:
				if (resultCode == 1) {
					finish();
				}
				break;
		}
	}
	//</editor-fold>

	@Override
	public void onClick (View v){
		// Only the add button is registered with this listener; it opens the main window dialog
		// without a title bar.
		switch(v.getId()){
			case R.id.bma_button_add: {
				MainWindowDialog dialog = new MainWindowDialog(this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.show();
			}
			break;
		}
	}

}
