/*
 * Shows a swipeable tutorial with one ViewPager page per drawable name, taken from a list chosen
 * by language, and a row of numbered indicator buttons kept in step with the pager. Page changes
 * and indicator taps both move the one selected indicator held in currentSelectedButton, and
 * reaching the last page swaps the home button for the start button. Leaving through home, start
 * or back may first increment the stored "activity" preference when whatActivity() returns 3, then
 * opens another screen or just finishes.
 */
package kz.lorrobex.nine;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kz.lorrobex.activitys.MainSettingsActivity;
import kz.lorrobex.v4support.BudgetActivity;

public class SptActivity_v2 extends FragmentActivity implements
		View.OnClickListener {

	private ImageView actionBarLeftIcon;
	private ImageView actionBarRightIcon;
	private TextView actionBarText;
	private ImageButton home;

	private String[] drawableNames = new String[] { "spfst_inc", "spfst_acc",
			"spfst_exc", "spfst_goal", "spsek", "last_one", "last_two",
			"last_nine", "last_ten", "splash" };
	private String[] drawableNamesEn = new String[] { "spt_en_1", "spt_en_2",
			"spt_en_3", "spt_en_4", "spt_en_5", "spt_en_6", "spt_en_7",
			"spt_en_8", "spt_en_9", "splash" };
	private ArrayList<String> drawables = new ArrayList<String>();

	private ViewPager viewPager;
	private Button currentSelectedButton;
	private Button start;

	private int drawableFullNames;
	private Resources resources;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tutorial_activity);

		// Language code 1, and any code above 2 except 5, takes the English image list; every
		// other code takes the first list. Both lists hold ten names ending in the same splash
		// image, so the page count is ten either way.
		if (MainApplication.getInstance().returnLang() == 1
				|| (MainApplication.getInstance().returnLang() > 2 && MainApplication
						.getInstance().returnLang() != 5))
			for (int i = 0; i < drawableNamesEn.length; i++)
				drawables.add(drawableNamesEn[i]);
		else
			for (int i = 0; i < drawableNames.length; i++)
				drawables.add(drawableNames[i]);

		/*
		 * Home button closes the tutorial and opens the next screen
		 */
		home = (ImageButton) findViewById(R.id.home);
		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When whatActivity() is 3, the stored "activity" counter is read, increased by
				// one and written back before the next screen opens; the start button handler and
				// onBackPressed repeat the same step.
				if (MainApplication.getInstance().whatActivity() == 3) {
					Prefs.setPrefsInt("activity",
							Prefs.getPrefsInt("activity",
									MainApplication.getInstance().getContext()) + 1,
							MainApplication.getInstance().getContext());

					Intent in = new Intent(MainApplication.getInstance()
							.getContext(), start.class);

					finish();
					startActivity(in);
				} else {
					Intent in = new Intent(MainApplication.getInstance()
							.getContext(), MainSettingsActivity.class);

					finish();
					startActivity(in);
				}
			}
		});

		resources = getResources();

		/*
		 * Inflate one page per tutorial image
		 */
		LayoutInflater inflater = LayoutInflater.from(this);

		List<View> pages = new ArrayList<View>();
		for (int i = 0; i < drawables.size(); i++) {
			View page = inflater.inflate(R.layout.tutorial_image_page, null);
			ImageView ivSliderImage = (ImageView) page
					.findViewById(R.id.tutorial_image);
			// Each name is resolved at run time to a drawable resource id in this package; the
			// field only holds the id for the current iteration and is overwritten on the next.
			drawableFullNames = resources.getIdentifier(drawables.get(i),
					"drawable", getPackageName());
			ivSliderImage.setImageDrawable(getResources().getDrawable(
					drawableFullNames));
			pages.add(page);
		}

		SamplePagerAdapter pagerAdapter = new SamplePagerAdapter(pages);
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);

		start = (Button) findViewById(R.id.start);
		start.setText(MainApplication.getInstance().getTitle(78));
		start.setOnClickListener(this);

		LinearLayout selectors_container = (LinearLayout) findViewById(R.id.selectors_container);

		// Indicator buttons get ids 10000 + i + 1 and labels i + 1, so page 0 pairs with button
		// 10001 labelled "1"; onPageSelected finds a button by that id and btnListener turns the
		// label back into a page index.
		for (int i = 0; i < drawables.size(); i++) {
			Button btnNumber = (Button) inflater.inflate(
					R.layout.tutorial_page_indicator, null);
			btnNumber.setText(i + 1 + "");
			btnNumber.setId(10000 + i + 1);
			selectors_container.addView(btnNumber);

			btnNumber.setOnClickListener(btnListener);

			// The first indicator starts selected because the pager opens on page 0, and both
			// listeners deselect currentSelectedButton before anything else, so it has to be set
			// before any page change or tap.
			if (i == 0) {
				btnNumber.setSelected(true);
				currentSelectedButton = btnNumber;
			}
		}

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentSelectedButton.setSelected(false);

				Button currBtn = (Button) findViewById(10000 + position + 1);
				currBtn.setSelected(true);
				currentSelectedButton = currBtn;

				// On the last page (index 9 for ten images) home is hidden and start is shown;
				// every other page shows home and hides start.
				if (position == drawables.size() - 1) {
					home.setVisibility(View.GONE);
					start.setVisibility(View.VISIBLE);
				} else {
					home.setVisibility(View.VISIBLE);
					start.setVisibility(View.GONE);
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		/*
		 * Initialize views and set onClickListener
		 */
		actionBarLeftIcon = (ImageView) findViewById(R.id.actionBarLeftIcon);
		actionBarRightIcon = (ImageView) findViewById(R.id.actionBarRightIcon);
		actionBarText = (TextView) findViewById(R.id.actionBarText);

		actionBarLeftIcon.setOnClickListener(this);
		actionBarRightIcon.setVisibility(View.INVISIBLE);

		actionBarText.setText(MainApplication.getInstance().getTitle(43));

	}

	/**
	 * Handles taps on indicator buttons: a label such as "4" becomes page index 3. When the page
	 * actually changes, setCurrentItem also fires onPageSelected, which selects the matching
	 * button by id, so both paths leave the same button selected.
	 */
	View.OnClickListener btnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			currentSelectedButton.setSelected(false);

			((Button) v).setSelected(true);

			String selectedItem = (String) ((Button) v).getText();
			viewPager.setCurrentItem(Integer.valueOf(selectedItem) - 1);
			currentSelectedButton = (Button) v;
		}
	};

	/**
	 * The back icon goes through onBackPressed. The start button, visible only on the last page,
	 * bumps the "activity" counter when whatActivity() is 3, then opens the budget screen and
	 * finishes the tutorial.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionBarLeftIcon:
			onBackPressed();
			break;
		case R.id.start:
			Intent in;
			if (MainApplication.getInstance().whatActivity() == 3) {
				Prefs.setPrefsInt("activity",
						Prefs.getPrefsInt("activity",
								MainApplication.getInstance().getContext()) + 1,
						MainApplication.getInstance().getContext());
			}
			if (Build.VERSION.SDK_INT > 10)
				in = new Intent(MainApplication.getInstance().getContext(),
						kz.lorrobex.v4support.BudgetActivity.class);
			else
				in = new Intent(MainApplication.getInstance().getContext(),
						BudgetActivity.class);
			startActivity(in);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * When whatActivity() is 3, back increments the counter and starts the start screen; otherwise
	 * it only finishes this activity.
	 */
	@Override
	public void onBackPressed() {
		if (MainApplication.getInstance().whatActivity() == 3) {
			Prefs.setPrefsInt("activity",
					Prefs.getPrefsInt("activity",
							MainApplication.getInstance().getContext()) + 1,
					MainApplication.getInstance().getContext());

			Intent in = new Intent(MainApplication.getInstance().getContext(),
					start.class);

			startActivity(in);
		} else
			finish();
	}
}
