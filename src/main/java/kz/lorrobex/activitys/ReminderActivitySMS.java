/*
 * Lists stored SMS notification records and lets the user dismiss them one at a time, accept one
 * through a dialog activity, or dismiss all at once. onCreate opens the database, loads every
 * message into list, and hands that same list to NATAdapter. Removals made by the adapter
 * therefore also shrink the list that the done button walks. Dismissing a record sets its stat
 * column to "0" in the smsNotifications table. A row click starts DialogSmsAccept for a result and
 * stores the row in positionDel, and onActivityResult removes that row when the dialog returns 1.
 */
package kz.lorrobex.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import kz.lorrobex.dialog_activitys.DialogSmsAccept;
import kz.lorrobex.grimble.sms.SmsMessage;
import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.R;

public class ReminderActivitySMS extends Activity implements View.OnClickListener{

	public static final String TAG = "RA";
	/**
	 * Request code for DialogSmsAccept; onActivityResult acts only on this code paired with result
	 * code 1.
	 */
	public static final int REQUEST_ADD_TRANSACTION = 108;
	
	private LinearLayout llContainer;
	private Button acetpdone;
	private Button acaptnone;
	private ImageView actionBarLeftIcon;
	private ImageView actionBarRightIcon;
	private TextView actionBarText;
	private Resources resources;
	private int brown_dark;
	private int brown_light;
	private int settingsTextColor;
	NATAdapter adapter_one;
	/**
	 * Built when the activity object is constructed, using MainApplication's context, and opened
	 * in onCreate before any record is read. Record updates go through the static
	 * DBAdapter.updateRec after an instance has been opened.
	 */
	private DBAdapter db = new DBAdapter(MainApplication.getInstance().getContext());
	private ListView lv;
	private TextView title;
	/**
	 * Once onCreate runs, this is the same object as the adapter's data, so any removal is seen by
	 * both.
	 */
	List<SmsMessage> list;
	/**
	 * Row index of the most recently clicked row, set before the accept dialog starts and read in
	 * onActivityResult.
	 */
	private int positionDel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acept_sms_layout);
		resources = getResources();
		brown_dark = resources.getColor(R.color.brown_dark);
		brown_light = resources.getColor(R.color.brown_light);
		settingsTextColor = resources.getColor(R.color.settingsTextColor);
		llContainer = (LinearLayout) findViewById(R.id.llContainer);
		lv = (ListView)findViewById(R.id.list);
		acetpdone = (Button)findViewById(R.id.acetpdone);
		acetpdone.setText(MainApplication.getInstance().getTitle(29));
		// Done marks each remaining record with stat "0", then closes the screen. If opening the
		// database throws, the exception is swallowed and the loop still runs.
		acetpdone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					db.open();
				}catch(Exception e){}
				for(SmsMessage sms : list){
					DBAdapter.updateRec("smsNotifications", sms.getId(), "stat", "0");
				}
				ReminderActivitySMS.this.finish();
			}
		});
		acaptnone = (Button)findViewById(R.id.acaptnone);
		acaptnone.setText(MainApplication.getInstance().getTitle(30));
		// Leaves the records unchanged and closes the screen.
		acaptnone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ReminderActivitySMS.this.finish();
			}
		});
		// Must come before getAllMessages and before the adapter is built, because the adapter is
		// handed the loaded list.
		db.open();
		list = db.getAllMessages();
		adapter_one = new NATAdapter(this, list);
         
		// The divider height is in pixels, giving a 12-pixel gap between rows.
		lv.setDividerHeight(12);
        lv.setAdapter(adapter_one);
        actionBarLeftIcon = (ImageView) findViewById(R.id.actionBarLeftIcon);
		actionBarRightIcon = (ImageView) findViewById(R.id.actionBarRightIcon);
		actionBarText = (TextView) findViewById(R.id.actionBarText);
		actionBarLeftIcon.setOnClickListener(this);
		actionBarRightIcon.setVisibility(View.INVISIBLE);
		actionBarText.setText(MainApplication.getInstance().getTitle(284));
		// Theme 1 applies alternate backgrounds and button colours; other themes keep the layout's
		// styling.
		if(Prefs.getThemeOfApp(this) == 1){
			llContainer.setBackgroundResource(R.color.great_book_background_old);
			acetpdone.setBackgroundResource(com.caldroid.R.drawable.standart_app_button);
			acaptnone.setBackgroundResource(com.caldroid.R.drawable.standart_app_button);
			acetpdone.setTextColor(brown_light);
			acaptnone.setTextColor(brown_light);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
        this.finish();		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 removes the row. It goes through NATAdapter.remove, which also sets
		// stat "0" and closes the screen if that was the last record.
		if(requestCode == REQUEST_ADD_TRANSACTION && resultCode == 1){
			adapter_one.remove(positionDel);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionBarLeftIcon:
			onBackPressed();
			break;
		}
	}	
	
	/**
	 * Row adapter over the shared message list; each row has a delete button and a whole-row
	 * click. It also keeps the account, OK button and alert fields used by ShowAlertDialogDel and
	 * setFlag.
	 */
	public class NATAdapter extends BaseAdapter  {
		
		private Context context;		
	    private String[][] accounts; 
	    private AlertDialog alert2;   
	    private ListView lv;	    
	    private Button okbut;
	    private String[][] array;
	    private Button view;
	    /**
	     * -1 means no account chosen; setFlag sets it, and the dialog's cancel button resets it to
	     * -1.
	     */
	    private int account = -1;
		private int outcome = -1;
		private boolean forAll = false;
	    
	    List<SmsMessage> data;
		LayoutInflater inflater;
		
	    public NATAdapter(Context context, List<SmsMessage> data) {
	        this.context = context;
	        this.data = data;
	        inflater = getLayoutInflater();
	    }
	 
	    public int getCount() {
	        return data.size();
	    }
	 
	    public Object getItem(int position) {
	        return data.get(position);
	    }
	 
	    /**
	     * Every row reports id 0, so rows are identified only by position.
	     */
	    public long getItemId(int position) {
	        return 0;
	    }
	    
		@Override
	    public View getView(final int position, View convertView,ViewGroup parent) {
	    	
	        // A recycled row is reused. All texts, colours and both click listeners are set again
	        // below, so nothing from its previous record survives.
	        if (convertView == null) {
	        	 convertView = inflater.inflate(R.layout.sms_tmp_layout, null);
	        }
	        
	        LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.stl_back);
	        TextView card = (TextView)convertView.findViewById(R.id.stl_card);
	        TextView sum = (TextView)convertView.findViewById(R.id.stl_sum);
	        TextView date = (TextView)convertView.findViewById(R.id.stl_dat);
	        TextView comment = (TextView)convertView.findViewById(R.id.stl_com);
	        ImageButton del = (ImageButton)convertView.findViewById(R.id.stl_delete);
	        
	        // Reads from the outer list, which is the same object as data.
	        card.setText("card "+list.get(position).getCard_id());
	        sum.setText(list.get(position).getSmStr() + " " + list.get(position).getCurrency());
	        date.setText(list.get(position).getDate());
	        comment.setText(list.get(position).getComment());
	        sum.setTextColor(list.get(position).getColor());
	        
	        // pos and id are captured for this binding. The delete listener looks up data by pos
	        // when clicked, while the row click passes the captured id.
	        final int pos = position;
	        final int id = list.get(position).getId();
	        
	        if(Prefs.getThemeOfApp(context) == 1){
		        card.setTextColor(brown_dark);
		        date.setTextColor(brown_dark);
		        comment.setTextColor(brown_dark);
			}else{
				card.setTextColor(settingsTextColor);
		        date.setTextColor(settingsTextColor);
		        comment.setTextColor(settingsTextColor);
			}
	        
			// Delete shows a toast, opens the database while ignoring any failure, sets stat "0",
			// removes the row from the shared list, then refreshes.
			del.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Toast.makeText(MainApplication.getInstance().getContext(), MainApplication.getInstance().getTitle(142), Toast.LENGTH_SHORT).show();
					try{
						db.open();
					}catch(Exception e){}
					DBAdapter.updateRec("smsNotifications", data.get(pos).getId(), "stat", "0");
					data.remove(pos);
					DataChange();
					
				}
			});
			
			// A row click opens the accept dialog with the record id under "id"; positionDel lets
			// onActivityResult remove the same row afterwards.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent in = new Intent(ReminderActivitySMS.this, DialogSmsAccept.class);
					in.putExtra("id", id);
					positionDel = pos;
					startActivityForResult(in, REQUEST_ADD_TRANSACTION);
				}
			});
	        return convertView;
	    }
		
	    /**
	     * Refreshes the list and closes the screen once a removal leaves it empty. An empty list
	     * loaded in onCreate is still shown, because only removals reach this check.
	     */
	    public void DataChange(){
	    	notifyDataSetChanged();
	    	if (data.size() == 0){
	    		ReminderActivitySMS.this.finish();
	    	}
	    }
	    
		/**
		 * Opens the database, inflates the aceptoutcomes layout, and sets the title, cancel and
		 * check-box texts. Its cancel button dismisses alert2 and resets account to -1. It also
		 * stores the OK button in okbut, which setFlag needs.
		 */
		public void ShowAlertDialogDel(int position,final Context c){
			db.open();		
			AlertDialog.Builder builder = new AlertDialog.Builder(c);
			View dialoglayout = getLayoutInflater().inflate(R.layout.aceptoutcomes, null);
			
			TextView t = (TextView)dialoglayout.findViewById(R.id.aceptoutcomestitle);
			t.setText(MainApplication.getInstance().getTitle(143));
 
			lv = (ListView)dialoglayout.findViewById(R.id.aceptlistview);
			Button but = (Button)dialoglayout.findViewById(R.id.aceptcancel);
			but.setText(MainApplication.getInstance().getTitle(12));
			but.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					alert2.dismiss();
					account = -1;
				}
			});
			
			CheckBox ceck = (CheckBox)dialoglayout.findViewById(R.id.aceptforall);
			ceck.setText(MainApplication.getInstance().getTitle(144));
			
			okbut = (Button)dialoglayout.findViewById(R.id.aceptok);
		}
	
		/**
		 * Precondition: ShowAlertDialogDel must have run first, since okbut is assigned only
		 * there. Records the account, enables OK and applies a fixed text colour.
		 */
		public void setFlag(int _account){
	   account = _account;
	   okbut.setEnabled(true);
	   okbut.setTextColor(Color.parseColor("#5c361a"));
		}
	
		/**
		 * Used by onActivityResult. It runs the same steps as the delete button without the toast,
		 * and pos must be a valid index into data.
		 */
		public void remove(int pos){
			try{
				db.open();
			}catch(Exception e){}
			DBAdapter.updateRec("smsNotifications", data.get(pos).getId(), "stat", "0");
			data.remove(pos);
			DataChange();		
		}
	}
	
}
