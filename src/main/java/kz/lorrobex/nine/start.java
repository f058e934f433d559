/*
 * Launch screen that prepares local data, queues user data for upload, then routes to the next
 * screen. onCreate and onResume both run CheckForFirstStart, which copies assets and writes
 * version and device records once per stored version marker. Name, email and goal data are built
 * by hand into JSON strings, queued through C_JavascriptInterface.InsOutDataNew, and a sync
 * through C_NetHelper.SyncData follows whenever the returned id is not -1. onResume either
 * redirects to the language or settings screen, or shows pd while dumpBaseAsync runs background
 * work, and closeDialog then dismisses pd and starts the PIN or reminder screen.
 */
package kz.lorrobex.nine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kz.lorrobex.activitys.MainSettingsActivity;
import kz.lorrobex.android_client.C_DBHelper;
import kz.lorrobex.android_client.C_FileHelper;
import kz.lorrobex.android_client.C_JavascriptInterface;
import kz.lorrobex.android_client.C_NetHelper;
import kz.lorrobex.android_client.C_Utils;
import kz.lorrobex.autotransaction.NewTransaction;
import kz.lorrobex.autotransaction.ResetOutcomes;
import kz.lorrobex.grimble.sms.SmsParser;
import kz.cs.pintest.PasswActivity;
import kz.lorrobex.v4support.BudgetActivity;

public class start extends Activity {

	public static final String TAG = "start Activity";
	// //////////////////////////////////////////////////////////////////////////
	// objects //
	// //////////////////////////////////////////////////////////////////////////
	private DBAdapter db = new DBAdapter(this);
	private String[][] stringTable;
	private Arrays arrayHelper = new Arrays();
	/**
	 * Used in doInBackground to compare the stored "datedorp" time with the current time.
	 */
	private dateOperation dateOperations = new dateOperation();
	/**
	 * Created only in the default branch of onResume and dismissed in closeDialog, so it is null
	 * until that branch has run.
	 */
	private ProgressDialog pd;
	private Activity activity;
	
   /** Called when the activity is first created. */
   @Override
   public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       // Runs before SyncData, so on a first start the DEV_INFO and VERSION out-data rows it adds
       // already exist when the sync is requested.
       CheckForFirstStart();
       C_NetHelper.SyncData(this, false, false);
       // sendUserGoals clears "sendg" when it finishes, so goals are queued only while the flag is
       // set.
       if (Prefs.getPrefsBool("sendg",MainApplication.getInstance().getContext())){
	       sendUserGoals();
       }
	       activity = this;
	       Log.d(TAG, "On Create");
   }

	@Override
	public void onResume() {
		super.onResume();
		activity = this;
		// The adapter is opened only for createSysConf and closed again at once; later methods
		// reopen it as needed.
		db.open();
		db.createSysConf();
		db.close();
		Log.i("Application", "Start");
		if (MainApplication.getInstance().send) {
			// Personal data is queued only if the name or the mail preference is non-empty; if
			// both are empty, nothing is sent.
			if (!Prefs.getPrefsStr("name", MainApplication.getInstance().getContext()).toString()
					.equals("")
					|| !Prefs.getPrefsStr("mail", MainApplication.getInstance().getContext()).toString()
							.equals("")) {
				sendUserData(false);
			}
		}
		// Repeated on every resume; once VERSION holds "A_0.9", the check finds nothing to do.
		CheckForFirstStart();
		if (Prefs.getPrefsInt("activity", MainApplication.getInstance().getContext()) == 0) {
			Prefs.setPrefsInt("activity", 1, MainApplication.getInstance().getContext());
		}
		// Value 1 opens Language and value 2 opens MainSettingsActivity; any other value shows the
		// progress dialog and starts the background task.
		switch (MainApplication.getInstance().whatActivity()) {
		case 1:
			Intent in = new Intent(
					MainApplication.getInstance().getContext(), Language.class);
			Log.d(TAG, "on finish");
			// finish() is called before startActivity, so this screen does not stay in the back
			// stack behind the next one.
			finish();
			startActivity(in);
			break;
		case 2:
			Intent in2 = new Intent(
					MainApplication.getInstance().getContext(),
					MainSettingsActivity.class);
			Log.d(TAG, "on finish");
			finish();
			startActivity(in2);
			break;
		default:
			pd = new ProgressDialog(this);
			pd.setMessage(MainApplication.getInstance().getTitle(99));
			pd.setCancelable(false);
			pd.show();
			int mode = 1;
			dumpBaseAsync(mode);
			break;
		}
	}

	/**
	 * GetVar falls back to "-" when VERSION is absent, and "-" never equals "A_0.9", so a fresh
	 * database always takes the setup branch. Any exception is swallowed, and the finally block
	 * still closes the helper; if getWritableDatabase returns null, nothing is done.
	 */
	private  void CheckForFirstStart() {
		C_DBHelper DbHelper = new C_DBHelper(MainApplication.getInstance().getContext());
		SQLiteDatabase vDb = DbHelper.getWritableDatabase();
		ContextWrapper cw = new ContextWrapper(MainApplication.getInstance().getContext());
		File file = cw.getFilesDir();
		String ss= file.getAbsolutePath().toString();
		if (vDb != null) {
			try {
				String v = DbHelper.GetVar(vDb, "VERSION", "-");
				if (!v.equals("A_0.9")){
					C_FileHelper.CopyAssetFiles(MainApplication.getInstance().getContext());
					DbHelper.SetVar(vDb, "VERSION", "A_0.9");
					DbHelper.SetVar(vDb,"SERVICE_STATE", "ON");
					DbHelper.AddOutDataRec(vDb, "DEV_INFO", C_Utils.GetDeviceInfo().getBytes());
					DbHelper.AddOutDataRec(vDb, "VERSION", "A_0.9".getBytes());
				}
				vDb.close();
			} catch (Exception ex) {
			} finally {
				DbHelper.close();
			}
		}
	}
	
    @Override
    protected void onStop() {
        super.onStop();
        db.close();
    }
    // ///////////////////////////////////////////////////////////////////////
	// Methods //
	// ///////////////////////////////////////////////////////////////////////
	public void sendUserGoals() {
        db.open();
		String[][] goals = db.getAllEntry(4, 1);
		 for (int i = 0;i < goals.length; i++) {
			 
			 try {
				String vGoalName = goals[i][7];
				String vGoalCID = goals[i][1];
				String vGoalPrice = goals[i][5];
				String vGoalHaved = goals[i][2];
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				SimpleDateFormat sdf1 = new SimpleDateFormat("dd.MM.yyyy");
				// Column 8 must match "yyyy-MM-dd HH:mm:ss"; it is re-emitted as "dd.MM.yyyy". A
				// ParseException skips only that goal, but a non-numeric column 3 throws out of
				// the method.
				Date da = sdf.parse(goals[i][8]);
				int itemcur = Integer.parseInt(goals[i][3]);
				String vGoalCurName = db.getCurrencyCode(itemcur);
				String vGoalBgnDate = sdf1.format(da);
				String vGoalEndDate = goals[i][6];
				boolean b;
				boolean set = false;
				String vJsonTxt = "{";
				// *************************************************************
		        String pV_USER_EMAIL = Prefs.getPrefsStr("mail", MainApplication.getInstance().getContext());
		        if (pV_USER_EMAIL.length() > 0) {
		            String email = pV_USER_EMAIL;
		            if (!pV_USER_EMAIL.toString().equals("")){
		            Pattern p = Pattern.compile("[a-zA-Z]{1}[a-zA-Z\\d\\u002E\\u005F]+@([a-zA-Z]+\\u002E){1,2}((net)|(com)|(org)|(ru)|(kz))");
		            Matcher m = p.matcher(email);
		            b = m.matches();
		            if (b == true) {
		                if (set) {
		                    vJsonTxt = vJsonTxt + ",";
		                }
		                // The email entry ends with a comma because goal fields always follow it;
		                // set stays false here, so no leading comma is added.
		                vJsonTxt = vJsonTxt + "\"V_USER_EMAIL\":\"" + pV_USER_EMAIL.replace("\"", "\'") + "\"" + ",";
		            	}
		            }
		        }
		        // Double quotes inside values are turned into single quotes so that they do not
		        // end the JSON string early.
		        vJsonTxt = vJsonTxt + "\"V_GOAL_NAME\":\"" + vGoalName.replace("\"", "\'") + "\"" + ",";
				vJsonTxt = vJsonTxt + "\"V_GOAL_CID\":\"" + vGoalCID.replace("\"", "\'") + "\"" + ",";
				vJsonTxt = vJsonTxt + "\"V_GOAL_PRICE\":\"" + vGoalPrice.replace("\"", "\'") + "\"" + ",";
				vJsonTxt = vJsonTxt + "\"V_GOAL_HAVE\":\"" + vGoalHaved.replace("\"", "\'") + "\"" + ",";
				vJsonTxt = vJsonTxt + "\"V_GOAL_CUR\":\"" + vGoalCurName.replace("\"", "\'") + "\"" + ",";
				vJsonTxt = vJsonTxt + "\"V_GOAL_BDATE\":\"" + vGoalBgnDate.toString().replace("\"", "\'") + "\"" + ",";
				vJsonTxt = vJsonTxt + "\"V_GOAL_EDATE\":\"" + vGoalEndDate.replace("\"", "\'") + "\"";
		        vJsonTxt = vJsonTxt + "}";
		        String vQuery = vJsonTxt;
	    		String vQType = "V_USER_GOAL";
				// A result of -1 means the row was not queued, so no sync is started for it.
				Long vId = C_JavascriptInterface.InsOutDataNew(MainApplication.getInstance().getContext(), vQType, vQuery);
			    MainApplication.getInstance().returnLang();
				if (vId != -1) {
		            C_NetHelper.SyncData(MainApplication.getInstance().getContext(), false, false);
				}
		        
			} catch (ParseException e) {
				e.printStackTrace();
			}
		 }
		 // The flag is cleared after the loop even if some goals were skipped because of parse
		 // errors.
		 Prefs.setPrefsBool("sendg", false, MainApplication.getInstance().getContext());
		 db.close();
	}

	/**
	 * set tracks whether a field is already written so that a comma goes between fields. For
	 * example, name "Ann" with an email that does not match gives {"V_USER_NAME":"Ann"}.
	 */
	public void sendUserData(boolean toShow) {
		String vJsonTxt = "{";
		boolean b;
		boolean set = false;
		String pV_USER_NAME = Prefs.getPrefsStr("name", MainApplication.getInstance().getContext());
        String pV_USER_EMAIL = Prefs.getPrefsStr("mail", MainApplication.getInstance().getContext());
        if (pV_USER_EMAIL.length() > 0) {
            String email = pV_USER_EMAIL;
            if (!pV_USER_EMAIL.toString().equals("")){
            Pattern p = Pattern.compile("[a-zA-Z]{1}[a-zA-Z\\d\\u002E\\u005F]+@([a-zA-Z]+\\u002E){1,2}((net)|(com)|(org)|(ru)|(kz))");
            Matcher m = p.matcher(email);
            b = m.matches();
            if (b == true) {
                if (set) {
                    vJsonTxt = vJsonTxt + ",";
                }
                vJsonTxt = vJsonTxt + "\"V_USER_EMAIL\":\"" + pV_USER_EMAIL.replace("\"", "\'") + "\"";
                set = true;
            }
            }
        }
        if (pV_USER_NAME.length() > 0) {
            if (set) {
                vJsonTxt = vJsonTxt + ",";
            }
            vJsonTxt = vJsonTxt + "\"V_USER_NAME\":\"" + pV_USER_NAME.replace("\"", "\'") + "\"";
        }
        vJsonTxt = vJsonTxt + "}";
        String vQuery = vJsonTxt;
		String vQType = "V_PRIV_INFO";
		Long vId = C_JavascriptInterface.InsOutDataNew(MainApplication.getInstance().getContext(), vQType, vQuery);
	    MainApplication.getInstance().returnLang();
		if (vId != -1) {
            C_NetHelper.SyncData(MainApplication.getInstance().getContext(), false, false);
		}
		// Called whether or not the insert succeeded.
		MainApplication.getInstance().chageSend();
	}

	/**
	 * doInBackground runs off the UI thread; onPostExecute runs on it and calls closeDialog, which
	 * leaves this screen.
	 */
	private void dumpBaseAsync(int mode) {
		AsyncTask<Integer, Object, Object> dbTask = new AsyncTask<Integer, Object, Object>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(Integer... params) {
				GregorianCalendar gc2 = new GregorianCalendar();
				GregorianCalendar gc = new GregorianCalendar();
				gc.setTimeInMillis(Prefs.getPrefsLong("datedorp", MainApplication.getInstance().getContext()));
				// When calendarVersus reports true, NewTransaction and ResetOutcomes are only
				// constructed, so any work they do happens in their constructors.
				if (dateOperations.calendarVersus(gc, gc2)) {
					NewTransaction newTrans = new NewTransaction();
					ResetOutcomes resTr = new ResetOutcomes();
				}
				// SMS parsing runs only when the "sms" preference is true; it defaults to false.
				if (Prefs.getPrefsBool("sms", start.this, false)) {
					new SmsParser(start.this);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				closeDialog();
			}
		};
		dbTask.execute(mode);
	}

	/**
	 * The argument is used directly as epoch milliseconds, so 1000 means one second past the
	 * epoch. It is formatted as dd/MM/yyyy HH:mm:ss in the default time zone.
	 */
	public static String convertSecondsToDate(long seconds) {
		String dateFormat = "dd/MM/yyyy HH:mm:ss";
		long dateInMillis = seconds;

		DateFormat formatter = new SimpleDateFormat(dateFormat);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(dateInMillis);

		return formatter.format(calendar.getTime());
	}

	public void closeDialog() {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		
        // When "news" is 11, ResetOutcomes runs once and the value is moved to 12, so later
        // launches skip this step.
        if (MainApplication.getInstance().getPrefsInt("news") == 11) {
            ResetOutcomes resTr = new ResetOutcomes();
            Prefs.setPrefsInt("news", 12, MainApplication.getInstance().getContext());
        }
		Intent in;
		// ispin selects the PIN screen; otherwise the reminder screen opens.
		if (MainApplication.getInstance().ispin)  {
			in = new Intent(MainApplication.getInstance().getContext(),
					PasswActivity.class);
		}else {
				in = new Intent(MainApplication.getInstance().getContext(),
						ReminderActivity.class);
		}
		
		Log.d(TAG, "on finish");
		finish();
		startActivity(in);
	}

	/**
	 * Starts the budget screen without finishing this one; when SDK_INT is above 10, the fully
	 * qualified class is used.
	 */
	private void callMain(){
		Intent in;
        if (Build.VERSION.SDK_INT > 10){
			in = new Intent(
					MainApplication.getInstance().getContext(),
					kz.lorrobex.v4support.BudgetActivity.class);
        }else{
    		in = new Intent(
    				MainApplication.getInstance().getContext(),
    				BudgetActivity.class);       	
        }
		startActivity(in);
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }
}
