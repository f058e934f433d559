/*
 * Sets up a form screen whose visible controls depend on an integer page type passed in the
 * launching intent. onCreate reads that type and looks up every widget in the add_element_activity
 * layout. It then passes the type to showViews and to setTitlesOnViews, which make extra buttons
 * or the second sum row visible and set the header and cancel texts. Both methods must run after
 * the view lookups, because they use the fields those lookups fill.
 */
package kz.lorrobex.activitys;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.R;

public class AddElements extends Activity {
	
	public static final String TAG = "AE";
	
	/**
	 * Intent extra key for the page type. Bundle.getInt returns 0 when the key is absent, so a
	 * missing value acts as mode 0.
	 */
	public static final String ADD_ELEMENTS_PAGE_TYPE = "ADD_ELEMENTS_PAGE_TYPE";
	
	private Context mContext;
	
	/**
	 * Page type read once in onCreate. Values 0, 1 and 2 have their own cases, and any other value
	 * takes the default branch.
	 */
	private int pType;
	
	/*
	 * view
	 */
	
	private TextView tTitle;
	private EditText eName;
	private EditText eSumOne;
	private EditText eSumTwo;
	
	private Button bCategory;
	private Button bImage;
	private Button bPeriod;
	private Button bBeginDate;
	private Button bFirstDate;
	private Button bOk;
	private Button bCancel;
	
	private LinearLayout lTitle;
	private LinearLayout lName;
	private LinearLayout lSumOne;
	private LinearLayout lSumTwo;
	
	/*
	 * titles
	 */
	
	private TextView tName;
	private TextView tSumOne;
	private TextView tSumTwo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        Log.d(TAG, "on Create");
	        
	        this.setContentView(R.layout.add_element_activity);
	        
	        mContext = this;
	        
	        // Must run before showViews and setTitlesOnViews, which both switch on this value.
	        pType = this.getIntent().getExtras().getInt(ADD_ELEMENTS_PAGE_TYPE);
	        
	        tTitle = (TextView)findViewById(R.id.aea_titletext);
	        
	        tName = (TextView)findViewById(R.id.aea_name_title);
	        tSumOne = (TextView)findViewById(R.id.aea_sum_one_title);
	        tSumTwo = (TextView)findViewById(R.id.aea_sum_two_title);
	        
	        eName = (EditText)findViewById(R.id.aea_name_edit);
	        eSumOne = (EditText)findViewById(R.id.aea_sum_one_edit);
	        eSumTwo = (EditText)findViewById(R.id.aea_sum_two_edit);
	        
	        bCategory = (Button)findViewById(R.id.aea_category);
	        bImage = (Button)findViewById(R.id.aea_image);
	        bPeriod = (Button)findViewById(R.id.aea_period_button);
	        bBeginDate = (Button)findViewById(R.id.aea_begin_date_button);
	        bFirstDate = (Button)findViewById(R.id.aea_first_date_button);
	        bOk = (Button)findViewById(R.id.aea_ok_button);
	        bCancel = (Button)findViewById(R.id.aea_cancel_button);
	        
	        lTitle = (LinearLayout)findViewById(R.id.aea_titlelay);
	        lName = (LinearLayout)findViewById(R.id.aea_name_lay);
	        lSumOne = (LinearLayout)findViewById(R.id.aea_sum_one_lay);
	        lSumTwo = (LinearLayout)findViewById(R.id.aea_sum_two_lay);
	        
	        showViews(pType);
	        
	        setTitlesOnViews(pType);
	}
	
	/**
	 * Mode 0 reveals the period, begin-date and first-date buttons, and mode 1 reveals nothing.
	 * Mode 2 reveals the period and begin-date buttons. Any other value, for example 3 or -1,
	 * reveals the begin-date button and the second sum row. Views are only ever made visible here,
	 * so every other view keeps the visibility the layout gives it.
	 */
	private void showViews(int mode){
		switch (mode) {
		case 0:
			show(bPeriod);
			show(bBeginDate);
			show(bFirstDate);
			break;
		case 1:
			break;
		case 2:
			show(bPeriod);
			show(bBeginDate);
			break;
		default:
			show(bBeginDate);
			show(lSumTwo);
			break;
		}
	}

	/**
	 * Only mode 0 changes the header text, using title 1; the visibility calls repeat those of
	 * showViews for the same mode. The cancel text is set after the switch, so every mode gets it.
	 */
	private void setTitlesOnViews(int mode){
		switch (mode) {
		case 0:
			tTitle.setText(MainApplication.getInstance().getTitle(1));
			show(bPeriod);
			show(bBeginDate);
			show(bFirstDate);
			break;
		case 1:
			break;
		case 2:
			show(bPeriod);
			show(bBeginDate);
			break;
		default:
			show(bBeginDate);
			show(lSumTwo);
			break;
		}
		
		bCancel.setText(MainApplication.getInstance().getTitle(12));
	}

	/**
	 * Only sets VISIBLE; nothing in this class hides a view.
	 */
	private void show(View v){
		v.setVisibility(View.VISIBLE);
	}
}
