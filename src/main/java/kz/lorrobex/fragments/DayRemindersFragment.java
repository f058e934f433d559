/*
 * Shows the planned operations for one calendar day as a list under a header row. The factory
 * stores the day, month, year and index in the fragment arguments, and onCreate reads them back
 * into fields. onAttach keeps the hosting activity as the context. onCreateView formats the date
 * in two styles, loads the planned operations from DBAdapter using the dashed style, and binds
 * them through the inner adapter. That adapter renders each operation's comment and its sum,
 * coloured by table. A theme value of 1 switches the text and background to the brown palette.
 */
package kz.lorrobex.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import kz.lorrobex.newstuff.calendar.DayOperationsModel;
import kz.lorrobex.newstuff.graph.fragment.NumberFormat;
import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.R;
import kz.lorrobex.nine.dateOperation;

public class DayRemindersFragment extends ParentFragment {
	public static final String TAG = "DRF";
	private Context myContext;
	private int mIndex = 0;
	public String title="";
	private LinearLayout llContainer;
	int day;
	int monthe;
	int year;
	dateOperation dateOps = new dateOperation();
	DBAdapter db;
	
	private NumberFormat numberFormat;
	private DecimalFormat decimalFormat;
	
	
	/**
	 * The date array is read in the order day, month, year. The title is set on the instance
	 * rather than put into the arguments bundle.
	 */
	public static DayRemindersFragment newInstance(int[] date, int index,String _title) {

		DayRemindersFragment df = new DayRemindersFragment();
		Bundle args = new Bundle();
		args.putInt("index", index);
		args.putInt("day", date[0]);
		args.putInt("month", date[1]);
		args.putInt("year", date[2]);
		df.setArguments(args);
		df.title = _title;
		return df;
	}

	@Override
	public void onCreate(Bundle myBundle) {
		super.onCreate(myBundle);
		// Missing keys fall back to index 0, day 1, month 1 and year 2012.
		mIndex = getArguments().getInt("index", 0);
		day = getArguments().getInt("day", 1);
		monthe = getArguments().getInt("month", 1);
		year = getArguments().getInt("year", 2012);
		
		// decimalFormat is used by the adapter to format every sum, so it must exist before
		// onCreateView builds any rows.
		numberFormat = new NumberFormat();
		decimalFormat = numberFormat.getDecimalFormat();
		
	}
	
	public int getShowIndex() {
		return mIndex;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		myContext = activity;
		
		// This needs the activity's intent to carry extras. The value read here is only logged.
		String day = activity.getIntent().getExtras().getString("day");
		Log.d("DRF","day is "+day);
	}

	/**
	 * Reads the same keys that the static factory writes, with the same defaults, and passes an
	 * empty title.
	 */
	public DayRemindersFragment newInstance(Bundle bundle) {
		int index = bundle.getInt("index");
		int[] date = {bundle.getInt("day", 1), bundle.getInt("month", 1), bundle.getInt("year", 2012)};
		return newInstance(date, index,"");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    View view = inflater.inflate(R.layout.day_reminders_fragment, container, false);
	    llContainer = (LinearLayout)view.findViewById(R.id.llContainer);
	    
	    db = new DBAdapter(myContext);
	    String monthText, dayText;
	    // month is zero-based
	    if((monthe+1)<10){
	    	monthText = "0"+(monthe+1);
	    }
	    else monthText = ""+(monthe+1);
		if(day<10)
			dayText = "0"+day;
		else dayText = String.valueOf(day);
		
		// Worked example: day 5 and monthe 2 give dayText "05" and monthText "03", so sdate starts
		// with "05.03." followed by the year.
		String sdate = dayText+"."+monthText+"."+year;
		// The database stays open only while the list is loaded and is closed once the adapter
		// holds the result.
		db.open();
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.set(Calendar.YEAR, this.year);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		calendar.set(Calendar.MONTH, monthe);
		
	    
		// For the same values, mdate ends in "-03-05". This dashed form is the key passed to the
		// query.
		String mdate = year+"-"+monthText+"-"+dayText;
		ArrayList<DayOperationsModel> dayOperations;
		
		dayOperations = db.getPlannedDayOperations(mdate);
		
		ListView list = (ListView) view.findViewById(R.id.drf_list);
        // The header is added before setAdapter, which older ListView versions require.
        list.addHeaderView(getHeaderView(((Activity)myContext).getLayoutInflater(), sdate));
        ListAdapter adapter = new DayDetalsAdapterNew(dayOperations, myContext, sdate, mdate);
        list.setAdapter(adapter);
        
	    db.close();
	    if(Prefs.getThemeOfApp(getActivity())==1)
	    	llContainer.setBackgroundResource(R.color.great_book_background_old);
	        return view;
	}	
	
	@Override
	public String getTitle() {
		return title;
	}
	
	private View getHeaderView(LayoutInflater inflater, String strdate){
        View convertView = inflater.inflate(R.layout.day_reminders_header, null);
        TextView text = (TextView)convertView.findViewById(R.id.title);
        text.setText(MainApplication.getInstance().getTitle(115));
        

    	if(Prefs.getThemeOfApp(getActivity())==1){
    		int brown_dark = getActivity().getResources().getColor(R.color.brown_dark);
    		text.setTextColor(brown_dark);
    	}
        return convertView;
    }
	
	/**
	 * Produces one row per loaded operation. getItem returns null, so rows are looked up by
	 * position only.
	 */
	class DayDetalsAdapterNew extends BaseAdapter {
		LayoutInflater inflater;
		ArrayList<DayOperationsModel> dayOperations;
		Context mContext;
		String date, anotherDate, sign;
		int brown_dark;
		/**Constructor***/
		public DayDetalsAdapterNew(ArrayList<DayOperationsModel> list, Context context, String _date, String _anotherDate){
			dayOperations = list;
			mContext = context;
			inflater = ((Activity)mContext).getLayoutInflater();
			date = _date;
			anotherDate = _anotherDate;
			// The brown colour is resolved once here instead of on every getView call.
			brown_dark = mContext.getResources().getColor(R.color.brown_dark);
		}
		
		@Override
		public int getCount() {
			return dayOperations.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, so each field below is set again on every call.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.day_reminders, null);
			}
        	TextView category = (TextView)convertView.findViewById(R.id.category);
        	TextView summ = (TextView)convertView.findViewById(R.id.summ);
        	TextView comment = (TextView)convertView.findViewById(R.id.comment);
        	// The comment view is hidden on every bind, so even a recycled row never shows it.
        	comment.setVisibility(View.GONE);
        	category.setText(dayOperations.get(position).getUserComment());
        	
        	// sum color depends on the table the operation belongs to
        	switch (dayOperations.get(position).getTableId()) {
			case 1:
				summ.setTextColor(getResources().getColor(R.color.calendarIncomes));
				break;
			case 2:
				summ.setTextColor(getResources().getColor(R.color.calendarAccounts));
				break;
			case 3:
				summ.setTextColor(getResources().getColor(R.color.calendarOutcomes));
				break;
			case 4:
				summ.setTextColor(getResources().getColor(R.color.calendarGoals));
				break;
			}
        	// The sum is formatted by the fragment's decimalFormat and followed by a space and the
        	// currency code.
        	summ.setText(decimalFormat.format(dayOperations.get(position).getSum())+" "+dayOperations.get(position).getCurrencyCode());
			// Under theme 1 the category text is drawn in the brown colour cached in the
			// constructor.
			if(Prefs.getThemeOfApp(mContext)==1){
	    		category.setTextColor(brown_dark);
	    	}
	        	return convertView;
		} 
	}
}
