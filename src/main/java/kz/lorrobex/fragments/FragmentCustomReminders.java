package kz.lorrobex.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import kz.lorrobex.activitys.RemindersActivity;
import kz.lorrobex.newstuff.helper.GoogleAnalyticsMethods;
import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.MyAdapter;
import kz.lorrobex.nine.R;
import kz.lorrobex.nine.dateOperation;
import kz.lorrobex.v4support.BudgetActivity;

public class FragmentCustomReminders extends ParentFragment {
	ListView lv;
	List<DBAdapter.NotAceptedTransactions> data;
	private MyAdapter adapter;
	private ArrayList<List<String>> list;
	private Adapter adapter_one;
	Button prop;
	static final int DATE_DIALOG_ID = 0;

	private int mYear;
	private int mMonth;
	private int mDay;
	private Context myContext;
	private int mIndex = 0;
	public static final String TAG = "FPI";
	private static TextView dat;
	private int id, dil,k;

	private DBAdapter db = new DBAdapter(MainApplication.getInstance().getContext());
	private dateOperation od = new dateOperation();

	// newInstance constructor for creating fragment with arguments
	public static FragmentCustomReminders newInstance(int index) {
		FragmentCustomReminders df = new FragmentCustomReminders();
		Bundle args = new Bundle();
		args.putInt("index", index);
		df.setArguments(args);
		return df;
	}

	@Override
	public void onCreate(Bundle myBundle) {
		super.onCreate(myBundle);
		mIndex = getArguments().getInt("index", 0);
	}

	public int getShowIndex() {
		return mIndex;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		myContext = activity;
	}

	public static FragmentCustomReminders newInstance(Bundle bundle) {
		int index = bundle.getInt("index");
		return newInstance(index);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.acceptactivity, container, false);
		GoogleAnalyticsMethods.sendScreenName(getActivity(), "FragmentCustomReminders");

		// Variables initializing
		lv = (ListView) v.findViewById(R.id.list);
		buildDatePicker();
		db.open();
		prop = (Button) v.findViewById(R.id.acaptnone);
		prop.setText(MainApplication.getInstance().getTitle(30));
		prop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				callMain();
			}
		});
		prop = (Button) v.findViewById(R.id.aceptall);
		prop.setText(MainApplication.getInstance().getTitle(28));
		prop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				db.open();
				for (int i = 0; i < data.size(); i++) {
					System.out.println(data.get(i));
					String[] log = db.getLogRecord(data.get(i).getId());
					double sm = Double.parseDouble(db.getRecord(Integer.parseInt(log[1]), Integer.parseInt(log[0]), 0)[2]);
					double sm1 = data.get(i).getSm();
					db.updateRec("incomesTab", Integer.parseInt(log[0]), "sm", String.valueOf(sm + sm1));
					db.updateRec("LogedTab", data.get(i).getId(), "pod", "3");
					db.updateRec("LogedTab", data.get(i).getId(), "sm", sm1);

				}
				db.close();
				if (adapter != null)
					adapter.DataChange();
				callMain();
			}
		});
		prop = (Button) v.findViewById(R.id.acetpdone);
		prop.setText(MainApplication.getInstance().getTitle(29));
		prop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AsyncTask task = new AsyncTask() {
					@Override
					protected Object doInBackground(Object... arg0) {
						db.open();
						for (int i = 0; i < data.size(); i++) {
							System.out.println(data.get(i));
							db.updateRec("LogedTab", data.get(i).getId(), "pod", "4");
						}
						db.close();
						return null;
					}
				};
				task.execute();

				callMain();
			}
		});
		// адаптер из листа с Названием счета и суммой и Ид Лога
		db.open();

		String[][] log = db.getAllLogNotAcepted();
		Log.d(TAG, "finish getAllLogNotAcepted()");

		list = new ArrayList<List<String>>();

		if (log != null) {
			for (int i = 0; i < log.length; i++) {
				List<String> c = Arrays.asList(log[i]);
				System.out.println();
				list.add(c);
			}
			if (list.size() > 0) {
				data = db.getAllLogNotAceptedNew();
				adapter_one = new NATAdapter(data);
				lv.setAdapter((ListAdapter) adapter_one);
				Log.d(TAG, "on adapter set");
			} else {
				callMain();
				return v;
			}

		} else
			callMain();
		return v;
	}

	@Override
	public String getTitle() {
		return "Напоминания";
	}

	private void callMain() {
		Intent in;
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
			in = new Intent(MainApplication.getInstance().getContext(), BudgetActivity.class);

		} else
			in = new Intent(MainApplication.getInstance().getContext(), kz.lorrobex.v4support.BudgetActivity.class);

		((Activity) myContext).finish();
		startActivity(in);
	}

	private void buildDatePicker() {
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
	}

	public void updateDisplay(int mYear, int mMonth, int mDay) {
		if (id > -1) {
			String ss = ".";
			if ((mMonth + 1) < 10)
				ss += "0";
			String date_s = mDay + ss + (mMonth + 1) + "." + mYear + " ";
			data.get(id).setDate(date_s);

			db.open();
			db.updateRec("LogedTab", data.get(id).getId(), "real_date", data.get(id).getDateForBase());
			Toast.makeText(MainApplication.getInstance().getContext(), MainApplication.getInstance().getTitle(145), Toast.LENGTH_SHORT).show();
			db.close();

			GregorianCalendar now = new GregorianCalendar();
			if (!od.calendarVersus(od.getCalendar(date_s), now)) {
				data.remove(id);
			}
			((NATAdapter) adapter_one).DataChange();

			id = -1;

		}
	}

	public class NATAdapter extends BaseAdapter {
		List<DBAdapter.NotAceptedTransactions> data;
		LayoutInflater inflater;
		private String[][] accounts;
		private ListView lv;
		private String[][] array;
		private AlertDialog alert2;
		private Button okbut, view;
		private int account = -1, outcome = -1;
		private boolean forAll = false;

		public NATAdapter(List<DBAdapter.NotAceptedTransactions> d) {
			data = d;
			inflater = ((Activity) myContext).getLayoutInflater();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.sensor_layout, null);
			}

			ImageButton del = (ImageButton) convertView.findViewById(R.id.aceptdel);
			ImageButton ok = (ImageButton) convertView.findViewById(R.id.aceptok);
			final EditText aceptedit = (EditText) convertView.findViewById(R.id.aceptedit);
			TextView title = (TextView) convertView.findViewById(R.id.acepttitle1);
			TextView title2 = (TextView) convertView.findViewById(R.id.acepttitle2);
			TextView sum = (TextView) convertView.findViewById(R.id.aceptsumtext);

			TextView datev = (TextView) convertView.findViewById(R.id.aceptdate);
			ImageButton but = (ImageButton) convertView.findViewById(R.id.aceptchdate);
			TextView cur = (TextView) convertView.findViewById(R.id.aceptsumcur);
			ImageButton editbut = (ImageButton) convertView.findViewById(R.id.acepteditbut);
			final int pos = position;

			del.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					db.open();

					db.updateRec("LogedTab", data.get(pos).getId(), "pod", "4");

					db.close();
					Toast.makeText(MainApplication.getInstance().getContext(), MainApplication.getInstance().getTitle(142), Toast.LENGTH_SHORT)
							.show();

					data.remove(pos);
					DataChange();
				}

			});

			ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (data.get(pos).getTi1() == 1) {
						db.open();

						String log[] = db.getLogRecord(data.get(pos).getId());
						String[] rec = db.getRecord(Integer.parseInt(log[1]), Integer.parseInt(log[0]), 0);
						double sm = MainApplication.getInstance().parseDouble(rec[2]);
						double sm1 = data.get(pos).getSm();

						db.updateRec("incomesTab", Integer.parseInt(log[0]), "sm", String.valueOf(sm + sm1));
						db.updateRec("LogedTab", data.get(pos).getId(), "pod", "1");
						db.updateRec("LogedTab", data.get(pos).getId(), "sm", sm1);
						db.close();
						data.remove(pos);
						DataChange();
						Toast.makeText(MainApplication.getInstance().getContext(), MainApplication.getInstance().getTitle(141),
								Toast.LENGTH_SHORT).show();

					} else {

						outcome = pos;
						db.open();
						String r[] = db.getRecord(8, data.get(outcome).getId1(), 1);

						System.out.println(r[1] + ":" + r[2]);

						db.close();
						if (Integer.parseInt(r[2]) != 0) {
							db.open();
							String e1[] = db.getRecord(3, data.get(outcome).getId1(), 1);
							String e2[] = db.getRecord(2, Integer.parseInt(r[1]), 1);
							double summ1 = data.get(outcome).getSm();
							
							double summ2 = MainApplication.getInstance().parseDouble(e2[2]);
							double summ = summ2
									- db.getCurrencyCurs(Integer
											.parseInt(e1[3])) * summ1
									/ db.getCurrencyCurs(Integer
											.parseInt(e2[3]));

							db.updateRec("logedTab", data.get(pos).getId(),
									"id2", r[1]);
							db.updateRec("logedTab", data.get(pos).getId(),
									"ti2", "2");
							db.updateRec("logedTab", data.get(pos).getId(),
									"ot", "2");
							db.updateRec("logedTab", data.get(pos).getId(),
									"pod", "5");
							db.updateRec("logedTab", data.get(pos).getId(),
									"sm", data.get(outcome).getSm());
							db.updateRec("accountsTab",
									Integer.parseInt(r[1]), "sm",
									String.valueOf(summ));
							db.addLog(Integer.parseInt(r[1]),
									2,
									data.get(outcome).getId1(), 3, 3, summ2
											- summ, data.get(outcome)
											.getDateString(), 3);
							db.updateRec("logedTab", db.getLogLostId(), "did",
									data.get(outcome).getId());
							db.close();
							data.remove(outcome);
							DataChange();
							Log.e("Vars", "account ID:"
									+ Integer.parseInt(r[1]) + "; outcome ID:"
									+ outcome);
							Toast.makeText(
									MainApplication.getInstance().getContext(),
									MainApplication.getInstance().getTitle(141),
									Toast.LENGTH_SHORT).show();
						} else
							ShowAlertDialogDel(pos, (Activity) myContext);

					}
				}
			});

			aceptedit.setTag(position);
			aceptedit.setText(data.get(position).getSmString());
			aceptedit.setTextColor(data.get(position).getColor());
			aceptedit.addTextChangedListener(new TextWatcher() {

				EditText edit;
				Integer tag = pos;

				{
					edit = aceptedit;
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (edit.getTag().equals(tag))
						data.get(pos).setSm(s.toString());
				}

				@Override
				public void afterTextChanged(Editable s) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}
			});

			datev.setText(data.get(position).getDateString());
			TextView textv = datev;
			but.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					id = pos;
					((RemindersActivity) myContext).showD(textv, pos);
				}
			});
			sum.setTextColor(data.get(position).getColor());
			sum.setText(data.get(position).getSign());
			cur.setText(data.get(position).getCrCODE());
			cur.setTextColor(data.get(position).getColor());
			title.setText(data.get(position).getName());
			title2.setText(data.get(position).getCatName());
			if (position == 0) {
				convertView.setBackgroundDrawable(MainApplication.getInstance().getContext().getResources()
						.getDrawable(R.drawable.itembackfirst));
				convertView.setPadding(0, 50, 10, 0);
			} else {
				convertView.setBackgroundDrawable(MainApplication.getInstance().getContext().getResources()
						.getDrawable(R.drawable.itemback));
				convertView.setPadding(0, 15, 10, 0);
			}
			return convertView;
		}

		public void DataChange() {
			notifyDataSetChanged();
			data.size();
		}

		public void ShowAlertDialogDel(int position, Context c) {
			db.open();
			AlertDialog.Builder builder1 = new AlertDialog.Builder(c);

			View dialoglayout = ((Activity) myContext).getLayoutInflater().inflate(R.layout.aceptoutcomes, null);
			TextView t = (TextView) dialoglayout.findViewById(R.id.aceptoutcomestitle);
			t.setText(MainApplication.getInstance().getTitle(143));
			lv = (ListView) dialoglayout.findViewById(R.id.aceptlistview);
			Button but = (Button) dialoglayout.findViewById(R.id.aceptcancel);
			but.setText(MainApplication.getInstance().getTitle(12));
			but.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					alert2.dismiss();
					account = -1;
				}
			});
			final CheckBox ceck = (CheckBox) dialoglayout.findViewById(R.id.aceptforall);
			ceck.setText(MainApplication.getInstance().getTitle(144));
			okbut = (Button) dialoglayout.findViewById(R.id.aceptok);
			okbut.setEnabled(false);
			okbut.setTextColor(Color.parseColor("#555555"));
			okbut.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (account > -1) {
						db.open();
						String e1[] = db.getRecord(3, data.get(outcome).getId1(), 1);
						String e2[] = db.getRecord(2, account, 1);
						double summ1 = data.get(outcome).getSm();
						double summ2 = MainApplication.getInstance().parseDouble(e2[2]);

						double summ = summ2
								- db.getCurrencyCurs(Integer.parseInt(e1[3]))
								* summ1
								/ db.getCurrencyCurs(Integer
										.parseInt(e2[3]));

						db.updateRec("logedTab", data.get(outcome).getId(),
								"id2", String.valueOf(account));
						db.updateRec("logedTab", data.get(outcome).getId(),
								"ti2", "2");
						db.updateRec("logedTab", data.get(outcome).getId(),
								"ot", "2");
						db.updateRec("logedTab", data.get(outcome).getId(),
								"pod", "5");
						db.updateRec("logedTab", data.get(outcome).getId(),
								"sm",
								String.valueOf(data.get(outcome).getSm()));
						db.updateRec("accountsTab", account, "sm",
								String.valueOf(summ));
						db.addLog(account, 2, data
								.get(outcome).getId1(), 3, 3, summ2 - summ,
								data.get(outcome).getDateString(), 3);
						db.updateRec("logedTab", db.getLogLostId(), "did",
								data.get(outcome).getDid());
						if (ceck.isChecked()) {
							String re[] = db.getRecord(8, data.get(outcome)
									.getId1(), 1);
							db.updateRec("periodTab", Integer.parseInt(re[0]),
									"ti2", String.valueOf(2));
							db.updateRec("periodTab", Integer.parseInt(re[0]),
									"id2", String.valueOf(account));
							int gid = data.get(outcome).getId1();
							System.out.println("Outcomes:" + e1[4]
									+ "; Account:" + e2[4]);
							for (int t = 0; t < data.size(); t++)
								if (data.get(t).getId1() == gid
										&& data.get(t).getTi1() != 1) {
									data.get(t).setCatName(e2[4]);
								}
							System.out.println("IntoCheck");
						}
						Toast.makeText(
								MainApplication.getInstance().getContext(),
								MainApplication.getInstance().getTitle(141),
								Toast.LENGTH_SHORT).show();
						data.remove(outcome);
						DataChange();
						Log.e("Vars","account ID:" + account + "; outcome ID:"+ outcome);

						db.close();
					}
					forAll = false;
					account = -1;
					alert2.dismiss();
				}
			});

			builder1.setView(dialoglayout);

			accounts = db.getAllEntry(2, 1);
			array = new String[accounts.length][3];
			String[] labels = new String[accounts.length];
			for (int i = 0; i < accounts.length; i++) {
				array[i][0] = accounts[i][0];
				array[i][1] = accounts[i][5];
				array[i][2] = "(" + accounts[i][2] + " "
						+ db.getCurrencyCode(Integer.parseInt(accounts[i][3]))
						+ ")";
				labels[i] = array[i][1] + " " + array[i][2];
			}
			db.close();
			lv.setAdapter(new ArrayAdapter<String>(c, android.R.layout.simple_list_item_1, labels));
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
					setFlag(Integer.parseInt(array[pos][0]));
				}
			});
			alert2 = builder1.create();

			alert2.show();
			Button b = alert2.getButton(DialogInterface.BUTTON_POSITIVE);
			b.setBackgroundDrawable(c.getResources().getDrawable(
					R.drawable.butbakling));
			b = alert2.getButton(DialogInterface.BUTTON_NEGATIVE);
			b.setBackgroundDrawable(c.getResources().getDrawable(
					R.drawable.butbakling));
			b.setText("Cancel");
			System.out.println("Alert Dialog Builded");

		}

		public void setFlag(int _account) {
			Log.i("SelectAccount", _account + "");
			account = _account;
			okbut.setEnabled(true);
			okbut.setTextColor(Color.parseColor("#5c361a"));

		}

	}

}
