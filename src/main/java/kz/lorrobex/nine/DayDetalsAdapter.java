/*
 * Feeds a ListView with one header row followed by one row per entry of a two-dimensional string
 * array. getView inflates a fresh layout for every position. Position 0 shows the day, month and
 * year held by MainApplication plus a title string. Each later position maps to data[position-1]
 * and shows category, a signed and colored amount, a date, and a sync button that builds a
 * calendar event from that date.
 */
package kz.lorrobex.nine;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

public class DayDetalsAdapter extends BaseAdapter {

	/**
	 * Static, so every instance shares it and each constructor call overwrites it.
	 */
	private static Context thiscontext;
	private LayoutInflater inflatermy;
	/**
	 * Rows are read at columns 0 (category), 1 (amount), 2 (date string) and 4 (integer type
	 * code), so each row needs at least five columns.
	 */
	private String[][] data;
	private dateOperation dateOps;
	private Adapter adapter;

	private String index;
	
	private ListView lv;

	private View.OnClickListener onclk;

	private DBAdapter db;
	private Button view;
	
	/**
	 * Twelve rows in month order, each holding a Russian, English and Kazakh name.
	 */
	private String[][] monthe = { { "Январь", "January", "Қантар" },
			{ "Февраль", "February", "Ақпан" }, { "Март", "March", "Наурыз" },
			{ "Апрель", "April", "Көкек" }, { "Май", "May", "Мамыр" },
			{ "Июнь", "June", "Маусым" }, { "Июль", "July", "Шілде" },
			{ "Август", "August", "Тамыз" },
			{ "Сентябрь", "September", "Қыркүйек" },
			{ "Октябрь", "October", "Қазан" },
			{ "Ноябрь", "November", "Қараша" },
			{ "Декабрь", "December", "Желтоқсан" } };

	public DayDetalsAdapter(Context context, String[][] list) {
		dateOps = new dateOperation();
		db = new DBAdapter(MainApplication.getInstance().getContext());

		data = list;
		inflatermy = LayoutInflater.from(context);
		thiscontext = context;
		adapter = this;

	}

	@Override
	public int getCount() {
		// One extra row for the header, so an empty array still yields one row.
		return data.length + 1;
	}

	@Override
	public Object getItem(int position) {

		// Positions are shifted by one for the header, so position 0 would index -1 and throw
		// ArrayIndexOutOfBoundsException.
		return data[position - 1];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private View.OnClickListener itemClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Writes to the Button field, not to the local view in getView.
			view.setText(((Button) v).getText());
		}
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
		System.gc();
		ViewHolder holder;
		// every row is inflated anew, recycled views are not reused
		if (true) {
			if (position == 0) {
				view = inflatermy.inflate(R.layout.daydetaltmp, null);
				holder = new ViewHolder();
				holder.category = (TextView) view.findViewById(R.id.category);
				holder.date = (TextView) view.findViewById(R.id.date);
				holder.summ = (TextView) view.findViewById(R.id.summ);
				holder.sdate = (TextView) view.findViewById(R.id.sdate);
				holder.edit = (ImageButton) view.findViewById(R.id.editTr);
				holder.del = (ImageButton) view.findViewById(R.id.delTr);
				holder.comment = (TextView) view.findViewById(R.id.comment);
				holder.text = (TextView) view.findViewById(R.id.textLay);
				holder.del.setVisibility(View.GONE);
				holder.edit.setVisibility(View.GONE);
				holder.comment.setVisibility(View.GONE);
				holder.category.setVisibility(View.GONE);
				holder.date.setVisibility(View.GONE);
				holder.summ.setVisibility(View.GONE);
				holder.sdate.setVisibility(View.GONE);
				holder.lay = (LinearLayout) view.findViewById(R.id.lay);
				String mon;
				// month is stored zero-based and padded to two digits after adding one, e.g. month
				// 2 gives "03"; day and year are not padded.
				if((MainApplication.getInstance().month+1)<10)
					mon ="0"+String.valueOf(MainApplication.getInstance().month+1);
				else
					mon =""+String.valueOf(MainApplication.getInstance().month+1);
				holder.text.setText(String
						.valueOf(MainApplication.getInstance().day)
						+ "."+mon+"."
						+ MainApplication.getInstance().year
						+ "\n"
						+ MainApplication.getInstance()
								.getTitle(115));

				holder.text.setGravity(Gravity.CENTER);
				holder.lay.setVisibility(View.VISIBLE);
				// The header shows only the centered text, so this layout block is hidden.
				LinearLayout laygl = (LinearLayout) view
						.findViewById(R.id.laygl);
				laygl.setVisibility(View.GONE);

			} else {
				view = inflatermy.inflate(R.layout.detaltmp, null);
				holder = new ViewHolder();
				holder.category = (TextView) view.findViewById(R.id.category);
				holder.date = (TextView) view.findViewById(R.id.date);
				holder.summ = (TextView) view.findViewById(R.id.summ);
				holder.sdate = (TextView) view.findViewById(R.id.sdate);
				holder.edit = (ImageButton) view.findViewById(R.id.editTr);
				holder.del = (ImageButton) view.findViewById(R.id.delTr);
				holder.comment = (TextView) view.findViewById(R.id.comment);
				holder.sync = (ImageButton) view.findViewById(R.id.ddtsync);
				holder.del.setVisibility(View.GONE);
				holder.edit.setVisibility(View.GONE);
				holder.comment.setVisibility(View.GONE);
			
			holder.category.setText(data[position - 1][0]);
			
			holder.date.setText(MainApplication.getInstance().getTitle(25));
			
			holder.summ.setText(data[position - 1][1]);
			// parseInt throws NumberFormatException on a non-numeric code. Code 3 turns the amount
			// red with a minus, e.g. "500" becomes "-500"; any other code gives green with a plus.
			switch (Integer.parseInt(data[position-1][4])) {
			case 3:
				
				holder.summ.setTextColor(Color.parseColor("#d40b19"));
				
				holder.summ.setText("-"+holder.summ.getText().toString());
				break;
			default:
				holder.summ.setTextColor(Color.parseColor("#218306"));
				holder.summ.setText("+"+holder.summ.getText().toString());
				break;
			}
			holder.sdate.setText(data[position - 1][2]);
				// Captured as finals for the listener; title includes the signed amount, e.g.
				// "Food -500".
				final String d = data[position -1][2];
				final String title = holder.category.getText().toString() + " "
						+ holder.summ.getText().toString();
				// Only this layout is looked up for the sync id, and findViewById returns null if
				// it is absent.
				if(holder.sync!=null)
				{
					holder.sync.setVisibility(View.VISIBLE);
					holder.sync.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							 Calendar cal = Calendar.getInstance();
							 // The date string supplies year (part 3), month (part 2) and day
							 // (part 1); one is subtracted because Calendar months start at 0. The
							 // time is set to 12:00, and seconds keep the current clock value.
							 cal.set(dateOps.stringParseDateNew(d, 3), dateOps
									          .stringParseDateNew(d, 2) - 1, dateOps
									          .stringParseDateNew(d, 1), 12, 0);
							// The event is created by the constructor alone; the object is not
							// used afterwards.
							AddEvent event = new AddEvent(MainApplication.getInstance()
									.getContext(), cal, title);
							Toast.makeText(MainApplication.getInstance().getContext(),
									MainApplication.getInstance().getTitle(131),
									Toast.LENGTH_LONG).show();
							
						}
					});
				}
				
				holder.del.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
				System.out.println("POSITION : " + position);
				// Only entry rows carry the holder as a tag; the header row has none.
				view.setTag(holder);
			}

		}

		
			
		// The item background is applied to entry rows only, leaving the header undecorated.
		if(position != 0)
			view.setBackgroundDrawable(MainApplication.getInstance().getContext().getResources().getDrawable(R.drawable.itemback));
		return view;

	}

	/**
	 * Header rows fill text and lay; entry rows fill sync instead.
	 */
	static class ViewHolder {

		TextView category;
		ImageButton sync;
		TextView date;
		TextView summ;
		TextView sdate;
		ImageButton edit;
		ImageButton del;
		TextView comment;

		TextView text;
		LinearLayout lay;
	}

}
