/*
 * Lets the user create a recurring outcome entry, or edit an existing one, with amount, comment,
 * category, period, currency, start date, icon and an optional reminder time. onCreate loads the
 * period, category and currency lookup arrays; when getEdit() is 1 it fills the form from stored
 * rows, and otherwise it shows empty defaults. Pickers launched with request codes 13, 15 and 17
 * report back through onActivityResult, which updates the shared fields mass, per, mpActive,
 * dayOfMonth and dayOfWeekNotification. opredelenie validates the form, then either updates the
 * stored rows or inserts a new outcome, computes a monthly sum for the chosen period, schedules or
 * cancels the alarm, and writes log rows through addTransactions. Static fields si, sib, image,
 * fragmentManager and selectIconDialog let the icon dialog reach this screen through the static
 * changeIcon and dismissDialog.
 */
package kz.lorrobex.nine;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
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
import kz.lorrobex.dialog_activitys.SelectCategoryDialogOutcomes;
import kz.lorrobex.newstuff.dialogfragment.CaldroidFragmentDialog;
import kz.lorrobex.newstuff.notification.BroadcastReceiverNotification;
import kz.lorrobex.newstuff.notification.model.NotificationModel;
import kz.cs.other.MyPicker;

/**
 * Acts as the Caldroid date callback through updateDate and as the click listener for the
 * notification row.
 */
public class AddOutcomes extends FragmentActivity implements CaldroidFragmentDialog.UpdateDate,OnClickListener{
    private LinearLayout parent;private LinearLayout LayLay;private Resources resources;
    /**
     * per is the selected period index into pery and period; t3 is looked up but not used further
     * here.
     */
    EditText t1,t2,t3;Button okButton;int per;private TextView title;private Button catBut,perBut,curBut;
    /**
     * Period labels in index order; the index picked here is what is stored as the period type and
     * tested as 0 to 6 throughout.
     */
    private String[] pery={MainApplication.getInstance().getTitle(32),MainApplication.getInstance().getTitle(208),MainApplication.getInstance().getTitle(33),MainApplication.getInstance().getTitle(34),MainApplication.getInstance().getTitle(35),MainApplication.getInstance().getTitle(36),MainApplication.getInstance().getTitle(37)};
    /**
     * catarray rows are [category name, category field 6, row index as text], built in onCreate
     * and scanned when saving.
     */
    EditText plan;private TextView have;private CheckBox notification;private RelativeLayout notificationContainer;private TextView notificationText;private TextView sizetext;private String[][] catarray;
    /**
     * Single-column copy of pery, passed to the legacy period dialog.
     */
    private String[][] period;
    /**
     * currency rows are [name in the current language column, column 5 of the DB row]; date keeps
     * the stored start date in edit mode so saving can tell whether it changed.
     */
    private String[][] currency;private Button dnoBut;private String date="";
    private TextView datenoText;private String dno;private LinearLayout linearLayout1;
    private Button button;

    /**
     * Seven rows of short day labels, one per weekday picker, with the column chosen by lang; row
     * i becomes picker i and weekday index i.
     */
    String[][] weekday = {{"пн","mo","дү", "星期一","星期一","пн"},
            {"вт","tu","се", "星期二","星期二","вт"},
            {"ср","we","сә", "星期三","星期三","ср"},
            {"чт","th","бе", "星期四","星期四","чт"},
            {"пт","fr","жұ", "星期五","星期五","пт"},
            {"сб","sa","се", "星期六","星期六","сб"},
            {"вс", "su", "же", "星期天","星期天","вс"}
            };
    /**
     * Receives the reminder time chosen in CustomTimePickerDialog; only the minute is zero-padded
     * in the label, so 9 and 5 show as 9:05.
     */
    private TimePickerDialog.OnTimeSetListener timeSetListener =
            new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(
                        TimePicker view, int hourOfDay, int minute) {
                    notificationHour = hourOfDay;
                    notificationMinute = minute;
                    notificationText.setText(MainApplication.getInstance().getTitle(225) + hourOfDay + ":" + ((minute < 10) ? ("0" + minute) : minute));
                }
            };

    private CaldroidFragmentDialog caldroidFragmentDialog;
    /**
     * Static so the static dismissDialog can find the icon fragment; it holds the manager of the
     * most recently created instance.
     */
    private static FragmentManager fragmentManager ;
    private static SelectIconDialogFragment selectIconDialog;
    /**
     * Set to 2 when the Caldroid calendar is opened for the start date.
     */
    int dateRequest;
    /**
     * mass[0] is the category index, mass[1] the period type and mass[2] the zero-based currency
     * index; all three are written into the outcome row on save.
     */
    private int[] mass=new int[3];
    DBAdapter db = new DBAdapter(this);
	private dateOperation dateOp = new dateOperation();
    int cat;
    AlertDialog alD1;
    /**
     * Index of the selected weekday picker for period 4, or the chosen day of month for period 5;
     * it is also stored as the period row's day.
     */
    private int mpActive=0;
	/**
	 * Weekday pickers in display order, so a list index equals a weekday row in weekday.
	 */
	private List<MyPicker> mpList= new ArrayList<MyPicker>();
    /**
     * previousPer, previousDayOfWeekNotification and previousDayOfMonth snapshot the loaded
     * schedule, so saving can decide whether log rows must be regenerated.
     */
    private int previousPer;
    private int previousDayOfWeekNotification;
    private int previousDayOfMonth;
    private int dayOfMonth;
    private int dayOfWeekNotification;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.outcomes);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);//Stretch the window to the entire screen
		resources = getResources();
		parent = (LinearLayout) findViewById(R.id.parent);
		LayLay = (LinearLayout) findViewById(R.id.LayLay);
        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);

		// Defaults for a new entry: category 31, period 0 and the app's main currency.
		mass[0]=31;
		mass[1]=0;
		mass[2]=MainApplication.getInstance().MAIN_CURRENCY;

        fragmentManager = getSupportFragmentManager();
        caldroidFragmentDialog = new CaldroidFragmentDialog(fragmentManager, getResources(),this);
        Calendar calendar = Calendar.getInstance();
        // Default reminder day is today, but days 29 to 31 fall back to 1, which keeps the value
        // within 1..28, a range every month contains.
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        if(dayOfMonth>28) {
            dayOfMonth=1;
        }
		// The adapter stays open through the prefill below and is closed after the listeners are
		// set; later methods reopen it as needed.
		db.open();
	    this.dno = MainApplication.getInstance().getTitle(25);
        period=new String[pery.length][1];
    	for(int i=0;i<pery.length;i++) {
    		period[i][0]=pery[i];
    	}
        // getCategorysCount(3) sizes the array and bounds the loop, so both must return the same
        // count while it runs.
        catarray=new String[MainApplication.getInstance().getCategorysCount(3)][3];
        for(int i=0;i<MainApplication.getInstance().getCategorysCount(3);i++) {
            catarray[i][0]=MainApplication.getInstance().getCategory(i, 3);
            catarray[i][1]=MainApplication.getInstance().getCategotyAnyFields(i, 6, 3);
            catarray[i][2]=String.valueOf(i);
        }
        // Each currency row is read in the column given by returnLang, so lang must be set before
        // the loop.
        String[][] currr=db.getCurrency();
        currency=new String[currr.length][2];
        lang = MainApplication.getInstance().returnLang();
        for(int i=0;i<currr.length;i++) {
            currency[i][0]=currr[i][lang];
            currency[i][1]=currr[i][5];
        }
		this.title = (TextView) findViewById(R.id.title);
        this.okButton = (Button) findViewById(R.id.ok3);
        Button clButton = (Button) findViewById(R.id.cancel3);
		this.catBut = (Button) findViewById(R.id.categorys);
		this.perBut = (Button) findViewById(R.id.period);
		this.curBut = (Button) findViewById(R.id.currency);
		this.okButton.setText(MainApplication.getInstance().getTitle(260));
		clButton.setText(MainApplication.getInstance().getTitle(261));
        notificationContainer = (RelativeLayout) findViewById(R.id.notificationContainer);
        notification = (CheckBox) findViewById(R.id.notification);
        notificationContainer.setOnClickListener(this);
        notificationText = (TextView) findViewById(R.id.notificationText);
        notificationText.setText(MainApplication.getInstance().getTitle(224));
	    this.t1 = (EditText) findViewById(R.id.comment);
        final EditText edittext = this.t1;
        // Enter on the comment field only hides the keyboard; returning true consumes the key so
        // no line break is typed.
        this.t1.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
			    if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
			        (keyCode == KeyEvent.KEYCODE_ENTER)) {
		        	InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    	        	inputManager.hideSoftInputFromWindow(edittext.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			        return true;
			    }
			    return false;
			}
		});
        this.t2 = (EditText) findViewById(R.id.summ);
	    t3 = (EditText) findViewById(R.id.idZap);
	    this.plan = (EditText) findViewById(R.id.plan);
	    this.have = (TextView) findViewById(R.id.have);
        this.sizetext = (TextView) findViewById(R.id.outcomessize);
        this.datenoText = (TextView) findViewById(R.id.datenoText);
        this.dnoBut = (Button) findViewById(R.id.dateno);
        this.datenoText.setText(MainApplication.getInstance().getTitle(10));
        this.dnoBut.setText(MainApplication.getInstance().getTitle(25));
	    sib=(ImageButton) findViewById(R.id.sib);
	    si=(ImageButton) findViewById(R.id.selecticon);
		// "000" marks that no icon was chosen; opredelenie swaps it for a default file name before
		// saving.
		image="000";
		// Both icon buttons open SelectIconDialogFragment for category group 3 and the current
		// category; the pick comes back through the static changeIcon.
		OnClickListener ocl=new OnClickListener() {
			@Override
			public void onClick(View v) {
				MainApplication.getInstance().setFimage(3);
					Bundle bundle = new Bundle();
					bundle.putInt("categoryId",3);
					bundle.putInt("uniqueId",mass[0]);
					selectIconDialog = new SelectIconDialogFragment(AddOutcomes.this,bundle);
					selectIconDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					selectIconDialog.show();
				}
		};
		si.setOnClickListener(ocl);
		sib.setOnClickListener(ocl);
		// The chosen date returns through updateDate, which rewrites mYear, mMonth, mDay and the
		// button label.
		dnoBut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				caldroidFragmentDialog.showCaldroidFragmentDialog();
				dateRequest = 2;
			}
		});

	    // Theme 1 recolours the background and all labels brown; theme 2 changes only the
	    // background.
	    if(Prefs.getThemeOfApp(this)==1) {
			int brown_dark = resources.getColor(R.color.brown_dark);
			parent.setBackgroundResource(R.color.great_book_background_old);
		    this.t1.setTextColor(brown_dark);
			this.t2.setTextColor(brown_dark);
			this.perBut.setTextColor(brown_dark);
			this.curBut.setTextColor(brown_dark);
			this.catBut.setTextColor(brown_dark);
			this.dnoBut.setTextColor(brown_dark);
			this.sizetext.setTextColor(brown_dark);
			this.datenoText.setTextColor(brown_dark);
			this.notificationText.setTextColor(brown_dark);
	    }
		else if(Prefs.getThemeOfApp(this)==2) {
			parent.setBackgroundResource(R.color.ba_outcomes_theme3);
		}
	    // Edit mode (1) loads the stored outcome identified by getTab() and getId(); any other
	    // value sets up a blank form.
	    switch (MainApplication.getInstance().getEdit()) {
	    case 1:
			// A stored reminder turns the checkbox on and restores its hour and minute, so saving
			// without touching it keeps the same time.
			ArrayList<NotificationModel> notificationArray = db.determineNotification(MainApplication.getInstance().getId());
			if(notificationArray!=null){
                notification.setChecked(true);
                notificationArray.get(0).getUniqueId();
                notificationArray.get(0).getMessage();
				int hour = notificationArray.get(0).getHour();
				int minute = notificationArray.get(0).getMinute();
                this.notificationHour=hour;
                this.notificationMinute=minute;
                notificationText.setText(MainApplication.getInstance().getTitle(225) + hour + ":" + ((minute < 10) ? ("0" + minute) : minute));
            }
	    	// p is the period row, with plan amount p[3], period type p[4] and day p[10], and may
	    	// be null. s is the outcome row: category s[1], currency s[3], comment s[4], icon
	    	// s[5], period s[7], date s[8].
	    	String[] p = db.getRecord(6, 2, 1);
	    	String[] s = db.getRecord(MainApplication.getInstance().getTab(), MainApplication.getInstance().getId(), 1);
	    	title.setText(MainApplication.getInstance().getTitle(31) + ":" + s[4]);
	    	have.setVisibility(View.VISIBLE);
	    	plan.setVisibility(View.VISIBLE);
	    	sizetext.setText(MainApplication.getInstance().getTitle(39));
	    	have.setText(MainApplication.getInstance().getTitle(40));
	    	this.catBut.setText(db.getOutcomesCategory(Integer.parseInt(s[1]), lang));
	    	this.mass[0] = Integer.parseInt(s[1]);
	    	this.per = Integer.parseInt(s[7]);
	    	// Snapshot of the stored period, compared against per in opredelenie.
	    	previousPer = Integer.parseInt(s[7]);
            this.perBut.setText(period[Integer.parseInt(s[7])][0]);
	    	this.curBut.setText(db.getCurrencyCode(Integer.parseInt(s[3])));
	    	// s[3] is used both as an index into currency and as mass[2], so the stored currency
	    	// id must be a valid zero-based row index.
	    	this.curen = currency[Integer.parseInt(s[3])][0];
	    	this.dnoBut.setText((String) s[8]);
	    	// "##" drops the fraction with the default half-even rounding, so 12.6 shows as 13 and
	    	// 12.5 as 12.
	    	DecimalFormat df = new DecimalFormat("##");
	    	// st is read from table 7 for the same id; st[2] supplies the amount shown in the sum
	    	// field.
	    	String[] st = db.getRecord(7, MainApplication.getInstance().getId(), 1);
	    	if(p!=null){this.plan.setText(df.format(MainApplication.getInstance().parseDouble(p[3])));}else{this.plan.setText(df.format(MainApplication.getInstance().parseDouble("0")));}
			image = s[5];
			mass[2] = Integer.parseInt(s[3]);
            {
                // Bitmap density is set to its own value divided by screen density and times two,
                // so a 160-dpi file on a 3.0 screen is marked 106 and drawn larger.
                float coef_dp = MainApplication.getInstance().getContext().getResources().getDisplayMetrics().density;
                Bitmap bm = getBitmap(image);
                bm.setDensity((int) (bm.getDensity() / coef_dp * 2));
                Drawable bd = new BitmapDrawable(MainApplication.getInstance().getContext().getResources(), bm);
                si.setImageDrawable(bd);
            }
			si.setVisibility(View.VISIBLE);
			sib.setVisibility(View.GONE);
			// Kept unchanged as the reference date; opredelenie compares the button text with it.
			date = s[8];
			this.t1.setHint(MainApplication.getInstance().getTitle(13));
	    	if(!s[4].equals("")){this.t1.setText(s[4]);}
			this.t2.setHint(MainApplication.getInstance().getTitle(8));
			if(!st[2].equals("")){this.t2.setText(df.format(MainApplication.getInstance().parseDouble(st[2])));}
			// The reminder row appears only for period types other than 0 and 6.
			if(p!=null&&MainApplication.getInstance().parseInt(p[4])!=0&&MainApplication.getInstance().parseInt(p[4])!=6){
				notificationContainer.setVisibility(View.VISIBLE);
			}
            // Period type 0 is assumed when there is no period row.
            notificationPeriod = p!=null?MainApplication.getInstance().parseInt(p[4]):0;
			switch (notificationPeriod) {
			// Type 2 rebuilds the weekday strip with the first five pickers toggled on; type 3
			// below toggles on only the last two.
			case 2:
			{
				LinearLayout lay = (LinearLayout) findViewById(R.id.o_weeklay);
				lay.setVisibility(View.VISIBLE);
				lay.removeAllViews();
				for (int i = 0; i < 7; i++) {
					final MyPicker mPicker = new MyPicker(this, lay, weekday[i][lang]);
					lay.addView(mPicker);
					if (i < 5)
						mPicker.changeActive();
				}
			}
				break;
			case 3:
			{
				LinearLayout lay = (LinearLayout) findViewById(R.id.o_weeklay);
				lay.setVisibility(View.VISIBLE);
				lay.removeAllViews();
				for (int i = 0; i < 7; i++) {
					final MyPicker mPicker = new MyPicker(this, lay, weekday[i][lang]);
					lay.addView(mPicker);
					if (i > 4)
						mPicker.changeActive();

				}
			}
				break;
				case 4: {
					// p[10] is the stored weekday index (0 if unparsable), copied into both the
					// current and the previous value so an untouched form counts as unchanged.
					mpActive = MainApplication.getInstance().parseInt(p[10], 0);
					dayOfWeekNotification = mpActive;
					previousDayOfWeekNotification = dayOfWeekNotification;
					LinearLayout lay = (LinearLayout) findViewById(R.id.o_weeklay);
					lay.setVisibility(View.VISIBLE);
					lay.removeAllViews();
					for (int i = 0; i < 7; i++) {
						final MyPicker mPicker = new MyPicker(this, lay, weekday[i][lang]);
						final int pos = i;
						mpList.add(mPicker);
						lay.addView(mPicker);
						mPicker.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Tapping a different picker while a valid one is active toggles
								// the old one off and the new one on, e.g. active 2, tap 5 gives
								// weekday 5. Otherwise picker 0 and the tapped picker are toggled
								// and the weekday becomes 0.
								if (mpActive != pos && mpActive < 7) {
									mpList.get(mpActive).changeActive();
									mpActive = pos;
									dayOfWeekNotification = mpActive;
									mpList.get(pos).changeActive();
								} else {
									mpList.get(0).changeActive();
									mpActive = pos;
									dayOfWeekNotification = 0;
									mpList.get(pos).changeActive();
								}
							}
						});
					}
					// Highlights the stored weekday, or picker 0 when the stored value is 7 or
					// more.
					if (mpActive < 7)
						mpList.get(mpActive).changeActive();
					else
						mpList.get(0).changeActive();
				}
                    break;
                    case 5: {
                        // For monthly reminders p[10] is the day of month; it replaces %c in the
                        // label and is copied into the previous-day snapshot.
                        mpActive = MainApplication.getInstance().parseInt(p[10], 0);
                        LinearLayout lay = (LinearLayout) findViewById(R.id.o_monthelay);
                        lay.setVisibility(View.VISIBLE);
                        TextView text = (TextView) findViewById(R.id.o_monthepicker);
                        String txt = MainApplication.getInstance().getTitle(234);
                        txt = txt.replace("%c", String.valueOf(mpActive));
                        text.setText(txt);
                        dayOfMonth = mpActive;
                        previousDayOfMonth = dayOfMonth;
                        findViewById(R.id.o_monthepicker).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Request code 17 returns the chosen day to onActivityResult.
                                Intent in = new Intent(AddOutcomes.this, PickNumberDialogActivity.class);
                                in.putExtra("requestCode", 17);
                                startActivityForResult(in, 17);
                            }
                        });
                    }
				default:
					break;
			}
	    	break;
            default:
            // New entries start with placeholder texts and the main currency code on the currency
            // button.
            sizetext.setText(MainApplication.getInstance().getTitle(40));
            title.setText(MainApplication.getInstance().getTitle(3));
            catBut.setText(MainApplication.getInstance().getTitle(5));
            perBut.setText(MainApplication.getInstance().getTitle(7));
            curBut.setText(db.getCurrencyCode(MainApplication.getInstance().MAIN_CURRENCY));
            curen = (String)MainApplication.getInstance().getTitle(11);
            t1.setHint(MainApplication.getInstance().getTitle(13));
            t2.setHint(MainApplication.getInstance().getTitle(8));
		}
		
		// Category, period and currency pickers return through request codes 13 and 15 and through
		// the legacy dialog with id 3.
		catBut.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in = new Intent(AddOutcomes.this,SelectCategoryDialogOutcomes.class);
				in.putExtra("requestCode",13);
				startActivityForResult(in,13);
			}
		});
		perBut.setOnClickListener(new OnClickListener() {

		public void onClick(View v) {
				Intent in = new Intent(AddOutcomes.this, ListActivityDialog.class);
				in.putExtra("LIST_ACTIVITY_DIALOG", 15);
				startActivityForResult(in,15);
			}
		});
        curBut.setOnClickListener(otherButton);
        // Closes the adapter opened above; each later handler opens it again before queries.
        db.close();
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                opredelenie();
            }
        });
         clButton.setOnClickListener(mAddListener);
         // Seeds the legacy date picker fields with today.
         buildDatePicker();

    }
    /**
     * Builds today as d.MM.yyyy with only the month padded, e.g. day 5 of month 3 gives "5.03."
     * followed by the year.
     */
    private String gDate() {
		Calendar c = Calendar.getInstance();
		String ss=".";
		if((c.get(Calendar.MONTH)+1)<10) {
			ss=ss+"0"+(c.get(Calendar.MONTH)+1);
		} else
			ss=ss+(c.get(Calendar.MONTH)+1);
		return (c.get(Calendar.DAY_OF_MONTH))+ss+"."+(c.get(Calendar.YEAR));
	}

    /**
     * Sets mYear, mMonth and mDay, which the default DatePickerDialog in onCreateDialog uses as
     * its start value.
     */
    private void buildDatePicker() {
    	final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

    }
    /**
     * Writes the picked date as d.MM.yyyy plus a trailing space; mMonth is zero-based, hence the
     * +1 and the padding test on it.
     */
    private void updateDisplay(){
    	dnoBut.setText(new StringBuilder()
    	.append(mDay).append((mMonth+1)<10?".0":".")
    	.append(mMonth + 1).append(".").append(mYear).append(" "));
    }
    private int mYear;
    static final int DATE_DIALOG_ID = 0;
    private int mMonth;
    private int mDay;
	/**
	 * Static so changeIcon can record the pick; the value is shared by every instance.
	 */
	private static String image="000";
	/**
	 * Used only by the DatePickerDialog built in onCreateDialog.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = 
			new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, 
		int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};
	// Validates the form and saves the outcome, or shows the validation errors
	@SuppressLint("SimpleDateFormat")
	private void opredelenie() {
		// An empty amount is read as 0 so it passes the check below.
		String st=t2.getText().toString();
		if(st.equals("")){st="0";}
        // The whole text must be 1 to 9 digits or dots: "12.50" passes, "1,5" and a 10-digit
        // number fail.
        Pattern p = Pattern.compile("([\\d.]{1,9})");
        Matcher m = p.matcher(st);
        boolean b = m.matches();
		String error = "";
        	// Saves a default icon file when the user never picked one.
        	if(image.equals("000")==true) {
				image="i_icon_66.png";
        	}
        // Saving runs only with a valid amount and a non-empty comment; both branches of the
        // switch return, so the error toast at the end is reached only on failed validation.
        if(b&&!this.t1.getText().toString().equals("")){
			// Disabled so a second tap cannot start another save while this one runs.
			okButton.setEnabled(false);
        	// Looks up the category row whose name is the button's text and stores its index.
        	for (int i=0;i<catarray.length;i++) {
	            if(catarray[i][0]==catBut.getText().toString()) {
	            	mass[0]=i;
	            }
	        }
        	mass[1]=per;
        	// The button still shows its initial label from onCreate, meaning no date was picked,
        	// so today is used.
        	if(dnoBut.getText().toString().equals(MainApplication.getInstance().getTitle(25))) {
        		dnoBut.setText(gDate());
        	}

        	String str=t2.getText().toString();
        	if(t1.getText().toString()==null){t1.setText("1");}
    	db.open();
    	switch (MainApplication.getInstance().getEdit()) {
    	case 1:{
			// Fetches the period row; when none exists one is created with the current date and
			// day and read again, so s is set before s[0], s[3] and s[4] are used.
			String[] s = db.getRecord(6, 1, 1);
			if(s==null){
				db.addPeriod(MainApplication.getInstance().
								getId(), 3, 0, 0, 0.0, 0,
						dnoBut.getText().toString(),
						mpActive);
				s = db.getRecord(6, 1, 1);
			}
			// An empty plan becomes "0" so the numeric parses below succeed.
			if(plan.getText().toString().equals("")){plan.setText("0");}

			// Counts as unchanged when period, plan (ignored for period 0), start date, weekday
			// for period 4 and day for period 5 all match the stored values; then only a period-0
			// entry is rewritten, with the plan as its sum.
			if((Integer.parseInt(s[4])==mass[1])&&((MainApplication.getInstance().parseDouble(s[3])==MainApplication.getInstance().parseDouble(plan.getText().toString()))||mass[1]==0)&&(dnoBut.getText().toString().equals(date))&&(per!=4||previousDayOfWeekNotification==dayOfWeekNotification)&&(per!=5||previousDayOfMonth==dayOfMonth)){
				if(mass[1]==0){
					
					DBAdapter.updateRec("outcomesTab", MainApplication.getInstance().getId(), "sm2", plan.getText().toString());
					DBAdapter.updateRec("periodTab", Integer.parseInt(s[0]), "ppt", String.valueOf(mass[1]));
		            DBAdapter.updateRec("outcomesTab", MainApplication.getInstance().getId(), "sm",t2.getText().toString());
					DBAdapter.updateRec("periodTab", Integer.parseInt(s[0]), "sm",plan.getText().toString());
					DBAdapter.updateRec("periodTab", Integer.parseInt(s[0]), "day",mpActive);
					
				}

			}else{
				// gc is the start date parsed from the button's day, month and year fields; nc is
				// now. Only the date fields of gc are replaced, so it keeps the current time of
				// day.
				GregorianCalendar gc = new GregorianCalendar();
				GregorianCalendar nc = new GregorianCalendar();
				gc.set(Calendar.DAY_OF_MONTH, dateOp.stringParseDate(dnoBut.getText().toString(), 1, "."));
				gc.set(Calendar.MONTH, dateOp.stringParseDate(dnoBut.getText().toString(), 2, ".")-1);
				gc.set(Calendar.YEAR, dateOp.stringParseDate(dnoBut.getText().toString(), 3, "."));
				double summa=MainApplication.getInstance().parseDouble(plan.getText().toString());
				// When the start date is in the current month, types 2 to 4 count from the start
				// date; otherwise the else branch counts from the 1st of the current month.
				if(gc.get(Calendar.MONTH)==nc.get(Calendar.MONTH)){
					switch(mass[1]) {
                    // Type 1 adds the plan once for each day from the "dorp" day of this month up
                    // to the same day of next month.
                    case 1: {
                        GregorianCalendar t = new GregorianCalendar();
                        GregorianCalendar fcalendar = (GregorianCalendar) gc.clone();
                        t = fcalendar;
                        GregorianCalendar bcalendar = new GregorianCalendar();
                        bcalendar.set(Calendar.YEAR, nc.get(Calendar.YEAR));
                        bcalendar.set(Calendar.MONTH, nc.get(Calendar.MONTH));
                        bcalendar.set(Calendar.DAY_OF_MONTH, MainApplication.getInstance().getPrefsInt("dorp"));
                        GregorianCalendar ecalendar = new GregorianCalendar();
                        ecalendar.set(Calendar.YEAR, nc.get(Calendar.YEAR));
                        ecalendar.set(Calendar.MONTH, nc.get(Calendar.MONTH));
                        ecalendar.add(Calendar.MONTH, 1);
                        ecalendar.set(Calendar.DAY_OF_MONTH, MainApplication.getInstance().getPrefsInt("dorp"));
                        summa = 0;
                        while(bcalendar.before(ecalendar)) {
                            summa+=MainApplication.getInstance().parseDouble(plan.getText().toString());
                            bcalendar.add(Calendar.DAY_OF_YEAR, 1);
                        }
                    }
						break;

					case 2: {
                        GregorianCalendar t = new GregorianCalendar();
                        GregorianCalendar fcalendar = (GregorianCalendar) gc.clone();
                        t = fcalendar;
                        summa = 0;
                        // Adds the plan for each day from the start date to the month's end that
                        // dateOp.isWeekdays accepts.
                        while(t.get(Calendar.MONTH)==nc.get(Calendar.MONTH)) {
                            if(dateOp.isWeekdays(t.get(Calendar.DAY_OF_MONTH), t.get(Calendar.MONTH)+1, t.get(Calendar.YEAR))){
                                summa+=MainApplication.getInstance().parseDouble(plan.getText().toString());
                                System.out.println(t.get(Calendar.DAY_OF_MONTH) +"."+(t.get(Calendar.MONTH)+1)+"."+t.get(Calendar.YEAR));
                            }
                            t.add(Calendar.DAY_OF_YEAR, 1);
                        }
					}
						break;

					case 3: {
						GregorianCalendar t = new GregorianCalendar();
                        GregorianCalendar fcalendar = (GregorianCalendar) gc.clone();
                        t = fcalendar;
                        summa = 0;
                        while(t.get(Calendar.MONTH)==nc.get(Calendar.MONTH)) {
                            if(dateOp.isWeekends(t.get(Calendar.DAY_OF_WEEK))){
                                summa+=MainApplication.getInstance().parseDouble(plan.getText().toString());
                            }
                            t.add(Calendar.DAY_OF_YEAR, 1);
                        }
					}
						break;
					// Counts days sharing the start date's weekday until the month ends, e.g. a
					// start on the 3rd of a 30-day month gives the 3rd, 10th, 17th and 24th, so
					// four times the plan.
					case 4: {
						GregorianCalendar t = new GregorianCalendar();
                        GregorianCalendar fcalendar = (GregorianCalendar) gc.clone();
                        t = fcalendar;
                        int day = t.get(Calendar.DAY_OF_WEEK);
                        summa = 0;
                        while(t.get(Calendar.MONTH)==nc.get(Calendar.MONTH)) {
                            if(day==t.get(Calendar.DAY_OF_WEEK)) {
                                summa+=MainApplication.getInstance().parseDouble(plan.getText().toString());
                                System.out.println(t.get(Calendar.DAY_OF_MONTH) +"."+(t.get(Calendar.MONTH)+1)+"."+t.get(Calendar.YEAR));
                            }
                            t.add(Calendar.DAY_OF_YEAR, 1);
                        }
					}
						break;
                    // Types 5 and 6 store a single plan amount, with no day counting.
                    case 5:
                    {
                        summa=MainApplication.getInstance().parseDouble(plan.getText().toString());
                    }
                        break;
                    case 6:
                    {
                        summa=MainApplication.getInstance().parseDouble(plan.getText().toString());
                    }
                        break;
					}
				}else{
					switch(mass[1]) {
                    case 1: {
                        GregorianCalendar bcalendar = new GregorianCalendar();
                        bcalendar.set(Calendar.YEAR, nc.get(Calendar.YEAR));
                        bcalendar.set(Calendar.MONTH, nc.get(Calendar.MONTH));
                        bcalendar.set(Calendar.DAY_OF_MONTH, MainApplication.getInstance().getPrefsInt("dorp"));
                        GregorianCalendar ecalendar = new GregorianCalendar();
                        ecalendar.set(Calendar.YEAR, nc.get(Calendar.YEAR));
                        ecalendar.set(Calendar.MONTH, nc.get(Calendar.MONTH));
                        ecalendar.add(Calendar.MONTH, 1);
                        ecalendar.set(Calendar.DAY_OF_MONTH, MainApplication.getInstance().getPrefsInt("dorp"));
                        summa = 0;
                        while(bcalendar.before(ecalendar)) {
                            summa+=MainApplication.getInstance().parseDouble(plan.getText().toString());
                            bcalendar.add(Calendar.DAY_OF_YEAR, 1);
                        }
                    }
						break;
					case 2: {
                        GregorianCalendar t = new GregorianCalendar();
                        GregorianCalendar fcalendar = (GregorianCalendar) nc.clone();
                        fcalendar.set(Calendar.DAY_OF_MONTH, 1);
                        t = fcalendar;
                        summa = 0;
                        while(t.get(Calendar.MONTH)==nc.get(Calendar.MONTH)) {
                            if(dateOp.isWeekdays(t.get(Calendar.DAY_OF_MONTH), t.get(Calendar.MONTH)+1, t.get(Calendar.YEAR))){
                                summa+=MainApplication.getInstance().parseDouble(plan.getText().toString());
                                System.out.println(t.get(Calendar.DAY_OF_MONTH) +"."+(t.get(Calendar.MONTH)+1)+"."+t.get(Calendar.YEAR));
                            }
                            t.add(Calendar.DAY_OF_YEAR, 1);
                        }
					}
						break;

					case 3: {
						GregorianCalendar t = new GregorianCalendar();
                        GregorianCalendar fcalendar = (GregorianCalendar) nc.clone();
                        fcalendar.set(Calendar.DAY_OF_MONTH, 1);
                        t = fcalendar;
                        summa =0;
                        while(t.get(Calendar.MONTH)==nc.get(Calendar.MONTH)) {
                            if(dateOp.isWeekends(t.get(Calendar.DAY_OF_WEEK))){
                                summa+=MainApplication.getInstance().parseDouble(plan.getText().toString());
                            }
                            t.add(Calendar.DAY_OF_YEAR, 1);
                        }
					}
						break;
					case 4: {
						// The weekday still comes from the start date even though counting begins
						// on the 1st of the current month.
						GregorianCalendar fcalendar = (GregorianCalendar) gc.clone();
                        int day = fcalendar.get(Calendar.DAY_OF_WEEK);
                        GregorianCalendar t = new GregorianCalendar();
                        GregorianCalendar cfcalendar = (GregorianCalendar) nc.clone();
                        cfcalendar.set(Calendar.DAY_OF_MONTH, 1);
                        t = cfcalendar;
                        summa = 0;
                        while(t.get(Calendar.MONTH)==nc.get(Calendar.MONTH)) {
                            if(day==t.get(Calendar.DAY_OF_WEEK)) {
                                summa+=MainApplication.getInstance().parseDouble(plan.getText().toString());
                                System.out.println(t.get(Calendar.DAY_OF_MONTH) +"."+(t.get(Calendar.MONTH)+1)+"."+t.get(Calendar.YEAR));
                            }
                            t.add(Calendar.DAY_OF_YEAR, 1);
                        }
					}
						break;
                    case 5:
                    {
                        summa=MainApplication.getInstance().parseDouble(plan.getText().toString());
                    }
                        break;
                    case 6:
                    {
                        summa=MainApplication.getInstance().parseDouble(plan.getText().toString());
                    }
                        break;
					}
				}
		        
		        // The computed sum goes to the outcome's sm2 column, and the period row gets the
		        // type, plan and chosen day.
		        DBAdapter.updateRec("outcomesTab", MainApplication.getInstance().getId(), "sm2", String.valueOf(summa));
				DBAdapter.updateRec("periodTab", Integer.parseInt(s[0]), "ppt", String.valueOf(mass[1]));
		        DBAdapter.updateRec("outcomesTab", MainApplication.getInstance().getId(), "sm",t2.getText().toString());
				DBAdapter.updateRec("periodTab", Integer.parseInt(s[0]), "sm",plan.getText().toString());
				DBAdapter.updateRec("periodTab", Integer.parseInt(s[0]), "day",mpActive);
			}
	        // Fields written on every edit save, whether or not the schedule changed; the row's
	        // date column is set to today.
	        DBAdapter.updateRec("outcomesTab", MainApplication.getInstance().getId(), "ctID", String.valueOf(mass[0]));
	        DBAdapter.updateRec("outcomesTab", MainApplication.getInstance().getId(), "crID", String.valueOf(mass[2]));
	        DBAdapter.updateRec("outcomesTab", MainApplication.getInstance().getId(), "usCT",this.t1.getText().toString());
	        DBAdapter.updateRec("outcomesTab", MainApplication.getInstance().getId(), "imID",image);
	        DBAdapter.updateRec("outcomesTab", MainApplication.getInstance().getId(), "pr", String.valueOf(mass[1]));
	        DBAdapter.updateRec("outcomesTab", MainApplication.getInstance().getId(), "sm",t2.getText().toString());
	        DBAdapter.updateRec("outcomesTab", MainApplication.getInstance().getId(), "date",gDate());
            // An existing reminder is updated and rescheduled when the box is checked, or deleted,
            // zeroed in the log and cancelled when it is not; a new reminder is only inserted when
            // checked.
            if(db.determineNotification(MainApplication.getInstance().getId())!=null){
                if(notification.isChecked()){
                    long time;
                    // Period 5 schedules on dayOfMonth, period 4 on dayOfWeekNotification, and
                    // every other type on hour and minute alone.
                    if(notificationPeriod==5){
                        time = BroadcastReceiverNotification.getTimeInMillisForMonth(this.notificationHour, this.notificationMinute,dayOfMonth);
                    }else if(notificationPeriod==4)
                        time = BroadcastReceiverNotification.getTimeInMillis(this.notificationHour,this.notificationMinute,dayOfWeekNotification);
                    else{
                        time = BroadcastReceiverNotification.getTimeInMillis(this.notificationHour,this.notificationMinute);
                    }
                    // Time of day in milliseconds, stored with the reminder and with the log rows.
                    long real_time = getRealTime();
                    db.updateNotification(MainApplication.getInstance().getId(), t1.getText().toString(),notificationHour,notificationMinute,notificationPeriod, time,dayOfMonth,image,real_time);
                    db.updateLogedTabForNotification(MainApplication.getInstance().getId(), real_time);
                    BroadcastReceiverNotification.setAlarm(this, time,t1.getText().toString(),MainApplication.getInstance().getId(),
                            notificationPeriod,this.notificationHour,this.notificationMinute,dayOfMonth,image,real_time);
                }else{
                    db.deleteNotification(MainApplication.getInstance().getId());
                    db.updateLogedTabForNotification(MainApplication.getInstance().getId(), 0L);
                    BroadcastReceiverNotification.cancelAlarm(this, MainApplication.getInstance().getId());
                }
            } else {
                if(notification.isChecked()){
                    long time;
                    if(notificationPeriod==5){
                        time = BroadcastReceiverNotification.getTimeInMillisForMonth(this.notificationHour, this.notificationMinute,dayOfMonth);
                    }else if(notificationPeriod==4)
                        time = BroadcastReceiverNotification.getTimeInMillis(this.notificationHour,this.notificationMinute,dayOfWeekNotification);
                    else{
                        time = BroadcastReceiverNotification.getTimeInMillis(this.notificationHour,this.notificationMinute);
                    }
                    long real_time = getRealTime();
                    db.insertNotification(MainApplication.getInstance().getId(),t1.getText().toString(),notificationHour,notificationMinute,notificationPeriod,time,dayOfMonth,image,real_time);
                    db.updateLogedTabForNotification(MainApplication.getInstance().getId(), real_time);
                    BroadcastReceiverNotification.setAlarm(this, time,t1.getText().toString(),MainApplication.getInstance().getId(),
                            notificationPeriod,notificationHour,notificationMinute,dayOfMonth,image,real_time);
                }
            }

            // Logged rows for this id take the plan as their amount, or 0.0 when the plan is
            // empty.
            if(plan.getText().toString().length()<1){
				db.updateLogedTabSm(MainApplication.getInstance().getId(), 0.0, 3);
			}
			else{
				db.updateLogedTabSm(MainApplication.getInstance().getId(), Double.parseDouble(plan.getText().toString()), 3);
			}

			// A changed period, weekday or month day makes today's logged rows for this id
			// obsolete; they are deleted by ISO-style date and then regenerated from today.
			if(previousPer!=per||(per==4&&previousDayOfWeekNotification!=dayOfWeekNotification)||(per==5&&previousDayOfMonth!=dayOfMonth)){
				SimpleDateFormat formatter = new SimpleDateFormat ("dd.MM.yyyy");
				SimpleDateFormat formatter2 = new SimpleDateFormat ("yyyy-MM-dd");

				db.deleteSpecificLogedTabValues(MainApplication.getInstance().getId(), 3, formatter2.format(getCurrentDate()));
	            addTransactions(formatter.format(getCurrentDate()), "edit");
			}

    		finish();
    		return;
    	}

		default:{
				// New entry: same start-date parsing as in edit mode, with the typed amount as the
				// base value.
				GregorianCalendar gc = new GregorianCalendar();
		        GregorianCalendar nc = new GregorianCalendar();
				gc.set(Calendar.DAY_OF_MONTH, dateOp.stringParseDate(dnoBut.getText().toString(), 1, "."));
				gc.set(Calendar.MONTH, dateOp.stringParseDate(dnoBut.getText().toString(), 2, ".")-1);
				gc.set(Calendar.YEAR, dateOp.stringParseDate(dnoBut.getText().toString(), 3, "."));
				double summa=MainApplication.getInstance().parseDouble(str);
				String gString = gc.get(Calendar.DAY_OF_MONTH) + "."+(gc.get(Calendar.MONTH)+1)+"."+gc.get(Calendar.DAY_OF_YEAR);
				String nString = nc.get(Calendar.DAY_OF_MONTH) + "." + (nc.get(Calendar.MONTH) + 1) + "." + nc.get(Calendar.DAY_OF_YEAR);
				// A start month later than the current month gives a sum of 0; only the month
				// fields are compared, not the year.
				if(gc.get(Calendar.MONTH)>nc.get(Calendar.MONTH)){
					summa=0;
				}else{
					// Otherwise counting begins in the current month on the later of the start day
					// and the "dorp" day, and ends one day after the "dorp" day of next month.
					GregorianCalendar t = new GregorianCalendar();
					GregorianCalendar fcalendar = (GregorianCalendar) gc.clone();
					t = fcalendar;
					GregorianCalendar bcalendar = new GregorianCalendar();
					bcalendar.set(Calendar.YEAR, nc.get(Calendar.YEAR));
					bcalendar.set(Calendar.MONTH, nc.get(Calendar.MONTH));
					if(t.get(Calendar.DAY_OF_MONTH)>MainApplication.getInstance().getPrefsInt("dorp")){
						bcalendar.set(Calendar.DAY_OF_MONTH, t.get(Calendar.DAY_OF_MONTH));
					}else{
						bcalendar.set(Calendar.DAY_OF_MONTH, MainApplication.getInstance().getPrefsInt("dorp"));
					}

					GregorianCalendar ecalendar = new GregorianCalendar();
					ecalendar.set(Calendar.YEAR, nc.get(Calendar.YEAR));
					ecalendar.set(Calendar.MONTH, nc.get(Calendar.MONTH));
					ecalendar.add(Calendar.MONTH, 1);
					ecalendar.set(Calendar.DAY_OF_MONTH, MainApplication.getInstance().getPrefsInt("dorp"));
					ecalendar.add(Calendar.DAY_OF_YEAR, 1);
					switch(mass[1]) {
					case 0:
						break;
                        // Type 1 starts one day later and resets the end to the "dorp" day of next
                        // month, then multiplies the day count by the amount.
                        case 1: {
                            bcalendar.add(Calendar.DAY_OF_YEAR, 1);
                            int count = 0;
                            ecalendar.set(Calendar.YEAR, nc.get(Calendar.YEAR));
                            ecalendar.set(Calendar.MONTH, nc.get(Calendar.MONTH));
                            ecalendar.add(Calendar.MONTH, 1);
                            ecalendar.set(Calendar.DAY_OF_MONTH, MainApplication.getInstance().getPrefsInt("dorp"));
                            while(bcalendar.before(ecalendar)) {
                                count ++;
                                bcalendar.add(Calendar.DAY_OF_YEAR, 1);
                            }
                            summa=count*MainApplication.getInstance().parseDouble(str);
                        }
						break;
					// Types 2 and 3 count the weekdays or weekend days in the window and multiply
					// by the amount.
					case 2: {
						int count = 0;
						while(bcalendar.before(ecalendar)) {
                            if(dateOp.isWeekdays(bcalendar.get(Calendar.DAY_OF_MONTH), bcalendar.get(Calendar.MONTH)+1, bcalendar.get(Calendar.YEAR))) {
                                count ++;
                            }
                            bcalendar.add(Calendar.DAY_OF_YEAR, 1);
                        }
						summa=count*MainApplication.getInstance().parseDouble(str);
					}
						break;

					case 3: {
						int count = 0;
						while(bcalendar.before(ecalendar)) {
                            if(dateOp.isWeekends(bcalendar.get(Calendar.DAY_OF_WEEK))) {
                                count ++;
                            }
                            bcalendar.add(Calendar.DAY_OF_YEAR, 1);
                        }
						summa=count*MainApplication.getInstance().parseDouble(str);
					}
						break;
				// Type 4 counts window days that share the start date's weekday.
				case 4: {
					int day = t.get(Calendar.DAY_OF_WEEK);
					int count = 0;
					while(bcalendar.before(ecalendar)) {
						if(day==bcalendar.get(Calendar.DAY_OF_WEEK))
							count ++;
						bcalendar.add(Calendar.DAY_OF_YEAR, 1);
					}
					summa=count*MainApplication.getInstance().parseDouble(str);
				}
					break;
				case 5:
				{
					summa=MainApplication.getInstance().parseDouble(str);
				}
				break;
				case 6:
				{
					summa=MainApplication.getInstance().parseDouble(str);
				}
				break;
					}
				}
			// The outcome is stored with the computed sum, the raw category, currency and period
			// indexes, and the button's date text.
			db.insertOutcomes(mass[0], mass[2], summa, this.t1.getText().toString(),image,mass[1], dnoBut.getText().toString());
            if(notification.isChecked()){
                long time;
                // The reminder is tied to the highest outcome id, which relies on the insert above
                // producing that id.
                int lastId = db.getMaxIdFromOutcomesTab();
                if(notificationPeriod==5){
                    time = BroadcastReceiverNotification.getTimeInMillisForMonth(this.notificationHour, this.notificationMinute,dayOfMonth);
                }else if(notificationPeriod==4)
                    time = BroadcastReceiverNotification.getTimeInMillis(this.notificationHour,this.notificationMinute,dayOfWeekNotification);
                else{
                    time = BroadcastReceiverNotification.getTimeInMillis(this.notificationHour,this.notificationMinute);
                }
                long real_time = getRealTime();
                db.insertNotification(lastId, t1.getText().toString(),notificationHour,notificationMinute,notificationPeriod,time,dayOfMonth,image,real_time);
                BroadcastReceiverNotification.setAlarm(this, time,t1.getText().toString(),lastId,notificationPeriod,this.notificationHour,this.notificationMinute, dayOfMonth,image,real_time);
            }
        // Reads a record from table 9 and uses its first field as the id for the new period row,
        // which stores the raw typed amount.
        String[] rec = db.getRecord(9, 1, 3);
			db.addPeriod(MainApplication.getInstance().parseInt(rec[0]), 3, 0, 0, MainApplication.getInstance().parseDouble(str), mass[1], dnoBut.getText().toString(),mpActive);
			// Periodic entries also get generated log rows and open ReminderActivity; period 0
			// simply closes the screen.
			if (mass[1] > 0) {
	            addTransactions(dnoBut.getText().toString(), "add");
	            Intent intent = new Intent(getApplicationContext(), ReminderActivity.class);
	            finish();
	            startActivity(intent);
				return ;
			}
			finish();
			return;
			}
    	}
        }
	// Collects one message for an invalid amount and one for an empty comment, joined by a
	// newline.
	if(b==false) {
		if(error.equals("")==false) {
			error=error+"\n";
		}
		error=error+MainApplication.getInstance().getTitle(80);
	}
	if(this.t1.getText().toString().equals("")) {
		if(error.equals("")==false) {
			error=error+"\n";
		}
		error=error+MainApplication.getInstance().getTitle(81);
	}
        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
    }
    /**
     * Shared listener for the cancel button; the ok3 case only opens and closes the adapter
     * because ok3 has its own listener.
     */
    private android.view.View.OnClickListener mAddListener = new OnClickListener()
    {
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.cancel3:
				finish();
				break;
			case R.id.ok3:
				db.open();
				db.close();
				break;
		}
	}
    };
	/**
	 * Copies the picked option's text onto the button chosen in onPrepareDialog or onCreateDialog,
	 * then dismisses that dialog.
	 */
	private OnClickListener onclk=new OnClickListener() {

		public void onClick(View v) {
			button.setText(((Button)v).getText());
			button = null;
			dismissDialog(curDialogId);
			curDialogId = 0;
		}
	};
	private OnClickListener otherButton=new OnClickListener() {

		public void onClick(View v) {
			onButtonClicked(v);
		}
	};
	int curDialogId;
    /**
     * Ids 1 and 2 target the category and period buttons; every other id targets the currency
     * button.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 1:
			button = catBut;
			break;
		case 2:
			button = perBut;
			break;

		default:
			button = curBut;
			break;
		}
		curDialogId = id;
		super.onPrepareDialog(id, dialog);
	}
    
	/**
	 * Takes an id and a dialog; for id 1 it removes that managed dialog so it will be rebuilt next
	 * time.
	 */
	protected void onBackPressed(int id, Dialog dialog) {
		switch (id) {
		case 1:
			super.removeDialog(id);
			break;

		default:
			break;
		}
	}

	/**
	 * Ids 1 to 3 build list dialogs over catarray, period and currency; any other id, including 0,
	 * opens a DatePickerDialog seeded by mYear, mMonth and mDay.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		curDialogId = id;
		switch (id) {
		case 1:
			button = catBut;
			dialog = DialogFactory.getOutcomesCategoryList(id, AddOutcomes.this, catarray, 0, 1, catBut,this);
			break;
		case 2:
			button = perBut;
			dialog = DialogFactory.getDialogDef(id, AddOutcomes.this,period,perBut,onclk,"", 9);
			break;	
		case 3:
			button = curBut;
			dialog = DialogFactory.getDialogDef(id, AddOutcomes.this,currency,curBut,onclk,"", 3);
			break;
		default:
			dialog = new DatePickerDialog(this,mDateSetListener,mYear, mMonth, mDay);
			break;
		}
		return dialog;
	}
	
    /**
     * Maps the clicked button to a dialog id; an unknown button leaves 0, which shows the date
     * picker.
     */
    public void onButtonClicked(View view) {
    	int bid=view.getId();
    	int dialogId=0;
		switch(bid) {
		case R.id.categorys:
			dialogId=1;
			break;
		case R.id.period:
			dialogId=2;
			break;

		case R.id.currency:
			dialogId=3;
			break;
		default:
			break;
		}
		showDialog(dialogId);
    }
    /**
     * Called from outside to close whichever legacy dialog is open and clear its target button.
     */
    public void disDialog() {
    	button = null;
    	dismissDialog(curDialogId);
		curDialogId = 0;
    }
	   private static ImageButton si;
	   public static ImageButton sib;
	    /**
	     * Static entry point used after an icon pick: it swaps the placeholder for the real icon,
	     * scales it as in onCreate, records the file name and closes the icon dialog.
	     */
	    public static void changeIcon(String s) {
	    	if(si.getVisibility()==View.GONE) {
	    		si.setVisibility(View.VISIBLE);
	    		sib.setVisibility(View.GONE);
	    	}
	    	float coef_dp = MainApplication.getInstance().getContext().getResources()
					.getDisplayMetrics().density;
			Bitmap bm = getBitmap(s);
			bm.setDensity((int) (bm.getDensity() / coef_dp*2));
			Drawable bd = new BitmapDrawable(MainApplication.getInstance().getContext().getResources(), bm);
			si.setImageDrawable(bd);
	    	image=s;
	    	if(selectIconDialog!=null){
	    		selectIconDialog.dismiss();
	    	}
	    }

    /**
     * Closes the icon fragment if one is attached under that tag; it relies on fragmentManager
     * having been set by onCreate.
     */
    public static void dismissDialog() {
        Fragment prev = fragmentManager.findFragmentByTag("SelectIconDialogFragment");
        if (prev != null) {
            DialogFragment df = (DialogFragment) prev;
            df.dismiss();
        }
    }
    /**
     * Reads the icon from the app's private files; a missing or undecodable file yields a 1×1
     * bitmap, so callers never receive null.
     */
    private static Bitmap getBitmap(String s) {
		ContextWrapper cw = new ContextWrapper(MainApplication.getInstance().getContext());
		Bitmap bitmap=null;
			try {
				InputStream istrw =cw.openFileInput(s);
				bitmap = BitmapFactory.decodeStream(istrw);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		if(bitmap==null) {bitmap=Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);}
		return bitmap;
	}
    /**
     * Generates log rows for each due day from _date up to the "dorp" day of next month. "add"
     * reads every period row, while other values read only this entry's rows; in both cases only
     * the last row is used.
     */
    private void addTransactions(String _date, String whichType) {
	dateOperation od = new dateOperation();
	db.open();
	String[][] period;
	if(whichType.equalsIgnoreCase("add")){
		period = db.getAllEntry(5, 1);
	}else{
		period = db.getAllEntryNewStuff(5,1, MainApplication.getInstance().getId(), 3);
	}
	if(period!=null){
		// A missing "dorp" preference (0) is set to 10 before use.
		if(MainApplication.getInstance().getPrefsInt("dorp")==0){
			Prefs.setPrefsInt("dorp",10, MainApplication.getInstance().getContext());
		}
		int DORP = MainApplication.getInstance().getPrefsInt("dorp");
		GregorianCalendar now = od.getCalendar(_date);
		GregorianCalendar next = new GregorianCalendar();
		next.set(Calendar.DAY_OF_MONTH, DORP);
		next.add(Calendar.MONTH, 1);

		int i,type;

		i = period.length-1;
		type=Integer.parseInt(period[i][6]);
			
		boolean c,firstDue=true;
		while(now.before(next)){
			// Built with the zero-based month, this string is only used by type 0 to find its
			// first due day.
			String date = now.get(Calendar.DAY_OF_MONTH) + "." + getNewMonth(now.get(Calendar.MONTH)) + "." + now.get(Calendar.YEAR);
			c=false;
			switch(type){
			// Type 0 marks only the first day that lies after that parsed date; firstDue then
			// blocks any later day.
			case 0:
				if(now.after(od.getCalendar(date))&&firstDue){
					c=true;
					firstDue=false;
				}
				break;
			case 1:
				c=true;//everyday
				break;
			case 2:
				c=od.isWeekdays(now.get(Calendar.DAY_OF_WEEK));//weekdays
				break;
			case 3:
				c=od.isWeekends(now.get(Calendar.DAY_OF_WEEK));//weekends
				break;
			case 4:
				// period[i][10] is a weekday index converted by getWeekDay into a Calendar weekday
				// before comparison.
				if(od.getWeekDay(MainApplication.getInstance().parseInt(period[i][10]))==now.get(Calendar.DAY_OF_WEEK)){
					c=true;
				}else{
					c=false;
				}
				break;
			case 5:
				if(MainApplication.getInstance().parseInt(period[i][10])==now.get(Calendar.DAY_OF_MONTH)){
					c=true;
				}else{
					c=false;
				}
				break;
			default:
		    	break;
			}
			// Builds a yyyy-MM-dd key with month and day padded, e.g. day 7 of month index 2 gives
			// year-03-07, so days that already have a row are skipped.
			String isDateExist = now.get(Calendar.YEAR)+"-"+getNewMonth(now.get(Calendar.MONTH)+1)+"-"+(now.get(Calendar.DAY_OF_MONTH)<10?"0"+now.get(Calendar.DAY_OF_MONTH):now.get(Calendar.DAY_OF_MONTH));
			if(db.isOutcomesDataForSpecificDateExist(MainApplication.getInstance().getId(), 3, isDateExist)==false&&c){
	                double sm= MainApplication.getInstance().parseDouble(period[i][5]);
	                String ndate=now.get(Calendar.DAY_OF_MONTH) + "." + getNewMonth(now.get(Calendar.MONTH)+1) + "." + now.get(Calendar.YEAR);
	                db.getRecord(Integer.parseInt(period[i][2]), Integer.parseInt(period[i][1]), 1);
					// Rows get the reminder's time of day only when the checkbox is on.
					if(notification.isChecked()){
						long real_time = getRealTime();
	                    db.addLog(Integer.parseInt(period[i][1]), Integer.parseInt(period[i][2]), 0, 0, 1, sm, ndate, 0,real_time);
					}else{
	                    db.addLog(Integer.parseInt(period[i][1]), Integer.parseInt(period[i][2]), 0, 0, 1, sm, ndate, 0);
					}
	                // After inserting, the row's did column is set to its own id.
	                DBAdapter.updateRec("logedTab", db.getLogLostId(), "did", String.valueOf(db.getLogLostId()));
			}
			now.add(Calendar.DAY_OF_MONTH, 1);
		}
	}
	db.close();
    }
    /**
     * Pads to two digits: 3 gives "03", 12 stays "12".
     */
    public String getNewMonth(int m){return m<10?"0"+String.valueOf(m):String.valueOf(m);}
	int lang;
	private String curen;
	private int notificationHour;
	private int notificationMinute;
	/**
	 * c is one-based and mass[2] zero-based, so c = 1 selects currency row 0.
	 */
	public void changeCurrency(int c) {
		mass[2]=c-1;
    	dismissDialog(curDialogId);
		curDialogId = 0;	}
	public void changeCurrency(int c,String currency) {
		mass[2]=c-1;
		curBut.setText(db.getCurrencyCode(mass[2]));
    	dismissDialog(curDialogId);
		curDialogId = 0;	}
	/**
	 * Each resultCode carries the chosen value; a result of 10000 leaves the form as it was.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
    	switch (requestCode) {
		case 13:
			if(resultCode!=10000) {
				String s=db.getOutcomesCategory(resultCode,lang);
            	this.catBut.setText(s);
            	// An empty comment is filled with the category name so validation passes.
            	if(this.t1.getText().toString().length()<1) {this.t1.setText(s);}
            	mass[0]=resultCode;
			}
		break;
        case 15:
            if(resultCode!=10000) {
	            // A different period hides both pickers before the matching one is rebuilt below.
	            if(per!=resultCode){
	            	((LinearLayout)findViewById(R.id.o_weeklay)).setVisibility(View.GONE);
					((LinearLayout)findViewById(R.id.o_monthelay)).setVisibility(View.GONE);
				}
            	this.per=resultCode;
    			// Same rule as in onCreate: no reminder row for types 0 and 6.
    			if(this.per!=0 && this.per!=6){
    			    notificationContainer.setVisibility(View.VISIBLE);
                }else{
                    notificationContainer.setVisibility(View.GONE);
                }
                notificationPeriod=this.per;
            	this.perBut.setText(pery[this.per]);
				// Emptied so that list indexes line up with the pickers rebuilt below.
				mpList.removeAll(mpList);
            	switch (this.per) {
				case 2: {
					LinearLayout lay = (LinearLayout) findViewById(R.id.o_weeklay);
					lay.setVisibility(View.VISIBLE);
					lay.removeAllViews();
					for (int i = 0; i < 7; i++) {
						final MyPicker mPicker = new MyPicker(this, lay, weekday[i][lang]);
						mpList.add(mPicker);
						lay.addView(mPicker);
						if (i < 5)
							mPicker.changeActive();
					}
				}
					break;
				case 3: {
					LinearLayout lay = (LinearLayout) findViewById(R.id.o_weeklay);
					lay.setVisibility(View.VISIBLE);
					lay.removeAllViews();
					for (int i = 0; i < 7; i++) {
						final MyPicker mPicker = new MyPicker(this, lay, weekday[i][lang]);
						mpList.add(mPicker);
						lay.addView(mPicker);
						if (i > 4)
							mPicker.changeActive();
					}
				}
					break;
				case 4: {
					LinearLayout lay = (LinearLayout) findViewById(R.id.o_weeklay);
					lay.setVisibility(View.VISIBLE);
					lay.removeAllViews();
					for (int i = 0; i < 7; i++) {
						final MyPicker mPicker = new MyPicker(this, lay, weekday[i][lang]);
						final int pos = i;
						mpList.add(mPicker);
						lay.addView(mPicker);
						mPicker.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (mpActive != pos && mpActive < 7) {
									mpList.get(mpActive).changeActive();
									mpActive = pos;
									mpList.get(pos).changeActive();
									dayOfWeekNotification = mpActive;
								} else {
									mpList.get(0).changeActive();
									mpActive = pos;
									mpList.get(pos).changeActive();
									dayOfWeekNotification = 0;
								}
							}
						});
					}
					if (mpActive < 7)
						mpList.get(mpActive).changeActive();
					else
						mpList.get(0).changeActive();
				}
                    break;
                    case 5: {
                        ((LinearLayout) findViewById(R.id.o_monthelay)).setVisibility(View.VISIBLE);
                        // A newly picked monthly period starts on day 1 until request 17 returns
                        // another day.
                        mpActive = 1;
                        dayOfMonth = mpActive;
                        TextView text = (TextView) findViewById(R.id.o_monthepicker);
                        String txt = MainApplication.getInstance().getTitle(234);
                        txt = txt.replace("%c", String.valueOf(mpActive));
                        text.setText(txt);
                        findViewById(R.id.o_monthepicker).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent in = new Intent(AddOutcomes.this, PickNumberDialogActivity.class);
								in.putExtra("requestCode", 17);
								startActivityForResult(in, 17);
							}
						});
                    }
				}
            } 
		break;
        case 17: {
			if(resultCode!=10000){
				TextView text = (TextView) findViewById(R.id.o_monthepicker);
				// A result of 0 is read as day 1.
				mpActive = resultCode==0?1:resultCode;
				String txt = MainApplication.getInstance().getTitle(234);
				txt = txt.replace("%c", String.valueOf(mpActive));
				text.setText(txt);
				dayOfMonth = mpActive;
			}else{
				new dateOperation();
			}
			break;
        }default:break;
            }
        }
    /**
     * Returns this month's name in the current language, or next month's when day is before today,
     * e.g. day 5 when today is the 20th.
     */
    public String getMonthe(int day){
		String[][] monthes={{"Январь","January","Қантар","一月","一月","Січень"},
				{"Февраль","February","Ақпан","二月","二月","Лютий"},
				{"Март","March","Наурыз","三月","三月","Березень"},
				{"Апрель","April","Кокек","四月","四月","Квітень"},
				{"Май","May","Мамыр","五月","五月","Травень"},
				{"Июнь","June","Маусым","六月","六月","Червень"},
				{"Июль","July","Шілде","七月","七月","Липень"},
				{"Август","August","Тамыз","八月","八月","Серпень"},
				{"Сентябрь","September","Қыркүйек","九月","九月","Вересень"},
				{"Октябрь","October","Қазан","十月","十月","Жовтень"},
				{"Ноябрь","November","Қараша","十一月","十一月","Листопад"},
				{"Декабрь","December","Желтоқсан","十二月","十二月","Грудень"}};
		GregorianCalendar gc = new GregorianCalendar();
		if(day<gc.get(Calendar.DAY_OF_MONTH)) gc.add(Calendar.MONTH, 1);
   	return monthes[gc.get(Calendar.MONTH)][MainApplication.getInstance().returnLang()];
   }

        /**
         * Sets epoch day zero in the default time zone to the reminder hour and minute, e.g. 8:30
         * in UTC gives 30,600,000 ms.
         */
        public long getRealTime(){
        Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            calendar.set(Calendar.HOUR_OF_DAY, notificationHour);
            calendar.set(Calendar.MINUTE, notificationMinute);
        long real_time = calendar.getTimeInMillis();
        return real_time;
    }
    public Date getCurrentDate(){
        Calendar calendar = Calendar.getInstance();
        return calendar.getTime();
    }
    private int notificationPeriod;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }

    @Override
    public void updateDate(Date date) {
        final Calendar c = Calendar.getInstance();
        c.setTime(date);
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        updateDisplay();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.notificationContainer:
                Log.e("","notificationContainer clicked");
                notification.setChecked(!notification.isChecked());
                Log.e("","notification.isChecked()=="+notification.isChecked());
                if(notification.isChecked()){
                    CustomTimePickerDialog timePickerDialog = new CustomTimePickerDialog(this,
                            timeSetListener,Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
                            CustomTimePickerDialog.getRoundedMinute(Calendar.getInstance().get(Calendar.MINUTE) + CustomTimePickerDialog.TIME_PICKER_INTERVAL), true);
                    timePickerDialog.setTitle(perBut.getText().toString());
                    timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            notification.setChecked(false);
                            notificationText.setText(MainApplication.getInstance().getTitle(224));
                        }
                    });
                    timePickerDialog.show();
                }else{
                    notificationText.setText(MainApplication.getInstance().getTitle(224));
                }
                break;
        }
    }

    /**
     * Same flow as the row click, but it reads the checkbox state already set by the click instead
     * of toggling it.
     */
    public void onNotificationCheckBoxClicked(View v){
        if(notification.isChecked()){
            CustomTimePickerDialog timePickerDialog = new CustomTimePickerDialog(this,
                    timeSetListener,Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
                    CustomTimePickerDialog.getRoundedMinute(Calendar.getInstance().get(Calendar.MINUTE) + CustomTimePickerDialog.TIME_PICKER_INTERVAL), true);
            timePickerDialog.setTitle(perBut.getText().toString());
            timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    notification.setChecked(false);
                    notificationText.setText(MainApplication.getInstance().getTitle(224));
                }
            });
            timePickerDialog.show();
        }else{
            notification.setChecked(false);
            notificationText.setText(MainApplication.getInstance().getTitle(224));
        }
    }
    /**
     * Time picker that snaps minutes to multiples of TIME_PICKER_INTERVAL.
     */
    public static class CustomTimePickerDialog extends TimePickerDialog {

        public static final int TIME_PICKER_INTERVAL=30;
        private boolean mIgnoreEvent = false;
        private int hourOfDay, minute;

        public CustomTimePickerDialog(Context context,
                                      TimePickerDialog.OnTimeSetListener callBack, int hourOfDay, int minute,
                                      boolean is24HourView) {
            super(context, callBack, hourOfDay, minute, is24HourView);
            this.hourOfDay = hourOfDay;
            this.minute = minute;
        }

        /**
         * mIgnoreEvent stops the setCurrentMinute call from running this rounding again when it
         * fires onTimeChanged in turn.
         */
        @Override
        public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
            super.onTimeChanged(timePicker, hourOfDay, minute);
            if (!mIgnoreEvent) {
                minute = getRoundedMinute(minute);
                mIgnoreEvent = true;
                timePicker.setCurrentMinute(minute);
                mIgnoreEvent = false;
            }
        }

        /**
         * A value one above a mark moves up to the next mark, and other values drop to the mark
         * below: 31 gives 60 and wraps to 0, 1 gives 30, 29 gives 0, 80 gives 60 and wraps to 0.
         */
        public static int getRoundedMinute(int minute) {
            if (minute % TIME_PICKER_INTERVAL != 0) {
                int minuteFloor = minute - (minute % TIME_PICKER_INTERVAL);
                minute = minuteFloor + (minute == minuteFloor + 1 ? TIME_PICKER_INTERVAL : 0);
                if (minute == 60)
                    minute = 0;
            }

            return (minute >= 60) ? 0 : minute;
        }
    }
}
