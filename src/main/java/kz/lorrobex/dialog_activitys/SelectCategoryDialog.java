/*
 * Lists one type's categories from MainApplication plus a trailing "add" row. Tapping a category
 * returns its element id as the result code, while tapping the last row opens AddCategorys for the
 * same type. The type is the "requestCode" extra minus 10. Because onResume reloads the categories
 * from JSON and rebuilds the list, a category added there appears when this screen resumes.
 */
package kz.lorrobex.dialog_activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.R;
import kz.lorrobex.nine.adapters.SelectLangDialogAdapter;

public class SelectCategoryDialog extends Activity {
	private  TextView title;
	private  ListView list;
	private int type = 0;
	private SelectLangDialogAdapter adapter;
	private ArrayList<String> data = new ArrayList<String>();

	public static final int RESULT_INCOMES = 11;
	public static final int RESULT_ACCOUNTS = 12;
	public static final int RESULT_GOALS = 14;
	public static final int RESULT_OUTCOMES = 13;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_lang_layout);
		title = (TextView) findViewById(R.id.sll_title);
		list = (ListView) findViewById(R.id.sll_list);
		// Maps request codes to types: RESULT_INCOMES 11 gives 1, RESULT_ACCOUNTS 12 gives 2,
		// RESULT_OUTCOMES 13 gives 3 and RESULT_GOALS 14 gives 4.
		type = getIntent().getExtras().getInt("requestCode") - 10;
		title.setText(MainApplication.getInstance().getTitle(167));
		MainApplication.getInstance().refrash = false;
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reset on every resume, so the result stays 10000 until a category is chosen.
		setResult(10000);
		MainApplication.getInstance().getCategorysFromJSON();
		// Cleared before refilling; otherwise each resume would append the categories again.
		data.clear();
		for (int i = 0; i < MainApplication.getInstance().getCategorysCount(type); i++) {
			data.add(MainApplication.getInstance().getCategory(i, type));
		}
		// Always last, so category positions 0 to count - 1 line up with the index passed to
		// getCategoryElementId.
		data.add(MainApplication.getInstance().getTitle(166));
		adapter = new SelectLangDialogAdapter(MainApplication.getInstance().getContext(), R.layout.list_item_new, data);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// For example, with three categories data has four rows, and position 3 opens
				// AddCategorys.
				if (arg2 == data.size() - 1) {
					Intent in = new Intent(SelectCategoryDialog.this, AddCategorys.class);
					in.putExtra("type", type);
					// Not started for a result; this dialog stays underneath, and its onResume
					// refreshes the list on return.
					startActivity(in);
				} else {
					setResult(MainApplication.getInstance().getCategoryElementId(arg2, type));
					finish();
				}
			}
		});
		// Returns false, so the long click is not consumed.
		list.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				
				return false;
			}
		});
		list.setAdapter(adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
