/*
 * Moves an amount from one stored entry to another, with an on-screen calculator keypad for typing
 * the amount. On creation it loads a source and a destination model from the database, using ids
 * held by the application object, and shows them side by side. It then picks a single amount
 * field, or two linked fields that convert between the currencies when they differ. The keypad
 * always writes into whichever field generalEditSum points at, and focus listeners swap that
 * pointer and the two rate coefficients. Pressing ok validates the amount, may ask about an
 * overdraft, then checkSumm updates both balances, writes two linked log rows, refreshes the
 * widget and finishes.
 */
package kz.lorrobex.newstuff.transactions;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kz.lorrobex.grimble.widgets.MainWidget;
import kz.lorrobex.newstuff.dialogfragment.CaldroidFragmentDialog;
import kz.lorrobex.newstuff.dialogfragment.CaldroidFragmentDialog.UpdateDate;
import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.R;
import kz.lorrobex.v4support.BudgetActivity;

public class CalculateNew extends FragmentActivity implements OnClickListener, UpdateDate{
	
	/**
	 * Together with outcomesTab, fills the table in checkSumm that maps a model's tab number (1 to
	 * 4) to the database table it is stored in.
	 */
	private static final String incomesTab = "incomesTab";
	private static final String outcomesTab = "outcomesTab";
	
	private DBAdapter db;
	private FragmentManager fragmentManager;
	
	private Button changeData;
	private LinearLayout chooseItemsContainer;
	private LinearLayout itemsOperationsContainer;
	private LinearLayout differentCurrency;
	private EditText oneCurrencyEditSum;
	private EditText differentCurrencyEditSumOne;
	private EditText differentCurrencyEditSumTwo;
	private EditText generalEditSum;
	private TextView differentCurrencyTextOne;
	private TextView differentCurrencyTextTwo;
	private LinearLayout oneCurrency;
	private TextView oneCurrencyText;
	private LinearLayout fromToContainer;
	private RelativeLayout from;
	private RelativeLayout to;
	private ImageView arrow;
	private EditText comment;
	private Button date;
	private Button ok;
	private Button cancel;
	private View ll1view, ll2view, ll3view, ll4view;
	private LinearLayout editSumOneParent;
	private LinearLayout editSumTwoParent;
	
	private ScrollView parentScrollView;
	
	private RelativeLayout calculatorFigures;
	private RelativeLayout calculatorOperations;
	private Button calculatorButton;
	private ImageButton calculatorImageButton;
	private ImageView showCalculator;
	private ImageView hideCalculator;

	/**
	 * Rates read with db.getCurrencyCurs; currencyConverter returns coef1 * x / coef2, so the pair
	 * is swapped whenever the second currency field becomes the input.
	 */
	private double coef1 = 0;
	private double coef2 = 0;
	private int categoryID;
	private List<TransactionModel> acc;
	private List<TransactionModel> out;
	private List<TransactionModel> gol;
	private List<TransactionModel> inc;
	
	private String[][]incomes;
	private String[][]outcomes;
	private String[][]goals;
	private String[][]accounts;
	
	/**
	 * Amount being entered or transferred; checkSumm reads this field rather than its parameter
	 * when it changes balances and writes logs.
	 */
	private double dsum;
	/**
	 * Pending calculator operator applied by the next changeTrigger: 0 none or equals, 1 plus, 2
	 * minus, 3 multiply, 4 divide.
	 */
	private int trigger = 0;
	/**
	 * Running calculator result; the pending operator is applied to it with the operand in sm.
	 */
	private  double calculatorTotalValue = 0 ;
	private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Last result written by changeTrigger; the percent key and an operator pressed after equals
     * reuse it.
     */
    private double previousNumber;
    /**
     * When false, the keypad handler does not copy sm into the field, because changeTrigger has
     * already written the running total there.
     */
    private boolean flag;
    /**
     * Characters typed since the last operator, i.e. the operand changeTrigger will parse.
     */
    private String sm = "";
    private CaldroidFragmentDialog caldroidFragmentDialog;
    
	/**
	 * Source (ac1) and destination (ac2) used on ok; both are set only when both database lookups
	 * succeed.
	 */
	private TransactionModel ac1 = null;
	private TransactionModel ac2 = null;
	
	/**
	 * Becomes true after the first operator key and stays true.
	 */
	private boolean secondTime = false;
	/**
	 * True right after an operator until a digit, point or backspace is pressed; together with
	 * trigger 0 it marks "just pressed equals".
	 */
	private boolean notANumber = true;
	
	private Resources resources;
	private TransactionModel fromModel;
	private TransactionModel toModel;
	private View lineDivider;
	private TextView title;
	
	private int dp_twelve;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden because amounts are typed through the in-layout keypad.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setContentView(R.layout.add_transaction_activity_new);
		
		resources = getResources();
		
		dp_twelve = (int)resources.getDimension(R.dimen.dp_twelve);
		
		fragmentManager = getSupportFragmentManager();
		caldroidFragmentDialog = new CaldroidFragmentDialog(fragmentManager,resources,this);
		
		db = new DBAdapter(MainApplication.getInstance().getContext());
		db.open();
		
		
		parentScrollView = (ScrollView)findViewById(R.id.parentScrollView);
		parentScrollView.setVisibility(View.VISIBLE);
		
		chooseItemsContainer = (LinearLayout)findViewById(R.id.chooseItemsContainer);
		chooseItemsContainer.setVisibility(View.GONE);
		
		itemsOperationsContainer = (LinearLayout)findViewById(R.id.itemsOperationsContainer);
		itemsOperationsContainer.setVisibility(View.VISIBLE);
		
		changeData = (Button)findViewById(R.id.changeData);
		changeData.setVisibility(View.GONE);
		changeData.setText(
				
				MainApplication.getInstance().getTitle(297));
		
		differentCurrency = (LinearLayout)findViewById(R.id.differentCurrency);
		editSumOneParent = (LinearLayout)findViewById(R.id.editSumOneParent);
		editSumTwoParent = (LinearLayout)findViewById(R.id.editSumTwoParent);
		differentCurrencyEditSumOne = (EditText)findViewById(R.id.differentCurrencyEditSumOne);
		differentCurrencyTextOne = (TextView)findViewById(R.id.differentCurrencyTextOne);
		differentCurrencyEditSumTwo = (EditText)findViewById(R.id.differentCurrencyEditSumTwo);
		differentCurrencyTextTwo = (TextView)findViewById(R.id.differentCurrencyTextTwo);
		
		editSumOneParent.setBackgroundResource(R.drawable.edittext_for_transactions);
		editSumOneParent.setPadding(dp_twelve, dp_twelve, dp_twelve, dp_twelve);
		// TYPE_NULL stops a tap on the converted-amount fields from raising the system keyboard,
		// so their text only changes through the keypad or the converters.
		differentCurrencyEditSumOne.setInputType(InputType.TYPE_NULL);
		differentCurrencyEditSumTwo.setInputType(InputType.TYPE_NULL);
		
		
		oneCurrency = (LinearLayout)findViewById(R.id.oneCurrency);
		oneCurrencyEditSum = (EditText)findViewById(R.id.oneCurrencyEditSum);
		
		// Keypad target by default; whatCurrency and the focus listeners may repoint it at a
		// different-currency field.
		generalEditSum = oneCurrencyEditSum;
		oneCurrencyText = (TextView)findViewById(R.id.oneCurrencyText);
		
		fromToContainer = (LinearLayout)findViewById(R.id.fromToContainer);
		from = (RelativeLayout)findViewById(R.id.from);
		to = (RelativeLayout)findViewById(R.id.to);
		arrow = (ImageView)findViewById(R.id.arrow);
		
		comment = (EditText)findViewById(R.id.comment);
		
		date = (Button)findViewById(R.id.date);
		ok = (Button)findViewById(R.id.ok);
		cancel = (Button)findViewById(R.id.cancel);
		
		ok.setText(MainApplication.getInstance().getTitle(260));
		cancel.setText(MainApplication.getInstance().getTitle(261));
		
		ok.setOnClickListener(this);
		cancel.setOnClickListener(this);
		date.setOnClickListener(this);
		
		// Shows today's date in the gDate format until a date is picked in the calendar dialog.
		date.setText(gDate()); 
		
		comment.setHint(MainApplication.getInstance().getTitle(6));
		oneCurrencyEditSum.setHint(MainApplication.getInstance().getTitle(8));
		differentCurrencyEditSumOne.setHint(MainApplication.getInstance().getTitle(8));
		differentCurrencyEditSumTwo.setHint(MainApplication.getInstance().getTitle(8));
		
		ll1view = findViewById(R.id.ll1view);
		ll2view = findViewById(R.id.ll2view);
		ll3view = findViewById(R.id.ll3view);
		ll4view =  findViewById(R.id.ll4view);
		lineDivider = findViewById(R.id.lineDivider);
		title = (TextView)findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		lineDivider.setVisibility(View.VISIBLE);
		title.setText(MainApplication.getInstance().getTitle(57));
		
		// Shared handler for every calculator key: digits and the point build up sm, operator keys
		// fold sm into the running total, and the field is then redrawn with the cursor at the
		// end.
		OnClickListener c = new OnClickListener(){
			@Override
			public void onClick(View v) {
				flag = true;
				
				if(!generalEditSum.isFocused())
					generalEditSum.requestFocus();
				
				// A lone "0" left by backspace is dropped before the next key, so typing 5 gives
				// "5" and not "05"; the point key keeps it, giving "0.".
				if(sm.equals("0") && v.getId() != R.id.b10)
					sm = "";
				
		        switch (v.getId()) {
		            case R.id.b10:
		            	// On an empty field the point key first adds a leading zero, and a second
		            	// point is ignored, so the first press yields "0.".
		            	if(generalEditSum.getText().toString().equals(""))
		            		sm += "0";
		            	if(generalEditSum.getText().toString().indexOf(".")<0){
		            		dsum = MainApplication.parseDouble(generalEditSum.getText().toString() + ".");
		            		sm += ".";
		            	}
		            	notANumber = false;
		                break;
		            case R.id.b12:
		            	// Backspace trims the last character of sm, or resets sm to "0" when one
		            	// character or less is left; dsum is parsed from the field text before the
		            	// field is redrawn.
		            	if(sm.length()>1){
		            		sm = sm.substring(0, sm.length()-1);
		            		dsum = MainApplication.parseDouble(generalEditSum.getText().toString());
		            	}
		            	else {
		            		sm = "0";
		            		dsum = MainApplication.parseDouble(generalEditSum.getText().toString());
		            	}
		            	notANumber = false;
		            	break;
		              case R.id.minus:
		            	  // Right after equals (trigger 0, notANumber still true) sm is empty, so
		            	  // it is refilled with the last result; e.g. 2+3= shows 5.0, then
		            	  // pressing + makes sm "5.0" and the sum continues from 5.
		            	  if(trigger == 0 && secondTime && notANumber){
		            		  sm = "" + previousNumber;
		            	  }
		                changeTrigger(2);
		                flag = false;
		                break;
		              case R.id.multiply:
		            	  if(trigger == 0 && secondTime && notANumber){
		            		  sm = "" + previousNumber;
		            	  }
		            	  changeTrigger(3);
		            	  flag = false;
		            	  break;
		              case R.id.percent:
		            	  // Takes the field value as a percentage of the last result; e.g.
		            	  // previousNumber 200 and field 15 give sm "30.0", which is displayed
		            	  // because flag stays true.
		            	  sm = "" + MainApplication.parseDouble(generalEditSum.getText().toString())*previousNumber/100.0;
		                  break;
		              case R.id.divide:
		            	  if(trigger == 0 && secondTime && notANumber){
		            		  sm = "" + previousNumber;
		            	  }
		                changeTrigger(4);
		                flag = false;
		                break;
		              case R.id.plus:
		            	  if(trigger == 0 && secondTime && notANumber){
		            		  sm = "" + previousNumber;
		            	  }
		                changeTrigger(1);
		                flag = false;
		                break;
		              case R.id.equal:
		            	  if(trigger == 0 && secondTime && notANumber){
		            		  sm = "" + previousNumber;
		            	  }
		                changeTrigger(0);
		                flag = false;
		                break;
		              default:
		            	  // Any other key is a digit: its label is appended both to sm and to the
		            	  // field text that dsum is parsed from.
		            	  dsum = MainApplication.parseDouble(generalEditSum.getText().toString() + 
		            	    ((Button) v).getText().toString());
		                 sm += ((Button) v).getText().toString();
		                 notANumber = false;
		                break;
		          }
		        // Operator keys clear flag, so the total written by changeTrigger stays visible
		        // instead of the now empty sm.
		        if(flag)
		        	generalEditSum.setText(sm);
		        generalEditSum.setSelection(generalEditSum.getText().toString().length());
			}
		};
		
		calculatorButton = (Button)findViewById(R.id.b1);
		calculatorButton.setOnClickListener(c);
		calculatorButton = (Button)findViewById(R.id.b2);
		calculatorButton.setOnClickListener(c);
		calculatorButton = (Button)findViewById(R.id.b3);
		calculatorButton.setOnClickListener(c);
		calculatorButton = (Button)findViewById(R.id.b4);
		calculatorButton.setOnClickListener(c);
		calculatorButton = (Button)findViewById(R.id.b5);
		calculatorButton.setOnClickListener(c);
		calculatorButton = (Button)findViewById(R.id.b6);
		calculatorButton.setOnClickListener(c);
		calculatorButton = (Button)findViewById(R.id.b7);
		calculatorButton.setOnClickListener(c);
		calculatorButton = (Button)findViewById(R.id.b8);
		calculatorButton.setOnClickListener(c);
		calculatorButton = (Button)findViewById(R.id.b9);
		calculatorButton.setOnClickListener(c);
		calculatorButton = (Button)findViewById(R.id.b11);
		calculatorButton.setOnClickListener(c);
		// b10 is the decimal-point key handled in the first switch case.
		calculatorButton = (Button)findViewById(R.id.b10);
		calculatorButton.setOnClickListener(c);
		
		// Backspace and the operators are image buttons but share the same handler.
		calculatorImageButton = (ImageButton)findViewById(R.id.b12);
		calculatorImageButton.setOnClickListener(c);
		calculatorImageButton = (ImageButton)findViewById(R.id.minus);
		calculatorImageButton.setOnClickListener(c);
		calculatorImageButton = (ImageButton)findViewById(R.id.multiply);
		calculatorImageButton.setOnClickListener(c);
		calculatorImageButton = (ImageButton)findViewById(R.id.percent);
		calculatorImageButton.setOnClickListener(c);
		calculatorImageButton = (ImageButton)findViewById(R.id.divide);
		calculatorImageButton.setOnClickListener(c);
		calculatorImageButton = (ImageButton)findViewById(R.id.plus);
		calculatorImageButton.setOnClickListener(c);
		calculatorImageButton = (ImageButton)findViewById(R.id.equal);
		calculatorImageButton.setOnClickListener(c);
		
		calculatorFigures = (RelativeLayout)findViewById(R.id.calculatorFigures);
		calculatorOperations = (RelativeLayout)findViewById(R.id.calculatorOperations);
		// The operator panel starts hidden; the showCalculator and hideCalculator icons toggle it
		// in onClick.
		calculatorOperations.setVisibility(View.GONE);
		
		showCalculator = (ImageView)findViewById(R.id.showCalculator);
		hideCalculator = (ImageView)findViewById(R.id.hideCalculator);
		showCalculator.setOnClickListener(this);
		hideCalculator.setOnClickListener(this);
		
		
		// If either lookup returns null, neither ac1 nor ac2 is set, the from/to views stay empty
		// and ok shows an error instead of saving.
		fromModel = db.getAllEntry2(MainApplication.getInstance().getIds(2), MainApplication.getInstance().getIds(4), resources);
		toModel = db.getAllEntry2(MainApplication.getInstance().getIds(1), MainApplication.getInstance().getIds(3), resources);
		
		itemsOperationsContainer.setVisibility(View.VISIBLE);
		
		if(fromModel!= null && toModel != null){
			ac1 = fromModel ;
			ac2 = toModel;
			fillFromToContainer();
			whatCurrency();
		}
		
	}
	
	
	
	/**
	 * Rebuilds the from and to panes so repeated calls never stack duplicate rows.
	 */
	private void fillFromToContainer() {
		from.removeAllViews();
		to.removeAllViews();
		
		from.addView(getView(this, fromModel));
		to.addView(getView(this, toModel));
	}

	/**
	 * Inflates one summary row for a model: icon, name and "sum currency", with the sum badge
	 * coloured by tab (1 or 2 green, 3 or 4 red, anything else grey). The badge background must be
	 * a GradientDrawable or the cast throws ClassCastException.
	 */
	private View getView(Context context, TransactionModel transactionModel){
		
		View v = LayoutInflater.from(context).inflate(R.layout.add_transactions_item, null);
		TextView title = (TextView)v.findViewById(R.id.title);
		TextView sum = (TextView)v.findViewById(R.id.sum);
		ImageView icon = (ImageView)v.findViewById(R.id.icon);
		icon.setImageDrawable(transactionModel.getDrawable());
		GradientDrawable bgShape = (GradientDrawable)sum.getBackground();
		switch (transactionModel.getTab()) {
		case 1:
		case 2:
			bgShape.setColor(resources.getColor(R.color.reminderGreen));
			break;
		case 3:
		case 4:
			bgShape.setColor(resources.getColor(R.color.reminderRed));
			break;
		default:
			bgShape.setColor(resources.getColor(R.color.reminderGrey));
			break;
		}
		title.setText(transactionModel.getName());
		sum.setText(transactionModel.getSumString() + " "  + transactionModel.getCurrency());
		
		return v;
		
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.ok:
			
			// Reads the amount in the source currency: from the single field when the currencies
			// match, otherwise from the first of the two fields.
			if(ac1 != null && ac2 != null){
				if (ac2.currencyEquls(ac1.getCurrencyID())){
				dsum = MainApplication.parseDouble(oneCurrencyEditSum.getText().toString());
				}
				else
					dsum = MainApplication.parseDouble(differentCurrencyEditSumOne.getText().toString());
				// Zero or negative amounts only show a message; the rates are refreshed just
				// before saving because checkSumm converts with them.
				if (dsum > 0) {
					coef1 = db.getCurrencyCurs(ac1.getCurrencyID());
					coef2 = db.getCurrencyCurs(ac2.getCurrencyID());
					// When the source balance covers the amount the transfer is saved at once;
					// e.g. balance 100 and amount 150 open the inMinus dialog instead.
					if (ac1.getSum() >= dsum) {
						checkSumm(dsum);
					} else {
						inMinus();
					}
				} else {
					Toast.makeText(this,
							MainApplication.getInstance().getTitle(92),
							Toast.LENGTH_LONG).show();
				}
			
			}
			
			else {
				// categoryID is private and never assigned in this class, so it stays 0 and each
				// switch falls to its default message.
				if(ac1 == null && ac2 == null){
					String error = "";
					switch (categoryID) {
					case 1:
						error = MainApplication.getInstance().getTitle(298);
						break;
					case 2:
						error = MainApplication.getInstance().getTitle(301);
						break;
					case 3:
						error = MainApplication.getInstance().getTitle(302);
						break;

					default:
						error = MainApplication.getInstance().getTitle(298);
						break;
					}
					Toast.makeText(CalculateNew.this, error, Toast.LENGTH_LONG).show();
				}
				else if(ac1 == null){
					String error = "";
					switch (categoryID) {
					case 1:
						error = MainApplication.getInstance().getTitle(299);
						break;
					case 2:
						error = MainApplication.getInstance().getTitle(303);
						break;

					case 3:
						error = MainApplication.getInstance().getTitle(299);
						break;
						
					default:
						error = MainApplication.getInstance().getTitle(299);
						break;
					}
					Toast.makeText(CalculateNew.this, error, Toast.LENGTH_LONG).show();
				}
				else {
					String error = "";
					switch (categoryID) {
					case 1:
						error = MainApplication.getInstance().getTitle(300);
						break;
					case 2:
						error = MainApplication.getInstance().getTitle(299);
						break;

					case 3:
						error = MainApplication.getInstance().getTitle(299);
						break;
						
					default:
						error = MainApplication.getInstance().getTitle(300);
						break;
					}
					Toast.makeText(CalculateNew.this, error, Toast.LENGTH_LONG).show();
					
				}
			}
			break;
		case R.id.date:
			caldroidFragmentDialog.showCaldroidFragmentDialog();
			break;
		// Showing the operator panel hides the four divider views, and hiding it restores them.
		case R.id.showCalculator:
			calculatorOperations.setVisibility(View.VISIBLE);
			showCalculator.setVisibility(View.GONE);
			hideCalculator.setVisibility(View.VISIBLE);
			ll1view.setVisibility(View.GONE);
			ll2view.setVisibility(View.GONE);
			ll3view.setVisibility(View.GONE);
			ll4view.setVisibility(View.GONE);
			break;
		case R.id.hideCalculator:
			calculatorOperations.setVisibility(View.GONE);
			showCalculator.setVisibility(View.VISIBLE);
			hideCalculator.setVisibility(View.GONE);
			ll1view.setVisibility(View.VISIBLE);
			ll2view.setVisibility(View.VISIBLE);
			ll3view.setVisibility(View.VISIBLE);
			ll4view.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		
		
		
	}
	
	/**
	 * Chooses the amount layout: with equal currencies one field suffices; otherwise two fields
	 * are wired so that editing either one converts into the other.
	 */
	private void whatCurrency() {
		if (ac2.currencyEquls(ac1.getCurrencyID())) {
			generalEditSum = oneCurrencyEditSum;
			oneCurrency.setVisibility(View.VISIBLE);
			differentCurrency.setVisibility(View.GONE);
			coef2 = db.getCurrencyCurs(ac2.getCurrencyID());
			coef1 = db.getCurrencyCurs(ac1.getCurrencyID());
			oneCurrencyText.setText(ac1.getCurrency());
			// Prefills the amount with the whole source balance only when the source has tab 1 and
			// a positive sum.
			if(ac1.getTab() == 1 && ac1.getSum() > 0){
				oneCurrencyEditSum.setText(ac1.getSumString());
			}
			
		}else{
			generalEditSum = differentCurrencyEditSumOne;
			differentCurrency.setVisibility(View.VISIBLE);
			oneCurrency.setVisibility(View.GONE);
			differentCurrencyTextOne.setText(ac1.getCurrency());
			differentCurrencyTextTwo.setText(ac2.getCurrency());
			coef1 = db.getCurrencyCurs(ac1.getCurrencyID());
			coef2 = db.getCurrencyCurs(ac2.getCurrencyID());
			
			differentCurrencyEditSumOne.setFocusableInTouchMode(true);
			differentCurrencyEditSumOne.setFocusable(true);
			
			// Recomputes the converted field from any amount already present in the first field.
			if(!differentCurrencyEditSumOne.getText().toString().equals("")){
			differentCurrencyEditSumTwo.setText(currencyConverter(MainApplication.parseDouble(differentCurrencyEditSumOne.getText().toString())));
			}
			
			// Whichever field gains focus becomes the keypad target, sm is reloaded from its text
			// so keypad input continues it, and the rates are ordered so conversion runs from that
			// field to the other; the backgrounds mark which box is active.
			differentCurrencyEditSumOne.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					editSumTwoParent.setBackgroundResource(R.drawable.btn_white_normal);
					editSumTwoParent.setPadding(dp_twelve, dp_twelve, dp_twelve, dp_twelve);
					if(v.isFocused()){
						generalEditSum = differentCurrencyEditSumOne;
						sm = differentCurrencyEditSumOne.getText().toString();
						coef1 = db.getCurrencyCurs(ac1.getCurrencyID());
						coef2 = db.getCurrencyCurs(ac2.getCurrencyID());
					}else if(differentCurrencyEditSumTwo.isFocused()){
						generalEditSum = differentCurrencyEditSumTwo;
						sm = differentCurrencyEditSumTwo.getText().toString();
						// Swapped rates make currencyConverter turn an amount in ac2's currency
						// back into ac1's currency.
						coef2 = db.getCurrencyCurs(ac1.getCurrencyID());
						coef1 = db.getCurrencyCurs(ac2.getCurrencyID());
					}
					
					editSumOneParent.setBackgroundResource(R.drawable.edittext_for_transactions);
					editSumOneParent.setPadding(dp_twelve, dp_twelve, dp_twelve, dp_twelve);
					generalEditSum.setSelection(generalEditSum.getText().toString().length());
				}
			});
			
			differentCurrencyEditSumTwo.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					editSumOneParent.setBackgroundResource(R.drawable.btn_white_normal);
					editSumOneParent.setPadding(dp_twelve, dp_twelve, dp_twelve, dp_twelve);
					if(v.isFocused()){
						generalEditSum = differentCurrencyEditSumTwo;
						sm = differentCurrencyEditSumTwo.getText().toString();
						coef2 = db.getCurrencyCurs(ac1.getCurrencyID());
						coef1 = db.getCurrencyCurs(ac2.getCurrencyID());
					}else if(differentCurrencyEditSumOne.isFocused()){
						generalEditSum = differentCurrencyEditSumOne;
						sm = differentCurrencyEditSumOne.getText().toString();
						coef1 = db.getCurrencyCurs(ac1.getCurrencyID());
						coef2 = db.getCurrencyCurs(ac2.getCurrencyID());
					}
					
					editSumTwoParent.setBackgroundResource(R.drawable.edittext_for_transactions);
					editSumTwoParent.setPadding(dp_twelve, dp_twelve, dp_twelve, dp_twelve);
					generalEditSum.setSelection(generalEditSum.getText().toString().length());
				}
			});
			
			// Only the focused field drives conversion; the other field's setText also fires its
			// watcher, but that watcher does nothing because its field is not focused, so the two
			// never update each other in a loop.
			differentCurrencyEditSumOne.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if(differentCurrencyEditSumOne.isFocused())
					differentCurrencyEditSumTwo.setText(currencyConverter(MainApplication.parseDouble(differentCurrencyEditSumOne.getText().toString())));
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});
			
			differentCurrencyEditSumTwo.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if(differentCurrencyEditSumTwo.isFocused())
					differentCurrencyEditSumOne.setText(currencyConverter(MainApplication.parseDouble(differentCurrencyEditSumTwo.getText().toString())));
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});
			
			// As in the single-currency case, a positive tab-1 source balance is prefilled and
			// converted at once.
			if(ac1.getTab() == 1 && ac1.getSum() > 0){
				differentCurrencyEditSumOne.setText(ac1.getSumString());
				differentCurrencyEditSumTwo.setText(currencyConverter(MainApplication.parseDouble(ac1.getSumString())));
			}
		}
		
	}
	
	/**
	 * Converts with the current coef pair and rounds to two decimals via Math.round(x * 100) /
	 * 100; e.g. coef1 1, coef2 3 and 10 give 3.333…, which rounds to 3.33 before
	 * MainApplication.getFormat formats it.
	 */
	private String currencyConverter(double sm){
		double dsum = sm;
	    Double summm = 0.0;
		summm = (coef1 * dsum / coef2);
		return MainApplication.getFormat(String.valueOf(((double) Math.round(summm * 100) / 100)));
	}
	
	
	/**
	 * Saves the transfer: the source loses dsum in its own currency and the destination gains the
	 * converted amount. Requires coef1/coef2 in source-to-destination order and tabs 1 to 4.
	 * Widget refresh, result code and finish happen even when the amount is not positive.
	 */
	private void checkSumm(double sm) {
		
		// Indexed by tab - 1, so tab 3 selects outcomesTab; a tab outside 1 to 4 throws
		// ArrayIndexOutOfBoundsException.
		String[] tabs = new String[] { incomesTab, "accountsTab", outcomesTab,
				"goalstab" };

		double summm;
		
		if (sm > 0) {
			// Reopens the adapter opened in onCreate, since it is closed again after the writes
			// below.
			db.open();

			
			summm = (ac2.getSum() + MainApplication.parseDouble(currencyConverter(dsum)));
			DBAdapter.updateRec(tabs[ac1.getTab() - 1], ac1.getID(), "sm",
					String.valueOf(ac1.getSum() - dsum));
			DBAdapter.updateRec(tabs[ac2.getTab() - 1], ac2.getID(), "sm",
					String.valueOf(summm));
			
				String dates = "";
				// While the date button still shows the placeholder text (title 25) today's date
				// is stored, otherwise the picked date text.
				if (date.getText()
						.toString()
						.equals(MainApplication.getInstance()
								.getTitle(25)))
					dates = gDate();
				else
					dates = date.getText().toString();
				// First log row is the outgoing side (code 3) in the source currency; its new id
				// is read immediately, stored in its own did column and used for the optional
				// comment.
				db.addLog(ac1.getID(), ac1.getTab(),
						ac2.getID(),
						ac2.getTab(), 3, dsum, dates,
						3);

				int did = db.getLogLostId();
				if (!comment.getText().toString().equals("")) {
					db.insertComment(did,comment.getText().toString());
				}
				DBAdapter.updateRec("logedTab", did, "did", String.valueOf(did));
				// Second log row is the incoming side (code 2) with the converted amount; giving
				// it the first row's did links the pair, so getLogLostId must be read right after
				// this addLog.
				db.addLog(ac2.getID(), ac2.getTab(),
						ac1.getID(), ac1.getTab(), 2,
						MainApplication.parseDouble(currencyConverter(dsum)), dates,					
						3);
				DBAdapter.updateRec("logedTab", db.getLogLostId(), "did",
						String.valueOf(did));

				db.close();
		}
		
		// Asks the home-screen widget to reload its figures, on SDK versions above 10 only.
		if(Build.VERSION.SDK_INT > 10){
			Intent in = new Intent(this, MainWidget.class);
			in.setAction("ACTION_RELOAD");
			in.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName(this, MainWidget.class)));
			this.sendBroadcast(in); 
		}
		
		// Callers that started this screen with the fromsms extra receive result code 1.
		if(getIntent().getBooleanExtra("fromsms", false)){
			setResult(1);
		}
		
		finish();
		
	}
	
	/**
	 * Offered when the amount exceeds the source balance: proceed anyway (the source goes negative
	 * by the difference), switch to moving the whole balance through allIn, or cancel and keep
	 * editing.
	 */
	public void inMinus() {
		final Dialog dialog = new Dialog(CalculateNew.this);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.in_minus);
		LinearLayout llContainer = (LinearLayout)dialog.findViewById(R.id.llContainer);
		TextView title = (TextView) dialog.findViewById(R.id.title);
		Button inMinus = (Button) dialog.findViewById(R.id.inMinus);
		Button all = (Button) dialog.findViewById(R.id.all);
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		title.setText(MainApplication.getInstance().getTitle(214));
		inMinus.setText(MainApplication.getInstance().getTitle(215));
		all.setText(MainApplication.getInstance().getTitle(216));
		cancel.setText(MainApplication.getInstance().getTitle(12));
		inMinus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				checkSumm(dsum);
				dialog.dismiss();
			}
		});
		all.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				allIn();
				dialog.dismiss();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
			dialog.dismiss();
		}
		});
		
		// Theme 1 swaps in the brown palette.
		if (Prefs.getThemeOfApp(CalculateNew.this) == 1) {
			int brown_dark = resources.getColor(R.color.brown_dark);
			llContainer.setBackgroundResource(R.color.great_book_background_old);
			title.setTextColor(brown_dark);
			inMinus.setTextColor(brown_dark);
			all.setTextColor(brown_dark);
			cancel.setTextColor(brown_dark);
		}
		dialog.show();
	}

	/**
	 * Confirms moving the entire source balance; e.g. balance 80 with 150 requested transfers 80
	 * and leaves the source at 0.
	 */
	public void allIn() {
		final Dialog dialog = new Dialog(this);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.all_in);
		LinearLayout llContainer = (LinearLayout)dialog.findViewById(R.id.llContainer);
		TextView title = (TextView) dialog.findViewById(R.id.dwt_title);
		Button dwt_ok = (Button) dialog.findViewById(R.id.dwt_ok);
		Button dwt_cancel = (Button) dialog.findViewById(R.id.dwt_cancel);
		title.setText(MainApplication.getInstance().getTitle(217));
		dwt_ok.setText(MainApplication.getInstance().getTitle(235));
		dwt_cancel.setText(MainApplication.getInstance().getTitle(12));
		dwt_ok.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dsum = ac1.getSum();
				checkSumm(dsum);
				dialog.dismiss();
			}
		});
		dwt_cancel.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		if (Prefs.getThemeOfApp(CalculateNew.this) == 1) {
			int brown_dark = resources.getColor(R.color.brown_dark);
			int brown_light = resources.getColor(R.color.brown_light);
			llContainer.setBackgroundResource(R.color.great_book_background_old);
			title.setTextColor(brown_dark);
			dwt_ok.setTextColor(brown_light);
			dwt_cancel.setTextColor(brown_light);
			dwt_ok.setBackgroundResource(com.caldroid.R.drawable.standart_app_button);
			dwt_cancel.setBackgroundResource(com.caldroid.R.drawable.standart_app_button);
		}
		dialog.show();
	}

	/**
	 * Formats today as day.month.year with the month zero-padded and the day not, e.g. day 5 of
	 * month 3 gives "5.03." followed by the year.
	 */
	private String gDate() {
		Calendar c = Calendar.getInstance();
		Integer month = c.get(Calendar.MONTH) + 1;
		StringBuilder sb = new StringBuilder();
		sb.append(c.get(Calendar.DAY_OF_MONTH));
		sb.append(".");
		if (month < 10) {
			sb.append("0");
		}
		sb.append(month);
		sb.append(".");
		sb.append(c.get(Calendar.YEAR));
		return sb.toString();
	}

	private void callMain() {
		Intent in;
		if(Build.VERSION.SDK_INT>10)
			in = new Intent(MainApplication.getInstance().getContext(), BudgetActivity.class);
		else in = new Intent(MainApplication.getInstance().getContext(), kz.lorrobex.v4support.BudgetActivity.class);
		startActivity(in);
	}
	
	/**
	 * Same pattern as gDate, but mMonth is the zero-based Calendar month, hence the +1, and a
	 * trailing space is appended.
	 */
	private void updateDisplay() {
        String st = ".";
        if ((mMonth + 1)<10)
            st+="0";
        date.setText(new StringBuilder()
            .append(mDay).append(st)
            .append(mMonth + 1).append(".")
            .append(mYear).append(" "));
    }
	
	/**
	 * Applies the pending operator (trigger) to the running total with the operand in sm, then
	 * records newTrigger as the next pending operator; e.g. 2 then + gives total 2 with trigger 1,
	 * and 3 then = gives total 5 with trigger 0, displayed as "5.0".
	 */
	private void changeTrigger(int newTrigger)
	   {
		
		switch(trigger){
		case 0:
			 // With no pending operator the operand simply becomes the new total.
			 calculatorTotalValue = MainApplication.parseDouble(sm);
			sm = "";
			break;
		case 1:
			calculatorTotalValue += MainApplication.parseDouble(sm);
			sm = "";
			break;
		case 2:
			calculatorTotalValue -= MainApplication.parseDouble(sm);
			sm = "";
			break;
		case 3:
			calculatorTotalValue *= MainApplication.parseDouble(sm);
			sm = "";
			break;
		case 4:
			// Dividing by an operand of 0 follows double rules and yields Infinity or NaN, which
			// is then shown in the field.
			calculatorTotalValue /= MainApplication.parseDouble(sm);
			sm = "";
			break;
		default:
			sm = "";           
		       break;
		
		}
		trigger = newTrigger;
	    generalEditSum.setText(""+calculatorTotalValue);
	    previousNumber = calculatorTotalValue;
	    secondTime = true;
	    notANumber = true;
	   }



	/**
	 * Callback from the calendar dialog: splits the chosen date into fields and redraws the date
	 * button.
	 */
	@Override
	public void updateDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		  calendar.setTime(date);
		  
		  mYear = calendar.get(Calendar.YEAR);
          mMonth = calendar.get(Calendar.MONTH);
          mDay = calendar.get(Calendar.DAY_OF_MONTH);
          	
          updateDisplay();
		
	}
	
	
       
}
