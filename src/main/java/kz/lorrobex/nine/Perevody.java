/*
 * Shows the amount of the record chosen by MainApplication's tab and id, and lets the user either
 * move that amount into another account or zero it without moving it. onCreate reads the record,
 * builds the list of target accounts and wires the buttons. The chooser dialog from DialogFactory
 * reports back through changeFlagId, which stores the chosen account in forBut and reveals the
 * transfer button. Transfer and the confirmed zeroing both update the database and then finish the
 * activity. The static DBAdapter is shared by every instance and is opened and closed around each
 * use.
 */
package kz.lorrobex.nine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Array;
import java.util.Calendar;

import kz.lorrobex.newstuff.notification.BroadcastReceiverNotification;

public class Perevody extends Activity implements View.OnClickListener {
	private static Button catBut, perevod;
	static int currentDialogId;
	private Context context;
	/**
	 * Id of the chosen target account; -1 means none chosen. Being static, a value from an earlier
	 * instance stays until changeFlagId sets it again.
	 */
	public static int forBut = -1;
	private static Button del;
	private TextView select, nasch;
	private String[][] accounts;
	private String[][] array;
	private ImageView actionBarLeftIcon, actionBarRightIcon;
    private TextView actionBarText;
	private Arrays arrayTool = new Arrays();
	dateOperation dateOperation = new dateOperation();

	/**
	 * Created with the application context when the class loads, so it is not tied to any one
	 * activity instance.
	 */
	private static DBAdapter db = new DBAdapter(MainApplication.getInstance().getContext());
	private static Button button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.perevody);
		context = this;

		db.open();

		// Columns used below: 2 is the amount, parsed as a double, and 3 is the currency id passed
		// to getCurrencyCode and getCurrencyCurs.
		String[] test = db.getRecord(MainApplication.getInstance().getTab(), MainApplication.getInstance().getId(), 1);

		nasch = (TextView) findViewById(R.id.summ);
		nasch.setText(MainApplication.getInstance().getTitle(53) + " : " + MainApplication.getFormat(test[2]) + " "
				+ db.getCurrencyCode(Integer.parseInt(test[3])));

		select = (TextView) findViewById(R.id.select);
		select.setText(MainApplication.getInstance().getTitle(54));

        actionBarLeftIcon = (ImageView) findViewById(R.id.actionBarLeftIcon);
        actionBarRightIcon = (ImageView) findViewById(R.id.actionBarRightIcon);
        actionBarText = (TextView) findViewById(R.id.actionBarText);
        actionBarLeftIcon.setOnClickListener(this);
        actionBarRightIcon.setVisibility(View.INVISIBLE);

        actionBarText.setText(MainApplication.getInstance().getTitle(73));

		accounts = db.getAllEntry(2, 1);

		// On tab 2 the source is itself an account, so it is left out of the choices and the array
		// is one row shorter. Each row keeps the account id and column 5.
		if(MainApplication.getInstance().getTab() != 2) {
			array = new String[accounts.length][2];

		}
		else {
			array = new String[accounts.length - 1][2];
		}
		int kol = 0;
		// начитываем доступные счета
		for (int i = 0; i < accounts.length; i++) {
			if(MainApplication.getInstance().getTab() != 2) {
				array[kol][0] = accounts[i][0];
				array[kol][1] = accounts[i][5];
				kol++;
			}
			else {
				if(MainApplication.getInstance().getId() != Integer.parseInt(accounts[i][0])) {
					array[kol][0] = accounts[i][0];
					array[kol][1] = accounts[i][5];
					kol++;
				}
			}
		}

		catBut = (Button) findViewById(R.id.category);
		catBut.setOnClickListener(otherButton);
		catBut.setText(MainApplication.getInstance().getTitle(55));

		del = (Button) findViewById(R.id.del);
		del.setText(MainApplication.getInstance().getTitle(73));
		del.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowAlertDialog(context);
			}
		});

		perevod = (Button) findViewById(R.id.perevesti);
		perevod.setText(MainApplication.getInstance().getTitle(56));
		perevod.setVisibility(View.GONE);
		perevod.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// получаем сумму проведения операции
				db.open();
				// информация о записи которую удаляем
				String[] tmp = db.getRecord(MainApplication.getInstance().getTab(), MainApplication.getInstance().getId(), 1);
				String[] tmp1 = db.getRecord(2, forBut, 1);

				double tmpCount = Double.parseDouble(tmp[2]);
				double tmpCount1 = Double.parseDouble(tmp1[2]);
				// Converts the source amount through both currency rates and adds it to the
				// target's balance. For example, a target holding 50 at rate 4 that receives 100
				// at rate 2 gets 50 + 100 * 2 / 4 = 100.
				double nCount = tmpCount1 + (tmpCount * db.getCurrencyCurs(Integer.parseInt(tmp[3])))
						/ db.getCurrencyCurs(Integer.parseInt(tmp1[3]));

				// Maps the tab number to its table name. Any other tab leaves the name empty.
				String tab = "";
				switch (MainApplication.getInstance().getTab()) {
				case 1:
					tab = "incomesTab";
					break;
				case 2:
					tab = "accountsTab";
					break;
				case 3:
					tab = "outcomesTab";
					break;
				case 4:
					tab = "goalsTab";
					break;
				default:
					break;
				}
				// апдейтим запись
				db.updateRec(tab, MainApplication.getInstance().getId(), "sm", "0");
				// The source record is emptied by setting both sm and stat to 0.
				db.updateRec(tab, MainApplication.getInstance().getId(), "stat", "0");
				// Income and outcome records also reset stat on the period row returned by
				// getRecord(6, 1, 1).
				if (MainApplication.getInstance().getTab() == 1 || MainApplication.getInstance().getTab() == 3) {
					db.updateRec("periodTab", Integer.parseInt(db.getRecord(6, 1, 1)[0]), "stat", String.valueOf(0));
				}
				// апдейтим счет
				db.updateRec("accountsTab", forBut, "sm", String.valueOf(nCount));

				// заносим в коллекцию запись о проведенной операции "события"
				db.addLog(forBut, 2, MainApplication.getInstance().getId(), MainApplication.getInstance().getTab(), 2, nCount - tmpCount1,
						gDate(), 3);
				// The log above records nCount minus the old balance, which is the converted sum
				// added. This line copies the newest log id into its own did column, so it must
				// run after addLog.
				db.updateRec("logedTab", db.getLogLostId(), "did", String.valueOf(db.getLogLostId()));

				finish();
			}
		});

		db.close();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Remembers the open dialog's id so that onclk can dismiss it.
		button = catBut;
		currentDialogId = id;
		super.onPrepareDialog(id, dialog);
		dialog.setTitle("");

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		currentDialogId = id;
		button = catBut;
		// The dialog lists the rows of array, and a pick comes back through changeFlagId.
		return DialogFactory.getDi(id, this, array, 1, this);
	}

	public void onButtonClicked(View view) {
		int t = view.getId();
		// Only the view with id categorys maps to dialog 1. Any other view opens dialog 0.
		int dialogId = 0;
		switch (t) {
		case R.id.categorys:
			dialogId = 1;
			break;
		}

		showDialog(dialogId);
	}

	private View.OnClickListener otherButton = new View.OnClickListener() {
		public void onClick(View v) {
			onButtonClicked(v);
		}

	};

	// ////////////////////// отклик диалога

	public void onclk() {
		// Resetting the id to 0 marks that no chooser dialog is open.
		dismissDialog(currentDialogId);
		currentDialogId = 0;
	}

	/**
	 * Called with the picked account id. It closes the chooser, and for a non-negative id it shows
	 * that account's column 4 on the button and reveals the transfer button.
	 */
	public void changeFlagId(int x) {
		forBut = x;
		onclk();
		// показываем выбранный счет
		if (forBut >= 0) {
			db.open();
			String[] s = db.getRecord(2, forBut, 1);
			catBut.setText(s[4]);
			db.close();
			perevod.setVisibility(Button.VISIBLE);
		}
	}

	/**
	 * A confirmation dialog that cannot be cancelled, so only its two buttons close it. OK zeroes
	 * the record the same way a transfer does, but adds nothing to any account.
	 */
	public void ShowAlertDialog(Context c) {
		final Dialog dialog = new Dialog(c);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_with_text);

		TextView title = (TextView) dialog.findViewById(R.id.dwt_title);
		Button ok = (Button) dialog.findViewById(R.id.dwt_ok);
		Button cancel = (Button) dialog.findViewById(R.id.dwt_cancel);

		title.setText(MainApplication.getInstance().getTitle(97));
		ok.setText(MainApplication.getInstance().getTitle(235));
		cancel.setText(MainApplication.getInstance().getTitle(12));

		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				db.open();

				String tab = "";
				switch (MainApplication.getInstance().getTab()) {
				case 1:
					tab = "incomesTab";
					break;
				case 2:
					tab = "accountsTab";
					break;
				case 3:
					tab = "outcomesTab";
					break;
				case 4:
					tab = "goalsTab";
					break;
				default:
					break;
				}
				// апдейтим запись
				db.updateRec(tab, MainApplication.getInstance().getId(), "sm", "0");
				db.updateRec(tab, MainApplication.getInstance().getId(), "stat", "0");
				if (MainApplication.getInstance().getTab() == 1 || MainApplication.getInstance().getTab() == 3) {
					String[] tmpPerid = db.getRecord(6, 1, 1);
					if (tmpPerid == null) {
						tmpPerid = db.getRecord(6, 1, 1);
					}
					db.updateRec("periodTab", Integer.parseInt(tmpPerid[0]), "stat", String.valueOf(0));
				}
				// Removes the stored notification and cancels its alarm for this record id, so no
				// reminder fires for the zeroed record.
				db.deleteNotification(MainApplication.getInstance().getId());
				BroadcastReceiverNotification.cancelAlarm(Perevody.this, MainApplication.getInstance().getId());
				db.close();

				dialog.dismiss();
				finish();
			}
		});

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Builds a day.month.year string. Calendar.MONTH starts at 0, hence the +1. The month is
	 * zero-padded but the day is not, so day 5 of month index 2 gives "5.03." followed by the
	 * year.
	 */
	private String gDate() {
		String tmp = ".";

		Calendar c = Calendar.getInstance();
		if (c.get(Calendar.MONTH) + 1 < 10) {
			tmp += "0" + (c.get(Calendar.MONTH) + 1);
		}
		else {
			tmp += (c.get(Calendar.MONTH) + 1);
		}

		return (c.get(Calendar.DAY_OF_MONTH) + tmp + "." + c.get(Calendar.YEAR));
	}

	@Override
	public void onClick(View v) {
		// Only the left action bar icon is handled here, and it acts as back.
		switch (v.getId()) {
        case R.id.actionBarLeftIcon:
            onBackPressed();
            break;

        default:
            break;
    }
		
	}
}
