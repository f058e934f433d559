/*
 * Turns a stored SMS message, loaded by its "id" extra, into a posted operation between a source
 * slot (ac1, table type t1) and a destination slot (ac2, table type t2). The sign of the message
 * sets the default slot types, and a saved card association may pre-fill one slot. The operation
 * and account pickers report back through onActivityResult, which rewrites t1, t2, the slot labels
 * and the chosen accounts. Accept converts the amount with getCoefficients and checks the source
 * balance, then reaches checkSumm either directly or through the inMinus and allIn dialogs.
 * checkSumm updates balances, writes linked log rows and the card association, refreshes the
 * widget and finishes with result 1.
 */
package kz.lorrobex.dialog_activitys;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import kz.lorrobex.grimble.sms.SmsMessage;
import kz.lorrobex.grimble.widgets.MainWidget;
import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.R;

public class DialogSmsAccept extends Activity implements View.OnClickListener {

	/**
	 * Built at field initialisation from the application context, so it exists before onCreate
	 * runs. It is opened in onCreate and again around the writes in checkSumm.
	 */
	DBAdapter db = new DBAdapter(MainApplication.getInstance().getContext());

	SmsMessage sms;
	int op_type = 0;
	Button opType;
	public static final int RESULT_SELECT_ACCOUNT = 111;
	public static final int RESULT_SELECT_EXPENCE = 112;

	/**
	 * Table types of the source (t1) and destination (t2) slots. checkSumm uses them as 1-based
	 * indexes into its tabs array: 1 incomesTab, 2 accountsTab, 3 outcomesTab, 4 goalstab. A
	 * source of type 1 skips both the balance check and the source deduction.
	 */
	int t1 = 2;
	int t2 = 2;

	TextView sum;
	TextView card;
	ImageButton close;

	Button accept;

	/**
	 * Amount in SMS currency being posted. Accept resets it to the absolute SMS sum, and allIn may
	 * replace it with the whole source balance.
	 */
	private double dsum;

	private RelativeLayout dsa_check_container;
	private CheckBox dsa_check;
	private TextView dsa_check_text;

	private Resources resources;

	// наш экрон
	private LinearLayout llContainer;

	private String mainCurrencyCode;
	/**
	 * Multipliers from the SMS currency into the currencies of ac1 and ac2, filled by
	 * getCoefficients before every balance check and write.
	 */
	private double coefficient1 = 1;
	private double coefficient2 = 1;

	/**
	 * Labels for request 17 (non-negative SMS sums); the result code of the child is used directly
	 * as the index.
	 */
	private String operationsArray1[] = {
			MainApplication.getInstance().getTitle(21),
			MainApplication.getInstance().getTitle(61) };

	/**
	 * Labels for request 18 (negative SMS sums), indexed by result codes 0 to 2.
	 */
	private String operationsArray2[] = {
			MainApplication.getInstance().getTitle(23),
			MainApplication.getInstance().getTitle(61),
			MainApplication.getInstance().getTitle(165) };

	/**
	 * Chosen source and destination accounts; accept needs both to be non-null before any write
	 * happens.
	 */
	private DBAdapter.Accounts ac1 = null;
	private DBAdapter.Accounts ac2 = null;

	private double outcomeSum = 0;
	/**
	 * The coef values of the accounts, copied by setAccount(int, Accounts) whenever a slot is
	 * filled with a real account.
	 */
	private double coef1 = 0;
	private double coef2 = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_sms_accept);
		resources = getResources();
		mainCurrencyCode = db
				.getCurrencyCode(MainApplication.getInstance().MAIN_CURRENCY);
		llContainer = (LinearLayout) findViewById(R.id.llContainer);
		close = (ImageButton) findViewById(R.id.dsa_close);
		sum = (TextView) findViewById(R.id.dsa_sum);
		card = (TextView) findViewById(R.id.dsa_card);
		View acc = (View) findViewById(R.id.dsa_select_acc);

		accept = (Button) findViewById(R.id.dsa_accept);

		dsa_check_container = (RelativeLayout) findViewById(R.id.dsa_check_container);
		dsa_check_text = (TextView) findViewById(R.id.dsa_check_text);
		dsa_check = (CheckBox) findViewById(R.id.dsa_check);
		opType = (Button) findViewById(R.id.dsa_optype);
		accept.setText(MainApplication.getInstance().getTitle(77));
		dsa_check_text.setText(MainApplication.getInstance().getTitle(222));
		dsa_check_container.setOnClickListener(this);

		TextView dsa_tx_acc = (TextView) findViewById(R.id.dsa_tx_acc);
		dsa_tx_acc.setText(MainApplication.getInstance().getTitle(22));
		accept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Recomputed from the message on every tap; the sign is dropped below, once the
				// coefficients are known.
				dsum = sms.getSum();
				if (ac1 != null && ac2 != null) {
					getCoefficients();
					if (dsum < 0) {
						dsum = dsum * -1;
					}
					// Worked case: dsum 100 at coefficient1 2.5 needs a balance of 250. A balance
					// of 300 goes straight to checkSumm, while 200 opens the inMinus dialog.
					// Income sources (t1 == 1) pass without any check.
					if ((ac1.getSm() >= (dsum * coefficient1)) || (t1 == 1)) {
						checkSumm(dsum);
					} else {
						inMinus();
					}
				} else {
					// Outgoing messages need both slots, and the toast names the missing ones; for
					// other messages only a missing source is reported.
					if (sms.getSum() < 0) {
						if (ac1 == null && ac2 == null) {
							Toast.makeText(
									DialogSmsAccept.this,
									"Вы не выбрали счет и расход",
									Toast.LENGTH_LONG).show();
						} else if (ac1 == null) {
							Toast.makeText(DialogSmsAccept.this,
									"Вы не выбрали счет", Toast.LENGTH_LONG)
									.show();
						} else {
							Toast.makeText(DialogSmsAccept.this,
									"Вы не выбрали расход", Toast.LENGTH_LONG)
									.show();
						}
					} else {
						if (ac1 == null) {
							Toast.makeText(DialogSmsAccept.this,
									"Вы не выбрали счет", Toast.LENGTH_LONG)
									.show();
						}
					}

				}

			}
		});

		if (getIntent().getIntExtra("id", -1) == -1) {
			finish();
		}
		db.open();
		sms = db.getMessage(getIntent().getIntExtra("id", 0));
		sum.setText(sms.getSmString());
		sum.setTextColor(sms.getColor());
		card.setText("card " + sms.getCard_id());
		String opText;
		dsum = sms.getSum() * (-1);
		// Default result for leaving without accepting; checkSumm overrides it with 1. The same
		// value 10000 is ignored as a child result in onActivityResult.
		setResult(10000);
		opType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(DialogSmsAccept.this,
						ListActivityDialog.class);
				// Request 17 offers the two entries of operationsArray1 and request 18 the three
				// entries of operationsArray2; onActivityResult indexes the matching array with
				// the returned code.
				if (sms.getSum() > 0) {
					in.putExtra("LIST_ACTIVITY_DIALOG", 17);
					startActivityForResult(in, 17);
				} else {
					in.putExtra("LIST_ACTIVITY_DIALOG", 18);
					startActivityForResult(in, 18);
				}
			}
		});
		// This listener is replaced by the one set in setAccount(0, ...) below, because a view
		// keeps only one click listener.
		acc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(DialogSmsAccept.this,
						SelectAccountDialog.class);
				in.putExtra("type", 2);
				startActivityForResult(in, 111);
			}
		});
		// Negative sums default to account-to-outcome (types 2 and 3), others to income-to-account
		// (types 1 and 2). A stored card association pre-fills the account slot, which is ac1 for
		// negative sums and ac2 otherwise, and ticks the checkbox.
		if (sms.getSum() < 0) {
			setAccount(0, MainApplication.getInstance().getTitle(22), 2);
			setAccount(1, MainApplication.getInstance().getTitle(23), 3);
			t1 = 2;
			t2 = 3;
			opText = operationsArray2[0];

			if (!db.notEntrysAssociate(sms.getCard_id())) {
				dsa_check.setChecked(true);
				ac1 = db.getAccount(2, db.getAssociateAccID(sms.getCard_id()));
				setAccount(0, ac1);
			}

		} else {
			setAccount(0, MainApplication.getInstance().getTitle(21), 1);
			setAccount(1, MainApplication.getInstance().getTitle(22), 2);
			t1 = 1;
			t2 = 2;
			opText = operationsArray1[0];
			if (!db.notEntrysAssociate(sms.getCard_id())) {
				dsa_check.setChecked(true);
				ac2 = db.getAccount(2, db.getAssociateAccID(sms.getCard_id()));
				setAccount(1, ac2);
			}
		}

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		opType.setText(MainApplication.getInstance().getTitle(223) + " : "
				+ opText);
		// Проверка какая тема стоит
		if (Prefs.getThemeOfApp(this) == 1) {
			int darkColor = resources.getColor(R.color.brown_dark);
			int lightColor = resources.getColor(R.color.brown_light);
			llContainer.setBackgroundResource(R.color.white);
			card.setTextColor(darkColor);
			opType.setTextColor(darkColor);
			dsa_check_text.setTextColor(darkColor);
			accept.setBackgroundResource(com.caldroid.R.drawable.standart_app_button);
			accept.setTextColor(lightColor);
		}

	}

	/**
	 * Sets coefficient1 and coefficient2, which convert an amount in the SMS currency into the
	 * currencies of ac1 and ac2; both accounts must be non-null. Equal codes give 1. An account in
	 * the main currency takes the stored rate of the SMS currency directly; otherwise the SMS rate
	 * is divided by the rate of the account. Example: SMS rate 5 and account rate 2 give 5 / 2 =
	 * 2.5, so 100 becomes 250.
	 */
	public void getCoefficients() {
		if (sms.getCurrency().equalsIgnoreCase(ac1.getCrCODE())) {
			coefficient1 = 1;
		} else {
			if (ac1.getCrCODE().equalsIgnoreCase(mainCurrencyCode)) {
				coefficient1 = db.getCurrencyCoefficientByCode(sms
						.getCurrency());
			} else {
				coefficient1 = (1 / db.getCurrencyCoefficientByCode(ac1
						.getCrCODE()))
						* db.getCurrencyCoefficientByCode(sms.getCurrency());
			}
		}
		if (sms.getCurrency().equalsIgnoreCase(ac2.getCrCODE())) {
			coefficient2 = 1;
		} else {
			if (ac2.getCrCODE().equalsIgnoreCase(mainCurrencyCode)) {
				coefficient2 = db.getCurrencyCoefficientByCode(sms
						.getCurrency());
			} else {
				coefficient2 = (1 / db.getCurrencyCoefficientByCode(ac2
						.getCrCODE()))
						* db.getCurrencyCoefficientByCode(sms.getCurrency());
			}
		}

	}

	/**
	 * Result code 10000 is ignored. For requests 17 and 18 the code is the chosen operation index;
	 * for 111 and 112 it is the selected account id, looked up in the table type currently held in
	 * t1 or t2. Because of this, the operation must be changed before accounts of the new type are
	 * picked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != 10000) {
			switch (requestCode) {
			case 17:
				opType.setText(MainApplication.getInstance()
						.getTitle(223)
						+ " : " + operationsArray1[resultCode]);
				// Changing an incoming operation clears the source, since its table type may
				// change; index 1 turns the operation into an account-to-account transfer.
				ac1 = null;
				switch (resultCode) {
				case 0:
					setAccount(0, MainApplication.getInstance().getTitle(21), 1);
					setAccount(1, MainApplication.getInstance().getTitle(22), 2);
					t1 = 1;
					t2 = 2;
					break;
				case 1:
					setAccount(0, MainApplication.getInstance().getTitle(22), 2);
					setAccount(1, MainApplication.getInstance().getTitle(22), 2);
					t1 = 2;
					t2 = 2;
					break;

				}
				break;
			case 18:
				opType.setText(MainApplication.getInstance()
						.getTitle(223)
						+ " : " + operationsArray2[resultCode]);
				// Outgoing operations always draw from an account (type 2), so a chosen ac1 is
				// kept and only the destination is cleared; index 2 targets goals (type 4).
				t1 = 2;
				ac2 = null;
				if (ac1 == null) {
					setAccount(0, MainApplication.getInstance().getTitle(22), 2);
				}

				switch (resultCode) {
				case 0:
					setAccount(1, MainApplication.getInstance().getTitle(23), 3);
					t1 = 2;
					t2 = 3;
					break;
				case 1:
					setAccount(1, MainApplication.getInstance().getTitle(22), 2);
					t1 = 2;
					t2 = 2;
					break;
				case 2:
					setAccount(1, MainApplication.getInstance().getTitle(24), 4);
					t1 = 2;
					t2 = 4;
					break;

				}
				break;
			case RESULT_SELECT_ACCOUNT:
				ac1 = db.getAccount(t1, resultCode);
				setAccount(0, ac1);
				break;
			case RESULT_SELECT_EXPENCE:
				ac2 = db.getAccount(t2, resultCode);
				setAccount(1, ac2);
				break;
			}
		}
	}

	/**
	 * Posts the operation. sm only gates the write; the amounts come from dsum and the
	 * coefficients. Example: dsum 100, coefficient1 2.5 and coefficient2 1 take 250 from ac1 and
	 * add 100 to ac2. A zero or negative sm skips every write but still refreshes the widget and
	 * finishes with result 1.
	 */
	private void checkSumm(double sm) {
		// Indexed by t - 1, so this order must match table types 1 to 4.
		String[] tabs = new String[4];
		tabs[0] = "incomesTab";
		tabs[1] = "accountsTab";
		tabs[2] = "outcomesTab";
		tabs[3] = "goalstab";
		if (sm > 0) {
			db.open();
			double summm = ac2.getSm() + (dsum * coefficient2);
			// An income source holds no balance here, so its row is left unchanged.
			if (t1 != 1) {
				DBAdapter.updateRec(tabs[t1 - 1], ac1.getId(),
						"sm",
						String.valueOf(ac1.getSm() - dsum * coefficient1));
			}
			DBAdapter.updateRec(tabs[t2 - 1], ac2.getId(), "sm",
					String.valueOf(summm));
			sms.getDate();
			// The first log row records the move in the currency of the source. Its id, read back
			// through getLogLostId right after the insert, becomes the did group key stored on
			// every row of this operation.
			db.addLog_v2(ac1.getId(), t1, ac2.getId(), t2, 3,
					(dsum * coefficient1), sms.getDate(), 3);
			int did = db.getLogLostId();
			if (!sms.getComment().equals(""))
				db.insertComment(did, sms.getComment().toString());
			DBAdapter.updateRec("logedTab", did, "did",
					String.valueOf(did));

			// Mirror row from destination to source, in the currency of the destination, linked to
			// the first row through the same did.
			db.addLog_v2(ac2.getId(), t2, ac1.getId(), t1, 2,
					(dsum * coefficient2), sms.getDate(), 3);
			int did2 = db.getLogLostId();
			DBAdapter.updateRec("logedTab", did2, "did",
					String.valueOf(did));

			// === ПОЛОЖИТЬ НЕ В СЧЕТО ===

			if (t1 == 1) {
				// For an income source, a third row of kind 1 logs the raw SMS sum against the
				// income alone, with the comment and the same did.
				db.addLog_v2(ac1.getId(), 1, 0, 0, 1,
						sms.getSum(), sms.getDate(), 3);
				int di = db.getLogLostId();
				db.insertComment(di, sms.getComment().toString());
				DBAdapter.updateRec("logedTab", di, "did",
						String.valueOf(did));
			}

			// The card is remembered against whichever slot holds a real account: ac1 when the
			// source is type 2, ac2 otherwise. An existing association is updated rather than
			// inserted a second time.
			if (dsa_check.isChecked()) {
				if (db.notEntrysAssociate(sms.getCard_id())) {
					if (t1 == 2) {
						db.insertAssociate(sms.getCard_id(), ac1.getId());
					} else {
						db.insertAssociate(sms.getCard_id(), ac2.getId());
					}

				} else {
					if (t1 == 2) {
						DBAdapter.updateRec("associate",
								db.getAssociateId(sms.getCard_id()),
								"acc_id", ac1.getId());
					} else {
						DBAdapter.updateRec("associate",
								db.getAssociateId(sms.getCard_id()),
								"acc_id", ac2.getId());
					}

				}
			}
			db.close();
		}
		// обновление виджета
		if (android.os.Build.VERSION.SDK_INT > 10) {
			// Broadcasts ACTION_RELOAD with every MainWidget id so home screen widgets redraw the
			// new balances; this is skipped on SDK 10 and below.
			Intent in = new Intent(this, MainWidget.class);
			in.setAction("ACTION_RELOAD");
			int ids[] = AppWidgetManager.getInstance(this)
					.getAppWidgetIds(
							new ComponentName(this, MainWidget.class));
			in.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
			sendBroadcast(in);
		}
		// Result 1 tells the caller that the message was posted.
		setResult(1);
		finish();

	}

	/**
	 * Non-cancellable choice shown when the source balance is below the converted amount. The user
	 * can post the full amount anyway, which leaves the source balance negative; post only what
	 * the account holds, through allIn; or cancel and stay on the form.
	 */
	public void inMinus() {
		final Dialog dialog = new Dialog(this);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.in_minus);
		LinearLayout llContainer = (LinearLayout) dialog
				.findViewById(R.id.llContainer);
		TextView title = (TextView) dialog.findViewById(R.id.title);
		Button inMinus = (Button) dialog.findViewById(R.id.inMinus);
		Button all = (Button) dialog.findViewById(R.id.all);
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		title.setText(MainApplication.getInstance().getTitle(214));
		inMinus.setText(MainApplication.getInstance().getTitle(215));
		all.setText(MainApplication.getInstance().getTitle(216));
		cancel.setText(MainApplication.getInstance().getTitle(12));

		inMinus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkSumm(dsum);
				dialog.dismiss();
			}
		});
		all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				allIn();
				dialog.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();

			}
		});
		if (Prefs.getThemeOfApp(this) == 1) {
			int darkColor = resources.getColor(R.color.brown_dark);
			// Цвет фона старой темы
			llContainer.setBackgroundResource(R.color.great_book_background_old);
			title.setTextColor(darkColor);
			inMinus.setTextColor(darkColor);
			all.setTextColor(darkColor);
			cancel.setTextColor(darkColor);
		}
		dialog.show();
	}

	/**
	 * Confirmation that empties the source. On OK, dsum becomes the balance divided by
	 * coefficient1, so the deduction dsum * coefficient1 equals the balance exactly. Example:
	 * balance 300 and coefficient1 2.5 give dsum 120, which takes 300 from the source and credits
	 * 120 * coefficient2.
	 */
	public void allIn() {
		final Dialog dialog = new Dialog(this);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.all_in);
		LinearLayout llContainer = (LinearLayout) dialog
				.findViewById(R.id.llContainer);
		TextView title = (TextView) dialog.findViewById(R.id.dwt_title);
		Button dwt_ok = (Button) dialog.findViewById(R.id.dwt_ok);
		Button dwt_cancel = (Button) dialog.findViewById(R.id.dwt_cancel);
		title.setText(MainApplication.getInstance().getTitle(217));
		dwt_ok.setText(MainApplication.getInstance().getTitle(235));
		dwt_cancel.setText(MainApplication.getInstance().getTitle(12));
		dwt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dsum = ac1.getSm() / coefficient1;
				checkSumm(dsum);
				dialog.dismiss();
			}
		});
		dwt_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();

			}
		});
		if (Prefs.getThemeOfApp(this) == 1) {
			int darkColor = resources.getColor(R.color.brown_dark);
			int lightColor = resources.getColor(R.color.brown_light);
			// Цвет фона старой темы
			llContainer.setBackgroundResource(R.color.great_book_background_old);
			title.setTextColor(darkColor);
			dwt_ok.setTextColor(lightColor);
			dwt_cancel.setTextColor(lightColor);
			dwt_ok.setBackgroundResource(com.caldroid.R.drawable.standart_app_button);
			dwt_cancel.setBackgroundResource(com.caldroid.R.drawable.standart_app_button);
		}
		dialog.show();
	}

	/**
	 * Fills slot 0 (source) or slot 1 (destination) with a real account: stores it in ac1 or ac2
	 * with its coef, then shows its name and icon. Any other ac_type stores nothing and fails at
	 * views.get.
	 */
	private void setAccount(int ac_type, DBAdapter.Accounts ac) {
		List<List<Integer>> views = new ArrayList<List<Integer>>();
		views.add(new ArrayList<Integer>());
		views.add(new ArrayList<Integer>());
		views.get(0).add(R.id.dsa_tx_acc);
		views.get(0).add(R.id.dsa_im_acc);
		views.get(1).add(R.id.dsa_tx_exp);
		views.get(1).add(R.id.dsa_im_exp);
		switch (ac_type) {
		case 0:
			coef1 = ac.getCoef();
			ac1 = ac;
			break;
		case 1:
			coef2 = ac.getCoef();
			ac2 = ac;
			break;
		}
		TextView title = (TextView) findViewById(views.get(ac_type).get(0));
		ImageView icon = (ImageView) findViewById(views.get(ac_type).get(1));
		title.setText(ac.getUsCT());
		icon.setImageDrawable(ac.getDrawable());
	}

	/**
	 * Resets a slot to a placeholder label and rebinds its selector to open SelectAccountDialog
	 * with this table type and title, under request 111 for slot 0 or 112 for slot 1. It does not
	 * clear ac1, ac2 or the icon; callers null the account themselves.
	 */
	private void setAccount(int ac_type, final String text, final int type) {
		List<List<Integer>> views = new ArrayList<List<Integer>>();
		views.add(new ArrayList<Integer>());
		views.add(new ArrayList<Integer>());
		views.get(0).add(R.id.dsa_tx_acc);
		views.get(0).add(R.id.dsa_im_acc);
		views.get(0).add(R.id.dsa_select_acc);
		// The fourth entry of each list is the request code, not a view id.
		views.get(0).add(RESULT_SELECT_ACCOUNT);
		views.get(1).add(R.id.dsa_tx_exp);
		views.get(1).add(R.id.dsa_im_exp);
		views.get(1).add(R.id.dsa_select_exp);
		views.get(1).add(RESULT_SELECT_EXPENCE);
		TextView title = (TextView) findViewById(views.get(ac_type).get(0));
		ImageView view1 = (ImageView) findViewById(views.get(ac_type).get(1));
		View view2 = (View) findViewById(views.get(ac_type).get(2));
		final int aType = views.get(ac_type).get(3);
		view2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(DialogSmsAccept.this,
						SelectAccountDialog.class);
				in.putExtra("type", type);
				in.putExtra("title", text);
				startActivityForResult(in, aType);
			}
		});
		title.setText(text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dsa_check_container:
			dsa_check.setChecked(!dsa_check.isChecked());
			break;
		}
	}
}
