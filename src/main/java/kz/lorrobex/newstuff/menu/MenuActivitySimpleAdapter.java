/*
 * Draws each menu row for MenuActivity's list: getView sets an icon by position, the title text, a
 * count badge on the reminder and SMS rows, and a top divider on every row but the first. Rows are
 * recycled through a ViewHolder kept in the view's tag, so the child lookups run only when a row
 * is first inflated. The theme and the dark brown color are read once in the constructor, and
 * MenuActivity builds a new adapter on each resume.
 */
package kz.lorrobex.newstuff.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.R;

public class MenuActivitySimpleAdapter extends SimpleAdapter{

	private Context context;
	/**
	 * Also passed to super; kept here so getView can read the menuTitle and remindersAmount
	 * entries by position.
	 */
	private ArrayList<Map<String,Object>> data;
	private int resource, themeOfApp,brown_dark;

	public MenuActivitySimpleAdapter(Context context, ArrayList<Map<String,Object>> data, int resource, String[] from, int[] to) {
		super(context,data,resource,from,to);
		this.context=context;
		this.data=data;
		this.resource=resource;

		brown_dark = context.getResources().getColor(R.color.brown_dark);
		themeOfApp  = Prefs.getThemeOfApp(context);
	}

	@Override
	@SuppressLint("Recycle")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// A row is inflated only when no recycled view is given; otherwise the holder stored in
		// its tag is reused.
		if(convertView==null){
			LayoutInflater mInflater =  (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=mInflater.inflate(resource,parent,false);
			holder=new ViewHolder();
            holder.menuTitle = (TextView)convertView.findViewById(R.id.menuTitle);
            holder.remindersAmount = (TextView)convertView.findViewById(R.id.remindersAmount);
            holder.menuImage = (ImageView)convertView.findViewById(R.id.menuImage);
            holder.forwardImage = (ImageView)convertView.findViewById(R.id.forwardImage);
            holder.viewTop = (View)convertView.findViewById(R.id.viewTop);
			convertView.setTag(holder);
		}else holder=(ViewHolder)convertView.getTag();

        // Icons follow the menu order MenuActivity builds. Positions 4 and 5 also show the value
        // under remindersAmount, which is smsAmount for position 5.
        switch (position) {

            case 0:
                holder.menuImage.setImageResource(R.drawable.icn_home);
                break;
            case 1:
                holder.menuImage.setImageResource(R.drawable.icn_calendar);
                break;
            case 2:
                holder.menuImage.setImageResource(R.drawable.icn_settings);
                break;
            case 3:
                holder.menuImage.setImageResource(R.drawable.study_icn);
                break;
            case 4:
                holder.menuImage.setImageResource(R.drawable.icn_reminder);

                holder.remindersAmount.setVisibility(View.VISIBLE);
                holder.remindersAmount.setText(data.get(position).get("remindersAmount").toString());

                break;
            case 5:
                holder.menuImage.setImageResource(R.drawable.icn_sms);

                holder.remindersAmount.setVisibility(View.VISIBLE);
                holder.remindersAmount.setText(data.get(position).get("remindersAmount").toString());

                break;
            default:
                holder.menuImage.setBackgroundResource(R.color.transparent);
                break;
        }

		holder.menuTitle.setText(data.get(position).get("menuTitle").toString());

        // The first row has no divider above it.
        if(position == 0) holder.viewTop.setVisibility(View.GONE);
		else holder.viewTop.setVisibility(View.VISIBLE);

		// Only theme value 1 changes the title color.
		if(themeOfApp == 1) holder.menuTitle.setTextColor(brown_dark);

		return convertView;
	}

	private static class ViewHolder{
		TextView menuTitle;
		TextView remindersAmount;
		ImageView menuImage;
		ImageView forwardImage;
		View viewTop;
	}

}
