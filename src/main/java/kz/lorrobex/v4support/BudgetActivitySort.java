/*
 * Builds a screen for reordering the user's budget entries, which come in four groups (incomes,
 * accounts, outcomes, goals), and saves the new order to the database. Each group shows as a
 * horizontally scrolling strip. The top and bottom strips can be collapsed or expanded by buttons,
 * vertical swipes or double taps, and the middle outcomes strip takes up whatever height they give
 * back. getLines then re-lays the outcomes into one, two or three rows. The animations share the
 * fields LAY, it and new_height, and they persist the open state through Prefs keys "sv1" and
 * "sv2". Touches on a cell go through scroller, which decides between scrolling the strip and
 * starting a DragView drag, and sort() reorders a group after a drop.
 */
package kz.lorrobex.v4support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.List;

import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.R;

public class BudgetActivitySort extends Activity {
	public static final String TAG = "BAS";
	/**
	 * Gesture state for scroller is static, so it is shared by every instance of this activity and
	 * is reset on ACTION_UP and ACTION_CANCEL.
	 */
	static View movableView = null;
	static String movableObjectType = "";
	static boolean isMooving = false;
	static boolean hasObjectToMove = false;
	static boolean drag = false;
	static boolean startDrag = false;
	static boolean startScroll = false;
	static float startX = 0;
	static float startY = 0;
	/**
	 * Opened in onResume and used by the save button to write each entry's "pos" column.
	 */
	DBAdapter db = new DBAdapter(MainApplication.getInstance().getContext());
	/**
	 * One list per group, in the order incomes, accounts, outcomes, goals; the save button's table
	 * names follow the same order.
	 */
	public List<List<Accounts>> accounts;
	/**
	 * sort() moves the entry at index id to index id2 within group mType.
	 */
	public int id = 0;
	public int id2 = 0;
	public int mType = 0;
	public int pos = 0;
	public int count = 0;
	public int allcount = 0;
	public boolean sort = false;
	public View view;

	int row = 0;

	/**
	 * up_n_down is the value hsvl returns, so it decides whether the scroll view's own touch
	 * handling is bypassed; action_move marks a gesture judged vertical, and next_before_down
	 * makes that judgement only on the first move after a down.
	 */
	private boolean up_n_down = false, next_before_down = false, action_move = false;
	private int firstX;
	/**
	 * Number of outcome rows that getLines last built, where 0 stands for a single row; getLines
	 * rebuilds only when the new count differs.
	 */
	private int Cols = 0;
	private int firstY;
	/**
	 * Pixels moved per animation frame between the animated strip and the middle strip; it is
	 * shared by all the animations.
	 */
	private int new_height = 0;
	/**
	 * Taps counted within the window opened on the first ACTION_DOWN; a count above 1 on release
	 * is treated as a double tap.
	 */
	private int clickCol = 0;
	private int it;
	/**
	 * Set to 1 when a double tap should open the strip and to 0 when it should close it.
	 */
	private int type_open = 0;
	private int type;
	boolean task2progress = true;
	boolean actionUp = false;
	boolean startEdit = true;

	/**
	 * Height container that is currently being resized: laysSV[0] for the top strip or laysSV[3]
	 * for the bottom strip.
	 */
	private LinearLayout LAY;
	/**
	 * Index i of hsv and laysSV is the strip of group i; lays holds the first row of each group at
	 * 0 to 3, then the second and third outcome rows at 4 and 5.
	 */
	List<HorizontalScrollView> hsv;
	List<LinearLayout> laysSV;
	List<LinearLayout> lays;
	GregorianCalendar dateTime;
	Context mContext;
	private ImageButton butup, butdown;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.budget_main_activity);
		mContext = this;
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// All sizing below derives from the screen size in pixels.
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		w = width / 4;
		// A cell is a quarter of the screen wide and a quarter of the height left after 47 dp. For
		// example, with 1080x1920 px at density 3, w = 270 and h = (1920 - 141) / 4 = 444.
		h = (height - convertToDp(47)) / 4;
		// Entries narrower than 62 px get the smaller image size.
		if (w < 62)
			image_size_coef = 50;
		else
			image_size_coef = 62;
		// With h = 444 and a coefficient of 62, this gives margins = (444 - 62 - 24) / 8 = 44.
		margins = (h - image_size_coef - 24) / 8;

		ImageButton but = (ImageButton) findViewById(R.id.bma_upbut);
		butup = but;

		// svv1 == 0 means the top strip starts collapsed, so the button shows the icon for
		// expanding it.
		if (MainApplication.getInstance().svv1 == 0)
			but.setImageResource(R.drawable.met_but_down);
		ViewTreeObserver vto = but.getViewTreeObserver();
		// Reads the button size once after the first layout and then unregisters itself; the old
		// and new API branches make the same call.
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {

				int width = but.getWidth();
				int height = but.getHeight();

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					but.getViewTreeObserver()
							.removeGlobalOnLayoutListener(this);
				else
					but.getViewTreeObserver()
							.removeGlobalOnLayoutListener(this);

			}
		});
		// Toggles the top strip with an animation. If the strip is fully open (height h) it
		// collapses; otherwise it expands, and the middle strip changes by the opposite amount
		// each frame.
		but.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "down button OnClickListener");
				final ImageButton but = (ImageButton) v;
				LAY = laysSV.get(0);
				AsyncTask<Object, Object, Object> task1 = new AsyncTask<Object, Object, Object>() {
					final int ERA = 500;
					final int PERIOD = 50;
					LayoutParams params, params2;
					boolean first = true;
					int type = 1;

					@Override
					protected Object doInBackground(Object... params) {
						// Starting at -50 with steps of 50 up to 500 gives 11 frames of 50 ms
						// each.
						it = -50;
						Log.d(TAG, "AsyncTask -> doInBackground");
						params2 = LAY.getLayoutParams();
						new_height = (h / 10);
						while (it < ERA) {
							// The last frame switches the step to whatever gap is left, so the
							// strip can land exactly on 0 or h instead of stopping part-way.
							if (it == ERA - PERIOD * 1) {
								switch (type) {
								case 1:
									new_height = params2.height;
									break;
								case 2:
									new_height = h - params2.height;
									break;
								}

							}
							// The layout change runs in onProgressUpdate on the UI thread; this
							// thread only paces the frames.
							publishProgress();
							it += PERIOD;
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
						params = LAY.getLayoutParams();

						// Stores the new state, 0 for collapsed and 1 for open, and shows the icon
						// for the opposite action.
						if (type == 1) {
							but.setImageResource(R.drawable.met_but_down);
							Prefs.setPrefsInt("sv1", 0, mContext);
						} else {
							Prefs.setPrefsInt("sv1", 1, mContext);
							but.setImageResource(R.drawable.met_but_up);
						}

						params = laysSV.get(2).getLayoutParams();
						// Re-lays the outcomes to match the final middle height.
						getLines(params.height);
					}

					@Override
					protected void onProgressUpdate(Object[] values) {
						params = LAY.getLayoutParams();
						Log.d(TAG, "AsyncTask -> onProgressUpdate");
						switch (type) {
						case 2:
							// Growing stops at h and shrinking stops at 0. A frame that would
							// cross the limit is skipped entirely, with no partial step.
							if (params.height + new_height <= h) { // верхняя
																	// строка


								params.height = params.height + new_height;

								LAY.setLayoutParams(params);
								params = laysSV.get(2).getLayoutParams();

								params.height = params.height - new_height;
								laysSV.get(2).setLayoutParams(params);
							}
							break;
						default:
							Log.d(TAG,
									"new height is "
											+ (params.height - new_height));
							if (params.height - new_height >= 0) {// верхняя
																	// строка
								Log.d(TAG, "+");
								params.height = params.height - new_height;
								LAY.setLayoutParams(params);
								Log.d(TAG, "now height is " + params.height);
								params = laysSV.get(2).getLayoutParams();
								params.height = params.height + new_height;
								laysSV.get(2).setLayoutParams(params);
							}
							break;
						}
					}

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						params = LAY.getLayoutParams();
						// The direction is chosen only once, from the height before the animation
						// starts.
						if (first) {
							first = false;
							if (h != params.height) {
								type = 2;
							}
						}
						// When collapsing, the outcome grid is first laid out for one more row
						// than now fits, so the freed space already holds cells as it opens.
						if (type == 1) {
							params2 = laysSV.get(2).getLayoutParams();
							int count = params2.height / h;
							Log.d(TAG, "count is " + count);
							getLines(h * (count + 1));
						}
					}
				};
				task1.execute();
			}
		});
		// Measuring with unspecified specs gives a height before layout, used to centre the button
		// on the edge of the first row.
		but.measure(0, 0); // must call measure!
		int height = but.getMeasuredHeight(); // get height
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) but
				.getLayoutParams();
		// The top margin of h minus half the button height puts the button's centre on the lower
		// edge of the top strip.
		lp.setMargins(0, h - height / 2, 0, 0);

		Button save = (Button) findViewById(R.id.bma_save);
		save.setVisibility(Button.VISIBLE);
		save.setText(MainApplication.getInstance().getTitle(114));
		save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Index i matches accounts group i; each entry's current position is written to
				// its "pos" column and the screen closes.
				String tables[] = new String[] { "incomesTab", "accountsTab",
						"outcomesTab", "goalsTab" };
				for (int i = 0; i < accounts.size(); i++)
					for (int j = 0; j < accounts.get(i).size(); j++)
						db.updateRec(tables[i], accounts.get(i).get(j).getId(),
								"pos", accounts.get(i).get(j).getPosition());
				finish();
			}
		});
		final ImageButton butDw = (ImageButton) findViewById(R.id.bma_dwnbut);
		butdown = butDw;

		if (MainApplication.getInstance().svv2 == 0)
			butDw.setImageResource(R.drawable.met_but_up);

		butDw.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "down button OnClickListener");
				// Same animation as the top button, but applied to the bottom strip with the Prefs
				// key "sv2" and with the icons swapped.
				LAY = laysSV.get(3);
				final ImageButton but = (ImageButton) v;
				AsyncTask<Object, Object, Object> task1 = new AsyncTask<Object, Object, Object>() {
					final int ERA = 500;
					final int PERIOD = 50;
					LayoutParams params, params2;
					boolean first = true;
					int type = 1;

					@Override
					protected Object doInBackground(Object... params) {
						it = -50;
						Log.d(TAG, "AsyncTask -> doInBackground");
						params2 = LAY.getLayoutParams();
						new_height = (h / 10);
						while (it < ERA) {
							if (it == ERA - PERIOD * 1) {
								switch (type) {
								case 1:
									new_height = params2.height;
									break;
								case 2:
									new_height = h - params2.height;
									break;
								}
							}
							publishProgress();
							it += PERIOD;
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
						params = LAY.getLayoutParams();

						// Collapsed shows the up icon here, because the bottom strip opens upward.
						if (type == 1) {
							but.setImageResource(R.drawable.met_but_up);
							Prefs.setPrefsInt("sv2", 0, mContext);
						} else {
							but.setImageResource(R.drawable.met_but_down);
							Prefs.setPrefsInt("sv2", 1, mContext);
						}

						params = laysSV.get(2).getLayoutParams();
						getLines(params.height);
					}

					@Override
					protected void onProgressUpdate(Object[] values) {
						params = LAY.getLayoutParams();
						Log.d(TAG, "AsyncTask -> onProgressUpdate");
						switch (type) {
						case 2:
							if (params.height + new_height <= h) {
								params.height = params.height + new_height;

								LAY.setLayoutParams(params);
								params = laysSV.get(2).getLayoutParams();

								params.height = params.height - new_height;
								laysSV.get(2).setLayoutParams(params);
							}
							break;

						default:
							if (params.height - new_height >= 0) {
								params.height = params.height - new_height;

								LAY.setLayoutParams(params);
								params = laysSV.get(2).getLayoutParams();

								params.height = params.height + new_height;
								laysSV.get(2).setLayoutParams(params);
							}
							break;
						}
					}

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						params = LAY.getLayoutParams();
						if (first) {
							first = false;
							if (h != params.height) {
								type = 2;
							}
						}
						if (type == 1) {
							params2 = laysSV.get(2).getLayoutParams();
							int count = params2.height / h;
							Log.d(TAG, "count is " + count);
							getLines(h * (count + 1));
						}
					}
				};
				task1.execute();
			}
		});
		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) butDw
				.getLayoutParams();
		// The bottom margin is measured from the screen bottom and includes the 47 dp, so the
		// button sits on the upper edge of the bottom strip.
		lp1.setMargins(0, 0, 0, h + convertToDp(47) - height / 2);

		lays = new ArrayList<LinearLayout>();
		lays.add((LinearLayout) findViewById(R.id.bma_sv1_l1));
		lays.add((LinearLayout) findViewById(R.id.bma_sv2_l1));
		lays.add((LinearLayout) findViewById(R.id.bma_sv3_l1));
		lays.add((LinearLayout) findViewById(R.id.bma_sv4_l1));
		lays.add((LinearLayout) findViewById(R.id.bma_sv3_l2));
		lays.add((LinearLayout) findViewById(R.id.bma_sv3_l3));
		laysSV = new ArrayList<LinearLayout>();
		laysSV.add((LinearLayout) findViewById(R.id.bma_lay_sv1));
		laysSV.add((LinearLayout) findViewById(R.id.bma_lay_sv2));
		laysSV.add((LinearLayout) findViewById(R.id.bma_lay_sv3));
		laysSV.add((LinearLayout) findViewById(R.id.bma_lay_sv4));
		hsv = new ArrayList<HorizontalScrollView>();
		hsv.add((HorizontalScrollView) findViewById(R.id.bma_sv1));
		hsv.add((HorizontalScrollView) findViewById(R.id.bma_sv2));
		hsv.add((HorizontalScrollView) findViewById(R.id.bma_sv3));
		hsv.add((HorizontalScrollView) findViewById(R.id.bma_sv4));
		// Initial heights come from the saved states. The middle strip gets h plus h for each
		// collapsed neighbour, so strips 0, 2 and 3 always add up to 3h; with svv1 = 0 and svv2 =
		// 1, for example, that is 0, 2h and h.
		for (int i = 0; i < 4; i++) {
			LayoutParams params = laysSV.get(i).getLayoutParams();
			switch (i) {
			case 0:

				if (MainApplication.getInstance().svv1 == 1) {
					params.height = h;
				} else
					params.height = 0;
				break;

			case 2:
				params.height = h;
				if (MainApplication.getInstance().svv1 == 0)
					params.height = params.height + h;
				if (MainApplication.getInstance().svv2 == 0)
					params.height = params.height + h;
				break;

			case 3:
				if (MainApplication.getInstance().svv2 == 1) {
					params.height = h;
				} else
					params.height = 0;
				break;

			default:
				params.height = h;
				break;
			}

			laysSV.get(i).setLayoutParams(params);
			hsv.get(i).setHorizontalScrollBarEnabled(false);
		}
		initialButgetBar();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The database is opened here, before onResume rebuilds every group from it.
		db.open();

		// All rows are rebuilt on each resume, so positions start again from the order the
		// database returns.
		accounts = new ArrayList<List<Accounts>>();

		// start initial all images
		for (int j = 0; j < 4; j++) {
			List<Accounts> list = new ArrayList<Accounts>();
			// Groups are queried with 1-based type numbers.
			Cursor cursor = db.getAllEntryForView(j + 1);
			lays.get(j).removeAllViews();
			cursor.moveToFirst();
			// The loop pads groups 0 to 2 to at least 4 cells and group 3 to at least 2 with blank
			// caps. For example, one income gives one entry view followed by three caps.
			for (int i = 0; i < cursor.getCount()
					|| (j < 3 && i < 4 && cursor.getCount() < 4)
					|| (j == 3 && i < 2 && cursor.getCount() < 2); i++) {
				if (i >= cursor.getCount()) {
					lays.get(j).addView(getCap(j, w, h));
					continue;
				}
				Accounts account = new Accounts(cursor, j, i, w, h);
				list.add(account);
				lays.get(j).addView(account.getView());
				// Entry cells send their touches to scroller, which handles dragging and
				// horizontal scrolling.
				account.getView().setOnTouchListener(falseScroll);
				cursor.moveToNext();
			}
			accounts.add(list);
		}
		// Lays out the outcomes for the middle strip's starting height.
		drowOutcomes();
		for (int i = 0; i < accounts.size(); i++) {
			// allcount is increased by the number of loaded entries.
			allcount = allcount + accounts.get(i).size();
		}

		for (int i = 0; i < hsv.size(); i++) {
			hsv.get(i).setOnTouchListener(hsvl);
		}
	}

	/**
	 * Resetting Cols makes getLines rebuild whenever the middle strip holds two or more rows; at
	 * one row it keeps what is already in lays[2].
	 */
	private void drowOutcomes() {
		Cols = 0;
		LayoutParams params = laysSV.get(2).getLayoutParams();
		getLines(params.height);
	}

	/**
	 * Hides both action-bar icon containers and the spinner row.
	 */
	private void initialButgetBar() {
		ImageView imbut = (ImageView) findViewById(R.id.actionBarRightIcon);
		ViewGroup vg = (ViewGroup) imbut.getParent();
		vg.setVisibility(View.GONE);
		ImageView imbut1 = (ImageView) findViewById(R.id.actionBarLeftIcon);
		ViewGroup vg1 = (ViewGroup) imbut1.getParent();
		vg1.setVisibility(View.GONE);
		LinearLayout lay = (LinearLayout) findViewById(R.id.bma_spiner_lay);
		lay.setVisibility(View.GONE);
	}

	/**
	 * One entry row from the cursor together with the DragView that displays it; pos is its place
	 * in the group and is what gets saved.
	 */
	public class Accounts {
		int id, pos, ctID, crID, pr, type;
		String imID, usCT, crCODE;
		double sm, sm2;
		View v;
		int w_size, h_size;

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
			String name = cutString(usCT);
			String summ;
			// Groups 2 and 3 have a second amount and show "sum/sum2 code" over two lines; groups
			// 0 and 1 show "sum code".
			if (this.type > 1) {

				this.sm2 = cursor.getDouble(cursor.getColumnIndex("sm2"));

				summ = MainApplication.getInstance().getFormat(sm);
				summ = getTM(summ)
						+ "/\n"
						+ getTM(MainApplication.getInstance().getFormat(sm2)) + " "
						+ crCODE;

			} else {
				summ = MainApplication.getInstance().getFormat(sm);

				summ = getTM(summ) + " " + crCODE;
			}
			// The view is built once here, and reloadView replaces it.
			v = new DragView(mContext, id, pos, name, summ, this.type, imID,
					this.w_size, this.h_size);
		}

		/**
		 * Creates a new DragView with the current pos and amounts. The new view has no parent yet,
		 * so it can be added to whichever row the caller picks.
		 */
		public void reloadView() {

			String name = cutString(usCT);
			String summ;
			if (this.type > 1) {

				summ = MainApplication.getInstance().getFormat(sm);
				summ = getTM(summ)
						+ "/\n"
						+ getTM(MainApplication.getInstance().getFormat(sm2)) + " "
						+ crCODE;

			} else {
				summ = MainApplication.getInstance().getFormat(sm);
				summ = getTM(summ) + " " + crCODE;
			}
			v = new DragView(mContext, id, pos, name, summ, this.type, imID,
					this.w_size, this.h_size);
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

		public DragView getView() {
			return (DragView) v;
		}

		public int getPosition() {
			return pos;
		}

		public void setPosition(int pos) {
			this.pos = pos;
		}
	}

	/**
	 * Puts the entry's view centred in a w by h cell inside an outer column that is w wide, or 2w
	 * for type 3.
	 */
	private LinearLayout getLay(int type, Accounts account) {
		LinearLayout l = new LinearLayout(this);
		int width = w;
		if (type == 3)
			width = w * 2;
		LinearLayout.LayoutParams LayLp = new LinearLayout.LayoutParams(width,
				h);
		l.setOrientation(LinearLayout.VERTICAL);
		l.setGravity(Gravity.LEFT);
		l.setLayoutParams(LayLp);
		LinearLayout lc = new LinearLayout(l.getContext());
		LinearLayout.LayoutParams Layp = new LinearLayout.LayoutParams(w, h);
		lc.setOrientation(LinearLayout.VERTICAL);
		lc.setLayoutParams(Layp);
		lc.addView(account.getView());
		lc.setGravity(Gravity.CENTER);
		l.addView(lc);
		return l;
	}

	/**
	 * Names longer than 10 characters keep their first 8 and get "..." added; for example
	 * "Groceries and more" becomes "Grocerie...".
	 */
	private String cutString(String str) {
		String s = str;
		if (str.length() > 10) {
			s = str.substring(0, 8) + "...";
		}

		return s;
	}

	/**
	 * Formats an amount for a cell. When the "round" preference is set, large values are shortened
	 * with a suffix; otherwise the value is only formatted.
	 */
	public String getTM(String s) {
		String simbol = "";
		String sk[] = { "т", "k", "м" };
		int z = 1;
		String summa;
		// The suffix index defaults to 1 and follows the language number only when that number is
		// below 3.
		if (MainApplication.getInstance().returnLang() < 3)
			z = MainApplication.getInstance().returnLang();
		// An empty amount is treated as 0.
		if (s.equals(""))
			s = "0";
		if (Prefs.getPrefsBool("round", mContext, false)) {
			// The int cast applies before the division, so the division truncates: 2,750,000 gives
			// "2M", 350,400 gives "350" plus sk[z], and 99,999.6 is rounded to 100000 and
			// formatted.
			if (Math.round(MainApplication.getInstance().parseDouble(s)) >= 1000000) {
				summa = String.valueOf((int) MainApplication.getInstance()
						.parseDouble(s) / 1000000);
				simbol = "M";
			} else if (Math.round(MainApplication.getInstance().parseDouble(s)) >= 100000) {
				summa = String.valueOf((int) MainApplication.getInstance()
						.parseDouble(s) / 1000);
				simbol = sk[z];
			} else
				summa = MainApplication.getInstance().getFormat(
						String.valueOf(Math.round(MainApplication.getInstance()
								.parseDouble(s))));
			s = summa + simbol;
		} else {
			s = MainApplication.getInstance().getFormat(s);
		}
		return s;
	}

	/**
	 * w and h are the cell size in pixels; width and height are the whole screen.
	 */
	int w, h;// for dinamic size
	int image_size_coef;
	int width, height;// width and height of monitor

	/**
	 * Multiplies by the screen density and rounds to the nearest pixel; 47 at density 3 gives 141.
	 */
	public int convertToDp(int input) {
		final float scale = getResources().getDisplayMetrics().density;
		int padding_in_dp = (int) (input * scale + 0.5f);
		return padding_in_dp;
	}

	int margins;

	/**
	 * Moves entry id to index id2 in group mType, shifting the entries in between by one place.
	 * This relies on each position matching its list index beforehand.
	 */
	public void sort() {
		Log.d(TAG, "is Sort()");
		// Example: with positions 0 to 4, id = 3 and id2 = 1, entries 1 and 2 become 2 and 3 and
		// entry 3 becomes 1. After sorting, the order is 0, 3, 1, 2, 4.
		if (id2 < id) {
			for (int i = id2; i < id; i++)
				accounts.get(mType).get(i)
						.setPosition(accounts.get(mType).get(i).getPosition() + 1);
		} else {
			for (int i = id + 1; i <= id2; i++)
				accounts.get(mType).get(i)
						.setPosition(accounts.get(mType).get(i).getPosition() - 1);
		}
		accounts.get(mType).get(id).setPosition(id2);
		// Re-sorting makes list index equal position again, which the next sort() needs.
		Collections.sort(accounts.get(mType), new Comparator<Accounts>() {
			@Override
			public int compare(Accounts o1, Accounts o2) {
				return Integer.signum(o1.getPosition() - o2.getPosition());
			}
		});
		// The views are rebuilt so that each DragView receives its new pos.
		lays.get(mType).removeAllViews();
		for (int i = 0; i < accounts.get(mType).size(); i++) {
			accounts.get(mType).get(i).reloadView();
			lays.get(mType).addView(accounts.get(mType).get(i).getView());
			accounts.get(mType).get(i).getView().setOnTouchListener(falseScroll);
		}
		count = 0;
		// For the outcomes group, this re-spreads the rebuilt cells over the rows that the current
		// middle height allows.
		drowOutcomes();
	}

	/**
	 * After 100 ms, scrolls to the offset stored at index x - 1, so x is 1-based, and then shows
	 * the scroll view.
	 */
	public void scrollHSV(final HorizontalScrollView hsv, final int x) {
		hsv.postDelayed(new Runnable() {
			@Override
			public void run() {
				hsv.scrollTo(MainApplication.getInstance().sk_length[x - 1], 0);
				hsv.setVisibility(View.VISIBLE);
			}
		}, 100L);
	}

	/**
	 * Hadler Move Scroll view with finger
	 */
	private View.OnTouchListener hsvl = new View.OnTouchListener() {

		// On release, the snap to the nearest cell runs 500 ms later, once a fling has had time to
		// settle.
		private final int UPDATE_DELAY = 500;
		myRunnable task = new myRunnable();
		Handler mHandler = new Handler();

		// Lets a horizontal drag scroll the strip normally, but turns a mostly vertical drag into
		// resizing of the top or bottom strip. A double tap toggles that strip.
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Every gesture reuses the same runnable, pointed at the strip being touched.
			task.v = v;

			HorizontalScrollView hsv;
			hsv = (HorizontalScrollView) v;

			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				firstX = (int) event.getRawX();
				firstY = (int) event.getRawY();
				next_before_down = true;
				// The first tap starts a background loop of 3000 empty updates, and when it
				// finishes clickCol goes back to 0. A second tap before then makes clickCol 2,
				// which counts as a double tap.
				if (clickCol == 0) {
					AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>() {
						final int ERA = 3000;
						final int PERIOD = 1;

						@Override
						protected Object doInBackground(Object... params) {
							for (int i = 0; i < ERA; i++) {
								publishProgress();
							}
							return null;
						}

						@Override
						protected void onProgressUpdate(Object[] values) {
						}

						@Override
						protected void onPostExecute(Object result) {
							clickCol = 0;
						}
					};
					task.execute();
				}
				clickCol++;
				// Strips 0 and 1 control the top container; strips 2 and 3 control the bottom one.
				switch (v.getId()) {
				case R.id.bma_sv1:
					LAY = laysSV.get(0);

					break;
				case R.id.bma_sv2:
					LAY = laysSV.get(0);

					break;
				case R.id.bma_sv3:
					LAY = laysSV.get(3);

					break;
				default:
					LAY = laysSV.get(3);
					break;
				}

				// up_n_down is false after every release, so a new gesture starts with normal
				// scrolling.
				return up_n_down;

			case MotionEvent.ACTION_MOVE:
				Log.e("BA - hslv", "ACTION_MOVE");
				// Only the first move after a down decides the direction: more vertical than
				// horizontal travel makes it a resize gesture.
				if (next_before_down) {
					if (Math.abs((int) event.getRawY() - firstY) > Math
							.abs((int) event.getRawX() - firstX)) {
						action_move = true;
						up_n_down = true;
					} else {
						up_n_down = false;
						action_move = false;
					}
				}
				next_before_down = false;
				// For horizontal gestures, returning false leaves the scrolling to the
				// HorizontalScrollView.
				if (!action_move)
					return up_n_down;

				final HorizontalScrollView hs = (HorizontalScrollView) v;
				switch (v.getId()) {
				case R.id.bma_sv1:
					LAY = laysSV.get(0);
					type = 1;
					break;
				case R.id.bma_sv2:
					LAY = laysSV.get(0);
					type = 1;
					break;
				case R.id.bma_sv3:
					LAY = laysSV.get(3);
					type = 2;
					break;
				default:
					LAY = laysSV.get(3);
					type = 2;
					break;
				}
				// For the bottom strip, a finger that has not gone more than 20 px above its start
				// point shrinks the strip, and one that has gone higher grows it.
				if (type == 2) {
					if (firstY - 20 < (int) event.getRawY()) {
						LayoutParams params = LAY.getLayoutParams();
						Log.d("ACTION_MOVE", "paddingTop:" + params.height
								+ "  h=" + h);
						// Each move event shifts 40 px between the strip and the middle strip,
						// within 0 and h, and the outcome rows follow.
						if (params.height - 40 >= 0) {
							params.height = params.height - 40;
							LAY.setLayoutParams(params);

							params = laysSV.get(2).getLayoutParams();
							params.height = params.height + 40;
							laysSV.get(2).setLayoutParams(params);
							getLines(params.height);
						}
					} else {
						LayoutParams params = LAY.getLayoutParams();
						Log.d("ACTION_MOVE", "paddingTop:" + params.height
								+ "  h=" + h);
						if (params.height + 40 <= h) {
							params.height = params.height + 40;
							LAY.setLayoutParams(params);
							params = laysSV.get(2).getLayoutParams();
							params.height = params.height - 40;
							laysSV.get(2).setLayoutParams(params);
							getLines(params.height);
						}

					}
				} else {
					// For the top strip the test is reversed: staying within 20 px below the start
					// shrinks it, and moving lower grows it.
					if (firstY + 20 > (int) event.getRawY()) {
						LayoutParams params = LAY.getLayoutParams();
						Log.d("ACTION_MOVE", "paddingTop:" + params.height
								+ "  h=" + h);
						if (params.height - 40 >= 0) {
							params.height = params.height - 40;
							LAY.setLayoutParams(params);

							params = laysSV.get(2).getLayoutParams();
							params.height = params.height + 40;
							laysSV.get(2).setLayoutParams(params);
							getLines(params.height);
						}
					} else {
						LayoutParams params = LAY.getLayoutParams();
						Log.d("ACTION_MOVE", "paddingTop:" + params.height
								+ "  h=" + h);
						if (params.height + 40 <= h) {
							params.height = params.height + 40;
							LAY.setLayoutParams(params);
							params = laysSV.get(2).getLayoutParams();
							params.height = params.height - 40;
							laysSV.get(2).setLayoutParams(params);
							getLines(params.height);
						}

					}
				}
				break;
			// Action code 3 is ACTION_CANCEL; it falls through so that a cancelled gesture is
			// finished the same way as a release.
			case 3:
				Log.d("BA - hslv", "ACTION_CANCEL");
			case MotionEvent.ACTION_UP:
				// Any pending snap is cancelled before posting a new one, so only the last release
				// snaps.
				mHandler.removeCallbacks(task);
				mHandler.postDelayed(task, UPDATE_DELAY);
				// Finishes a resize by animating toward fully open when the strip is above a third
				// of h, and toward closed otherwise. The step is a tenth of the gap to h at
				// release; for h = 300 released at 120, it is 18 px per frame.
				if (action_move) {
					final int typ = type;
					AsyncTask<Object, Object, Object> task2 = new AsyncTask<Object, Object, Object>() {
						final int ERA = 500;
						final int PERIOD = 50;
						LayoutParams params;

						@Override
						protected Object doInBackground(Object... params) {
							it = 0;
							LayoutParams params2 = LAY.getLayoutParams();
							// The step is computed once at release and is not recalculated between
							// frames.
							new_height = (h - params2.height) / 10;
							while (it < ERA) {
								if (it == ERA - PERIOD * 1) {
									new_height = h - params2.height;
								}
								publishProgress();

								it += PERIOD;
								try {
									Thread.sleep(PERIOD);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							return null;
						}

						@Override
						protected void onProgressUpdate(Object[] values) {
							params = LAY.getLayoutParams();
							if (params.height > h / 3) {
								if (params.height + new_height <= h) {
									params.height = params.height + new_height;
									LAY.setLayoutParams(params);
									params = laysSV.get(2).getLayoutParams();
									params.height = params.height - new_height;
									laysSV.get(2).setLayoutParams(params);
								}
							} else if (params.height - new_height >= 0) {

								params.height = params.height - new_height;

								LAY.setLayoutParams(params);
								params = laysSV.get(2).getLayoutParams();

								params.height = params.height + new_height;

								laysSV.get(2).setLayoutParams(params);
							}
						}

						@Override
						protected void onPostExecute(Object result) {
							// typ is copied at release so the right button and key are updated
							// even if type changes before the animation ends.
							switch (typ) {
							case 1:
								// Any height above 20 px counts as open; a strip left at a few
								// pixels by the fixed step counts as closed.
								if (LAY.getLayoutParams().height > 20) {
									butup.setImageResource(R.drawable.met_but_up);
									Prefs.setPrefsInt("sv1", 1, mContext);
								} else {
									butup.setImageResource(R.drawable.met_but_down);
									Prefs.setPrefsInt("sv1", 0, mContext);
								}
								break;

							default:
								if (LAY.getLayoutParams().height > 20) {
									butdown.setImageResource(R.drawable.met_but_down);
									Prefs.setPrefsInt("sv2", 1, mContext);
								} else {
									butdown.setImageResource(R.drawable.met_but_up);
									Prefs.setPrefsInt("sv2", 0, mContext);
								}
								break;
							}
							clickCol = 0;
							params = laysSV.get(2).getLayoutParams();
							getLines(params.height);
						}
					};
					task2.execute();
				}
				// A double tap opens a strip that is not fully open and closes one that is, in 10
				// frames of h/10 and a final frame covering the remaining gap.
				if (clickCol > 1) {

					Log.e("BA - hslv", "Click Col=" + clickCol);

					LayoutParams params = LAY.getLayoutParams();

					new_height = (h / 10);
					if (params.height != h)
						type_open = 1;
					else
						type_open = 0;
					AsyncTask<Object, Object, Object> task2 = new AsyncTask<Object, Object, Object>() {
						final int ERA = 500;
						final int PERIOD = 50;
						LayoutParams params;

						@Override
						protected Object doInBackground(Object... pms) {
							LayoutParams params2 = LAY.getLayoutParams();
							for (int it2 = 0; it2 < ERA; it2 += PERIOD) {
								if (it2 == ERA - PERIOD * 1) {
									new_height = h - params2.height;
								}
								Log.e("BA - hslv", "new height - ");
								publishProgress();
								try {
									Thread.sleep(PERIOD);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							return null;
						}

						@Override
						protected void onProgressUpdate(Object[] values) {
							params = LAY.getLayoutParams();
							if (type_open == 1) {// close to open
								if (params.height + new_height <= h) {
									params.height = params.height + new_height;
									LAY.setLayoutParams(params);
									params = laysSV.get(2).getLayoutParams();

									params.height = params.height - new_height;
									laysSV.get(2).setLayoutParams(params);
								}
							} else if (params.height - new_height >= 0) {
								params.height = params.height - new_height;
								LAY.setLayoutParams(params);
								params = laysSV.get(2).getLayoutParams();

								params.height = params.height + new_height;
								laysSV.get(2).setLayoutParams(params);
							}
						}

						@Override
						protected void onPostExecute(Object result) {
							LayoutParams params = laysSV.get(2).getLayoutParams();
							getLines(params.height);
						}
					};
					task2.execute();

				}

				// Clears the gesture state so that the next ACTION_DOWN starts fresh.
				action_move = false;
				up_n_down = false;
				firstY = 0;
				firstX = 0;
				Log.i("BA - hslv", "ACTION_UP");
				break;
			}

			return up_n_down;
		}

		// Snaps a strip to the nearest cell edge. The goals strip uses cells of 2w and the others
		// use cells of w.
		class myRunnable implements Runnable {
			public View v;

			@Override
			public void run() {
				int g, scrollX;
				final HorizontalScrollView h;
				h = (HorizontalScrollView) v;
				int tw = w;
				if (h.equals(hsv.get(3)))
					tw = w * 2;
				// With w = 270, scrollX = 400 gives 1.48, which rounds to 1, so it snaps to 270.
				// 420 gives 1.56, which rounds to 2, so it snaps to 540. An exact multiple is left
				// alone.
				if (h.getScrollX() % (tw) > 0) {
					g = (int) Math.round((double) h.getScrollX() / (tw)) * tw;
					scrollX = g;
					h.smoothScrollTo(scrollX, 0);
				}
			}
		}

	};

	/**
	 * Non scroll all scroll view
	 */
	View.OnTouchListener falseScroll = new OnTouchListener() {
		// Returning true marks the event as handled by the cell, so the rest of the gesture comes
		// to it as well.
		@Override
		public boolean onTouch(View view, MotionEvent me) {
			scroller(view, me);
			return true;
		}
	};

	/**
	 * Method for native scrolling layout it's like workspace scroll
	 * 
	 * @param view
	 *            - owner of this touch
	 * @param me
	 *            - from owner
	 */
	public void scroller(View view, MotionEvent me) {
		// Classifies a touch on an entry cell. More than 25 px of horizontal travel makes it a
		// scroll. Otherwise, more than 5 px of vertical travel commits it as an image, and the
		// following move starts the drag.
		switch (me.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Log.i("Action", "Action ACTION_DOWN");
			startX = me.getRawX();
			startY = me.getRawY();
			isMooving = true;
			movableView = view;
			// The parameter is a View, so a touched cell starts as an image gesture.
			if (view instanceof View) {
				Log.i("Action", "Action ACTION_DOWN - image");
				movableObjectType = "image";
			} else if (view instanceof HorizontalScrollView) {
				movableObjectType = "scroll";
			}
			hasObjectToMove = false;
			break;

		case MotionEvent.ACTION_MOVE:
			Log.d("Action", "ACTION_MOVE");
			if (!hasObjectToMove) {
				if (movableObjectType.contentEquals("scroll")) {
					Log.d("Action", "ACTION_MOVE-scroll");
					hasObjectToMove = true;
				}
				if (movableObjectType.contentEquals("image")) {
					Log.d("Action", "ACTION_MOVE-image");
					if (Math.abs(startX - me.getRawX()) > 25) {
						movableObjectType = "scroll";
						hasObjectToMove = true;
					} else if (Math.abs(startY - me.getRawY()) > 5) {
						hasObjectToMove = true;
					}
				}
			} else if (movableObjectType.contentEquals("image")) {
				// startDrag ensures the drag is started only once per gesture.
				if (!startDrag) {
					startDrag = true;
					((DragView) view).startDrag();
				}
			}

			break;

		// Clears all gesture state so the next ACTION_DOWN starts from nothing.
		case MotionEvent.ACTION_UP:
			if (movableObjectType.contentEquals("image")) {
				if (!startDrag) {
					Log.d(TAG, "MotionEvent.ACTION_UP");
				}
			}
			startDrag = false;
			hasObjectToMove = false;
			isMooving = false;
			movableView = null;
			movableObjectType = "";
			startX = 0;
			startY = 0;
			startScroll = false;

			break;

		case MotionEvent.ACTION_CANCEL:
			if (movableObjectType.contentEquals("image")) {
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
				setTouchListenerById(hsvl);
			}
			break;
		}
	}

	/**
	 * getCustom and getCustom2 both open a new instance of this same activity.
	 */
	private void getCustom() {
		Intent in = new Intent(this, BudgetActivitySort.class);
		startActivity(in);
	}

	private void getCustom2() {
		Intent in = new Intent(this, BudgetActivitySort.class);
		startActivity(in);
	}

	/**
	 * Gives all four strips the same touch listener.
	 */
	public void setTouchListenerById(View.OnTouchListener listener) {
		for (int i = 0; i < 4; i++) {
			hsv.get(i).setOnTouchListener(listener);
		}
	}

	/**
	 * Chooses the outcome row count from the middle height: above 2h gives 3 rows, above h gives
	 * 2, and otherwise 0, meaning a single row. It rebuilds the rows only when that count changes.
	 */
	private void getLines(int hieght) {
		int cols = 0;
		if (hieght - h * 2 > 0) {
			cols = 3;
		} else if (hieght - h > 0) {
			cols = 2;
		}
		if (Cols != cols) {
			switch (cols) {
			case 3:
				lays.get(2).removeAllViews();
				lays.get(4).removeAllViews();
				lays.get(5).removeAllViews();

				// The cell total is the entry count plus one, raised to a multiple of 3, with a
				// full 3 added if it is already a multiple, and never less than 12. For example,
				// 13 entries give 14, then 15, which is five cells per row with the last two as
				// caps.
				int kol = accounts.get(2).size() + 1;
				kol = kol + (3 - kol % 3);
				if (accounts.get(2).size() < 12 && kol < 12)
					kol = 12;
				for (int i3 = 0; i3 < kol
						|| (i3 < 12 && accounts.get(2).size() < 4); i3++) {
					View v;
					if (i3 < accounts.get(2).size()) {
						accounts.get(2).get(i3).reloadView();

						v = accounts.get(2).get(i3).getView();
						v.setOnTouchListener(falseScroll);
					} else {
						v = getCap(3, w, h);
					}
					// The first third of the cells goes into lays[2], the second into lays[4] and
					// the rest into lays[5].
					if (kol / 3 > i3) {
						lays.get(2).addView(v);
					} else if (kol / 3 * 2 > i3) {
						lays.get(4).addView(v);
					} else {
						lays.get(5).addView(v);
					}
				}
				break;

			case 2:
				lays.get(2).removeAllViews();
				lays.get(4).removeAllViews();
				lays.get(5).removeAllViews();

				// For two rows, the total is the entry count plus one, made even, with a minimum
				// of 8; 9 entries give 10, so 5 cells per row.
				int kol1 = accounts.get(2).size() + 1;
				kol1 = kol1 + (kol1 % 2);
				if (accounts.get(2).size() < 8 && kol1 < 8)
					kol1 = 8;
				for (int i2 = 0; i2 < kol1
						|| (i2 < 8 && accounts.get(2).size() < 4); i2++) {
					View v;
					if (i2 < accounts.get(2).size()) {
						accounts.get(2).get(i2).reloadView();

						v = accounts.get(2).get(i2).getView();
						v.setOnTouchListener(falseScroll);
					} else {
						v = getCap(3, w, h);
					}
					if (kol1 / 2 > i2) {
						lays.get(2).addView(v);
					} else {
						lays.get(4).addView(v);
					}
				}
				break;

			default:

				lays.get(2).removeAllViews();
				lays.get(4).removeAllViews();
				lays.get(5).removeAllViews();

				// A single row shows every entry, padded with caps up to 4.
				for (int i1 = 0; i1 < accounts.get(2).size()
						|| (i1 < 4 && accounts.get(2).size() < 4); i1++) {

					if (i1 < accounts.get(2).size()) {
						accounts.get(2).get(i1).reloadView();
						lays.get(2).addView(accounts.get(2).get(i1).getView());

						accounts.get(2).get(i1).getView()
								.setOnTouchListener(falseScroll);
					} else {
						lays.get(2).addView(getCap(3, w, h));
					}
				}
				break;
			}
			// Recording the count stops the rows from being rebuilt on every resize step that
			// keeps the same count.
			Cols = cols;
		}
	}

	/**
	 * A blank w_size by h_size cell with the cell background, used to pad rows.
	 */
	public LinearLayout getCap(int type, int w_size, int h_size) {
		LinearLayout cap = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				w_size,
				h_size);
		cap.setLayoutParams(lp);
		cap.setBackgroundDrawable(getResources().getDrawable(R.drawable.backgroundcell3));
		return cap;
	}
}
