/*
 * Shows a fixed list of prepared views as pages. Each page's key object is the view itself, so
 * adding, removing and matching a page all work on that same view.
 */
package kz.lorrobex.nine;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager adapter over ready views: one page per view of the list.
 */
public class SamplePagerAdapter extends PagerAdapter {

	/**
	 * Views are kept and reused, never rebuilt, so destroyItem only detaches them.
	 */
	private List<View> pages = null;

	public SamplePagerAdapter(List<View> pages) {
		this.pages = pages;
	}

	@Override
	public Object instantiateItem(ViewGroup collection, int position) {
		// The view is inserted at child index 0; its position in the pager is set by the pager
		// itself.
		View v = pages.get(position);
		collection.addView(v, 0);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup collection, int position, Object view) {
		// The view remains in the list and is added again when its page comes back.
		collection.removeView((View) view);
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// True only for the view that instantiateItem returned for the page.
		return view.equals(object);
	}
}
