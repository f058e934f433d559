/*
 * Activity screen that creates a new income record or edits an existing one;
 * MainApplication.getEdit() returning 1 selects edit mode. onCreate builds the lookup arrays for
 * periods, categories and currencies and wires the buttons. In edit mode it also fills the fields
 * from a stored record and rebuilds the weekday or day-of-month pickers for that record's period.
 * Choices come back through onActivityResult, updateDate, onclk and changeIcon, which write the
 * shared fields mass, per, mpActive, image and the date button text. opredelenie validates the
 * form and writes rows through DBAdapter, then addTransactions adds log entries day by day for
 * recurring periods.
 */
package kz.lorrobex.nine;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kz.lorrobex.dialog_activitys.ListActivityDialog;
import kz.lorrobex.dialog_activitys.PickNumberDialogActivity;
import kz.lorrobex.dialog_activitys.SelectCategoryDialog;
import kz.lorrobex.newstuff.dialogfragment.CaldroidFragmentDialog;
import kz.cs.other.MyPicker;

public class AddIncomes extends FragmentActivity implements CaldroidFragmentDialog.UpdateDate,
		View.OnClickListener {

	static final int DATE_DIALOG_ID = 0;
	/**
	 * Static so the static dismissDialog can find the icon dialog fragment; it is set in onCreate,
	 * so dismissDialog only finds it after an instance has been created.
	 */
	private static FragmentManager fragmentManager;
	public static final String TAG = "AddIncomes";
	Button okButton;
	/**
	 * One row per currency: column 0 is the name in the current language, and column 1 copies
	 * column 5 of the database row.
	 */
	private String[][] currency;
	private TextView datenoText;
	private EditText t1;
	private EditText t2;
	private EditText t3;
	/**
	 * Holds the amount written to the period row's sm column and, in edit mode, to the log table
	 * through updateLogedTabSm.
	 */
	private EditText zaplan;
	private AlertDialog alD1;
	private DBAdapter db = new DBAdapter(this);
	/**
	 * Period labels from pery, one per row in a single column, so they can be passed to
	 * DialogFactory.getDialogDef as a two-dimensional list.
	 */
	private String[][] period;
	private String[][] catarray;
	private Button perBut;
	private Button catBut;
	private Button dpvBut;
	private Button dnoBut;
	private Button curBut;
	private String dpv;
	private String dno;
	private String curen;
	/**
	 * Index of the chosen period in pery; it stays 0 until a period is picked or an edited record
	 * supplies one, and it is copied into mass[1] on save.
	 */
	private int per = 0;
	private int cur;
	/**
	 * Id of the dialog currently opened through showDialog; onclk and changeCurrency pass it to
	 * dismissDialog and then reset it to 0.
	 */
	private int dil;
	private int cat;
	private TextView p1;
	private TextView p2;
	/**
	 * Target button for the shared onclk listener, chosen by onPrepareDialog or onCreateDialog
	 * from the dialog id.
	 */
	private Button button;
	private CaldroidFragmentDialog caldroidFragmentDialog;
	/**
	 * Chooses which button updateDisplay writes to: 1 selects dpvBut and any other value selects
	 * dnoBut. The date button sets it to 2.
	 */
	private int k;
	private static ImageButton si;
	public static ImageButton sib;
	/**
	 * Static because the static changeIcon writes it. "000" marks that no icon has been chosen,
	 * and opredelenie replaces it with a default file name.
	 */
	private static String image = "000";
	private String[] s;
	private GregorianCalendar nc = new GregorianCalendar();
	/**
	 * Slot 0 is the category id, slot 1 the period copied from per at save time, and slot 2 the
	 * currency index. They start as 10, 0 and the main currency.
	 */
	private int[] mass = new int[3];
	private int lang;
	private dateOperation dateOp = new dateOperation();
	/**
	 * For the weekly period this is the picker index 0..6 that is highlighted; for the monthly
	 * period it is the chosen day of month. Both are stored as the period's day.
	 */
	private int mpActive = 0;
	/**
	 * Pickers are kept in display order, so a list index equals the weekday row in weekdays.
	 */
	private List<MyPicker> mpList = new ArrayList<MyPicker>();
	/**
	 * One row per day starting with Monday; the column is picked by lang, so lang must be 0..5.
	 */
	String[][] weekdays = { { "пн", "mo", "дү", "星期一", "星期一", "пн" },
			{ "вт", "tu", "се", "星期二", "星期二", "вт" },
			{ "ср", "we", "сә", "星期三", "星期三", "ср" },
			{ "чт", "th", "бе", "星期四", "星期四", "чт" },
			{ "пт", "fr", "жұ", "星期五", "星期五", "пт" },
			{ "сб", "sa", "се", "星期六", "星期六", "сб" },
			{ "вс", "su", "же", "星期天", "星期天", "вс" } };
	private static View view;
	/**
	 * Date last chosen for the date button; mMonth is zero-based, as Calendar returns it.
	 */
	private int mDay;
	private int mMonth;
	private int mYear;
	private LinearLayout glLay;
	private LinearLayout parent;
	private LinearLayout LayLay;
	private LinearLayout linearLayout1;
	private Resources resources;
	
	/**
	 * Evaluated when the activity object is constructed, before onCreate runs; per and resultCode
	 * 15 index into this array.
	 */
	private String[] pery = new String[] {
			MainApplication.getInstance().getTitle(32),
			MainApplication.getInstance().getTitle(208),
		MainApplication.getInstance().getTitle(33),
		MainApplication.getInstance().getTitle(34),
		MainApplication.getInstance().getTitle(35),
		MainApplication.getInstance().getTitle(36),
		MainApplication.getInstance().getTitle(37) };
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.incomes);
		// Stretches the activity window to fill the screen in both directions.
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
		
		resources = getResources();
		parent = (LinearLayout)findViewById(R.id.parent);
		LayLay = (LinearLayout)findViewById(R.id.LayLay);
		linearLayout1 = (LinearLayout)findViewById(R.id.linearLayout1);

		// Defaults for a new record: category id 10, period 0, and the app's main currency.
		mass[0] = 10;
		mass[1] = 0;
		mass[2] = MainApplication.getInstance().MAIN_CURRENCY;

		fragmentManager = getSupportFragmentManager();

		// The dialog receives this activity as its callback, so a chosen date arrives in
		// updateDate.
		caldroidFragmentDialog = new CaldroidFragmentDialog(fragmentManager, getResources(), AddIncomes.this);
		
		final Calendar calendar = Calendar.getInstance();
		dayOfMonth = calendar.get(Calendar.DATE);
		// Days after 28 fall back to 1, so the default exists in every month; opening the screen
		// on the 30th gives 1.
		if (dayOfMonth > 28) {
			dayOfMonth = 1;
		}
		db.open();
		this.period = new String[this.pery.length][1];
		for (int i = 0; i < this.pery.length; i++)
			this.period[i][0] = this.pery[i];
		this.catarray = new String[MainApplication.getInstance()
				.getCategorysCount(1)][1];
		for (int i = 0; i < MainApplication.getInstance()
				.getCategorysCount(1); i++)
			this.catarray[i][0] = MainApplication.getInstance().getCategory(i,
					1);

		// Each database row carries names in several language columns; lang picks one, and column
		// 5 is kept beside it.
		String[][] currr = db.getCurrency();
		this.currency = new String[currr.length][2];
		this.lang = MainApplication.getInstance().returnLang();
		for (int i = 0; i < currr.length; i++) {
			this.currency[i][0] = currr[i][this.lang];
			this.currency[i][1] = currr[i][5];
		}
		view = (View) findViewById(R.layout.incomes);
		glLay = (LinearLayout) findViewById(R.id.glLay);
		this.okButton = (Button) findViewById(R.id.ok);
		final Button clButton = (Button) findViewById(R.id.cancel);
		this.okButton.setText(MainApplication.getInstance().getTitle(260));
		clButton.setText(MainApplication.getInstance().getTitle(261));
		this.catBut = (Button) findViewById(R.id.categorys);
		this.perBut = (Button) findViewById(R.id.period);
		this.datenoText = (TextView) findViewById(R.id.datenoText);
		this.dnoBut = (Button) findViewById(R.id.dateno);
		this.datenoText.setText(MainApplication.getInstance().getTitle(10));
		this.curBut = (Button) findViewById(R.id.currency);
		this.t1 = (EditText) findViewById(R.id.comment);
		final EditText edittext = t1;
		// Enter hides the soft keyboard and consumes the key-down; every other key returns false
		// and is handled normally.
		edittext.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean status = false;
				// If the event is a key-down event on the "enter" button
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
					// Hide the keyboard
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(edittext
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					status = true;
				}
				return status;
			}
		});
		this.t2 = (EditText) findViewById(R.id.summ);
		this.t3 = (EditText) findViewById(R.id.idZap);
		this.zaplan = (EditText) findViewById(R.id.zaplan);
		this.p1 = (TextView) findViewById(R.id.incomesize);
		this.p2 = (TextView) findViewById(R.id.have);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(MainApplication.getInstance().getTitle(1));
		sib = (ImageButton) findViewById(R.id.sib);
		si = (ImageButton) findViewById(R.id.selecticon);
		image = "000";
		// Both icon buttons share this listener. It opens the icon dialog for category type 1 and
		// the current category id, and the picked file comes back through changeIcon.
		View.OnClickListener ocl = new OnClickListener() {
			public void onClick(View v) {
				MainApplication.getInstance().setFimage(1);
				Bundle bundle = new Bundle();
				bundle.putInt("categoryId", 1);
				bundle.putInt("uniqueId", mass[0]);
				selectIconDialog = new SelectIconDialogFragment(AddIncomes.this, bundle);
				selectIconDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				selectIconDialog.show();
			}
		};
		si.setOnClickListener(ocl);
		sib.setOnClickListener(ocl);
		
		// Theme 1 recolours the texts and background, theme 2 changes only the background, and any
		// other theme keeps the layout defaults.
		if (Prefs.getThemeOfApp(AddIncomes.this) == 1) {

			
			int brown_dark = resources.getColor(R.color.brown_dark);
			parent.setBackgroundResource(R.color.great_book_background_old);
			t1.setTextColor(brown_dark);
			t2.setTextColor(brown_dark);
			zaplan.setTextColor(brown_dark);
			perBut.setTextColor(brown_dark);
			curBut.setTextColor(brown_dark);
			catBut.setTextColor(brown_dark);
			dnoBut.setTextColor(brown_dark);
			p1.setTextColor(brown_dark);
			datenoText.setTextColor(brown_dark);
		} else if (Prefs.getThemeOfApp(this) == 2) {
			parent.setBackgroundResource(R.color.ba_incomes_theme3);
		}

		switch (MainApplication.getInstance().getEdit()) {
		case 1:

			db.open();
			MainApplication.getInstance();
			MainApplication.getCategorysFromJSON();
			// The record's columns are read by index below: 1 category, 2 sum, 3 currency, 4
			// comment, 5 icon file, 7 date, 9 period, 10 picker kind, 11 stored day.
			this.s = db.getRecord(
					MainApplication.getInstance().getTab(),
					MainApplication.getInstance().getId(), 1);
			title.setText(MainApplication.getInstance()
					.getTitle(31)
					+ ":" + this.s[4]);
			this.catBut.setText(db.getOutcomesCategory(
					Integer.parseInt(this.s[1]),
					this.lang));
			this.mass[0] = Integer.parseInt(this.s[1]);
			this.per = Integer.parseInt(this.s[9]);
			// Remembered so opredelenie can tell whether the period changed and its log entries
			// must be rebuilt.
			this.previousPer = Integer.parseInt(this.s[9]);
			this.perBut.setText(this.period[Integer
					.parseInt(this.s[9])][0]);
			this.dpv = MainApplication.getInstance().getTitle(9);
			this.dnoBut.setText(this.s[7]);
			this.dno = MainApplication.getInstance().getTitle(25);
			this.curBut.setText(DBAdapter.getCurrency(
					Integer.parseInt(this.s[3]),
					this.lang));
			this.mass[2] = Integer.parseInt(this.s[3]);
			// The currency index from column 3 must fall inside the currency array built above.
			this.curen = this.currency[Integer
					.parseInt(this.s[3])][0];
			// Column 3 of this record fills the planned-amount field, or 0 when there is no
			// record. The "##" pattern drops fraction digits with half-even rounding, so 12.5
			// shows as 12 and 13.5 as 14.
			String[] p = db.getRecord(6, 0, 1);
			DecimalFormat df = new DecimalFormat("##");
			if (p != null) {
				this.zaplan.setText(String.valueOf(df.format(MainApplication.getInstance().parseDouble(p[3]))));
			} else {
				this.zaplan.setText(String.valueOf(df.format(0L)));
			}
			this.zaplan.setVisibility(View.VISIBLE);
			this.p2.setVisibility(View.VISIBLE);
			this.p1.setText(MainApplication.getInstance()
					.getTitle(38));
			this.p2.setText(MainApplication.getInstance().getTitle(39));
			this.image = this.s[5];

			// Scales the icon through its bitmap density: a 160-density bitmap on a screen with
			// density 3.0 gets (160 / 3.0) * 2 = 106, and a lower bitmap density makes
			// BitmapDrawable draw it larger.
			float coef_dp = MainApplication.getInstance().getContext().getResources().getDisplayMetrics().density;
			Bitmap bm = getBitmap(image);
			bm.setDensity((int) ((bm.getDensity() / coef_dp) * 2));
			Drawable bd = new BitmapDrawable(MainApplication.getInstance().getContext().getResources(), bm);
			si.setImageDrawable(bd);

			// An empty stored comment shows the hint rather than an empty text.
			if (this.s[4].equals(""))
				this.t1.setHint(MainApplication.getInstance()
						.getTitle(13));
			else {
				this.t1.setText(this.s[4]);
			}
			LinearLayout lay;
			MainApplication.getInstance();
			// Kinds 2 and 3 show all seven weekdays, with Monday–Friday or Saturday–Sunday marked.
			// Kind 4 lets one weekday be picked, kind 5 shows a day-of-month chooser, and 0 and 1
			// show nothing extra.
			switch (MainApplication.parseInt(this.s[10])) {
			case 0:
				break;
			case 1:
				break;
			case 2:
				lay = (LinearLayout) findViewById(R.id.i_weeklay);
				lay.setVisibility(View.VISIBLE);
				lay.removeAllViews();
				// changeActive is called on indices 0..4, the first five rows of weekdays.
				for (int i = 0; i < 7; i++) {
					MyPicker mPicker = new MyPicker(this, lay,
							weekdays[i][lang]);
					lay.addView(mPicker);
					if (!(i < 5))
						continue;
					mPicker.changeActive();
				}
				break;
			case 3:
				lay = (LinearLayout) findViewById(R.id.i_weeklay);
				lay.setVisibility(View.VISIBLE);
				lay.removeAllViews();
				// Here changeActive is called only on indices 5 and 6, the last two rows.
				for (int i = 0; i < 7; i++) {
					MyPicker mPicker = new MyPicker(this, lay,
							weekdays[i][lang]);
					lay.addView(mPicker);
					if (!(i > 4))
						continue;
					mPicker.changeActive();
				}
				break;
			case 4:
				MainApplication.getInstance();
				// Column 11 holds the stored weekday index; it also seeds the values used to
				// detect a change on save.
				mpActive = MainApplication.parseInt(s[11], 0);
				dayOfWeekNotification = mpActive;
				previousDayOfWeekNotification = dayOfWeekNotification;
				lay = (LinearLayout) findViewById(R.id.i_weeklay);
				lay.setVisibility(View.VISIBLE);
				lay.removeAllViews();

				for (int i = 0; i < 7; i++) {
					final int pos = i;
					MyPicker mPicker = new MyPicker(this, lay,
							weekdays[i][lang]);
					mpList.add(mPicker);
					lay.addView(mPicker);

					mPicker.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Tapping a different picker while mpActive is within 0..6 moves the
							// mark from the old picker to the tapped one. Otherwise picker 0 and
							// the tapped picker get changeActive and the notification day becomes
							// 0.
							if ((mpActive != pos) && (mpActive < 7)) {
								mpList.get(mpActive).changeActive();
								mpActive = pos;
								dayOfWeekNotification = mpActive;
								mpList.get(pos).changeActive();
							}else{
								mpList.get(0).changeActive();
								mpActive = pos;
								dayOfWeekNotification = 0;
								mpList.get(pos).changeActive();
							}
						}
					});

				}
				// Marks the stored weekday; a stored value of 7 or more marks the first picker
				// instead.
				if(mpActive < 7)
				mpList.get(mpActive).changeActive();
				else
					mpList.get(0).changeActive();
				break;
			case 5:
				MainApplication.getInstance();
				mpActive = MainApplication.parseInt(s[11], 0);
				lay = (LinearLayout) findViewById(R.id.i_monthelay);
				lay.setVisibility(View.VISIBLE);
				final TextView text = (TextView) findViewById(R.id.i_monthepicker);
				String txt = MainApplication.getInstance().getTitle(234);
				// The %c placeholder in the label text is replaced by the day number, for example
				// 15.
				txt = txt.replace("%c", String.valueOf(mpActive));
				text.setText(txt);
				dayOfMonth = mpActive;
				previousDayOfMonth = dayOfMonth;

				findViewById(R.id.i_monthepicker).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent in = new Intent(AddIncomes.this,
										PickNumberDialogActivity.class);
								// Request code 17 is handled in onActivityResult, which stores the
								// picked day in mpActive and dayOfMonth.
								in.putExtra("requestCode", 17);
								startActivityForResult(in, 17);
							}
						});
				break;
			};

			if (this.s[2].equals(""))
				this.t2.setHint(MainApplication.getInstance().getTitle(8));
			else {
				// The stored sum is shown without fraction digits, using the same "##" rounding as
				// above.
				DecimalFormat df1 = new DecimalFormat(
						"##");
				this.t2.setText(String.valueOf(df1.format(
                        MainApplication.getInstance().parseDouble(this.s[2]))));

			}
			// Edit mode shows the chosen icon and hides the placeholder button; changeIcon makes
			// the same swap once an icon is picked.
			si.setVisibility(View.VISIBLE);
			sib.setVisibility(View.GONE);
			break;
		// In add mode dno keeps the placeholder label, so opredelenie can detect a date button
		// that was never changed and put today's date in its place.
		default:
			this.p1.setText(MainApplication.getInstance().getTitle(38));

			this.catBut.setText(MainApplication.getInstance()
					.getTitle(5));
			this.perBut.setText(MainApplication.getInstance().getTitle(7));
			this.dpv = MainApplication.getInstance().getTitle(9);
			this.dnoBut
					.setText(MainApplication.getInstance().getTitle(25));
			this.dno = MainApplication.getInstance().getTitle(25);
			this.curBut.setText(DBAdapter.getCurrency(
					MainApplication.getInstance().MAIN_CURRENCY,
					this.lang));
			this.curen = MainApplication.getInstance().getTitle(11);
			this.t1.setHint(MainApplication.getInstance().getTitle(13));
			this.t2.setHint(MainApplication.getInstance().getTitle(8));
		}

		this.db.close();

		// Category and period are chosen in separate activities; their results return under
		// request codes 11 and 15.
		this.catBut.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent in = new Intent(AddIncomes.this,
						SelectCategoryDialog.class);
				in.putExtra("requestCode", 11);
				startActivityForResult(in, 11);
			}
		});
		this.perBut.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent in = new Intent(AddIncomes.this,
						ListActivityDialog.class);
				in.putExtra("LIST_ACTIVITY_DIALOG", 15); 
				startActivityForResult(in, 15);
			}
		});
		// Currency goes through onButtonClicked, which opens dialog 3 with the currency list.
		this.curBut.setOnClickListener(this.otherButton);
		
		this.dnoBut.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				 caldroidFragmentDialog.showCaldroidFragmentDialog();
				// k = 2 makes updateDisplay write the date picked in the calendar dialog to
				// dnoBut.
				k = 2;
			}
		});
		this.okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				opredelenie();
			}
		});
		clButton.setOnClickListener(mAddListener);

		// Seeds mYear, mMonth and mDay with today, so the date dialog opens on the current date.
		buildDatePicker();
	}

	/**
	 * Writes day.MM.yyyy followed by a space; only the month is zero-padded, so day 5 with mMonth
	 * 2 becomes "5.03.<year> ".
	 */
	private void updateDisplay() {
		Button b;
		if (k == 1)
			b = dpvBut;
		else
			b = dnoBut;
		String ss = ".";
		if (mMonth + 1 < 10) {
			ss += "0";
		}
		b.setText(new StringBuilder().append(mDay).append(ss).append(mMonth + 1)
				.append(".").append(mYear).append(" "));
	}

	/**
	 * Today's date as d.MM.yyyy with an unpadded day. It fills the datepv column and a date button
	 * that still shows the placeholder.
	 */
	private String gDate() {

		Calendar c = Calendar.getInstance();
		String s;

		String ss = ".";

		if (c.get(Calendar.MONTH) + 1 < 10) {

			ss += "0" + (c.get(Calendar.MONTH) + 1);
		} else
			ss += (c.get(Calendar.MONTH) + 1);

		s = c.get(Calendar.DATE) + ss + "." + c.get(Calendar.YEAR);
		return (String) s;
	}

	private void buildDatePicker() {

		// init the current date values
		Calendar c = Calendar.getInstance();
		this.mYear = c.get(Calendar.YEAR);
		this.mMonth = c.get(Calendar.MONTH);
		this.mDay = c.get(Calendar.DATE);
	}

	/**
	 * Rebuilds the category labels every time the activity returns to the foreground, using the
	 * current category count.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		this.catarray = new String[MainApplication.getInstance()
				.getCategorysCount(1)][1];
		for (int i = 0; i < MainApplication.getInstance()
				.getCategorysCount(1); i++) {
			this.catarray[i][0] = MainApplication.getInstance().getCategory(i,
					1);
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void opredelenie() {
		// An empty amount counts as zero and passes the check below.
		String st = this.t2.getText().toString();
		if (st.equals("")) {
			st = "0";
		}
		// The whole string must be 1 to 9 characters, each a digit or a dot: "12.50" passes, while
		// "1,5" and "1234567890" fail.
		Pattern p = Pattern.compile("([\\d.]{1,9})");
		Matcher m = p.matcher(st);
		boolean b = m.matches();
		String error = "";
		// No icon was chosen, so a default file name is saved instead.
		if (image.equals("000"))
			image = "i_icon_66.png";

		// Each failed check adds one message, separated by newlines, and all of them appear in a
		// single toast; nothing is saved in that case.
		if ((!b) || (this.t1.getText().toString().equals(""))) {
			if (!b) {
				if (!error.equals(""))
					error = error + "\n";
				error = error
						+ MainApplication.getInstance().getTitle(
								80);
			}
			if (this.t1.getText().toString().equals("")) {
				if (!error.equals(""))
					error = error + "\n";
				error = error
						+ MainApplication.getInstance().getTitle(
								81);
			}
			Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG)
					.show();
		} else {
			// Disabled so another tap cannot start a second save while this one runs.
			this.okButton.setEnabled(false);
			this.mass[1] = this.per;
			if (this.dnoBut.getText().toString()
					.equals(this.dno))
				this.dnoBut.setText(gDate());
			String str = this.t2.getText().toString();
			this.db.open();
			// Edit branch: it updates the existing income row column by column, logs any change in
			// the amount, updates the period row, and rebuilds recurring log entries when the
			// schedule changed.
			switch (MainApplication.getInstance().getEdit()) {
			case 1:
				String[] rr = this.db.getRecord(6, 1, 1);
				// If getRecord(6, 1, 1) finds no period row, one is added for the current record
				// id and looked up again.
				if (rr == null) {
					this.db.addPeriod(MainApplication.getInstance().getId(), 1,
							0, 0, 0.0D, 0, dnoBut.getText().toString(),
							mpActive);
					rr = this.db.getRecord(6, 1, 1);
				}
				this.db.updateRec("incomesTab", MainApplication.getInstance()
						.getId(), "ctID", String.valueOf(this.mass[0]));
				this.db.updateRec("incomesTab", MainApplication.getInstance()
						.getId(), "crID", String.valueOf(this.mass[2]));
				this.db.updateRec("incomesTab", MainApplication.getInstance()
						.getId(), "usCT", this.t1.getText().toString());
				this.db.updateRec("incomesTab", MainApplication.getInstance()
						.getId(), "imID", image);
				this.db.updateRec("incomesTab", MainApplication.getInstance()
						.getId(), "datepv", gDate());
				this.db.updateRec("incomesTab", MainApplication.getInstance()
						.getId(), "pr", String.valueOf(this.per));
				this.db.updateRec("incomesTab", MainApplication.getInstance()
						.getId(), "dateno", this.dnoBut.getText()
						.toString());
				// Compares the stored sum text with the input parsed and printed as a double.
				// Stored "100.0" and input "100" both give "100.0", so nothing is logged.
				if (!(this.s[2].equals(String.valueOf(Double
						.parseDouble(this.t2.getText().toString().length() < 1 ? "0"
								: this.t2.getText().toString()))))) {
					// The absolute difference is logged with type 3 and cut to an int: changing
					// 100.0 to 250.5 logs 150.
					double summ;
					if (MainApplication.getInstance().parseDouble(s[2]) > MainApplication
							.getInstance().parseDouble(
									this.t2.getText().toString()))

						summ = MainApplication.getInstance().parseDouble(
								this.s[2])
								- MainApplication.getInstance().parseDouble(
										this.t2.getText().toString());

					else
						summ = MainApplication.getInstance().parseDouble(
								this.t2.getText().toString())
								- MainApplication.getInstance().parseDouble(
										this.s[2]);
					dateOperation od = new dateOperation();
					String sdate = gDate();

					db.addLog(MainApplication.getInstance().getId(), 1, 0, 0,
							1, (int) summ, sdate, 3);
					// The id of the log row just inserted is copied into that row's did column.
					int did = db.getLogLostId();
					db.updateRec("logedTab", did, "did",
							String.valueOf(did));
				}
				this.db.updateRec("incomesTab", MainApplication.getInstance()
						.getId(), "sm", this.t2.getText().toString());
				// A local s that shadows the record field; only its id in column 0 is used, to
				// update the period row one column at a time.
				String[] s = this.db.getRecord(6, 0, 1);
				if (s != null) {
				this.db.updateRec("periodTab", Integer.parseInt(s[0]), "ppt",
						String.valueOf(this.mass[1]));
				this.db.updateRec("periodTab", Integer.parseInt(s[0]), "sm",
						this.zaplan.getText().toString());
				this.db.updateRec("periodTab", Integer.parseInt(s[0]), "dno",
						this.dnoBut.getText().toString());
				this.db.updateRec("periodTab", Integer.parseInt(s[0]), "dnt",
						String.valueOf(this.mass[1]));
				this.db.updateRec("periodTab", Integer.parseInt(s[0]), "day",mpActive);
				}
				// An empty planned amount updates the log sum with 0 instead of parsing empty
				// text.
				if (this.zaplan.getText().toString().length() < 1) 
					db.updateLogedTabSm(MainApplication.getInstance().getId(), 0.0, 1);
				else db.updateLogedTabSm(MainApplication.getInstance().getId(), Double.parseDouble(this.zaplan.getText().toString()), 1);
				// Log entries are rebuilt only if the period changed, the weekly day changed for
				// period 4, or the monthly day changed for period 5. Entries from today onwards
				// are deleted using the yyyy-MM-dd form, then regenerated from today.
				if ((previousPer != per) || ((per == 4) && (previousDayOfWeekNotification != dayOfWeekNotification)) || ((per == 5)&&(previousDayOfMonth != dayOfMonth))) { 
					SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
					SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd");
				db.deleteSpecificLogedTabValues(MainApplication.getInstance().getId(), 1, formatter2.format(getCurrentDate()));
				addTransactions(formatter.format(getCurrentDate()), "edit");}
				finish();
				break;
			// Add branch: it inserts the income with sum 0.0 and takes the new row's id from
			// column 0 of the last row returned by getAllEntry(1, 1). It then adds a period row
			// holding the entered amount.
			default:
				this.db.insertIncomes(this.mass[0], this.mass[2], 0.0D,
						this.t1.getText().toString(), image, this.mass[1], "",
						this.dnoBut.getText().toString());
				String[][] sti = this.db.getAllEntry(1, 1);
				int id = Integer.parseInt(sti[sti.length - 1][0]);
				this.db.addPeriod(id, 1, 0, 0,
						MainApplication.getInstance().parseDouble(str),
						this.mass[1], this.dnoBut.getText().toString(), mpActive);
				// A recurring period creates its log entries and then opens ReminderActivity.
				// Otherwise a non-zero amount is logged once, with type 5, against the record from
				// getRecord(9, 1, 1).
				if (this.mass[1] > 0) {
					addTransactions(this.dnoBut.getText().toString(), "add");
					Intent intent = new Intent(getApplicationContext(),
							ReminderActivity.class);
					finish();
					startActivity(intent);
					break;
				} else if (MainApplication.getInstance().parseDouble(str) > 0.0D) {
					String[] rec = this.db.getRecord(9, 1, 1);
					this.db.addLog(Integer.parseInt(rec[0]), 1, 0, 0, 1,
							MainApplication.getInstance().parseDouble(str),
							this.dnoBut.getText().toString(), 5);
					this.db.updateRec("incomesTab",
							Integer.parseInt(rec[0]), "sm", str);
					this.db.updateRec("logedTab", this.db.getLogLostId(),
							"did",
							String.valueOf(this.db.getLogLostId()));
				}
				finish();
			}
			this.db.close();
		}
	}

	public Date getCurrentDate() {
		final Calendar calendar = Calendar.getInstance();
		return calendar.getTime();
	}

	/**
	 * Picks the button onclk will relabel: id 1 is the category, 2 the period, and anything else
	 * the currency. It also stores the id in dil for dismissal.
	 */
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 1:
			this.button = this.catBut;
			break;
		case 2:
			this.button = this.perBut;
			break;
		default:
			this.button = this.curBut;
		}

		this.dil = id;
		super.onPrepareDialog(id, dialog);
		dialog.setTitle("");
	}

	/**
	 * Id 2 builds the period list and id 3 the currency list; any other id opens a
	 * DatePickerDialog on mYear, mMonth and mDay.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		this.dil = id;
		switch (id) {
		case 2:
			this.button = this.perBut;
			dialog = DialogFactory.getDialogDef(id, this, this.period,
					this.perBut, this.onclk, "", 9);
			break;
		case 3:
			this.button = this.curBut;
			dialog = DialogFactory.getDialogDef(id, this, this.currency,
					this.curBut, this.onclk, "", 1);
			break;
		default:
			this.alD1 = new DatePickerDialog(this, this.mDateSetListener,
					this.mYear, this.mMonth, this.mDay);
			dialog = alD1;

		}
		return dialog;
	}

	/**
	 * Maps the clicked view to a dialog id: category 1, currency 3, period 2, and anything else 0,
	 * which onCreateDialog turns into the date picker.
	 */
	public void onButtonClicked(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.categorys:
			id = 1;
			break;
		case R.id.currency:
			id = 3;
			break;
		case R.id.period:
			id = 2;
			break;
		default:
			id = 0;
			break;
		}
		showDialog(id);
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};

	/**
	 * Called after an icon is picked. It shows the icon button in place of the placeholder, loads
	 * the file with the same density scaling as onCreate, stores the name in image, and closes the
	 * icon dialog if one was opened.
	 */
	public static void changeIcon(String s) {
		if (si.getVisibility() == View.GONE){
			si.setVisibility(View.VISIBLE);
			sib.setVisibility(View.GONE);
		}
		float coef_dp = MainApplication.getInstance().getContext().getResources().getDisplayMetrics().density;
		Bitmap bm = getBitmap(s);
		bm.setDensity((int) ((bm.getDensity() / coef_dp) * 2));
		Drawable bd = new BitmapDrawable(MainApplication.getInstance().getContext().getResources(), bm);
		si.setImageDrawable(bd);
		image = s;
		if (selectIconDialog != null)
		selectIconDialog.dismiss();

	}
	
	/**
	 * Looks the icon dialog up by its fragment tag and dismisses it; nothing happens when no
	 * fragment has that tag.
	 */
	public static void dismissDialog() {
	    Fragment prev = fragmentManager.findFragmentByTag("SelectIconDialogFragment");
	    if (prev != null) {
	        DialogFragment df = (DialogFragment) prev;
	        df.dismiss();
	    }
	  
	}

	/**
	 * Reads the file from the app's private storage through openFileInput. A missing or
	 * undecodable file yields a 1×1 bitmap, so callers can call setDensity without a null check.
	 */
	private static Bitmap getBitmap(String s) {
		ContextWrapper cw = new ContextWrapper(MainApplication.getInstance()
				.getContext());
		Bitmap bitmap = null;

		try {
			InputStream istrw = cw.openFileInput(s);
			bitmap = BitmapFactory.decodeStream(istrw);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (bitmap == null)
			return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		return bitmap;
	}

	/**
	 * Copies the tapped item's label onto the button chosen by onPrepareDialog or onCreateDialog,
	 * then closes dialog dil and resets it.
	 */
	private View.OnClickListener onclk = new View.OnClickListener() {
		public void onClick(View v) {
			AddIncomes.this.button.setText(((Button) v).getText());
			AddIncomes.this.button = null;
			AddIncomes.this.dismissDialog(AddIncomes.this.dil);
			AddIncomes.this.dil = 0;
		}
	};

	private View.OnClickListener otherButton = new View.OnClickListener() {
		public void onClick(View v) {
			onButtonClicked(v);
		}
	};
	/**
	 * Together with the previous values below, these are set in edit mode and compared in
	 * opredelenie to decide whether log entries must be rebuilt.
	 */
	private int dayOfMonth;
	private int previousPer;
	private int dayOfWeekNotification;
	private int previousDayOfWeekNotification;
	private int previousDayOfMonth;

	/**
	 * Cancel closes the screen without writing anything.
	 */
	private Button.OnClickListener mAddListener = new Button.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancel:
				finish();
			}
		}
	};

	/**
	 * Required by View.OnClickListener; each button on this screen has its own listener instead.
	 */
	@Override
	public void onClick(View v) {
	}

	/**
	 * Callback from the calendar dialog. It copies the picked date into mYear, mMonth and mDay,
	 * and updateDisplay then writes it to the button selected by k.
	 */
	@Override
	public void updateDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DATE);
		updateDisplay();
	}

	/**
	 * Walks one day at a time from _date up to next, and adds a log entry on every day the period
	 * type selects that has no entry yet. "add" reads every type-1 period, while the other mode
	 * reads only those for the current record id.
	 */
	private void addTransactions(String _date, String whichType) {
		dateOperation od = new dateOperation();
		db.open();
		String[][] period = null;
		if (whichType.equalsIgnoreCase("add")) {
			period = db.getAllEntry(5, 1);
		}else{
				period = db.getAllEntryNewStuff(5, 1, MainApplication.getInstance().getId(), 1);
				
				}
		if (period != null) {
			// A stored "dorp" value of 0 is replaced by 10 before it is used as the cut-off day.
			if(MainApplication.getInstance().getPrefsInt("dorp") == 0)Prefs.setPrefsInt("dorp", 10, MainApplication.getInstance().getContext());
			int DORP = MainApplication.getInstance().getPrefsInt("dorp");

			GregorianCalendar now = od.getCalendar(_date);
			GregorianCalendar next = new GregorianCalendar();
			// With dorp 10, next lands on the 10th of the following month at the current time of
			// day.
			next.set(Calendar.DAY_OF_MONTH, DORP);
			next.add(GregorianCalendar.MONTH, 1); 
			boolean k = true;
			// Only the last period row is used; column 6 holds its type.
			int i = period.length - 1;
			int type = Integer.parseInt(period[i][6]);
			while(now.before(next)) {
				String date = now.get(Calendar.DAY_OF_MONTH) + "." + getNewMonth(now.get(Calendar.MONTH)) + "." + now.get(Calendar.YEAR);
				boolean b = false;
				switch (type) {
				// Type 0 selects just one day, the first on which now is after the date rebuilt
				// from the string; flag k stops any later day from qualifying.
				case 0:
					GregorianCalendar dr = od.getCalendar(date);
					if(now.after(dr) && k){
					b = true; 
					k = false;
					}
					break;
				case 1:
					b = true;
					break;
				case 2:
					b = od.isWeekdays(now.get(Calendar.DAY_OF_WEEK));
					break;
				case 3:
					b = od.isWeekends(now.get(Calendar.DAY_OF_WEEK));
					break;
				case 4:
					// Type 4 matches the weekday mapped from column 10, while type 5 matches
					// column 10 as the day of month.
					MainApplication.getInstance();
					if (od.getWeekDay(MainApplication.parseInt(period[i][10])) == now.get(Calendar.DAY_OF_WEEK))b = true;
					else b = false;
					break;
				case 5:
					MainApplication.getInstance();
					if (MainApplication.parseInt(period[i][10]) == now.get(Calendar.DAY_OF_MONTH))b = true;
					else b = false;
					break;
				default:
				}	
				// The yyyy-MM-dd key checks whether this day already has an entry, so running
				// again over the same range adds no duplicates.
				String isDateExist = now.get(Calendar.YEAR) + "-" + getNewMonth(now.get(Calendar.MONTH) + 1) + "-" + (now.get(Calendar.DAY_OF_MONTH) < 10?"0" + now.get(Calendar.DAY_OF_MONTH):now.get(Calendar.DAY_OF_MONTH));
				if((!db.isIncomesDataForSpecificDateExist(MainApplication.getInstance().getId(), 1, isDateExist)) && b){
				MainApplication.getInstance();
				double sm = MainApplication.parseDouble(period[i][5]);
				String ndate = now.get(Calendar.DAY_OF_MONTH) + "." + getNewMonth(now.get(Calendar.MONTH) + 1) + "." + now.get(Calendar.YEAR);
				db.getRecord(Integer.parseInt(period[i][2]),Integer.parseInt(period[i][1]), 1);
				// Adds the entry with type 0 and the sum from column 5, then copies the new row's
				// id into its did column.
				db
				.addLog(Integer.parseInt(period[i][1]), Integer.parseInt(period[i][2]),
						0, 0, 1, sm, ndate, 0);
				db.updateRec(
						"logedTab", db.getLogLostId(),
						"did",
						String.valueOf(db.getLogLostId()));
				}
				now.add(GregorianCalendar.DAY_OF_MONTH, 1);
			}		
		}

		db.close();
	}

	/**
	 * Pads values below 10 with a leading zero: 3 gives "03" and 11 gives "11". Callers pass
	 * Calendar.MONTH + 1 to get a one-based month.
	 */
	public String getNewMonth(int m) {
		return (m < 10 ? "0" + m : String.valueOf(m));
	}
	
	

	/**
	 * c is one-based and is stored zero-based, so c = 3 stores 2; the currency dialog is then
	 * closed.
	 */
	public void changeCurrency(int c, String currency) {
		this.mass[2] = (c - 1);
		this.curBut.setText(currency);
		dismissDialog(this.dil);
		this.dil = 0;
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 11:
			// A result code of 10000 leaves everything unchanged here, and under codes 15 and 17
			// as well. Otherwise the code is the category id, and its name also fills an empty
			// comment.
			if (resultCode != 10000) {
				String s = db.getOutcomesCategory(resultCode, lang);
				catBut.setText(s);
				if (t1.getText().toString().length() < 1)
					t1.setText(s);
				mass[0] = resultCode;
			}
			break;
		case 15:
			// The result code is the new period index. Both picker areas are hidden if it differs
			// from the current one, and the pickers are then rebuilt as in onCreate.
			if (resultCode != 10000) {
				if (per != resultCode) {
					findViewById(R.id.i_weeklay).setVisibility(View.GONE);
					findViewById(R.id.i_monthelay).setVisibility(View.GONE);
				}
				per = resultCode;
				perBut.setText(pery[per]);

				// Empties the picker list, so list indices start at 0 again for the new pickers.
				mpList.removeAll(mpList);
				LinearLayout lay;
				switch (per) {
				case 0:
					break;
				case 1:
					break;
				case 2:
					lay = (LinearLayout) findViewById(R.id.i_weeklay);
					lay.setVisibility(View.VISIBLE);
					lay.removeAllViews();
					for (int i = 0; i < 7; i++) {
						MyPicker mPicker = new MyPicker(this, lay,
								weekdays[i][lang]);
						mpList.add(mPicker);
						lay.addView(mPicker);
						if (!(i < 5))
							continue;
						mPicker.changeActive();
					}
					break;
				case 3:
					lay = (LinearLayout) findViewById(R.id.i_weeklay);
					lay.setVisibility(View.VISIBLE);
					lay.removeAllViews();
					for (int i = 0; i < 7; i++) {
						MyPicker mPicker = new MyPicker(this, lay,
								weekdays[i][lang]);
						mpList.add(mPicker);
						lay.addView(mPicker);
						if (!(i > 4))
							continue;
						mPicker.changeActive();
					}
					break;
				case 4:
					lay = (LinearLayout) findViewById(R.id.i_weeklay);
					lay.setVisibility(View.VISIBLE);
					lay.removeAllViews();

					for (int i = 0; i < 7; i++) {
						final int pos = i;
						MyPicker mPicker = new MyPicker(this, lay,
								weekdays[i][lang]);
						mpList.add(mPicker);
						lay.addView(mPicker);

						mPicker.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if ((mpActive != pos) && (mpActive < 7)) {
									mpList.get(mpActive).changeActive();
									mpActive = pos;
									mpList.get(pos).changeActive();
									dayOfWeekNotification = mpActive;
								}else{
									mpList.get(0).changeActive();
									mpActive = pos;
									mpList.get(pos).changeActive();
									dayOfWeekNotification = 0;
								}
							}
						});

					}
					if(mpActive < 7)
					mpList.get(mpActive).changeActive();
					else
						mpList.get(0).changeActive();
					break;
				case 5:
					findViewById(R.id.i_monthelay).setVisibility(View.VISIBLE);
					// A newly chosen monthly period starts on day 1.
					mpActive = 1;
					dayOfMonth = mpActive;
					final TextView text = (TextView) findViewById(R.id.i_monthepicker);
					String txt = MainApplication.getInstance().getTitle(234);
					txt = txt.replace("%c", String.valueOf(mpActive));
					text.setText(txt);
					
					findViewById(R.id.i_monthepicker).setOnClickListener(
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent in = new Intent(AddIncomes.this,
											PickNumberDialogActivity.class);
									in.putExtra("requestCode", 17);
									startActivityForResult(in, 17);
								}
							});
					break;
				case 6:
					break;
				};
			}
			break;
		case 17:
			if (resultCode != 10000) {
				final TextView text = (TextView) findViewById(R.id.i_monthepicker);
				// A returned day of 0 becomes 1, so the stored day is never 0.
				mpActive = (resultCode == 0) ? 1 : resultCode;
				String txt = MainApplication.getInstance().getTitle(234);
				txt = txt.replace("%c", String.valueOf(mpActive));
				text.setText(txt);
				dayOfMonth = mpActive;
			}else{
				dateOperation c = new dateOperation();
			}
			break;
		}
	}
	
	private static SelectIconDialogFragment selectIconDialog;
	
	/**
	 * Returns the name of the month in which the given day next falls. If the day is before
	 * today's date it moves to next month, so with today on the 20th, day 5 gives next month and
	 * day 25 gives this month. December wraps to January through GregorianCalendar.add.
	 */
	public String getMonthe(int day) {
		String[][] monthes = { { "Январь", "January", "Қантар", "一月", "一月", "Січень" },
				{ "Февраль", "February", "Ақпан", "二月", "二月", "Лютий" },
				{ "Март", "March", "Наурыз", "三月", "三月", "Березень" },
				{ "Апрель", "April", "Кокек", "四月", "四月", "Квітень" },
				{ "Май", "May", "Мамыр", "五月", "五月", "Травень" },
				{ "Июнь", "June", "Маусым", "六月", "六月", "Червень" },
				{ "Июль", "July", "Шілде", "七月", "七月", "Липень" },
				{ "Август", "August", "Тамыз", "八月", "八月", "Серпень" },
				{ "Сентябрь", "September", "Қыркүйек", "九月", "九月", "Вересень" },
				{ "Октябрь", "October", "Қазан", "十月", "十月", "Жовтень" },
				{ "Ноябрь", "November", "Қараша", "十一月", "十一月", "Листопад" },
				{ "Декабрь", "December", "Желтоқсан", "十二月", "十二月", "Грудень" } };
		GregorianCalendar gc = new GregorianCalendar();
		if (day < gc.get(gc.DAY_OF_MONTH))gc.add(GregorianCalendar.MONTH, 1);
		return monthes[gc.get(GregorianCalendar.MONTH)][MainApplication.getInstance().returnLang()];
	}
}
