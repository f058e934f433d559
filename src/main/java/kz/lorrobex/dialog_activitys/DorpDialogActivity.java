/*
 * Shows a dialog with three localized strings and records under the "showdorp" preference once the
 * user has answered. The positive button sets the application's pie_stat_month to the previous
 * calendar month and opens the outcomes graph screen. The negative button only closes the dialog.
 * onResume closes the dialog whenever the flag is already set.
 */
package kz.lorrobex.dialog_activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.GregorianCalendar;

import kz.lorrobex.newstuff.graph.MPAndroidGraphYourOutcomes;
import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.R;

public class DorpDialogActivity extends Activity {

	private DBAdapter db = new DBAdapter(MainApplication.getInstance().getContext());

	private TextView text;
	private Button positive, negative;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_with_text);
		text = (TextView) findViewById(R.id.dwt_title);
		positive = (Button) findViewById(R.id.dwt_ok);
		negative = (Button) findViewById(R.id.dwt_cancel);
		text.setText(MainApplication.getInstance().getTitle(171));
		positive.setText(MainApplication.getInstance().getTitle(172));
		negative.setText(MainApplication.getInstance().getTitle(173));
		positive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GregorianCalendar n = new GregorianCalendar();
				// Subtracting a month rolls the year back too: in January, MONTH becomes 11
				// (December, zero-based) of the prior year.
				n.add(GregorianCalendar.MONTH, -1);
				MainApplication.getInstance().pie_stat_month = n
						.get(GregorianCalendar.MONTH);
				Intent in = new Intent(MainApplication.getInstance().getContext(),
						MPAndroidGraphYourOutcomes.class);
				// Set before starting the graph, so returning from it runs onResume with the flag
				// true and closes this dialog.
				Prefs.setPrefsBool("showdorp", true, DorpDialogActivity.this);
				startActivity(in);
			}
		});
		negative.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Prefs.setPrefsBool("showdorp", true, DorpDialogActivity.this);
				DorpDialogActivity.this.finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Prefs.getPrefsBool("showdorp", this)) {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back only marks the dialog as answered when the application's dorp is false and exptype
		// is not 1.
		if (!(MainApplication.getInstance().dorp || MainApplication.getInstance().exptype == 1 )) {
			Prefs.setPrefsBool("showdorp", true, DorpDialogActivity.this);
			if (Prefs.getPrefsBool("showdorp", this)) {
				Log.e("Prefs", "showdorp=true");
			}

			Log.e("PS", "dorp=true");
		}
	}

}
