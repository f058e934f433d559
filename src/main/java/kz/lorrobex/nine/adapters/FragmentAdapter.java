package kz.lorrobex.nine.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter of the tabbed screens; the screens give getItem, getCount and getPageTitle.
 *
 * support-v4 r7 marks every page but the current one "not visible to the user", and then
 * throws a NullPointerException in FragmentManager.saveFragmentBasicState when the activity
 * saves its state while such a page's fragment saves no state of its own. No fragment of the
 * app reads that hint, so once an update is done the pages are marked visible again.
 */
public abstract class FragmentAdapter extends FragmentPagerAdapter {

	private List<Fragment> pages = new ArrayList<Fragment>();

	public FragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object item = super.instantiateItem(container, position);
		if (!pages.contains(item))
			pages.add((Fragment) item);
		return item;
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		super.finishUpdate(container);
		for (Fragment page : pages) {
			if (!page.getUserVisibleHint())
				page.setUserVisibleHint(true);
		}
	}
}
