/*
 * Screen for moving money from one budget record to another: the user types an amount on an
 * on-screen keypad, sees it converted into the receiving record's currency, optionally sets a date
 * and a comment, and confirms. onCreate loads both records through DBAdapter using ids kept by
 * MainApplication, chooses the one- or two-currency input layout, and wires the keypad, date and
 * OK/Cancel buttons. OK re-reads both records, rewrites their "sm" balances and writes a linked
 * pair of log entries. If the source balance would drop below zero, it instead calls
 * ShowAlertDialog, which asks before writing; the OK path, Cancel aside, ends by opening
 * BudgetActivity.
 */
package kz.lorrobex.nine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import kz.lorrobex.v4support.BudgetActivity;

public class Operation extends Activity {

    /**
     * One adapter shared by every handler here; each group of queries opens it first, and some
     * paths close it afterwards.
     */
    private DBAdapter db = new DBAdapter(this);
	private Arrays arrays = new Arrays();	
	private dateOperation dateOp = new dateOperation();	
	/**
	 * Currency id of the receiving record (column 3 of record1); currency2 below is the currency
	 * of the paying record (column 3 of record2).
	 */
	private int currency1 = 0;
	private int currency2 = 0;
	private EditText amountEdit;
	private EditText amountInput;
	private EditText convertedEdit;
	/**
	 * Set to zero in onCreate and not read by any code shown here.
	 */
	private double totalSum;
	/**
	 * Numeric value of the amount field, refreshed on every keypad press so the converted figure
	 * can be recomputed at once.
	 */
	private double enteredSum;
    private Button button;
    private ImageButton imageButton;    
    private Activity activity;
    private Context context;
    /**
     * Rows returned by db.getRecord: index 2 is read as the balance and index 3 as the currency
     * id; record1 is credited, record2 debited.
     */
    private String[] record1;
    private String[] record2;
    private double balance1;
    private double balance2;
    private double amount;
    private double convertedAmount;
    private String pattern;
    private DecimalFormatSymbols symbols;
    private DecimalFormat formatter;
    private Button dateButton;
    private int dateMode;
    /**
     * Cleared by the OK handler when the paying balance is too small; that routes to
     * ShowAlertDialog instead of saving.
     */
    private boolean canProceed = true;
    private EditText commentText;
    private EditText comment;
    private TextView currencyLabel1;
    private TextView currencyLabel2;

    static final int DATE_DIALOG_ID = 0;
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Written by onCreateDialog and onPrepareDialog with the id of the dialog being built or
     * shown.
     */
    private int dialogId; // остлеживаем в какой Dialog мы находимся

    
    /**
     * Builds the number formatter, loads both records to pick a layout, then attaches all button
     * handlers; the records and currencies read here are read again on OK.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.operation);
        // The keyboard stays hidden because amounts come only from the b1..b12 keypad buttons.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
		totalSum = 0;
		enteredSum = 0;	
	    context = this;
        activity = this;
        
        // Dot as decimal mark and space as grouping mark, so with pattern ###,##0.00 a value of
        // 1234.5 is shown as "1 234.50".
        symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator('.');
		symbols.setGroupingSeparator(' ');
		pattern = "###,##0.00";
        formatter = new DecimalFormat(pattern,symbols);
        
        db.open();
		// getIds(1)/getIds(3) select the credited record and getIds(2)/getIds(4) the debited one,
		// matching the table/id pairs later passed to updateRec.
		record1 = db.getRecord(MainApplication.getInstance().getIds(1), MainApplication.getInstance().getIds(3), 1);
		record2 = db.getRecord(MainApplication.getInstance().getIds(2), MainApplication.getInstance().getIds(4), 1);
		// Currency ids come back as text and are parsed; a non-numeric value would throw here
		// before any view is set up.
		currency1 = Integer.parseInt(record1[3]);
		currency2 = Integer.parseInt(record2[3]);
//		меняем кол-во и тип полей ввода суммы (и валют)
    	if(currency1 == currency2){
    		((LinearLayout) findViewById(R.id.onecurr)).setVisibility(View.VISIBLE); 
    		// Same currency on both sides: only the single field dcurone is shown, and no separate
    		// converted value is needed.
    		LinearLayout l = (LinearLayout) findViewById(R.id.doublecurr);
            l.setVisibility(View.GONE);
            amountEdit = (EditText)findViewById(R.id.dcurone);
            amountEdit.setHint(MainApplication.getInstance().getTitle(8));
            currencyLabel1 = (TextView)findViewById(R.id.curr3);
            currencyLabel1.setText(db.getCurrencyCode(currency2));
            // Bound even in the one-currency layout, so the keypad listener always has a target
            // for the converted text; the OK handler later points it at dcurone instead.
            convertedEdit = (EditText)findViewById(R.id.dcur);
            convertedEdit.setHint(MainApplication.getInstance().getTitle(8));
    	}else{
    		// Different currencies: field et takes the amount in the paying currency (label
    		// curr1), and field dcur shows it converted into the receiving currency (label curr2).
    		LinearLayout l = (LinearLayout) findViewById(R.id.onecurr);
            l.setVisibility(View.GONE);
            amountEdit = (EditText)findViewById(R.id.et);
            amountEdit.setHint(MainApplication.getInstance().getTitle(8));
            convertedEdit = (EditText)findViewById(R.id.dcur);             
            convertedEdit.setHint(MainApplication.getInstance().getTitle(8));
            currencyLabel1 = (TextView)findViewById(R.id.curr1);
            currencyLabel2 = (TextView)findViewById(R.id.curr2);
            currencyLabel1.setText(db.getCurrencyCode(currency2));
            currencyLabel2.setText(db.getCurrencyCode(currency1));
    	}
		db.close();
        // Both fields refer to the same view; comment is the one read when the log entry is saved.
        commentText = (EditText)findViewById(R.id.comment);
        comment = (EditText)findViewById(R.id.comment);
        comment.setHint(MainApplication.getInstance().getTitle(6));
//        ловим нажатие кнопки Дата
        dateButton = (Button)findViewById(R.id.date);
        // This default label doubles as a marker: while the button still shows it, no date has
        // been picked and today's date is used on save.
        dateButton.setText(MainApplication.getInstance().getTitle(25));
//        DatePicker
        buildDatePicker();
        // Shows the managed date dialog built by onCreateDialog; the picked date comes back
        // through mDateSetListener.
        dateButton.setOnClickListener(new OnClickListener() {
        			public void onClick(View v) {
        				showDialog(DATE_DIALOG_ID);
        				dateMode = 2;       				
        			}
        		});
        
//    	добавляем клавишам действие при нажатии
        
        OnClickListener digitListener = new OnClickListener() {
            // One listener for all twelve keypad buttons: it edits the amount text, reparses
            // enteredSum, then recomputes the converted amount from the current rates.
            public void onClick (View view){
            	// A lone "0" is cleared first, so pressing 5 on "0" gives "5" rather than "05".
            	if(amountEdit.getText().toString().equals("0")){
            		amountEdit.setText("");
            	}
            	
              switch (view.getId()) {
              case R.id.b1:
        		// The new text is parsed before it is written, so enteredSum always matches what
        		// the field will show.
        		enteredSum = MainApplication.getInstance().parseDouble(amountEdit.getText().toString()+"1");
            	amountEdit.setText(amountEdit.getText().toString()+"1");
                break;
              case R.id.b2:
          		enteredSum = MainApplication.getInstance().parseDouble(amountEdit.getText().toString()+"2");
              	amountEdit.setText(amountEdit.getText().toString()+"2");
                break;
              case R.id.b3:
          		enteredSum = MainApplication.getInstance().parseDouble(amountEdit.getText().toString()+"3");
              	amountEdit.setText(amountEdit.getText().toString()+"3");
                break;
              case R.id.b4:
          		enteredSum = MainApplication.getInstance().parseDouble(amountEdit.getText().toString()+"4");
              	amountEdit.setText(amountEdit.getText().toString()+"4");
                break;
              case R.id.b5:
            		enteredSum = MainApplication.getInstance().parseDouble(amountEdit.getText().toString()+"5");
                	amountEdit.setText(amountEdit.getText().toString()+"5");
                  break;
              case R.id.b6:
            		enteredSum = MainApplication.getInstance().parseDouble(amountEdit.getText().toString()+"6");
                	amountEdit.setText(amountEdit.getText().toString()+"6");
                  break;
              case R.id.b7:
            		enteredSum = MainApplication.getInstance().parseDouble(amountEdit.getText().toString()+"7");
                	amountEdit.setText(amountEdit.getText().toString()+"7");
                  break;
              case R.id.b8:
              		enteredSum = MainApplication.getInstance().parseDouble(amountEdit.getText().toString()+"8");
                	amountEdit.setText(amountEdit.getText().toString()+"8");
                  break;
              case R.id.b9:
            		enteredSum = MainApplication.getInstance().parseDouble(amountEdit.getText().toString()+"9");
                	amountEdit.setText(amountEdit.getText().toString()+"9");
                  break;
              case R.id.b10:
            	  // The decimal key on an empty field first writes "0", giving "0." rather than
            	  // ".".
            	  if(amountEdit.getText().toString().equals("")){
            		  amountEdit.setText("0");
            	  } 
            	  // A second decimal point is ignored; the press changes nothing when the text
            	  // already holds one.
            	  if(amountEdit.getText().toString().indexOf(".")<0){
            		  enteredSum = MainApplication.getInstance().parseDouble(amountEdit.getText().toString()+".");
            		  amountEdit.setText(amountEdit.getText().toString() + ".");
            	  }
            	  break;
              case R.id.b11:
          		enteredSum = MainApplication.getInstance().parseDouble(amountEdit.getText().toString()+"0");
            	amountEdit.setText(amountEdit.getText().toString()+"0");
                break;
              case R.id.b12:
            	// Backspace: with two or more characters the last one is dropped, e.g. "12.5"
            	// becomes "12."; a single character is replaced by "0" instead of leaving the
            	// field empty.
            	if(amountEdit.getText().toString().length() >1){
            		amountEdit.setText(amountEdit.getText().toString().substring(0, amountEdit.getText().toString().length()-1));
            		enteredSum = MainApplication.getInstance().parseDouble(amountEdit.getText().toString());
            	System.out.println("Summ="+enteredSum);
            	}
            	else{
            		amountEdit.setText("0");
            		enteredSum = MainApplication.getInstance().parseDouble(amountEdit.getText().toString());	
            		amountEdit.setText(amountEdit.getText().toString());
            	}
                  break;
              }
              // Keeps the cursor at the end, since each press rewrites the whole text.
              amountEdit.setSelection(amountEdit.getText().toString().length());
//              амаунт на мектегі алымыз берілгендер коры бойынша аударадамыз
              db.open();
      			// rate1 is the paying currency's rate and rate2 the receiving one's; the database
      			// is opened and closed around every key press.
      			Double rate1 = db.getCurrencyCurs(currency2);
      			Double rate2 = db.getCurrencyCurs(currency1);
      	        db.close();      	        
      	        Double total = 0.0;
      	        // Converts through the two rates: 100 entered with rate1 = 2 and rate2 = 4 gives
      	        // 100*2/4 = 50.
      	        total = ((enteredSum*rate1)/rate2);
              	// Rounds to cents before formatting: 12.345 becomes round(1234.5)/100.0 = 12.35,
              	// shown as "12.35"; larger values get space grouping, such as "1 234.50".
              	convertedEdit.setText(String.valueOf(formatter.format((Math.round(total*100))/100.0)));
     	        // Grouping spaces are removed before parsing because Double.parseDouble does not
     	        // accept them.
     	        Log.e("", (Double.parseDouble(convertedEdit.getText().toString().replace(" ", ""))) + "");
            }
          };
          
        // Buttons b1..b9 and b11 are Buttons; b10 (decimal) and b12 (backspace) are ImageButtons,
        // so they are cast separately.
        button = (Button)findViewById(R.id.b1) ;
        button.setOnClickListener(digitListener);
    	button = (Button)findViewById(R.id.b2) ;
    	button.setOnClickListener(digitListener);
    	button = (Button)findViewById(R.id.b3) ;
    	button.setOnClickListener(digitListener);
    	button = (Button)findViewById(R.id.b4) ;
    	button.setOnClickListener(digitListener);
    	button = (Button)findViewById(R.id.b5) ;
    	button.setOnClickListener(digitListener);
    	button = (Button)findViewById(R.id.b6) ;
    	button.setOnClickListener(digitListener);
    	button = (Button)findViewById(R.id.b7) ;
    	button.setOnClickListener(digitListener);
    	button = (Button)findViewById(R.id.b8) ;
    	button.setOnClickListener(digitListener);
    	button = (Button)findViewById(R.id.b9) ;
    	button.setOnClickListener(digitListener);
    	imageButton = (ImageButton)findViewById(R.id.b10) ;
    	imageButton.setOnClickListener(digitListener);
    	button = (Button)findViewById(R.id.b11) ;
    	button.setOnClickListener(digitListener);
    	imageButton = (ImageButton)findViewById(R.id.b12) ;
    	imageButton.setOnClickListener(digitListener);
        
    	button = (Button)findViewById(R.id.cancelBut);
    	button.setText(MainApplication.getInstance().getTitle(12));
        button.setOnClickListener(new OnClickListener() {
        	public void onClick(View view){
            	// Cancel only closes the screen; nothing is written.
            	activity.finish();
        		}
        	});
        
        button = (Button)findViewById(R.id.okBut);
        button.setOnClickListener(new OnClickListener() {
        	public void onClick(View view){
        	// Reset on every press so an earlier too-small balance does not block a later attempt.
        	canProceed = true;
        	if(currency1 == currency2){
                // In the one-currency layout the converted field is pointed at the amount field
                // too, so convertedAmount equals amount.
                amountInput = (EditText)findViewById(R.id.dcurone);
                convertedEdit = (EditText)findViewById(R.id.dcurone);        
            	
        	}else{
            amountInput = (EditText)findViewById(R.id.et) ;
        	}
            // Nothing is saved and no screen change happens unless the typed amount parses to more
            // than zero.
            if(amountInput.getText().toString().length()>=0 && MainApplication.getInstance().parseDouble(amountInput.getText().toString())>0){
                db.open();
    			// Records are read again so the balances used are current at the moment of saving.
    			record1 = db.getRecord(MainApplication.getInstance().getIds(1), MainApplication.getInstance().getIds(3), 1);
    			record2 = db.getRecord(MainApplication.getInstance().getIds(2), MainApplication.getInstance().getIds(4), 1);
    			currency1 = Integer.parseInt(record1[3]);
    			currency2 = Integer.parseInt(record2[3]);
    			if(amountInput.getText().toString().length()<=0){
    				amount = 0;
    				convertedAmount = 0;
    			}else{
    				amount = MainApplication.getInstance().parseDouble(amountInput.getText().toString());
    				// Spaces from the grouping formatter are removed before the converted text is
    				// parsed.
    				convertedAmount = MainApplication.getInstance().parseDouble(convertedEdit.getText().toString().replace(" ", ""));
    			}
    			
    			System.out.println("et1="+Math.round(amount)+"; et2="+Math.round(convertedAmount));
    			
    			// The paying record must cover the amount: balance 80 and amount 100 gives -20, so
    			// the save is skipped and the alert shown instead.
    			if((MainApplication.getInstance().parseDouble(record2[2])-amount)>=0){
	        		// An empty stored balance counts as zero: crediting 50 to an empty record
	        		// gives 50, and paying 30 from an empty one gives -30.
	        		if(record1[2].toString().equals("")){
	        			balance1 = convertedAmount;
	        		}else{
	        			balance1 = MainApplication.getInstance().parseDouble(record1[2]) + convertedAmount;
	        		}
	        		if(record2[2].toString().equals("")){
	        			balance2 = 0 - amount;
	        		}else{
	        			balance2 = MainApplication.getInstance().parseDouble(record2[2]) - amount;
	        		}
	        		
	        	}else{
	        		canProceed = false;
	        		// The converted amount is recomputed from the stored rates for the alert's
	        		// use, since the alert's second branch credits this value.
	        		convertedAmount = amount*db.getCurrencyCurs(currency2)/db.getCurrencyCurs(currency1);
	        		Log.d("SUMMA","сточник - "+amount+"; В приемник - "+convertedAmount);
	        	}
        		if (canProceed){
                	String st1 = "";
                    // Maps a record type id to its table: 1 incomes, 2 accounts, 3 outcomes, 4
                    // goals; any other value leaves the table name empty.
                    switch(MainApplication.getInstance().getIds(1)){
                    case 1:
                    	st1="incomesTab";
                    	break;
                    case 2:
                    	st1="accountsTab";
                    	break;
                    case 3:
                    	st1="outcomesTab";
                    	break;
                    case 4:
                    	st1="goalsTab";
                    	break;
                    }
                	String st2 = "";
                    switch(MainApplication.getInstance().getIds(2)){
                    case 1:
                    	st2="incomesTab";
                    	break;
                    case 2:
                    	st2="accountsTab";
                    	break;
                    case 3:
                    	st2="outcomesTab";
                    	break;
                    case 4:
                    	st2="goalsTab";
                    	break;
                    }
    			db.open();			
    	        // Only the "sm" column of each record is overwritten with the balances computed
    	        // above.
    	        DBAdapter.updateRec(st1, MainApplication.getInstance().getIds(3), "sm", String.valueOf(balance1));
    	        DBAdapter.updateRec(st2, MainApplication.getInstance().getIds(4), "sm", String.valueOf(balance2));
//       	подстановка выбранной даты
    	    	String dates = "";
    	    	// While the date button still shows its default label, today's date from gDate is
    	    	// stored; otherwise the picked date text is stored as shown.
    	    	if(dateButton.getText().toString().equals(MainApplication.getInstance().getTitle(25))){
    	        	dates = gDate();
    	    	}else{
    	    		dates = dateButton.getText().toString();
    	    	}
    	    	// Log entries are written only when some money moved.
    	    	if(convertedAmount!=0 || amount!=0){
    	    		// First entry, type 2, from the credited record's side with the converted
    	    		// amount; its new id is then read back and used to attach the comment.
    	    		db.addLog(MainApplication.getInstance().getIds(3), MainApplication.getInstance().getIds(1), MainApplication.getInstance().getIds(4), MainApplication.getInstance().getIds(2), 2, convertedAmount, dates, 3);
    	    		int did = db.getLogLostId();
    				db.insertComment(did, comment.getText().toString());
    				// The first entry's "did" is set to its own id, so both halves of the pair
    				// share one key.
    				DBAdapter.updateRec("logedTab", did, "did", String.valueOf(did));
//    				кросс-запись
    				db.addLog(MainApplication.getInstance().getIds(4), MainApplication.getInstance().getIds(2), MainApplication.getInstance().getIds(3), MainApplication.getInstance().getIds(1), 3, amount, dates, 3);
    				// getLogLostId is called right after the second addLog, so it is taken to
    				// return that entry's id; the entry is then tagged with the first entry's id.
    				DBAdapter.updateRec("logedTab", db.getLogLostId(), "did", String.valueOf(did));	
    	    	}
        		}          		
            }
            // Also reached when the amount was zero or below: canProceed stays true, so
            // BudgetActivity opens without anything being written.
            if(canProceed){
            Intent _ind=new Intent(getApplicationContext(), BudgetActivity.class);
            startActivity(_ind);
        	}else{
               	ShowAlertDialog(context);	      
        	}
            }
        });

    }
    
    /**
     * Asks what to do after the paying balance proved too small. When the paying record is in the
     * accounts table (type 2), the user can recompute and save anyway or leave; for other types a
     * single button saves with the values found on OK.
     */
    public void ShowAlertDialog(Context context){
    	db.open();
    	String st = MainApplication.getInstance().getTitle(63);
    	db.close();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Type 2 maps to accountsTab in the switch mappings of this class.
        if(MainApplication.getInstance().getIds(2) == 2){
        	builder .setMessage(MainApplication.getInstance().getTitle(147)) 
            		.setCancelable(false) 
            		.setPositiveButton("OK",
 						new DialogInterface.OnClickListener() {
 							public void onClick(final DialogInterface dialog, 
 									final int id) {
            	if(currency1 == currency2){
                    amountInput = (EditText)findViewById(R.id.dcurone);
                    convertedEdit = (EditText)findViewById(R.id.dcurone);        
                	
            	}else{
                amountInput = (EditText)findViewById(R.id.et) ;
            	}
                // Repeats the OK handler's field choice and reload but skips the balance check, so
                // the paying balance may end below zero.
                if(amountInput.getText().toString().length()>=0 && MainApplication.getInstance().parseDouble(amountInput.getText().toString())>0){
                    db.open();
        			record1 = db.getRecord(MainApplication.getInstance().getIds(1), MainApplication.getInstance().getIds(3), 1);
        			record2 = db.getRecord(MainApplication.getInstance().getIds(2), MainApplication.getInstance().getIds(4), 1);
        			currency1 = Integer.parseInt(record1[3]);
        			currency2 = Integer.parseInt(record2[3]);
        			System.out.println("ID="+ String.valueOf(MainApplication.getInstance().getIds(3))+"; Tab="+String.valueOf(MainApplication.getInstance().getIds(2)));
        			if(amountInput.getText().toString().length()<=0){
        				amount = 0;
        				convertedAmount = 0;
        			}else{
        				amount = MainApplication.getInstance().parseDouble(amountInput.getText().toString());
        				convertedAmount = MainApplication.getInstance().parseDouble(convertedEdit.getText().toString());
        			}
        			

        			// Both currencies differ from the main one: the amount passes through both
        			// rates.
        			if(currency2 != MainApplication.getInstance().MAIN_CURRENCY && currency1 != MainApplication.getInstance().MAIN_CURRENCY){
        				System.out.println("<   Другие Валюты   >");
        				// Example: 100 with rate 3 for the paying currency and 6 for the receiving
        				// one gives 100*3/6 = 50 credited.
        				if(currency1 != currency2){
        					//  				получаем конечную сумму=сумма*курс2/курс1
        	        		convertedAmount = amount*db.getCurrencyCurs(currency2)/db.getCurrencyCurs(currency1);
        	        		balance1 = MainApplication.getInstance().parseDouble(record1[2]) + convertedAmount;
        	        		balance2 = MainApplication.getInstance().parseDouble(record2[2]) - amount;
        				} else {
   //     				конечная=начальная
        					convertedAmount = amount;
        					balance1 = MainApplication.getInstance().parseDouble(record1[2]) + convertedAmount;
            	    		balance2 = MainApplication.getInstance().parseDouble(record2[2]) - amount;
        				}
        	        } else { if (currency2 == MainApplication.getInstance().MAIN_CURRENCY){	        		
        	        	System.out.println("<   Главная Валюта   >");
        	        	// Paying in the main currency: only the receiving rate is used, so 600 at
        	        	// rate 6 gives 100 credited.
        	        	if(currency1 != currency2){
//        	        		конечная=сумма/курс1
        	        		convertedAmount = amount/db.getCurrencyCurs(currency1);
	        	    		balance1 = MainApplication.getInstance().parseDouble(record1[2]) + convertedAmount;
	        	    		balance2 = MainApplication.getInstance().parseDouble(record2[2]) - amount;        	        			        	        		
        	        	} else {
        	        		convertedAmount = amount;
        					balance1 = MainApplication.getInstance().parseDouble(record1[2]) + convertedAmount;
            	    		balance2 = MainApplication.getInstance().parseDouble(record2[2]) - amount;
        	        	}
        	        } else {      // currency1 == MAIN_CURRENCY
        	        	System.out.println("<   Не главная Валюта   >");	   
//        	        	конечная=сумма*курс2
        	        	convertedAmount = amount*db.getCurrencyCurs(currency2);
	        			balance1 = MainApplication.getInstance().parseDouble(record1[2]) + convertedAmount;
    	        		balance2 = MainApplication.getInstance().parseDouble(record2[2]) - amount;					
        	        	}
        			}	        			
        			System.out.println("<-     Перечисляемая:  "+balance1);
        			System.out.println("<-     Остаточная:     "+balance2);

            	    	String st1 = "";
                        switch(MainApplication.getInstance().getIds(1)){
                        case 1:
                        	st1="incomesTab";
                        	break;
                        case 2:
                        	st1="accountsTab";
                        	break;
                        case 3:
                        	st1="outcomesTab";
                        	break;
                        case 4:
                        	st1="goalsTab";
                        	break;
                        }
                    	String st2 = "";
                        switch(MainApplication.getInstance().getIds(2)){
                        case 1:
                        	st2="incomesTab";
                        	break;
                        case 2:
                        	st2="accountsTab";
                        	break;
                        case 3:
                        	st2="outcomesTab";
                        	break;
                        case 4:
                        	st2="goalsTab";
                        	break;
                        }
        	        // The same table mapping as in the OK handler chooses where each new balance
        	        // is written.
        	        DBAdapter.updateRec(st1, MainApplication.getInstance().getIds(3), "sm", String.valueOf(balance1));
        	        DBAdapter.updateRec(st2, MainApplication.getInstance().getIds(4), "sm", String.valueOf(balance2));
        	    	String dates = "";
        	    	if(dateButton.getText().toString().equals(MainApplication.getInstance().getTitle(25))){
        	        	dates = gDate();
        	    	}else{
        	    		dates = dateButton.getText().toString();
        	    	}
        	    	// Logging and the did pairing work as in the OK handler: a type 2 entry with
        	    	// the converted amount, then a mirrored type 3 entry tagged with the first
        	    	// one's id.
        	    	if(convertedAmount!=0 || amount!=0){
        	    		db.addLog(MainApplication.getInstance().getIds(3), MainApplication.getInstance().getIds(1), MainApplication.getInstance().getIds(4), MainApplication.getInstance().getIds(2), 2, convertedAmount, dates, 3);
        	    		int did = db.getLogLostId();
        				db.insertComment(did, comment.getText().toString());
        				DBAdapter.updateRec("logedTab", did, "did", String.valueOf(did));
//        				кросс-запись
        				db.addLog(MainApplication.getInstance().getIds(4), MainApplication.getInstance().getIds(2), MainApplication.getInstance().getIds(3), MainApplication.getInstance().getIds(1), 3, amount, dates, 3);
        				DBAdapter.updateRec("logedTab", db.getLogLostId(), "did", String.valueOf(did));	
        	    	}
            		db.close();        			
            		}               		
                    // Runs after the if block, so BudgetActivity opens even when no positive
                    // amount was found.
                    Intent _ind=new Intent(getApplicationContext(), BudgetActivity.class);
                	startActivity(_ind);
                }
 			})
            .setNegativeButton(MainApplication.getInstance().getTitle(12),
                    new DialogInterface.OnClickListener() {
 						public void onClick(DialogInterface dialog, int id) {
                    	 // Leaves without changing balances or logs.
                    	 Intent _ind=new Intent(getApplicationContext(), BudgetActivity.class);
                         startActivity(_ind);                          
 						} 
            		}); 
        	AlertDialog alert = builder.create();
        	alert.show();
        	// Buttons are styled after show() because AlertDialog creates them only when the
        	// dialog is first shown.
        	Button b = alert.getButton(DialogInterface.BUTTON_POSITIVE);		
    		b.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.butbakling));
    		b = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
    		b.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.butbakling));
        }else{
        // Non-account payer: one button, no recalculation; it uses the record1, record2, amount
        // and convertedAmount left by the OK handler.
        builder .setMessage(st) 
 				.setPositiveButton("ok", 
 						new DialogInterface.OnClickListener() {
 					public void onClick(final DialogInterface dialog, 
 							final int id) {

                        	String st1 = "";
                            switch(MainApplication.getInstance().getIds(1)){
                            case 1:
                            	st1="incomesTab";
                            	break;
                            case 2:
                            	st1="accountsTab";
                            	break;
                            case 3:
                            	st1="outcomesTab";
                            	break;
                            case 4:
                            	st1="goalsTab";
                            	break;
                            }
                        	String st2 = "";
                            switch(MainApplication.getInstance().getIds(2)){
                            case 1:
                            	st2="incomesTab";
                            	break;
                            case 2:
                            	st2="accountsTab";
                            	break;
                            case 3:
                            	st2="outcomesTab";
                            	break;
                            case 4:
                            	st2="goalsTab";
                            	break;
                            }
            			db.open();			
            			// Balances are based on the records read at OK time, not reread here.
            			balance1 = MainApplication.getInstance().parseDouble(record1[2]) + convertedAmount;
            			balance2 = MainApplication.getInstance().parseDouble(record2[2]) - amount;
            	        DBAdapter.updateRec(st1, MainApplication.getInstance().getIds(3), "sm", String.valueOf(balance1));
            	        DBAdapter.updateRec(st2, MainApplication.getInstance().getIds(4), "sm", String.valueOf(balance2));
            	    	String dates = "";
            	    	if(dateButton.getText().toString().equals(MainApplication.getInstance().getTitle(25))){
            	        	dates = gDate();
            	    	}else{
            	    		dates = dateButton.getText().toString();
            	    	}
            	    	if(convertedAmount!=0 || amount!=0){
            	    		db.addLog(MainApplication.getInstance().getIds(3), MainApplication.getInstance().getIds(1), MainApplication.getInstance().getIds(4), MainApplication.getInstance().getIds(2), 2, convertedAmount, dates, 3);
            	    		int did = db.getLogLostId();
            				db.insertComment(did, comment.getText().toString());
            				DBAdapter.updateRec("logedTab", did, "did", String.valueOf(did));
//            				кросс-запись
            				db.addLog(MainApplication.getInstance().getIds(4), MainApplication.getInstance().getIds(2), MainApplication.getInstance().getIds(3), MainApplication.getInstance().getIds(1), 3, amount, dates, 3);
            				DBAdapter.updateRec("logedTab", db.getLogLostId(), "did", String.valueOf(did));	
            	    	}
                		db.close(); 
                        Intent _ind=new Intent(getApplicationContext(), BudgetActivity.class);
                        startActivity(_ind);
 						} 
 					});
        	 AlertDialog alert = builder.create();
             alert.show();
             Button b = alert.getButton(DialogInterface.BUTTON_POSITIVE);
             // Replaces the builder's "ok" caption so both dialogs read "OK".
             b.setText("OK");
             b.setBackgroundDrawable(getApplicationContext().getResources().getDrawable(R.drawable.butbakling));
             // Stretches the single button across the dialog's width.
             LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
            		    LinearLayout.LayoutParams.MATCH_PARENT,
            		    LinearLayout.LayoutParams.WRAP_CONTENT
             );
             b.setLayoutParams(lp);
        }
        System.out.println("Alert Dialog Builded");
    }
	
	/**
	 * Formats today as day.month.year with the month padded to two digits and the day not padded:
	 * day 5 in Calendar month index 2 becomes "5.03." followed by the year.
	 */
	private String gDate(){
    	Calendar c = Calendar.getInstance(); 
    	String st = ".";
    	if((c.get(Calendar.MONTH)+1) < 10) st+="0";
		String s = c.get(Calendar.DAY_OF_MONTH)+st+(c.get(Calendar.MONTH)+ 1)+"."+c.get(Calendar.YEAR);
		return s;
	}
	
	 /**
	  * Seeds the picker fields with today so the date dialog opens on the current date.
	  */
	 private void buildDatePicker() {
	        final Calendar c = Calendar.getInstance();
	        mYear = c.get(Calendar.YEAR);
	        mMonth = c.get(Calendar.MONTH);
	        mDay = c.get(Calendar.DAY_OF_MONTH);
	    }

	    /**
	     * Stores the picked date and puts it on the date button, whose text is then stored in the
	     * log in place of gDate.
	     */
	    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
	        public void onDateSet(DatePicker view, int yearSelected,
	                                  int monthOfYear, int dayOfMonth) {
	            mYear = yearSelected;
	            mMonth = monthOfYear;
	            mDay = dayOfMonth;
	            updateDisplay();
	        }
	    };
	    /**
	     * Uses the same day.month.year pattern as gDate plus a trailing space, and that space is
	     * kept in the saved date text.
	     */
	    private void updateDisplay() {
	        String ss = ".";
	        if((mMonth + 1) < 10) ss+="0";
			this.dateButton.setText(
	            new StringBuilder()
	        		.append(mDay)
	                .append(ss).append(mMonth+1)
	                .append(".").append(mYear)
	        		.append(" "));
	    }
	    
	    /**
	     * Called each time the managed dialog is shown; it records the id and clears the title the
	     * date dialog would otherwise display.
	     */
	    @Override
	    protected void onPrepareDialog(int id, Dialog dialog) {
	        Log.i("forDialog", "onPrepare");

	        dialogId = id; // ID диалога(константа) события
	        super.onPrepareDialog(id, dialog);
	        dialog.setTitle("");
	    }

	    /**
	     * Called once per id by the managed-dialog mechanism, so the picker starts on the
	     * mYear/mMonth/mDay values set at that time.
	     */
	    @Override
	    protected Dialog onCreateDialog(int id) {
	        Log.i("forDialog", "onCreate");

	        dialogId = id;
	        return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
	    }


}
