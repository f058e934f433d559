/*
 * Hosts a swipe view of GreatBookFragment pages under a styled TitlePageIndicator, with a back
 * icon in a custom action bar. onCreate builds the pages into the fl list, which an anonymous
 * FragmentAdapter reads, and a page listener stores the selected index in the static pos. Date
 * callbacks from CaldroidFragmentDialog.UpdateDates are routed to whichever fragment pos points
 * at, so they reach the page the user is looking at.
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

import kz.lorrobex.fragments.GreatBookFragment;
import kz.lorrobex.fragments.ParentFragment;
import kz.lorrobex.newstuff.graph.CaldroidFragmentDialog;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.R;
import kz.lorrobex.nine.adapters.FragmentAdapter;

public class GreatBootActivity extends FragmentActivity implements CaldroidFragmentDialog.UpdateDates,View.OnClickListener{
    /**
     * Selected page index. It is static, so all instances share it; onCreate resets it to 0 and
     * the indicator listener updates it.
     */
    private static int pos;
    private ArrayList<ParentFragment> fl;
	private ViewPager pager;
	/**
	 * Holds the last fragment the loop created; the pages themselves are reached through fl.
	 */
	private GreatBookFragment gbf;
	private Resources  resources;
	private ImageView actionBarLeftIcon;
	private ImageView actionBarRightIcon;
	private TextView actionBarText;
		/**
		 * Page titles, indexed by page number. The first two are fetched through MainApplication
		 * when the activity object is constructed; the third is a fixed literal.
		 */
		private String [] titles = {MainApplication.getInstance().getTitle(46),
			                        MainApplication.getInstance().getTitle(164),
			                        "Накопления"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.great_book_activity);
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
		actionBarText.setText(MainApplication.getInstance().getTitle(179));
		// Stores the selected page so the date callbacks below reach the fragment on screen.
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
		fl = new ArrayList<ParentFragment>();
		// Builds two pages; the loop index, 0 or 1, is passed as the fragment's first argument
		// together with the title at the same index.
		for(int i=0;i<2;i++){
			gbf = GreatBookFragment.newInstance(i,titles[i]);
			fl.add(gbf);
		}
		// The adapter keeps the same list object as fl, so titles, pages and count come from it.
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
		// The indicator is bound after the adapter is set, because it reads page titles through
		// the pager's adapter.
		pager.setAdapter(adapter);
		indicator.setViewPager(pager);
	}
	
	/**
	 * Dialog callback that forwards the chosen period to the selected page via updatePeriod. pos
	 * only takes values the listener reports for existing pages, 0 or 1 here, so it stays within
	 * fl.
	 */
	@Override
	public void updateDates(String dat1, String dat2) {
		((GreatBookFragment)fl.get(pos)).updatePeriod(dat1, dat2);
	}	
	
	/**
	 * Same routing as updateDates, but it calls setDate on the selected page.
	 */
	@Override
	public void setUpdatedDates(String date1,String date2){
		((GreatBookFragment)fl.get(pos)).setDate(date1, date2);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// There is no onBackPressed override here, so the left icon gives the default back
		// behaviour.
		case R.id.actionBarLeftIcon:
			onBackPressed();
			break;
		}
		
	}
}
