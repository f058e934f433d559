/*
 * Shows the legend of the chart colours. onCreate inflates the layout, fills each swatch from the
 * io_* colour resources and each label from MainApplication titles 345 to 347, with 260 for the
 * close text. It then styles the container by the app theme. The close area is the only view wired
 * to this listener, and a click on it dismisses the dialog.
 */
package kz.lorrobex.newstuff.graph;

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

/**
 * Explains the bars of the incomes/outcomes chart: green the money on the accounts,
 * yellow the planned outcomes, red the outcomes made (the chart's own labels).
 */
public class IncomesOutcomesHelperDialog extends Dialog implements OnDismissListener, OnClickListener {

	/**
	 * Kept for the theme lookup in onCreate; the resources used for every colour are taken from it
	 * once, in the constructor.
	 */
	private Context context;
	private TextView greenText, yellowText, redText, closeText;
	private View greenColor, yellowColor, redColor;
	private RelativeLayout rlContainer, close;
	private Resources resources;

	public IncomesOutcomesHelperDialog(Context context) {
		super(context);
		this.context = context;
		resources = context.getResources();
	}

	/**
	 * The views are looked up only after setContentView, because findViewById finds nothing before
	 * the layout is set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.incomes_outcomes_helper_dialog);
		greenColor = findViewById(R.id.greenColor);
		yellowColor = findViewById(R.id.yellowColor);
		redColor = findViewById(R.id.redColor);
		greenText = (TextView) findViewById(R.id.greenText);
		yellowText = (TextView) findViewById(R.id.yellowText);
		redText = (TextView) findViewById(R.id.redText);
		close = (RelativeLayout) findViewById(R.id.close);
		closeText = (TextView) findViewById(R.id.closeText);
		// The swatch colours come from resources, so the legend matches the chart only while both
		// use these same io_* colours.
		greenColor.setBackgroundColor(resources.getColor(R.color.io_green));
		yellowColor.setBackgroundColor(resources.getColor(R.color.io_yellow));
		redColor.setBackgroundColor(resources.getColor(R.color.io_red));
		greenText.setText(MainApplication.getInstance().getTitle(345));
		yellowText.setText(MainApplication.getInstance().getTitle(346));
		redText.setText(MainApplication.getInstance().getTitle(347));
		closeText.setText(MainApplication.getInstance().getTitle(260));
		rlContainer = (RelativeLayout) findViewById(R.id.rlContainer);
		// Theme 1 gets the brown look: a paper background, the caldroid library's standard button
		// drawable on the close area, and brown text. Any other theme value only sets the blue
		// background and keeps the layout's own text colours.
		if (Prefs.getThemeOfApp(context) == 1) {
			int brown_dark = resources.getColor(R.color.brown_dark);
			int brown_light = resources.getColor(R.color.brown_light);
			rlContainer.setBackgroundResource(R.color.great_book_background_old);
			close.setBackgroundResource(com.caldroid.R.drawable.standart_app_button);
			closeText.setTextColor(brown_light);
			greenText.setTextColor(brown_dark);
			yellowText.setTextColor(brown_dark);
			redText.setTextColor(brown_dark);
		} else {
			rlContainer.setBackgroundResource(R.color.appBackgroundBlue);
		}
		close.setOnClickListener(this);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

	}

	/**
	 * Only R.id.close is registered with this listener, so the switch needs just one case.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			dismiss();
			break;
		}
	}
}
