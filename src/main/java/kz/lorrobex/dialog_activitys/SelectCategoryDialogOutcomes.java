/*
 * Two-level browser for outcome categories. While status is STATUS_PARENT, top-level rows come
 * from db.getOutcomesCat(lang); tapping one stores its column 2 in status and reruns onResume to
 * list that parent's children through getOutcomesCat(status, lang). The listed categories show
 * column 1, and column 0, parsed as an int, becomes the result code. When isManager is true, an
 * "add" row follows the categories, and at the child level a "back" row follows that. When
 * isManager is false, a tap at either level returns that row's column 0 immediately.
 */
package kz.lorrobex.dialog_activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.R;
import kz.lorrobex.nine.adapters.SelectLangDialogAdapter;

public class SelectCategoryDialogOutcomes extends Activity {
	private TextView title;
	private ListView list;
	private SelectLangDialogAdapter adapter;
	private int type = 0;
	private int lang;
	private DBAdapter db = new DBAdapter(MainApplication.getInstance().getContext());
	private ArrayList<String> data = new ArrayList<String>();
	private String[][] category;
	private int status;
	private boolean isManager;
	

	public static final int STATUS_CHILDREN = 2;
	public static final int STATUS_PARENT = -1;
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
		lang = MainApplication.getInstance().returnLang();
		type = getIntent().getExtras().getInt("requestCode") - 10;
		// Defaults to true when the extra is absent, so the add and back rows are shown unless a
		// caller turns them off.
		isManager =  getIntent().getExtras().getBoolean("ismanager",true);
		setResult(10000);
		// Outside the parent level, status holds the parent key used to fetch children.
		status = STATUS_PARENT; // по умолчанию выдача самой корраневой
		title.setText(MainApplication.getInstance().getTitle(167));
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("SCD", "type is " + type);
		MainApplication.getInstance().getCategorysFromJSON();
		data.clear();
		
		db.open();
		if (status != STATUS_PARENT) {
			// In each row, column 0 is returned as the result, column 1 is shown, and column 2 is
			// the key for the child lookup.
			category = db.getOutcomesCat(status, lang);
		} else {
			category = db.getOutcomesCat(lang);
		}
		// A null array leaves only the extra rows, if any, in the list.
		if (category != null)
			for (int i = 0; i < category.length; i++) {
				data.add(category[i][1]);
			}
		// Row order is categories, then add, then back at the child level only; for example, four
		// children give categories at 0 to 3, add at 4 and back at 5.
		if(isManager){
			data.add(MainApplication.getInstance().getTitle(166));
			
			if (status != STATUS_PARENT) {
				data.add("Назад"); // не переведено
			}
		}
		adapter = new SelectLangDialogAdapter(MainApplication.getInstance().getContext(), R.layout.list_item_new, data);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if(isManager){
					if (status == STATUS_PARENT) {
						if (arg2 == data.size() - 1) {
							Intent in = new Intent(SelectCategoryDialogOutcomes.this, AddCategorys.class);
							in.putExtra("type", type);
							// The new top-level category gets a parent id one above the current
							// maximum.
							in.putExtra("newpid", db.getMaxOutcomesCategorysContentParentID()+1);
							in.putExtra("type_dialog", "parent");
							startActivity(in);
						} else {// в случае,если выбрали в списке другую категорую
							// Calling onResume directly rebuilds the data, adapter and listener
							// for the chosen parent's children without any lifecycle change.
							status = MainApplication.getInstance().parseInt(category[arg2][2]);
							onResume();
						}
					} else {
						if (arg2 == data.size() - 1) { // если нажата кнопка "назад"
							// Returning to STATUS_PARENT makes the rebuild query top-level
							// categories again.
							status = STATUS_PARENT;
							onResume();
						} else if (arg2 == data.size() - 2) {
							Intent in = new Intent(SelectCategoryDialogOutcomes.this, AddCategorys.class);
							in.putExtra("type", type);
							// Passes the current parent key so the new category is created under
							// it.
							in.putExtra("newpid", status);
							in.putExtra("type_dialog", "child");
							startActivity(in);
						}else{
							// Integer.parseInt throws if column 0 is not a plain integer.
							setResult(Integer.parseInt(category[arg2][0]));
							finish();
						}
					}
				}else{
					// With no management rows, every position maps straight to category; at the
					// parent level this returns the parent's own id instead of opening it.
					setResult(Integer.parseInt(category[arg2][0]));
					finish();
				}

			}
		});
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
