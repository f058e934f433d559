/*
 * Shows reminders in a two-page swiper, custom reminders first and SMS reminders second, with a
 * title indicator above it. A fragment calls showD to open a date picker. The picked date is
 * stored in mYear, mMonth and mDay and passed to the custom-reminders fragment. The date fields
 * are set to today in onCreate, before any dialog exists. The single date dialog is built once
 * through the activity's managed-dialog callbacks and then reused.
 */
package kz.lorrobex.activitys;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kz.lorrobex.fragments.FragmentCustomReminders;
import kz.lorrobex.fragments.FragmentSmsReminders;
import kz.lorrobex.fragments.ParentFragment;
import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.R;
import kz.lorrobex.nine.adapters.FragmentAdapter;

public class RemindersActivity extends FragmentActivity {
	static final int DATE_DIALOG_ID = 0;
	public static final String TAG = "RA-NEW";
	private DBAdapter db;
	private ViewPager pager;
	private ArrayList<ParentFragment> fragmentList;
	FragmentCustomReminders customRemindersFragment;
	public static final int REQUEST_ADD_TRANSACTION = 108;

	TextView dateText;
	int mYear;
	int mMonth;
	int mDay;
	int id;
	int dialogId;
	private AlertDialog dateDialog;
	
	
	
	public RemindersActivity() {
		// Built from the application context because the activity has no usable context while its
		// constructor runs.
		db = new DBAdapter(MainApplication.getInstance().getContext());
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_day_detals);
		
		pager = (ViewPager) findViewById(R.id.cdd_pager);
		TitlePageIndicator indicator = (TitlePageIndicator) findViewById(R.id.cdd_indicator);
		indicator.setFooterColor(Color.parseColor("#f0dccf"));
		indicator.setSelectedColor(Color.parseColor("#f0dccf"));
        indicator.setTextColor(Color.parseColor("#755f51"));
        indicator.setPadding(0, 10, 0, 10);
        indicator.setSelectedBold(true);
        indicator.setTextSize(28);
		
		// Must run before the first showD, because onCreateDialog reads mYear, mMonth and mDay
		// once to open the picker on today's date.
		buildDatePicker();
		
		// List order is page order: position 0 is the custom reminders and position 1 the SMS
		// reminders.
		fragmentList = new ArrayList<ParentFragment>();
		FragmentCustomReminders customReminders = new FragmentCustomReminders();
		// Kept in a field so the date listener can push the picked date to this page.
		customRemindersFragment = customReminders.newInstance(1);
		fragmentList.add(customRemindersFragment);
		
		FragmentSmsReminders smsReminders = new FragmentSmsReminders();
		smsReminders = smsReminders.newInstance(1);
		fragmentList.add(smsReminders);

		// The adapter holds the same list object, so page count, titles and fragments all come
		// from fragmentList.
		FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager()) {
			
			List<ParentFragment> fragments = fragmentList;

			@Override
			public CharSequence getPageTitle(int position) {
				return fragments.get(position).getTitle();
			}
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}
			@Override
			public int getCount() {
				return fragments.size();
			}
		};
		
		pager.setAdapter(fragmentAdapter);
		// Must come after setAdapter, because the indicator reads its page titles from the pager's
		// adapter.
		indicator.setViewPager(pager);
	}
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("RASMS", "OnActivityResult result_code is " + resultCode);

		// Only the add-transaction request is checked, and a result code of 10000 only writes a
		// log line.
		if (requestCode == REQUEST_ADD_TRANSACTION) {
			if (resultCode == 10000) {
				Log.d("RA-SMS", "click Cancel");
			}
		}
	}
    /**
     * Remembers the target TextView and id, then shows the date dialog. The first showDialog call
     * runs onCreateDialog and onPrepareDialog and shows the dialog before returning, so dateDialog
     * is set and its buttons exist when getButton runs. The button texts and backgrounds are
     * applied again on every call.
     */
    public void showD (TextView tv, int _id){
   	 dateText = tv;
   	 id = _id;
   	 showDialog(DATE_DIALOG_ID);
	    Button btnPositive = dateDialog.getButton(AlertDialog.BUTTON_POSITIVE);
	    btnPositive.setText("\u041eK");
	    btnPositive.setBackgroundDrawable( getApplicationContext().getResources().getDrawable(R.drawable.butbakling));
	     
	    Button btnNegative = dateDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
	    btnNegative.setText(MainApplication.getInstance().getTitle(12));
	    btnNegative.setBackgroundDrawable( getApplicationContext().getResources().getDrawable(R.drawable.butbakling));
   	 
    }
    @Override
    protected void onPrepareDialog(int id, Dialog dialog){  
    	Log.i("forDialog", "onPrepare");
    	dialogId = id; 
    	super.onPrepareDialog(id, dialog); 
        // Runs on every showing, so the picker opens with an empty heading and closes when touched
        // outside.
        dialog.setTitle(""); 
        dialog.setCanceledOnTouchOutside(true); 
    }
    @SuppressWarnings("deprecation")
   	@Override
   	protected Dialog onCreateDialog(int id) {
    	Log.i("forDialog", "onCreate");
    	dialogId = id;
   		// The start date is read only here. Later showings reuse this dialog and keep the date
   		// last set in it.
   		dateDialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
   		return dateDialog;
       }
    private void buildDatePicker() {
       	final Calendar c = Calendar.getInstance();
	    mYear = c.get(Calendar.YEAR);
	    mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
    }
    
    /**
     * Stores the picked date and forwards it to the custom reminders page. monthOfYear is
     * zero-based as in Calendar, so March arrives as 2.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener =
    		new DatePickerDialog.OnDateSetListener() { 
    			@Override
    			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) { 
    				mYear = year;
    				mMonth = monthOfYear;
    				mDay = dayOfMonth;
    				customRemindersFragment.updateDisplay(mYear,mMonth, mDay);    				
    			} 
    		}; 
			
}
