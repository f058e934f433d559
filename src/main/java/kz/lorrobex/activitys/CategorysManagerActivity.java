/*
 * Builds a four-page swipeable screen of category-manager fragments under a styled title
 * indicator, and passes results from activities it started back to those pages. onCreate fills fl
 * with one fragment per index 0 to 3 and keeps index 2 as outcomes. The anonymous adapter serves
 * titles and pages straight from fl. onActivityResult reads fl and outcomes, so it relies on
 * onCreate having run first.
 */
package kz.lorrobex.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;
import java.util.List;

import kz.lorrobex.fragments.CategoryManagerFragment;
import kz.lorrobex.fragments.ParentFragment;
import kz.lorrobex.nine.R;
import kz.lorrobex.nine.adapters.FragmentAdapter;

public class CategorysManagerActivity extends FragmentActivity {
	
	
	/**
	 * In onActivityResult, a result for this request code is read as a 1-based page number.
	 */
	public static final int RESULT_EDIT_CATEGORY = 20;
	private ArrayList<ParentFragment> fl;
	
	/**
	 * Page at index 2, which receives the category chosen for request code 13.
	 */
	private CategoryManagerFragment outcomes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_settings_activity);
		
		final ViewPager pager = (ViewPager) findViewById(R.id.msa_pager);
		
		TitlePageIndicator indicator = (TitlePageIndicator) findViewById(R.id.msa_indicator);
		indicator.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.Triangle);
		indicator.setFooterColor(Color.parseColor("#c29171"));
		indicator.setFooterIndicatorHeight(26);
		indicator.setSelectedColor(Color.parseColor("#c29171"));
		indicator.setPadding(0, 10, 0, 10);
		indicator.setSelectedBold(true);
		indicator.setTextSize(36f);
		
		fl = new ArrayList<ParentFragment>();
		
		for (int i = 0; i < 4; i++) {
			CategoryManagerFragment cmf = new CategoryManagerFragment();
			// Only the instance from newInstance is kept, with i as its argument.
			cmf = CategoryManagerFragment.newInstance(i);
			fl.add(cmf);
			if(i==2){
				outcomes = (CategoryManagerFragment) cmf;
			}
		}
		
		
		FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager()) {
			// Order in fl is the page order, and each title comes from its fragment's getTitle.
			List<ParentFragment> fragments = fl;
			
			@Override
			public CharSequence getPageTitle(int position) {
				return fragments.get(position).getTitle();
			}

			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}
		};
		pager.setAdapter(adapter);

		indicator.setViewPager(pager);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("CMA","in activity result");
		
		// Result code 10000 skips all handling.
		if (resultCode != 10000) {
 
			switch (requestCode) {
			case 13:
				// пользователь выбирал категорию
				outcomes.setParent(resultCode);
				break;
				
			case RESULT_EDIT_CATEGORY:
				Log.d("CMA", "in RESULT_EDIT_CATEGORY");
				((CategoryManagerFragment) fl.get(resultCode - 1)).refrash(resultCode);
				break;
 
			}
		}
	}
}
