/*
 * Shows the details of one calendar day as a two-page swipe view: reminders on the first page and
 * operations on the second. onCreate reads the day, month and year from the intent extras and
 * builds both fragments from the same date array. It then wires a TitlePageIndicator to a
 * ViewPager whose adapter reads from the shared fragment list. The static pos field tracks the
 * selected page and is read by onBackPressed, so back first closes the operations page's edit
 * container before leaving the screen.
 */
package kz.lorrobex.activitys;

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

import kz.lorrobex.fragments.DayOperationsFragment;
import kz.lorrobex.fragments.DayRemindersFragment;
import kz.lorrobex.fragments.ParentFragment;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.R;
import kz.lorrobex.nine.adapters.FragmentAdapter;

public class CalendarDayDetalsActivity extends FragmentActivity implements View.OnClickListener{

	/**
	 * Index of the selected page, updated by the indicator listener. Because it is static, all
	 * instances share it; onCreate resets it to 0 so each new screen starts on the first page.
	 */
	private static int pos;
	int day;
	/**
	 * Month as passed in the "month" extra. The header adds 1 before showing it, so it is treated
	 * as zero-based.
	 */
	int monthe;
	int year;
	
	private Resources resources;
	private ImageView actionBarLeftIcon;
	private ImageView actionBarRightIcon;
	private ViewPager pager;
	private TextView actionBarText;
	private ArrayList<ParentFragment> fl;
	/**
	 * Tab titles, fetched through the MainApplication singleton when the activity object is
	 * constructed. Index 0 titles the reminders page and index 1 the operations page.
	 */
	private String [] titles = {MainApplication.getInstance().getTitle(348),
			                    MainApplication.getInstance().getTitle(209)};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_day_detals);
		resources = getResources();
		pos=0;
		pager = (ViewPager) findViewById(R.id.cdd_pager);
		TitlePageIndicator indicator = (TitlePageIndicator) findViewById(R.id.cdd_indicator);
		indicator.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.Underline);
		indicator.setFooterColor(resources.getColor(R.color.white));
		indicator.setFooterLineHeight(resources.getDimension(R.dimen.dp_one));
		indicator.setFooterIndicatorHeight(resources.getDimension(R.dimen.dp_four));
		indicator.setTextColor(resources.getColor(R.color.white));
		indicator.setSelectedColor(resources.getColor(R.color.white));
		indicator.setTextSize(resources.getDimension(R.dimen.fifteenPx));
		indicator.setSelectedBold(true);
		// Theme 1 swaps the indicator background; other themes keep the one from the layout.
		if(Prefs.getThemeOfApp(this) == 1){
			indicator.setBackgroundResource(R.color.gba_indicator_background_old);
		}
		actionBarLeftIcon = (ImageView) findViewById(R.id.actionBarLeftIcon);
		actionBarRightIcon = (ImageView) findViewById(R.id.actionBarRightIcon);
		actionBarText = (TextView) findViewById(R.id.actionBarText);
		actionBarLeftIcon.setOnClickListener(this);
		actionBarRightIcon.setVisibility(View.INVISIBLE);
		fl = new ArrayList<ParentFragment>();
		
		day = this.getIntent().getExtras().getInt("day");
        monthe = this.getIntent().getExtras().getInt("month");
        year = this.getIntent().getExtras().getInt("year");
        
        // Appends the date as day.month.year, zero-padding day and month to two digits. For
        // example, day 5 with monthe 2 gives "05.03." followed by the year, while monthe 11 prints
        // "12" with no padding.
        actionBarText.setText(MainApplication.getInstance().getTitle(19)+
        		" ("+(day<10?"0"+day:day)+"."+(monthe+1<10?"0"+(monthe+1):(monthe+1))+"."+year+")");
		
		// Both fragments get the same array, in the order day, month, year.
		int [] mass = {day,monthe,year};
		
		// Order matters: onBackPressed casts element 1 to DayOperationsFragment.
		fl.add(DayRemindersFragment.newInstance(mass, 0, titles[0]));
		fl.add(DayOperationsFragment.newInstance(mass, 0, titles[1]));
		// Keeps pos in step with the visible page so onBackPressed knows which fragment is
		// showing.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				pos=arg0;
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// The anonymous adapter keeps the same list object as fl, so pages, titles and page count
		// all come straight from it.
		FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager()){
			 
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
		// The indicator is bound only after the pager has its adapter, because the indicator reads
		// page titles through that adapter.
		pager.setAdapter(adapter);
		indicator.setViewPager(pager);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The left action-bar icon acts as back, so it goes through the edit-container check in
		// onBackPressed.
		case R.id.actionBarLeftIcon:
			onBackPressed();
			break;
		}
		
	}

	@Override
	public void onBackPressed() {
		// On the operations page (pos 1), a back press hides the edit items container if it is
		// visible, and a later press leaves. On page 0, back leaves at once.
		if(pos==1){
			if(((DayOperationsFragment)fl.get(pos)).isEditItemsContainerVisible()){
				((DayOperationsFragment)fl.get(pos)).setEditItemsContainerVisibility(false);
			}else{
				super.onBackPressed();
			}
		}else
			super.onBackPressed();
	}
}
