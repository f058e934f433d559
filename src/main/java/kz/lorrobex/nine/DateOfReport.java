package kz.lorrobex.nine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The report day: the day of the month on which the budget period starts ("dorp").
 * A tap on a day keeps it, sets the next report date ("datedorp": the first date
 * with that day after today, as ResetOutcomes counts it) and copies the settings
 * into the database.
 */
public class DateOfReport extends Activity {

	// the days a month always has
	private static final int DAYS = 28;

	private TextView title, text;
	private ListView list;
	private DBAdapter db = new DBAdapter(MainApplication.getInstance().getContext());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.date_of_report);

		title = (TextView) findViewById(R.id.dor_title);
		text = (TextView) findViewById(R.id.dor_text);
		list = (ListView) findViewById(R.id.dor_list);

		title.setText(MainApplication.getInstance().getTitle(101));
		text.setText(MainApplication.getInstance().getTitle(102));

		ArrayList<String> days = new ArrayList<String>();
		for (int i = 1; i <= DAYS; i++)
			days.add(String.valueOf(i));
		list.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_single_choice, days));
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		int dorp = Prefs.getPrefsInt("dorp", this);
		if (dorp >= 1 && dorp <= DAYS)
			list.setItemChecked(dorp - 1, true);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				saveDay(position + 1);
				finish();
			}
		});
	}

	private void saveDay(int dorp) {
		Prefs.setPrefsInt("dorp", dorp, this);
		Prefs.setPrefsLong("datedorp", nextReportDate(dorp).getTimeInMillis(), this);
		db.open();
		DBAdapter.updateSysConf();
		db.close();
	}

	/**
	 * The first date after today that falls on the given day of the month.
	 */
	private static GregorianCalendar nextReportDate(int dorp) {
		GregorianCalendar next = new GregorianCalendar();
		if (next.get(Calendar.DAY_OF_MONTH) < dorp) {
			next.add(Calendar.MONTH, -1);
		}
		next.set(Calendar.DAY_OF_MONTH, dorp);
		next.add(Calendar.MONTH, 1);
		return next;
	}
}
