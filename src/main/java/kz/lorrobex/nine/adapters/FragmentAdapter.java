package kz.lorrobex.nine.adapters;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager adapter of the tabbed screens; the screens give getItem, getCount and getPageTitle.
 */
public abstract class FragmentAdapter extends FragmentPagerAdapter {

	public FragmentAdapter(FragmentManager fm) {
		super(fm);
	}
}
