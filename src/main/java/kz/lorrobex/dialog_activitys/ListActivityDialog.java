/*
 * A ListActivity that shows one of three fixed lists and returns the tapped row's index as the
 * activity result code. The list is chosen by the int extra stored under LIST_ACTIVITY_DIALOG.
 * onCreate reads that type and presets result 10000, which is what the caller gets if the user
 * leaves without tapping. onResume rebuilds the ListItem list, the adapter and the click listener
 * on every resume. Each ListItem's id equals its position in the source array, so results run from
 * 0 to length minus 1. CURRENCY_LIST has no case in the switch, so for that type no adapter and no
 * click handler are set.
 */
package kz.lorrobex.dialog_activitys;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.R;

public class ListActivityDialog extends ListActivity {

	public static final String TAG = "ListActivityDialog";
	public static final String LIST_ACTIVITY_DIALOG = "LIST_ACTIVITY_DIALOG";
	/**
	 * Values a caller puts under LIST_ACTIVITY_DIALOG; only PERIOD_LIST and the two OPERATION_TYPE
	 * values are handled in onResume.
	 */
	public static final int PERIOD_LIST = 15;
	public static final int CURRENCY_LIST = 16;
	public static final int OPERATION_TYPE_PLUS = 17;
	public static final int OPERATION_TYPE_MINUS = 18;
	private int listType;
	/**
	 * Built during instance construction, so MainApplication.getInstance() must already return a
	 * ready instance; its seven entries yield results 0 to 6.
	 */
	private String[] periodArray = { MainApplication.getInstance().getTitle(32), MainApplication.getInstance().getTitle(208), MainApplication.getInstance().getTitle(33),
			MainApplication.getInstance().getTitle(34), MainApplication.getInstance().getTitle(35), MainApplication.getInstance().getTitle(36),
			MainApplication.getInstance().getTitle(37) };
	/**
	 * Two entries, so a PLUS selection returns 0 or 1.
	 */
	private String[] operationsArray1 = { MainApplication.getInstance().getTitle(21), MainApplication.getInstance().getTitle(61) };
	/**
	 * Three entries, so a MINUS selection returns 0, 1 or 2.
	 */
	private String[] operationsArray2 = { MainApplication.getInstance().getTitle(23), MainApplication.getInstance().getTitle(61), MainApplication.getInstance().getTitle(165) };
	private List<ListItem> list;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// The launching intent must carry extras; if the key is absent, getInt gives 0, which
		// matches no case.
		listType = getIntent().getExtras().getInt(LIST_ACTIVITY_DIALOG);
		// Stays the result unless a row tap replaces it, so the caller can tell a dismissal apart
		// from a choice.
		setResult(10000);
		Log.d(TAG, "list type is " + listType);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh list on each resume stops rows from piling up; the click listeners read the
		// field at click time, so they always index the current list.
		list = new ArrayList<ListItem>();
		getListView().setBackgroundResource(R.color.appBackgroundBlue);
		switch (listType) {
		case PERIOD_LIST:
			setTitle(MainApplication.getInstance().getTitle(190));
			for (int i = 0; i < periodArray.length; i++)
				list.add(new ListItem(periodArray[i], i));
			LayoutInflater inflater = getLayoutInflater();
			ListActivityAdapter adapter = new ListActivityAdapter(list, mContext, inflater);
			setListAdapter(adapter);

			getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// arg2 is the tapped position, and ids equal positions; for example, tapping
					// the third period row returns 2.
					setResult(list.get(arg2).getId());
					finish();
				}
			});
			break;
		case OPERATION_TYPE_PLUS:
			setTitle("Операция");
			for (int i = 0; i < operationsArray1.length; i++)
				list.add(new ListItem(operationsArray1[i], i));
			LayoutInflater inflater1 = getLayoutInflater();
			ListActivityAdapter adapter1 = new ListActivityAdapter(list, mContext, inflater1);
			setListAdapter(adapter1);

			getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					setResult(list.get(arg2).getId());
					finish();
				}
			});
			break;
		case OPERATION_TYPE_MINUS:
			setTitle("Операция");
			for (int i = 0; i < operationsArray2.length; i++)
				list.add(new ListItem(operationsArray2[i], i));
			LayoutInflater inflater2 = getLayoutInflater();
			ListActivityAdapter adapter2 = new ListActivityAdapter(list, mContext, inflater2);
			setListAdapter(adapter2);

			getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					setResult(list.get(arg2).getId());
					finish();
				}
			});
			break;
		}
	}

	/**
	 * Recycles convertView and returns the position as the item id; the data list is shared with
	 * the activity, not copied.
	 */
	private class ListActivityAdapter extends BaseAdapter {
		private List<ListItem> data;
		private LayoutInflater inflater;
		private Context context;

		public ListActivityAdapter(List<ListItem> data, Context context, LayoutInflater inflater) {
			this.data = data;
			this.context = context;
			this.inflater = inflater;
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
				convertView = inflater.inflate(R.layout.list_item_new, null);
			TextView text = (TextView) convertView.findViewById(R.id.text1);
			text.setText(data.get(position).getName());
			return convertView;
		}
	}

	/**
	 * Pairs the displayed text with the int that becomes the result code; -1 is only the field
	 * default before the constructor assigns it.
	 */
	private class ListItem {
		String name = "";
		int id = -1;

		public ListItem(String name, int id) {
			this.name = name;
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public int getId() {
			return id;
		}

	}
}
