/*
 * Shows a small legend dialog whose labels get their text from the application's title lookup and
 * their colors from the saved app theme. The constructor keeps the context and its resources, and
 * onCreate later uses them to read the theme and colors. onCreate inflates the layout, finds the
 * views, fills in the text, applies one of two palettes, and then sets this dialog as the click
 * listener of the close row. A click on that row comes back to onClick, which dismisses the
 * dialog.
 */
package kz.lorrobex.newstuff.calendar;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.R;

public class CaldroidCalendarHelperDialog extends Dialog implements OnDismissListener, OnClickListener{
	
	/**
	 * Kept from the constructor because onCreate needs it to read the theme preference.
	 */
	private Context context;
	private TextView incomesText,accountsText,outcomesText,goalsText,explanation,closeText;
	private RelativeLayout rlContainer, close;
	private Resources resources;
	
	public CaldroidCalendarHelperDialog(Context context) {
		super(context);
		this.context = context;
		resources = context.getResources();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call, or those lookups return null and
		// the setText calls below fail.
		setContentView(R.layout.caldroid_calendar_helper_dialog);
		incomesText = (TextView) findViewById(R.id.incomesText);
		accountsText = (TextView) findViewById(R.id.accountsText);
		outcomesText = (TextView) findViewById(R.id.outcomesText);
		goalsText = (TextView) findViewById(R.id.goalsText);
		explanation = (TextView) findViewById(R.id.explanation);
		close = (RelativeLayout) findViewById(R.id.close);
		closeText = (TextView) findViewById(R.id.closeText);
		incomesText.setText(MainApplication.getInstance().getTitle(46));
		accountsText.setText(MainApplication.getInstance().getTitle(163));
		outcomesText.setText(MainApplication.getInstance().getTitle(164));
		goalsText.setText(MainApplication.getInstance().getTitle(165));
		explanation.setText(MainApplication.getInstance().getTitle(254));
		rlContainer = (RelativeLayout) findViewById(R.id.rlContainer);
		// A stored theme value of 1 selects the brown palette for the background, close button and
		// all text. Any other value only swaps the container background and keeps the layout's own
		// text colors.
		if(Prefs.getThemeOfApp(context) == 1){
			int brown_dark = resources.getColor(R.color.brown_dark);
			int brown_light = resources.getColor(R.color.brown_light);
			rlContainer.setBackgroundResource(R.color.great_book_background_old);
			close.setBackgroundResource(com.caldroid.R.drawable.standart_app_button);
			closeText.setTextColor(brown_light);
			incomesText.setTextColor(brown_dark);
			accountsText.setTextColor(brown_dark);
			outcomesText.setTextColor(brown_dark);
			goalsText.setTextColor(brown_dark);
			explanation.setTextColor(brown_dark);
		}
		else {
			rlContainer.setBackgroundResource(R.color.appBackgroundBlue);
		}
		close.setOnClickListener(this);
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		
	}
	@Override
	public void onClick(View v) {
		// Only the close row's id is matched, so clicks from any other view do nothing.
		switch (v.getId()) {
		case R.id.close:
			dismiss();
			break;
		}
	}
}
