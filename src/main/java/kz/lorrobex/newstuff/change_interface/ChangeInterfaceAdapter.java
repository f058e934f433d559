/*
 * Shows theme rows as a radio list and writes the chosen theme to Prefs as soon as a row is
 * tapped. Each row's RadioButton carries its model in its tag, and the click handler reads it
 * back. The handler marks that model selected, clears every other model by id and redraws. As a
 * result, the checked state always comes from the models rather than from the recycled views.
 */
package kz.lorrobex.newstuff.change_interface;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.R;

public class ChangeInterfaceAdapter extends ArrayAdapter<ChangeInterfaceModel>
{
	private Context context;
	private ViewHolder holder;
	
    private class ViewHolder 
    {
        public RadioButton radioButton;
        public TextView title;
    }
    
    private ArrayList<ChangeInterfaceModel> list;
	
	public ChangeInterfaceAdapter(Context context, int textViewResourceId,
	        ArrayList<ChangeInterfaceModel> list) {
	    super(context, textViewResourceId, list);
	    this.context = context;
	    // The adapter keeps its own list, but it holds the same model objects, so selection
	    // changes made here also change the caller's models.
	    this.list = new ArrayList<ChangeInterfaceModel>();
	    this.list.addAll(list);
	    }
	


	public View getView(int position, View convertView, ViewGroup parent) {
	
	    holder = null;
	    if (convertView == null) {
	        // Inflated with no parent, so the row root's XML layout params are not applied.
	        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_change_interface_items, null);
	 
	        holder = new ViewHolder();
	        holder.title = (TextView) convertView.findViewById(R.id.title);
	        holder.radioButton = (RadioButton) convertView.findViewById(R.id.radioButton);
	        
	        convertView.setTag(holder); 
	    } else {
	        holder = (ViewHolder) convertView.getTag();
	    }

	    ChangeInterfaceModel obj = list.get(position);
	    String title = obj.getName();
	    
	    holder.radioButton.setChecked(obj.isSelected());
	    holder.title.setText(title);
	    
	    // Tagging the button with its model lets the click handler find the item without knowing
	    // the position.
	    holder.radioButton.setTag(obj);
	
	    // A new listener is set on every bind, replacing the one left on a recycled row.
	    convertView.setOnClickListener(new OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            
	        	RadioButton rb = (RadioButton)v.findViewById(R.id.radioButton);
	        	ChangeInterfaceModel obj = (ChangeInterfaceModel) rb.getTag();
	            int id = obj.getId();
	        	
	            // The preference is written on every tap, even when the tapped theme is already
	            // the selected one.
	            Prefs.setThemeOfApp(context, id);
	            
	        	if(!rb.isChecked())
	        	{
	                rb.setChecked(true);
	                obj.setSelected(true);
	        	}
	        	// Example: ids 0, 1 and 2 with 0 selected. Tapping row 2 stores 2, selects model 2
	        	// and clears models 0 and 1, and the redraw then unchecks row 0.
	        	for(int i=0; i<list.size(); i++)
	        	{
	        		if(id!=list.get(i).getId())
	        		{
	        			list.get(i).setSelected(false);
	        		}
	        	}
	        	// Rebinds every visible row so the radio buttons match the updated model flags.
	        	notifyDataSetChanged();
	        }
	    });
	
	    return convertView;
	}

}
