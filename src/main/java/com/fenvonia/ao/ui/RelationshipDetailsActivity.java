package com.fenvonia.ao.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship.EditRelationshipFragment;
import com.fenvonia.ao.utils.ActivityUtils;

/**
 * Hosts {@link EditRelationshipFragment}, which creates a relationship, or edits the one passed as
 * "rel_id", "rel_dn", "relation_type", "ARG_DEFAULT_RELATIONSHIP_TYPE" and
 * "ARG_RELATIONSHIP_NAME_ENTERED" by ManagedRelationshipsFragment.
 */
public class RelationshipDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String relationshipName = getIntent().getStringExtra("rel_dn");
        setActionBarTitle(TextUtils.isEmpty(relationshipName) ? getString(R.string.nav_relationships) : relationshipName);

        // After recreation the fragment manager restores the fragment, so one is added only on
        // a first start.
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            final EditRelationshipFragment fragment = new EditRelationshipFragment();
            fragment.setArguments(ActivityUtils.intentToFragmentArguments(getIntent()));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    /**
     * Up is left to the fragment, which closes the screen and submits the current values.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            return false;
        }
        return super.onOptionsItemSelected(item);
    }
}
