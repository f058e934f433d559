/*
 * Binds a list of pending entries to rows where each entry can be edited, redated, rejected or
 * confirmed. Each entry is a List of strings read by fixed index: 0 title, 1 date as yyyy-MM-dd, 2
 * sum, 3 log record id, 4 type, 5 currency text, 6 value copied into the new log's did column, 7
 * id used for record lookups, 8 second title. Rejecting or confirming writes to the database
 * through DBAdapter, removes the row and calls DataChange, which tells the activity to move on
 * once the list is empty. For an entry of a type other than 1 with no linked account, a dialog
 * picks the account. The fields outcome and account carry the row position and the chosen account
 * id from the row click through setFlag to the dialog's OK button.
 */
package kz.lorrobex.nine;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ReminderActivity activity;
	private SimpleDateFormat formatter;
	private SimpleDateFormat formatter1;
	private Arrays arrayHelper = new Arrays();
	private View.OnClickListener onclk;
	/**
	 * Id of the account picked in the dialog; -1 means none picked, which keeps the OK handler
	 * from doing anything. Reset to -1 on cancel and after OK.
	 */
	private int account = -1;
	/**
	 * Position of the row being confirmed along the account path, set before the dialog opens and
	 * read by its OK handler.
	 */
	private int outcome = -1;
	private boolean forAll=false;
	/**
	 * One entry per account row: id, name, and a "(balance code)" label part.
	 */
	private String[][] array;
	private String index;
	private Adapter adapter;
	private ArrayList<List<String>> data;
	private Context c;
	private String[][] accounts;
	/**
	 * Opened and closed around each group of calls rather than held open.
	 */
	private DBAdapter db = new DBAdapter(MainApplication.getInstance().getContext());
	private ListView lv;
	private AlertDialog alert2;
	private Button view;
	private Button okbut;

	public MyAdapter(Context context, ArrayList<List<String>> list,
			ReminderActivity _activity) {
		data = list;
		inflater = LayoutInflater.from(context);
		adapter = this;
		c = context;
		activity = _activity;
		formatter = new SimpleDateFormat("dd.MM.yyyy");
		formatter1 = new SimpleDateFormat("yyyy-MM-dd");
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sensor_layout, null);
		}
		// A fresh holder is built on every call and stored as the view's tag, but views are always
		// found again rather than read back from that tag.
		holder = new ViewHolder();
		holder.aceptdel = (ImageButton) convertView.findViewById(R.id.aceptdel);
		holder.aceptok = (ImageButton) convertView.findViewById(R.id.aceptok);
		holder.aceptedit = (EditText) convertView.findViewById(R.id.aceptedit);
		holder.acepttitle = (TextView) convertView
				.findViewById(R.id.acepttitle1);
		holder.acepttitle2 = (TextView) convertView
				.findViewById(R.id.acepttitle2);
		holder.sumtext = (TextView) convertView
				.findViewById(R.id.aceptsumtext);
		holder.aceptdate = (TextView) convertView.findViewById(R.id.aceptdate);
		holder.chdate = (ImageButton) convertView
				.findViewById(R.id.aceptchdate);
		holder.aceptcur = (TextView) convertView.findViewById(R.id.aceptsumcur);
		holder.edit = (ImageButton) convertView
				.findViewById(R.id.acepteditbut);
		String str;
		// Titles over 15 characters are cut to 12 plus "...", so a 20-character title shows as 15
		// characters.
		if (data.get(position).get(0).length() > 15) {
			str = data.get(position).get(0).substring(0, 12) + "...";
		} else {
			str = data.get(position).get(0);
		}
		holder.acepttitle.setText(str);
		// Type 1 takes the income path when confirmed; any other value takes the account path.
		final int type = Integer.parseInt(data.get(position).get(4));
		Date dat = new Date();
		// If the stored date fails to parse, dat keeps the current date and that is shown instead.
		try {
			dat = formatter1.parse((String) data.get(position).get(1));

		} catch (ParseException e) {
			e.printStackTrace();
		}
		holder.aceptdate.setText(formatter.format(dat));
		final TextView textv2 = holder.aceptdate;
		// Reveals the sum editor in place of the sign text and hides the edit button itself.
		holder.edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.aceptedit.setVisibility(View.VISIBLE);
				holder.sumtext.setVisibility(View.GONE);
				 v.setVisibility(View.GONE);
			}
		});
		
		holder.acepttitle2.setText(data.get(position).get(8));
		holder.acepttitle2.setTextColor(Color.parseColor("#218306"));
		// The tag lets the TextWatcher below tell whether this EditText still shows the row it was
		// attached for.
		holder.aceptedit.setTag(position);
		holder.aceptedit.setText(data.get(position).get(2));
		final TextView textv = holder.aceptdate;
		holder.chdate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activity.showD(textv, position);
			}
		});
		holder.aceptcur.setText(" " + data.get(position).get(5));
		if (type == 1) {
			holder.sumtext.setTextColor(Color.parseColor("#218306"));
			holder.aceptcur.setTextColor(Color.parseColor("#218306"));
			holder.aceptedit.setTextColor(Color.parseColor("#218306"));
			holder.sumtext.setText("+");
		} else {
			holder.sumtext.setTextColor(Color.parseColor("#d40b19"));
			holder.aceptcur.setTextColor(Color.parseColor("#d40b19"));
			holder.aceptedit.setTextColor(Color.parseColor("#d40b19"));
			holder.sumtext.setText("-");
		}
		// Rejecting marks the log record from field 3 with pod "4", then drops the row and
		// refreshes.
		holder.aceptdel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v1) {
				db.open();
				db.updateRec("LogedTab", Integer.parseInt((String)data.get(position).get(3)), "pod", "4");
				db.close();
				Toast.makeText(MainApplication.getInstance().getContext(),
						MainApplication.getInstance().getTitle(142),
						Toast.LENGTH_SHORT).show();
				data.remove(position);
				DataChange();
			}
		});
		holder.aceptok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v1) {
				// Income path: the log record gives two ids (log[1], log[0]) used to fetch the
				// income record, whose sum grows by the row sum, e.g. 100 + 25.5 stores 125.5. The
				// log is then marked pod "1" and its sum set to the possibly edited value.
				if (type == 1) {
					db.open();
					String[] log = db.getLogRecord(Integer.parseInt(data.get(
							position).get(3)));
					String[] rec = db.getRecord(Integer.parseInt(log[1]),
							Integer.parseInt(log[0]), 0);
					double sm = MainApplication.getInstance().parseDouble(
							rec[2]);
					double sm1 = MainApplication.getInstance().parseDouble(
							(String) data.get(position).get(2));
					db.updateRec("incomesTab", Integer.parseInt(log[0]), "sm", ""
							+ (sm + sm1));
					db.updateRec("LogedTab", Integer.parseInt((String)data.get(position).get(3)), "pod", "1");
					db.updateRec("LogedTab", Integer.parseInt((String)data.get(position).get(3)), "sm", (String)data.get(position).get(2));
					db.close();
					data.remove(position);
					DataChange();
					Toast.makeText(MainApplication.getInstance().getContext(),
							MainApplication.getInstance().getTitle(141),
							Toast.LENGTH_SHORT).show();
				} else {
				// Account path: the record fetched with field 7 tells whether an account is
				// already linked; a nonzero r[2] means r[1] holds that account id.
				outcome = position;
				db.open();
				String[] r = db.getRecord(8, Integer.parseInt((String)data.get(outcome).get(7)), 1);
				System.out.println(r[1]+":"+r[2]);
				db.close();
				if (Integer.parseInt(r[2])!=0){
					db.open();
					String[] e1 = db.getRecord(3, Integer.parseInt((String)data.get(outcome).get(7)), 1);
					String[] e2 = db.getRecord(2,Integer.parseInt(r[1]), 1);
					double summ1= MainApplication.getInstance().parseDouble((String)data.get(outcome).get(2));
					double summ2= MainApplication.getInstance().parseDouble(e2[2]);
					// The row sum is scaled by the ratio of getCurrencyCurs values for the entry's
					// and the account's currency ids, then taken from the balance. For example, a
					// balance of 1000, sum 10, values 5 and 1 give 1000 - 50 = 950.
					double summ = summ2-(summ1*db.getCurrencyCurs(Integer.parseInt(e1[3])))/db.getCurrencyCurs(Integer.parseInt(e2[3]));
					db.updateRec("logedTab", Integer.parseInt((String)data.get(outcome).get(3)), "id2", r[1]);
					db.updateRec("logedTab", Integer.parseInt((String)data.get(outcome).get(3)), "ti2", "2");
					db.updateRec("logedTab", Integer.parseInt((String)data.get(outcome).get(3)), "ot", "2");
					db.updateRec("logedTab", Integer.parseInt((String)data.get(outcome).get(3)), "pod", "5");
					db.updateRec("logedTab", Integer.parseInt((String)data.get(outcome).get(3)), "sm", data.get(outcome).get(2));
					db.updateRec("accountsTab", Integer.parseInt(r[1]), "sm", String.valueOf(summ));
					// The logged amount is summ2 - summ, the converted sum (50 in the example
					// above), not the raw row sum.
					db.addLog(Integer.parseInt(r[1]), 2, Integer.parseInt(data.get(outcome).get(7)), 3, 3, summ2-summ, (String)data.get(outcome).get(1), 3);
					// getLogLostId is taken to be the log just added by addLog, so the did column
					// is set on that new entry.
					db.updateRec("logedTab",db.getLogLostId(),"did",data.get(outcome).get(6));	
					db.close();
					data.remove(outcome);
					DataChange();
					Log.e("Vars","account ID:"+Integer.parseInt(r[1])+"; outcome ID:"+outcome);
					Toast.makeText(MainApplication.getInstance().getContext(),
							MainApplication.getInstance().getTitle(141),
							Toast.LENGTH_SHORT).show();
				}else{
				// No linked account, so the user chooses one in the dialog, which finishes the
				// same updates.
				ShowAlertDialogDel(position, c);
				}
			  }
			}
		});
		// Reused row views get another watcher on each bind. The tag check stops older watchers,
		// bound to other positions, from writing the typed text into the wrong entry's field 2.
		holder.aceptedit.addTextChangedListener(new TextWatcher() {
			Integer tag;
			EditText edit = holder.aceptedit;
			{
			tag=position;
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (edit.getTag().equals(tag)) {
				data.get(position).set(2, s.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
		
		holder.aceptedit.setTag(position);
		convertView.setTag(holder);
		// The first row gets its own background and a larger top padding (50 instead of 15).
		if(position==0){
			convertView.setBackgroundDrawable(MainApplication.getInstance().getContext().getResources().getDrawable(R.drawable.itembackfirst));
		    convertView.setPadding(0, 50, 10, 0);
		}else{
	        convertView.setBackgroundDrawable(MainApplication.getInstance().getContext().getResources().getDrawable(R.drawable.itemback));
		    convertView.setPadding(0, 15, 10, 0);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageButton aceptdel;
		ImageButton chdate;
		ImageButton aceptok;
		ImageButton edit;
		TextView aceptdate;
		EditText aceptedit;
		TextView acepttitle;
		TextView acepttitle2;
		TextView sumtext;
		TextView aceptcur;
	}

	/**
	 * Call after every removal from data, so the list redraws and the activity advances when
	 * nothing is left.
	 */
	public void DataChange() {
		notifyDataSetChanged();
		if (data.size() == 0) {
			activity.moveNext();
		}
	}
	
/**
 * Builds and shows the account chooser for the row at outcome. db stays open from here until the
 * account labels are built, then closes. OK is disabled until setFlag runs from a list tap.
 */
public void ShowAlertDialogDel(final int position,Context c) {   	
	db.open();
    AlertDialog.Builder builder1 = new AlertDialog.Builder(c);
	LayoutInflater inflater = activity.getLayoutInflater();
    View dialoglayout = inflater.inflate(R.layout.aceptoutcomes, null);
	TextView t = (TextView)dialoglayout.findViewById(R.id.aceptoutcomestitle);
	t.setText(MainApplication.getInstance().getTitle(143));
	lv = (ListView)dialoglayout.findViewById(R.id.aceptlistview);
	final Button but = (Button)dialoglayout.findViewById(R.id.aceptcancel);
	but.setText(MainApplication.getInstance().getTitle(12));
	// Cancel dismisses the dialog and clears the choice, leaving the row in place.
	but.setOnClickListener(new View.OnClickListener() {
	public void onClick(View v) {
			alert2.dismiss();
			account = -1;
		}
	});
	final CheckBox ceck = (CheckBox)dialoglayout.findViewById(R.id.aceptforall);
	ceck.setText(MainApplication.getInstance().getTitle(144));
	okbut = (Button)dialoglayout.findViewById(R.id.aceptok);
	okbut.setEnabled(false);
	okbut.setTextColor(Color.parseColor("#555555"));
	okbut.setOnClickListener(new View.OnClickListener() {
	public void onClick(View v) {
		// Same debit and log updates as the inline account path in getView, using the chosen
		// account id instead of a linked one.
		if (account>-1){
		db.open();
		String[] e1 = db.getRecord(3, Integer.parseInt((String)data.get(outcome).get(7)), 1);
		String[] e2 = db.getRecord(2,account, 1);
		double summ1= MainApplication.getInstance().parseDouble((String)data.get(outcome).get(2));
		double summ2= MainApplication.getInstance().parseDouble(e2[2]);
		double summ = summ2-(summ1*db.getCurrencyCurs(Integer.parseInt(e1[3])))/db.getCurrencyCurs(Integer.parseInt(e2[3]));
		db.updateRec("logedTab", Integer.parseInt((String)data.get(outcome).get(3)), "id2", String.valueOf(account));
		db.updateRec("logedTab", Integer.parseInt((String)data.get(outcome).get(3)), "ti2", "2");
		db.updateRec("logedTab", Integer.parseInt((String)data.get(outcome).get(3)), "ot", "2");
		db.updateRec("logedTab", Integer.parseInt((String)data.get(outcome).get(3)), "pod", "5");
		db.updateRec("logedTab", Integer.parseInt((String)data.get(outcome).get(3)), "sm", data.get(outcome).get(2));
		db.updateRec("accountsTab", account, "sm", String.valueOf(summ));
		db.addLog(account, 2, Integer.parseInt(data.get(outcome).get(7)), 3, 3, summ2-summ, (String)data.get(outcome).get(1), 3);
		db.updateRec("logedTab",db.getLogLostId(),"did",data.get(outcome).get(6));
		// With the checkbox set, the period record for field 7 is linked to the chosen account.
		// Every other listed entry of a non-1 type with the same field 7 shows the account's fifth
		// field as its second title.
		if (ceck.isChecked()){
			String[] re = db.getRecord(8, Integer.parseInt((String)data.get(outcome).get(7)), 1);
			db.updateRec("periodTab", Integer.parseInt(re[0]), "ti2", String.valueOf(2));
			db.updateRec("periodTab", Integer.parseInt(re[0]), "id2", String.valueOf(account));
		int gid = Integer.parseInt((String)data.get(outcome).get(7));
		System.out.println("Outcomes:"+e1[4]+"; Account:"+e2[4]);
		for (int i=0; i<data.size(); i++){
			if(Integer.parseInt((String)data.get(i).get(7))==gid&&Integer.parseInt((String)data.get(i).get(4))!=1){
				data.get(i).set(8, e2[4]);
			}
		}
		System.out.println("IntoCheck");
		}
		Toast.makeText(MainApplication.getInstance().getContext(),
				MainApplication.getInstance().getTitle(141),
				Toast.LENGTH_SHORT).show();
		data.remove(outcome);
		DataChange();
		Log.e("Vars","account ID:"+account+"; outcome ID:"+outcome);
		db.close();
		}
		// Runs whether or not an account was chosen, so the next dialog starts with no selection.
		forAll = false;
		account=-1;
		alert2.dismiss();
		}
	});
	
	builder1.setView(dialoglayout);
	
	
		// Accounts from getAllEntry(2,1) give id (column 0), name (column 5), balance (column 2)
		// and currency id (column 3). A label reads "name (balance code)".
		accounts = db.getAllEntry(2,1);
		array=new String[accounts.length][3];
		String[] labels = new String[accounts.length];
		for (int i=0; i<accounts.length; i++){
			array[i][0]=accounts[i][0];
			array[i][1]=accounts[i][5];
			array[i][2]="("+accounts[i][2]+" "+db.getCurrencyCode(Integer.parseInt(accounts[i][3]))+")";
			labels[i]=array[i][1]+" "+array[i][2];
		}
		db.close();
		lv.setAdapter(new ArrayAdapter<String>(c, android.R.layout.simple_list_item_1, labels));
		// A list position maps back to the account id through array, which was filled in the same
		// order as labels.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				setFlag(Integer.parseInt(array[pos][0]));
			}
		});
		alert2 = builder1.create();
		alert2.show();
		Button b = alert2.getButton(AlertDialog.BUTTON_POSITIVE);
		b.setBackgroundDrawable(c.getResources().getDrawable(R.drawable.butbakling));
		b = alert2.getButton(AlertDialog.BUTTON_NEGATIVE);
		b.setBackgroundDrawable(c.getResources().getDrawable(R.drawable.butbakling));
		b.setText("Cancel");
		System.out.println("Alert Dialog Builded");
	}

private View.OnClickListener itemClick = new View.OnClickListener() {
	@Override
	public void onClick(View v) {
		view.setText(((Button)v).getText());
	}
	};
	
	/**
	 * Called from the dialog's list. Storing the id arms the OK handler, and the button is enabled
	 * with its active text color.
	 */
	public void setFlag(int _account) {
		Log.i("SelectAccount",_account+"");
		account = _account;
		okbut.setEnabled(true);
		okbut.setTextColor(Color.parseColor("#5c361a"));
	}
	
}
