/*
 * A picker label that inflates a small layout with a title and an underline into itself and
 * switches between two color states. Each changeActive call flips the state, which starts off
 * false, and isActive reports it.
 */
package kz.cs.other;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import kz.lorrobex.nine.R;

public class MyPicker extends LinearLayout {

	boolean active = false;
	private TextView title;
	private View line;
	private Context context;
	public MyPicker(Context context, ViewGroup vg,String text) {
		super(context);
		this.context = context;
		initial(context,vg,text);
		
	}
	
	private void initial(Context context, ViewGroup vg,String text){		
		View v = ((Activity)context).getLayoutInflater().inflate(R.layout.week_day_tmp, vg,false);
		title = (TextView)v.findViewById(R.id.wdt_title);
		line = (View)v.findViewById(R.id.wdt_line);
		title.setText(text);
		this.addView(v);
	}
	
	public boolean isActive(){
		return active;
	}
	
	/**
	 * Each call flips the flag, then paints the underline and the title white when active or in
	 * the settings text color when inactive, so the colors always match isActive.
	 */
	public void changeActive(){
		active = !active;
		if(active){
			line.setBackgroundResource(R.color.white);
			title.setTextColor(context.getResources().getColor(R.color.white));
		}
		else{
			line.setBackgroundResource(R.color.settingsTextColor);
			title.setTextColor(context.getResources().getColor(R.color.settingsTextColor));
		}
	}
}
