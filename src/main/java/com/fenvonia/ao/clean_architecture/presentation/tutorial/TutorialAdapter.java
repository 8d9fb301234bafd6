/*
 * Serves tutorial page fragments to a pager in the order addFragment received them; the page count
 * is the list's size.
 */
package com.fenvonia.ao.clean_architecture.presentation.tutorial;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The tutorial pages, in the order they were added.
 */
public class TutorialAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments = new ArrayList<>();

    public TutorialAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(@NonNull Fragment fragment) {
        mFragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the fragment added at this position; FragmentPagerAdapter calls this only when
        // it has no fragment for that page yet.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
