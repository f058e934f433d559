/*
 * Shows four category-manager pages in a swipeable pager with a title strip, and passes edit
 * callbacks from those pages back to the page now on screen. onCreate builds the indicator, the
 * page listener and the fragment list, then binds the adapter. The indicator's listener keeps the
 * static pos in step with the visible page. The callback methods then index the shared array with
 * pos, treating index 2 as the one OutcomesCategoryManagerFragment and every other index as an
 * OtherCategoryManagerFragment.
 */
package kz.lorrobex.newstuff.managers_outcomes;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;
import java.util.List;

import kz.lorrobex.newstuff.managers_other.OtherCategoryManagerFragment;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.R;
import kz.lorrobex.nine.adapters.FragmentAdapter;

public class OutcomesManagerActivity extends FragmentActivity implements CategoryManagerInterface, View.OnClickListener {

	private ImageView actionBarRightIcon,actionBarLeftIcon;
	private TextView actionBarText;

	/**
	 * Field initializers run when the activity object is created, before onCreate, so
	 * MainApplication must already exist; the four entries match the four pages in array by index
	 * and back getPageTitle.
	 */
	private String[] titles = {
			MainApplication.getInstance().getTitle(162),
			MainApplication.getInstance().getTitle(163),
			MainApplication.getInstance().getTitle(164),
			MainApplication.getInstance().getTitle(165)
	};

	private Fragment otherCategoryManager,outcomesCategoryManager;
	private ViewPager pager;
	private ArrayList<Fragment> array;
	private Resources resources;
	/**
	 * Static, so every instance of this activity shares it; onCreate resets it to 0 because the
	 * pager opens on the first page, and onPageSelected updates it after each page change.
	 */
	private static int pos;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_outcomes_category_manager_container);
		resources = getResources();
		pos = 0;

		pager = (ViewPager) findViewById(R.id.gba_pager);

		TitlePageIndicator indicator = (TitlePageIndicator) findViewById(R.id.gba_indicator);

		indicator.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.Underline);
		indicator.setFooterColor(resources.getColor(R.color.white));
		indicator.setFooterLineHeight(resources.getDimension(R.dimen.dp_one));
		indicator.setFooterIndicatorHeight(resources.getDimension(R.dimen.dp_four));
		indicator.setTextColor(resources.getColor(R.color.white));
		indicator.setSelectedColor(resources.getColor(R.color.white));
		indicator.setTextSize( resources.getDimension(R.dimen.fifteenPx) );
		indicator.setSelectedBold(true);

		// Only theme value 1 swaps the indicator background; any other value keeps the layout's
		// own background.
		if( Prefs.getThemeOfApp(this) == 1 ){
			indicator.setBackgroundResource(R.color.gba_indicator_background_old);
		}

		//-------------------------------------------------------------------------------------------

		actionBarLeftIcon = (ImageView)findViewById(R.id.actionBarLeftIcon);
		actionBarRightIcon = (ImageView)findViewById(R.id.actionBarRightIcon);

		actionBarText = (TextView) findViewById(R.id.actionBarText);

		//-------------------------------------------------------------------------------------------

		actionBarLeftIcon.setOnClickListener(this);
		// The right icon is hidden, and its branch in onClick does nothing.
		actionBarRightIcon.setVisibility(View.INVISIBLE);

		actionBarText.setText(MainApplication.getInstance().getTitle(160));

		//-------------------------------------------------------------------------------------------

		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				pos = position;
			}
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			public void onPageScrollStateChanged(int state) {}
		});

		//-------------------------------------------------------------------------------------------

		array = new ArrayList<Fragment>();
		// Pages 0, 1 and 3 are OtherCategoryManagerFragment instances built with 1, 2 and 4, and
		// page 2 is the OutcomesCategoryManagerFragment built with 3; the callbacks below rely on
		// this order. The field is overwritten each time, so only array keeps all four.
		otherCategoryManager = new OtherCategoryManagerFragment().newInstance(1);
		array.add(otherCategoryManager);
		otherCategoryManager = new OtherCategoryManagerFragment().newInstance(2);
		array.add(otherCategoryManager);
		outcomesCategoryManager = new OutcomesCategoryManagerFragment().newInstance(3);
		array.add(outcomesCategoryManager);
		otherCategoryManager = new OtherCategoryManagerFragment().newInstance(4);
		array.add(otherCategoryManager);

		// The adapter serves pages straight from array, so the page count is 4 and titles needs an
		// entry for each position.
		FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager()) {
			List<Fragment> fragments = array;
			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}
			@Override
			public Fragment getItem(int position){
				return fragments.get(position);
			}
			@Override
			public int getCount(){
				return fragments.size();
			}
		};

		pager.setAdapter(adapter);
		indicator.setViewPager(pager);
		
	}

	//вызывается фрагментом расходов при нажатии на дочерний элемент
	@Override
	public void setSelectedOutcomesCategory(int categoryID, int parentID,int visibility, String title) {
		
		((OutcomesCategoryManagerFragment)array.get(pos)).setCheckBoxStatus(true);
		((OutcomesCategoryManagerFragment)array.get(pos)).setTextViewText(title);
		((OutcomesCategoryManagerFragment)array.get(pos)).setChildItems(categoryID, parentID,visibility);	
		
	}
	
	//вызывается фрагментом при редактировании элемента в группе
	@Override
	public void updateGroupsData(int groupPosition, String title) {
		
		// Index 2 holds the only OutcomesCategoryManagerFragment, so it needs its own cast; a
		// rename on pos 1, for example, goes to the OtherCategoryManagerFragment built with 2.
		if(pos==2)
			((OutcomesCategoryManagerFragment)array.get(pos)).updateGroupsData(groupPosition,title);
		else
			((OtherCategoryManagerFragment)array.get(pos)).updateGroupsData(groupPosition,title);	
		
	}

	//вызывается фрагментом при редактировании элемента в дочернем элементе
	@Override
	public void updateChildData(int groupPosition, int childPosition, String title) {
		
		// Same routing as updateGroupsData: pos 2 goes to the outcomes fragment, any other page to
		// an OtherCategoryManagerFragment.
		if(pos==2)
			((OutcomesCategoryManagerFragment)array.get(pos)).updateChildData(groupPosition,childPosition,title);
		else
			((OtherCategoryManagerFragment)array.get(pos)).updateChildData(groupPosition,childPosition,title);
		
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			// The back arrow acts like the system back key and leaves this screen.
			case R.id.actionBarLeftIcon: onBackPressed(); break;
			case R.id.actionBarRightIcon: break;
			default: break;

		}

	}
	
}
