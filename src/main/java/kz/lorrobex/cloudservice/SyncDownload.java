/*
 * Restores the app's database from a Dropbox backup on a background thread while a progress dialog
 * blocks the settings screen. doInBackground downloads the remote file named by filename into a
 * cache file, copies it over the local "budgetDB" database file, records the backup name as the
 * last sync, reloads system configuration and may run the scheduled transaction steps. Its Boolean
 * result is inverted from the usual sense: true means a failure was caught, false means the
 * restore ran, and onPostExecute picks the toast from it.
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
import com.dropbox.client2.exception.DropboxException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.GregorianCalendar;

import kz.lorrobex.activitys.MainSettingsActivity;
import kz.lorrobex.autotransaction.NewTransaction;
import kz.lorrobex.autotransaction.ResetOutcomes;
import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.dateOperation;

public class SyncDownload extends AsyncTask<Void, Long, Boolean> {

    private DropboxAPI<?> mApi;
    private Context mContext;
    private Activity mActivity;
    private MainSettingsActivity mainActivity;

    private final ProgressDialog mDialog;
    private String mPath;

    private FileOutputStream mFos;

    private boolean mCanceled;
    private Long mFileLen;
    private String mErrorMsg;
    private String filename;

    private Drawable mDrawable;
    private ImageView mView;
    private DBAdapter db = new DBAdapter(MainApplication.getInstance().getContext());
    private dateOperation od = new dateOperation();
    private boolean mNext;

    /**
     * The context must be a MainSettingsActivity, because it is cast to both Activity and
     * MainSettingsActivity; any other context throws ClassCastException here. The dialog is shown
     * before execute is called and cannot be cancelled by the user.
     */
    public SyncDownload(Context context, DropboxAPI<?> api, String fname) {
        mContext = context.getApplicationContext();
        mActivity = (Activity) context;
        mainActivity = (MainSettingsActivity) context;
        filename = fname;

        mApi = api;

        mDialog = new ProgressDialog(context);
        mDialog.setMessage(MainApplication.getInstance().getTitle(130));
        mDialog.show();
        mDialog.setCancelable(false);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        FileOutputStream outputStream = null;
        try {
            Log.d("FILENAME", filename+"");
            // FileOutputStream truncates "my.db", so each run starts from an empty cache file.
            File file = new File(mContext.getCacheDir(), "my.db");
            outputStream = new FileOutputStream(file);

            // The remote path is the Dropbox root plus the backup name, which SyncUpload creates
            // from a millisecond timestamp.
            mApi.getFile("/" + filename, null, outputStream,
                    null);

            // Replace the local database with the downloaded copy
            ContextWrapper cw = new ContextWrapper(MainApplication.getInstance().getContext());
            InputStream in = null;
            try {
                in = new FileInputStream(file);
                Log.i("File Operation", "add in input stream");
                // The target is built from the directory of the "budgetDB" database path, so this
                // stream overwrites the live database file in place.
                OutputStream out = new FileOutputStream(cw.getDatabasePath("budgetDB").getParent() + "/budgetDB");
                Log.i("File Operation", "open output stream");
                // The buffer is sized from available() on the freshly opened cache file, so it is
                // the size of the downloaded copy.
                byte[] data = new byte[in.available()];
                int d;
                try {
                    while ((d = in.read(data)) > 0) {
                        out.write(data);
                        Log.w("Bytes: ", ((Integer) d).toString());
                        Log.w("value", data.toString());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                out.flush();
                out.close();
                in.close();
                // The backup name must be a decimal long, such as the timestamp names SyncUpload
                // uploads. Storing it under "lastsync" makes the next upload delete this remote
                // file.
                Prefs.setPrefsLong("lastsync", Long.parseLong(filename), MainApplication.getInstance().getContext());
                // The database is opened only after the file copy is closed, so configuration is
                // read from the restored data.
                db.open();
                MainApplication.getInstance().updateSysConf(db);
                GregorianCalendar nowDate = new GregorianCalendar();
                GregorianCalendar nextDate = new GregorianCalendar();
                nextDate.setTimeInMillis(Prefs.getPrefsLong("datedorp", MainApplication.getInstance().getContext()));
                // The "datedorp" preference holds a time in milliseconds; when calendarVersus
                // accepts it against the current time, NewTransaction and ResetOutcomes are
                // constructed.
                if (od.calendarVersus(nextDate, nowDate)) {
                    new NewTransaction();
                    new ResetOutcomes();
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // Returning true sends onPostExecute to the "error" toast.
                return true;
            } catch (IOException e1) {
                e1.printStackTrace();
                return true;
            }

        } catch (DropboxException e) {
            Log.e("DbExampleLog", "Something went wrong while downloading.");
            return true;
        } catch (FileNotFoundException e) {
            Log.e("DbExampleLog", "File not found.");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    Log.e("DbExampleLog", "IOerror");
                }
            }
        }
        // False is the success value here, which onPostExecute turns into the confirmation toast.
        return false;
    }

    @Override
    protected void onProgressUpdate(Long... progress) {
        // Adding 0.5 before the int cast rounds to the nearest percent; for 1 of 3 bytes, 33.33 +
        // 0.5 = 33.83, which becomes 33.
        int percent = (int)(100.0*(double)progress[0]/mFileLen + 0.5);
        mDialog.setProgress(percent);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        mDialog.dismiss();
        // A true result shows the literal text "error" rather than a titled message.
        if (result) {
            showToast("error");
        } else {
            showToast(MainApplication.getInstance().getTitle(133));
        }
        finishActivity();
    }

    private void finishActivity(){

    }

    private void showToast(String msg) {
        Toast error = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
        error.show();
    }
}
