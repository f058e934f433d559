/*
 * Android screen that records a quick expense from a typed sum, a comment and an account picked in
 * a dialog. onCreate loads the account rows into a two-column list that feeds the picker built by
 * DialogFactory. The picker reports its choice through changeFlagId, which closes the dialog and
 * shows the chosen account's label on the button. On OK the sum and comment are checked, an
 * "other" outcome row is created first if none is stored yet, and a log entry plus its comment is
 * written before the screen closes.
 */
package kz.lorrobex.nine;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddOutcomesFast extends Activity {
	private Button account;
	private Button date;
	private Button button;
	private Button ok;
	private Button cancel;
	private int arrayIndex;
	private EditText sum;
	private int dialogId;
	private int forBut = 0;
	private EditText comment;
	private String[][] accounts;
	private String[][] array;
	private DBAdapter db = new DBAdapter(this);
	private int[] mass = new int[3];
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.outcomesfast);

		sum = (EditText) findViewById(R.id.summ);
		comment = (EditText) findViewById(R.id.comment);

		ok = (Button) findViewById(R.id.ok);
		cancel = (Button) findViewById(R.id.cancel);
		date = (Button) findViewById(R.id.date);
		account = (Button) findViewById(R.id.categorys);
		db.open();

		accounts = db.getAllEntry(2, 1);
		array = new String[accounts.length][2];

		// Copies column 0 and column 5 of each account; when the current tab is 2, the row whose
		// id equals the current id is skipped, so arrayIndex counts only the rows filled.
		for (int i = 0; i < accounts.length; i++) {
			if (MainApplication.getInstance().getTab() != 2) {
				array[arrayIndex][0] = accounts[i][0];
				array[arrayIndex][1] = accounts[i][5];
				arrayIndex++;
			} else {
				if (MainApplication.getInstance().getId() != Integer
						.parseInt(accounts[i][0])) {
					array[arrayIndex][0] = accounts[i][0];
					array[arrayIndex][1] = accounts[i][5];
					arrayIndex++;
				}
			}
		}

		account.setOnClickListener(otherButton);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				opredelenie();

			}
		});

	}

	private void opredelenie() {
		String st = sum.getText().toString();

		// The whole sum must be one to nine digits, so "250" passes while "2.5", "-3" or an empty
		// field fail; this keeps the later Double.parseDouble from throwing.
		Pattern p = Pattern.compile("(\\d{1,9})");
		Matcher m = p.matcher(st);
		String error = "";
		boolean b = m.matches();
		if (b && !comment.getText().toString().equals("")) {

			for (int i = 0; i < accounts.length; i++) {
				if (accounts[i][0] == account.getText().toString()) {
					mass[0] = i;
				}

			}
			// An otherId of 0 means no "other" outcome exists yet: one is inserted, and the id
			// from the last row of table 3 becomes the new otherId.
			switch (MainApplication.getInstance().getOtherId()) {
			case 0:
				db.open();
				db.insertOutcomes(16, MainApplication.getInstance().MAIN_CURRENCY, 0.0, "Прочее",
						"i_icon_66.png", 0, gDate());

				String[][] sti = db.getAllEntry(3, 1);
				MainApplication.getInstance().setOtherId(
						Integer.parseInt(sti[sti.length - 1][0]));
				Toast.makeText(MainApplication.getInstance().getContext(),
						String.valueOf(MainApplication.getInstance()
								.getOtherId()), Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
			db.open();
			db.addLog(MainApplication.getInstance().getOtherId(),
					3, 0, 0, 1,
					Double.parseDouble(sum.getText().toString()), gDate(), 1);
			// Fetches the id of the log row just added so the comment can be attached and the
			// row's "did" column set to that same id.
			int did = db.getLogLostId();
			db.insertComment(did, comment.getText().toString());
			DBAdapter.updateRec("logedTab", did, "did", did + "");

			finish();

		} else {

			// Messages are joined by newlines, so if both checks fail, both titles are shown in a
			// single toast.
			if (!b) {

				if (!error.equals(""))
					error += "\n";
				error += MainApplication.getInstance().getTitle(80);

			}
			if (comment.getText().toString().equals("")) {
				if (!error.equals(""))
					error += "\n";
				error += MainApplication.getInstance().getTitle(81);

			}
			Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG)
					.show();
		}

	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		button = account;
		dialogId = id;
		super.onPrepareDialog(id, dialog);
		dialog.setTitle("");
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Storing the id here lets onclk dismiss the same dialog later.
		this.dialogId = id;
		button = account;
		return DialogFactory.getDi(id, this, array, 2, AddOutcomesFast.this);

	}

	public void onButtonClicked(View view) {
		int buttonid = view.getId();
		int dialogId = 0;

		// Only the account button maps to dialog 1; any other view falls through to dialog 0.
		switch (buttonid) {
		case R.id.categorys:
			dialogId = 1;
			break;
		}
		showDialog(dialogId);
	}

	public void onclk() {

		dismissDialog(dialogId);
		dialogId = 0;

	}

	/**
	 * A negative x only closes the dialog; otherwise the record is read from table 2 and its
	 * column 4 becomes the button text.
	 */
	public void changeFlagId(int x) {
		forBut = x;
		onclk();
		if (forBut >= 0) {

			db.open();
			String[] s = db
					.getRecord(2, forBut, 1);
			account.setText(s[4]);
			db.close();
		}
	}

	private View.OnClickListener otherButton = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onButtonClicked(v);
		}
	};

	/**
	 * Builds day.month.year with the month padded to two digits and the day unpadded, so day 5 of
	 * month index 2 gives "5.03." followed by the year.
	 */
	private String gDate() {
		Calendar c = Calendar.getInstance();
		String ss = ".";
		if (c.get(Calendar.MONTH) + 1 < 10)
			ss += "0";
		String s = c.get(Calendar.DAY_OF_MONTH) + ss + (c.get(Calendar.MONTH) + 1) + "."
				+ c.get(Calendar.YEAR);
		return s;
	}

}
