/*
 * Shows a confirmation screen labelled from MainApplication titles, saves the user's choices to
 * Prefs and reports OK or cancel to the caller as an activity result. The checkbox writes
 * "chkSyncDialog" on every toggle, whichever button is later pressed; only OK also writes
 * "chkSync".
 */
package kz.lorrobex.dialog_activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.R;

public class SyncQuery extends Activity {
	private Button ok, cancel;
	private TextView text;
	private CheckBox checkbox;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sync_query_lay);
		setTitle(MainApplication.getInstance().getTitle(156));
		
		// Views can only be found after setContentView, otherwise findViewById returns null.
		ok = (Button)findViewById(R.id.sq_ok);
		cancel = (Button)findViewById(R.id.sq_cancel);
		text = (TextView)findViewById(R.id.sq_text);
		checkbox = (CheckBox)findViewById(R.id.sq_checkbox);
		
		cancel.setText(MainApplication.getInstance().getTitle(12));
		ok.setText("OK");
		text.setText(MainApplication.getInstance().getTitle(158));
		checkbox.setText(MainApplication.getInstance().getTitle(157));
		cancel.setText(MainApplication.getInstance().getTitle(12));
		
		// a checked box stops this dialog from being shown again
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The saved flag is the inverse of the box: checked saves false, unchecked saves
				// true.
				if (isChecked){
					Prefs.setPrefsBool("chkSyncDialog", false, MainApplication.getInstance().getContext());
				}else{
					Prefs.setPrefsBool("chkSyncDialog", true, MainApplication.getInstance().getContext());
				}
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// OK clears "chkSync" before returning RESULT_OK to the starting activity.
				Prefs.setPrefsBool("chkSync", false, MainApplication.getInstance().getContext());
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel leaves "chkSync" alone, but any "chkSyncDialog" value already written by
				// the checkbox stays saved.
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		});
	}

}
