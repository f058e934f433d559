/*
 * Activity that lets the user rename or delete one category row, whose id comes from the launching
 * intent's extras. It loads the row's name for the current language through DBAdapter, then either
 * saves the edited text back or deletes the row. Both buttons return the intent's "type" extra as
 * the result code and close the screen.
 */
package kz.lorrobex.dialog_activitys;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.R;

public class CategoryEditDialog extends Activity{
	private Button del;
	private Button ok;
	private EditText edit;
	private	DBAdapter	db;
	private	int				lang;
	
	public CategoryEditDialog() {
		super();
		// The adapter is built in the constructor from the application context, so it is ready
		// before onCreate runs.
		db = new DBAdapter( MainApplication.getInstance().getContext() );
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.add_category);
		
		lang = MainApplication.getInstance().returnLang();
		
		setTitle(	"Редактирование");
		
		// Result code returned if the user leaves without pressing either button.
		setResult( 10000 );
		
		del = (Button)findViewById(R.id.ac_del);
		ok = (Button)findViewById(R.id.ac_ok);
		edit = (EditText)findViewById(R.id.ac_edit);
		
		ok.setText("Save");
		
		del.setText("Delete");
		del.setVisibility(View.VISIBLE);
		
		edit.setInputType(InputType.TYPE_CLASS_TEXT);
		edit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        edit.setText( db.getOutcomesCategory(getIntent().getExtras().getInt("id"), lang) );
        // Puts the cursor after the loaded text.
        edit.setSelection(edit.getText().toString().length());
        
        ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Empty text skips the update but still returns the result and closes.
				if (!edit.getText().toString().equals("")) {
					// lang picks the column, e.g. 1 gives "en"; only values 0 to 5 have an entry,
					// and 5 maps back to "ru".
					DBAdapter.updateRec("categorys", getIntent().getExtras().getInt("id"), new String[] {"ru", "en", "kz", "ci", "ch", "ru"}[lang], edit.getText().toString());
				}
				
				setResult( getIntent().getExtras().getInt( "type" ) );
				finish();
			}
		});
        
        del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				db.deleteRec(getIntent().getExtras().getInt("id"), "categorys", null);
				
				setResult( getIntent().getExtras().getInt( "type" ) );
				finish();
			}
		});
        
	}

}
