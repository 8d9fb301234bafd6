/*
 * Hosts ContactActionsFragment for the relation named by the intent extras, copying them into the
 * fragment's arguments. While the screen is open, it switches the picked relationship type to
 * "RELATIONSHIP_OTHER" when a current type is passed, and restores that type on back. A
 * ConverseHistoryDelegate, created in onCreate and torn down in onDestroy, reports loaded history
 * pages, and each report is forwarded to the hosted fragment.
 */
package com.fenvonia.ao.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.converse_history.ConverseHistoryDelegate;
import com.fenvonia.ao.eventbus.historyevents.ConvHistoryLoadedEvent;
import com.fenvonia.ao.ui.fragments.ContactActionsFragment;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.filters.FiltersStateManager;

public class ContactActionsActivity extends BaseActivity implements ConverseHistoryDelegate.ConverseHistoryLoadListener {

  /**
   * Relationship type to restore on back; it is read from the intent only on a first creation.
   */
  private String mRelType;
  private ConverseHistoryDelegate mConverseHistoryDelegate;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      setContentView(R.layout.activity_contact_actions);

      // Only a first creation reads the extras and adds the fragment, because after recreation the
      // fragment manager restores the fragment itself.
      if (savedInstanceState == null) {
          mRelType = getIntent().getStringExtra("ARG_CURRENT_RELATIONSHIP_TYPE");
          if (mRelType != null) {
            PrefsUtils.setPickedRelationshipType("RELATIONSHIP_OTHER");
          }
          Bundle args = new Bundle();
          args.putString("rel_id", getIntent().getStringExtra("rel_id"));
          args.putBoolean("is_myself", getIntent().getBooleanExtra("is_myself", false));

          final ContactActionsFragment fragment = new ContactActionsFragment();
          fragment.setArguments(args);
          getSupportFragmentManager().beginTransaction().add(R.id.fl_contact_actions_fragment_container, fragment).commit();
        }

        // Created on every creation, so onDestroy can always call the delegate.
        mConverseHistoryDelegate = new ConverseHistoryDelegate(this, this);
        mConverseHistoryDelegate.onCreate();
      }

      @Override
      protected void onDestroy() {
          super.onDestroy();
          mConverseHistoryDelegate.onDestroy();
        }

      @Override
      public boolean onOptionsItemSelected(MenuItem item) {
          switch (item.getItemId()) {
                // Home runs the back handling below, then falls through to BaseActivity, which
                // finishes the screen and hides the keyboard for home as well.
                case android.R.id.home: {
                      onBackPressed();
                      break;
                    }
              }
            return super.onOptionsItemSelected(item);
          }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Example: opened with type "A", the picked type became "RELATIONSHIP_OTHER"; back resets that
    // filter, then picks "A" again.
    FiltersStateManager.getInstance().resetFilter(PrefsUtils.getPickedRelationshipType());
    if (mRelType != null) {
      PrefsUtils.setPickedRelationshipType(mRelType);
    }
  }

  @Override
  public void onConverseHistoryPageLoaded() {
    // The fragment lookup uses the container id it was added to; a null result means no fragment
    // is attached and nothing is forwarded.
    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_contact_actions_fragment_container);
    if (fragment != null) {
      ((ContactActionsFragment)fragment).onConvHistoryLoaded(new ConvHistoryLoadedEvent());
    }
  }
}
