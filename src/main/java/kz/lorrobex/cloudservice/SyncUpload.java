/*
 * Backs up the app's database to Dropbox on a background thread while a non-cancellable progress
 * dialog is shown. doInBackground copies the "budgetDB" file into a cache file named after the
 * current time in milliseconds. It stores that time as the "lastsync" preference, deletes the
 * previously recorded remote backup and uploads the new copy under the new name. Only a completed
 * upload returns true. onPostExecute then shows a toast for success and closes the settings
 * activity either way.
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
import java.util.Date;

import kz.lorrobex.activitys.MainSettingsActivity;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;

public class SyncUpload extends AsyncTask<Void, Long, Boolean> {

    private DropboxAPI<?> mApi;
    private String mPath;
    private Context mContext;
    private MainSettingsActivity myActivity;

    private final ProgressDialog mDialog;

    private DropboxAPI.UploadRequest mRequest;
    private File mFile;

    private long mFileLen;
    private String mErrorMsg;

    /**
     * The context must be a MainSettingsActivity; it is kept so the activity can be finished after
     * the upload.
     */
    public SyncUpload(Context context, DropboxAPI<?> api) {
        myActivity = (MainSettingsActivity) context;
        mContext = context.getApplicationContext();
        mApi = api;
        mDialog = new ProgressDialog(context);
        mDialog.setMessage("Sync");
        mDialog.setCancelable(false);
        mDialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        ContextWrapper cw = new ContextWrapper(MainApplication.getInstance().getContext());
        // If creating the backups file fails, the exception is only printed and the upload still
        // continues.
        File newFile = new File(cw.getFilesDir() +"/backups/"+"ubackupDB");
        if(!newFile.exists()){
            try {
                newFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            InputStream in = new FileInputStream(cw.getDatabasePath("budgetDB").getParent()+"/budgetDB");
            Log.i("File Operation", "add in input stream");
            Log.i("A",""+Prefs.getPrefsStr("mail", MainApplication.getInstance().getContext()));
            // Opening the stream truncates the local backup file
            new FileOutputStream(cw.getFilesDir()+"/backups/"+"ubackupDB");
            Date date= new Date();
            long time = date.getTime();
            // The previous "lastsync" value is read before it is overwritten, because it names the
            // remote backup that is deleted below.
            String dname = String.valueOf(Prefs.getPrefsLong("lastsync", MainApplication.getInstance().getContext()));
            // The new "lastsync" is set before the upload runs, so it changes even when the upload
            // later fails.
            Prefs.setPrefsLong("lastsync", time, MainApplication.getInstance().getContext());
            // The upload name is the decimal millisecond count, the same form SyncDownload turns
            // back into a long.
            String fileName = String.valueOf(time);
            // The database is copied to a time-stamped file which is then uploaded
            File newFile2 = new File(cw.getCacheDir(), fileName);
            OutputStream out;
            // Both branches open a FileOutputStream, which truncates the file, so the copy always
            // starts empty.
            if (!newFile2.exists()) {
                newFile2.createNewFile();
                out = new FileOutputStream(newFile2);
            } else {
                out = new FileOutputStream(newFile2);
            }
            Log.i("File Operation", "open output stream");
            byte[] data = new byte[in.available()];
            int d;
            try{
                while ((d = in.read(data)) > 0) {
                    out.write(data);
                    Log.w("Bytes: ", ((Integer)d).toString());
                    Log.w("value", data.toString());
                }
            }catch (IOException e){
                // A read or write error closes both streams and returns false, so no toast is
                // shown.
                e.printStackTrace();
                out.close();
                in.close();
                return false;
            }
            out.flush();
            out.close();
            in.close();

            InputStream inputStream = null;
            try {
                inputStream = new FileInputStream(newFile2);
                // The previous backup is removed before the new one is uploaded
                try {
                    Log.d("filename",dname+"");
                    // Delete errors are logged and ignored, so the new backup is uploaded even if
                    // the old one is still on Dropbox.
                    mApi.delete("/"+dname);
                }catch (DropboxUnlinkedException unlinked) {
                    Log.e("DbExampleLog", "User has unlinked.");
                }catch (DropboxException e){
                    e.getStackTrace();
                    Log.e("DropBoxException","Something went wrong while deleting.");
                }
                // The declared length is taken from the finished cache copy.
                DropboxAPI.Entry response = mApi.putFile("/" + fileName, inputStream,
                        newFile2.length(), null, null);
                Log.i("DbExampleLog", "The uploaded file's rev is: " + response.rev);
                // This is the only path that returns true.
                return true;
            }catch (DropboxUnlinkedException unlinked) {
                Log.e("DbExampleLog", "User has unlinked.");
            }catch (DropboxException e){
                Log.e("DbExampleLog", "Something went wrong while uploading.");
            }catch (FileNotFoundException e) {
                Log.e("DbExampleLog", "File not found.");
            }finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        } catch (FileNotFoundException e) {
            // A missing database file falls through to the final false.
            e.printStackTrace();
            Log.e("Error","file not found");
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        mDialog.dismiss();
        // Failures show no toast; only a successful upload shows the titled message.
        if (result) {
            showToast(MainApplication.getInstance().getTitle(132));
        }
        finishActivity();
    }

    private void finishActivity(){
        // The settings activity is finished whatever the result was.
        myActivity.finish();
    }

    private void showToast(String s){
        // The toast uses the application context, so it still shows after the activity has
        // finished.
        Toast.makeText(MainApplication.getInstance().getContext(),s,Toast.LENGTH_LONG).show();
    }
}
