/*
 * Downloads my.db from the Dropbox root into the app cache, copies it over the app's budgetDB
 * file, and then brings the restored data up to date. After the copy it opens the field adapter,
 * refreshes system configuration, runs period jobs when a stored date check passes, and does a
 * one-time record refresh gated by a stored version number. A copy error propagates so the task
 * returns true and those steps are skipped. On success, onPostExecute reschedules an alarm for
 * each notification stored in the restored database.
 */
package kz.lorrobex.cloudservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.DropboxAPI.Entry;
import com.dropbox.client2.exception.DropboxException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import kz.lorrobex.activitys.MainSettingsActivity;
import kz.lorrobex.autotransaction.NewTransaction;
import kz.lorrobex.autotransaction.RefrashPeriodRecords;
import kz.lorrobex.autotransaction.ResetOutcomes;
import kz.lorrobex.newstuff.notification.BroadcastReceiverNotification;
import kz.lorrobex.newstuff.notification.model.NotificationModel;
import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.dateOperation;

public class DownloadFileNew extends AsyncTask<Void, Long, Boolean>  {
	private DBAdapter db = new DBAdapter(MainApplication.getInstance().getContext());
	private DropboxAPI<?> mApi;
    private String mPath;
    private ImageView mView;
    private Drawable mDrawable;
    
    private Long mFileLen;
    private String mErrorMsg;
    
    private boolean mCanceled;
    
    private FileOutputStream mFos;
    private boolean mNext;
    
    private Context mContext;
    private final ProgressDialog mDialog;
    private Activity mActivity;
    private dateOperation od = new dateOperation();
    private MainSettingsActivity mainActivity;
    
    public DownloadFileNew(Context context, DropboxAPI<?> api,
    		MainSettingsActivity act) {
        // We set the context this way so we don't accidentally leak activities
        mContext = context.getApplicationContext();
        // The cast requires the passed context to be an Activity; any other Context throws
        // ClassCastException here.
        mActivity = (Activity) context;
        mainActivity = act;
        mApi =api;
        
        mDialog = new ProgressDialog(context);
        mDialog.setMessage(MainApplication.getInstance().getTitle(130));
        // Keeps the back button from dismissing the dialog while the database file is being
        // replaced.
        mDialog.setCancelable(false);
        // Any exception from show() is swallowed, so the task still runs without a visible dialog.
        try {
        	Log.d("DF", "hey");
        	mDialog.show();
        } catch (Exception e) {
        	
        }
    }

	// Returns true on a download error, false otherwise
	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			final String METADATA_PATH = "/";
		    Entry metaData = mApi.metadata(METADATA_PATH, 1000, null, true, null);
		    final String FILE_NAME = "my.db";
		    List<Entry> arhiveFiles = new ArrayList<Entry>();
		    // get root files
		    for(Entry ent: metaData.contents){
		        if(ent.thumbExists == true){
		           System.out.println("file:"+ent.fileName());
		           if(FILE_NAME.equals(ent.fileName())){
		        	   mNext=true;
		           }
		           
		           
		        }
		    }
		    FileOutputStream outputStream = null;
	        try {
	        	File file = new File(mContext.getCacheDir(), "my.db");
	            outputStream = new FileOutputStream(file);
	    		mApi.getFile("/my.db", null, outputStream, null);
	    		ContextWrapper wrapper = new ContextWrapper(MainApplication.getInstance().getContext());
	    		try {
	    	        InputStream is=null;
	    	        OutputStream os=null;
	    	            is = new FileInputStream(file);
	    	            Log.i("File Operation", "add in input stream");
	    	            os = new FileOutputStream(wrapper.getDatabasePath("budgetDB").getParent()+ "/budgetDB");
	    	            Log.i("File Operation", "open output stream");
	    	            byte[] buffer =new byte[is.available()];
	    	            int bytes = 0;
	    	            try {
	    	                while ((bytes = is.read(buffer)) > 0) {
	    	                    os.write(buffer);
	    	                    Log.w("Bytes: ", String.valueOf(bytes).toString());
	    	                    Log.w("value", buffer.toString());
	    	                }
	    	            } catch (IOException e) {
	    	            	e.printStackTrace();
	    	            	// Rethrowing sends the error to the IOException catch below, which
	    	            	// returns true and skips all the database updates that follow.
	    	            	throw e;
	    	            }
	    	            os.flush();
	    	            os.close();
	    	            is.close();
	    	            // The field adapter is opened on the freshly copied file and stays open
	    	            // for the update steps.
	    	            db.open();
	    	            MainApplication.getInstance().updateSysConf(db);
	    	            GregorianCalendar actualDate = new GregorianCalendar();
	    	            
	    				GregorianCalendar recallDate = new GregorianCalendar();
	    				// The stored millisecond value under "datedorp" is compared with now; when
	    				// calendarVersus returns true, the work of NewTransaction and
	    				// ResetOutcomes runs inside their constructors.
	    				recallDate.setTimeInMillis(Prefs.getPrefsLong("datedorp", MainApplication.getInstance().getContext()));
	    				if(od.calendarVersus(recallDate, actualDate)){
	    					new NewTransaction();
	    					new ResetOutcomes();
	    				}
	    				MainApplication.getInstance().updateSysConf(db);
	    				//recall after update config table
	    				if(Prefs.getPrefsInt("dbv", MainApplication.getInstance().getContext())<7){
	    					new RefrashPeriodRecords(db);
	    					Prefs.setPrefsInt("dbv", 7, MainApplication.getInstance().getContext());
		    	    	}
	    	    } catch (FileNotFoundException e) {
	    	            e.printStackTrace();
	    	            return true;
	    	    } catch (IOException e) {
	    	            e.printStackTrace();
	    	            return true;
	    	    }
	    		
	        } catch (FileNotFoundException e) {
	            Log.e("DbExampleLog", "File not found.");
	            return true;
	        } catch (DropboxException e) {
	            Log.e("DbExampleLog", "Something went wrong while downloading.");
	            return true;
	        } finally {
	        	 // Here finally only closes the cache stream; all database work stays in the try
	        	 // block, so it happens only after a successful copy.
	        	 if (outputStream != null) {
	        		 try {
	        			 outputStream.close();
	        		 }catch (IOException e) {
	                     // report error
	        			 Log.e("DbExampleLog", "IOerror");
	                 }
	             }
	        }
	        
		} catch (DropboxException e) {
			e.printStackTrace();
			return true;
		}
		return false;
	}
	
	@Override
	protected void onProgressUpdate(Long... progress) {
		// Rounds to the nearest whole percent, e.g. 512 of 2048 bytes gives 25.
		int percent = (int) (100.0 * (double) progress[0] / mFileLen + 0.5);
	}
	
	@Override
    protected void onPostExecute(Boolean result) {
		mDialog.dismiss();
		if(result){
			showToast("error");
		}else{
			showToast(MainApplication.getInstance().getTitle(133));
			// Alarms are rebuilt only after a successful restore, from the notifications now held
			// in the replaced database.
			restoreNotifications();
		}
		
	}
	private void showToast(String msg) {
        Toast error = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
        error.show();
    }
	
	/**
	 * Reads every stored notification, closing the adapter before scheduling, then passes each
	 * record's time, message, id, period, hour, minute, day of month, picture name and real time
	 * to setAlarm; a null list schedules nothing.
	 */
	private void restoreNotifications(){
		DBAdapter db = new DBAdapter(mContext);
		db.open();
		ArrayList<NotificationModel> notificationArray = db.getAllNotifications();
		db.close();
		if (notificationArray!=null){
			for (int i=0;i<notificationArray.size();i++){
				BroadcastReceiverNotification.setAlarm(mContext, notificationArray.get(i).getTimeInMillis(),
						notificationArray.get(i).getMessage(), 
						notificationArray.get(i).getUniqueId(), 
						notificationArray.get(i).getPeriod(),
						notificationArray.get(i).getHour(),
						notificationArray.get(i).getMinute(),
						notificationArray.get(i).getDayOfMonth(),
						notificationArray.get(i).getPictureName(),
						notificationArray.get(i).getRealTime());
			}
		}
	}

}
