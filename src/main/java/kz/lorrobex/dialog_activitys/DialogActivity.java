/*
 * Shows a two-button confirmation dialog whose texts are chosen by the integer extra
 * DIALOG_ACTIVITYS_TYPE. It reports the choice as the result code: 1 for OK, 0 for cancel and 2
 * when closed another way. onCreate binds the views, fills in the texts, attaches the listeners
 * and finally restyles the dialog when the app theme preference is 1.
 */
package kz.lorrobex.dialog_activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.R;

public class DialogActivity extends Activity {
	/**
	 * Intent extra key whose integer value selects which message and button texts setTitles
	 * applies.
	 */
	public static final String DIALOG_ACTIVITYS_TYPE = "DIALOG_ACTIVITYS_TYPE";
	public static final String TAG = "DialogActivitys";
	private int dialog_type = 0;
	private TextView text;
	private Button ok;
	private Button cancel;
	private int type;
	private LinearLayout llContainer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_with_text);
		
		llContainer = (LinearLayout) findViewById(R.id.llContainer);
		
		// A missing type falls back to 0, which matches no case in setTitles, so the layout's own
		// texts stay on screen.
		type 	= getIntent().getExtras().getInt(DIALOG_ACTIVITYS_TYPE, 0);
		text 	= (TextView) findViewById(R.id.dwt_title);
		ok 		= (Button) findViewById(R.id.dwt_ok);
		cancel 	= (Button) findViewById(R.id.dwt_cancel);
		
		setTitles(type);
		setListners(type);
		
		// theme 1 uses the old brown look
		if (Prefs.getThemeOfApp(this) == 1) {
			int brown_dark = getResources().getColor(R.color.brown_dark);
			int brown_light = getResources().getColor(R.color.brown_light);
			llContainer.setBackgroundResource(R.color.great_book_background_old);
			text.setTextColor(brown_dark);
			
			ok.setTextColor(brown_light);
			cancel.setTextColor(brown_light);
			
			// Both buttons take their background drawable from the com.caldroid library's
			// resources, not this app's R.
			ok.setBackgroundResource(com.caldroid.R.drawable.standart_app_button);
			cancel.setBackgroundResource(com.caldroid.R.drawable.standart_app_button);
		}
		
		// Result 2 is what the caller receives when the dialog is left without pressing either
		// button, such as with Back.
		setResult(2);
	}
	
	/**
	 * Maps a type to three strings from MainApplication.getTitle for the message, OK and cancel
	 * views; unknown types change nothing. Types 16 and 17 share both button texts and differ only
	 * in the message, and type 25 uses a literal cancel label instead of a looked-up title.
	 */
	private void setTitles(int titleType){
		switch (titleType) {
		
		
		case 100 :
			text.setText(MainApplication.getInstance().getTitle(196));
			ok.setText(MainApplication.getInstance().getTitle(197));
			cancel.setText(MainApplication.getInstance().getTitle(12));
	
			break;
			
		case 20 :
			text.setText(MainApplication.getInstance().getTitle(211));
			ok.setText(MainApplication.getInstance().getTitle(212));
			cancel.setText(MainApplication.getInstance().getTitle(213));
	
			break;
			
		case 16 :
			text.setText(MainApplication.getInstance().getTitle(236));
			ok.setText(MainApplication.getInstance().getTitle(128));
			cancel.setText(MainApplication.getInstance().getTitle(237));
	
			break;
			
		case 17 :
			text.setText(MainApplication.getInstance().getTitle(238));
			ok.setText(MainApplication.getInstance().getTitle(128));
			cancel.setText(MainApplication.getInstance().getTitle(237));
	
			break;

		case 25 :
			text.setText(MainApplication.getInstance().getTitle(203));
			ok.setText(MainApplication.getInstance().getTitle(204));
			cancel.setText("SD");

			break;

		default:
			break;
		}
	}
	
	/**
	 * The dialogType argument is not used here, so every type gets the same outcome: OK returns 1
	 * and cancel returns 0, each then finishing the activity.
	 */
	private void setListners(int dialogType){
		
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(1);
				finish();
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(0);
				finish();
				
			}
		});
	}
	
}
