/*
 * Lists the currencies from the database and, on a tap, makes the chosen one the main currency.
 * The chosen currency's column 5 is read as cID. cID - 1 is stored under the "currency" preference
 * and in MAIN_CURRENCY, and cID itself goes to db.updateCurrencyCoef. No result code is set, so
 * the caller receives the platform default result.
 */
package kz.lorrobex.dialog_activitys;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.R;
import kz.lorrobex.nine.adapters.SelectLangDialogAdapter;

public class SelectCurrencyDialog extends Activity {
	private  TextView title;
	private  ListView list;
	private SelectLangDialogAdapter adapter;
	private String[][] currency;
	private ArrayList<String> data = new ArrayList<String>();
	private DBAdapter db = new DBAdapter(MainApplication.getInstance().getContext());
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_lang_layout);
		title = (TextView) findViewById(R.id.sll_title);
		list = (ListView) findViewById(R.id.sll_list);
		db.open();
		currency = db.getCurrency();
		title.setText(MainApplication.getInstance().getTitle(337));
		int lang = MainApplication.getInstance().returnLang();
		// Language codes 0, 5 and 2 read the name from column 0; every other code reads column 1.
		if(lang == 0 || lang == 5 || lang == 2){
			lang = 0;
		}else{
			lang = 1;
		}
		for (int i = 0; i < currency.length; i++){
			data.add(currency[i][lang]);
		}
		adapter = new SelectLangDialogAdapter(MainApplication.getInstance().getContext(), R.layout.list_item_new, data);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Column 5 is 1-based while the stored value is 0-based; for example, cID 3 is
				// saved as 2 in both the preference and MAIN_CURRENCY, and 3 goes to
				// updateCurrencyCoef.
				int cID = Integer.parseInt(currency[arg2][5]);
				Log.d("SCD", "new currency ID "+cID);
				Prefs.setPrefsInt("currency",cID - 1, MainApplication.getInstance().getContext());
				// Reopened here because the connection is closed right after the update.
				db.open();
				db.updateCurrencyCoef(cID);
				db.close();
				MainApplication.getInstance().MAIN_CURRENCY = cID -1;
				finish();
			}
		});
		list.setAdapter(adapter);
	}

}
