/*
 * Builds and runs the profile settings screen, where the user edits their name and email, opens
 * pickers for language, currency and report date, and toggles the PIN, SMS and rounding options.
 * onCreateView inflates the layout, reads the checkbox states from Prefs, wires a single shared
 * click listener plus a separate save listener, and then calls setTitles to fill in localized
 * text. The host must be a MainSettingsActivity, because myContext is cast to it to start pickers
 * for a result, set the action bar title and finish. saveUserData fills the pV_USER_* fields that
 * sendUserData then packs into a JSON record and syncs.
 */
package kz.lorrobex.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kz.lorrobex.activitys.MainSettingsActivity;
import kz.lorrobex.android_client.C_JavascriptInterface;
import kz.lorrobex.android_client.C_NetHelper;
import kz.lorrobex.dialog_activitys.DialogActivity;
import kz.lorrobex.dialog_activitys.SelectCurrencyDialog;
import kz.lorrobex.dialog_activitys.SelectLangDialog;
import kz.lorrobex.newstuff.helper.GoogleAnalyticsMethods;
import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.DateOfReport;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.R;
import kz.lorrobex.nine.UserEmailFetcher;
import kz.lorrobex.nine.start;
import kz.cs.pintest.PasswActivity;

public class FragmentProfileInfo extends ParentFragment {

	public static final String TAG = "FPI";
	private RelativeLayout lang, currency, dorp;
	private RelativeLayout save, fpi_pin_container, fpi_sms_container,
			fpi_sum_container;
	private EditText name, mail;
	private CheckBox sum, sms, pine;
	private DBAdapter db;
	private TextView pi_lang_text, pi_currency_text, pi_dorp_text,
			pi_save_text, fpi_pin_text, fpi_sms_text, fpi_sum_text, mainText,
			mainCurrency, dorpText, additionalText;
	/**
	 * Index order must match MainApplication.returnLang(), since setTitles uses that value
	 * directly as the array index to show the current language name.
	 */
	private String[] language = { "Русский", "English", "Қазақ", "中國的", "简体中国",
			"Українсько" };
	private ImageView pi_currency_icon, pi_currency_icon_down,
			icn_language_icon, icn_language_icon_down, icn_calendar_icon;
	private View mainTextLine, additionalTextLine;
	private Context myContext;
	private ScrollView scrollView;
	private String pageName;
	private Resources resources;

	/**
	 * Copies of the edited name and email taken by saveUserData; sendUserData reads them, so
	 * saveUserData has to run first.
	 */
	String pV_USER_PASS;
	String pV_USER_EMAIL;
	String pV_USER_NAME;
	private UserEmailFetcher uef;

	private int mIndex = 0;

	/**
	 * Stores the index in the arguments Bundle so it survives fragment recreation; onCreate reads
	 * it back.
	 */
	public static FragmentProfileInfo newInstance(int index) {
		FragmentProfileInfo df = new FragmentProfileInfo();
		Bundle args = new Bundle();
		args.putInt("index", index);
		df.setArguments(args);
		return df;
	}

	@Override
	public void onCreate(Bundle myBundle) {
		super.onCreate(myBundle);
		// getArguments() is dereferenced directly, so the fragment must be built through
		// newInstance rather than the no-arg constructor.
		mIndex = getArguments().getInt("index", 0);
	}

	public int getShowIndex() {
		return mIndex;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept as the host activity; later code casts it to MainSettingsActivity, so attaching to
		// any other activity type fails at those casts.
		myContext = activity;
	}

	/**
	 * Reads "index" from a caller's bundle (0 when absent) and delegates to newInstance(int).
	 */
	public static FragmentProfileInfo newInstance(Bundle bundle) {
		int index = bundle.getInt("index");
		return FragmentProfileInfo.newInstance(index);
	}

	/**
	 * Fills every label and hint with localized titles by numeric id and loads the saved name and
	 * email into the edit fields; it overwrites any unsaved text in those fields.
	 */
	public void setTitles() {
		fpi_pin_text.setText(MainApplication.getInstance().getTitle(116));
		pi_lang_text.setText(language[MainApplication.getInstance()
				.returnLang()]);
		// Collapses the language index to two currency-name variants: 0, 2 and 5 use variant 0 and
		// every other language uses variant 1, e.g. index 5 maps to 0 and index 1 maps to 1.
		int langi = MainApplication.getInstance().returnLang();
		if (langi == 0 || langi == 5 || langi == 2) {
			langi = 0;
		} else {
			langi = 1;
		}
		// The database is opened before the static currency lookup.
		db.open();
		pi_currency_text.setText(DBAdapter.getCurrency(
				MainApplication.getInstance().MAIN_CURRENCY, langi));
		fpi_sum_text.setText(MainApplication.getInstance().getTitle(181));
		pi_dorp_text.setText(MainApplication.getInstance().getTitle(101));
		name.setHint(MainApplication.getInstance().getTitle(41));
		pi_save_text.setText(MainApplication.getInstance().getTitle(114));
		fpi_sms_text.setText(MainApplication.getInstance().getTitle(210));
		name.setText(Prefs.getPrefsStr("name", myContext));
		mail.setHint(MainApplication.getInstance().getTitle(44));
		mail.setText(Prefs.getPrefsStr("mail", MainApplication.getInstance()
				.getContext()));
		mainText.setText(MainApplication.getInstance().getTitle(286));
		mainCurrency.setText(MainApplication.getInstance().getTitle(288) + ":");
		dorpText.setText(MainApplication.getInstance().getTitle(101) + ":");
		additionalText.setText(MainApplication.getInstance().getTitle(287));
		((MainSettingsActivity) myContext).setActionBarTitle();
	}

	/**
	 * Refreshes only the currency label, using the same language-to-variant mapping as setTitles,
	 * so it can be called after a new currency is chosen without resetting the name and email
	 * fields.
	 */
	public void setCurrency() {
		int langi = MainApplication.getInstance().returnLang();
		if (langi == 0 || langi == 5 || langi == 2) {
			langi = 0;
		} else {
			langi = 1;
		}
		db.open();
		pi_currency_text.setText(DBAdapter.getCurrency(
				MainApplication.getInstance().MAIN_CURRENCY, langi));
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		// Resources are cached here for the theme block at the end of this method.
		resources = getActivity().getResources();

		View v = inflater.inflate(R.layout.f_profile_info, container, false);
		GoogleAnalyticsMethods.sendScreenName(getActivity(),
				"FragmentProfileInfo");

		// The adapter is created with the attached activity, so onAttach must already have run,
		// which the fragment lifecycle guarantees before onCreateView.
		db = new DBAdapter(myContext);
		db.open();

		scrollView = (ScrollView) v.findViewById(R.id.scrollView);
		lang = (RelativeLayout) v.findViewById(R.id.pi_lang);
		currency = (RelativeLayout) v.findViewById(R.id.pi_currency);
		dorp = (RelativeLayout) v.findViewById(R.id.pi_dorp);
		name = (EditText) v.findViewById(R.id.pi_name);
		mail = (EditText) v.findViewById(R.id.pi_mail);
		pine = (CheckBox) v.findViewById(R.id.fpi_pin);
		save = (RelativeLayout) v.findViewById(R.id.pi_save);
		sum = (CheckBox) v.findViewById(R.id.fpi_sum);
		sms = (CheckBox) v.findViewById(R.id.fpi_sms);
		pi_lang_text = (TextView) v.findViewById(R.id.pi_lang_text);
		pi_currency_text = (TextView) v.findViewById(R.id.pi_currency_text);
		pi_dorp_text = (TextView) v.findViewById(R.id.pi_dorp_text);
		pi_save_text = (TextView) v.findViewById(R.id.pi_save_text);
		fpi_pin_text = (TextView) v.findViewById(R.id.fpi_pin_text);
		fpi_sms_text = (TextView) v.findViewById(R.id.fpi_sms_text);
		fpi_sum_text = (TextView) v.findViewById(R.id.fpi_sum_text);
		fpi_pin_container = (RelativeLayout) v
				.findViewById(R.id.fpi_pin_container);
		fpi_sms_container = (RelativeLayout) v
				.findViewById(R.id.fpi_sms_container);
		fpi_sum_container = (RelativeLayout) v
				.findViewById(R.id.fpi_sum_container);
		mainText = (TextView) v.findViewById(R.id.mainText);
		mainCurrency = (TextView) v.findViewById(R.id.mainCurrency);
		dorpText = (TextView) v.findViewById(R.id.dorp);
		additionalText = (TextView) v.findViewById(R.id.additionalText);
		mainTextLine = (View) v.findViewById(R.id.mainTextLine);
		additionalTextLine = (View) v.findViewById(R.id.additionalTextLine);

		icn_language_icon = (ImageView) v.findViewById(R.id.icn_language_icon);
		icn_language_icon_down = (ImageView) v
				.findViewById(R.id.icn_language_icon_down);

		pi_currency_icon = (ImageView) v.findViewById(R.id.pi_currency_icon);
		pi_currency_icon_down = (ImageView) v
				.findViewById(R.id.pi_currency_icon_down);

		icn_calendar_icon = (ImageView) v.findViewById(R.id.icn_calendar_icon);

		sms.setChecked(Prefs.getPrefsBool("sms", myContext, false));
		sum.setChecked(Prefs.getPrefsBool("round", myContext, false));
		// The PIN box shows the inverse of the stored "pin" flag: checked means "pin" is false.
		pine.setChecked(!Prefs.getPrefsBool("pin", MainApplication
				.getInstance().getContext()));

		// One listener serves all six selectable rows and dispatches on the id of the clicked
		// view.
		View.OnClickListener ocl = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in;
				switch (v.getId()) {
				// Started through the activity, so the result for request code 15 (and 19, 20
				// below) arrives in MainSettingsActivity.onActivityResult, not in this fragment.
				case R.id.pi_lang:
					in = new Intent((MainSettingsActivity) myContext,
							SelectLangDialog.class);
					((MainSettingsActivity) myContext).startActivityForResult(
							in, 15);
					break;

				case R.id.pi_currency:
					in = new Intent((MainSettingsActivity) myContext,
							SelectCurrencyDialog.class);
					((MainSettingsActivity) myContext).startActivityForResult(
							in, 19);
					break;

				case R.id.pi_dorp:
					pageName = "ChangeDateOfReport";
					GoogleAnalyticsMethods.sendScreenName(getActivity(),
							pageName);
					in = new Intent(MainApplication.getInstance().getContext(),
							DateOfReport.class);
					startActivity(in);
					break;

				case R.id.fpi_pin_container:

					// Clicking the row flips the checkbox by hand, and the branch below acts on
					// the new state.
					if (pine.isChecked())
						pine.setChecked(false);
					else
						pine.setChecked(true);

					// Checking the box stores "pin" as false, clears the application's ispin flag
					// and opens PasswActivity; unchecking stores "pin" as true, matching the
					// inverted read in onCreateView.
					if (pine.isChecked()) {
						Prefs.setPrefsBool("pin", false, MainApplication
								.getInstance().getContext());
						MainApplication.getInstance().ispin = false;
						in = new Intent(MainApplication.getInstance()
								.getContext(), PasswActivity.class);
						startActivity(in);
					} else
						Prefs.setPrefsBool("pin", true, MainApplication
								.getInstance().getContext());

					break;

				case R.id.fpi_sms_container:

					if (sms.isChecked())
						sms.setChecked(false);
					else
						sms.setChecked(true);

					// Checking SMS only opens dialog type 20 and writes no pref here; unchecking
					// stores false at once. setSms later reloads the box from the stored value.
					if (sms.isChecked()) {
						pageName = "SMSParser";
						GoogleAnalyticsMethods.sendScreenName(getActivity(),
								pageName);
						in = new Intent((MainSettingsActivity) myContext,
								DialogActivity.class);
						in.putExtra("DIALOG_ACTIVITYS_TYPE", 20);
						((MainSettingsActivity) myContext).startActivityForResult(
								in, 20);
					} else
						Prefs.setPrefsBool("sms", false, myContext);
					break;

				case R.id.fpi_sum_container:

					if (sum.isChecked())
						sum.setChecked(false);
					else
						sum.setChecked(true);

					// Rounding has no dialog: the new checkbox state is written to "round"
					// directly.
					Prefs.setPrefsBool("round", sum.isChecked(), myContext);
					break;

				}
			}
		};

		lang.setOnClickListener(ocl);
		currency.setOnClickListener(ocl);
		dorp.setOnClickListener(ocl);
		fpi_pin_container.setOnClickListener(ocl);
		fpi_sms_container.setOnClickListener(ocl);
		fpi_sum_container.setOnClickListener(ocl);

		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saves the raw field text, including empty strings.
				Prefs.setPrefsStr("name", name.getText().toString(), myContext);
				Prefs.setPrefsStr("mail", mail.getText().toString(), myContext);
				// When whatActivity() is 2, the stored "activity" counter is incremented, e.g. 0
				// becomes 1, and the start activity is opened; otherwise the settings activity
				// simply closes.
				if (MainApplication.getInstance().whatActivity() == 2) {
					Prefs.setPrefsInt("activity", Prefs.getPrefsInt("activity",
							MainApplication.getInstance().getContext()) + 1,
							MainApplication.getInstance().getContext());
					Intent in = new Intent(MainApplication.getInstance()
							.getContext(), start.class);
					((MainSettingsActivity) myContext).finish();
					startActivity(in);
				} else {
					((MainSettingsActivity) myContext).finish();
				}
			}
		});

		// Runs after all views are bound, because it writes to most of them.
		setTitles();

		// Theme 1 swaps backgrounds, icons and text colours to the brown palette; other theme
		// values keep the layout defaults.
		if (Prefs.getThemeOfApp(getActivity()) == 1)
		{
			int twelve = (int) resources.getDimension(R.dimen.twelve);
			int brown_dark = resources.getColor(R.color.brown_dark);
			int brown_light = resources.getColor(R.color.brown_light);

			scrollView.setBackgroundResource(R.color.great_book_background_old);
			lang.setBackgroundResource(com.caldroid.R.drawable.standart_app_button);
			currency.setBackgroundResource(com.caldroid.R.drawable.standart_app_button);
			dorp.setBackgroundResource(com.caldroid.R.drawable.standart_app_button);
			save.setBackgroundResource(com.caldroid.R.drawable.standart_app_button);

			// Only left padding is set, which replaces any padding the new background drawable
			// would bring.
			lang.setPadding(twelve, 0, 0, 0);
			currency.setPadding(twelve, 0, 0, 0);

			icn_language_icon.setVisibility(View.GONE);
			icn_language_icon_down.setImageResource(R.drawable.icon_list);

			pi_currency_icon.setVisibility(View.GONE);
			pi_currency_icon_down.setImageResource(R.drawable.icon_list);

			icn_calendar_icon.setImageResource(R.drawable.cal);

			pi_lang_text.setTextColor(brown_light);
			pi_currency_text.setTextColor(brown_light);
			pi_dorp_text.setTextColor(brown_light);
			pi_save_text.setTextColor(brown_light);
			fpi_pin_text.setTextColor(brown_dark);
			fpi_sms_text.setTextColor(brown_dark);
			fpi_sum_text.setTextColor(brown_dark);

			mainText.setTextColor(brown_dark);
			mainCurrency.setTextColor(brown_dark);
			dorpText.setTextColor(brown_dark);
			additionalText.setTextColor(brown_dark);
			name.setTextColor(brown_dark);
			mail.setTextColor(brown_dark);

			mainTextLine.setBackgroundColor(brown_dark);
			additionalTextLine.setBackgroundColor(brown_dark);
		}

		return v;
	}

	@Override
	public String getTitle() {
		return MainApplication.getInstance().getTitle(169);
	}

	/**
	 * Passes the fields to MainApplication.setPrefs with an empty fourth argument, then navigates
	 * like the save button and finally stores and sends the user data.
	 */
	private void opredelenie() {
		boolean b = true;
		if (!name.getText().equals("") && !mail.getText().equals("")) {

			b = true;
		} else
			b = false;

		if (b) {
			MainApplication.getInstance().setPrefs(
					MainApplication.getInstance().returnLang(),
					MainApplication.getInstance().MAIN_CURRENCY,
					name.getText().toString(), "", mail.getText().toString());

			if (MainApplication.getInstance().whatActivity() == 2) {
				Prefs.setPrefsInt("activity", Prefs.getPrefsInt("activity",
						MainApplication.getInstance().getContext()) + 1,
						MainApplication.getInstance().getContext());
				Intent in = new Intent(MainApplication.getInstance()
						.getContext(), start.class);
				startActivity(in);
			} else {
				((MainSettingsActivity) myContext).finish();
			}
			saveUserData();
			sendUserData(true);
		}
	}

	/**
	 * Copies both fields into pV_USER_NAME and pV_USER_EMAIL, and rewrites both prefs when either
	 * value differs from what is stored.
	 */
	public void saveUserData() {

		pV_USER_NAME = name.getText().toString();
		pV_USER_EMAIL = mail.getText().toString();

		if (!pV_USER_NAME
				.contentEquals(Prefs.getPrefsStr("name", MainApplication
						.getInstance().getContext()))
				|| (!pV_USER_EMAIL
						.contentEquals(Prefs.getPrefsStr("mail", MainApplication
								.getInstance().getContext())))) {
			Prefs.setPrefsStr("name", pV_USER_NAME, MainApplication
					.getInstance().getContext());
			Prefs.setPrefsStr("mail", pV_USER_EMAIL, MainApplication
					.getInstance().getContext());
		}
	}

	public void sendUserData(boolean toShow) {
		String vJsonTxt = "{";
		boolean set = false;
		if ((pV_USER_EMAIL.length() > 0)&&(!mail.getText().toString().equals(""))) {
			String email = mail.getText().toString();
			Pattern p = Pattern.compile("[a-zA-Z]{1}[a-zA-Z\\d\\u002E\\u005F]+@([a-zA-Z]+\\u002E){1,2}((net)|(com)|(org)|(ru)|(kz))");
			Matcher m = p.matcher(email);
			boolean b = m.matches();
			if(b){
				// set is still false at this point, so the email never gets a leading comma; set
				// only matters for the name that follows.
				if (set)
					vJsonTxt += ",";
				vJsonTxt += "\"V_USER_EMAIL\":" + "\""
						+ pV_USER_EMAIL.replace("\"", "'") + "\"";
				set = true;
			}
		}
		if (pV_USER_NAME.length() > 0) {
			if (set)
				vJsonTxt += ",";
			vJsonTxt += "\"V_USER_NAME\":" + "\""
					+ pV_USER_NAME.replace("\"", "'") + "\"";
		}
		vJsonTxt += '}';

		String vQuery = vJsonTxt;
		String vQType = "V_PRIV_INFO";
		// The JSON is stored under type V_PRIV_INFO, and a network sync runs only when the insert
		// returns an id other than -1.
		Long vId = C_JavascriptInterface.InsOutDataNew(myContext, vQType, vQuery);
		MainApplication.getInstance().returnLang();
		if (vId != -1) {
			C_NetHelper.SyncData(myContext, false, false);
		}
		// Runs whether or not the insert succeeded.
		MainApplication.getInstance().chageSend();
	}
	
	/**
	 * Re-reads the "sms" flag, defaulting to false, so the checkbox matches whatever the SMS
	 * dialog stored; any exception, such as sms not yet being bound before onCreateView, is caught
	 * and ignored.
	 */
	public void setSms(){
		try{
		sms.setChecked(Prefs.getPrefsBool("sms", MainApplication
				.getInstance().getContext(), false));
		}catch (Exception e){
			
		}
	}
	

}
