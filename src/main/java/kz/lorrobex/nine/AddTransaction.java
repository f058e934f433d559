/*
 * Lets the user move money between two records (an income, account, outcome or goal) and saves the
 * transfer. A global mode read from MainApplication (1, 2 or 3) decides which records fill the
 * upper source list and the lower destination list. Tapping a mode button stores the new mode and
 * restarts the activity. Picking one row in each list sets ac1 and ac2 with their currency rates,
 * and whatCurrency then shows either one amount field or two fields linked through coef1 and
 * coef2. The OK button checks the amount against the source balance and either saves through
 * checkSumm or asks through inMinus and allIn how to handle a shortfall. checkSumm rewrites both
 * balances, writes a linked pair of log rows, asks the app widget to reload and finishes.
 */
package kz.lorrobex.nine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kz.lorrobex.grimble.sms.SmsMessage;
import kz.lorrobex.grimble.widgets.MainWidget;
import kz.lorrobex.v4support.BudgetActivity;

/**
 * The activity finishes itself in onPause, so each visit is a fresh instance that rebuilds its
 * lists in onResume.
 */
public class AddTransaction extends Activity{
	
	public static final String TAG = "AddTransaction";
	private EditText comment, sum,sumOne,sumTwo;
	private TextView selectText,selectText2,currencyOne,currencyTwo,currency;
	private Context context;
	private LinearLayout itemLay1,itemLay2,panel,oneCurrency,moreCurrency,selectLayout1,selectLayout2;
	private DBAdapter db = new DBAdapter(this);
	/**
	 * Raw rows from getAllEntry, one String array per record; the column positions differ by
	 * table, as the constructor calls in onResume show.
	 */
	private String incomes[][],goals[][],accounts[][],outcomes[][];
	/**
	 * Parsed rows: inc from incomes (tab 1), accountList from accounts (tab 2), out from outcomes
	 * (tab 3), goalAccounts from goals (tab 4).
	 */
	private List<Accounts> inc, out, accountList,goalAccounts;
	private View.OnClickListener onclk;
	private  Button button1,button2,button3,date,ok,cancel;
	
	/**
	 * Amount leaving ac1, in ac1's currency; checkSumm reads this field, not its parameter, for
	 * the amounts it saves.
	 */
	private double dsum;
	
	
	/**
	 * Selected source row from the upper list; ac2 is the selected destination row from the lower
	 * list. Both stay null until tapped.
	 */
	private Accounts ac1 = null;
	private Accounts ac2 = null;
	
	/**
	 * Rates from getCurrencyCurs for ac1 and ac2; currencyConverter multiplies by coef1 and
	 * divides by coef2.
	 */
	private double coef1=0,coef2=0;

	/**
	 * mYear, mMonth and mDay hold the picker date, with mMonth zero-based as in Calendar; dialogId
	 * is the id last passed to onPrepareDialog.
	 */
	private int mYear,mMonth,mDay,dialogId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		// 10000 is the default result; checkSumm replaces it with 1 when the transfer came from an
		// SMS.
		setResult(10000);
		setContentView(R.layout.add_transaction_activity);
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		
		
			date = (Button) this.findViewById(R.id.ata_datebutton);
			 comment = (EditText) this.findViewById(R.id.ata_commentedit);
			 sum = (EditText) this.findViewById(R.id.ata_editsum);
			 button1 = (Button) this.findViewById(R.id.ata_button1);
			 button2 = (Button) this.findViewById(R.id.ata_button2);
			 button3 = (Button) this.findViewById(R.id.ata_button3);
			 itemLay1 = (LinearLayout) this.findViewById(R.id.ata_itemlay);
			 itemLay2 = (LinearLayout) this.findViewById(R.id.ata_itemlay2);
			 panel = (LinearLayout) this.findViewById(R.id.ata_panel);
			 sumOne = (EditText) this.findViewById(R.id.ata_editsumone);
			 sumTwo = (EditText) this.findViewById(R.id.ata_editsumtwo);
			 currencyOne = (TextView) this.findViewById(R.id.ata_currencytextone);
			 currencyTwo = (TextView) this.findViewById(R.id.ata_currencytexttwo);
			 currency = (TextView) this.findViewById(R.id.ata_currencytext);
			 oneCurrency = (LinearLayout) this.findViewById(R.id.ata_onecur);
			 moreCurrency = (LinearLayout) this.findViewById(R.id.ata_morecur);
			 
			 
			  ok = (Button) this.findViewById(R.id.ata_okbutton);
			  cancel = (Button) this.findViewById(R.id.ata_cancelbutton);
			  
		
			  selectText=(TextView) this.findViewById(R.id.ata_hinttext);
			  selectText2=(TextView) this.findViewById(R.id.ata_hinttext2);
			 
		// Labels come from getTitle by numeric index. checkSumm compares the date button with
		// index 25 again to tell whether a date was picked.
		button1.setText(MainApplication.getInstance().getTitle(23));
		button2.setText(MainApplication.getInstance().getTitle(21));
		button3.setText(MainApplication.getInstance().getTitle(61));
		date.setText(MainApplication.getInstance().getTitle(25));
		comment.setHint(MainApplication.getInstance().getTitle(6));
		sum.setHint(MainApplication.getInstance().getTitle(8));
		sumOne.setHint(MainApplication.getInstance().getTitle(8));
		sumTwo.setHint(MainApplication.getInstance().getTitle(8));
		
		
		
		  cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AddTransaction.this.finish();
				}
			});
		
		  // Each mode button stores its mode in MainApplication and replaces this activity with a
		  // new one, because the lists are built from the mode only in onResume. Tapping the
		  // current mode does nothing. The new intent has no extras or action, so fromsms and
		  // ACTION_BUTTON_CLICK do not carry over.
		  onclk = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					switch(v.getId()){
					case R.id.ata_button1:
						if (MainApplication.getInstance().getAdd()!=1){
						MainApplication.getInstance().setADD(1);
						
						Intent in = new Intent(MainApplication.getInstance().getContext(),AddTransaction.class);
						
						
						AddTransaction.this.finish();
						
						startActivity(in);
						}
						break;
					case R.id.ata_button2:
						if (MainApplication.getInstance().getAdd()!=2){
						MainApplication.getInstance().setADD(2);

						Intent in = new Intent(MainApplication.getInstance().getContext(),AddTransaction.class);

						
						AddTransaction.this.finish();
						
						startActivity(in);
						}
						break;
					case R.id.ata_button3:
						if (MainApplication.getInstance().getAdd()!=3){
						MainApplication.getInstance().setADD(3);
						
						Intent in = new Intent(MainApplication.getInstance().getContext(),AddTransaction.class);
						
						
						AddTransaction.this.finish();
						
						startActivity(in);
						
						}
						break;
					}

				}
			};
			
			
		button1.setOnClickListener(onclk);
		button2.setOnClickListener(onclk);
		button3.setOnClickListener(onclk);
		
		date.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});
		
		// Launching with ACTION_BUTTON_CLICK forces mode 1 before the mode switch below reads it.
		if (this.getIntent().getAction()!=null && this.getIntent().getAction().equals("ACTION_BUTTON_CLICK")){
			MainApplication.getInstance().setADD(1);
		}

		db.open();
		

		

		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// With matching currencies the amount comes from the single field, otherwise from
				// sumOne, the field in ac1's currency. A positive amount within ac1's balance
				// saves at once; a larger one opens inMinus (balance 50, amount 80 goes there).
				// Zero or a negative amount shows title 92. The toasts in the else branch name
				// which selection is still missing.
				if (ac1 != null && ac2 != null){
					if  (ac2.currencyEquls(ac1.getCurrencyID())) dsum = MainApplication.getInstance().parseDouble(sum.getText().toString());
					else dsum = MainApplication.getInstance().parseDouble(sumOne.getText().toString());
					if (dsum>0)if(ac1.getSum()>=dsum)checkSumm(dsum);else inMinus();else Toast.makeText(
							context, MainApplication.getInstance().getTitle(92), Toast.LENGTH_LONG).show();}
				else{
					if (ac1 == null&&ac2 == null) Toast.makeText(
							context, "Вы не выбрали счет и расход", Toast.LENGTH_LONG).show();
					else if (ac1 == null) Toast.makeText(
							context, "Вы не выбрали счет", Toast.LENGTH_LONG).show();
					else Toast.makeText(
							context, "Вы не выбрали расход", Toast.LENGTH_LONG).show();}
			}
		});
		db.close();

		
		
		
		// Seeds the picker date with today.
		buildDatePicker();
		// Used by the OK handler's toasts and by checkSumm; it is set before any click can run.
		context =  this;

		db.open();


		// table ids: 1 incomes, 2 accounts, 3 outcomes, 4 goals
		 incomes = db.getAllEntry(1, 1);
		 goals = db.getAllEntry(4, 1);
		 accounts = db.getAllEntry(2, 1);
		 outcomes = db.getAllEntry(3, 1);
			// Accounts takes id, tab, name, sum, currency text, image and currency id. The source
			// columns differ per table: for example, incomes keep the name in column 6 and the
			// currency in column 9, while accounts keep them in columns 5 and 6.
			inc = new ArrayList<Accounts>();
			for (int i =0 ; i <incomes.length; i++)inc.add(new Accounts(MainApplication.getInstance().parseInt(incomes[i][0]),
					1,
					incomes[i][6], MainApplication.getInstance().parseDouble(incomes[i][2]), 
					incomes[i][9],incomes[i][5],MainApplication.getInstance().parseInt(incomes[i][3])));
			
			accountList = new ArrayList<Accounts>();
			for (int i =0 ; i <accounts.length; i++) accountList.add(new AddTransaction.Accounts(MainApplication.getInstance().parseInt(accounts[i][0]),
					2, 
					accounts[i][5],
					MainApplication.getInstance().parseDouble(accounts[i][2]),
					accounts[i][6],
					accounts[i][4],
					MainApplication.getInstance().parseInt(accounts[i][3])
					));
			out = new ArrayList<Accounts>();
			for (int i =0 ; i <outcomes.length; i++) out.add(new Accounts(MainApplication.getInstance().parseInt(outcomes[i][0]),3,outcomes[i][5], MainApplication.getInstance().parseDouble(outcomes[i][2]), outcomes[i][8],outcomes[i][4],MainApplication.getInstance().parseInt(outcomes[i][3])));
			goalAccounts = new ArrayList<Accounts>();
			for (int i=0;i<goals.length;i++) goalAccounts.add(new Accounts(MainApplication.getInstance().parseInt(goals[i][0]),4,goals[i][7],MainApplication.getInstance().parseDouble(goals[i][2]),goals[i][9],goals[i][4],MainApplication.getInstance().parseInt(goals[i][3])));

		// Mode 1 pays from accounts and goals into outcomes. Mode 2 moves incomes into accounts.
		// Mode 3 moves between accounts and goals, with the same records in both lists. The active
		// mode button is tinted.
		switch (MainApplication.getInstance().getAdd()) {
        case 1:

    		button1.setTextColor(Color.parseColor("#b96939"));
        	
    		
        	for (Accounts s : accountList) itemLay1.addView(getView(this,s,1));
    		for (Accounts s : goalAccounts) itemLay1.addView(getView(this,s,1));
    		for (Accounts s : out) itemLay2.addView(getView(this,s,2));

    		selectText.setText(MainApplication.getInstance().getTitle(192));
    		selectText2.setText(MainApplication.getInstance().getTitle(180));
    		

    		

    		
    		// Prefills from the stored SMS given by smsid, which defaults to 2. The single field
    		// gets the absolute amount (-1500 becomes 1500), while sumOne gets the signed value.
    		// No rows are selected, so OK still needs both picks.
    		if (this.getIntent().getBooleanExtra("fromsms", false)){
    			SmsMessage message = db.getMessage(this.getIntent().getIntExtra("smsid", 2));

    			panel.setVisibility(View.VISIBLE);
    			double sm = message.getSum();
    			if (sm<0) sm = sm*-1;
    			sum.setText(MainApplication.getInstance().getFormat(sm));

        		oneCurrency.setVisibility(View.VISIBLE);
        		currency.setText(message.getCurrency());
				sumOne.setText(MainApplication.getInstance().getFormat(message.getSum()));
    		}

        	break;
        case 2:

    		button2.setTextColor(Color.parseColor("#b96939"));
        	
    		for (Accounts s : inc) itemLay1.addView(getView(this,s,1));
    		for (Accounts s : accountList) itemLay2.addView(getView(this,s,2));
    		

    		selectText.setText(MainApplication.getInstance().getTitle(180));
    		selectText2.setText(MainApplication.getInstance().getTitle(191));
    		
        	
            
        	break;
        case 3:

    		button3.setTextColor(Color.parseColor("#b96939"));
        	
    		for (Accounts s : accountList) itemLay1.addView(getView(this,s,1));
    		for (Accounts s : goalAccounts) itemLay1.addView(getView(this,s,1));
    		for (Accounts s : accountList) itemLay2.addView(getView(this,s,2));
    		for (Accounts s : goalAccounts) itemLay2.addView(getView(this,s,2));
    		
    		selectText.setText(MainApplication.getInstance().getTitle(194));
    		selectText2.setText(MainApplication.getInstance().getTitle(193));
    		
        	
    		break;
			}

	}
	/**
	 * Turns a dp value into pixels for this display and rounds to the nearest integer: 3 at
	 * density 1.5 gives 4.5 + 0.5 = 5.
	 */
	public int convertToDp(int input){

		final float scale = this.getResources().getDisplayMetrics().density;
		int pixels = (int) (input * scale + 0.5f);
		return pixels;
	}
	/**
	 * Shows a toast reading ShowAlertDialog, then a dialog with message title 63 whose positive
	 * button (title 26) opens BudgetActivity through callMain.
	 */
	public void ShowAlertDialog(Context c){

		  Toast.makeText(this,"ShowAlertDialog",0).show();
			AlertDialog.Builder builder = new AlertDialog.Builder(c);
			builder

			

			  .setMessage(MainApplication.getInstance().getTitle(63))

			  .setPositiveButton(MainApplication.getInstance().getTitle(26), new DialogInterface.OnClickListener() {
			  public void onClick(DialogInterface dialog, int id) {
			    	callMain();
			 

			  }
			  });


			AlertDialog alert = builder.create();
			alert.show();
			System.out.println("Alert Dialog Builded");
	}
	
	/**
	 * Back only finishes, keeping whatever result is already set.
	 */
	@Override
	public void onBackPressed(){
		finish();
	}
	/**
	 * Writes the picked date as day.month.year plus a trailing space, padding only the month: day
	 * 5 with mMonth 2 gives "5.03." followed by the year. After this the button no longer shows
	 * title 25, so checkSumm saves this text as the date.
	 */
	private void updateDisplay() {
		
		date.setText(
	    new StringBuilder()
        .append(mDay).append("").append((mMonth+1 < 10)?".0":".")
        .append(mMonth + 1).append(".") //Month is 0 based so add 1
        .append(mYear).append(" "));
	}
	
	private void buildDatePicker(){
		
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
	}
	/**
	 * Records which dialog is being shown so disDialog can dismiss it.
	 */
	protected void onPrepareDialog(int id, Dialog dialog) {
		
        dialogId = id;
       
        super.onPrepareDialog(id, dialog);
    }
    /**
     * Dismisses the dialog recorded by onPrepareDialog and resets the id to 0, which is also the
     * value of DATE_DIALOG_ID.
     */
    public void disDialog(){
    	
    	
    	dismissDialog(this.dialogId);
    	dialogId=0;
    }
	
	/**
	 * Every id gets a date picker opened on the current mYear, mMonth and mDay; showDialog reuses
	 * the created dialog for later calls with the same id.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
	    return new DatePickerDialog(this,
	                mDateSetListener,
	                mYear, mMonth, mDay);
	}
	static final int DATE_DIALOG_ID = 0;
	
	/**
	 * Stores the picked date and relabels the date button.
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
	/**
	 * Today's date as d.m.yyyy with no padding and no trailing space, so day 5 of the third month
	 * gives "5.3." followed by the year. checkSumm uses it when no date was picked.
	 */
	private String gDate(){
		Calendar c = Calendar.getInstance();
		String s =  c.get(Calendar.DAY_OF_MONTH)+"."+(c.get(Calendar.MONTH)+1)+"."+c.get(Calendar.YEAR);
		return s;
	}
	/**
	 * Opens BudgetActivity with an intent built on the application context.
	 */
	private void callMain(){
		Intent in;
		if (Build.VERSION.SDK_INT>10)in = new Intent(MainApplication.getInstance().getContext(),kz.lorrobex.v4support.BudgetActivity.class);
		else in = new Intent(MainApplication.getInstance().getContext(),BudgetActivity.class);
		startActivity(in);
	}
	/**
	 * Any pause ends the activity, so a half-filled form is dropped and the next launch starts
	 * again from onResume.
	 */
	@Override
	protected void onPause(){
		super.onPause();
		this.finish();
	}
	
/**
 * One selectable record from any of the four tables. tab says which table (1 incomes, 2 accounts,
 * 3 outcomes, 4 goals) so checkSumm can pick the table to update. As an inner class it reaches the
 * activity's resources.
 */
class Accounts{
		
		private int id;
		private int tab,crID;
		private String name,image,cur;
		private double sum;
		public Accounts(int _id, int _tab, String _name, double _sum, String _cur, String _image, int _crID){
			id = _id;
			// Names longer than 10 characters are cut to 7 plus "...", so "Savings account" (15)
			// shows as "Savings..."; a null name throws here.
			if (_name.length()>10)name=String.copyValueOf(_name.toCharArray(),0,7)+"...";
			else name = _name;
			sum = _sum;
			cur = _cur;
			image = _image;
			crID = _crID;
			tab = _tab;
		
		}
		public String getName(){
			return name;
		}
		public int getTab(){
			return tab;
		}
		public String getSumString(){
			return MainApplication.getInstance().getFormat(sum);
		}
		public double getSum(){
			return sum;
		}
		public String getCurrency(){
			return cur;
		}
		public int getID(){
			return id;
		}
		public BitmapDrawable getDrawable(){
			return getImage(image);
		}
		/**
		 * Null gives no image and "1" gives the app icon. Any other value is a file name in the
		 * app's private storage; it is decoded, or null is returned if the file is missing. The
		 * bitmap density becomes density / screen density * 2, cast to int: a 160 bitmap on a 3.0
		 * screen becomes 106, so it is drawn larger.
		 */
		private BitmapDrawable getImage(String im) {

		if (im!=null){
		if (im.equals("1"))
		return (BitmapDrawable) MainApplication.getInstance().getContext().getResources().getDrawable(R.drawable.icon);
		else{

		float coef_dp = getResources().getDisplayMetrics().density;

		  Bitmap bm = getBitmap(im); 
		

		 if (bm !=null){
		 bm.setDensity((int) (bm.getDensity()/coef_dp*2));
		 Drawable bd = new BitmapDrawable(getResources(), bm);  

		return (BitmapDrawable) bd;
		 }
		}
		}
		return null;

		}
		/**
		 * True when both records share a currency id; the OK handler and whatCurrency use it to
		 * choose the one-field or two-field input.
		 */
		public boolean currencyEquls(int _crID){
			return (crID == _crID);
			
		}
		public int getCurrencyID(){
			return crID;
		}
		/**
		 * Reads the named file through openFileInput; a missing file is logged and gives null.
		 */
		private Bitmap getBitmap(String s){
			ContextWrapper cw = new ContextWrapper(MainApplication.getInstance().getContext());
			Bitmap bitmap = null;
			try {
		        InputStream  istrw = cw.openFileInput(s);
		        bitmap = BitmapFactory.decodeStream(istrw);
		    } catch (FileNotFoundException e) {
		        e.printStackTrace();
		    }
			return bitmap;
		}
		
	}
	/**
	 * Builds one row showing name, formatted sum and currency. Rows of type 1 sit in the source
	 * list and set ac1 and coef1; any other type sets ac2 and coef2. A tap clears the previous
	 * highlight in the same list and tints this row light gray at alpha 70 of 255. Once both sides
	 * are chosen, the amount panel appears and whatCurrency picks the layout.
	 */
	private View getView(Context context, Accounts account,int type){
		
		View v = LayoutInflater.from(context).inflate(R.layout.tmp_account_layout, null);
		TextView text = (TextView) v.findViewById(R.id.tal_text);
		ImageButton button = (ImageButton) v.findViewById(R.id.tal_imagebutton);
		final LinearLayout lay = (LinearLayout) v.findViewById(R.id.tal_mainlayout);
		
		text.setText(account.getName()+"\n"+account.getSumString()+" "+account.getCurrency());
		button.setImageDrawable(account.getDrawable());
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				switch (type) {
				case 1:
					if (selectLayout1!=null)selectLayout1.setBackgroundColor(0);
					lay.setBackgroundColor(Color.LTGRAY);
					lay.getBackground().setAlpha(70);
					selectLayout1=lay;
					ac1 = account;
					coef1 = db.getCurrencyCurs(ac1.getCurrencyID());
					break;

				default:
					if (selectLayout2!=null)selectLayout2.setBackgroundColor(0);
					lay.setBackgroundColor(Color.LTGRAY);
					lay.getBackground().setAlpha(70);
					selectLayout2=lay;
					ac2 = account;
					coef2 = db.getCurrencyCurs(ac2.getCurrencyID());
					break;
				}
				if (ac1!=null && ac2!=null){
					panel.setVisibility(View.VISIBLE);
				whatCurrency();}
			}
		});
		
		return v;
	}
	/**
	 * Runs after each tap once both sides are chosen. With the same currency, one field is labeled
	 * with ac1's currency and, in mode 2, filled with the income's balance when it is positive.
	 * With different currencies, sumOne in ac1's currency drives sumTwo in ac2's through
	 * currencyConverter, and sumTwo is recomputed now if sumOne already has text.
	 */
	private void whatCurrency(){
		if (ac2.currencyEquls(ac1.getCurrencyID())){

			oneCurrency.setVisibility(View.VISIBLE);
			moreCurrency.setVisibility(View.GONE);
			coef2 = db.getCurrencyCurs(ac2.getCurrencyID());
			coef1 = db.getCurrencyCurs(ac1.getCurrencyID());
			currency.setText(ac1.getCurrency());
			if (MainApplication.getInstance().getAdd()==2 && ac1.getSum()>0)sum.setText(ac1.getSumString());

		}else{
			moreCurrency.setVisibility(View.VISIBLE);
			oneCurrency.setVisibility(View.GONE);
			currencyOne.setText(ac1.getCurrency());
			currencyTwo.setText(ac2.getCurrency());
			
			coef2 = db.getCurrencyCurs(ac2.getCurrencyID());
			

			if (!sumOne.getText().toString().equals(""))sumTwo.setText(currencyConverter(MainApplication.getInstance().parseDouble(sumOne.getText().toString())));
			
			
			// The watcher reads coef1 and coef2 when it fires, so picking another row changes
			// later conversions.
			sumOne.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					sumTwo.setText(currencyConverter(MainApplication.getInstance().parseDouble(sumOne.getText().toString())));

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}

				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});
			// Setting sumOne here fires the watcher, so sumTwo fills as well.
			if (MainApplication.getInstance().getAdd()==2 && ac1.getSum()>0)sumOne.setText(ac1.getSumString());
		}
	}
	/**
	 * Converts an amount in ac1's currency into ac2's as sm * coef1 / coef2, rounded to two
	 * decimals before formatting. With coef1 1, coef2 450 and sm 100, the quotient 0.2222 becomes
	 * 22.22, rounds to 22 and gives 0.22. With equal currencies the two rates match and only the
	 * rounding applies.
	 */
	private String currencyConverter(double sm){
		double dsum=sm;
		Double x = Double.valueOf(0.0);
		x = (dsum*coef1)/coef2;
		return MainApplication.getInstance().getFormat(String.valueOf(Math.round(x*100)/100.00));
					
	}
	/**
	 * Saves the transfer. The amounts come from the dsum field and sm only gates the saving. When
	 * sm is not positive, as allIn gives for a zero balance, nothing is written, but the widget
	 * reload and finish still run.
	 */
	private void checkSumm(double sm){
		
			
			

			
			
			// Indexed by tab - 1, so a goal (tab 4) updates goalstab.
			final String[] tabs = {
					"incomesTab",
					"accountsTab",
					"outcomesTab",
					"goalstab",};
			
					

	
			if (sm>0){
				db.open();
				Log.d(TAG, "sum is "+sm);
				Log.d(TAG, "dsum is "+dsum);
				Log.d(TAG, "account one sm is "+ac1.getSum());
				Log.d(TAG, "account two sm is "+ac2.getSum());
				
				// The destination gains the converted amount, parsed back from currencyConverter's
				// formatted string. The source loses dsum, so its balance goes below zero when
				// inMinus chose that.
				double summm = ac2.getSum()+MainApplication.getInstance().parseDouble(currencyConverter(dsum));;
				Log.d("", "");
				DBAdapter.updateRec(tabs[ac1.getTab()-1], ac1.getID(), "sm", String.valueOf(ac1.getSum()-dsum));
				DBAdapter.updateRec(tabs[ac2.getTab()-1], ac2.getID(), "sm", String.valueOf(summm));
				String dates;
				// Title 25 still on the button means no date was picked, so today's date from
				// gDate is used.
				if (date.getText().toString().equals(MainApplication.getInstance().getTitle(25)))dates = gDate();
				else dates = date.getText().toString();

				// The first log row goes from ac1 to ac2 with code 3 and the amount in ac1's
				// currency. Its id, read right after the insert, becomes the group key: the
				// comment is stored against it and its did column points at itself.
				db.addLog(
						ac1.getID(),ac1.getTab(),
						ac2.getID(),ac2.getTab(),
						3,
						dsum,
						dates,
						3);
				int did = db.getLogLostId();
				if (!comment.getText().toString().equals("")){

					db.insertComment((int)did,comment.getText().toString());
				}
				DBAdapter.updateRec("logedTab", did,"did", String.valueOf(did));

	
				// The second log row runs the opposite way with code 2 and the converted amount;
				// setting its did to the first row's id links the pair.
				db.addLog(
						ac2.getID(),ac2.getTab(),
						ac1.getID(),ac1.getTab(),
						2,
						MainApplication.getInstance().parseDouble(currencyConverter(dsum)),
						dates,
						3);
				DBAdapter.updateRec("logedTab", db.getLogLostId(),"did", String.valueOf(did));
				db.close();
				
				

		}
		// On API levels above 10, asks MainWidget to reload, passing all its widget ids under
		// "appWidgetIds".
		if (Build.VERSION.SDK_INT>10){

			Intent in = new Intent(context, MainWidget.class);
			in.setAction("ACTION_RELOAD");
			in.putExtra("appWidgetIds", AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, MainWidget.class)));
			sendBroadcast(in);

		}

			
		
		Log.d("AT", "very nice");
		// Transfers started from an SMS return result 1; all others keep 10000 from onResume.
		if (getIntent().getBooleanExtra("fromsms",false)){
			setResult(1);
			Log.d("AT", "result 1");
		}
		finish();
		
	}
	/**
	 * Shown when the amount exceeds ac1's balance. The positive choice saves the full amount
	 * anyway, the neutral one moves to allIn, and the negative one only closes the dialog and
	 * leaves the form open. It is not cancelable, so back cannot dismiss it.
	 */
	public void inMinus(){
		
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setMessage("Недостаточно средств на счете, выберите способ перечисления").setCancelable(false).
		  setPositiveButton("В минус счета", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
			checkSumm(dsum);


		  }
		  }).setNeutralButton("Сколько есть", new DialogInterface.OnClickListener() {
			  public void onClick(DialogInterface dialog, int id) {
				  allIn();


			  }						  
			  }).setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {


			  }
			  });
		AlertDialog alert2 = builder1.create();
		alert2.show();
		// getButton returns null until the dialog is shown, so the buttons are restyled after
		// show().
		Button b = alert2.getButton(DialogInterface.BUTTON_POSITIVE);
		 b.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.butbakling));
		 b = alert2.getButton(DialogInterface.BUTTON_NEGATIVE);
		 b.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.butbakling));
		 b = alert2.getButton(DialogInterface.BUTTON_NEUTRAL);
		 b.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.butbakling));
		System.out.println("Alert Dialog Builded");
		
		
	}
	/**
	 * Offers to send the whole ac1 balance instead: OK replaces dsum with that balance and saves,
	 * and cancel only closes the dialog.
	 */
	public void allIn(){

		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setMessage("Недостаточно средств на счете, желаете использовать весь баланс счета?").setCancelable(false).
		  setPositiveButton("ОК", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
			dsum = ac1.getSum();
			checkSumm(dsum);


		  }
		  }).setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {


			  }
			  });
		AlertDialog alert2 = builder1.create();
		alert2.show();
		Button b = alert2.getButton(DialogInterface.BUTTON_POSITIVE);
		 b.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.butbakling));
		 b = alert2.getButton(DialogInterface.BUTTON_NEGATIVE);
		 b.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.butbakling));
		
	}


}
