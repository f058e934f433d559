/*
 * Shows two buttons that open a currency editor screen and a category manager screen. The labels
 * and texts come from the application's title table, and the colours change when the app theme is
 * 1. The factory methods store an index in the arguments, and onCreate reads it back. onAttach
 * keeps the activity that onCreateView's click listener later uses to start the chosen screen.
 */
package kz.lorrobex.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import kz.lorrobex.newstuff.helper.GoogleAnalyticsMethods;
import kz.lorrobex.newstuff.managers_outcomes.OutcomesManagerActivity;
import kz.lorrobex.nine.CurrencyEditor;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.R;

public class FragmentManagers extends ParentFragment {

	/**
	 * Index passed in through the arguments; it stays 0 until onCreate reads it and is exposed by
	 * getShowIndex.
	 */
	private int mIndex = 0;

	private Resources resources;
	private ScrollView scrollView;
	private View view;
	private Button currency_manager, category_manager;
	private TextView currencyText, categoryText;

	/**
	 * Set in onAttach and cast to Activity on each click, so clicks rely on the fragment being
	 * attached.
	 */
	private Context myContext;
	DialogFragment dialogFragment;

	public FragmentManagers() {
	}

	/**
	 * Storing the index in the arguments bundle rather than a field lets it be read again when the
	 * fragment is recreated.
	 */
	public static FragmentManagers newInstance(int index) {
		FragmentManagers df = new FragmentManagers();

		Bundle args = new Bundle();
		args.putInt("index", index);
		df.setArguments(args);

		return df;
	}

	@Override
	public void onCreate(Bundle myBundle) {
		super.onCreate(myBundle);
		// getArguments is only filled when the fragment was built by a factory method; a missing
		// key falls back to 0.
		mIndex = getArguments().getInt("index", 0);
	}

	public int getShowIndex() {
		return mIndex;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		myContext = activity;
	}

	/**
	 * Reads "index" (0 if absent) and delegates, so both factories build the same arguments.
	 */
	public static FragmentManagers newInstance(Bundle bundle) {
		int index = bundle.getInt("index");
		return newInstance(index);
	}

	/**
	 * Uses the views bound in onCreateView, so it must run after that binding.
	 */
	public void setTitles() {
		currency_manager.setText(MainApplication.getInstance().getTitle(159));
		category_manager.setText(MainApplication.getInstance().getTitle(160));
		currencyText.setText(MainApplication.getInstance().getTitle(334));
		categoryText.setText(MainApplication.getInstance().getTitle(335));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		resources = getActivity().getResources();
		View v = inflater.inflate(R.layout.f_managers, container, false);

		scrollView = (ScrollView) v.findViewById(R.id.scrollView);
		view = v.findViewById(R.id.line);
		currency_manager = (Button) v.findViewById(R.id.fm_currency);
		category_manager = (Button) v.findViewById(R.id.fm_category);
		currencyText = (TextView) v.findViewById(R.id.currencyText);
		categoryText = (TextView) v.findViewById(R.id.categoryText);

		// One listener serves both buttons and branches on the clicked view's id; any other id
		// does nothing.
		View.OnClickListener ocl = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {

				case R.id.fm_currency:
					// Интент объект для отображения нужной окна

					// Отправка в Analytics

					GoogleAnalyticsMethods.sendScreenAction(
							getActivity(), MainApplication.getInstance()
									.getTitle(229), MainApplication.getInstance()
									.getTitle(159));

					// The analytics event sent above carries the same title as this button's
					// label, followed by a fixed title as the first argument.
					Intent in = new Intent(myContext,
							CurrencyEditor.class);
					((Activity) myContext).startActivity(in);
					break;

				case R.id.fm_category:
					// Интент объект для отображения нужной окна

					// Отправка в Analytics
					GoogleAnalyticsMethods.sendScreenAction(
							getActivity(), MainApplication.getInstance()
									.getTitle(229), MainApplication.getInstance()
									.getTitle(160));

					Intent iq = new Intent(myContext,
							OutcomesManagerActivity.class);
					((Activity) myContext).startActivity(iq);
					break;

				}

			}

		};

		currency_manager.setOnClickListener(ocl);
		category_manager.setOnClickListener(ocl);
		setTitles();
		// устанавливаем разные цвета в зависимости от темы
		if (Prefs.getThemeOfApp(getActivity()) == 1) {

			int brown_dark = resources.getColor(R.color.brown_dark);
			int brown_light = resources.getColor(R.color.brown_light);

			scrollView.setBackgroundResource(R.color.great_book_background_old);

			view.setBackgroundColor(brown_dark);
			
			currency_manager.setBackgroundResource(com.caldroid.R.drawable.standart_app_button);
			category_manager.setBackgroundResource(com.caldroid.R.drawable.standart_app_button);
			currency_manager.setTextColor(brown_light);
			category_manager.setTextColor(brown_light);
			
			currencyText.setTextColor(brown_dark);
			categoryText.setTextColor(brown_dark);
			
			
		}

		return v;
	}

	@Override
	public String getTitle() {
		// The fragment's title comes from the same title table as its labels.
		return MainApplication.getInstance().getTitle(161);
	}

}
