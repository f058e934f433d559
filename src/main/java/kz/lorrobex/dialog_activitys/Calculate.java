/*
 * Moves an amount from a source record to a destination record through DBAdapter, using an
 * on-screen keypad, an optional date and comment, and currency conversion when the two records'
 * currencies differ. onCreate loads both records from the ids and table numbers in
 * MainApplication.getIds: 4 and 2 for the source, 3 and 1 for the destination. It then builds
 * either the single-field or the two-field layout and wires the keypad to whichever field
 * generalsumm points at. The OK button compares amount with the source balance and either calls
 * checkSumm directly or asks first through allIn or inMinus. checkSumm writes both new balances
 * and two linked log rows, then closes the activity.
 */
package kz.lorrobex.dialog_activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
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

import kz.lorrobex.grimble.widgets.MainWidget;
import kz.lorrobex.nine.Arrays;
import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.R;
import kz.lorrobex.transactions.ArithmeticCalculatorView;

/**
 * Transfer state lives in instance fields shared by the listeners built in onCreate, so the record
 * arrays, the rates and amount are read and rewritten from several places.
 */
public class Calculate extends Activity {
	public static final String TAG = "Calulate";
	static final int DATE_DIALOG_ID = 0;
	private EditText comment;
	private Context myContext;
	private boolean ready = true;
	/**
	 * currencyConverter computes amount * rate1 / rate2; the focus listeners swap which record
	 * each rate comes from, so conversion runs from the focused field's currency into the other
	 * one.
	 */
	private double rate1, rate2;
	/**
	 * Indexed by a table number minus one, so table numbers 1 to 4 map to these entries in order;
	 * checkSumm relies on this mapping when it updates balances.
	 */
	private String[] tab = { "incomesTab", "accountsTab", "outcomesTab",
			"goalsTab" };
	private int pendingAction;
	private int mDay;
	/**
	 * Source balance copied into the amount field when the source table number is 1; otherwise it
	 * stays 0.
	 */
	private double baseSum;
	/**
	 * Amount to move, in the source currency; the keypad, newSumm, the OK button and allIn each
	 * overwrite it, and checkSumm reads it.
	 */
	private double amount;
	private int mMonth;
	private int mYear;
	/**
	 * True while a calculator view is attached to o_calculate; only openCalculate and
	 * closeCalculate change it.
	 */
	private boolean isOpen;
	private EditText amountEdit;
	private int currency1, currency2;
	/**
	 * Source record: index 1 is parsed as the currency id, 2 as the balance, 3 is the currency
	 * label shown on screen and 4 is the rate.
	 */
	private String[] record1;
	/**
	 * Destination record, read with the same index layout as record1.
	 */
	private String[] record2;
	private int mIndex = 0;
	private EditText cure1, cure2;
	private int dialogId;
	private EditText dcur;
	/**
	 * Field that the keypad and newSumm write into; in two-currency mode it follows whichever of
	 * cure1 and cure2 has focus.
	 */
	private EditText generalsumm;
	private static int tempValue1;
	private static int tempValue2;
	private static int savedId1;
	private static int savedId2;
	private static OnClickListener clickListener;
	/**
	 * Opened in onCreate and again in checkSumm, which closes it after writing.
	 */
	private DBAdapter db = new DBAdapter(MainApplication.getInstance()
			.getContext());
	private Arrays currencies = new Arrays();
	private Button date;
	private View calc;
	private String pattern;
	private DecimalFormat formatter;
	private DecimalFormatSymbols unusualSymbols;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden on entry because amounts are entered on the keypad in the
		// layout.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		unusualSymbols = new DecimalFormatSymbols();
		unusualSymbols.setDecimalSeparator('.');
		unusualSymbols.setGroupingSeparator(' ');
		pattern = "###,##0.00";
		formatter = new DecimalFormat(pattern, unusualSymbols);
		setContentView(R.layout.operation);

		date = (Button) findViewById(R.id.date);
		date.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// showDialog uses managed dialogs: onCreateDialog builds the picker once, and
				// onPrepareDialog runs before every later show.
				showDialog(DATE_DIALOG_ID);
				pendingAction = 2;
			}
		});

		myContext = this;
		date.setText(gDate());
		baseSum = 0;
		amount = 0;

		Button operation = (Button) findViewById(R.id.o_calcbut);
		operation.setText(MainApplication.getInstance().getTitle(207));
		operation.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The same button toggles the calculator view on and off, depending on isOpen.
				if (!isOpen) {

					openCalculate();
				} else {

					closeCalculate();
				}
			}
		});

		db.open();
		Log.e("",
				"Table is MainApplication.getInstance().getIds(2)=="
						+ MainApplication.getInstance().getIds(2));
		Log.e("",
				"MainApplication.getInstance().getIds(4)=="
						+ MainApplication.getInstance().getIds(4));
		Log.e("",
				"Table is MainApplication.getInstance().getIds(1)=="
						+ MainApplication.getInstance().getIds(1));
		Log.e("",
				"MainApplication.getInstance().getIds(3)=="
						+ MainApplication.getInstance().getIds(3));
		// The source row is getIds(4) in table number getIds(2); the destination below is
		// getIds(3) in table number getIds(1).
		record1 = db.getRecord(10, MainApplication.getInstance().getIds(4),
				MainApplication.getInstance().getIds(2));
		record2 = db.getRecord(10, MainApplication.getInstance().getIds(3),
				MainApplication.getInstance().getIds(1));

		// Integer.parseInt throws NumberFormatException if a stored currency field is not an
		// integer, which would stop onCreate.
		currency1 = Integer.parseInt(record1[1]);
		currency2 = Integer.parseInt(record2[1]);
		rate1 = MainApplication.getInstance().parseDouble(record1[4]);
		rate2 = MainApplication.getInstance().parseDouble(record2[4]);

		// Different currencies show two linked fields with conversion; equal currencies hide that
		// block and use a single field.
		if (currency1 != currency2) {

			((LinearLayout) findViewById(R.id.onecurr))
					.setVisibility(View.GONE);
			((TextView) findViewById(R.id.curr1)).setText(record1[3]);
			((TextView) findViewById(R.id.curr2)).setText(record2[3]);
			// generalsumm starts as the same view as cure1, so keypad input goes to the source
			// amount until cure2 takes focus.
			generalsumm = (EditText) findViewById(R.id.et);
			cure1 = (EditText) findViewById(R.id.et);
			cure2 = (EditText) findViewById(R.id.dcur);
			// TYPE_NULL keeps the soft keyboard from editing these fields, so text only changes
			// through the keypad and the listeners.
			cure1.setInputType(InputType.TYPE_NULL);
			cure2.setInputType(InputType.TYPE_NULL);
			cure1.setHint(MainApplication.getInstance().getTitle(8));
			cure2.setHint(MainApplication.getInstance().getTitle(8));
			// Focusable in touch mode so a tap moves focus here, which drives the focus listeners
			// that pick generalsumm and the rate order.
			cure1.setFocusableInTouchMode(true);
			cure1.setFocusable(true);
			cure1.setOnFocusChangeListener(new OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					((LinearLayout) generalsumm.getParent())
							.setBackgroundResource(R.drawable.back_not_norm);// unselect
																				// border
																				// color
					if (v.isFocused()) {
						// With cure1 focused, conversion runs source to destination, so rate1
						// comes from record1 and rate2 from record2.
						generalsumm = cure1;
						rate1 = MainApplication.getInstance().parseDouble(
								record1[4]);
						rate2 = MainApplication.getInstance().parseDouble(
								record2[4]);
					} else if (cure2.isFocused()) {
						// With cure2 focused, the rates are swapped so currencyConverter turns a
						// destination amount into the source currency.
						generalsumm = cure2;
						rate2 = MainApplication.getInstance().parseDouble(
								record1[4]);
						rate1 = MainApplication.getInstance().parseDouble(
								record2[4]);
					}
					((LinearLayout) generalsumm.getParent())
							.setBackgroundResource(R.drawable.back_norm);// select
																			// border
																			// color
				}
			});
			cure2.setOnFocusChangeListener(new OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					((LinearLayout) generalsumm.getParent())
							.setBackgroundResource(R.drawable.back_not_norm);// unselect
																				// border
																				// color
					if (v.isFocused()) {
						generalsumm = cure2;
						rate2 = MainApplication.getInstance().parseDouble(
								record1[4]);
						rate1 = MainApplication.getInstance().parseDouble(
								record2[4]);
					} else if (cure1.isFocused()) {
						generalsumm = cure1;
						rate1 = MainApplication.getInstance().parseDouble(
								record1[4]);
						rate2 = MainApplication.getInstance().parseDouble(
								record2[4]);
					}

					((LinearLayout) generalsumm.getParent())
							.setBackgroundResource(R.drawable.back_norm);// select
																			// border
																			// color
				}
			});
			cure1.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// Only the focused field converts; otherwise the setText on the other field
					// would fire its watcher and convert back. Example: with rate1 2 and rate2 1,
					// typing 100 here sets cure2 to the formatted 200, and cure2's watcher ignores
					// that change.
					if (cure1.isFocused()) {
						cure2.setText(currencyConverter(MainApplication
								.getInstance().parseDouble(
										cure1.getText().toString())));
						// With cure1 focused, rate1 and rate2 already hold each record's own rate,
						// so these writes leave the records in their loaded orientation.
						record1[4] = String.valueOf(rate1);
						record2[4] = String.valueOf(rate2);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
			cure2.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					if (cure2.isFocused()) {
						cure1.setText(currencyConverter(MainApplication
								.getInstance().parseDouble(
										cure2.getText().toString())));
						// With cure2 focused, the rates are swapped, so writing rate2 into record1
						// and rate1 into record2 puts each record's own rate back.
						record1[4] = String.valueOf(rate2);
						record2[4] = String.valueOf(rate1);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
			// When the source table number is 1, the whole source balance is prefilled, and its
			// converted value is shown in the second field.
			if (MainApplication.getInstance().getIds(2) == 1) {
				baseSum = MainApplication.getInstance().parseDouble(
						record1[2]);
				cure1.setText(MainApplication.getFormat(baseSum));
				cure2.setText(currencyConverter(baseSum));
			}

		} else {

			((TextView) findViewById(R.id.curr3)).setText(record1[3]);
			// Single-currency mode: the keypad writes only to dcurone, and no conversion is
			// applied later, because both rates come from records of the same currency.
			generalsumm = (EditText) findViewById(R.id.dcurone);
			generalsumm
					.setHint(MainApplication.getInstance().getTitle(8));
			((LinearLayout) findViewById(R.id.doublecurr))
					.setVisibility(View.GONE);
			if (MainApplication.getInstance().getIds(2) == 1) {
				baseSum = MainApplication.getInstance().parseDouble(
						record1[2]);
				// amount is set as well, so pressing OK without typing moves the prefilled
				// balance.
				amount = baseSum;
				generalsumm.setText(MainApplication.getFormat(baseSum));
			}
		}
		comment = (EditText) findViewById(R.id.comment);
		comment.setHint(MainApplication.getInstance().getTitle(6));

		// calculator keypad
		generalsumm.setSelection(0);
		OnClickListener numlist = new OnClickListener() {
			public void onClick(View v) {

				// A keypad press also focuses the target field, which in two-currency mode
				// triggers the focus listener before the text changes.
				if (!generalsumm.isFocused()) {
					generalsumm.requestFocus();
				}
				// A lone "0" is cleared so the first digit replaces it: "0" then key 5 gives "5",
				// not "05".
				if (generalsumm.getText().toString().equals("0")) {
					generalsumm.setText("");
				}
				switch (v.getId()) {
				// Digit keys parse amount from the current text plus the key label before the
				// field is updated; for example "12" and key 3 give 123.
				case R.id.b1:
					amount = MainApplication.getInstance().parseDouble(
							generalsumm.getText().toString()
									+ ((Button) v).getText().toString());
					generalsumm.setText(generalsumm.getText().toString()
							+ ((Button) v).getText().toString());
					break;
				case R.id.b2:
					amount = MainApplication.getInstance().parseDouble(
							generalsumm.getText().toString()
									+ ((Button) v).getText().toString());
					generalsumm.setText(generalsumm.getText().toString()
							+ ((Button) v).getText().toString());
					break;
				case R.id.b3:
					amount = MainApplication.getInstance().parseDouble(
							generalsumm.getText().toString()
									+ ((Button) v).getText().toString());
					generalsumm.setText(generalsumm.getText().toString()
							+ ((Button) v).getText().toString());
					break;
				case R.id.b4:
					amount = MainApplication.getInstance().parseDouble(
							generalsumm.getText().toString()
									+ ((Button) v).getText().toString());
					generalsumm.setText(generalsumm.getText().toString()
							+ ((Button) v).getText().toString());
					break;
				case R.id.b5:
					amount = MainApplication.getInstance().parseDouble(
							generalsumm.getText().toString()
									+ ((Button) v).getText().toString());
					generalsumm.setText(generalsumm.getText().toString()
							+ ((Button) v).getText().toString());
					break;
				case R.id.b6:
					amount = MainApplication.getInstance().parseDouble(
							generalsumm.getText().toString()
									+ ((Button) v).getText().toString());
					generalsumm.setText(generalsumm.getText().toString()
							+ ((Button) v).getText().toString());
					break;
				case R.id.b7:
					amount = MainApplication.getInstance().parseDouble(
							generalsumm.getText().toString()
									+ ((Button) v).getText().toString());

					generalsumm.setText(generalsumm.getText().toString()
							+ ((Button) v).getText().toString());
					break;
				case R.id.b8:
					amount = MainApplication.getInstance().parseDouble(
							generalsumm.getText().toString()
									+ ((Button) v).getText().toString());
					generalsumm.setText(generalsumm.getText().toString()
							+ ((Button) v).getText().toString());
					break;
				case R.id.b9:
					amount = MainApplication.getInstance().parseDouble(
							generalsumm.getText().toString()
									+ ((Button) v).getText().toString());
					generalsumm.setText(generalsumm.getText().toString()
							+ ((Button) v).getText().toString());
					break;
				case R.id.b11:
					amount = MainApplication.getInstance().parseDouble(
							generalsumm.getText().toString()
									+ ((Button) v).getText().toString());
					generalsumm.setText(generalsumm.getText().toString()
							+ ((Button) v).getText().toString());
					break;
				case R.id.b10:
					// The decimal-point key turns an empty field into "0." and adds a point only
					// when none exists yet, so "12.5" stays unchanged.
					if (generalsumm.getText().toString().equals("")) {
						generalsumm.setText("0");
					}
					if (generalsumm.getText().toString().indexOf(".") < 0) {
						amount = MainApplication.getInstance()
								.parseDouble(
										generalsumm.getText().toString() + ".");
						generalsumm.setText(generalsumm.getText().toString()
								+ ".");
					}
					break;
				case R.id.b12:
					// Backspace drops the last character, so "12.5" becomes "12."; with one
					// character or fewer left, for example "7", the field resets to "0" and amount
					// to 0.
					if (generalsumm.getText().toString().length() > 1) {
						generalsumm.setText(generalsumm.getText().toString()
								.substring(0, generalsumm.getText().toString().length()-1));
						amount = MainApplication.getInstance().parseDouble(generalsumm.getText().toString() );
						break;
					}
					generalsumm.setText("0");
					amount = MainApplication.getInstance().parseDouble(
							generalsumm.getText().toString());
					generalsumm.setText(generalsumm.getText().toString());
					break;
				}
				// Moves the caret to the end so the next key appends visibly.
				generalsumm.setSelection(generalsumm.getText().toString()
						.length());

			}
		};

		Button b1 = (Button) findViewById(R.id.b1);
		b1.setOnClickListener(numlist);

		Button b2 = (Button) findViewById(R.id.b2);
		b2.setOnClickListener(numlist);

		Button b3 = (Button) findViewById(R.id.b3);
		b3.setOnClickListener(numlist);

		Button b4 = (Button) findViewById(R.id.b4);
		b4.setOnClickListener(numlist);

		Button b5 = (Button) findViewById(R.id.b5);
		b5.setOnClickListener(numlist);

		Button b6 = (Button) findViewById(R.id.b6);
		b6.setOnClickListener(numlist);

		Button b7 = (Button) findViewById(R.id.b7);
		b7.setOnClickListener(numlist);

		Button b8 = (Button) findViewById(R.id.b8);
		b8.setOnClickListener(numlist);

		Button b9 = (Button) findViewById(R.id.b9);
		b9.setOnClickListener(numlist);

		Button b11 = (Button) findViewById(R.id.b11);
		b11.setOnClickListener(numlist);

		ImageButton b10 = (ImageButton) findViewById(R.id.b10);
		b10.setOnClickListener(numlist);

		ImageButton b12 = (ImageButton) findViewById(R.id.b12);
		b12.setOnClickListener(numlist);

		amountEdit = (EditText) findViewById(R.id.et);
		dcur = (EditText) findViewById(R.id.dcur);

		if (currency1 != currency2) {

			amountEdit = (EditText) findViewById(R.id.et);
			dcur = (EditText) findViewById(R.id.dcur);
		}

		Button ok = (Button) findViewById(R.id.okBut);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// In two-currency mode amount is taken from cure1, the source field, even when
				// cure2 was typed in. Requesting focus on cure1 lets its focus listener restore
				// the source-to-destination rate order before checkSumm converts.
				if (currency1 != currency2) {

					amount = MainApplication.getInstance().parseDouble(
							cure1.getText().toString());
					cure1.requestFocus();
				}
				// Transfers straight away only for 0 < amount <= source balance; for example, a
				// balance of 100 and an amount of 150, or an amount of 0, fall to the dialogs
				// below.
				if (MainApplication.getInstance().parseDouble(record1[2]) >= amount
						&& amount > 0) {
					
					checkSumm(amount);
				} else {

					// Source table number 2 (tab entry "accountsTab") gets the three-way inMinus
					// dialog; every other table gets allIn.
					switch (MainApplication.getInstance().getIds(2)) {
					case 2:
						inMinus();
						break;
					default:
						allIn();
						break;
					}
				}
			}
		});

		Button cancel = (Button) findViewById(R.id.cancelBut);
		cancel.setText(MainApplication.getInstance().getTitle(12));
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes without writing anything.
				finish();
			}
		});

		// get the current date

		buildDatePicker();

	}

	/**
	 * A fresh ArithmeticCalculatorView is created on every open, so nothing typed in a previous
	 * one carries over.
	 */
	private void openCalculate() {
		LinearLayout oLay = (LinearLayout) findViewById(R.id.o_calculate);
		calc = (View) new ArithmeticCalculatorView(myContext);
		oLay.addView(calc);
		isOpen = true;
	}

	/**
	 * Removes the view added by openCalculate; calc still references it until the next open
	 * replaces it.
	 */
	private void closeCalculate() {
		LinearLayout oLay = (LinearLayout) findViewById(R.id.o_calculate);
		oLay.removeView(calc);
		isOpen = false;
	}

	/**
	 * Every caller passes amount as sm, and the writes below use amount. The widget refresh and
	 * finish run even when sm is not positive.
	 */
	private void checkSumm(double sm) {
		if (sm > 0) {

			// Stores the current rates into both records before the balance and log writes use
			// currencyConverter.
			record1[4] = String.valueOf(rate1);
			record2[4] = String.valueOf(rate2);
			db.open();
			// New destination balance is the old one plus the converted amount parsed back from
			// its formatted string. Example: destination 50, amount 100, rate1 1 and rate2 4 add
			// 25, giving 75.
			double receiverSumm = MainApplication.getInstance().parseDouble(
					record2[2])
					+ MainApplication.getInstance().parseDouble(
							currencyConverter(amount));
			// The source loses the unconverted amount; after the inMinus positive choice this can
			// go negative, for example 100 - 150 = -50.
			DBAdapter.updateRec(
					tab[MainApplication.getInstance().getIds(2) - 1],
					MainApplication.getInstance().getIds(4), "sm",
					String.valueOf(MainApplication.getInstance().parseDouble(
							record1[2])
							- amount));
			DBAdapter.updateRec(
					tab[MainApplication.getInstance().getIds(1) - 1],
					MainApplication.getInstance().getIds(3), "sm",
					String.valueOf(receiverSumm));
			String dates;
			// If the date button still shows the getTitle(25) text, today's date is stored;
			// otherwise the picked text is stored as shown.
			if (date.getText()
					.toString()
					.equals(MainApplication.getInstance().getTitle(25))) {
				dates = gDate();
			} else {
				dates = date.getText().toString();
			}
			// First log row runs from source to destination and records the amount in the source
			// currency.
			db.addLog(MainApplication.getInstance().getIds(4), // From ID
					MainApplication.getInstance().getIds(2), // From TABLE
					MainApplication.getInstance().getIds(3), // To ID
					MainApplication.getInstance().getIds(1), // To TABLE
					3,
					amount, dates, 3);
			// Read the id of the row just added before the second addLog, since the mirror row's
			// id would replace it.
			int did = db.getLogLostId();
			db.insertComment(did, comment.getText().toString());
			// The first row's did is set to its own id, so both rows of the pair share one did
			// value.
			DBAdapter.updateRec("logedTab", did, "did", String.valueOf(did));
			// Mirror row from destination back to source, carrying the converted amount in the
			// destination currency.
			db.addLog(MainApplication.getInstance().getIds(3), // From
																// ID
					MainApplication.getInstance().getIds(1), // From
																// TABLE
					MainApplication.getInstance().getIds(4), // To ID
					MainApplication.getInstance().getIds(2), // To
																// TABLE
					2,
					MainApplication.getInstance().parseDouble(
							currencyConverter(amount)), dates, 3);
			// Links the mirror row to the first one through the shared did.
			DBAdapter.updateRec("logedTab", db.getLogLostId(), "did",
					String.valueOf(did));
			db.close();
		}
		// Asks MainWidget to reload for all its widget ids, but only when SDK_INT is above 10.
		if (android.os.Build.VERSION.SDK_INT > 10) {

			Intent in = new Intent(myContext, MainWidget.class);
			in.setAction("ACTION_RELOAD");
			in.putExtra(
					AppWidgetManager.EXTRA_APPWIDGET_IDS,
					AppWidgetManager.getInstance(myContext).getAppWidgetIds(
							new ComponentName(myContext, MainWidget.class)));
			sendBroadcast(in);
		}

		finish();
	}

	/**
	 * Returns sm * rate1 / rate2 formatted by MainApplication.getFormat; for example, 100 with
	 * rate1 3 and rate2 2 gives 150. Which record each rate comes from depends on the last focus
	 * change.
	 */
	private String currencyConverter(double sm) {
		double value = sm;
		Double rateFor1;
		Double result = 0.0;
		rateFor1 = value * rate1 / rate2;
		result = rateFor1;
		return MainApplication.getFormat(String
				.valueOf(result.doubleValue() * 100 / 100));
	}

	/**
	 * Builds day.month.year with zero-padded day and month; for example, day 5 and month index 2
	 * give "05.03." followed by the year.
	 */
	private String gDate() {
		Calendar c = Calendar.getInstance();
		String SetDate = ".";
		if ((c.get(Calendar.MONTH) + 1) < 10) {
			SetDate = SetDate + "0";
		}
		SetDate = (c.get(Calendar.DAY_OF_MONTH) < 10 ? "0"
				+ c.get(Calendar.DAY_OF_MONTH)
				: c.get(Calendar.DAY_OF_MONTH))
				+ SetDate
				+ (c.get(Calendar.MONTH) + 1)
				+ "."
				+ c.get(Calendar.YEAR);
		return SetDate;
	}

	/**
	 * Offers to move the entire source balance instead of the entered amount; it is not
	 * cancelable, so the user must choose a button.
	 */
	public void allIn() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(MainApplication.getInstance().getTitle(217))
				.setCancelable(false)
				.setPositiveButton("ОК", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Replaces amount with the full source balance before transferring.
						amount = MainApplication.getInstance().parseDouble(
								record1[2]);
						checkSumm(amount);
					}
				})
				.setNegativeButton(
						MainApplication.getInstance().getTitle(12),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

							}
						});
		AlertDialog alert = builder.create();
		alert.show();
		// Dialog buttons exist only after show(), so backgrounds are set afterwards.
		Button yes = alert.getButton(DialogInterface.BUTTON_POSITIVE);
		yes.setBackgroundDrawable(getApplicationContext().getResources()
				.getDrawable(R.drawable.butbakling));
		yes = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
		yes.setBackgroundDrawable(getApplicationContext().getResources()
				.getDrawable(R.drawable.butbakling));
	}

	/**
	 * Three choices: move the entered amount even past the balance, switch to the allIn offer, or
	 * do nothing.
	 */
	public void inMinus() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(MainApplication.getInstance().getTitle(214))
				.setCancelable(false)
				.setPositiveButton(
						MainApplication.getInstance().getTitle(215),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {

								// Keeps amount as entered, so the source balance may end below
								// zero.
								checkSumm(amount);

							}
						})
				.setNeutralButton(
						MainApplication.getInstance().getTitle(216),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {

								// Opens the allIn confirmation as a second dialog.
								allIn();
							}
						})
				.setNegativeButton(
						MainApplication.getInstance().getTitle(12),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {

							}
						});
		AlertDialog alert = builder.create();
		alert.show();
		Button yes = alert.getButton(DialogInterface.BUTTON_POSITIVE);
		yes.setBackgroundDrawable(getApplicationContext().getResources()
				.getDrawable(R.drawable.butbakling));
		yes = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
		yes.setBackgroundDrawable(getApplicationContext().getResources()
				.getDrawable(R.drawable.butbakling));
		yes = alert.getButton(DialogInterface.BUTTON_NEUTRAL);
		yes.setBackgroundDrawable(getApplicationContext().getResources()
				.getDrawable(R.drawable.butbakling));
	}

	/**
	 * Seeds the picker fields with today's date; onCreateDialog reads them when the dialog is
	 * first built.
	 */
	private void buildDatePicker() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

	}

	/**
	 * Stores the picked date so the text and any later re-creation of the picker use it.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};

	/**
	 * Same day.month.year layout as gDate, plus a trailing space; for example, day 12 and month
	 * index 10 give "12.11." followed by the year and a space. checkSumm stores that text, space
	 * included.
	 */
	private void updateDisplay() {
		String SetDate = ".";
		if ((mMonth + 1) < 10) {
			SetDate = SetDate + "0";
		}
		this.date.setText(new StringBuilder()
				// Month is 0 based so add 1
				.append(mDay < 10 ? "0" + mDay : mDay).append(SetDate)
				.append(mMonth + 1).append(".").append(mYear).append(" "));

	}

	/**
	 * Runs before every show of the managed dialog and clears its title each time.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		Log.i("forDialog", "onPrepare");
		dialogId = id;
		super.onPrepareDialog(id, dialog);

		dialog.setTitle("");
	}

	/**
	 * Returns a date picker for any id, built from the current mYear, mMonth and mDay.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Log.i("forDialog", "onCreate");
		dialogId = id;

		return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
	}

	/**
	 * Makes the calculator toggle button visible again.
	 */
	public void showButt() {
		Button operation = (Button) findViewById(R.id.o_calcbut);
		operation.setVisibility(View.VISIBLE);

	}

	/**
	 * Puts an outside result into the active amount field and reparses amount from the field text,
	 * so the next OK uses it.
	 */
	public void newSumm(String summ) {
		Button operation = (Button) findViewById(R.id.o_calcbut);
		operation.setVisibility(View.VISIBLE);
		generalsumm.setText(summ);
		amount = MainApplication.getInstance().parseDouble(
				generalsumm.getText().toString());
	}
}
