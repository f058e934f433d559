/*
 * Binds DayOperationsModel rows into a list grouped by day. Each row shows its comment and a
 * formatted sum with a currency code, coloured by table id. A date header appears only where the
 * date changes, and connector lines are shown or hidden by the row's place in the list. Rows are
 * recycled through a ViewHolder kept in the view tag, so every visual property is set again on
 * each bind. The header and line logic compare a row's date with the row above and with the last
 * row, so rows with the same date are expected to sit next to each other.
 */
package kz.lorrobex.newstuff.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import kz.lorrobex.newstuff.graph.fragment.NumberFormat;
import kz.lorrobex.nine.R;

public class CaldroidCalendarSimpleAdapter extends BaseAdapter
{
	/**
	 * Backing list, held by reference; its size gives getCount and every row index used in
	 * getView.
	 */
	private ArrayList<DayOperationsModel> dayOperations;

	private Context context;
	private NumberFormat numberFormat;
	private DecimalFormat decimalFormat;

	/**
	 * Sum colours are read once from resources in the constructor, so getView does no resource
	 * lookups per row.
	 */
	private int color_incomes;
	private int color_accounts;
	private int color_outcomes;
	private int color_goals;

	private Resources resources;

	public CaldroidCalendarSimpleAdapter(Context context, ArrayList<DayOperationsModel> dayOperations)
	{
		super();
		this.context = context;
		this.dayOperations = dayOperations;
		numberFormat = new NumberFormat();
		decimalFormat = numberFormat.getDecimalFormat();

		resources = context.getResources();

		color_incomes = resources.getColor(R.color.calendarIncomes);
		color_accounts = resources.getColor(R.color.calendarAccounts);
		color_outcomes = resources.getColor(R.color.calendarOutcomes);
		color_goals = resources.getColor(R.color.calendarGoals);
	}
	public int getCount() {
		return dayOperations.size();
	}
	public Object getItem(int position) {
		return null;
	}
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Caches a row's child views so a recycled row skips findViewById; it is stored as the row
	 * view's tag.
	 */
	private static class ViewHolder
	{
		TextView category;
		TextView summ;
		TextView sdate;
		LinearLayout dateContainer;
		ImageView dateMarker;
		LinearLayout mainContainer;
		View lineTop;
		View lineMedium;
		View lineBottom;
		View line;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated against the parent with attachToRoot false, so layout params come from the
			// ListView and the ListView adds the row itself.
			convertView = inflater.inflate(R.layout.caldroid_calendar_list_items, parent, false);

			holder = new ViewHolder();
			holder.category = (TextView)convertView.findViewById(R.id.category);
			holder.summ = (TextView)convertView.findViewById(R.id.summ);
			holder.sdate = (TextView)convertView.findViewById(R.id.sdate);
			holder.dateContainer = (LinearLayout) convertView.findViewById(R.id.dateContainer);
			holder.dateMarker = (ImageView) convertView.findViewById(R.id.dateMarker);
			holder.mainContainer = (LinearLayout) convertView.findViewById(R.id.mainContainer);
			holder.lineTop = (View)convertView.findViewById(R.id.lineTop);
			holder.lineMedium = (View)convertView.findViewById(R.id.lineMedium);
			holder.lineBottom = (View)convertView.findViewById(R.id.lineBottom);
			holder.line = (View)convertView.findViewById(R.id.line);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.category.setText(dayOperations.get(position).getUserComment());
		// The sum goes through the DecimalFormat taken from NumberFormat, followed by a space and
		// the currency code; for example, code KZT yields the formatted number followed by " KZT".
		holder.summ.setText(decimalFormat.format((dayOperations.get(position).getSum()))+ " " + dayOperations.get(position).getCurrencyCode());

		// Table ids 1 to 4 each pick one of the four preloaded colours; any other id sets no
		// colour, so a recycled row keeps the colour of its previous item.
		switch (dayOperations.get(position).getTableId())
		{
	        case 1:
	        	holder.summ.setTextColor(color_incomes);
	            break;
	        case 2:
	        	holder.summ.setTextColor(color_accounts);
	            break;
	        case 3:
	        	holder.summ.setTextColor(color_outcomes);
	            break;
	        case 4:
	        	holder.summ.setTextColor(color_goals);
	            break;
		}

		// A date header is shown on the first row and on any row whose date differs, ignoring
		// case, from the row above; for example, dates A, A, B give headers on rows 0 and 2 only.
		if(position == 0)
		{
			holder.dateContainer.setVisibility(View.VISIBLE);
			holder.sdate.setVisibility(View.VISIBLE);
			holder.sdate.setText(dayOperations.get(position).getRealDate());
		}
		else if(dayOperations.get(position).getRealDate().equalsIgnoreCase(dayOperations.get(position-1).getRealDate()))
		{
			holder.dateContainer.setVisibility(View.GONE);
			holder.sdate.setVisibility(View.GONE);
		}
		else
		{
			holder.dateContainer.setVisibility(View.VISIBLE);
			holder.sdate.setVisibility(View.VISIBLE);
			holder.sdate.setText(dayOperations.get(position).getRealDate());
		}

		// All four lines are reset to visible first, because a recycled view may still carry
		// visibility hidden by an earlier bind.
		holder.lineTop.setVisibility(View.VISIBLE);
		holder.lineMedium.setVisibility(View.VISIBLE);
		holder.lineBottom.setVisibility(View.VISIBLE);
		holder.line.setVisibility(View.VISIBLE);

		// The first row never draws the top line. Its bottom lines are hidden when it is the only
		// row, or when the first and last rows share a date, meaning the whole list is one day.
		if(position == 0)
		{
			holder.lineTop.setVisibility(View.INVISIBLE);

			if(dayOperations.size() == 1)
			{
				holder.lineBottom.setVisibility(View.INVISIBLE);
				holder.line.setVisibility(View.INVISIBLE);
			}
			else if(dayOperations.get(0).getRealDate().equalsIgnoreCase(dayOperations.get(dayOperations.size()-1).getRealDate()))
			{
				holder.line.setVisibility(View.INVISIBLE);
				holder.lineBottom.setVisibility(View.INVISIBLE);
			}
		}
		else
		{
			// Rows that share the last row's date hide the bottom lines, as does the last row
			// itself; with dates A, A, B, B, rows 2 and 3 hide them while row 1 keeps them.
			if(dayOperations.get(position).getRealDate().equalsIgnoreCase(dayOperations.get(dayOperations.size()-1).getRealDate()))
			{
				holder.line.setVisibility(View.INVISIBLE);
				holder.lineBottom.setVisibility(View.INVISIBLE);
			}
			else
			{
				holder.line.setVisibility(View.VISIBLE);
				holder.lineBottom.setVisibility(View.VISIBLE);
			}
			if(position == dayOperations.size()-1)
			{
				holder.lineBottom.setVisibility(View.INVISIBLE);
				holder.line.setVisibility(View.INVISIBLE);
			}
		}

		return convertView;
	}

}
