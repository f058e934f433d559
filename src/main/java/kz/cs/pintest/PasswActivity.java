/*
 * A PIN screen that either checks an entered PIN or stores a new one, depending on the
 * application-wide ispin flag. onResume first decides whether to show the screen at all: when the
 * "pin" preference is set, it goes straight on to ReminderActivity or the main budget screen.
 * Otherwise it builds the layout and wires the Enter key, the OK button, the left action-bar icon
 * and a hidden save button, each repeating the check-or-store logic. A matching PIN leads to
 * ReminderActivity when the database returns unaccepted log entries, and otherwise to callMain.
 */
package kz.cs.pintest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.R;
import kz.lorrobex.nine.ReminderActivity;
import kz.lorrobex.sendmail.SendMailOne;
import kz.lorrobex.v4support.BudgetActivity;

public class PasswActivity extends Activity implements View.OnClickListener {
	
	Activity activity,start;
	/**
	 * Opened and closed around each query rather than held open, and built from the application
	 * context.
	 */
	DBAdapter db = new DBAdapter(MainApplication.getInstance().getContext());
	/**
	 * Holds the result of the last unaccepted-log query; null sends the user to the main screen
	 * instead of ReminderActivity.
	 */
	String[][] notAcceptedLogs;
	Button ok,send;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    activity = this;	    
	    // Keeps the soft keyboard shown so the PIN field can be typed into at once.
	    this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	    
	}
	
	
	 private LinearLayout llContainer;
	 private ImageView actionBarRightIcon;
	 private ImageView actionBarLeftIcon;
	 private TextView actionBarText;
	 private TextView pincode;
	
	@Override
	protected void onResume() {    
	    super.onResume();
		
		// With the pin preference set, there is no PIN entry. ReminderActivity is started from the
		// application context, which needs FLAG_ACTIVITY_NEW_TASK, and finish drops this screen.
		if(Prefs.getPrefsBool("pin", MainApplication.getInstance().getContext())){					
			if(!Prefs.getPrefsBool("reminder", MainApplication.getInstance().getContext())){	           
	            Intent in = new Intent(MainApplication.getInstance().getContext(), ReminderActivity.class);
	        	in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
	        	finish();
	        	MainApplication.getInstance().getContext().startActivity(in);
			}
			else callMain();
			
		}
		else{
		// A layout is set only in this branch, so the view fields stay null while the pin
		// preference is on.
		setContentView(R.layout.passw_layout);
		
		llContainer = (LinearLayout) findViewById(R.id.llContainer);
		pincode = (TextView) findViewById(R.id.pincode);
		
		setEditTextFocus((EditText)findViewById(R.id.pin_text), true);
		EditText et = ((EditText)findViewById(R.id.pin_text));
		et.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				System.out.println("keycode " + keyCode);
				System.out.println("enter 66");
				
				// Acts only on the key-down half of Enter (key code 66), so one press runs the
				// logic once; other keys return false and reach the EditText normally.
				if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == 66){
						
					// When ispin is true, a stored PIN is being verified. An empty field is
					// rejected before parsing, so getPin's zero fallback cannot match a stored 0.
					if(MainApplication.getInstance().ispin){
						if(((EditText)findViewById(R.id.pin_text)).getText().toString().length() > 0){			
							if(getPin() == Prefs.getPrefsInt("pcode", MainApplication.getInstance().getContext())){				
							   if(!Prefs.getPrefsBool("reminder", MainApplication.getInstance().getContext())){	           
									db.open();
									notAcceptedLogs = db.getAllLogNotAcepted();
									db.close();
									
									if(notAcceptedLogs != null){
										Intent in = new Intent(MainApplication.getInstance().getContext(), ReminderActivity.class);
							        	in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
							        	MainApplication.getInstance().getContext().startActivity(in);
									}
									else callMain();		
									
								}
								else callMain();
							}
							else{
								Toast.makeText(MainApplication.getInstance().getContext(), MainApplication.getInstance().getTitle(112) , Toast.LENGTH_LONG).show();
							}
						}
						else{		
							 
							Toast.makeText(MainApplication.getInstance().getContext(), MainApplication.getInstance().getTitle(112) , Toast.LENGTH_LONG).show();
						}
					}
					else{
						// This branch sets a new PIN. It is stored as an int, so leading zeros are
						// lost; the toast pads the value back to four digits, e.g. 42 shows "0042"
						// and 7 shows "0007". Values of 1000 or more show unpadded, and unparsable
						// input is stored as 0.
						String pin = "";
						int p = getPin();
						if(p < 1000){
							pin+="0";

							if(p < 100){
								pin+="0";
								if(p < 10)
									pin+="0";
							}
						}
						pin += p;
						Toast.makeText(MainApplication.getInstance().getContext(), "Pin : "+pin, Toast.LENGTH_LONG).show();
						
						// Setting ispin true makes the next visit verify the PIN instead of
						// setting a new one.
						Prefs.setPrefsInt("pcode",  getPin(), MainApplication.getInstance().getContext());
		            	MainApplication.getInstance().ispin = true;
		            	activity.finish();
					}
					
					return true;
				}
				return false;
			}
		});
		ok = ((Button)findViewById(R.id.pl_ok));
		ok.setOnClickListener(this);
		
		send = ((Button)findViewById(R.id.lost));
		// Reacts only when the finger lifts; returning false leaves the touch unconsumed, so the
		// button keeps its normal press handling.
		send.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				Context c  = MainApplication.getInstance().getContext();
				switch(event.getAction()){
				
					case MotionEvent.ACTION_UP:
					     
						ConnectivityManager conMgr = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
						// SendMailOne is constructed only when checkCon reports a connected,
						// available network; otherwise the getTitle(111) text is shown.
						if(checkCon(conMgr))
					    {						
					        new SendMailOne();
					    }
					    else
					    {
					        Toast.makeText(MainApplication.getInstance().getContext(), MainApplication.getInstance().getTitle(111), Toast.LENGTH_LONG).show();
					    }
				    break;
					}
				return false;
			}
		});
		
		// The save button is hidden from view but still labelled and given a listener. In
		// set-new-PIN mode the send button is also hidden (8 is View.GONE).
		Button b = (Button) findViewById(R.id.save);
		b.setVisibility(View.GONE);
		if(MainApplication.getInstance().ispin )
			b.setText(MainApplication.getInstance().getTitle(113));
		else {
			send.setVisibility(8);
			b.setText(MainApplication.getInstance().getTitle(114));
		}
		b.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Button button = (Button) v;
				// Unlike the OK path, this path has no empty-field check and no reminder
				// preference check, and it sets ispin true after starting ReminderActivity.
				if(MainApplication.getInstance().ispin){					
					if(getPin() == Prefs.getPrefsInt("pcode", MainApplication.getInstance().getContext())){				
						//Next activity						
						 db.open();
						 notAcceptedLogs = db.getAllLogNotAcepted();
						 db.close();
						 if(notAcceptedLogs != null){
							 Intent in = new Intent(MainApplication.getInstance().getContext(), ReminderActivity.class);
							 in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
							 MainApplication.getInstance().getContext().startActivity(in);
							 MainApplication.getInstance().ispin = true;
						 }
						 else callMain();	
					}
					else{
						Toast.makeText(MainApplication.getInstance().getContext(), MainApplication.getInstance().getTitle(112) , Toast.LENGTH_LONG).show();
					}
				}
				else{
					String pin = "";
					int p = getPin();
					if(p < 1000){
						pin+="0";

						if(p < 100){
							pin+="0";
							if(p < 10)
								pin+="0";
						}
					}
					pin += p;
					Toast.makeText(MainApplication.getInstance().getContext(), "Pin : "+pin, Toast.LENGTH_LONG).show();
					
					Prefs.setPrefsInt("pcode",  getPin(), MainApplication.getInstance().getContext());
	            	MainApplication.getInstance().ispin = true;
	            	activity.finish();
				}
			}
		});
		
		actionBarLeftIcon = ((ImageView)findViewById(R.id.actionBarLeftIcon));
		actionBarRightIcon = ((ImageView)findViewById(R.id.actionBarRightIcon));
		actionBarText = (TextView)findViewById(R.id.actionBarText);		
		
		actionBarLeftIcon.setOnClickListener(this);
		
		actionBarRightIcon.setVisibility(View.INVISIBLE);
		actionBarText.setText(MainApplication.getInstance().getTitle(116));
		
		// Theme 1 swaps in a brown palette and the caldroid button drawable for the container, the
		// label, the field and both buttons.
		if(Prefs.getThemeOfApp(this) == 1){
			Resources resources = getResources();
			int brown_dark = resources.getColor(R.color.brown_dark);
			int brown_light = resources.getColor(R.color.brown_light);
			
			llContainer.setBackgroundResource(R.color.great_book_background_old);
			pincode.setTextColor(brown_dark);
			et.setTextColor(brown_dark);
			ok.setBackgroundResource(com.caldroid.R.drawable.standart_app_button);
			send.setBackgroundResource(com.caldroid.R.drawable.standart_app_button);
			ok.setTextColor(brown_light);
			send.setTextColor(brown_light);
		}
		
		}
	}
	/**
	 * Parses the field as a decimal int. Any failure, such as empty text, letters or overflow past
	 * Integer.MAX_VALUE, is logged and yields 0.
	 */
	private int getPin(){
		EditText e;
		String s;
		int pin = 0;
		try{
			e = (EditText)findViewById(R.id.pin_text);
			s = e.getText().toString();
			pin = Integer.parseInt(s);
		}
		catch(NumberFormatException i){ Log.e("", "NumberFormatExcetion");} 
		catch(Exception ee){ Log.e("", "Excetion");}
		return pin;
	}
	
	/**
	 * Returns true only when a ConnectivityManager exists, it reports an active network, and that
	 * network is both connected and available.
	 */
	private boolean checkCon(ConnectivityManager conMgr){
		boolean ret = true;
		if (conMgr != null)
	    {
	        NetworkInfo i = conMgr.getActiveNetworkInfo();
	        if (i != null)
	        {
	            if (!i.isConnected())
	                ret = false;
	            if (!i.isAvailable())
	            	ret = false;
	        }
	        if (i == null)
            ret = false;
	    }
	    else ret = false;

		return ret;

	}
	/**
	 * Leaving with Back also sets ispin true, so the next visit goes to verification even if no
	 * new PIN was saved.
	 */
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		MainApplication.getInstance().ispin = true;
		activity.finish();
	}
	
	public void setEditTextFocus(EditText searchEditText, boolean isFocused) {
	    		searchEditText.requestFocus();
	}
	/**
	 * finish runs before startActivity, so Back from the main screen does not return to the PIN
	 * screen.
	 */
	private void callMain(){
		Intent in;
		 if (Build.VERSION.SDK_INT > 10)
	            in = new Intent(MainApplication.getInstance().getContext(), BudgetActivity.class);
	        else
	            in = new Intent(MainApplication.getInstance().getContext(),kz.lorrobex.v4support.BudgetActivity.class);
	        finish();      
	        startActivity(in);
	}

	@Override
	public void onClick(View v) {
		// The left action-bar icon falls through into the OK case, so both run the same
		// check-or-store logic.
		switch (v.getId()) {
		case R.id.actionBarLeftIcon:
		case R.id.pl_ok:
			if(MainApplication.getInstance().ispin){	
				if(((EditText)findViewById(R.id.pin_text)).getText().toString().length() > 0){			
					if(getPin() == Prefs.getPrefsInt("pcode", MainApplication.getInstance().getContext())){				
					   if(!Prefs.getPrefsBool("reminder", MainApplication.getInstance().getContext())){	           
							 db.open();
							 notAcceptedLogs = db.getAllLogNotAcepted();
				    	 	 db.close();
				    	 	 if(notAcceptedLogs != null){
				    	 		Intent in = new Intent(MainApplication.getInstance().getContext(), ReminderActivity.class);
				    	 		in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				    	 		MainApplication.getInstance().getContext().startActivity(in);
				    	 	}
				    	 	else callMain();						
						}
						else callMain();
					}
					else{
						Toast.makeText(MainApplication.getInstance().getContext(), MainApplication.getInstance().getTitle(112) , Toast.LENGTH_LONG).show();
					}
				}
				else{			 
					Toast.makeText(MainApplication.getInstance().getContext(), MainApplication.getInstance().getTitle(112) , Toast.LENGTH_LONG).show();
				}
			}
			else{
				String pin = "";
				int p = getPin();
				if(p < 1000){
					pin+="0";
					if(p < 100){
						pin+="0";
						if(p < 10)
							pin+="0";
					}
				}
				pin += p;
				Toast.makeText(MainApplication.getInstance().getContext(), "Pin : "+pin, Toast.LENGTH_LONG).show();
				
				Prefs.setPrefsInt("pcode",  getPin(), MainApplication.getInstance().getContext());
            	MainApplication.getInstance().ispin = true;
            	activity.finish();
			}
			break;
		default:
			break;
		}	
	}
}
