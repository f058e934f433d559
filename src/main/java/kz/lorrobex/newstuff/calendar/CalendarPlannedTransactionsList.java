/*
 * Shows planned operations loaded by passing today's date, as a yyyy-MM-dd string, to
 * DBAdapter.getIncomingPlannedOperations. The screen then either shows a no-data message or hands
 * the rows to CaldroidCalendarSimpleAdapter. The database is opened and closed inside onCreate, so
 * the rows live only in memory afterwards. The left action bar icon goes back and the right one
 * opens a helper dialog.
 */
package kz.lorrobex.newstuff.calendar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.R;

public class CalendarPlannedTransactionsList extends Activity implements OnClickListener
{
	private DBAdapter db;
	private Calendar calendar;
	private SimpleDateFormat formatter;


	//       helper components

	private ListView listView;
	private TextView noData;
	private CaldroidCalendarSimpleAdapter adapter;
	private String date_current;


	//          action bar items
	private ImageView actionBarLeftIcon;
	private ImageView actionBarRightIcon;
	private TextView actionBarText;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.caldroid_calendar_list);

		listView = (ListView)findViewById(R.id.caldroidCalendarListView);
		noData = (TextView)findViewById(R.id.noData);
		
		actionBarLeftIcon = ((ImageView)findViewById(R.id.actionBarLeftIcon));
		actionBarRightIcon = ((ImageView)findViewById(R.id.actionBarRightIcon));
		actionBarText = (TextView)findViewById(R.id.actionBarText);
		
		actionBarText.setText(MainApplication.getInstance().getTitle(348));
		actionBarRightIcon.setImageResource(R.drawable.icn_reference);
		
		actionBarLeftIcon.setOnClickListener(this);
		actionBarRightIcon.setOnClickListener(this);

		// The database is opened just before the query and closed at the end of onCreate; the
		// adapter keeps the returned list, so nothing reads the database after this.
		db = new DBAdapter(MainApplication.getInstance().getContext());
		db.open();

		// Produces a zero-padded year-month-day string using the device's default locale and time
		// zone; that string is the only query argument.
		formatter = new SimpleDateFormat ("yyyy-MM-dd");
		calendar = Calendar.getInstance();
		date_current = formatter.format(calendar.getTime());


		ArrayList<DayOperationsModel> dayOperations = db.getIncomingPlannedOperations(date_current);
		// An empty result hides the list and shows the message text instead; in that case the
		// adapter is never created.
		if(dayOperations.size()<1)
		{
			noData.setText(MainApplication.getInstance().getTitle(349));
			noData.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		else
		{
			adapter = new CaldroidCalendarSimpleAdapter(CalendarPlannedTransactionsList.this, dayOperations);
			listView.setAdapter(adapter);
		}

		db.close();
	}
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.actionBarLeftIcon:
			onBackPressed();
			break;

		case R.id.actionBarRightIcon:
			CaldroidCalendarHelperDialog dialog = new CaldroidCalendarHelperDialog(this);
			// The title bar is removed through requestWindowFeature, which has to come before
			// show().
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.show();
			break;
		}
		
	}
}
