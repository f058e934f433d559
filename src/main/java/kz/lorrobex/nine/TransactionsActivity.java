/*
 * Moves an amount from one stored record to another, converting between their currencies, and logs
 * the move. onCreate loads the source record (type getIds(2), id getIds(4)) and the destination
 * record (type getIds(1), id getIds(3)) through DBAdapter, then picks a one- or two-currency
 * layout. Keypad buttons build the source amount in editOne, and each press recomputes the
 * converted amount into editTwo. The OK handler writes both new balances and two linked log rows,
 * and the date picker can replace the default date used in those rows.
 */
package kz.lorrobex.nine;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;

public class TransactionsActivity extends Activity {

	
	private Context context;

	private EditText editOne;

	/**
	 * Source amount typed on the keypad; it stays 0.0 until a key is pressed.
	 */
	private Double summOne;

	/**
	 * Built in the constructor with the application context, so it exists before onCreate calls
	 * open().
	 */
	private DBAdapter db;
	/**
	 * Destination record row; index 1 is its balance, 2 its currency code, 3 its currency label
	 * and 4 its coefficient.
	 */
	private String[] elementTwo;
	/**
	 * Source record row, laid out the same way as elementTwo.
	 */
	private String[] elementOne;
	private int curOne;
	private int curTwo;
	private EditText editTwo;
	private Double coefOne;
	private Double coefTwo;
	private TextView textOne;
	private TextView textTwo;
	/**
	 * Source amount converted into the destination currency, rounded only for display.
	 */
	private Double summTwo;
	/**
	 * Current balances of the source (smOne) and destination (smTwo), which the OK handler
	 * adjusts.
	 */
	private Double smOne;
	private Double smTwo;
	private EditText editComment;
	/**
	 * Date text stored in both log rows: gDate's value at first, or the picker's text after a date
	 * is chosen.
	 */
	private String date;
	private Button dateButton;

	static final int DATE_DIALOG_ID = 0;
	/**
	 * Date shown when the picker dialog opens, with mMonth zero-based as Calendar gives it.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private int dialogId;
	
	public TransactionsActivity() {
		db = new DBAdapter(MainApplication.getInstance().getContext());
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.operation);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		summOne = 0.0D;
		summTwo = 0.0D;
		
		context = this;
		
		db.open();
		// getRecordForCalcelate takes a table type code and a record id. If either lookup returns
		// null, the views and rates below are not set up.
		elementTwo = db.getRecordForCalcelate(
				MainApplication.getInstance().getIds(1),
				MainApplication.getInstance().getIds(3));
		elementOne = db.getRecordForCalcelate(
				MainApplication.getInstance().getIds(2),
				MainApplication.getInstance().getIds(4));
		if (elementOne != null && elementTwo != null) {
			curOne = MainApplication.getInstance().parseInt(elementOne[2]);
			curTwo = MainApplication.getInstance().parseInt(elementTwo[2]);
			summOne = 0.0D;
			summTwo = 0.0D;
			coefOne = MainApplication.getInstance().parseDouble(elementOne[4]);
			coefTwo = MainApplication.getInstance().parseDouble(elementTwo[4]);
			smOne = MainApplication.getInstance().parseDouble(elementOne[1]);
			smTwo = MainApplication.getInstance().parseDouble(elementTwo[1]);
			Log.d("", "summ one = " + smOne);
			Log.d("", "summ two = " + smTwo);
			// Matching currency codes show the single-currency layout and label only the source;
			// otherwise both currency labels are filled.
			if (curOne == curTwo) {
				LinearLayout l = (LinearLayout) this.findViewById(R.id.onecurr);
				l.setVisibility(LinearLayout.VISIBLE);
				l = (LinearLayout) this.findViewById(R.id.doublecurr);
				l.setVisibility(LinearLayout.GONE);
				editOne = (EditText) findViewById(R.id.dcurone);
				editOne.setHint(MainApplication.getInstance().getTitle(8));
				textOne = (TextView) this.findViewById(R.id.curr3);
				textOne.setText(elementOne[3]);
				editTwo = (EditText) findViewById(R.id.dcur);
				editTwo.setHint(MainApplication.getInstance().getTitle(8));
			} else {
				LinearLayout l = (LinearLayout) this.findViewById(R.id.onecurr);
				l.setVisibility(LinearLayout.GONE);
				editOne = (EditText) findViewById(R.id.et);
				editOne.setHint(MainApplication.getInstance().getTitle(8));
				editTwo = (EditText) findViewById(R.id.dcur);
				editTwo.setHint(MainApplication.getInstance().getTitle(8));
				textOne = (TextView) this.findViewById(R.id.curr1);
				textTwo = (TextView) this.findViewById(R.id.curr2);
				textOne.setText(elementOne[3]);
				textTwo.setText(elementTwo[3]);
			}
		}
		setOnClick();
		// Must run before the date dialog is first built, since onCreateDialog reads mYear, mMonth
		// and mDay.
		buildDatePicker();
		date = gDate();
	}

	private void setOnClick() {
		Button but = (Button) this.findViewById(R.id.b1);
		but.setOnClickListener(buttonOnClick);
		but = (Button) this.findViewById(R.id.b2);
		but.setOnClickListener(buttonOnClick);
		but = (Button) this.findViewById(R.id.b3);
		but.setOnClickListener(buttonOnClick);
		but = (Button) this.findViewById(R.id.b4);
		but.setOnClickListener(buttonOnClick);
		but = (Button) this.findViewById(R.id.b5);
		but.setOnClickListener(buttonOnClick);
		but = (Button) this.findViewById(R.id.b6);
		but.setOnClickListener(buttonOnClick);
		but = (Button) this.findViewById(R.id.b7);
		but.setOnClickListener(buttonOnClick);
		but = (Button) this.findViewById(R.id.b8);
		but.setOnClickListener(buttonOnClick);
		but = (Button) this.findViewById(R.id.b9);
		but.setOnClickListener(buttonOnClick);
		ImageButton ibut = (ImageButton) this.findViewById(R.id.b10);
		ibut.setOnClickListener(buttonOnClick);
		but = (Button) this.findViewById(R.id.b11);
		but.setOnClickListener(buttonOnClick);
		ibut = (ImageButton) this.findViewById(R.id.b12);
		ibut.setOnClickListener(buttonOnClick);
		but = (Button) this.findViewById(R.id.cancelBut);
		but.setText(MainApplication.getInstance().getTitle(12));
		but.setOnClickListener(new View.OnClickListener() {

			// Leaves without writing anything to the database.
			public void onClick(View view) {
				((Activity) context).finish();
			}

		});
		but = (Button) this.findViewById(R.id.okBut);
		but.setOnClickListener(onClickOk);
		dateButton = (Button) this.findViewById(R.id.date);
		dateButton.setText(MainApplication.getInstance().getTitle(25));
		dateButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);

			}
		});
		editComment = (EditText) this.findViewById(R.id.comment);
		editComment.setHint(MainApplication.getInstance().getTitle(6));
	}

	/**
	 * Shared by all twelve keypad buttons. b1 to b9 and b11 append a digit, b10 adds a decimal
	 * point and b12 deletes one character. A lone "0" is cleared first, so "0" then 5 gives "5",
	 * not "05".
	 */
	private View.OnClickListener buttonOnClick = new View.OnClickListener() {

		public void onClick(View view) {
			if (editOne.getText().toString().equals("0")) {
				editOne.setText("");
			}

			switch (view.getId()) {
			case R.id.b1:
				editOne.setText(editOne.getText().toString() + "1");
				summOne = MainApplication.getInstance().parseDouble(
						editOne.getText().toString());
				break;
			case R.id.b2:
				summOne = MainApplication.getInstance().parseDouble(
						editOne.getText().toString() + "2");
				editOne.setText(editOne.getText().toString() + "2");
				break;
			case R.id.b3:
				summOne = MainApplication.getInstance().parseDouble(
						editOne.getText().toString() + "3");
				editOne.setText(editOne.getText().toString() + "3");
				break;
			case R.id.b4:
				summOne = MainApplication.getInstance().parseDouble(
						editOne.getText().toString() + "4");
				editOne.setText(editOne.getText().toString() + "4");
				break;
			case R.id.b5:
				summOne = MainApplication.getInstance().parseDouble(
						editOne.getText().toString() + "5");
				editOne.setText(editOne.getText().toString() + "5");
				break;
			case R.id.b6:
				summOne = MainApplication.getInstance().parseDouble(
						editOne.getText().toString() + "6");
				editOne.setText(editOne.getText().toString() + "6");
				break;
			case R.id.b7:
				summOne = MainApplication.getInstance().parseDouble(
						editOne.getText().toString() + "7");
				editOne.setText(editOne.getText().toString() + "7");
				break;
			case R.id.b8:
				summOne = MainApplication.getInstance().parseDouble(
						editOne.getText().toString() + "8");
				editOne.setText(editOne.getText().toString() + "8");
				break;
			case R.id.b9:
				summOne = MainApplication.getInstance().parseDouble(
						editOne.getText().toString() + "9");
				editOne.setText(editOne.getText().toString() + "9");
				break;
			case R.id.b10:
				// A point typed into an empty field gives "0."; a second point is ignored.
				if (editOne.getText().toString().equals("")) {
					editOne.setText("0");
				}
				if (editOne.getText().toString().indexOf(".") < 0) {
					summOne = MainApplication.getInstance().parseDouble(
							editOne.getText().toString() + ".");
					editOne.setText(editOne.getText().toString() + ".");
				}
				break;
			case R.id.b11:
				summOne = MainApplication.getInstance().parseDouble(
						editOne.getText().toString() + "0");
				editOne.setText(editOne.getText().toString() + "0");
				break;
			case R.id.b12:
				// Backspace on a single character resets the field to "0" instead of leaving it
				// empty.
				if (editOne.getText().toString().length() > 1) {
					editOne.setText(editOne.getText().toString().substring(
							0,
							editOne.getText().toString().length() - 1));
					summOne = MainApplication.getInstance().parseDouble(
							editOne.getText().toString());
					System.out.println("Summ=" + summOne);
				} else {
					editOne.setText("0");
					summOne = MainApplication.getInstance().parseDouble(
							editOne.getText().toString());
					editOne.setText(editOne.getText().toString());
				}
				break;
			}
			// Keeps the cursor at the end so later digits extend the number.
			editOne.setSelection(editOne.getText().toString().length());
			// Converts through both coefficients: 10 with coefOne 1.5 and coefTwo 3 gives 10 * 1.5
			// / 3 = 5.0, shown as "5.00".
			summTwo = summOne * coefOne / coefTwo;
			// Rounds to cents before formatting: 12.345 becomes 1234.5, Math.round gives 1235, and
			// dividing gives 12.35.
			editTwo.setText(""
					+ formateDouble((Math.round(summTwo * 100.0) / 100.00)));
			// Spaces are stripped because formateDouble uses a space as its grouping separator.
			Log.e("",
					""
							+ Double.parseDouble(editTwo.getText().toString()
									.replace(" ", "")));
		}

	};

	/**
	 * Formats with a space every three digits, a point before the decimals and exactly two
	 * decimals, so 1234567.5 becomes "1 234 567.50".
	 */
	private String formateDouble(double x) {
		DecimalFormatSymbols unusualSymbols = new DecimalFormatSymbols();
		unusualSymbols.setDecimalSeparator('.');
		unusualSymbols.setGroupingSeparator(' ');
		String strange = "###,##0.00";
		DecimalFormat weirdFormatter = new DecimalFormat(strange, unusualSymbols);
		return weirdFormatter.format(x);
	}

	private View.OnClickListener onClickOk = new View.OnClickListener() {

		public void onClick(View v) {
			// The amount must be positive and strictly below the source balance: with smOne 100,
			// an amount of 100 leaves 0 and nothing is saved.
			if (summOne > 0 && smOne - summOne > 0) {
				db.open();
				// The destination gains the converted amount and the source loses the typed
				// amount, each under column "sm" in the table chosen by its type code.
				db.updateRec(getTableName(Integer.valueOf(MainApplication.getInstance().getIds(1))),
						Integer.valueOf(MainApplication.getInstance().getIds(3)), "sm", String
								.valueOf(smTwo + summTwo));
				db.updateRec(getTableName(Integer.valueOf(MainApplication.getInstance().getIds(2))),
						Integer.valueOf(MainApplication.getInstance().getIds(4)), "sm", String
								.valueOf(smOne - summOne));
				// The first log row records the destination side with summTwo under type 2.
				db.addLog(Integer.valueOf(MainApplication.getInstance().getIds(3)),
						Integer.valueOf(MainApplication.getInstance().getIds(1)), Integer
								.valueOf(MainApplication.getInstance().getIds(4)), Integer
								.valueOf(MainApplication.getInstance().getIds(2)), 2, summTwo,
						date, 3);
				// Its id, read before any other insert, keys the comment and becomes the "did"
				// group value.
				int did = db.getLogLostId();
				db.insertComment(did, editComment.getText().toString());
				db.updateRec("logedTab", did, "did", String.valueOf(did));
				// The second log row swaps source and destination, records summOne under type 3
				// and gets the same "did", linking both rows.
				db.addLog(Integer.valueOf(MainApplication.getInstance().getIds(4)),
						Integer.valueOf(MainApplication.getInstance().getIds(2)),
						Integer.valueOf(MainApplication.getInstance().getIds(3)),
						Integer.valueOf(MainApplication.getInstance().getIds(1)), 3,
						summOne, date, 3);
				db.updateRec("logedTab", db.getLogLostId(), "did",
						String.valueOf(did));
				// Closes the connection opened in onCreate, then leaves the screen.
				db.close();
				((Activity) context).finish();
			}
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {

		Log.i("forDialog", "onCreate");
		dialogId = id;
		// mDateSetListener feeds the chosen date back into mYear, mMonth, mDay and the button
		// text.
		return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);

	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {

		// Runs before every show of the dialog and clears its title.
		Log.i("forDialog", "onPrepare");
		dialogId = id;
		super.onPrepareDialog(id, dialog);
		dialog.setTitle("");

	}

	/**
	 * Builds "day.month.year" with the month padded to two digits and the day unpadded: day 5 and
	 * Calendar.MONTH 2 give "5.03." followed by the year.
	 */
	private String gDate() {
		Calendar c = Calendar.getInstance();
		String st = ".";
		// Calendar.MONTH is zero-based, so 1 is added before the padding check and before
		// printing.
		st = (c.get(Calendar.MONTH) + 1 < 10) ? st + "0" : st;
		String s = c.get(Calendar.DAY_OF_MONTH) + st + (c.get(Calendar.MONTH) + 1) + "."
				+ c.get(Calendar.YEAR);
		return s;
	}

	/**
	 * Starts the picker on the current day.
	 */
	private void buildDatePicker() {
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};

	/**
	 * Uses the same day.month.year pattern as gDate plus a trailing space, and that text becomes
	 * the date saved in the log rows.
	 */
	private void updateDisplay() {
		String ss = ".";
		ss = (mMonth + 1 < 10) ? ss + "0" : ss;
		this.dateButton.setText(new StringBuilder().append(mDay).append(ss)
				.append(mMonth + 1).append(".").append(mYear).append(" "));
		date = dateButton.getText().toString();
	}

	/**
	 * Maps a record type code to its table: 1 incomes, 2 accounts, 3 outcomes; any other code,
	 * including 0 or negatives, maps to goalsTab.
	 */
	private String getTableName(int type) {
		String tableName;
		switch (type) {

		case 1:
			tableName = "incomesTab";
			break;
		case 2:
			tableName = "accountsTab";
			break;
		case 3:
			tableName = "outcomesTab";
			break;
		default:
			tableName = "goalsTab";
			break;

		}
		return tableName;
	}

}
