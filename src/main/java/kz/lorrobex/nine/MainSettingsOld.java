/*
 * A settings screen: it shows the user's name, mail and password fields, language and currency
 * pickers, a PIN checkbox, and buttons that start other activities. onCreate loads localized
 * currency names from DBAdapter, wires every listener and calls drowButtons, which fills all
 * labels through getTitle in the current language. The language and currency pickers use the
 * Activity's managed dialogs (showDialog, onCreateDialog, onPrepareDialog). The shared fields
 * button and dil record which button and which dialog id are open, so onclk can write the choice
 * back and dismiss the right dialog. The OK button runs opredelenie, which stores preferences,
 * moves to the next screen, saves name and mail, and queues them for network sync.
 */
package kz.lorrobex.nine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kz.lorrobex.android_client.C_JavascriptInterface;
import kz.lorrobex.android_client.C_NetHelper;
import kz.lorrobex.cloudservice.CheckAuth;
import kz.lorrobex.cloudservice.DBRoulette;
import kz.lorrobex.newstuff.helper.GoogleAnalyticsMethods;
import kz.cs.pintest.PasswActivity;

public class MainSettingsOld extends Activity {
	/**
	 * Shared by every instance because it is static; index 0 holds the chosen language index and
	 * index 1 the currency index (c-1 from changeCurrency), and both are handed to setPrefs in
	 * opredelenie.
	 */
	static private int[] mass = new int[2];
	private Button message;
	private TextView title;
	private Button sptBut;
	private Button lngBut;
	private Button curBut;
	private TextView cnlBut;
	private TextView okBut;
	public CheckAuth check;
	
	String pageName;
	
	private TextView name;
	private TextView pass1;
	private TextView pass2;
	private TextView mail;
	private Button drop;
	private Button dorp;
	private Button restore;
	private Button cloud;
	private CheckBox pin;
	private Button passb;
	
	private Button curedit;
	private Button share;
	private Button sync;
	private Button syncS;
	private ProgressDialog pd;
	private Activity activity;
	
	/**
	 * One row per currency: column 0 is the name in the UI language and column 1 is copied from
	 * column 5 of the database row; this array is what the currency picker dialog lists.
	 */
	private String[][] currency;
	public  DropboxAPI<AndroidAuthSession> mApi;
	
	private UserEmailFetcher uef;
	
	/**
	 * The button whose picker dialog is open; onCreateDialog and onPrepareDialog set it, and onclk
	 * writes the picked label into it and then clears it.
	 */
	private Button button;
	/**
	 * Order matters: returnLang() is used directly as an index here, and opredelenie and onclk
	 * turn a label back into its index by finding its position.
	 */
	private String[] language = { "Русский", "English", "Қазақ", "中國的", "简体中国" } ;
	private DBAdapter db = new DBAdapter(this);
	/**
	 * Id of the currently shown managed dialog, kept so onclk and changeCurrency can call
	 * dismissDialog on it; reset to 0 afterwards.
	 */
	private int dil=0;
	private int pLang=MainApplication.getInstance().returnLang();
	private Arrays ar = new Arrays();
	
	private Context con;
	
	/**
	 * Application context taken from the MainApplication singleton, used for the InsOutDataNew and
	 * SyncData calls in sendUserData.
	 */
	private Context context = MainApplication.getInstance().getContext();
	
	
	/**
	 * These three are filled by saveUserData; sendUserData calls length() on the name and email,
	 * so saveUserData has to run first.
	 */
	String pV_USER_EMAIL;
	String pV_USER_NAME;
	String pV_USER_PASS;
	private OutData od = new OutData(MainApplication.getInstance().getContext());
	private boolean flag=false;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preferences);
		
		
		System.out.println("MainSettings ACTIVITY : "+MainApplication.getInstance().whatActivity());
		
		GoogleAnalyticsMethods.sendScreenName(this, "MainSettingsOld");
		
		activity=this;
		
		// The database is open only while the currency table is read, then closed before the views
		// are looked up.
		db.open();
		
		String[][] currr = db.getCurrency();		
		currency = new String  [currr.length][2];
		// Picks the name column: language indexes 0 to 2 use their own column, anything else falls
		// back to column 1, e.g. returnLang() 4 reads column 1 and returnLang() 2 reads column 2.
		int lang = 1;
		if(MainApplication.getInstance().returnLang()<3)
			lang = MainApplication.getInstance().returnLang();
		for(int i = 0; i<currr.length; i++){
			currency[i][0] = currr[i][lang];
			currency[i][1] = currr[i][5];
		}
		
		
		db.close();
		
		title        = (TextView)             findViewById( R.id.title      );
		sptBut       = (Button)               findViewById( R.id.sptbut     );
		lngBut       = (Button)               findViewById( R.id.lang       );
		curBut       = (Button)               findViewById( R.id.currency    );
		name           = (TextView)          findViewById( R.id.name          );
		mail         = (TextView)          findViewById( R.id.mail        );
		pass1        = (TextView)          findViewById( R.id.pass1       );
		pass2        = (TextView)          findViewById( R.id.pass2       );
		okBut        = (TextView)          findViewById( R.id.ok         );	
		cnlBut       = (TextView)         findViewById( R.id.cancel       );
		passb        = (Button)            findViewById( R.id.passbut       );
		
		drop        = (Button)            findViewById( R.id.drop       );
		curedit     = (Button)            findViewById( R.id.currencyeditor        );
		share       = (Button)            findViewById( R.id.share      );
		restore       = (Button)           findViewById( R.id.restore      );
		
		// Restore goes through onButtonClicked, which maps it to managed dialog id 2, the backup
		// dialog.
		restore.setOnClickListener(otherButton);
		dorp       = (Button)           findViewById( R.id.dorp      );
		pin       = (CheckBox)             findViewById( R.id.checkBox1       );
		
		message = (Button)            findViewById( R.id.message);
		
		sync = (Button)            findViewById( R.id.settings_sync);
		sync.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				  GoogleAnalyticsMethods.sendScreenAction(MainSettingsOld.this, MainApplication.getInstance().getTitle(229), MainApplication.getInstance().getTitle(154));
				  // Stores mode 5 on the application singleton before CheckAuth is started; the
				  // save button stores 4 and ShowAlertDialogSync stores 6, and that value is the
				  // only difference between the three launches.
				  MainApplication.getInstance().restore = 5;
				  
				  
					Intent in = new Intent (MainSettingsOld.this, CheckAuth.class);
					startActivity(in);
			}
		});
		
		
		
		syncS = (Button)            findViewById( R.id.settings_sync_save);
		syncS.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				
				  GoogleAnalyticsMethods.sendScreenAction(MainSettingsOld.this, MainApplication.getInstance().getTitle(229), MainApplication.getInstance().getTitle(153));
				  MainApplication.getInstance().restore = 4;
				  
				  
					Intent in = new Intent (MainApplication.getInstance().getContext(), CheckAuth.class);
					startActivity(in);
			}
		});
		
		cloud = (Button)            findViewById( R.id.mscloud);
		cloud.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				pageName = "RestoreDB";
				GoogleAnalyticsMethods.sendScreenName(MainSettingsOld.this,pageName);
				
				Intent i = new Intent(MainApplication.getInstance().getContext(),DBRoulette.class);
				startActivity(i);
			}
		});
		
		
		
		pin.setText(MainApplication.getInstance().getTitle(116));
		// The box is shown inverted relative to the "pin" preference: checked means the stored
		// value is false; it is set before the listener is attached, so this initial state does
		// not fire onCheckedChanged.
		pin.setChecked(!Prefs.getPrefsBool("pin", MainApplication.getInstance().getContext()));	
		
		pin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			   // Checking writes false, clears ispin and opens PasswActivity to set a code;
			   // unchecking only writes true.
			   if(isChecked) {

			    // cсохранить что чекбокс в положении on

				   Prefs.setPrefsBool("pin", false, MainApplication.getInstance().getContext());
				   MainApplication.getInstance().ispin=false;
				   Intent in = new Intent (MainApplication.getInstance().getContext(),PasswActivity.class);
					startActivity(in);

			   } else {

			    // сохранить что чекбокс в положении off
				   Prefs.setPrefsBool("pin", true, MainApplication.getInstance().getContext());
			   }

			  }

			 });
		
		
		
		
		message.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {	
						pageName="SendMessage";
						GoogleAnalyticsMethods.sendScreenName(MainSettingsOld.this,"SendMessage");
						GoogleAnalyticsMethods.sendScreenAction(MainSettingsOld.this, MainApplication.getInstance().getTitle(229), MainApplication.getInstance().getTitle(119));
						Intent in = new Intent (MainApplication.getInstance().getContext(),Helpdesk.class);
						startActivity(in);
					}
		});
		
		
		
		dorp.setOnClickListener(new View.OnClickListener(){
			
			
			public void onClick(View v) {
				pageName="ChangeDateOfReport";
				GoogleAnalyticsMethods.sendScreenName(MainSettingsOld.this, pageName);
				Intent in = new Intent (MainApplication.getInstance().getContext(),DateOfReport.class);
				startActivity(in);
			}
		});
		
		
		
		
		
		share.setText(MainApplication.getInstance().getTitle(69));
		share.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						pageName="SharePage";
						GoogleAnalyticsMethods.sendScreenName(MainSettingsOld.this,pageName);
						Intent in = new Intent (MainApplication.getInstance().getContext(),Share.class);
						startActivity(in);
					}
		});
		
		
		con=this;
		
		curedit.setText(MainApplication.getInstance().getTitle(68));
		curedit.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				pageName="CerrencyEditor";
				GoogleAnalyticsMethods.sendScreenName(MainSettingsOld.this,pageName);
				Intent in = new Intent (MainApplication.getInstance().getContext(),CurrencyEditor.class);
				startActivity(in);
			}
		});
		// Dropping the database needs two confirmations: ShowAlertDialog type 1 asks first and its
		// positive button opens type 2, which performs the drop.
		drop.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				pageName="DropDataBase";
				GoogleAnalyticsMethods.sendScreenName(MainSettingsOld.this,"DropDataBase");
				GoogleAnalyticsMethods.sendScreenAction(MainSettingsOld.this, MainApplication.getInstance().getTitle(229), MainApplication.getInstance().getTitle(64));
				ShowAlertDialog(1, con);
			}
		});
		
		
		db.open();
		
		drowButtons();
		
		// Only when whatActivity() is above 3 are the extra buttons made visible and the help
		// button given a listener; otherwise tapping it does nothing.
		if(MainApplication.getInstance().whatActivity()>3){
			curBut.setVisibility(View.VISIBLE);
			drop.setVisibility(View.VISIBLE);
			dorp.setVisibility(View.VISIBLE);
			message.setVisibility(View.VISIBLE);
			sptBut.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					pageName="Help";
					GoogleAnalyticsMethods.sendScreenName(MainSettingsOld.this,"Help");
					GoogleAnalyticsMethods.sendScreenAction(MainSettingsOld.this, MainApplication.getInstance().getTitle(229), MainApplication.getInstance().getTitle(43));
					Intent in = new Intent (MainApplication.getInstance().getContext(),SptActivity_v2.class);
					startActivity(in);
				}
			});
		}
		
		// Both pickers share otherButton, so onButtonClicked decides which dialog id to show from
		// the view id.
		curBut.setOnClickListener(otherButton);
		lngBut.setOnClickListener(otherButton);
		
		mail.setText(UserEmailFetcher.getEmail(MainApplication.getInstance().getContext()));
		// Assumes returnLang() is 0 to 4, the range of the language array.
		lngBut.setText(language[MainApplication.getInstance().returnLang()]);
		db.close();
		// A stored name is shown only when the preference is non-empty, so the field keeps its
		// hint on first use.
		if(!MainApplication.getInstance().getPrefsStr("name").equals(""))
			name.setText(MainApplication.getInstance().getPrefsStr("name"));
		// The change-password button gets a listener only if a password is already stored.
		if(!MainApplication.getInstance().getPrefsStr("pass").equals("")){
			passb.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					Intent in = new Intent (MainApplication.getInstance().getContext(),ChangePass.class);
					startActivity(in);
				}
			});
		}
		// A saved mail preference wins over the device address from UserEmailFetcher, which is
		// also written a few lines above.
		if(MainApplication.getInstance().getPrefsStr("mail").equals(""))
			mail.setText(UserEmailFetcher.getEmail(MainApplication.getInstance().getContext()));
		else
			mail.setText(MainApplication.getInstance().getPrefsStr("mail"));
		// OK goes through opredelenie, not mAddListener, so the ok case in mAddListener is not
		// reached from this button.
		okBut.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				opredelenie();
			}
		});
			
		cnlBut.setOnClickListener(mAddListener);
		
		Log.d("MAINSETTINGS","check in oncreate");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		Log.d("MAINSETTINGS","check in on resume");
		
	}

	/**
	 * Handles a tap on an item inside a picker dialog: the tapped item's label is copied onto the
	 * owning button, and for the language picker that label is matched back to an index that
	 * becomes the app language.
	 */
	private View.OnClickListener onclk =new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			
			button.setText(((Button)v).getText());
			switch(button.getId()){
			
			case R.id.lang:
				// lngBut already holds the new label here because button is lngBut, e.g. tapping
				// English sets the label and the loop finds index 1; if nothing matches, mass[0]
				// keeps its old value.
				for(int i = 0; i<language.length; i++){
					System.out.println(language[i]+"=="+lngBut.getText().toString());
					if(language[i].equals(lngBut.getText().toString()))
						mass[0]=i;
				}
			
				MainApplication.getInstance().setLang(mass[0]);
				
				break;
			
			default:break;
			}
			
			// Clearing button and dismissing by dil before redrawing lets drowButtons relabel
			// everything in the newly chosen language without restarting the activity.
			button = null;
			dismissDialog(dil);
			dil=0;
			drowButtons();
		}
		
	};
	
	private View.OnClickListener otherButton =new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			onButtonClicked(v);
			
		}
		
	};
	
	private View.OnClickListener mAddListener =new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			switch(v.getId()){
				// Cancel just returns to BudgetActivity; a failure to start it is caught and
				// turned into a Toast built from the exception text.
				case R.id.cancel:	
					db.open();
					try{
						
						Intent in = new Intent (getApplicationContext(),BudgetActivity.class);
						startActivity(in);
					}catch (Exception ex) {
						CharSequence text = ex.toString();
						int duration=1;
						Toast.makeText(getApplicationContext(), text,duration);
					
					}
					db.close();
				break;
				case R.id.ok:
					db.open();
					db.close();
					
				break;
			}
		}
	};
	/**
	 * Managed dialogs are built once per id and then reused, so onCreateDialog does not run again
	 * on later shows; this hook resets button and dil on every show so onclk updates the right
	 * button.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch(id){
		case 1:button = lngBut;
				
				
			break;
		case 2:
			button=restore;
			
			break;
		default:button = curBut;

		}
	    
		dil=id;
		
		super.onPrepareDialog(id, dialog);
		
		dialog.setTitle("");
	}
	/**
	 * Id 1 builds the language list and id 2 the backup dialog; every other id, including 3 from
	 * the currency button, builds the currency list from the currency array.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog;
		dil = id;
		switch(id){
		case 1:
 			button = lngBut;
						
			dialog = DialogFactory.getDialog(id, 
								this, 
								language, 
								lngBut, 
								onclk, 
								"", 
								9);
			break;
		case 2:
			button = restore;
			
			dialog = DialogFactory.getBackup (id, this, activity);
		break;

		default:
			button = curBut;
						 
			dialog = DialogFactory.getDialogDef (	id, 
										this, 
										currency, 
										curBut, 
										onclk, 
										"", 
										5);
		}
		return dialog;
	}
	
	/**
	 * Maps the clicked view to a managed dialog id; a view matching no case leaves id 0, which
	 * onCreateDialog also treats as the currency list.
	 */
	public void onButtonClicked (View view) {
		
		int buttonid = view.getId();
		int dialogId = 0;
		
		switch(buttonid) {
		case R.id.currency:
			dialogId = 3;
			db.close();
		break;
		
		case R.id.lang:
			dialogId = 1;
		break;

		case R.id.restore:
			pageName="RestoreBase";
			GoogleAnalyticsMethods.sendScreenName(this,pageName);
			GoogleAnalyticsMethods.sendScreenAction(MainSettingsOld.this, MainApplication.getInstance().getTitle(229), MainApplication.getInstance().getTitle(88));
			
			dialogId = 2;
		break;
		}
		
		showDialog(dialogId);
	}
	
	private void opredelenie(){
		boolean b=true;
		// The two password fields are compared only when pass1 is visible (0 is View.VISIBLE);
		// when it is hidden, the check passes.
		if(pass1.getVisibility()==0){
			b=pass1.getText().toString().equals(pass2.getText().toString());
		}
		// Name and mail must both be non-empty; otherwise nothing is saved and the screen stays
		// open.
		if (!name.getText().toString().equals("") && !mail.getText().toString().equals("") && b){
			for(int i = 0; i<language.length; i++){
				System.out.println(language[i]+"=="+lngBut.getText().toString());
				if(language[i].equals(lngBut.getText().toString()))
					mass[0]=i;						
			
			}
			MainApplication.getInstance().setPrefs(mass[0],mass[1],name.getText().toString(),pass1.getText().toString(),mail.getText().toString());
			
			// whatActivity() 2 increments the stored "activity" counter and opens start, and every
			// other value returns to BudgetActivity.
			if(MainApplication.getInstance().whatActivity()==2){
				Prefs.setPrefsInt("activity", Prefs.getPrefsInt("activity", MainApplication.getInstance().getContext())+1, MainApplication.getInstance().getContext());
			
				Intent in = new Intent (MainApplication.getInstance().getContext(),start.class);
				startActivity(in);				
				
			}else {
			
				Intent in = new Intent (MainApplication.getInstance().getContext(),BudgetActivity.class);
				startActivity(in);
			}
			
			// These still run after startActivity because starting an activity does not interrupt
			// the current method; saveUserData must come first since sendUserData reads the fields
			// it sets.
			saveUserData();
			sendUserData(true);
		}
	}
	
	@Override
	public void onBackPressed(){
		// For whatActivity() up to 2 the task is sent to the background rather than opening
		// BudgetActivity.
		if(MainApplication.getInstance().whatActivity()<=2)
			moveTaskToBack(true);
		else{
			Intent in = new Intent (MainApplication.getInstance().getContext(),BudgetActivity.class);
			startActivity(in);
		}
		
		
		
	}
	
	
	public void saveUserData() {
		
		pV_USER_NAME = name.getText().toString(); 
		pV_USER_EMAIL = mail.getText().toString();
		// Both preferences are rewritten only when at least one of them differs from what is
		// stored.
		if (pV_USER_NAME.contentEquals(Prefs.getPrefsStr("name", MainApplication.getInstance().getContext())) == false
			||
			pV_USER_EMAIL.contentEquals(Prefs.getPrefsStr("mail", MainApplication.getInstance().getContext())) == false) {
			
			Prefs.setPrefsStr("name", this.pV_USER_NAME, MainApplication.getInstance().getContext());
			Prefs.setPrefsStr("mail", this.pV_USER_EMAIL, MainApplication.getInstance().getContext());
		}
	}

	
	public void sendUserData(boolean toShow) {
		
		String vJsonTxt = "{";
		boolean set = false;
		if (pV_USER_EMAIL.length() > 0 && !mail.getText().toString().equals("")) {
			
			String email = mail.getText().toString();
			String EMAIL_REGEX = "[a-zA-Z]{1}[a-zA-Z\\d\\u002E\\u005F]+@([a-zA-Z]+\\u002E){1,2}((net)|(com)|(org)|(ru)|(kz))"; 
		    Pattern p = Pattern.compile(EMAIL_REGEX);     
		    Matcher m = p.matcher(email);
		    
		    boolean b = m.matches();
		
		    
			if(b){
				if (set) vJsonTxt = vJsonTxt + ",";
				// Double quotes are turned into apostrophes so the value cannot end the JSON
				// string early.
				vJsonTxt = vJsonTxt + "\"V_USER_EMAIL\":\"" + pV_USER_EMAIL.replace("\"", "'") + "\"";
				set = true;
			}
		}
		if (pV_USER_NAME.length() > 0) {
			if (set) vJsonTxt = vJsonTxt + ",";
			vJsonTxt = vJsonTxt + "\"V_USER_NAME\":\"" + pV_USER_NAME.replace("\"", "'") + "\"";
		}
		vJsonTxt = vJsonTxt + '}';
		String vQuery = vJsonTxt;  
		String vQType = "V_PRIV_INFO";
		
		Long vId = C_JavascriptInterface.InsOutDataNew (context, vQType, vQuery);

		pLang=MainApplication.getInstance().returnLang();
		
		
		// SyncData is called only when InsOutDataNew returns an id other than -1; chageSend runs
		// in either case.
		if (vId != -1) {
				
			C_NetHelper.SyncData (context, false, false);	
		}
		
		MainApplication.getInstance().chageSend();
	}
	
	/**
	 * Type 1 shows the first warning and its positive button opens type 2; any other type shows
	 * the final warning, whose positive button drops the database with the adapter opened around
	 * the call.
	 */
	public void ShowAlertDialog (int type, Context c) {
		
		db.open();

		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		
		final int tp = type;
		
		String msg = "";
		
		String msgYes = "";
		
		switch (type) {
			case 1: msg = MainApplication.getInstance().getTitle(74);
					msgYes = MainApplication.getInstance().getTitle(76);
				break;
			default: msg = MainApplication.getInstance().getTitle(75);
					msgYes = MainApplication.getInstance().getTitle(77);
				break;
		}
		
		
		
		
		 
		// The dialog cannot be dismissed with the back key, so the user must press one of the two
		// buttons.
		builder.setMessage(msg)
               .setCancelable(false)
               .setPositiveButton(msgYes, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                	   					
							
                	   switch (tp) {
                	   		case 1: ShowAlertDialog (2, c);
                	   			break;
                	   		default:
                	   			db.open();
							
             					DBAdapter.drop();
             					db.close();
                	   			
             					dialog.cancel();
                	   			break;
                	   }
                	   
                	   
                   }
               })
               .setNegativeButton(MainApplication.getInstance().getTitle(12), new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                   }
               });
               
		db.close();
        AlertDialog alert = builder.create();
        
        
        alert.show();
        
        // AlertDialog creates its buttons only when shown, so the styling has to follow show();
        // BUTTON1 is the positive button and BUTTON2 the negative one.
        Button b = alert.getButton(DialogInterface.BUTTON1);
        
        b.setBackgroundDrawable(c.getResources().getDrawable(R.drawable.butbakling));
        b = alert.getButton(DialogInterface.BUTTON2);
        b.setBackgroundDrawable(c.getResources().getDrawable(R.drawable.butbakling));
        
        System.out.println("Alert Dialog Builded");
	}
	/**
	 * Only prints YES or NO depending on whether the system data directory is writable; the folder
	 * argument is not read.
	 */
	public static void createDir(String folder){
		if(Environment.getDataDirectory().canWrite())
			System.out.println("YES");
		else
			System.out.println("NO");
	}
	
	/**
	 * With x equal to 1, files/backups/backupDB is copied over the budgetDB database file; any
	 * other x copies the database into that backup path.
	 */
	private void dampBase(int x){
		
		ContextWrapper cw = new ContextWrapper(MainApplication.getInstance().getContext());
		if(x==1){
			try {
			    //Adding the file to Input Stream
				InputStream input = new FileInputStream(cw.getFilesDir()+"/backups/backupDB");
			    Log.i("File Operation","add in input stream");

			    //Creating the file to Output Stream
			    OutputStream output = new FileOutputStream(cw.getDatabasePath("budgetDB").getParent() + "/budgetDB");

			    Log.i("File Operation","open output stream");
			    //creating a byte object to store the bytes of the file to be copied
			    byte[] buffer = new byte[1];
			    int length=0;
			    try {
			    	Toast.makeText(cw, "Beginig", Toast.LENGTH_LONG).show();
			        // read data into byte object and
			        // write from byte object into Output Stream
			        while ((length = input.read(buffer)) > 0) {
			        	output.write(buffer);
			            Log.w("Bytes: ", (new Integer(length)).toString());
			            Log.w("value", buffer.toString());
			        }
			        // The adapter is reopened once the copy finishes, so later queries use the
			        // file that was just written.
			        db.open();
			    } catch (IOException e) {
			        e.printStackTrace();
			        Toast.makeText(cw, "0."+e.toString(), Toast.LENGTH_LONG).show();
			    }
			    output.flush();
			    output.close();
			    input.close();
			} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(cw, "1."+e.toString(), Toast.LENGTH_LONG).show();
			} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(cw, "2."+e.toString(), Toast.LENGTH_LONG).show();
			}
		}
		else{

			
			
			try {
			    //Adding the file to Input Stream
				InputStream input = new FileInputStream(cw.getDatabasePath("budgetDB").getParent() + "/budgetDB");
			    Log.i("File Operation","add in input stream");

			    //Creating the file to Output Stream
			    OutputStream output = new FileOutputStream(cw.getFilesDir()+"/backups/backupDB");

			    Log.i("File Operation","open output stream");
			    //creating a byte object to store the bytes of the file to be copied
			    byte[] buffer = new byte[1];
			    int length=0;
			    try {
			    	Toast.makeText(cw, "Beginig", Toast.LENGTH_LONG).show();
			        // read data into byte object and
			        // write from byte object into Output Stream
			        while ((length = input.read(buffer)) > 0) {
			        	output.write(buffer);
			            Log.w("Bytes: ", (new Integer(length)).toString());
			            Log.w("value", buffer.toString());
			        }
			        db.open();
			    } catch (IOException e) {
			        e.printStackTrace();
			        Toast.makeText(cw, "0."+e.toString(), Toast.LENGTH_LONG).show();
			    }
			    output.flush();
			    output.close();
			    input.close();
			} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(cw, "1."+e.toString(), Toast.LENGTH_LONG).show();
			} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(cw, "2."+e.toString(), Toast.LENGTH_LONG).show();
			}	
		}
	}
	
	/**
	 * Sets every label and hint from getTitle in the current language; it runs in onCreate and
	 * again after a language pick.
	 */
	private void drowButtons(){
		sptBut.setText(MainApplication.getInstance().getTitle(43));
		title.setText(MainApplication.getInstance().getTitle(45));
		cnlBut.setText(MainApplication.getInstance().getTitle(12));
		name.setHint(MainApplication.getInstance().getTitle(41));
		pass1.setHint(MainApplication.getInstance().getTitle(42));
		pass2.setHint(MainApplication.getInstance().getTitle(42));
		mail.setHint(MainApplication.getInstance().getTitle(44));
		drop.setText(MainApplication.getInstance().getTitle(64));
		restore.setText(MainApplication.getInstance().getTitle(88));
		
		dorp.setText(MainApplication.getInstance().getTitle(101));
		message.setText(MainApplication.getInstance().getTitle(119));
		pin.setText(MainApplication.getInstance().getTitle(116));
		
		sync.setText(MainApplication.getInstance().getTitle(154));
		syncS.setText(MainApplication.getInstance().getTitle(153));
		db.open();
		
		
		
		// The currency label is looked up from the saved "currency" preference and the current
		// language while the adapter is open.
		curBut.setText(DBAdapter.getCurrency(MainApplication.getInstance().getPrefsInt("currency"),MainApplication.getInstance().returnLang()));
		
		db.close();
		
		
	}
	
	public void disDialog(){
	}
	
	public void closeDialog(){
		pd.dismiss();
	}
	
	/**
	 * c is one-based: it is stored as c-1 in mass[1] and the "currency" preference, e.g. c 3 is
	 * saved as 2, while updateCurrencyCoef receives c unchanged.
	 */
	public void changeCurrency(int c){
		mass[1]=c-1;
		Prefs.setPrefsInt("currency",c-1, MainApplication.getInstance().getContext());
		db.open();
		db.updateCurrencyCoef(c);
		db.close();
		Log.e("", "currency "+mass[1]);
		
		// Closes the currency picker through dil and resets it, the same way onclk does for a list
		// tap.
		dismissDialog(dil);
		dil=0;
		
	}
	
	
	
	/**
	 * Asks for confirmation before a sync; Yes stores mode 6 and the file name s on
	 * MainApplication and starts CheckAuth, and No only closes the dialog.
	 */
	public void ShowAlertDialogSync (String s) {
		
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		
		builder1.setMessage(MainApplication.getInstance().getTitle(156))
               .setCancelable(false)
               .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                                 
	                	
	                	MainApplication.getInstance().restore = 6;
	               	    
	               	    {
	               	    	
	               	    	// filename is a static field, so the value reaches CheckAuth through
	               	    	// the class rather than through the Intent.
	               	    	MainApplication.getInstance();
							MainApplication.filename = s;
	               	    }
	               	    
	               	    
						
						Intent in = new Intent (MainApplication.getInstance().getContext(), CheckAuth.class);
						
						startActivity(in);
                   }
               })
               .setNegativeButton("No", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                   }
               });
        
        AlertDialog alert2 = builder1.create();
        
        alert2.show();
        
        alert2.getButton(DialogInterface.BUTTON1);
        
        alert2.getButton(DialogInterface.BUTTON2);
        
        System.out.println("Alert Dialog Builded");
	}
	
 
	
}
