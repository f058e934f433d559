/*
 * Shows a full-screen pager for adding a transaction, with three pages built from
 * AddTransactionsFragment instances numbered 1 to 3 and a styled title indicator above them. Page
 * selection is mirrored into MainApplication through setADD, always as the page index plus one, so
 * the app-wide value matches the number each fragment was created with. An intent action can open
 * a chosen page. Dates picked in the calendar dialog come back through updateDate and are passed
 * to the fragment on screen.
 */
package kz.lorrobex.newstuff.transactions;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kz.lorrobex.newstuff.dialogfragment.CaldroidFragmentDialog;
import kz.lorrobex.nine.MainApplication;
import kz.lorrobex.nine.Prefs;
import kz.lorrobex.nine.R;
import kz.lorrobex.nine.adapters.FragmentAdapter;

public class AddTransactionsActivity extends FragmentActivity implements CaldroidFragmentDialog.UpdateDate {
    private ViewPager pager;
    /**
     * Static, so it is shared by every instance of this activity; onCreate resets it to 0.
     */
    private static int pos;
    private ArrayList<Fragment> array;
    private Fragment addTransactionsFragment;
    private TextView title;
    private Resources resources;
    /**
     * Indexed by page position in getPageTitle, so it needs one entry for each of the three
     * fragments.
     */
    private String[] titles = { "Расход", "Доход", "Перевод" };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	setContentView(R.layout.add_transactions_activity_viewpager);
	resources = getResources();
	pos = 0;
	if (getIntent().getAction() != null && getIntent().getAction().equals("ACTION_BUTTON_CLICK"))
	    MainApplication.getInstance().setADD(1);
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
	if (Prefs.getThemeOfApp(this) == 1)
	    indicator.setBackgroundResource(R.color.gba_indicator_background_old);
	title = (TextView) findViewById(R.id.title);
	title.setText(MainApplication.getInstance().getTitle(57));
	
	// Registered on the indicator rather than directly on the pager, and the indicator passes on
	// the page changes it gets once it is bound to the pager.
	indicator.setOnPageChangeListener(new OnPageChangeListener() {
	    
	    @Override
	    public void onPageSelected(int position) {
		pos = position;
		// Turns the zero-based page into the one-based fragment number: selecting page 2 sets ADD
		// to 3, the same number used to create that page's fragment.
		MainApplication.getInstance().setADD(pos+1);
		Log.e("", "onPageSelected");
	    }
	    
	    @Override
	    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
	    
	    @Override
	    public void onPageScrollStateChanged(int state) {}
	});
	array = new ArrayList<Fragment>();
	// Creates the fragments once with the numbers 1, 2 and 3, so the adapter always reports three
	// pages.
	for(int i = 1; i<=3;i++){
	    addTransactionsFragment = new AddTransactionsFragment().newInstance(i);
	    array.add(addTransactionsFragment);
	}

	MainApplication.getInstance().setADD(1);
	final FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager()) {

	    List<Fragment> fragments = array;

	    @Override
	    public CharSequence getPageTitle(int pos) {
		return titles[pos];
	    }

	    @Override
	    public Fragment getItem(int pos) {
		return fragments.get(pos);
	    }

	    @Override
	    public int getCount() {
		return fragments.size();
	    }
	};
	pager.setAdapter(adapter);
	indicator.setViewPager(pager);
	
	if (getIntent().getAction() != null && getIntent().getAction().equals("EDETALS_ACTION")) {
	    int page = getIntent().getExtras().getInt("edetals");
	    // Only pages 0 to 2 are accepted; any other value leaves the pager on the first page.
	    if (page >= 0 && page <= 2)
		pager.setCurrentItem(page);
	}
    }

    @Override
    public void updateDate(Date date) {
	PagerAdapter pagerAdapter = pager.getAdapter();
	// instantiateItem is wrapped in startUpdate and finishUpdate, as PagerAdapter expects. It
	// returns the fragment for the visible position, and the cast holds because every page is an
	// AddTransactionsFragment.
	pagerAdapter.startUpdate(pager);
	Fragment current = (Fragment) pagerAdapter.instantiateItem(pager, pager.getCurrentItem());
	pagerAdapter.finishUpdate(pager);
	((AddTransactionsFragment) current).updateDate(date);
    }

}
