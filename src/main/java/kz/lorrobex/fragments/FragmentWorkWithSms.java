/*
 * Shows how many SMS messages are stored in the local database and offers a button that opens
 * ReminderActivitySMS to view them. The factory methods put an index into the fragment arguments,
 * and onCreate reads it back. onCreateView opens the database, binds the views, wires the button
 * and then calls setText. setText fills the text and shows or hides the button from the current
 * message list. Theme 1 recolours the container, button and text.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import kz.lorrobex.activitys.ReminderActivitySMS;
import kz.lorrobex.grimble.sms.SmsMessage;
import kz.lorrobex.newstuff.helper.GoogleAnalyticsMethods;
import kz.lorrobex.nine.DBAdapter;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.R;

public class FragmentWorkWithSms extends ParentFragment {
	private Context myContext;

	private int mIndex = 0;

	private LinearLayout llContainer;
	private Button show;
	private TextView text;

	/**
	 * Built from the application context when the fragment is constructed, but only opened in
	 * onCreateView, so setText must not run before that.
	 */
	private DBAdapter db = new DBAdapter(MainApplication.getInstance().getContext());

	List<SmsMessage> list;

	public static FragmentWorkWithSms newInstance(int index) {
		FragmentWorkWithSms df = new FragmentWorkWithSms();

		Bundle args = new Bundle();
		args.putInt("index", index);
		df.setArguments(args);

		return df;
	}

	@Override
	public void onCreate(Bundle myBundle) {
		super.onCreate(myBundle);
		// The default is 0 when the "index" key is absent, matching the field's initial value.
		mIndex = getArguments().getInt("index", 0);
	}

	public int getShowIndex() {
		return mIndex;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept so the click handler can cast it back to Activity and start the reminder screen.
		myContext = activity;
	}

	/**
	 * Bundle.getInt returns 0 if "index" is missing, so a bare bundle yields index 0.
	 */
	public static FragmentWorkWithSms newInstance(Bundle bundle) {
		int index = bundle.getInt("index");
		return newInstance(index);
	}

	public void setTitles() {
	};

	public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container,
			android.os.Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.f_sms_work, container, false);

		db.open();

		GoogleAnalyticsMethods.sendScreenName(getActivity(), "FragmentWorkWithSMS");

		llContainer = (LinearLayout) v.findViewById(R.id.llContainer);

		show = (Button) v.findViewById(R.id.fsw_show);
		text = (TextView) v.findViewById(R.id.fsw_text);

		show.setText(MainApplication.getInstance().getTitle(219));

		show.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(myContext, ReminderActivitySMS.class);
				((Activity) myContext).startActivity(in);
			}
		});

		/**
		 * First of all update the texts of the views
		 */
		setText();

		/**
		 * Change colors in different themes
		 */
		if (Prefs.getThemeOfApp(getActivity()) == 1) {
			// Only theme 1 overrides colours here; other themes keep the layout's own styling.
			Resources resources = getActivity().getResources();
			int brown_dark = resources.getColor(R.color.brown_dark);
			int brown_light = resources.getColor(R.color.brown_light);

			llContainer.setBackgroundResource(R.color.great_book_background_old);

			show.setBackgroundResource(com.caldroid.R.drawable.standart_app_button);
			show.setTextColor(brown_light);

			text.setTextColor(brown_dark);
		}

		return v;
	}

	/**
	 * Requires text and show to be bound. For example, with 3 stored messages, "%c" in the
	 * template becomes "3" and the button is shown. With none, the button is hidden and a
	 * different text is shown.
	 */
	public void setText() {
		list = db.getAllMessages();
		if (list.size() > 0) {
			String txt = MainApplication.getInstance().getTitle(218);

			txt = txt.replace("%c", String.valueOf(list.size()));
			text.setText(txt);
			show.setVisibility(View.VISIBLE);
		} else {
			show.setVisibility(View.GONE);
			text.setText(MainApplication.getInstance().getTitle(221));
		}
	}

	@Override
	public String getTitle() {
		return MainApplication.getInstance().getTitle(284);
	}

}
