/*
 * Copies the app's budgetDB database into a cache file named my.db on a background thread, then
 * uploads that copy to Dropbox as /my.db while a progress dialog is shown. The constructor shows
 * the dialog on the calling thread. doInBackground does the copy and then the upload, returning
 * true only when putFile returns. onPostExecute closes the dialog and shows a toast only on
 * success.
 */
package kz.lorrobex.cloudservice;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxUnlinkedException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;

public class UploadFile extends AsyncTask<Void, Long, Boolean> {
	
	private DropboxAPI<?> mApi;
	private String mPath;
	private File mFile;
	private long mFileLen;
	private DropboxAPI.UploadRequest mRequest;
	private Context mContext;
	private final ProgressDialog mDialog;
	private String mErrorMsg;

	public UploadFile(Context context,
			DropboxAPI<?> api) {
		// The application context is kept for the later toast, while the passed context builds the
		// dialog, which needs a window-bearing context.
		mContext = context.getApplicationContext();
		
		mApi = api;
		
		mDialog = new ProgressDialog(context);
		mDialog.setMessage(MainApplication.getInstance().getTitle(129));
		mDialog.show();
		// Back presses cannot close the dialog; only onPostExecute dismisses it.
		mDialog.setCancelable(false);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		
		ContextWrapper contextWrapper = new ContextWrapper(MainApplication.getInstance().getContext());
		DBAdapter db = new DBAdapter(MainApplication.getInstance().getContext());
		db.open();
		db.updateSysConf();
		FileOutputStream fosbackup;
		File file = new File(contextWrapper.getFilesDir()+"/backups/ubackupDB");
			// A failure to create backups/ubackupDB is only printed, and the copy below still
			// runs.
			if (!file.exists()) {
			  try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// Copy of the database that is uploaded to Dropbox
		File f;
    	try {
    		InputStream fis = new FileInputStream (contextWrapper.getDatabasePath("budgetDB").getParent()+"/budgetDB");
    		Log.i("File Operation","add in input stream");
    		Log.i("A", ""+Prefs.getPrefsStr("mail", MainApplication.getInstance().getContext()));
    		fosbackup = new FileOutputStream (contextWrapper.getFilesDir()+"/backups/ubackupDB");
    		FileOutputStream fos;
    		// my.db in the cache directory is the upload source; opening a FileOutputStream
    		// truncates any earlier copy, so both branches start from an empty file.
    		f = new File(contextWrapper.getCacheDir(), "my.db");
    		if (!f.exists()) {
    			  f.createNewFile();
    			  fos = new FileOutputStream(f);
    			}
    			else {
    				fos = new FileOutputStream (f);
    			}
    		Log.i("File Operation","open output stream");
    			
    		
    		// The buffer is sized from the byte count the stream reports as readable without
    		// blocking; the loop stops once read returns 0 or -1 at end of stream.
    		byte buffer[] = new byte [fis.available()];
    		int bl = 1;
    		try {
				while ((bl = fis.read(buffer)) > 0) {
					fos.write(buffer);
					Log.w("Bytes: ",Integer.valueOf(bl).toString());
					Log.w("value", buffer.toString());
				}
			} catch (IOException e) {
				e.printStackTrace();
				fos.close();
				fis.close();
				return false;
			}
    		
    		
    		fos.flush();
    		fos.close();
    		fis.close();
    			
    	}
    	catch (FileNotFoundException ex) {
    		ex.printStackTrace();
    		return false;
    	} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(f);
            // The two nulls pass no parent revision and no progress listener, and the length tells
            // putFile how many bytes to send.
            DropboxAPI.Entry response = mApi.putFile("/my.db", inputStream,
                f.length(), null, null);
            Log.i("DbExampleLog", "The uploaded file's rev is: " + response.rev);
            return true;
        } catch (DropboxUnlinkedException e) {
            Log.e("DbExampleLog", "User has unlinked.");
        } catch (DropboxException e) {
            Log.e("DbExampleLog", "Something went wrong while uploading.");
        } catch (FileNotFoundException e) {
            Log.e("DbExampleLog", "File not found.");
        } finally {
            // This runs on every path, including the successful return; errors from close are
            // ignored.
            if (inputStream != null) {
                try {
                	inputStream.close();
                } catch (IOException e) {}
            }
        }
        return false;
	}
	
	  @Override
	    protected void onPostExecute(Boolean result) {
	        mDialog.dismiss();
	        // On false the dialog just closes with no message.
	        if (result) {
	        	showToast(MainApplication.getInstance().getTitle(132));
	        }
	    }

	    private void showToast(String msg) {
	        Toast error = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
	        error.show();
	    }
}
