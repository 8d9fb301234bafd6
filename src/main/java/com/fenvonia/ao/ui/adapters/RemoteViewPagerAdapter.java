/*
 * Serves a caller-built list of Views as ViewPager pages, and the key object for each page is the
 * View itself. addView puts views in the list, and instantiateItem attaches them to the pager
 * container only when a page is needed. Removal detaches the adapter from the given pager and then
 * reattaches it, so the pager rebuilds its pages from the updated list.
 */
package com.fenvonia.ao.ui.adapters;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RemoteViewPagerAdapter extends PagerAdapter {
	
	private static final String TAG = "RemoteViewPagerAdapter";
	
	private ArrayList<View> views = new ArrayList<View>();

	@Override
	public int getItemPosition(Object object) {
		// Views still in the list report their current index, while removed ones return
		// POSITION_NONE so the pager drops them when the data changes.
		int index = views.indexOf (object);
		if (index == -1)
			return POSITION_NONE;
		else
			return index;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		boolean needsAdd = true;
		int n = container.getChildCount();
		// The view is added only when the container does not already hold it, because adding a
		// View that already has a parent throws.
		for (int i = 0; i < n; ++i) {
			if (container.getChildAt(i).equals(view)) {
				needsAdd = false;
				break;
			}
		}
		if (needsAdd)
			container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = views.get(position);
		container.removeView (view);
	}

	@Override
    public int getCount()  {
	    return views.size();
    }

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public int addView (View view) {
		return addView (view, this.views.size());
	}

	public int addView (View view, int position) {
		// A view already in the list, compared by equals, is not inserted again, but the requested
		// position is still returned.
		boolean needsAdd = true;
		for (View v : views) {
			if (v.equals(view)) {
				needsAdd = false;
				break;
			}
		}
		if (needsAdd)
			this.views.add(position, view);
		return position;
	}

	public int removeView (ViewPager pager, View view) {
		if (views.indexOf(view) >= 0) {
			return removeView (pager, views.indexOf(view));
		}
		return 0;
	}

	public int removeView (ViewPager pager, int position) {
		// Detaching first makes the pager discard its pages, and reattaching rebuilds them from
		// the shortened list.
		pager.setAdapter(null);

		// A position equal to the size removes the last view, and any larger position removes
		// nothing.
		if (position == views.size()) {
			views.remove (position-1);
		} else if (position < views.size()) {
			views.remove (position);
		}

		pager.setAdapter(this);

		return position;
	}

	public View getView (int position) {
		return views.get(position);
	}
}
