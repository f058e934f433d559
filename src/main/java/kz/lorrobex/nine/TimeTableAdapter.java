/*
 * Shows one button per row of a two-column string table, labelled with column 0, and picks what a
 * tap does from the type code. For types below 6, a tap copies the label onto a target button and,
 * for types 1 to 4, passes column 1 as an int plus the label to the host activity's
 * changeCurrency. For types above 6, rows use the supplied listener, except the last row, which
 * for type 7 opens AddCategorys. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package kz.lorrobex.nine;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import kz.lorrobex.dialog_activitys.AddCategorys;

class TimeTableAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Each row holds the label at index 0; for types 1 to 4, index 1 must hold an integer string.
	 */
	private String[][] data;
	private LayoutInflater mInflater;
	/**
	 * Button whose text is replaced by the tapped row's label.
	 */
	private Button view;
	private View.OnClickListener onclk, itemClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			view.setText(((Button) v).getText());
			switch (type) {
			case 1: {				
				((AddIncomes) context).changeCurrency(Integer.parseInt(data[v.getId()][1]), data[v.getId()][0]);
				break;
			}
			case 2: {				
				((AddAccounts) context).changeCurrency(Integer.parseInt(data[v.getId()][1]), data[v.getId()][0]);
				break;
			}
			case 3: {				
				((AddOutcomes) context).changeCurrency(Integer.parseInt(data[v.getId()][1]), data[v.getId()][0]);
				break;
			}
			case 4: {				
				((AddGoals) context).changeCurrency(Integer.parseInt(data[v.getId()][1]), data[v.getId()][0]);
				break;
			}
			default: {
				break;
			}
			}
		}
	};
	private ListView lv;
	private String index;
	private int type;

	public TimeTableAdapter(Context _context, String[][] _data, Button _view,
			View.OnClickListener _onclk, int Type) {
		data = _data;
		context = _context;
		mInflater = LayoutInflater.from(context);
		view = _view;
		onclk = _onclk;
		type = Type;
	}

	// Отвечает за количество листартов, равное количеству данных
	@Override
	public int getCount() {
		return data.length;
	}

	// Возвращает выбранный объект по индексу
	@Override
	public Object getItem(int position) {
		// Only the label is returned, not the whole row.
		return data[position][0];
	}

	// Возвращает ИД объекта по его позиции
	@Override
	public long getItemId(int position) {
		return position;
	}

	// Возвращает Вью объекта, который лежит на i-ой позиции
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitemcat, null);
			holder = new ViewHolder();

			holder.listitem = (Button) convertView.findViewById(R.id.itembut);
			holder.listitem.setOnClickListener(onclk);
			holder.listitem.setTag(position);
			if(type<6){
				// Attached once when the row is inflated, yet it still reads the right row on
				// reuse, because it indexes data by v.getId(), which every bind resets.
				holder.listitem.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {						
						view.setText(((Button) v).getText());
						switch (type) {
						case 1: {							
							((AddIncomes) context).changeCurrency(Integer.parseInt(data[v.getId()][1]), data[v.getId()][0]);
							break;
						}
						case 2: {							
							((AddAccounts) context).changeCurrency(Integer.parseInt(data[v.getId()][1]), data[v.getId()][0]);
							break;
						}
						case 3: {							
							((AddOutcomes) context).changeCurrency(Integer.parseInt(data[v.getId()][1]), data[v.getId()][0]);
							break;
						}
						case 4: {							
							((AddGoals) context).changeCurrency(Integer.parseInt(data[v.getId()][1]), data[v.getId()][0]);
							break;
						}
						default: {
							break;
						}
						}
					}
				});
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The id is the position, so click handlers can look up data[v.getId()] for whichever row
		// the recycled button now shows.
		holder.listitem.setId(position);
		holder.listitem.setText(data[position][0]);
		// This runs on every bind, because a recycled button may carry the last row's listener;
		// the else branch puts onclk back for the other rows.
		if(type>6&&position==(data.length-1)){
			holder.listitem.setOnClickListener(new View.OnClickListener() {					
				@Override
				public void onClick(View v) {						
					view.setText(((Button) v).getText());
					switch (type) {
					case 7: {
						// For type 7 the host context must be an AddIncomes, since it is cast to
						// that class to start the activity.
						Intent in = new Intent(((AddIncomes) context), AddCategorys.class);
						((AddIncomes) context).startActivity(in);
					}						
					default: {
						break;
					}
					}
				}
			});
		} else if(type>6){
			holder.listitem.setOnClickListener(onclk);
		}
		return convertView;
	}

	static class ViewHolder {
		Button listitem;
	}
}
