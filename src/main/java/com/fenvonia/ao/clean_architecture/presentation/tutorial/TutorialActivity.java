/*
 * Runs a swipeable tutorial of five pages. Each page is built from the same index in four parallel
 * arrays: portrait image, landscape image, title and description. setupPages creates one
 * TutorialFragment per index, passes its resource ids in a Bundle and links the page indicator to
 * the pager. The skip menu item changes its label between done and skip as the user reaches or
 * leaves the last page. Pressing it, or back, stores the current time through PrefsUtils and
 * closes the activity.
 */
package com.fenvonia.ao.clean_architecture.presentation.tutorial;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.fenvonia.ao.R;
import com.fenvonia.ao.ui.BaseActivity;
import com.fenvonia.ao.ui.views.vpi.ViewPageIndicator;
import com.fenvonia.ao.utils.PrefsUtils;

public class TutorialActivity extends BaseActivity {

    private ViewPager mViewPager;
    private ViewPageIndicator mPageIndicator;
    private MenuItem mMiSkip;

    /**
     * All four arrays must have the same length. setupPages indexes all of them by the IMAGES
     * index, so a shorter array would throw ArrayIndexOutOfBoundsException.
     */
    @DrawableRes
    private final int[] IMAGES = new int[]{
            R.drawable.tutorial_welcome_1,
            R.drawable.tutorial_how_works_1,
            R.drawable.tutorial_synced_1,
            R.drawable.tutorial_recipient_1,
            R.drawable.tutorial_add_contact_1
    };

    @DrawableRes
    private final int[] IMAGES_LANDSCAPE = new int[]{
            R.drawable.tutorial_welcome_2,
            R.drawable.tutorial_how_works_2,
            R.drawable.tutorial_synced_2,
            R.drawable.tutorial_recipient_2,
            R.drawable.tutorial_add_contact_2
    };

    @StringRes
    private final int[] TITLES = new int[]{
            R.string.tutorial_title_1,
            R.string.tutorial_title_2,
            R.string.tutorial_title_3,
            R.string.tutorial_title_4,
            R.string.tutorial_title_5
    };

    @StringRes
    private final int[] DESCRIPTIONS = new int[]{
            R.string.tutorial_description_1,
            R.string.tutorial_description_2,
            R.string.tutorial_description_3,
            R.string.tutorial_description_4,
            R.string.tutorial_description_5
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        customizeActionBar();
        findViews();
        setListeners();
        setupPages();
    }

    private void customizeActionBar() {
        //hide the up button when clicking the app icon
        if (getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
        }
    }

    private void findViews() {
        mViewPager = (ViewPager) findViewById(R.id.vp_tutorial);
        mPageIndicator = (ViewPageIndicator) findViewById(R.id.vpi_tutorial);
    }

    private void setListeners() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // With five pages, selecting index 4 sets the label to done, and selecting index 3
            // sets it back to skip, so swiping back from the last page restores it. Other
            // positions leave the label unchanged. This relies on mMiSkip having been assigned in
            // onCreateOptionsMenu, and the length check stops a one-page tutorial from matching
            // index -1.
            @Override
            public void onPageSelected(int position) {
                //if last page
                if (position==IMAGES.length-1)
                    mMiSkip.setTitle(R.string.msg_done);
                else if (IMAGES.length >= 2 && position==IMAGES.length -2)
                    mMiSkip.setTitle(R.string.msg_skip);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setupPages() {
        // A limit equal to the page count keeps every tutorial fragment alive, so pages are not
        // destroyed and rebuilt while swiping.
        mViewPager.setOffscreenPageLimit(IMAGES.length);

        TutorialAdapter adapter = new TutorialAdapter(getSupportFragmentManager());

        for (int i=0; i<IMAGES.length; i++)
            addFragment(IMAGES[i], IMAGES_LANDSCAPE[i], TITLES[i], DESCRIPTIONS[i], adapter);

        // The adapter is set only after all fragments are added, so the pager and indicator see
        // the full page count from the start.
        mViewPager.setAdapter(adapter);
        mPageIndicator.setViewPager(mViewPager);
    }

    private void addFragment(@DrawableRes int image, @DrawableRes int imageLandscape,
                             @StringRes int title, @StringRes int description,
                             @NonNull TutorialAdapter adapter) {
        Bundle args = new Bundle();
        args.putInt("ARG_TUTORIAL_IMAGE", image);
        args.putInt("ARG_TUTORIAL_IMAGE_LANDSCAPE", imageLandscape);
        args.putInt("ARG_TUTORIAL_TITLE", title);
        args.putInt("ARG_TUTORIAL_DESCRIPTION", description);

        // These argument keys must match the ones TutorialFragment reads with getInt, or the page
        // receives 0 for that value.
        Fragment fragment = Fragment.instantiate(this, TutorialFragment.class.getName(), args);
        adapter.addFragment(fragment);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_tutorial, menu);

        // Kept so that onPageSelected can change this item's title between skip and done.
        mMiSkip = menu.findItem(R.id.action_tutorial_skip);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_tutorial_skip) {
            // Stores the current time in milliseconds before closing, the same as the back-button
            // path in onBackPressed.
            setBgTimestamp();

            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setBgTimestamp() {
        PrefsUtils.setAppWentInBgTimestamp(System.currentTimeMillis());
    }

    @Override
    public void onBackPressed() {
        // The default handling closes the activity, and then the timestamp is stored, so both ways
        // out record it.
        super.onBackPressed();

        setBgTimestamp();
    }
}
