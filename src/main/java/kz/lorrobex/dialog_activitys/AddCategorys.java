/*
 * Dialog screen that takes a name from a text field and, when OK is pressed, stores it as a
 * category entry through the database adapter, then closes. The caller's intent extras steer the
 * insert: "type" picks the category type and parent id, and "type_dialog" decides whether a
 * content row is written too.
 */
package kz.lorrobex.dialog_activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.R;

public class AddCategorys extends Activity {
	private TextView title;
	private EditText edit;
	private Button ok;
	/**
	 * Built from the application context when the activity is created; each insert below opens and
	 * closes it around the writes.
	 */
	private DBAdapter db = new DBAdapter(MainApplication.getInstance().getContext());
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_category_new);
		
		title = (TextView)findViewById(R.id.title);
		edit = (EditText)findViewById(R.id.ac_edit);
		ok = (Button)findViewById(R.id.ok3);
		
		title.setText(MainApplication.getInstance().getTitle(166));
		ok.setText(MainApplication.getInstance().getTitle(260));
		
        edit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				

		        // Types other than 3 store the item with parent id 0; type 3 takes the parent id
		        // from the "newpid" extra.
		        if (getIntent().getExtras().getInt("type")!=3) {
		        	if (!edit.getText().toString().equals("")) {
		        		db.open();
		        		db.insertCategoryManagerItems(getIntent().getExtras().getInt("type"),
		        				1,0,1,edit.getText().toString());
		        		db.close();
		        	}
		        } else {
		        	if (!edit.getText().toString().equals("")) {
		        		db.open();
		        		// A "parent" dialog, in any letter case, writes a content row and an item
		        		// row with the same values; any other value writes only the item.
		        		if (getIntent().getExtras().getString("type_dialog").equalsIgnoreCase("parent")) {
			        			db.insertCategoryManagerContent(getIntent().getExtras().getInt("type"),
			        					1,getIntent().getExtras().getInt("newpid"),1,edit.getText().toString());
			        			db.insertCategoryManagerItems(getIntent().getExtras().getInt("type"),
			        			        		1,
			        			        		getIntent().getExtras().getInt("newpid"),
			        			        		1,edit.getText().toString());
		        		} else {  
		        			db.insertCategoryManagerItems(getIntent().getExtras().getInt("type"),
				        			1,
		        					getIntent().getExtras().getInt("newpid"),1,edit.getText().toString());
		        		}
		        		db.close();
		        	
		        	}
		        }
		      // Runs whether or not anything was saved, so an empty name just closes the dialog.
		      AddCategorys.this.finish();
			}
		});	
	}
	
}
