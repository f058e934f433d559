/*
 * Shows numbers 1 to 28 in rows of five, lets the user highlight one, and returns it as the result
 * code when OK is tapped. number holds the selection, 1 to 28, or 0 while nothing is picked. views
 * keeps the cells in creation order, so index number - 1 finds the highlighted cell. Result 10000
 * is preset for leaving via back; tapping OK with nothing picked returns 0.
 */
package kz.lorrobex.dialog_activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kz.lorrobex.nine.R;

public class PickNumberDialogActivity extends Activity {

	public static final int RESULT_MONTHE_PICK = 17;
	LinearLayout lay;
	/**
	 * 1-based selected value; 0 means none, so both the clear step and the result rely on this
	 * offset.
	 */
	int number = 0;
	List<View> views = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pick_number_dialog);
		setResult(10000);
		// This first row is added empty, because at i = 0 the loop swaps in a new row before any
		// cell is placed.
		LinearLayout parent = new LinearLayout(this);
		parent.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		parent.setLayoutParams(lp);

		lay = (LinearLayout) findViewById(R.id.pnd_parentlay);
		findViewById(R.id.pnd_okbutton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(number);
				finish();
			}
		});

		lay.addView(parent);
		for (int i = 0; i < 28; i++) {
			final int num = i;
			// Starts a new row at i = 0, 5, 10, 15, 20 and 25, giving six filled rows; the last
			// holds 26 to 28.
			if (i % 5 == 0) {
				parent = new LinearLayout(this);
				parent.setOrientation(LinearLayout.HORIZONTAL);
				parent.setLayoutParams(lp);
				lay.addView(parent);
			}
			final View v = getLayoutInflater().inflate(R.layout.pick_number_tmp, parent, false);
			TextView tv = (TextView) v.findViewById(R.id.pnt_text);
			tv.setText((i + 1) + "");
			views.add(v);
			v.findViewById(R.id.pnt_lay).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View c) {
					// Tapping the cell already selected does nothing; for example, with number =
					// 4, tapping i = 3 is ignored. Otherwise the old highlight is cleared, unless
					// number is 0, and the new one is set.
					if (num != (number - 1)) {
						if (number != 0)
							views.get(number - 1).setBackgroundColor(0);
						number = num + 1;
						c.setBackgroundResource(R.drawable.spa_calendar_selected);

					}
				}
			});
			parent.addView(v);
		}

	}
}
