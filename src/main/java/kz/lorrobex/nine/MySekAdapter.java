/*
 * Lists transaction records, each a list of strings, as detail rows with a name, a signed
 * formatted amount, a date, a comment, and edit and delete buttons. While the application's all
 * flag is false, a footer row with a button is added. The delete button opens ShowAlertDialogDel,
 * whose confirm handler reverses the record's effect on stored balances through DBAdapter, deletes
 * its log rows and removes the entry from the kept list. The edit and footer buttons hand control
 * to other activities.
 */
package kz.lorrobex.nine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MySekAdapter extends BaseAdapter {
	
    static class ViewHolder {
        TextView category;
        TextView date;
        TextView sdate;
        TextView summ;
        TextView comment;
        ImageButton edit;
        ImageButton del;
        Button button;
    }
    private ArrayList<List<String>> data;
    private LayoutInflater inflatermy;
    private Button view;
    private DecimalFormatSymbols unusualSymbols;
	private DecimalFormat weirdFormatter; 
	private String strange;
	private SimpleDateFormat formatter;
	private SimpleDateFormat formatter1;
    private String index;
    /**
     * This field is static, so the context of the most recently built adapter is the one every
     * instance uses for delete dialogs.
     */
    private static Context thiscontext;
    private Activity activity;
    private Adapter adapter;
    private ListView lv;
    private View.OnClickListener onclk;
    private View[] viewList;
    /**
     * Built with the adapter from the application's context; the delete path opens and closes it
     * around each use.
     */
    private DBAdapter db = new DBAdapter(MainApplication.getInstance().getContext());
    private View.OnClickListener itemClick = new View.OnClickListener() {
        public void onClick(View v) {
            view.setText(((Button) v).getText());
        }
    };
    public MySekAdapter(Context context, ArrayList<List<String>> _data, Activity _activity) {
        super();
        this.data = _data;
        inflatermy = LayoutInflater.from(context);
        thiscontext = context;
        adapter = this;
        viewList = new View[data.size()];
        activity = _activity;
        unusualSymbols = new DecimalFormatSymbols();
		// Amounts print with '.' as the decimal separator and a space for grouping, so 1234567.5
		// formats as "1 234 567.50".
		unusualSymbols.setDecimalSeparator('.');
		unusualSymbols.setGroupingSeparator(' ');
		strange = "###,##0.00";
		weirdFormatter = new DecimalFormat(strange, unusualSymbols);
		// Dates are read from the record as yyyy-MM-dd and shown as dd.MM.yyyy.
		formatter= new SimpleDateFormat("dd.MM.yyyy");
		formatter1= new SimpleDateFormat("yyyy-MM-dd");
    }
    public int getCount() {
        // While all is false, one position more than the list holds is reported, for the footer
        // row.
        return MainApplication.getInstance().all ? data.size() : data.size()+1;
    }
    public Object getItem(int position) {
        return data.get(position);
    }
    public long getItemId(int position) {
        return position;
    }
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The footer sits at position data.size(), which exists only while all is false. It is
		// tagged 0 so the detail branch will not reuse it.
		if ((position==data.size())) {
			convertView = inflatermy.inflate(R.layout.dettmpl, null);
			convertView.setTag(Integer.valueOf(0));
			holder = new ViewHolder();
			holder.button = (Button) convertView.findViewById(R.id.arhiv);
			holder.button.setText(MainApplication.getInstance().getTitle(118));
			holder.button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Setting all before restarting EDetals and finishing this activity makes the
					// rebuilt list report only data.size() rows, without the footer.
					MainApplication.getInstance().all = true;
					Intent i = new Intent(MainApplication.getInstance()
							.getContext(), EDetals.class);
					activity.startActivity(i);
					activity.finish();
				}
			});
		} else {
			// A recycled view is kept only when its tag reads "1"; a footer's tag of 0 forces a
			// fresh detail layout.
			if (convertView == null||!(convertView.getTag().toString()).equals("1")) {
				convertView = inflatermy.inflate(R.layout.detaltmp, null);
				convertView.setTag(Integer.valueOf(1));
			}
			holder = new ViewHolder();
			holder.category = (TextView) convertView.findViewById(R.id.category);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.summ = (TextView) convertView.findViewById(R.id.summ);
			holder.sdate=(TextView)convertView.findViewById(R.id.sdate);
			holder.edit = (ImageButton) convertView.findViewById(R.id.editTr);
			holder.del = (ImageButton) convertView.findViewById(R.id.delTr);
			holder.comment = (TextView) convertView.findViewById(R.id.comment);
			System.out.println("Array SIZE:"+data.size());
			String str;
			// Names over 15 characters are cut to 12 plus "...", so a 20-character name shows as
			// 15 characters, while names of 13 to 15 characters stay whole.
			if(data.get(position).get(0).length()>15) str=data.get(position).get(0).substring(0,12)+"..."; 
			else str=data.get(position).get(0);
			holder.category.setText(str);
			holder.date.setText(MainApplication.getInstance().getTitle(25));
			// Record fields used here: 0 is the name, 1 the amount, 2 the date, 5 the type, 6 the
			// log record id, 7 text appended after the amount, and 10 the comment.
			holder.comment.setText(data.get(position).get(10));
			holder.summ.setText(String.valueOf(weirdFormatter.format(MainApplication.getInstance().parseDouble(data.get(position).get(1)))));
	        // Type 2 shows a green "+" amount and type 3 a red "-" one; other types keep the
	        // layout colour and get no sign. For example, amount "1500" with type 3 and text "X"
	        // shows "-1 500.00 X". A non-numeric type throws NumberFormatException.
	        switch(Integer.parseInt(data.get(position).get(5)))
	        {
		        case 2:
		          holder.summ.setTextColor(Color.parseColor("#218306"));
		          holder.summ.setText("+"+holder.summ.getText().toString()+" "+data.get(position).get(7));
		          break;

		        case 3:

			   holder.summ.setTextColor(Color.parseColor("#d40b19"));
			   holder.summ.setText("-"+holder.summ.getText().toString()+" "+data.get(position).get(7));
			   break;
			   default:
				   	   holder.summ.setText(holder.summ.getText().toString()+" "+data.get(position).get(7));
					   break;
	        }
		        
	        // If the stored date cannot be parsed, the exception is printed and the current date
	        // is shown instead.
	        Date dat = new Date();
		    try {
				dat = (Date) formatter1.parse(data.get(position).get(2));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			holder.sdate.setText(formatter.format(dat));
			 holder.edit.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {
		              // The record id is stored in the application before tdetals starts. NEW_TASK
		              // is set because the start goes through the application context rather than
		              // an activity.
		              MainApplication.getInstance().setTrId(Integer.parseInt(data.get(position).get(6)));
		              db.close();
		              Intent in = new Intent(MainApplication.getInstance().getContext(), tdetals.class);
		  			  in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					  MainApplication.getInstance().getContext().startActivity(in);
		            }
		        });
			 holder.del.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {
		                // position is captured when the row is bound, so the dialog acts on
		                // whatever entry holds that index when it is confirmed.
		                ShowAlertDialogDel(position,thiscontext);
		            }
		        });
			 System.out.println("POSITION : "+position);
	    	// The tag becomes the holder, replacing the Integer 1 set above.
	    	convertView.setTag(holder);
	    	// The first row gets the itembackfirst background and 20 pixels of top padding, and
	    	// later rows get the plain itemback.
	    	if (position==0){
				convertView.setBackgroundDrawable(MainApplication.getInstance().getContext().getResources().getDrawable(R.drawable.itembackfirst));
				convertView.setPadding(0, 20, 0, 0);
				if(!MainApplication.getInstance().all){
					if(position==getCount()-1){
						convertView.setBackgroundDrawable(null);
					}
				}
			}
			else {
				convertView.setBackgroundDrawable(MainApplication.getInstance().getContext().getResources().getDrawable(R.drawable.itemback));
				if(!MainApplication.getInstance().all){
				if(position==getCount()-1){
					convertView.setBackgroundDrawable(null);
				}
				}
			}	
	    }
	    return convertView;
	}
    /**
     * Asks for confirmation and, on confirm, undoes a logged transaction. st is the log record for
     * the row's id: st[5] is its type, st[0]/st[1] are the first record's id and table code,
     * st[2]/st[3] the second's, st[4] the amount, and st[7] the group id it shares with its paired
     * log record.
     */
    public void ShowAlertDialogDel(final int position, Context thiscontext)
	  {
	    db.open();
		AlertDialog.Builder builder = new AlertDialog.Builder(thiscontext);
		builder
				.setMessage(MainApplication.getInstance().getTitle(62))
				.setCancelable(false)
				.setPositiveButton(MainApplication.getInstance().getTitle(26),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								db.open();
								String[] st = db.getLogRecord(Integer
										.parseInt(data.get(position).get(6)));
								String[] st1 = null;
								// For types 2 and 3, the paired log entry of the other type (3 or
								// 2) in the same group is loaded into st1, and its amount is
								// applied to the second record. Type 1 has no pair, and st1 stays
								// null.
								if (Integer.parseInt(st[5]) != 1) {
									if (Integer.parseInt(st[5]) == 2) {
										st1 = db.getLogRecordByDid(Integer.parseInt(st[7]),3);
									} else {
										st1 = db.getLogRecordByDid(Integer.parseInt(st[7]),2);
									}
								}

								String table1 = "";
								String table2 = "";
								// Table codes 1 to 4 map to the four tables; an unknown code
								// leaves the name empty.
								switch (Integer.parseInt(st[1])) {
								case 1:
									table1 = "incomesTab";
									break;
								case 2:
									table1 = "accountsTab";
									break;
								case 3:
									table1 = "outcomesTab";
									break;
								case 4:
									table1 = "goalsTab";
									break;
								}
								// A second table code of 0 means there is no second record, which
								// leaves table2 empty.
								if (Integer.parseInt(st[3]) != 0) {
									switch (Integer.parseInt(st[3])) {
									case 1:
										table2 = "incomesTab";
										break;
									case 2:
										table2 = "accountsTab";
										break;
									case 3:
										table2 = "outcomesTab";
										break;
									case 4:
										table2 = "goalsTab";
										break;
									}
								}
								System.out.println("st[5]="+st[5]);
								// Balances come from field 2 of the looked-up records. Type 1
								// subtracts the amount from the first record, so 1000 and 200
								// store "800.0". Type 2 subtracts st[4] from the first record and
								// adds st1[4] to the second, and type 3 does the reverse. Each of
								// these cases then deletes every log row that shares the group id.
								switch (Integer.parseInt(st[5])) {
								case 1:
									db.open();
									String[] s1 = db.getRecord(Integer
											.parseInt(st[1]), Integer
											.parseInt(st[0]), 0);
									double summ1= MainApplication.getInstance().parseDouble(s1[2]);
									double summ3= MainApplication.getInstance().parseDouble(st[4]);
									DBAdapter.updateRec(table1, Integer
											.parseInt(st[0]), "sm", String.valueOf(summ1-summ3));
									db.deleteRec(Integer
											.parseInt(st[7]), "logedTab",
											"did");
									db.close();
									break;
								case 2:
									db.open();
									String[] s1m = db.getRecord(Integer
											.parseInt(st[1]), Integer
											.parseInt(st[0]), 0);
									String[] s2d = db.getRecord(Integer
											.parseInt(st[3]), Integer
											.parseInt(st[2]), 0);
									 summ1= MainApplication.getInstance().parseDouble(s1m[2]);
									double summ2= MainApplication.getInstance().parseDouble(s2d[2]);
									 summ3= MainApplication.getInstance().parseDouble(st[4]);
									double summ4= MainApplication.getInstance().parseDouble(st1[4]);
									DBAdapter.updateRec(table1, Integer
											.parseInt(st[0]), "sm", String.valueOf(summ1-summ3));
									DBAdapter.updateRec(table2, Integer
											.parseInt(st[2]), "sm", String.valueOf(summ2+summ4));
									db.deleteRec(Integer
											.parseInt(st[7]), "logedTab",
											"did");
									db.close();
									break;
								case 3:
									db.open();
									System.out.println("TabID="+st[1]+" ; ID="+st[0]);
									String[] s1r = db.getRecord(Integer
											.parseInt(st[1]), Integer
											.parseInt(st[0]), 0);
									String[] s2e = db.getRecord(Integer
											.parseInt(st[3]), Integer
											.parseInt(st[2]), 0);
									 summ1= MainApplication.getInstance().parseDouble(s1r[2]);
									 summ2= MainApplication.getInstance().parseDouble(s2e[2]);
									 summ3= MainApplication.getInstance().parseDouble(st[4]);
									 summ4= MainApplication.getInstance().parseDouble(st1[4]);
									DBAdapter.updateRec(table1, Integer
											.parseInt(st[0]), "sm", String.valueOf(summ1+summ3));
									DBAdapter.updateRec(table2, Integer
											.parseInt(st[2]), "sm", String.valueOf(summ2-summ4));
									db.deleteRec(Integer
											.parseInt(st[7]), "logedTab",
											"did");
									db.close();
									break;
								}
								// The entry is removed and the list refreshed after the database
								// work for any type. A type outside 1 to 3 changes no balances but
								// still drops the row.
								data.remove(position);
								MySekAdapter.this.notifyDataSetChanged();
							}
						})
				.setNegativeButton(MainApplication.getInstance().getTitle(27),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		// The database is closed before the dialog appears; the confirm handler reopens it itself.
		db.close();
		AlertDialog alert2 = builder.create();
		alert2.show();
		// The buttons exist only after show(), so they are styled here. BUTTON1 and BUTTON2 are
		// the positive and negative buttons.
		Button b = alert2.getButton(DialogInterface.BUTTON1);
		b.setBackgroundDrawable(thiscontext.getResources().getDrawable(R.drawable.butbakling));
	
		b = alert2.getButton(DialogInterface.BUTTON2);
		b.setBackgroundDrawable(thiscontext.getResources().getDrawable(R.drawable.butbakling));
	System.out.println("Alert Dialog Builded");
	  }
}
