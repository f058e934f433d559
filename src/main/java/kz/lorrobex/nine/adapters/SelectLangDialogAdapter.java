package kz.lorrobex.nine.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import kz.lorrobex.nine.R;

/**
 * List of the selection dialogs (language, currency, category): one string per row,
 * shown in the text view R.id.text1 of the row layout.
 */
public class SelectLangDialogAdapter extends BaseAdapter {
	private ArrayList<String> data;
	private LayoutInflater inflater;
	private int resource;

	public SelectLangDialogAdapter(Context context, int resource, ArrayList<String> data) {
		this.data = data;
		this.resource = resource;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(resource, parent, false);
		TextView text = (TextView) convertView.findViewById(R.id.text1);
		text.setText(data.get(position));
		return convertView;
	}
}
