/*
 * Checks whether Dropbox holds a sync snapshot newer than this device's last sync and reports the
 * outcome from within MainSettingsActivity. The constructor shows a progress dialog.
 * doInBackground lists the Dropbox root, reads all-digit file names as millisecond timestamps and
 * compares the first after sorting with the "lastsync" preference. The verdict goes to the
 * "havesync" preference as 0, 1 or 2, and the newer name goes to fileName. onPostExecute reads
 * these back on the UI thread, shows a toast and, for 1, asks the activity to show its sync
 * dialog. The activity is never finished here. dounloadSyncFile holds the download-and-copy steps
 * that replace the local budgetDB file.
 */
package kz.lorrobex.cloudservice;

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
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kz.lorrobex.activitys.MainSettingsActivity;
import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;

public class CheckBaseForSyncNew extends AsyncTask<Void, Long, Boolean> {


    /**
     * Written by doInBackground only in the newer-snapshot case and read by onPostExecute when
     * havesync is 1.
     */
    private String fileName;
    private ArrayList<String> list;

    private boolean mNext;
    private DBAdapter db = new DBAdapter(MainApplication.getInstance().getContext());
    private boolean bol = false;

    // DropBox
    private DropboxAPI<?> mApi;
    private boolean mCanceled;
    private Long mFileLen;
    private String mErrorMsg;
    private FileOutputStream mFos;
    private String mPath;

    private final ProgressDialog mDialog;
    private Context mContext;

    private Drawable mDrawable;
    private ImageView mView;
    private MainSettingsActivity myActivity;


    /**
     * The context must be a MainSettingsActivity, or the cast throws ClassCastException. Toasts
     * use its application context instead.
     */
    public CheckBaseForSyncNew(Context context, DropboxAPI<?> api) {

        mContext = context.getApplicationContext();
        myActivity = (MainSettingsActivity) context;

        mApi = api;


        mDialog = new ProgressDialog(context);
        mDialog.setMessage("Check DropBox for file of sync");
        mDialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {

            // A name qualifies only if every character is a digit, since matches() tests the whole
            // string.
            Pattern p = Pattern.compile("[0-9]+");


            list = new ArrayList<>();
            // Root listing with a limit of 100 files. A DropboxException here makes the task
            // return true.
            DropboxAPI.Entry entries = mApi.metadata("/", 100, null, true, null);
            for (DropboxAPI.Entry e : entries.contents) {
                if (!e.isDeleted) {
                    if (!e.isDir) {
                        Log.i("Item Name", e.fileName());
                    }

                    Matcher m = p.matcher(e.fileName()); // get a matcher object
                    if (m.matches()) {
                        Log.d("FILENAME", e.fileName());
                        list.add(e.fileName());

                    }
                }

            }
            if (list.size() > 0) {
                // String order, not numeric order: the first name is the newest timestamp only
                // while all names have equal digit counts.
                Collections.sort(list, Collections.<String>reverseOrder());
                Long dols = Prefs.getPrefsLong("lastsync", MainApplication.getInstance().getContext());

                Date idb = new Date();
                // Epoch milliseconds taken from the name. parseLong fails for names beyond the
                // range of a long.
                idb = new Date(Long.parseLong(list.get(0).toString()));
                Date doLs = new Date(dols);
                // Equivalent to dols < timestamp, e.g. 1000 < 2000 selects havesync = 1. The
                // second if covers the remaining cases with 2.
                if (doLs.before(idb)) {
                    // time of last synchronisation before the las sync file in drop box
                    Log.d("SYNC", "have file for sync");
                    fileName = list.get(0).toString();

                    Prefs.setPrefsInt("havesync", 1, MainApplication.getInstance().getContext());
                }
                if (!doLs.before(idb)) {
                    Log.d("SYNC", "synchronised");
                    Prefs.setPrefsInt("havesync", 2, MainApplication.getInstance().getContext());
                }
            } else {
                Log.d("SYNC", "no files for sync");
                Prefs.setPrefsInt("havesync", 0, MainApplication.getInstance().getContext());
            }

        } catch (DropboxException e) {
            e.printStackTrace();
            return true;
        } catch (Exception e) {
            // Unlike the DropboxException branch, this catch falls through to return false.
            // onPostExecute then acts on whatever havesync value was stored before.
            Log.e("ERROR", String.valueOf(e.getMessage()));
            e.printStackTrace();

        }
        return false;
    }

    /**
     * Returns true only for a DropboxException during getFile. A false unlinked flag, a failed
     * listing or a missing local file all give false.
     */
    private boolean dounloadSyncFile(boolean unlinked, String fileName) {

        if (unlinked) {

            try {

                // Up to 1000 root entries. mNext is set when one with a thumbnail is called
                // "my.db".
                DropboxAPI.Entry dirent = mApi.metadata("/", 1000, null, true, null);
                String find = "my.db";

                ArrayList<String> files = new ArrayList<>();

                for (DropboxAPI.Entry ent : dirent.contents) {
                    if (ent.thumbExists) {
                        System.out.println("file:" + ent.fileName());
                        if (find.equals(ent.fileName())) {
                            mNext = true;
                        }

                    }
                }
            } catch (DropboxException e) {
                e.printStackTrace();
                return false;
            }

            FileOutputStream outputStream = null;

            try {

                // The download lands in Download/my.db on external storage before being copied
                // into the database directory.
                File file = new File(Environment.getExternalStorageDirectory() + "/Download/" + "my.db");
                outputStream = new FileOutputStream(file);
                DropboxAPI.DropboxFileInfo info = mApi.getFile("/" + fileName, null, outputStream, null);
                ContextWrapper cw = new ContextWrapper(MainApplication.getInstance().getContext());

                /**
                 * read the data from saved dwonloaded file and push it to sqllite
                 */

                InputStream input = null;
                OutputStream output = null;

                try {

                    input = new FileInputStream(file);

                    Log.i("File Operation", "add in input stream");

                    // Overwrites the app's budgetDB database file with the downloaded bytes.
                    output = new FileOutputStream(cw.getDatabasePath("budgetDB").getParent() + "/budgetDB");

                    Log.i("File Operation", "open output stream");

                    int length;
                    // The buffer is as large as available() reports, so a whole file is normally
                    // copied in one read. A value of 0 ends the loop on the first read.
                    byte[] buffer = new byte[input.available()];

                    while (true) {
                        try {
                            if (!((length = input.read(buffer)) > 0)) break;

                            output.write(buffer);

                            Log.w("Bytes: ", Integer.valueOf(length).toString());
                            Log.w("value", buffer.toString());
                        } catch (IOException e) {
                            e.printStackTrace();
                            break;
                        }

                    }

                    output.flush();
                    output.close();
                    input.close();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                //end copy to sql lite

                return false;
            } catch (FileNotFoundException e) {

                Log.e("DbExampleLog", "File not found.");
            } catch (DropboxException e) {
                Log.e("DbExampleLog", "Something went wrong while downloading.");
                return true;
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        Log.e("DbExampleLog", "IOerror");
                    }
                }

            }
        }
        return false;
    }

    @Override
    protected void onProgressUpdate(Long... progress) {
        // Rounds to the nearest whole percent, e.g. 300 of 400 bytes gives 75.0 + 0.5, cast to 75.
        int percent = (int) (100.0 * (double) progress[0] / mFileLen + 0.5);

    }

    @Override
    protected void onPostExecute(Boolean result) {
        mDialog.dismiss();
        // true only when doInBackground caught a DropboxException.
        if (result) {
            showToast("error");
        } else {

            int have = Prefs.getPrefsInt("havesync", MainApplication.getInstance().getContext());

            // Reads the verdict stored moment earlier by doInBackground. Values other than 0 to 2
            // produce no toast.
            switch (have) {
                case 0:
                    showToast("no files for sync");

                    break;
                // Hands the selected snapshot name to the activity, which decides whether to sync.
                case 1:
                    showToast("have file for sync");
                    // synchronisation requered
                    myActivity.showSyncDialog(fileName);

                    break;

                case 2:
                    showToast("synchronised");
                    break;
            }

        }

    }

    /**
     * Uses the application context saved in the constructor, so it works after the dialog has been
     * dismissed.
     */
    private void showToast(String msg) {
        Toast error = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
        error.show();
    }


}
