/*
 * Shows the chat screen. On first creation it builds a ChatFragment whose arguments come from the
 * launching intent's extras, converted by ActivityUtils. It stores the chosen relationship id
 * through PrefsUtils and adds the fragment as the activity's content.
 */
package com.fenvonia.ao.clean_architecture.presentation.chat;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.fenvonia.ao.ui.BaseActivity;
import com.fenvonia.ao.utils.ActivityUtils;
import com.fenvonia.ao.utils.PrefsUtils;

public class ChatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If a fragment already fills the content view, as after recreation, no second one is
        // added.
        final Fragment f = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (f == null) {

            final Bundle bndl = new Bundle();
            if (null != getIntent()) {
                bndl.putAll(ActivityUtils.intentToFragmentArguments(getIntent()));

            }

            final String relationshipId = getRelationshipId(bndl);
            PrefsUtils.setPickedRelationshipId(relationshipId);

            ChatFragment cf = new ChatFragment();
            cf.setArguments(bndl);

            getSupportFragmentManager().beginTransaction().add(android.R.id.content, cf).commit();
        }
    }

    @NonNull
    private String getRelationshipId(Bundle bndl) {
        String relationshipId = null;
        if (null != bndl) {
            relationshipId = bndl.getString("rel_id");
        }

        // With no "rel_id" argument, the relationship id falls back to whatever PrefsUtils last
        // stored.
        if (null == relationshipId) {
            relationshipId = PrefsUtils.getPickedRelationshipId();
        }

        return relationshipId;
    }
}
