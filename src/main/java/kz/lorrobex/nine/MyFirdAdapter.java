/*
 * Shows each row of a two-column string table as a button labelled with column 1 and reports taps
 * to the host activity. getView builds rows from a layout, keeps each button in a ViewHolder for
 * recycled views and sets the button id to the row position on every call. The click listener
 * reads that id, parses column 0 of the row and passes it to changeFlagId on the activity the
 * constructor stored.
 */
package kz.lorrobex.nine;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

public class MyFirdAdapter extends BaseAdapter {    
	
	private LayoutInflater mInflater;
	private String[][] data;
	private DialogInterface dialog;
	private String index;
	
	private int type;
	private Button view;
	private View.OnClickListener onclk;
	private ListView lv;
	private int flag;
	private Perevody perevody;
	private AddOutcomesFast addOutcomesFast;
	

	/**
	 * Type 1 casts the activity to Perevody and type 2 to AddOutcomesFast; with any other type,
	 * clicks match no case and call nothing.
	 */
	public MyFirdAdapter(Context context, String[][] s, DialogInterface dialog1, int type, Activity activity) {

		this.data = s;
		mInflater = LayoutInflater.from(context);
		this.type = type;
		switch (type) {
        case 1: 
        	perevody = (Perevody)activity;
                break;
		case 2: 
			addOutcomesFast = (AddOutcomesFast)activity;
		    break;
		}
	}
	
	//---returns the number of items---
	@Override
	public int getCount() {
		
		return data.length;
	}

	//---returns the item at a position---
	@Override
	public Object getItem(int position) {
		
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) 
		{
			convertView = mInflater.inflate(R.layout.listitemcat, null);
			holder = new ViewHolder();
			
			holder.listitem = (Button) convertView.findViewById(R.id.itembut);
			holder.listitem.setTag(Integer.valueOf(position));
			holder.listitem.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        	// the button id is updated to the current row on every getView call
		        	int current = v.getId();
		        	System.out.println("POSITION"+data[current][0]);
		        	switch (type) {
		                case 1: 
		                	// Column 0 must hold an integer string, or parseInt throws
		                	// NumberFormatException.
		                	perevody.changeFlagId(Integer.parseInt(data[current][0]));
		        	        break;
		                case 2: 
		            	    addOutcomesFast.changeFlagId(Integer.parseInt(data[current][0]));
		                    break;
		        	}
		        }
		    });
			

			convertView.setTag(holder);
			
		} 
		else 
		{
			// Reuse the holder of a recycled view.
			holder = (ViewHolder) convertView.getTag();
					
		}							
		// A view first built for row 0 and recycled for row 7 gets id 7 here.
		holder.listitem.setId(position);
		holder.listitem.setText(data[position][1]);		
		return convertView;
	}
	
	static class ViewHolder {
		Button listitem;
		int id;
		
	}	
	
}
