/*
 * Shows the log entries for one calendar day. onCreate reads the day, zero-based month and year
 * from the launching intent and builds two date strings. It opens DBAdapter, fetches that day's
 * rows, puts them in a ListView under a caption header and closes the database again. The inner
 * adapter draws each row with a recycled view holder and wires a sync button that passes the row's
 * date, category and sum to AddEvent.
 */
package kz.lorrobex.nine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class DayDetals extends Activity {
	
	public static final String TAG = "DayDetals" ;
	/**
	 * Created when the activity object is constructed, from the application-wide context rather
	 * than this activity; it is opened and closed only inside onCreate.
	 */
	DBAdapter db = new DBAdapter(MainApplication.getInstance().getContext());
	int day;
	/**
	 * Zero-based, as Calendar.MONTH expects; one is added wherever the month is shown.
	 */
	int monthe;
	int year;
	/**
	 * Also used by the adapter's click handlers, which parse the stored date string with it.
	 */
	dateOperation dateOps = new dateOperation();
	 private Arrays ar =new Arrays();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daydetal);
		TextView title = (TextView)findViewById(R.id.deydetaltitle);
		day = getIntent().getExtras().getInt("day");
		monthe = getIntent().getExtras().getInt("month");
		year = getIntent().getExtras().getInt("year");
		String mon;
		// Pads the one-based month to two digits: monthe 2 gives "03" and monthe 10 gives "11".
		// The day is not padded in either date string.
		if((monthe+1)<10)
			mon ="0"+String.valueOf(monthe+1);
		else
			mon =""+String.valueOf(monthe+1);
		// Day-first dotted form used in the title, the header and every row; day 5 with monthe 2
		// gives "5.03." followed by the year.
		final String sdate = String.valueOf(day)+"."+mon+"."+year;
		title.setText(MainApplication.getInstance().getTitle(18)+":"+sdate);
		
		db.open();
	   
	    GregorianCalendar n = new GregorianCalendar();
	    n.set(Calendar.YEAR, year);
        n.set(Calendar.DAY_OF_MONTH, day);
	    n.set(Calendar.MONTH, monthe);
		
		
		// Year-first dashed form used for the database query and kept by the adapter for the sync
		// button; the same inputs give the year followed by "-03-5".
		final String mdate = String.valueOf(year)+"-"+mon+"-"+day;		
	
		
		List<DBAdapter.DayDetalsItem> list=  new ArrayList<DBAdapter.DayDetalsItem>();
		list =db.getAllLogForCalendar(mdate );
		

	    
		ListView lv = (ListView)findViewById(R.id.list);

		// The header is added before setAdapter. ListView wraps the adapter, so the positions
		// passed to getView still start at zero for the first data row.
		lv.addHeaderView(getHeaderView(getLayoutInflater(),sdate));
		  final ListAdapter adapter1 = new DayDetalsAdapterNew(list,DayDetals.this,sdate,mdate);
       lv.setAdapter(adapter1);
		
		// Closed once the rows are fetched; the adapter reads only the list already returned.
		db.close();
		   
		
		
	}

	/**
	 * Reuses a row layout as a caption. Every field and button is hidden except the text line,
	 * which shows the date above title 115, centred; the laygl block is hidden as well.
	 */
	private View getHeaderView(LayoutInflater inflater, String strdate) {
		
		
		View convertView = inflater.inflate(R.layout.daydetaltmp, null);
		TextView category = (TextView)convertView.findViewById(R.id.category);
		TextView date = (TextView)convertView.findViewById(R.id.date);
		TextView summ = (TextView)convertView.findViewById(R.id.summ);
		TextView sdate = (TextView)convertView.findViewById(R.id.sdate);
		ImageButton edit = (ImageButton)convertView.findViewById(R.id.editTr);
		ImageButton del = (ImageButton)convertView.findViewById(R.id.delTr);
		TextView comment = (TextView)convertView.findViewById(R.id.comment);
		TextView text = (TextView)convertView.findViewById(R.id.textLay);
		del.setVisibility(View.GONE);
		edit.setVisibility(View.GONE);
		comment.setVisibility(View.GONE);
		category.setVisibility(View.GONE);
		date.setVisibility(View.GONE);
		summ.setVisibility(View.GONE);
		sdate.setVisibility(View.GONE);
		LinearLayout lay = (LinearLayout)convertView.findViewById(R.id.lay);
		
		text.setText(strdate+"\n"+MainApplication.getInstance().getTitle(
				115));

		text.setGravity(Gravity.CENTER);
		lay.setVisibility(View.VISIBLE);
		LinearLayout laygl = (LinearLayout)convertView.findViewById(R.id.laygl);
		laygl.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * Inner class, so its click handlers can reach the activity's dateOps. Both date strings are
	 * the same for every row.
	 */
	class DayDetalsAdapterNew extends BaseAdapter
	{
		List<DBAdapter.DayDetalsItem> data;
		LayoutInflater inflater;
		Context mContext;
		String date;
		String anotherDate;
		
		public DayDetalsAdapterNew(List<DBAdapter.DayDetalsItem> data, Context mContext,
				String date, String anotherDate) {
			super();
			this.data = data;
			this.mContext = mContext;
			// The context must be an Activity, or this cast throws.
			inflater = ((Activity) mContext).getLayoutInflater();
			this.date = date;
			this.anotherDate = anotherDate;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final DayDetalsAdapter.ViewHolder holder;
			// The holder is built, and the edit, delete and comment views are hidden, only when a
			// new view is inflated. Recycled views keep that state and only have their text
			// refreshed below.
			if (convertView == null) {
			
		

				convertView = inflater.inflate(R.layout.detaltmp, null);
				holder = new DayDetalsAdapter.ViewHolder();
				holder.category = (TextView)convertView.findViewById(R.id.category);
				holder.date = (TextView)convertView.findViewById(R.id.date);
				holder.summ = (TextView)convertView.findViewById(R.id.summ);
				holder.sdate = (TextView)convertView.findViewById(R.id.sdate);
				holder.edit = (ImageButton)convertView.findViewById(R.id.editTr);
				holder.del = (ImageButton)convertView.findViewById(R.id.delTr);
				holder.comment = (TextView)convertView.findViewById(R.id.comment);
				holder.sync = (ImageButton)convertView.findViewById(R.id.ddtsync);
				holder.del.setVisibility(View.GONE);
				holder.edit.setVisibility(View.GONE);
				holder.comment.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (DayDetalsAdapter.ViewHolder) convertView.getTag();
			}

			holder.category.setText(data.get(position).getCategory());
			
			holder.date.setText(MainApplication.getInstance().getTitle(25));
			
			holder.summ.setText(data.get(position).getSummString());
			holder.summ.setTextColor(data.get(position).getColor());
			
			holder.sdate.setText(date);
				// Captured on each bind, so every listener carries its own row's label. The title
				// is read back from the views just filled: category, a space, then the sum.
				final String d = anotherDate;
				final String title = holder.category.getText().toString() + " "
						+ holder.summ.getText().toString();
				// If the inflated layout has no ddtsync view, the row offers no sync action.
				if(holder.sync!=null)
				{
					holder.sync.setVisibility(View.VISIBLE);
					// Each bind of a recycled view replaces its previous listener.
					holder.sync.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							 Calendar cal = Calendar.getInstance();
							 // Parts 3, 2 and 1 of the stored date string become the year, month
							 // and day. The month is reduced by one for Calendar's zero-based
							 // field, and the time is fixed at 12:00.
							 cal.set(dateOps.stringParseDateNew(d, 3), dateOps
									          .stringParseDateNew(d, 2) - 1, dateOps
									          .stringParseDateNew(d, 1), 12, 0);
							// The AddEvent object is built and not kept; a long toast with title
							// 131 follows.
							AddEvent event = new AddEvent(MainApplication.getInstance()
									.getContext(), cal, title);
							Toast.makeText(MainApplication.getInstance().getContext(),
									MainApplication.getInstance().getTitle(131),
									Toast.LENGTH_LONG).show();
							
						}
					});
				}
				
			

			return convertView;

		}
		
	}	
	
}
