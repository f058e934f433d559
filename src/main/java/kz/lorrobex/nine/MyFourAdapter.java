/*
 * Shows a list of string rows as inflated eventtmp rows with a category, a signed and coloured
 * sum, and a date. The adapter keeps the list passed to the constructor, and getCount, getItem and
 * getItemId index straight into it.
 */
package kz.lorrobex.nine;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MyFourAdapter extends BaseAdapter {
static class ViewHolder {
        TextView category;
        TextView date;
        TextView summ;
       
}
private ArrayList<List<String>> data;
private LayoutInflater mInflater;
private Button view;
private DialogInterface dialog;
private String index;
private int flag;
private Perevody activity;
private ListView lv;
private View.OnClickListener onclk;
/**
 * Constructor
 */
public MyFourAdapter(Context context, ArrayList<List<String>> _data) {
	super();
	this.data = _data;
	this.mInflater = LayoutInflater.from(context);
	this.activity = activity;
}

public int getCount() {
	return data.size();
}

public Object getItem(int position) {
	return data.get(position);
}

public long getItemId(int position) {
	return position;
}

public View getView(final int position, View convertView, ViewGroup parent) {

	ViewHolder holder;
	// Because convertView is cleared here, each call inflates and fills a fresh row, and the else
	// branch never runs.
	convertView = null;
	if (convertView == null) {
		 convertView = mInflater.inflate(R.layout.eventtmp, null);
		holder = new ViewHolder();
		holder.category = (TextView) convertView.findViewById(R.id.category);
		holder.date = (TextView) convertView.findViewById(R.id.date);
	        holder.summ = (TextView) convertView.findViewById(R.id.summ);
		// Row layout: index 0 is the category, 1 the sum, 2 the date and 3 the sign flag.
		holder.category.setText(data.get(position).get(0));
		holder.summ.setText(data.get(position).get(1));
		holder.date.setText(data.get(position).get(2));
		// A flag of "1" gives a green sum with a "+" prefix, and any other number gives a red "-"
		// one, so ["Food","500",d,"0"] shows "-500". A non-numeric flag throws
		// NumberFormatException.
		if(Integer.parseInt(data.get(position).get(3))==1)
		{
		holder.summ.setTextColor(Color.parseColor("#218306"));
		holder.summ.setText("+"+holder.summ.getText().toString());
		}
		else
		{
		holder.summ.setTextColor(Color.parseColor("#d40b19"));
		holder.summ.setText("-"+holder.summ.getText().toString());
		}
       
		convertView.setTag(holder);
	} else {
		holder = (ViewHolder) convertView.getTag();
	}
	
	
	
	return convertView;
}

}
