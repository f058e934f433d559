/*
 * Hosts the settings screen as swipeable fragment pages and handles the results of the activities
 * and dialogs it starts. The results cover language and currency changes, turning SMS parsing on
 * or off, database backup and restore, and building an Excel report of monthly incomes and
 * outcomes. Backup copies and SMS parsing run in background tasks behind a shared progress dialog,
 * which closeDialog dismisses. The page list fl fixes the indexes that the result handlers cast to
 * specific fragment types, so those casts depend on the order in which onCreate builds it.
 */
package kz.lorrobex.activitys;

import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.viewpagerindicator.TitlePageIndicator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import kz.lorrobex.autotransaction.NewTransaction;
import kz.lorrobex.autotransaction.RefrashPeriodRecords;
import kz.lorrobex.autotransaction.ResetOutcomes;
import kz.lorrobex.cloudservice.CheckAuthWithoutActivity;
import kz.lorrobex.dialog_activitys.SyncQuery;
import kz.lorrobex.fragments.FragmentManagers;
import kz.lorrobex.fragments.FragmentOtherSettings;
import kz.lorrobex.fragments.FragmentProfileInfo;
import kz.lorrobex.fragments.FragmentWorkWithDataBase;
import kz.lorrobex.fragments.FragmentWorkWithSms;
import kz.lorrobex.fragments.ParentFragment;
import kz.lorrobex.grimble.sms.SmsParser;
import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.R;
import kz.lorrobex.nine.adapters.FragmentAdapter;
import kz.lorrobex.nine.dateOperation;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class MainSettingsActivity extends FragmentActivity implements View.OnClickListener {
	FragmentAdapter adapter;
	/**
	 * Created from the application context when the activity is constructed; onStop closes it, and
	 * the report and restore paths reopen it before querying.
	 */
	private DBAdapter db = new DBAdapter(MainApplication.getInstance().getContext());
	private dateOperation od = new dateOperation();
	private int frag_id = 0;
	/**
	 * Kept apart from fl so the backup, restore and sync branches can reach the database page
	 * without depending on its index.
	 */
	private FragmentWorkWithDataBase pwwd;
	/**
	 * Request codes compared against requestCode in onActivityResult, not Activity result codes.
	 */
	public static final int RESULT_LANGUAGE = 15;
	public static final int RESULT_CREATE_BACKUP = 16;
	public static final int RESULT_RESTORE_BACKUP = 17;
	public static final int RESULT_DROP = 18;
    public static final int RESULT_CURRENCY = 19;
    public static final int RESULT_PARSE = 20;
    /**
     * Only set from outside this code; onResume checks it for null, but the request-code -1 branch
     * calls it directly.
     */
    public CheckAuthWithoutActivity check;
    
	/**
	 * One dialog shared by smsParser and dumpBaseAsync; each replaces it and closeDialog dismisses
	 * whichever was shown last.
	 */
	private ProgressDialog pd;
	public static final String TAG = "MSA";
	private Resources resources;
	
	/**
	 * Styles the title indicator and builds the page list: profile at 0 and database at 1, then
	 * SMS at 2 only while the "sms" preference is true, then managers and other settings. The
	 * adapter is wired to the pager and the pager to the indicator.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_settings_activity);
		resources = getResources();
		// ViewPager и индикатор
		pager = (ViewPager) findViewById(R.id.msa_pager);
		TitlePageIndicator indicator = (TitlePageIndicator)findViewById(R.id.msa_indicator);
		indicator.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.Underline);
		indicator.setFooterColor(resources.getColor(R.color.white));
		indicator.setFooterLineHeight(resources.getDimension(R.dimen.dp_one));
		indicator.setFooterIndicatorHeight(resources.getDimension(R.dimen.dp_four));
		indicator.setTextColor(resources.getColor(R.color.white));
		indicator.setSelectedColor(resources.getColor(R.color.white));
		indicator.setTextSize(resources.getDimension(R.dimen.fifteenPx));
		indicator.setSelectedBold(true);
		
		// Theme value 1 gets an indicator background of its own; any other theme keeps the layout
		// default.
		if(Prefs.getThemeOfApp(MainSettingsActivity.this)==1){
			indicator.setBackgroundResource(R.color.gba_indicator_background_old);
		}
		//end view pager and indicator settings
		actionBarLeftIcon = (ImageView) findViewById(R.id.actionBarLeftIcon);
		actionBarRightIcon = (ImageView) findViewById(R.id.actionBarRightIcon);
	    actionBarText =	 (TextView) findViewById(R.id.actionBarText);
		actionBarLeftIcon.setOnClickListener(this);
		actionBarRightIcon.setVisibility(View.INVISIBLE);
		setActionBarTitle();
        fl = new ArrayList<ParentFragment>();
        fl.add(FragmentProfileInfo.newInstance(1));
        pwwd = FragmentWorkWithDataBase.newInstance(1);
        fl.add(pwwd);
        if(Prefs.getPrefsBool("sms", MainSettingsActivity.this, false)){
        	fl.add(FragmentWorkWithSms.newInstance(1));
        }
        fl.add(FragmentManagers.newInstance(1));
		fl.add(FragmentOtherSettings.newInstance(1));
		adapter = new FragmentAdapter(getSupportFragmentManager()) {
			
			// Captures the list that fl points to now, so giving fl a new list later does not
			// change this adapter's pages.
			List<ParentFragment> fragments = fl;
			
	        @Override
	        public Fragment getItem(int pos) {
	            return fragments.get(pos);
	        }
	
	        @Override
	        public int getCount() {
	            return fragments.size();
	        }
	
	        @Override
	        public CharSequence getPageTitle(int pos) {
	            return fragments.get(pos).getTitle();
	        }
	    };
	    pager.setAdapter(adapter);
        indicator.setViewPager(pager);
	}
	
	/**
	 * Refreshes the SMS page text and resumes the auth check when getBTC is on.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "on resume");
		try{
			// Index 2 is the SMS page only if the list was built while the preference was true;
			// the catch absorbs the cast failure when the preference changed after onCreate and
			// index 2 holds another fragment.
			if(Prefs.getPrefsBool("sms", MainSettingsActivity.this, false)) ((FragmentWorkWithSms)fl.get(2)).setText();
		}catch (Exception ignored){
		}
		if(MainApplication.getBTC()){
			Log.d("MAINACTIVITY","in check");
			if(check != null) check.onResume();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		db.close();
	}

	private ImageView actionBarLeftIcon, actionBarRightIcon;
	private TextView actionBarText;
	private ViewPager pager;
	private ArrayList<ParentFragment> fl;
	/**
	 * Rebuilds the pager with a triangle-style indicator in fixed pixel sizes and four pages with
	 * no SMS page. It uses a local adapter, so the adapter field still holds the one from
	 * onCreate.
	 */
	@SuppressWarnings("rawtypes")
    private void refrash(){
		TitlePageIndicator indicator = (TitlePageIndicator)findViewById(R.id.msa_indicator);
		indicator.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.Triangle);
		indicator.setFooterColor(Color.parseColor("#c29171"));
		indicator.setFooterIndicatorHeight(26);
		indicator.setSelectedColor(Color.parseColor("#c29171"));
		indicator.setPadding(0, 10, 0, 10);
		indicator.setSelectedBold(true);
		indicator.setTextSize(36);
        fl = new ArrayList<ParentFragment>();
        fl.add(FragmentProfileInfo.newInstance(1));
        fl.add(FragmentWorkWithDataBase.newInstance(1));
        fl.add(FragmentManagers.newInstance(1));
        fl.add(FragmentOtherSettings.newInstance(1));
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager()) {
			
			List<ParentFragment> fragments = fl;
			
	        @Override
	        public Fragment getItem(int pos) {
	            return fragments.get(pos);
	        }
	
	        @Override
	        public int getCount() {
	            return fragments.size();
	        }
	
	        @Override
	        public CharSequence getPageTitle(int pos) {
	            return fragments.get(pos).getTitle();
	        }
	    };
	    
	    pager.setAdapter(adapter);
        indicator.setViewPager(pager);
	}
	/**
	 * Dispatches on the request code; for the backup branches the result code picks the storage,
	 * as traced below.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
            case -1:
                check.onResume();
                break;
			case RESULT_LANGUAGE:
				((FragmentProfileInfo)fl.get(0)).setTitles();
                ((FragmentWorkWithDataBase)fl.get(1)).setTitles();
				break;
			// Result 0 calls dropBoxMethods(1); result 1 calls dumpBaseAsync(0), which copies the
			// app database to Download/my.db. Other result codes do nothing.
			case RESULT_CREATE_BACKUP:
				switch (resultCode){
				case 0:
					pwwd.dropBoxMethods(resultCode+1);
					break;
				case 1:
					dumpBaseAsync(resultCode-1);
					break;
				}
				break;
			// Result 0 calls dropBoxMethods(2); result 1 calls dumpBaseAsync(1), which copies
			// Download/my.db over the app database.
			case RESULT_RESTORE_BACKUP:
				switch (resultCode){
				case 0:
					pwwd.dropBoxMethods(resultCode+2);
					break;
				case 1:
					dumpBaseAsync(resultCode);
					break;
				}
				break;
                case RESULT_CURRENCY:
                    ((FragmentProfileInfo)fl.get(0)).setCurrency();
                    break;
                // Result 1 turns SMS parsing on and starts a scan, 0 turns it off, and any other
                // code leaves the preference as it was; the profile page is refreshed in every
                // case.
                case RESULT_PARSE:
                    if(resultCode==1){
                        Prefs.setPrefsBool("sms", true, MainSettingsActivity.this);
                        smsParser();
                    }else if(resultCode==0){
                        Prefs.setPrefsBool("sms", false, MainSettingsActivity.this);
                    }
                    ((FragmentProfileInfo)fl.get(0)).setSms();
                    break;
			// Builds the report for result codes 0 and 1: 1 also offers it for sending by mail,
			// and 0 only saves it. Nothing is written when there are no outcome rows.
			case 25:
				if(resultCode<2){
						db.open();
						List<DBAdapter.ReportData> outcomes = new ArrayList<DBAdapter.ReportData>();
						List<DBAdapter.ReportData> list = new ArrayList<DBAdapter.ReportData>();
						outcomes = db.getOutcomesForReport();
	            		list = db.getIncomesForReport();
	            		List<String> dates = new ArrayList<String>();
	            		List<Double> ostatok = new ArrayList<Double>();
	            		List<Double> itog = new ArrayList<Double>();
	            		// Each month string becomes one column, and ostatok and itog get one
	            		// running slot per month, in the same order.
	            		dates = db.getAllMontheOfLog();
	            		if(outcomes.size() > 0){
		            		int row = 0;
		            		int idc = -1;
		            		for(int i = 0; i<dates.size(); i++){
	            				ostatok.add(0.0);
	            				itog.add(0.0);
	            			}
		            		File file = new File(Environment.getExternalStorageDirectory()+"/Download/report.xls");
		            		if(!file.exists()) {
		                	    try {
									file.createNewFile();
								} catch (IOException e1) {
									e1.printStackTrace();
								}
		                	}
	        	            Workbook wb = new HSSFWorkbook();
	        	            try {
	        	                FileOutputStream fos = new FileOutputStream(Environment.getExternalStorageDirectory()+"/Download/report.xls");
	        	                Sheet sh = wb.createSheet("Report");
	        	                // Header row 0: empty cell A, then month l goes in column l+1.
	        	                Row r = sh.createRow((short) row++);
	        	                Cell c = r.createCell(0);
                                c.setCellValue("");
	        	                for(int l=0; l<dates.size(); l++){
		                    		c = r.createCell((short) l+1);
                                    c.setCellValue(dates.get(l));
		                    	}	        	                
	        	                for(int i = 0; i<list.size(); i++){
	        	                	// A new row starts only when the category id changes, so rows
	        	                	// from the query must be grouped by id for each category to
	        	                	// get a single row.
	        	                	if(idc!=list.get(i).getId()){
	        	                		r = sh.createRow((short) row++);
	        		                	c = r.createCell(0);
                                        c.setCellValue(list.get(i).getName());
	        		                	idc =list.get(i).getId();
	        	                	}
	        	                	if(list.get(i).getSumm()>0.0){
	        	                		// Maps the month and year of the row to its month index
	        	                		// and then to a column. For example, a sum of 10 with coef
	        	                		// 2 in month index 1 goes to column 2 as "10 CODE", and
	        	                		// itog[1] grows by 20.
	        	                		int billind = isDate(list.get(i).getMonthe()+"."+list.get(i).getYear(), dates);
	        	                		billind++;
	        	                		c = r.createCell((short) billind);
                                        c.setCellValue(list.get(i).getSumm()+" "+list.get(i).getCode());
                                        itog.set(billind-1, itog.get(billind-1) + (list.get(i).getSumm() * list.get(i).getCoef()));
	        	                	}
	        	                }
	        	                // Two increments leave one blank row between blocks, because row
	        	                // already points at the next free row.
	        	                row++;
	        	                row++;
	        		        	// Runs size+1 times: step 0 creates the totals row with its label,
	        		        	// and step i fills column i with the total of month i-1.
	        		        	for(int i = 0; i<= itog.size(); i++){
		        		        	if(i==0){
		        		        		r = sh.createRow((short) row++);
		        		        		c = r.createCell(0);
		        		        		c.setCellValue(MainApplication.getInstance().getTitle(201));
		        		        	}else{
		        		        		c = r.createCell((short) i);
		        		        		c.setCellValue(itog.get(i-1));
		        		        	}
		        		        }
	        		        	idc = -1;
	        		        	row++;
	        		        	row++;
	        		        	// Mirrors the income block, but adds the converted sums to
	        		        	// ostatok.
	        		        	for(int i = 0; i<outcomes.size(); i++){
	        	                	if(idc!=outcomes.get(i).getId()){
	        	                		r = sh.createRow((short) row++);
	        	                		c = r.createCell(0);
                                        c.setCellValue(outcomes.get(i).getName());
	        		                	idc =outcomes.get(i).getId();
	        	                	}
	        	                	if(outcomes.get(i).getSumm()>0.0){
	        	                		int billind = isDate(outcomes.get(i).getMonthe()+"."+outcomes.get(i).getYear(), dates);
	        	                		billind++;
	        	                		// The month index is looked up again here, which gives the
	        	                		// same column as billind.
	        	                		c = r.createCell((short) isDate(outcomes.get(i).getMonthe()+"."+outcomes.get(i).getYear(), dates)+1);
                                        c.setCellValue(outcomes.get(i).getSumm() + " " + outcomes.get(i).getCode());
                                        ostatok.set(billind-1, ostatok.get(billind-1)+(outcomes.get(i).getSumm()*outcomes.get(i).getCoef()));
	        	                	}
	        	                }
	        		        	row++;
	        		        	row++;
	        		        	for(int i = 0; i<= ostatok.size(); i++){
		        		        	if(i==0){
		        		        		r = sh.createRow((short) row++);
		        		        		c = r.createCell(0);
		        		        		c.setCellValue(MainApplication.getInstance().getTitle(202));
		        		        	}else{
		        		        		c = r.createCell((short) i);
		        		        		c.setCellValue(ostatok.get(i-1));
		        		        	}
		        		        }
	        		        	row++;
	        		        	row++;
	        		        	// running balance: incomes minus outcomes, carried over month to month
	        		        	List<Double> tmp = new ArrayList<Double>();
	        		        	// Column i holds incomes minus outcomes for month i-1 plus the
	        		        	// previous balance. For example, itog [100, 50] and ostatok [30,
	        		        	// 80] give 70, then 50-80+70 = 40.
	        		        	for(int i = 0; i<= ostatok.size(); i++){
		        		        	if(i==0){
		        		        		r = sh.createRow((short) row++);
		        		        		c = r.createCell(0);
		        		        		c.setCellValue(MainApplication.getInstance().getTitle(117));
		        		        	}else{
		        		        		if(i-1==0){
		        		        			tmp.add(itog.get(i-1)-ostatok.get(i-1));
		        		        			c = r.createCell((short) i);
		        		        			c.setCellValue(tmp.get(i-1));
		        		        		}else{
		        		        			tmp.add(itog.get(i-1)-ostatok.get(i-1)+tmp.get(i-2));
		        		        			c = r.createCell((short) i);
		        		        			c.setCellValue(tmp.get(i-1));
		        		        		}
		        		        	}
		        		        }
	        		        	
	        	                // Done only if the stream opened; a failure to open shows a toast
	        	                // and skips writing, but the mail or saved message below still
	        	                // runs.
	        	                wb.write(fos);
	        	                fos.close();
	        	            } catch (FileNotFoundException ex) {
	        	            	Toast.makeText(MainSettingsActivity.this, "Ошибка сохранения файла", Toast.LENGTH_LONG).show();
	        	                ex.printStackTrace();
	        	            } catch (IOException ex) {
	        	                ex.printStackTrace();
	        	            }
	        	            if(resultCode == 1){
	        	            	// Shares the file by its file URI with the address stored in the
	        	            	// "mail" preference as the recipient, and lets the user pick the
	        	            	// app.
	        	            	Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	        		    		File file1 = new File(Environment.getExternalStorageDirectory()+"/Download/report.xls");
	        		    		Uri path = Uri.fromFile(file1);
	        		         	emailIntent.setType("application/octet-stream");
	        		         	emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, 
	        		         		new String[] {Prefs.getPrefsStr("mail",MainSettingsActivity.this)});
	        		         	emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, MainApplication.getInstance().getTitle(199));
	        		         	emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, path);
	        		         	Log.d("BDT","path"+ Environment.getExternalStorageDirectory());
	        		         	startActivity(Intent.createChooser(emailIntent, MainApplication.getInstance().getTitle(200)+"..."));
	        	            }else{
	        	            	Toast.makeText(MainSettingsActivity.this, "Файл сохранен в папку Downloads", Toast.LENGTH_LONG).show();
	        	            }
	            		}
	            	}
				break;
		}
        
	}
	/**
	 * Shows the spinner, runs SmsParser in the background (its constructor does the scan), and on
	 * completion calls closeDialog(2), which shows the scan toast and opens the SMS reminder
	 * screen.
	 */
	public void smsParser() {
		pd = new ProgressDialog(this);
		pd.setMessage(MainApplication.getInstance().getTitle(99));
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.show();
		AsyncTask taskParse = new AsyncTask() {
			@Override
			protected Object doInBackground(Object... params) {
				new SmsParser(MainSettingsActivity.this);
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				closeDialog(2);
			}
		};
		taskParse.execute();
	}
	/**
	 * Its result comes back with request code 1, which matches no case in onActivityResult.
	 */
	public void showSQ(){
		Intent in = new Intent(MainSettingsActivity.this, SyncQuery.class);
		startActivityForResult(in, 1);
	}
	/**
	 * Runs dumpBase(i) off the main thread. A thrown exception is passed to onPostExecute as the
	 * result, where it gets a generic error toast; otherwise closeDialog(i) shows the message for
	 * that mode. Only exceptions that dumpBase does not catch itself reach this path.
	 */
	private void dumpBaseAsync(final int i) {
		pd = new ProgressDialog(this);
		pd.setMessage(MainApplication.getInstance().getTitle(99));
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.show();
		AsyncTask<Integer, Object, Object> task = new AsyncTask<Integer, Object, Object>() {
			@Override
			protected Object doInBackground(Integer... params) {
				try {
					dumpBase(params[0]);
				} catch (Exception e) {
					Log.e(TAG, "dumpBase", e);
					return e;
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object o) {
				if (o instanceof Exception) {
					Toast.makeText(MainApplication.getInstance().getContext(), "Ошибка операции с базой данных", Toast.LENGTH_LONG).show();
					pd.dismiss();
					return;
				}
				closeDialog(i);
			};
		};
		task.execute(i);
	}
	/**
	 * Picks the toast text by mode: 0 for the backup copy, 1 for the restore copy, and 2 for the
	 * SMS scan, which also starts the reminder screen as a new task. Any other value shows an
	 * empty toast. It always dismisses pd, so a dialog must have been shown first.
	 */
	public void closeDialog(int i) {
		String s = "";
		switch (i) {
			case 0:
				s = MainApplication.getInstance().getTitle(136);
				break;
			case 1:
				s = MainApplication.getInstance().getTitle(137);
				break;
			case 2:
				s = "SMS просканированны";
				Intent in = new Intent(MainSettingsActivity.this, ReminderActivitySMS.class);
				in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
                startActivity(in);
				break;
		}
		Toast.makeText(MainApplication.getInstance().getContext(), s, Toast.LENGTH_LONG).show();
		pd.dismiss();
	}
	/**
	 * Treats the argument as milliseconds since the epoch and formats it as day/month/year with
	 * 24-hour time, in the default locale and time zone.
	 */
	public static String convertSecondsToDate(long lon) {
	    String dateFormat = "dd/MM/yyyy HH:mm:ss";
	    long dateInMillis = lon;
	    DateFormat formatter = new SimpleDateFormat(dateFormat);
	    Calendar calendar = Calendar.getInstance();
	    calendar.setTimeInMillis(dateInMillis);
	    return formatter.format(calendar.getTime());
	}
	/**
	 * Mode 0 copies the app database file to external Download/my.db. Mode 1 copies that file back
	 * and then runs the follow-up steps. Any other value restores from the internal
	 * backups/backupDB file.
	 */
	private void dumpBase(int x) {
		
		ContextWrapper cw = new ContextWrapper(MainApplication.getInstance().getContext());
        switch (x) {
        case 0:
            File file = new File(cw.getFilesDir()+"/backups/ubackupDB");
            if(!file.exists()) {
            	    try {
						file.createNewFile();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
            	}
            try {
                InputStream input = null;
                DBAdapter db = new DBAdapter(MainApplication.getInstance().getContext());
                db.open();
                // Runs before the file is read, so the copy includes what updateSysConf writes.
                db.updateSysConf();
                input = new FileInputStream(cw.getDatabasePath("budgetDB").getParent() + "/budgetDB");
                Log.i("File Operation", "add in input stream");
                Log.i("A",""+Prefs.getPrefsStr("mail", MainApplication.getInstance().getContext()));
	            OutputStream 
	            output = new FileOutputStream(Environment.getExternalStorageDirectory()+"/Download/my.db");
                Log.i("File Operation", "open output stream");
                // The buffer is sized by available() on the file stream, so one read normally
                // takes the whole file.
                byte[] buffer = new byte[input.available()];
                try {
                    int lenghtFile = 0;
                    while ((lenghtFile = input.read(buffer)) > 0) {
                    	output.write(buffer);
                        Log.w("Bytes: ", Integer.valueOf(lenghtFile).toString());
                        Log.w("value", buffer.toString());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                output.flush();
                output.close();
                input.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        	break;
        case 1:
        	try {
                InputStream 
                input = new FileInputStream(Environment.getExternalStorageDirectory()+"/Download/my.db");
                Log.i("File Operation", "add in input stream");
                OutputStream 
                output = new FileOutputStream(cw.getDatabasePath("budgetDB").getParent() + "/budgetDB");
                Log.i("File Operation", "open output stream");
                byte[] buffer = new byte[input.available()];
                try {
                    int lenghtFile = 0;
                    while ((lenghtFile = input.read(buffer)) > 0) {
                    	output.write(buffer);
                        Log.w("Bytes: ", Integer.valueOf(lenghtFile).toString());
                        Log.w("value", buffer.toString());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                output.flush();
                output.close();
                input.close();
                // Reopens the database on the copied file, because the restored file replaces the
                // one opened earlier.
                db.open();
                MainApplication.getInstance().updateSysConf(db);
            	GregorianCalendar now = new GregorianCalendar();
            	GregorianCalendar next = new GregorianCalendar();
            	next.setTimeInMillis(Prefs.getPrefsLong("datedorp", MainApplication.getInstance().getContext()));
            	// If the stored "datedorp" time compares as due against now, the periodic
            	// transactions and outcome resets are run for the restored data.
            	if(od.calendarVersus(next, now)){
            		new NewTransaction();
            		new ResetOutcomes();
            	}
            	MainApplication.getInstance().updateSysConf(db);
            	// Restored databases whose recorded version is below 7 get their periodic records
            	// rebuilt once, and the version is then stored as 7 so this runs only once.
            	if(Prefs.getPrefsInt("dbv", MainApplication.getInstance().getContext())<7){
            		new RefrashPeriodRecords(db);
            		Prefs.setPrefsInt("dbv",7, MainApplication.getInstance().getContext());
            	}
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        	break;
        // Not reached through dumpBaseAsync from this class, which passes only 0 or 1.
        default:
	        try {
	            DBAdapter db = new DBAdapter(MainApplication.getInstance().getContext());
	            db.open();
	            db.updateSysConf();
	            InputStream input = new FileInputStream(cw.getFilesDir()+"/backups/backupDB");
	            Log.i("File Operation", "add in input stream");
	            OutputStream 
	            output = new FileOutputStream(cw.getDatabasePath("budgetDB").getParent() + "/budgetDB");
	            Log.i("File Operation", "open output stream");
	            byte[] buffer = new byte[input.available()];
	            try {
	                int lenghtFile = 0;
	                while ((lenghtFile = input.read(buffer)) > 0) {
	                	output.write(buffer);
	                    Log.w("Bytes: ", Integer.valueOf(lenghtFile).toString());
	                    Log.w("value", buffer.toString());
	                }
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	            output.flush();
	            output.close();
	            input.close();
	        } catch (FileNotFoundException e) {
	            e.printStackTrace();
	        } catch (IOException e1) {
	            e1.printStackTrace();
	        }
        }
	}
	/**
	 * Delegates to the database page kept in pwwd, so it works whatever position that page has in
	 * the pager.
	 */
	public void showSyncDialog(String s){
		pwwd.ShowAlertDialogSync(s);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Returns the index of the first exact match of "month.year" in dates. An unmatched key
	 * returns 0, so its sum is placed in the first month column.
	 */
	private int isDate(String date, List<String> dates){
		for(int i = 0; i<dates.size(); i++){
			if(dates.get(i).equals(date)) return i;
		}
		return 0;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.actionBarLeftIcon:
				onBackPressed();
				break;
			default:
				break;
		}
	}
	/**
	 * Reads title 72 from the application's title table; it must run after actionBarText is found
	 * in onCreate.
	 */
	public void setActionBarTitle(){
		actionBarText.setText(MainApplication.getInstance().getTitle(72));
	}
}
