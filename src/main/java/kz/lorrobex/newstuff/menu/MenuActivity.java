/*
 * Builds the main menu screen: a blurred background on newer devices, a budget summary bar, and a
 * list whose entries open the budget, calendar, settings, helper, reminder and SMS screens.
 * onCreate reads the accounts total and starts an AsyncTask whose onPostExecute fills the progress
 * view, unless the shared async flag was cleared before it runs. onResume rebuilds the titles, the
 * reminder and SMS counts and the list adapter each time the screen comes back, so the badges
 * follow the database. List clicks are matched to positions in the order fillTitles sets.
 */
package kz.lorrobex.newstuff.menu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import kz.lorrobex.activitys.MainSettingsActivity;
import kz.lorrobex.activitys.ReminderActivitySMS;
import kz.lorrobex.newstuff.blured_image.ImageUtils;
import kz.lorrobex.newstuff.calendar.CaldroidCalendar;
import kz.lorrobex.nine.AdvancedTextView;
import kz.lorrobex.nine.Budget;
import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.R;
import kz.lorrobex.nine.ReminderActivity;
import kz.lorrobex.v4support.BudgetActivity;

public class MenuActivity extends Activity implements View.OnClickListener{

	private ImageView actionBarLeftIcon, actionBarRightIcon;
	private TextView actionBarText;

	private ListView listView;

	private Intent intent;

	private int remindersAmount;

	private DBAdapter db;

	/**
	 * Holds the platform API level; onCreate and the click handler compare it with 10.
	 */
	private int bv;

	private ArrayList<String> titles;

	private MenuActivitySimpleAdapter adapter;

	private TextView bma_ost;

	private LinearLayout lay;

	private AdvancedTextView atv;

	private AsyncTask taski;

	private RelativeLayout rlContainer;

	private int smsAmount;
	
	private String pageName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_menu);

		rlContainer = (RelativeLayout)findViewById(R.id.llContainer);

		bv = android.os.Build.VERSION.SDK_INT;

		// The blur is applied only on API levels above 10, and when getBlurredImage returns null
		// the layout keeps its own background.
		if( bv > 10){

			Bitmap background = ImageUtils.getBlurredImage(this, ImageUtils.getScreenWidth(this));

			if(background != null)
				rlContainer.setBackgroundDrawable(new BitmapDrawable(background));

		}

		titles = new ArrayList<String>();

		db = new DBAdapter(this);

		// The statistics button in onClick clears this flag, so the summary task below skips its
		// UI update once the user has moved on.
		MainApplication.getInstance().async = true;

		listView = (ListView)findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions follow fillTitles: 0 budget, 1 calendar, 2 settings, 3 helper, 4
				// reminders, 5 SMS; position 5 is in the list only when the sms preference is on.
				switch (position) {

					case 0:
						// Both branches build the same intent; FLAG_ACTIVITY_CLEAR_TOP returns to
						// a budget screen already in the task and closes the activities above it,
						// rather than stacking a new one.
						if(bv > 10){
							intent = new Intent( MainApplication.getInstance().getContext(), kz.lorrobex.v4support.BudgetActivity.class);
						}else{
							intent = new Intent( MainApplication.getInstance().getContext(), kz.lorrobex.v4support.BudgetActivity.class);
						}
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						break;
					case 1:
						intent = new Intent(getApplicationContext(), CaldroidCalendar.class);
						startActivity(intent);
						break;
					case 2:
						intent = new Intent(getApplicationContext(), MainSettingsActivity.class);
						startActivity(intent);
						break;
					case 3:
						bv = android.os.Build.VERSION.SDK_INT;
						if( bv > 10){
							intent = new Intent( MainApplication.getInstance().getContext(), kz.lorrobex.v4support.BudgetActivity.class);
						}else{
							intent = new Intent( MainApplication.getInstance().getContext(), kz.lorrobex.v4support.BudgetActivity.class);
						}
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// The helper entry opens the budget screen with a bundle under
						// showHelperDialog whose show flag is true.
						Bundle b = new Bundle(); b.putBoolean("show", true);	
						intent.putExtra("showHelperDialog", b);
						startActivity(intent);
						break;
					case 4:
						// remindersAmount is refreshed in onResume; with zero reminders a toast
						// appears instead of an empty list.
						if(remindersAmount!=0){
							intent = new Intent(getApplicationContext(), ReminderActivity.class);
							startActivity(intent);
						}else{
							Toast.makeText(getApplicationContext(), MainApplication.getInstance().getTitle(295), Toast.LENGTH_SHORT).show();
						}
						break;
					case 5:
						// Same guard for SMS, using the smsAmount read in onResume.
						if(smsAmount!=0){
							intent = new Intent(getApplicationContext(), ReminderActivitySMS.class);
							startActivity(intent);
						}else{
							Toast.makeText(getApplicationContext(), MainApplication.getInstance().getTitle(221), Toast.LENGTH_SHORT).show();
						}
						break;
					default:
						bv = android.os.Build.VERSION.SDK_INT;
						if( bv > 10){
							intent = new Intent( MainApplication.getInstance().getContext(), BudgetActivity.class);
						}else{
							intent = new Intent( MainApplication.getInstance().getContext(), BudgetActivity.class);
						}
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						break;
				}
			}
		});

		//-------------------------------------------------------------------------------------------

		actionBarLeftIcon = (ImageView)findViewById(R.id.actionBarLeftIcon);
		actionBarLeftIcon.setImageResource(R.drawable.icn_menu);

		actionBarRightIcon = (ImageView)findViewById(R.id.actionBarRightIcon);
		actionBarRightIcon.setImageResource(R.drawable.icn_statistic);

		actionBarLeftIcon.setOnClickListener(this);
		actionBarRightIcon.setOnClickListener(this);

		//-------------------------------------------------------------------------------------------

		lay = (LinearLayout)findViewById(R.id.bma_spiner_lay);
		// The spinner row is hidden and the budget row shown at once; onPostExecute repeats this
		// after filling the value.
		lay.setVisibility(View.GONE);
		lay = (LinearLayout)findViewById(R.id.bma_budget_lay);
		lay.setVisibility(View.VISIBLE);

		bma_ost = (TextView)findViewById(R.id.bma_ost);
		atv = (AdvancedTextView)findViewById(R.id.bma_budget_size);
		bma_ost.setText(MainApplication.getInstance().getTitle(50));
		
		String[][] stat = db.getAllStat();

		double fsumm = 0.0;
		double dooh = 0.0;
		// dooh is read only when getAllStat returns rows, so with null it stays 0.0. fsumm never
		// changes here, so the shown total is the accounts sum alone: for example 1500.0,
		// formatted and followed by the main currency code.
		if(stat!=null){

			dooh = db.getAccountsSumm();

		}

		String s = String.valueOf(MainApplication.getFormat(fsumm + dooh));

		final String summa = s + " " + db.getCurrencyCode(MainApplication.getInstance().MAIN_CURRENCY);

		// doInBackground does no work, so onPostExecute runs on the UI thread soon after execute
		// and does the database reads there.
		taski = new AsyncTask() {
			@Override
			protected Object doInBackground(Object... arg0) {
				return null;
			}
			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);

				// Here dooh comes from column 2 of the last stat row. fsumm stays 0.0, so the
				// first branch is taken and del is 100. With fsumm 50 and dooh 200, the other
				// branch would give round(25.0) = 25.
				if(MainApplication.getInstance().async){
					GregorianCalendar gc = new GregorianCalendar();
					db.open();
					String[][] staty = db.getAllStat();
					double fsumm = 0.0;
					double dooh = 0.0;
					if(staty!=null){
						dooh = MainApplication.getInstance().parseDouble(staty[staty.length-1][2]);
					}

                    String del;

					if(dooh==0 || fsumm==0)
                        del = "100";
                    else del = String.valueOf(Math.round(fsumm / dooh * 100));

					int value1 = Integer.parseInt(del);
					MainApplication.getInstance().setAtv( value1, 100);
					atv.setValue(0,value1 ,summa);

					lay = (LinearLayout)findViewById(R.id.bma_spiner_lay);
					lay.setVisibility(View.GONE);
					lay = (LinearLayout)findViewById(R.id.bma_budget_lay);
					lay.setVisibility(View.VISIBLE);
					db.close();
				}

			}
		};
		taski.execute();
	}

	@Override
	protected void onResume() {	

		super.onResume();

		Log.e("", "on resume menu");

		// Titles and counts are rebuilt on every resume before fillList, which reads both, so the
		// badges and the SMS entry follow changes made on other screens.
		fillTitles();
		
		remindersAmount = getRemindersAmount();
		smsAmount = getSmsAmount();
		
		fillList();
	}

	private void fillTitles() {
		titles = new ArrayList<String>();
		titles.add(MainApplication.getInstance().getTitle(265));
		titles.add(MainApplication.getInstance().getTitle(19));
		titles.add(MainApplication.getInstance().getTitle(45));
		titles.add(MainApplication.getInstance().getTitle(43));
		titles.add(MainApplication.getInstance().getTitle(138));
		titles.add(MainApplication.getInstance().getTitle(284));
	}

	private void fillList() {

		ArrayList<Map<String,Object>> array = new ArrayList<Map<String,Object>>();		

		String[] from = new String[]{"menuTitle", "menuImage", "remindersAmount"};

		int[] to = new int[]{ R.id.menuTitle, R.id.menuImage, R.id.remindersAmount };

		for (int i = 0; i < titles.size(); i++) {

			Map<String,Object> map = new HashMap<String,Object>();

			map.put("menuTitle",titles.get(i));
			
			// The last title is the SMS entry and carries smsAmount; the others carry
			// remindersAmount, and the adapter shows that count only at positions 4 and 5.
			if(i==titles.size()-1)
				map.put("remindersAmount",smsAmount);
			else
				map.put("remindersAmount",remindersAmount);

			// the last (SMS) item is shown only when SMS support is enabled
			if( Prefs.getPrefsBool("sms", this, false) ){
				array.add(map);
			}else{
				if(i != titles.size()-1) array.add(map);
			}
			
		}

		// A new adapter is built on each resume, so it also reads the current theme again.
		adapter = new MenuActivitySimpleAdapter(this, array, R.layout.activity_menu_items, from, to);
		listView.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.actionBarLeftIcon:
				// The database is closed before leaving; finish and onBackPressed both end this
				// activity.
				db.close(); finish();
				onBackPressed();
				break;

			case R.id.actionBarRightIcon:
				db.close();
				final Intent in = new Intent(MainApplication.getInstance().getContext(), kz.lorrobex.nine.Budget.class);
				// Clearing async keeps the pending summary update in onPostExecute from touching
				// this screen once the statistics screen opens.
				MainApplication.getInstance().async = false;
				startActivity(in);
				break;

			default: break;

		}

	}
	
	private int getRemindersAmount(){
		int counter = 0;
		db.open();
		Calendar calendar = Calendar.getInstance();
		Calendar calendar_2 = Calendar.getInstance();

		// Only the time of day is kept: the calendar is moved to the epoch instant and given the
		// current hour and minute. If it is 14:30 now, real_time is 14:30 on the epoch day in the
		// local time zone, and the reminder count is queried with that value.
		calendar.setTimeInMillis(0);
		calendar.set(Calendar.HOUR_OF_DAY, calendar_2.get(Calendar.HOUR_OF_DAY));
		calendar.set(Calendar.MINUTE, calendar_2.get(Calendar.MINUTE));

		long real_time = calendar.getTimeInMillis();

		counter = db.getRemindersAmount(real_time);
		db.close();
		return counter;
	}
	
	/**
	 * Opens the database only for the count query and closes it right after, as getRemindersAmount
	 * does.
	 */
	private int getSmsAmount(){
		int counter = 0;
		db.open();
		counter = db.getSmsAmount();
		db.close();
		return counter;
	}

}
