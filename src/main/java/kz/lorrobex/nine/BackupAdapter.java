/*
 * A list adapter whose rows are buttons labelled from a string array; each button's id is its row
 * position and decides what a tap does. Positions 0 and 1 set MainApplication.restore to 1 or 2
 * and start CheckAuthWithoutActivity; any other position runs dumpBase(3) on a background task
 * behind a progress dialog. dumpBase copies between the app database file budgetDB and files under
 * files/backups: case 1 copies the database out to ubackupDB, case 2 copies ubackupDB back over
 * the database, and any other value copies backupDB over it. Only the last of these is reached
 * from this class.
 */
package kz.lorrobex.nine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import kz.lorrobex.cloudservice.CheckAuthWithoutActivity;

public class BackupAdapter extends BaseAdapter {
	private Button itemButton;
	private ListView listView;
	private String[] data;
	private int type;
	private LayoutInflater mInflater;
	private String index;
	private Button view;
	private DialogInterface dialog;
	private View.OnClickListener onclk;
	private int flag;
	private Perevody act1;
	private AddOutcomesFast act2;
	private Activity activity;
	private Context context;
	private ProgressDialog pd;

	/**
	 * Keeps the label array as given; getCount and getView read it directly, so a null array fails
	 * on first use.
	 */
	public BackupAdapter(Context context, String[] _data,
			DialogInterface _dialog, Activity activity) {
		data = _data;
		mInflater = LayoutInflater.from(context);
		this.activity = activity;
		this.context = context;

	}

	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are recycled through ViewHolder, and the click listener is attached only when a row is
	 * first inflated.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitemcat, null);
			holder = new ViewHolder();
			holder.listitem = (Button) convertView.findViewById(R.id.itembut);

			holder.listitem.setTag(position);
			holder.listitem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reads the button id at click time rather than the captured position, because
					// a recycled row now shows another position.
					switch (v.getId()) {
					case 0:
						MainApplication.getInstance().restore = 1;
						new CheckAuthWithoutActivity(context);
						break;
					case 1:
						MainApplication.getInstance().restore = 2;
						new CheckAuthWithoutActivity(context);
						break;

					default:

						dumpBaseAsync(3);

					}

				}

			});

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Must run on every bind so the id, and with it the click action, follows the row's
		// current position.
		holder.listitem.setId(position);
		holder.listitem.setText(data[position]);
		return convertView;
	}

	/**
	 * Shows an indeterminate, non-cancelable dialog, copies off the UI thread, then dismisses the
	 * dialog in onPostExecute back on the UI thread.
	 */
	private void dumpBaseAsync(final int i) {

		pd = ProgressDialog.show(activity, "Dumping Base",
				MainApplication.getInstance().getTitle(99), true, false);
		AsyncTask<Integer, Object, Object> task = new AsyncTask<Integer, Object, Object>() {
			@Override
			protected Object doInBackground(Integer... arr) {
				dumpBase(arr[0].intValue());
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				closeDialog();

			}
		};
		task.execute(i);
	}

	public void closeDialog() {
		pd.dismiss();
	}

	 /**
	  * Paths are resolved through a ContextWrapper around the application context, so they do not
	  * depend on the adapter's context.
	  */
	 private void dumpBase(int x) {
		 ContextWrapper cw = new
		 ContextWrapper(MainApplication.getInstance().getContext());
		
		
		 switch (x) {
		 case 1:
			 // The backups directory must already exist; otherwise createNewFile throws, the trace
			 // is printed and opening the output stream below then fails into the catch.
			 File file1 = new File(cw.getFilesDir() + "/backups/ubackupDB");
			 if (!file1.exists()) {
				 try {
					 file1.createNewFile();
				 } catch (IOException e) {
					 e.printStackTrace();
				 }
			 }
		
			 try {
				 InputStream input = new FileInputStream(cw.getDatabasePath(
				 "budgetDB").getParent()
				 + "/budgetDB");
				 Log.i("File Operation", "add in input stream");
		
				 Log.i("A", ""
				 + Prefs.getPrefsStr("mail", MainApplication.getInstance()
				 .getContext()));
		
				 OutputStream output = new FileOutputStream(cw.getFilesDir()
				 + "/backups/ubackupDB");
		
				 String masail = "user.one@mail.example";
				 String mail = "user.two@mail.example";
				 if (masail.equals(Prefs.getPrefsStr("mail",
				 MainApplication.getInstance().getContext()))
				 && mail.equals(Prefs.getPrefsStr("mail",
				 MainApplication.getInstance().getContext()))
				 && !Prefs.getPrefsBool("pin", MainApplication
				 .getInstance().getContext())) {
			 File file = new File(Environment.getExternalStorageDirectory() +
			 "/Download/my.db");
			 if (!file.exists()) {
			 file.createNewFile();
			 output = new FileOutputStream(
			 Environment.getExternalStorageDirectory()
			 + "/Download/my.db");
			 } else {
			 output = new FileOutputStream(
			 Environment.getExternalStorageDirectory()
			 + "/Download/my.db");
			 }
			 }
				 Log.i("File Operation", "open output stream");
		
				 // available() on a file stream is usually the remaining size, so one read
				 // normally copies the whole file; an empty file gives a zero-length buffer, read
				 // returns 0 and nothing is written.
				 byte data[] = new byte[input.available()];
				 int count;
		
				 try {
					 while ((count = input.read(data)) > 0) {
						 output.write(data);
						 Log.w("Bytes: ", Integer.valueOf(count).toString());
						 Log.w("value", data.toString());
					 }
				 } catch (IOException e) {
					 e.printStackTrace();
				 }
		
				 output.flush();
				 output.close();
				 input.close();
			 } catch (FileNotFoundException e) {
			 e.printStackTrace();
			 } catch (IOException e) {
			 e.printStackTrace();
			 }
		
			 break;
		
		 case 2:
			 try {

			 // The backup is opened before the database file, so a missing backup throws before
			 // FileOutputStream truncates budgetDB.
			 InputStream input = new FileInputStream(cw.getFilesDir()
			 + "/backups/ubackupDB");
			 Log.i("File Operation", "add in input stream");
			
			
			 OutputStream output = new FileOutputStream(cw.getDatabasePath(
			 "budgetDB").getParent()
			 + "/budgetDB");
			 Log.i("File Operation", "open output stream");
			
			
			 String masail = "user.one@mail.example";
			 String mail = "user.two@mail.example";
			 if (masail.equals(Prefs.getPrefsStr("mail",
					 MainApplication.getInstance().getContext()))
					 && mail.equals(Prefs.getPrefsStr("mail",
					 MainApplication.getInstance().getContext()))
					 && !Prefs.getPrefsBool("pin", MainApplication
					 .getInstance().getContext())) {
				 File file = new File(Environment.getExternalStorageDirectory() +
				 "/Download/my.db");
				 if (!file.exists()) {
				 file.createNewFile();
				 input = new FileInputStream(
						 Environment.getExternalStorageDirectory()
						 + "/Download/my.db");
				 } else {
				 input = new FileInputStream(
						 Environment.getExternalStorageDirectory()
						 + "/Download/my.db");
				 }
				}
			byte data[] = new byte[input.available()];
			int count;
			
			try {
				while ((count = input.read(data)) > 0) {
					output.write(data);
					Log.w("Bytes: ", Integer.valueOf(count).toString());
					Log.w("value", data.toString());
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			output.flush();
			output.close();
			input.close();
			} catch (FileNotFoundException e) {
			e.printStackTrace();
			} catch (IOException e) {
			e.printStackTrace();
			}
			
			 break;
			default:
				try {
					
				 // Same copy as case 2 but from backupDB, the source used by rows past position 1.
				 InputStream input = new FileInputStream(cw.getFilesDir()
				 + "/backups/backupDB");
				 Log.i("File Operation", "add in input stream");
						
						
				 OutputStream output = new FileOutputStream(cw.getDatabasePath(
				 "budgetDB").getParent()
				 + "/budgetDB");
				 Log.i("File Operation", "open output stream");
						
						
				byte data[] = new byte[input.available()];
				int count;
						
				try {
						while ((count = input.read(data)) > 0) {
							output.write(data);
							Log.w("Bytes: ", Integer.valueOf(count).toString());
							Log.w("value", data.toString());
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
						
						output.flush();
						output.close();
						input.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
		 
		 }
	 }

	

	/**
	 * Caches the row's button so recycled rows skip findViewById; getView never sets id.
	 */
	static class ViewHolder {
		Button listitem;
		int id;

	}

}
