/*
 * Records spending against an existing outcome entry by taking the money from one of the user's
 * accounts. onCreate loads the outcome record and the account rows from DBAdapter and shows the
 * accounts as tappable items. The tapped account decides whether one amount field or a
 * two-currency pair is shown. The OK handler reads the amount into dsum and either saves it
 * through checkSumm or, when the converted amount exceeds the account balance, lets inMinus ask
 * whether to overdraw, spend the whole balance or stop. checkSumm writes the new balances and a
 * linked pair of log entries, then asks MainWidget to reload and closes the activity.
 */
package kz.lorrobex.dialog_activitys;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kz.lorrobex.grimble.widgets.MainWidget;
import kz.lorrobex.newstuff.dialogfragment.CaldroidFragmentDialog;
import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.R;

/**
 * Also receives picked dates from CaldroidFragmentDialog through updateDate. The fields acc, dsum,
 * coef1 and coef2 carry state from the click handlers into the save path.
 */
public class AddOutcomesFromWidgetDialog extends FragmentActivity implements CaldroidFragmentDialog.UpdateDate{
	
	private TextView title, currency, currencyOne, currencyTwo, selectText;
	private ImageButton backbut;
	private Button date, ok, cancel;
	private EditText sum, comment, sumOne, sumTwo;
	private LinearLayout itemLayout, oneCurrency, moreCurrency;
	private RelativeLayout selectLayout;
	private LinearLayout panelLayout;
	/**
	 * Filled once in onCreate, in the order the database returns the account rows.
	 */
	private List<Accounts> accountList;
	private Context context;
	private Resources resources;
	/**
	 * The account currently selected; it stays null until an item is tapped, and the OK handler
	 * refuses to save while it is null.
	 */
	private Accounts acc;
	private int k, dil, mYear,mMonth, mDay;
	private DBAdapter db = new DBAdapter(MainApplication.getInstance().getContext());
	static final int DATE_DIALOG_ID = 0;
	/**
	 * outcomeID stays -1 when the intent has no OUTCOME_ID string. crID is the outcome's currency
	 * id, compared with each account's to choose the one- or two-currency layout.
	 */
	private int outcomeID = -1,  crID = 0;
	/**
	 * coef1 is the outcome's rate from its record and coef2 the selected account's rate from
	 * getCurrencyCurs. dsum is the amount in the outcome's currency, set by the OK handler or
	 * allIn before checkSumm reads it.
	 */
	private double outcomeSum = 0, coef1 = 0, coef2 = 0, dsum;
	private String curCode = "";
	public static final String TAG = "AOFWD";
	private FragmentManager fragmentManager;
	private CaldroidFragmentDialog caldroidFragmentDialog;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_outcomes_from_widget);
		
		context = this;
		resources = getResources();
		
		fragmentManager = getSupportFragmentManager();
		
		caldroidFragmentDialog = new CaldroidFragmentDialog(fragmentManager, getResources(), context);
		// getExtras() must not be null here, so the launching intent has to carry an extras bundle
		// even when OUTCOME_ID is absent.
		if(getIntent().getExtras().getString("OUTCOME_ID") != null){
			outcomeID = MainApplication.getInstance().parseInt(getIntent().getExtras().getString("OUTCOME_ID"));
		}
		Log.d(TAG, "outcome ID:"+outcomeID);
		
		title = (TextView) findViewById(R.id.aofw_titletext);
		currency = (TextView) findViewById(R.id.aofw_currencytext);
		date = (Button) findViewById(R.id.aofw_datebutton);
		ok = (Button) findViewById(R.id.aofw_okbutton);
		cancel = (Button) findViewById(R.id.aofw_cancelbutton);
		sum = (EditText) findViewById(R.id.aofw_editsum);
		comment = (EditText) findViewById(R.id.aofw_commentedit);
		itemLayout = (LinearLayout) findViewById(R.id.aofw_itemlay);
		panelLayout = (LinearLayout) findViewById(R.id.aofw_panel);
		oneCurrency = (LinearLayout) findViewById(R.id.aofw_onecur);
		moreCurrency = (LinearLayout) findViewById(R.id.aofw_morecur);
		selectText = (TextView) findViewById(R.id.aofw_hinttext);
		sumOne = (EditText) findViewById(R.id.aofw_editsumone);
		sumTwo = (EditText) findViewById(R.id.aofw_editsumtwo);
		currencyOne = (TextView) findViewById(R.id.aofw_currencytextone);
		currencyTwo = (TextView) findViewById(R.id.aofw_currencytexttwo);
		backbut = (ImageButton) findViewById(R.id.aofw_backbutton);
		
		backbut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		selectText.setText(MainApplication.getInstance().getTitle(180));
		date.setText(MainApplication.getInstance().getTitle(25));
		comment.setHint(MainApplication.getInstance().getTitle(6));
		sumOne.setHint(MainApplication.getInstance().getTitle(8));
		sumTwo.setHint(MainApplication.getInstance().getTitle(8));
		sum.setHint(MainApplication.getInstance().getTitle(8));
		
		accountList = new ArrayList<Accounts>();
		
		db.open();
		String[][] acStringArray = db.getAllEntry(2, 1);
		
		// Fields used from the outcome record: 2 is the sum that checkSumm adds to, 3 the currency
		// id, 4 the title, 9 the currency code and 10 the rate.
		String[] outcome = db.getRecord(7, outcomeID, 1);
		
		title.setText(outcome[4]);
		curCode = outcome[9];
		currency.setText(curCode);
		coef1 = MainApplication.getInstance().parseDouble(outcome[10]);
		crID = MainApplication.getInstance().parseInt(outcome[3]);
		outcomeSum = MainApplication.getInstance().parseDouble(outcome[2]);

		// Each account row maps index 0 to id, 5 to name, 2 to balance, 6 to currency code, 4 to
		// image and 3 to currency id. The id goes through Integer.parseInt directly, so a
		// non-numeric id throws.
		for(int i = 0; i < acStringArray.length; i++){
			accountList.add(new Accounts(Integer.parseInt(acStringArray[i][0]), acStringArray[i][5], MainApplication.getInstance().parseDouble(acStringArray[i][2]), acStringArray[i][6], acStringArray[i][4], MainApplication.getInstance().parseInt(acStringArray[i][3])));
		}
		for(Accounts ac : accountList){
			itemLayout.addView(getView(context, ac));
		}
		
		this.ok.setText(MainApplication.getInstance().getTitle(260));
		this.cancel.setText(MainApplication.getInstance().getTitle(261));
		
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					if(acc != null){
						// With matching currencies the single field is read. Otherwise sumOne is
						// read, which is labelled with the outcome's currency; sumTwo only mirrors
						// its conversion.
						if(acc.currencyEquls(crID)) {
							dsum = MainApplication.getInstance().parseDouble(sum.getText().toString());
						} else {
							dsum = MainApplication.getInstance().parseDouble(sumOne.getText().toString());
						}
						Log.d(TAG, "acc sum:"+acc.getSum()+" - dsum"+currencyConverter(dsum));
						if(dsum > 0) {
							// The balance is compared with the amount converted into the account's
							// currency. When the balance does not cover it, inMinus lets the user
							// choose instead of saving straight away.
							if(acc.getSum() >= MainApplication.getInstance().parseDouble(currencyConverter(dsum)) && dsum > 0){
							checkSumm(dsum);
							}else{
								inMinus();
							}
						}else{
							Toast.makeText(AddOutcomesFromWidgetDialog.this, MainApplication.getInstance().getTitle(92), Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(AddOutcomesFromWidgetDialog.this, MainApplication.getInstance().getTitle(299), Toast.LENGTH_LONG).show();
					}
			}
		});
		
		date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				caldroidFragmentDialog.showCaldroidFragmentDialog();
			}
		});
	}
	/**
	 * Builds one list item for an account: icon, shortened name and formatted balance with a
	 * currency code. Tapping it makes that account the selection.
	 */
	private View getView(Context context, final Accounts account){
		View v = LayoutInflater.from(context).inflate(R.layout.add_transactions_item, null);
		final RelativeLayout mainItemContainer = (RelativeLayout) v.findViewById(R.id.mainItemContainer);
		final TextView title = (TextView) v.findViewById(R.id.title);
		final TextView sum = (TextView) v.findViewById(R.id.sum);
		final ImageView icon = (ImageView)v.findViewById(R.id.icon);
		
		icon.setImageDrawable(account.getDrawable());
		// The cast succeeds only if the layout gives the sum view a GradientDrawable background.
		GradientDrawable bgShape = (GradientDrawable)sum.getBackground();
		bgShape.setColor(resources.getColor(R.color.reminderGreen));
		title.setText(account.getName());
		sum.setText(account.getSumString() + " " + account.getCurrency());
		
		mainItemContainer.setBackgroundResource(R.drawable.add_transactions_button_background_disabled);
		
		mainItemContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first tap reveals the hidden input panel. Later taps reset the previously
				// selected container's background before this one is marked.
				if(selectLayout != null) {
					selectLayout.setBackgroundResource(R.drawable.add_transactions_button_background_disabled);
					title.setTextColor(resources.getColor(R.color.settingsTextColorDisabled));
				} else {
					panelLayout.setVisibility(View.VISIBLE);
				}
				// This also refreshes coef2, so every later conversion uses the rate of the
				// account just tapped.
				whatCurrency(account);
				mainItemContainer.setBackgroundResource(R.drawable.add_transactions_button_background_pressed);
				title.setTextColor(resources.getColor(R.color.settingsTextColor));
				
				selectLayout = mainItemContainer;
				acc = account;
			}
		});
		
		return v;
	}
	/**
	 * Holds the values of one account row. Because the class is non-static, getResources() inside
	 * it resolves to the activity.
	 */
	class Accounts{
		
		private int id, crID;
		private String name, image, cur;
		private double sum;

		public Accounts(int _id, String _name, double _sum, String _cur, String _image, int _crID) {

			id = _id;
			
			// Names longer than 10 characters are cut to 7 plus "...", so the shown name is at
			// most 10 characters; a 15-character name becomes its first 7 characters followed by
			// "...".
			if(_name.length() > 10) {
				name = String.copyValueOf(_name.toCharArray(), 0, 7) + "...";
			} else {
				name = _name;
			}
			sum = _sum;
			cur = _cur;
			image = _image;
			crID = _crID;
		}
		
		public String getName() {
			return name;
		}
		public String getSumString() {
			return MainApplication.getInstance().getFormat(sum);
		}
		public double getSum() {
			return sum;
		}
		public String getCurrency() {
			return cur;
		}
		public int getID() {
			return id;
		}
		public BitmapDrawable getDrawable(){
			return getImage(image);
		}
		private BitmapDrawable getImage(String im){
			// The value "1" selects the bundled icon. Any other value is treated as a file name in
			// the app's private storage. The result is null if the value is null or the bitmap
			// cannot be loaded.
			if(im != null){
				if(im.equals("1")){
					return (BitmapDrawable)MainApplication.getInstance().getContext().getResources().getDrawable(R.drawable.icon);
				} else {
					float coef_dp = getResources().getDisplayMetrics().density;
					Bitmap bm = getBitmap(im); 
					if(bm != null) {
						// The bitmap density is rescaled by twice the inverse of the screen
						// density. A 160 dpi bitmap gives 160 on a 2.0 screen and 106 on a 3.0
						// screen after int truncation.
						bm.setDensity((int)((bm.getDensity() / coef_dp)*2));
						Drawable bd = new BitmapDrawable(getResources(), bm);
						return (BitmapDrawable)bd;
					}
				}
			}
			return null;
		}
		/**
		 * Returns null when the file is missing, after printing the stack trace, and also when
		 * BitmapFactory cannot decode the stream.
		 */
		private Bitmap getBitmap(String s) {
			ContextWrapper cw = new ContextWrapper(MainApplication.getInstance().getContext());
            Bitmap bitmap = null;
			try {
			    InputStream istrw = cw.openFileInput(s);
			    bitmap = BitmapFactory.decodeStream(istrw);
			} catch (FileNotFoundException e) {
			    e.printStackTrace();
			}
            return bitmap;
		}
		public boolean currencyEquls(int _crID){
			return crID == _crID ? true : false;
		}
		public int getCurrencyID(){
			return crID;
		}
	}
	/**
	 * Chooses the input layout for the tapped account and loads its rate into coef2. In the
	 * two-currency case the labels show the outcome's currency first and the account's second.
	 */
	private void whatCurrency(Accounts ac){
		if(ac.currencyEquls(crID)){
			oneCurrency.setVisibility(View.VISIBLE);
			moreCurrency.setVisibility(View.GONE);
			coef2 = db.getCurrencyCurs(ac.getCurrencyID());
		} else {
			moreCurrency.setVisibility(View.VISIBLE);
			oneCurrency.setVisibility(View.GONE);
			currencyOne.setText(curCode);
			currencyTwo.setText(ac.getCurrency());
			coef2 = db.getCurrencyCurs(ac.getCurrencyID());
			// Each edit of sumOne rewrites sumTwo with the amount converted into the account's
			// currency, so sumTwo always follows sumOne.
			sumOne.addTextChangedListener(new TextWatcher() {
				

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					sumTwo.setText(currencyConverter(MainApplication.getInstance().parseDouble(sumOne.getText().toString())));
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
			});
		}
	}
	// Converts the amount by coef1/coef2, rounded to two decimals.
	private String currencyConverter(double sm){
		Double nsum = 0.0;
		// For example, sm 10 with coef1 2 and coef2 0.5 gives 40.0. A result of 3.14159 would
		// round to 3.14 before formatting.
		nsum = (((double)sm * coef1)/coef2);
		return MainApplication.getInstance().getFormat(String.valueOf(Math.round(nsum * 100.0) / 100.0));
	}
    /**
     * Writes the picked date as day, dot, month, dot, year, plus a trailing space. The day is not
     * padded. mMonth is zero-based, so a value of 2 is written as ".03".
     */
    private void updateDisplay() {
        date.setText(
		new StringBuilder()
		.append(mDay)
		.append((mMonth+1 < 10) ? ".0" : ".")
		.append(mMonth + 1)
		.append(".")
		.append(mYear)
		.append(" ")
	);
    }
    /**
     * Saves the spending: it moves the converted amount out of the account, adds dsum to the
     * outcome and writes two log entries. Whatever the amount, it then refreshes the widgets and
     * closes the activity. An amount of zero or less only refreshes and closes.
     */
    private void checkSumm(double sm){
		if(sm > 0){
			db.open();
			// The total uses the field dsum rather than sm; each caller sets dsum before calling,
			// so both hold the same value.
			double summm = outcomeSum + dsum;
			Log.d("", "");
			//Update Accounts and Outcomes values.
			db.updateRec("accountsTab", acc.getID(), "sm", String.valueOf(acc.getSum()-MainApplication.getInstance().parseDouble(currencyConverter(dsum))));
			db.updateRec("outcomesTab", outcomeID, "sm", String.valueOf(summm));
			//Add log entries between the account and the outcome.
			String dates;
			// While the button still shows its default label, no date was picked, so today's date
			// from gDate is used. Otherwise the button text is used, including the trailing space
			// from updateDisplay.
			if(date.getText().toString().equals(MainApplication.getInstance().getTitle(25))){
				dates = gDate();
			} else {
				dates = date.getText().toString();
			}
			// The first entry goes from the account to the outcome and stores the amount in the
			// account's currency.
			db.addLog(acc.getID(), 2, outcomeID, 3, 3, MainApplication.getInstance().parseDouble(currencyConverter(dsum)), dates, 3);
			// This must run straight after addLog so that did is the id of the entry just added;
			// the comment and the link both rely on that id.
			int did = db.getLogLostId();
				db.insertComment(did, comment.getText().toString());
				db.updateRec("logedTab", did, "did", String.valueOf(did));
			// The reverse entry stores dsum in the outcome's currency. Setting its did to the
			// first entry's id links the pair.
			db.addLog(outcomeID, 3, acc.getID(), 2, 2, dsum, dates, 3);
			db.updateRec("logedTab", db.getLogLostId(), "did", String.valueOf(did));
			db.close();
		}
		// The reload broadcast lists every MainWidget instance id so that all placed widgets
		// update.
		Intent in = new Intent(context, MainWidget.class);
        in.setAction("ACTION_RELOAD");
        in.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, MainWidget.class)));
        sendBroadcast(in);
        finish();
	}
    /**
     * Today's date in the same day.month.year form as updateDisplay, without the trailing space.
     */
    private String gDate() {
    	Calendar c = Calendar.getInstance();
		String s =	c.get(Calendar.DAY_OF_MONTH) + 
					(((c.get(Calendar.MONTH)+1)<10) ? ".0" : ".") + 
					(c.get(Calendar.MONTH)+1) + 
					"." + c.get(Calendar.YEAR);
		return s;
    }
    /**
     * Asks for confirmation before spending the account's whole balance. It cannot be dismissed
     * except through its two buttons.
     */
    public void allIn(){
		final Dialog dialog = new Dialog(AddOutcomesFromWidgetDialog.this);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(1);
		dialog.setContentView(R.layout.all_in);
		final TextView title = (TextView) dialog.findViewById(R.id.dwt_title);
		final Button dwt_ok = (Button) dialog.findViewById(R.id.dwt_ok);
		final Button dwt_cancel = (Button) dialog.findViewById(R.id.dwt_cancel);
		
		title.setText(MainApplication.getInstance().getTitle(217));
		dwt_ok.setText(MainApplication.getInstance().getTitle(235));
		dwt_cancel.setText(MainApplication.getInstance().getTitle(12));

		dwt_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This inverts currencyConverter, so the converted amount equals the balance up to
				// rounding. For example, balance 40 with coef2 0.5 and coef1 2 gives dsum 10,
				// which converts back to 40 and leaves the account at 0.
				dsum = acc.getSum()*coef2/coef1; 
				checkSumm(dsum);
				dialog.dismiss();
			}
		});
		dwt_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * Shown when the balance does not cover the amount. The user can overdraw, spend the whole
	 * balance through allIn, or cancel and edit the amount.
	 */
	public void inMinus(){
		final Dialog dialog = new Dialog(this);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(1);
		dialog.setContentView(R.layout.in_minus);
		final TextView title = (TextView) dialog.findViewById(R.id.title);
		final Button inMinus = (Button) dialog.findViewById(R.id.inMinus);
		final Button all = (Button) dialog.findViewById(R.id.all);
		final Button cancel = (Button) dialog.findViewById(R.id.cancel);
		
		title.setText(MainApplication.getInstance().getTitle(214));
		inMinus.setText(MainApplication.getInstance().getTitle(215));
		all.setText(MainApplication.getInstance().getTitle(216));
		cancel.setText(MainApplication.getInstance().getTitle(12));

		inMinus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Saves the full dsum even though it exceeds the balance.
				checkSumm(dsum);
				dialog.dismiss();
			}
		});
		all.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				allIn();
				dialog.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
    /**
     * Callback from CaldroidFragmentDialog. It stores the picked day, the zero-based month and the
     * year, then refreshes the date button text.
     */
    @Override
    public void updateDate(Date newDate) {
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTime(newDate);
    	mYear = calendar.get(Calendar.YEAR);
    	mMonth = calendar.get(Calendar.MONTH);
    	mDay = calendar.get(Calendar.DAY_OF_MONTH);
        updateDisplay();
    }
   
}
