/*
 * Shows a fixed list of six language names and, on a tap, passes the row's position to
 * MainApplication.setLang before closing. No result code is set, so the caller gets the platform
 * default. The position serves as the language code, from 0 to 5 in array order.
 */
package kz.lorrobex.dialog_activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.R;
import kz.lorrobex.nine.adapters.SelectLangDialogAdapter;

public class SelectLangDialog extends Activity {
	private  TextView title;
	private  ListView list;
	private SelectLangDialogAdapter adapter;
	private ArrayList<String> data = new ArrayList<String>();
	/**
	 * Order matters: each name's index is the code passed to setLang, so reordering or inserting
	 * entries changes the stored codes.
	 */
	private String[] language = {"Русский","English","Қазақ","中國的","简体中国","Українсько"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_lang_layout);
		title = (TextView) findViewById(R.id.sll_title);
		list = (ListView) findViewById(R.id.sll_list);
		title.setText(MainApplication.getInstance().getTitle(336));
		for (int i = 0; i < language.length; i++)
			data.add(language[i]);
		adapter = new SelectLangDialogAdapter(MainApplication.getInstance().getContext(), R.layout.list_item_new, data);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 is the tapped row's position, used directly as the code; for example, the
				// third row sets language 2.
				MainApplication.getInstance().setLang(arg2);
				finish();
			}
		});
		list.setAdapter(adapter);
	}

}
