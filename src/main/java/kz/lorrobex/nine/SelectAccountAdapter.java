/*
 * Shows the rows of a String[][] as buttons in a list and reports the picked row to a
 * ReminderActivity.NATAdapter. Each row's label comes from columns 1 and 2, and on a click column
 * 0 is parsed as an int and passed to setFlag. All row listeners share selBut, so picking a row
 * clears the highlight of the row picked before.
 */
package kz.lorrobex.nine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

public class SelectAccountAdapter extends BaseAdapter {

	private String[][] data;
	private LayoutInflater mInflater;

	private Button view;
	private String index;
	private Perevody act1;
	private AddOutcomesFast act2;
	private int flag;
	private int type;
	private Button selBut;
	private ListView lv;
	private View.OnClickListener onclk;
	private ReminderActivity.NATAdapter m;
	private int selPos = 0;

	/**
	 * Only data, the inflater and the NATAdapter are set here; data must be non-null because
	 * getCount reads its length.
	 */
	public SelectAccountAdapter(Context context, String[][] _data, ReminderActivity.NATAdapter my) {
		data = _data;
		mInflater = LayoutInflater.from(context);
		m = my;
	}

	public int getCount() {
		return data.length;
	}

	public Object getItem(int position) {
		return data[position];
	}

	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		Button listitem;
		int id;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// every row gets a fresh view, its click listener is bound to this position
		convertView = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitemcat, null);
			holder = new ViewHolder();
			holder.listitem = (Button) convertView.findViewById(R.id.itembut);
			holder.listitem.setTag(position);

			holder.listitem.setText(data[position][1] + "\n"
					+ data[position][2]);

			convertView.getBackground();
			final ViewHolder holder1 = holder;
			holder.listitem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (selBut != null)
						selBut.setBackgroundResource(R.color.white);
					holder1.listitem
							.setBackgroundResource(R.color.listSelector);

					// Column 0 must hold a decimal integer, or parseInt throws
					// NumberFormatException after the new highlight is applied but before selBut
					// and selPos are updated.
					m.setFlag(Integer
							.parseInt(data[position][0]));

					selBut = holder1.listitem;
					selPos = position;
				}
			});

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.listitem.setId(position);
		// This text replaces the one set above, so the label shows columns 1 and 2 joined with no
		// line break.
		holder.listitem.setText(data[position][1] + data[position][2]);

		return convertView;
	}

	public int convertToDp(int input) {
		final float scale = MainApplication.getInstance().getContext()
				.getResources().getDisplayMetrics().density;
		// Converts dp to pixels, rounding to the nearest: at density 1.5, 3 dp gives 3*1.5+0.5 =
		// 5.0, cast to 5.
		return (int) (input * scale + 0.5f);
	}

}
