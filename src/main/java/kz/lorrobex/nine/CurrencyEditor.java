/*
 * Lists every currency with its rate to the main currency and lets the user change a rate or
 * switch a currency in or out of use, writing each change straight to the currency table. onCreate
 * opens the database, reads the main currency's code and loads the rows through fill. Each edit
 * opens the database, updates one column by id and calls fill again, which rereads the rows and
 * the in-use set and redraws the list. The database is closed in onStop.
 */
package kz.lorrobex.nine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashSet;
import java.util.Set;

/**
 * The currency manager: every currency with its rate against the main currency
 * ("coef": the value of one unit in main-currency units). A tap on a currency changes
 * its rate; its check box says whether it is in use ("stat" 1).
 */
public class CurrencyEditor extends Activity {

	private TextView title, text;
	private ListView list;
	private CurrencyAdapter adapter;
	private DBAdapter db = new DBAdapter(MainApplication.getInstance().getContext());

	// rows of getCurrencyMap: ru, en, kz, coef, code, id
	private String[][] currency;
	/**
	 * Ids (column 5) of the rows getCurrencyUser returns; a check box is ticked when its row's id
	 * is in this set.
	 */
	private Set<String> used = new HashSet<String>();
	/**
	 * mainId is the id-column value of the main currency, compared with getId.
	 */
	private int mainId, lang;
	private String mainCode;
	/**
	 * Up to four decimals with a dot, e.g. 0.123456 is shown as "0.1235".
	 */
	private DecimalFormat rateFormat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.currency_editor);

		title = (TextView) findViewById(R.id.ce_title);
		text = (TextView) findViewById(R.id.ce_text);
		list = (ListView) findViewById(R.id.ce_list);

		title.setText(MainApplication.getInstance().getTitle(159));
		text.setText(MainApplication.getInstance().getTitle(65));

		lang = MainApplication.getInstance().returnLang();
		// Language values 0, 2 and 5 show the first name column; any other value shows the second.
		if (lang == 0 || lang == 5 || lang == 2) {
			lang = 0;
		} else {
			lang = 1;
		}
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator('.');
		rateFormat = new DecimalFormat("0.####", symbols);

		// rates are kept against the main currency
		mainId = MainApplication.getInstance().MAIN_CURRENCY + 1;
		db.open();
		db.updateCurrencyCoef(mainId);
		mainCode = db.getCurrencyCode(mainId - 1);

		adapter = new CurrencyAdapter(this);
		fill();
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The main currency's row opens no rate dialog.
				if (getId(position) != mainId)
					showRateDialog(position);
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		db.close();
	}

	/**
	 * Rereads all rows and the in-use ids, then tells the adapter, so any open list shows the new
	 * values.
	 */
	private void fill() {
		db.open();
		currency = db.getCurrencyMap();
		used.clear();
		String[][] user = db.getCurrencyUser();
		for (int i = 0; i < user.length; i++)
			used.add(user[i][5]);
		adapter.notifyDataSetChanged();
	}

	/**
	 * The database id of the row at a list position, taken from column 5.
	 */
	private int getId(int position) {
		return Integer.parseInt(currency[position][5]);
	}

	/**
	 * For example, a row with code "EUR" and coef "480.5" under main code "KZT" reads "1 EUR =
	 * 480.5 KZT".
	 */
	private String getRateText(int position) {
		return "1 " + currency[position][4] + " = "
				+ rateFormat.format(MainApplication.parseDouble(currency[position][3])) + " " + mainCode;
	}

	private void showRateDialog(final int position) {
		final EditText rate = new EditText(this);
		rate.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		rate.setText(rateFormat.format(MainApplication.parseDouble(currency[position][3])));

		new AlertDialog.Builder(this)
				.setTitle(currency[position][lang])
				.setMessage("1 " + currency[position][4] + " = ? " + mainCode)
				.setView(rate)
				.setPositiveButton(MainApplication.getInstance().getTitle(114),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// A comma is accepted as the decimal separator: "1,25" is stored
								// as 1.25.
								double coef = MainApplication.parseDouble(rate.getText().toString().replace(',', '.'));
								// Zero or negative rates are not saved, and the dialog closes
								// without a change.
								if (coef > 0) {
									db.open();
									DBAdapter.updateRec("currency", getId(position), "coef", coef);
									fill();
								}
							}
						})
				.setNegativeButton(MainApplication.getInstance().getTitle(12),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						})
				.show();
	}

	private class CurrencyAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		CurrencyAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return currency == null ? 0 : currency.length;
		}

		@Override
		public Object getItem(int position) {
			return currency[position];
		}

		@Override
		public long getItemId(int position) {
			return getId(position);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are reused, so every field and the listener are set again on each bind to match
			// the current position.
			if (convertView == null)
				convertView = inflater.inflate(R.layout.currency_editor_item, parent, false);
			TextView name = (TextView) convertView.findViewById(R.id.ce_item_name);
			TextView rate = (TextView) convertView.findViewById(R.id.ce_item_rate);
			CheckBox inUse = (CheckBox) convertView.findViewById(R.id.ce_item_used);

			name.setText(currency[position][lang]);
			rate.setText(getRateText(position));

			// the main currency is always in use and its rate is 1
			final boolean main = getId(position) == mainId;
			inUse.setChecked(main || used.contains(currency[position][5]));
			inUse.setEnabled(!main);
			// A tap writes stat "1" or "0" from the box's new state, then fill refreshes the
			// in-use set.
			inUse.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					db.open();
					DBAdapter.updateRec("currency", getId(position), "stat",
							((CheckBox) v).isChecked() ? "1" : "0");
					fill();
				}
			});
			return convertView;
		}
	}
}
