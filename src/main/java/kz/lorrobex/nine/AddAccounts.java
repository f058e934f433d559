/*
 * Builds the account form, fills it from an existing accountsTab row when editing, and saves it
 * either as one insert or as column-by-column updates. onCreate reads categories and currencies,
 * sets defaults into mass and reg, themes the views and wires the buttons. The category comes back
 * through onActivityResult, the currency through the numbered dialog and changeCurrency, and the
 * icon through the static changeIcon. opredelenie checks the name and sum, then writes and closes
 * the screen. The icon views and the icon file name are static, so they belong to the latest
 * screen created.
 */
package kz.lorrobex.nine;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kz.lorrobex.dialog_activitys.SelectCategoryDialog;

/**
 * Add / edit screen of an account (accountsTab): category, name, sum, currency, icon
 * and whether the account counts in the total balance (reg: 0 counts, 1 does not).
 * getEdit() 0 adds, 1 edits the account getId().
 */
public class AddAccounts extends FragmentActivity {

	public static final String TAG = "AddAccounts";
	Button okButton;
	/**
	 * Each row holds a currency name in the current language and column 5 of the matching
	 * getCurrency row; the currency dialog lists these rows.
	 */
	private String[][] currency;
	private EditText t1;
	private EditText t2;
	private CheckBox regBox;
	private DBAdapter db = new DBAdapter(this);
	private Button catBut;
	private Button curBut;
	private Button button;
	private int dil;
	private int lang;
	private int[] mass = new int[3]; // [0] category, [2] currency, as in AddIncomes
	/**
	 * Loaded from the row when editing; the check box shows it and opredelenie takes it back from
	 * the box.
	 */
	private int reg = 0;
	private String[] s;
	/**
	 * Static so that the static changeIcon can reach them; changeIcon swaps sib out for si the
	 * first time an icon is picked.
	 */
	private static ImageButton si;
	public static ImageButton sib;
	/**
	 * Icon file name; "000" means no icon has been picked yet.
	 */
	private static String image = "000";
	private static SelectIconDialogFragment selectIconDialog;
	private LinearLayout parent;
	private Resources resources;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accounts);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		resources = getResources();
		parent = (LinearLayout) findViewById(R.id.parent);

		// The database stays open while the form is filled and is closed again further down in
		// onCreate.
		db.open();
		MainApplication.getCategorysFromJSON();
		// first account category until the user picks one
		mass[0] = MainApplication.getInstance().getCategorysCount(2) > 0 ? MainApplication
				.getInstance().getCategoryElementId(0, 2) : 0;
		mass[2] = MainApplication.getInstance().MAIN_CURRENCY;

		String[][] currr = db.getCurrency();
		this.currency = new String[currr.length][2];
		this.lang = MainApplication.getInstance().returnLang();
		// Takes the name column whose index is the language value, so a currency row needs a
		// column for each value returnLang can give.
		for (int i = 0; i < currr.length; i++) {
			this.currency[i][0] = currr[i][this.lang];
			this.currency[i][1] = currr[i][5];
		}

		this.okButton = (Button) findViewById(R.id.ok);
		final Button clButton = (Button) findViewById(R.id.cancel);
		this.okButton.setText(MainApplication.getInstance().getTitle(260));
		clButton.setText(MainApplication.getInstance().getTitle(261));
		this.catBut = (Button) findViewById(R.id.categorys);
		this.curBut = (Button) findViewById(R.id.currency);
		this.regBox = (CheckBox) findViewById(R.id.reg);
		this.regBox.setText(MainApplication.getInstance().getTitle(14));
		this.t1 = (EditText) findViewById(R.id.comment);
		final EditText edittext = t1;
		// Enter only hides the keyboard; returning true consumes the key, so no line break reaches
		// the name field.
		edittext.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean status = false;
				// If the event is a key-down event on the "enter" button
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
					// Hide the keyboard
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(edittext
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					status = true;
				}
				return status;
			}
		});
		this.t2 = (EditText) findViewById(R.id.summ);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(MainApplication.getInstance().getTitle(2));
		sib = (ImageButton) findViewById(R.id.sib);
		si = (ImageButton) findViewById(R.id.selecticon);
		// Reset here because the static value outlives the previous screen.
		image = "000";
		// Both icon buttons open the same dialog, passing group 2 (the group used above for
		// account categories) and the chosen category mass[0].
		View.OnClickListener ocl = new OnClickListener() {
			public void onClick(View v) {
				MainApplication.getInstance().setFimage(2);
				Bundle bundle = new Bundle();
				bundle.putInt("categoryId", 2);
				bundle.putInt("uniqueId", mass[0]);
				selectIconDialog = new SelectIconDialogFragment(AddAccounts.this, bundle);
				selectIconDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				selectIconDialog.show();
			}
		};
		si.setOnClickListener(ocl);
		sib.setOnClickListener(ocl);

		// Theme 1 gives the brown background and text; theme 2 changes only the background.
		if (Prefs.getThemeOfApp(AddAccounts.this) == 1) {
			int brown_dark = resources.getColor(R.color.brown_dark);
			parent.setBackgroundResource(R.color.great_book_background_old);
			t1.setTextColor(brown_dark);
			t2.setTextColor(brown_dark);
			curBut.setTextColor(brown_dark);
			catBut.setTextColor(brown_dark);
			regBox.setTextColor(brown_dark);
		} else if (Prefs.getThemeOfApp(this) == 2) {
			parent.setBackgroundResource(R.color.ba_incomes_theme3);
		}

		// getEdit 1 loads row getId() into the fields; any other value shows hints and the main
		// currency.
		switch (MainApplication.getInstance().getEdit()) {
		case 1:
			// id, ctID, sm, crID, usCT, imID, reg
			this.s = db.getRecord(2, MainApplication.getInstance().getId(), 1);
			title.setText(MainApplication.getInstance().getTitle(31) + ":"
					+ this.s[4]);
			this.catBut.setText(db.getOutcomesCategory(
					Integer.parseInt(this.s[1]), this.lang));
			this.mass[0] = Integer.parseInt(this.s[1]);
			this.curBut.setText(DBAdapter.getCurrency(
					Integer.parseInt(this.s[3]), this.lang));
			this.mass[2] = Integer.parseInt(this.s[3]);
			this.reg = MainApplication.parseInt(this.s[6]);
			this.t1.setText(this.s[4]);
			// The sum is shown with a dot and up to two decimals, e.g. 1500.0 as "1500" and 2.5 as
			// "2.5".
			DecimalFormatSymbols symbols = new DecimalFormatSymbols();
			symbols.setDecimalSeparator('.');
			this.t2.setText(new DecimalFormat("0.##", symbols)
					.format(MainApplication.parseDouble(this.s[2])));
			image = this.s[5];
			setIcon(image);
			si.setVisibility(View.VISIBLE);
			sib.setVisibility(View.GONE);
			break;
		default:
			this.catBut.setText(MainApplication.getInstance().getTitle(5));
			this.curBut.setText(DBAdapter.getCurrency(
					MainApplication.getInstance().MAIN_CURRENCY, this.lang));
			this.t1.setHint(MainApplication.getInstance().getTitle(13));
			this.t2.setHint(MainApplication.getInstance().getTitle(8));
		}
		// Checked means reg 0, so a new account starts out counted.
		this.regBox.setChecked(this.reg == 0);

		this.db.close();

		// The category is picked in SelectCategoryDialog and arrives in onActivityResult.
		this.catBut.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent in = new Intent(AddAccounts.this,
						SelectCategoryDialog.class);
				in.putExtra("requestCode", SelectCategoryDialog.RESULT_ACCOUNTS);
				startActivityForResult(in, SelectCategoryDialog.RESULT_ACCOUNTS);
			}
		});
		this.curBut.setOnClickListener(this.otherButton);
		this.okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				opredelenie();
			}
		});
		clButton.setOnClickListener(mAddListener);
	}

	/**
	 * Checks the form and saves it; an empty sum counts as 0, and an invalid sum or an empty name
	 * only shows a toast and leaves the screen open.
	 */
	private void opredelenie() {
		String st = this.t2.getText().toString();
		if (st.equals("")) {
			st = "0";
		}
		// a balance may be below zero
		Pattern p = Pattern.compile("(-?[\\d.]{1,9})");
		// The whole text must match: "-250.75" passes, while "12a" or the ten characters
		// "1234567890" fail.
		Matcher m = p.matcher(st);
		boolean b = m.matches();
		String error = "";
		// A save with no picked icon stores the default icon file.
		if (image.equals("000"))
			image = "i_icon_66.png";

		// Both problems are gathered into one toast, one per line, before anything is written.
		if ((!b) || (this.t1.getText().toString().equals(""))) {
			if (!b) {
				if (!error.equals(""))
					error = error + "\n";
				error = error + MainApplication.getInstance().getTitle(80);
			}
			if (this.t1.getText().toString().equals("")) {
				if (!error.equals(""))
					error = error + "\n";
				error = error + MainApplication.getInstance().getTitle(81);
			}
			Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG)
					.show();
		} else {
			// Disabled before the write, so a second tap cannot save again while the screen
			// closes.
			this.okButton.setEnabled(false);
			this.reg = this.regBox.isChecked() ? 0 : 1;
			this.db.open();
			switch (MainApplication.getInstance().getEdit()) {
			case 1:
				int id = MainApplication.getInstance().getId();
				// Each column is updated separately by id; the sum goes in as a number, the other
				// values as text.
				DBAdapter.updateRec("accountsTab", id, "ctID", String.valueOf(this.mass[0]));
				DBAdapter.updateRec("accountsTab", id, "crID", String.valueOf(this.mass[2]));
				DBAdapter.updateRec("accountsTab", id, "sm", MainApplication.parseDouble(st));
				DBAdapter.updateRec("accountsTab", id, "usCT", this.t1.getText().toString());
				DBAdapter.updateRec("accountsTab", id, "imID", image);
				DBAdapter.updateRec("accountsTab", id, "reg", String.valueOf(reg));
				break;
			default:
				// A new row takes the category, currency, parsed sum, name, icon and reg in this
				// order.
				this.db.insertAccounts(this.mass[0], this.mass[2],
						MainApplication.parseDouble(st), this.t1.getText()
								.toString(), image, reg);
				break;
			}
			this.db.close();
			finish();
		}
	}

	/**
	 * Runs each time a managed dialog is shown; it aims button at the currency button and records
	 * the dialog id, so that onclk and changeCurrency can dismiss it.
	 */
	protected void onPrepareDialog(int id, Dialog dialog) {
		this.button = this.curBut;
		this.dil = id;
		super.onPrepareDialog(id, dialog);
		dialog.setTitle("");
	}

	/**
	 * Creates the dialog the first time an id is shown, listing the currency names and passing
	 * onclk as the option listener.
	 */
	protected Dialog onCreateDialog(int id) {
		this.dil = id;
		this.button = this.curBut;
		return DialogFactory.getDialogDef(id, this, this.currency,
				this.curBut, this.onclk, "", 2);
	}

	/**
	 * Only the currency button maps to a dialog (id 3); any other view does nothing.
	 */
	public void onButtonClicked(View view) {
		int id = 0;
		switch (view.getId()) {
		case R.id.currency:
			id = 3;
			break;
		default:
			break;
		}
		if (id != 0)
			showDialog(id);
	}

	/**
	 * c is one above the value kept in mass[2], the same offset CurrencyEditor uses for
	 * MAIN_CURRENCY + 1; for example, c 3 stores 2.
	 */
	public void changeCurrency(int c, String currency) {
		this.mass[2] = (c - 1);
		this.curBut.setText(currency);
		dismissDialog(this.dil);
		this.dil = 0;
	}

	/**
	 * Called from outside with a picked file name: it shows si instead of sib, draws the icon,
	 * keeps the name for saving and closes the icon dialog if one was made.
	 */
	public static void changeIcon(String s) {
		if (si.getVisibility() == View.GONE) {
			si.setVisibility(View.VISIBLE);
			sib.setVisibility(View.GONE);
		}
		setIcon(s);
		image = s;
		if (selectIconDialog != null)
			selectIconDialog.dismiss();
	}

	/**
	 * Changes the bitmap density before drawing: on a 2.0 display it stays the same, and on a 1.0
	 * display it doubles, so the drawable is drawn at half size.
	 */
	private static void setIcon(String s) {
		float coef_dp = MainApplication.getInstance().getContext().getResources().getDisplayMetrics().density;
		Bitmap bm = getBitmap(s);
		if (bm == null)
			return;
		bm.setDensity((int) ((bm.getDensity() / coef_dp) * 2));
		Drawable bd = new BitmapDrawable(MainApplication.getInstance().getContext().getResources(), bm);
		si.setImageDrawable(bd);
	}

	/**
	 * Opens the icon by name from the app's private files; a missing file prints the trace and
	 * gives null, and setIcon then leaves the view unchanged.
	 */
	private static Bitmap getBitmap(String s) {
		ContextWrapper cw = new ContextWrapper(MainApplication.getInstance()
				.getContext());
		Bitmap bitmap = null;
		try {
			InputStream istrw = cw.openFileInput(s);
			bitmap = BitmapFactory.decodeStream(istrw);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Copies the tapped option's text onto the target button, then clears the target and the
	 * dialog id after dismissing.
	 */
	private View.OnClickListener onclk = new View.OnClickListener() {
		public void onClick(View v) {
			AddAccounts.this.button.setText(((Button) v).getText());
			AddAccounts.this.button = null;
			AddAccounts.this.dismissDialog(AddAccounts.this.dil);
			AddAccounts.this.dil = 0;
		}
	};

	private View.OnClickListener otherButton = new View.OnClickListener() {
		public void onClick(View v) {
			onButtonClicked(v);
		}
	};

	/**
	 * Finishes the screen only when the view is the cancel button.
	 */
	private Button.OnClickListener mAddListener = new Button.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancel:
				finish();
			}
		}
	};

	/**
	 * A result of 10000 keeps the current category; any other code is the category id, its title
	 * goes on the button and also fills the name when the name is empty.
	 */
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SelectCategoryDialog.RESULT_ACCOUNTS:
			if (resultCode != 10000) {
				db.open();
				String s = db.getOutcomesCategory(resultCode, lang);
				catBut.setText(s);
				if (t1.getText().toString().length() < 1)
					t1.setText(s);
				mass[0] = resultCode;
			}
			break;
		}
	}
}
