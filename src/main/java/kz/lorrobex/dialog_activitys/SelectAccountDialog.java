/*
 * Lists the database accounts of one type and returns the tapped account's id as the result code.
 * The "type" extra, default 2, picks both the title, at index type + 20, and the rows from
 * db.getAllEntry. The DBAdapter is built when the activity is constructed, using the application
 * context, and is opened in onCreate before the query. Result 10000 is preset for a dismissal
 * without a tap.
 */
package kz.lorrobex.dialog_activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.R;

public class SelectAccountDialog extends Activity {
	TextView title;
	ListView list;
	DBAdapter db = new DBAdapter(MainApplication.getInstance().getContext());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_account_dialog);
		int type = getIntent().getIntExtra("type", 2);
		setResult(10000);
		title = (TextView) findViewById(R.id.sad_title);
		list = (ListView) findViewById(R.id.sad_list);
		// Title index is offset from the type; for example, type 2 reads title 22.
		title.setText(MainApplication.getInstance().getTitle(type + 20));
		db.open();
		list.setAdapter(new SADAdapter(db.getAllEntry(type)));
	}

	/**
	 * Binds each account's title, sum and icon to a row; getItemId returns 0 for every row, so row
	 * ids carry no meaning.
	 */
	public class SADAdapter extends BaseAdapter {
		List<DBAdapter.Accounts> data;
		LayoutInflater inflater;

		public SADAdapter(List<DBAdapter.Accounts> data) {
			this.data = data;
			inflater = getLayoutInflater();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int arg0) {
			return data.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View view, ViewGroup arg2) {
			if (view == null)
				view = inflater.inflate(R.layout.tmp_list_item_widget_v2, null);
			TextView title = (TextView) view.findViewById(R.id.tliw_texttitle);
			TextView sum = (TextView) view.findViewById(R.id.tliw_textsum);
			ImageView icon = (ImageView) view.findViewById(R.id.tliw_image);
			View viewTop = view.findViewById(R.id.viewTop);
			title.setText(data.get(arg0).getUsCT());
			sum.setText(data.get(arg0).getSumCur());
			icon.setImageDrawable(data.get(arg0).getDrawable());
			
			// Captured on each bind, and the click listener is replaced whenever a recycled view
			// is rebound, so a tap always returns the account shown in that row.
			final int id = data.get(arg0).getId();
			// Hides the top divider only on the first row; both branches are needed because a
			// recycled view may carry the other visibility.
			if(arg0 == 0){ viewTop.setVisibility(View.GONE);}else{viewTop.setVisibility(View.VISIBLE);}
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setResult(id);
					finish();
				}
			});

			return view;
		}

	}
}
