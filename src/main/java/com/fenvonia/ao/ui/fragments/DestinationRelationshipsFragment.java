/*
 * Lets the user choose one or more destination relationships for copying or moving vault files,
 * then hands the chosen ids back to the host activity. onCreateView inflates the layout, wires
 * listeners, attaches the adapter and hides the clients filter when there are no clients.
 * onViewCreated starts the list loader with no type and reads the operation code. Each filter
 * radio button restarts that same loader with a relationship type, and the callback swaps the
 * result into the adapter. OK reports a single selection at once, but asks for confirmation first
 * when there are several; the dialog's answer returns through onActivityResult.
 */
package com.fenvonia.ao.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.AlertDialogFragment;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.DialogArgumentsBuilder;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.ui.TransferVaultFilesActivity;
import com.fenvonia.ao.ui.adapters.SelectRelationshipsAdapter;
import com.fenvonia.ao.ui.fragments.base.BaseFragment;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.ProgressManager;

import java.util.ArrayList;

public class DestinationRelationshipsFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SelectRelationshipsAdapter.OnCheckListener {

    private static final String TAG = "DestinationRelationshipsFragment";
    private ListView mLvRelationships;
    private RadioButton mRbAll;
    private RadioButton mRbClients;
    private TextView mBtnOk;
    private TextView mBtnCancel;
    private SelectRelationshipsAdapter mRelationshipAdapter;
    private RadioButton mRbGroups;
    private RadioButton mRbColleagues;
    private View mRoot;
    /**
     * Operation code taken from the fragment arguments; only the copy value is checked, and every
     * other value is worded as a move.
     */
    private int mOperation;
    private static final String ARG_RELATIONSHIP_TYPE = "relationship_type";
    private TextView mTvSelectAreasMessage;
    private OnDestinationRelationshipsSelectedListener mOnDestinationRelationshipsSelectedListener;
    /**
     * Set only while the multi-selection confirmation message is built, then passed along when
     * that dialog is confirmed; the single-selection path passes null instead.
     */
    private String mFolderName;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, or this cast throws ClassCastException as
        // soon as the fragment attaches.
        mOnDestinationRelationshipsSelectedListener = (OnDestinationRelationshipsSelectedListener) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_choose_relationships, container, false);
        findViews(mRoot);
        setListeners();
        initRelationshipsList();
        // The theme result is not read by applyTheme here, so passing null is fine; mRoot must
        // already be inflated.
        applyTheme(null);
        String localisedString = getLocalisedString(R.string.misc_select_relationship);
        ((TransferVaultFilesActivity) getActivity()).setActionBarTitle(localisedString);
        return mRoot;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Null args make onCreateLoader take the "ALL" branch. Every filter reuses id -1, so each
        // restart replaces the previous query rather than adding another.
        getLoaderManager().restartLoader(-1, null, singleRelationLoaderCallback);
        // getArguments() must be non-null here, or this line throws NullPointerException.
        mOperation = getArguments().getInt("ARG_FILE_TRANSFER_OPERATION");

        setInfoMessage(mOperation);
        // OK stays disabled until onCheck reports a checked relationship.
        mBtnOk.setEnabled(false);
    }

    private void findViews(View view) {
        mRbAll = (RadioButton) view.findViewById(R.id.rbtn_all);
        mRbGroups = (RadioButton) view.findViewById(R.id.rbtn_teams);
        mRbColleagues = (RadioButton) view.findViewById(R.id.rbtn_colleagues);
        mRbClients = (RadioButton) view.findViewById(R.id.rbtn_clients);
        mBtnOk = (TextView) view.findViewById(R.id.btn_paste_choose_relationships_fragment);
        mBtnCancel = (TextView) view.findViewById(R.id.btn_cancel_choose_relationships_fragment);
        mLvRelationships = (ListView) view.findViewById(R.id.lv_relationships);
        mTvSelectAreasMessage = (TextView) view.findViewById(R.id.tv_select_areas_title);
    }

    private void setListeners() {
        mBtnOk.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mRbAll.setOnCheckedChangeListener(this);
        mRbColleagues.setOnCheckedChangeListener(this);
        mRbGroups.setOnCheckedChangeListener(this);
        mRbClients.setOnCheckedChangeListener(this);
    }

    private void setInfoMessage(int operation) {
        // 101 is the copy operation
        if (operation == TransferVaultFilesActivity.COPY_TO_ANOTHER_GROUP_VAULT) {
            mTvSelectAreasMessage.setText(getLocalisedString(R.string.msg_copy_to_title_new));
        } else {
            mTvSelectAreasMessage.setText(getLocalisedString(R.string.msg_move_to_title_new));
        }
    }

    private void initRelationshipsList() {
        mRelationshipAdapter = new SelectRelationshipsAdapter(getActivity(), this);
        mLvRelationships.setAdapter(mRelationshipAdapter);
        // The clients filter is hidden when the clients query returns no rows.
        hideClientRb(hasClients());
    }

    private void hideClientRb(boolean hasClients) {
        if (!hasClients) {
            // With clients hidden, colleagues is the last visible filter, so it takes the
            // right-edge background.
            mRbColleagues.setBackgroundResource(R.drawable.filter_bg_right);
            mRbClients.setVisibility(View.GONE);
        }
    }

    private boolean hasClients() {
        Cursor c = null;
        try {
            // Runs synchronously while the view is built; a null cursor counts as having no
            // clients.
            c = getActivity().getContentResolver().query(AoContract.RelationshipsContract.CONTENT_CLIENTS_URI, null, null, null, null);
            if (c != null && c.getCount() > 0)
                return true;

            return false;
        } finally {
            if (c != null)
                c.close();
        }
    }

    @Override
    public void applyTheme(GetCompanyThemeResult result) {
        mThemeManager.applyThemeBtnsSequence((LinearLayout) mRoot.findViewById(R.id.relationships_filters));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The listener also fires for the button being unchecked; acting only on the checked one
        // gives exactly one reload per switch.
        if (isChecked) {
            Bundle args = new Bundle();
            switch (buttonView.getId()) {
                case R.id.rbtn_all:
                    // No progress indicator is shown for "All", although onLoadFinished still
                    // calls dismiss.
                    getLoaderManager().restartLoader(-1, null, singleRelationLoaderCallback);
                    break;
                case R.id.rbtn_teams:
                    ProgressManager.show(getActivity());
                    args.putString(ARG_RELATIONSHIP_TYPE, "TEAM");
                    getLoaderManager().restartLoader(-1, args, singleRelationLoaderCallback);
                    break;
                case R.id.rbtn_colleagues:
                    ProgressManager.show(getActivity());
                    args.putString(ARG_RELATIONSHIP_TYPE, "COLLEAGUE");
                    getLoaderManager().restartLoader(-1, args, singleRelationLoaderCallback);
                    break;
                case R.id.rbtn_clients:
                    ProgressManager.show(getActivity());
                    args.putString(ARG_RELATIONSHIP_TYPE, "SALESCLIENT");
                    getLoaderManager().restartLoader(-1, args, singleRelationLoaderCallback);
                    break;
            }
        }
    }

    @Override
    public void

    onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 matches the one given to setTargetFragment in onClick, so only a
        // confirmed multi-destination dialog gets here.
        if(requestCode == 10 && resultCode == AlertDialogFragment.RESULT_OK) {
            mOnDestinationRelationshipsSelectedListener.onRelationshipsSelected(new ArrayList<>(mRelationshipAdapter.getSelectedRelIds()), mFolderName);
        }
    }

    private LoaderManager.LoaderCallbacks<Cursor> singleRelationLoaderCallback = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // "ALL" matches no case in the switch below, so the loader keeps the base CONTENT_URI.
            String relationshipType = "ALL";
            // "My Area" is sorted before all other relationships
            String[] projection = {"rel_id as _id", "*", "(CASE WHEN display_name = 'My Area' THEN 0 ELSE 1 END) as my_area"};
            String order = "my_area, LOWER(display_name)";

            // Any non-empty args selects a filtered list, which drops the my_area column and sorts
            // by name alone, ignoring case.
            if(args != null && args.size() > 0) {
                relationshipType = args.getString(ARG_RELATIONSHIP_TYPE);
                projection = new String[]{"rel_id as _id", "*"};
                order = "LOWER(display_name)";
            }

            CursorLoader loader = new CursorLoader(
                    getActivity(),
                    AoContract.RelationshipsContract.CONTENT_URI,
                    projection,
                    null,
                    null,
                    order);

            // Also guards against a null type from getString, since a switch on a null String
            // throws NullPointerException.
            if (!TextUtils.isEmpty(relationshipType)) {
                // The URI alone does the filtering, because the selection passed to the loader is
                // null.
                switch (relationshipType) {
                    case "COLLEAGUE":
                        loader.setUri(AoContract.RelationshipsContract.CONTENT_COLLEAGUES_URI);
                        break;
                    case "SALESCLIENT":
                        loader.setUri(AoContract.RelationshipsContract.CONTENT_CLIENTS_URI);
                        break;
                    case "TEAM":
                        loader.setUri(AoContract.RelationshipsContract.CONTENT_TEAMS_URI);
                        break;
                }
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // Only a non-empty cursor goes to the adapter; an empty result just hides the list.
            if (data.getCount() > 0) {
                mLvRelationships.setVisibility(View.VISIBLE);
                mRelationshipAdapter.swapCursor(data);
            }
            else
                mLvRelationships.setVisibility(View.GONE);

            // Runs on both outcomes, so a progress shown by a filter switch is always dismissed.
            ProgressManager.dismiss();
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // Drops the adapter's reference to the cursor once the loader releases it.
            mRelationshipAdapter.swapCursor(null);
        }
    };

    @Override
    public void onClick(View view) {
        // A copy of the current selection, taken before the switch whatever button was clicked.
        ArrayList<String> listIds = new ArrayList<>(mRelationshipAdapter.getSelectedRelIds());

        switch (view.getId()) {
            case R.id.btn_paste_choose_relationships_fragment:
                // With two or more destinations the user must confirm first. With one or none the
                // ids are reported at once, with no folder name.
                if(listIds.size() > 1) {
                    DialogArgumentsBuilder dialogArgumentsBuilder = DialogArgumentsBuilder.builder(mLocalisationManager);
                    dialogArgumentsBuilder
                            .setTitle(R.string.misc_continue_title)
                            .setMessage(formedTextOfMessageForDialog(mOperation))
                            .setPositiveButtonMessage(R.string.misc_continue_title)
                            .setNegativeButtonMessage(R.string.misc_cancel);

                    AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
                    alertDialogFragment.setArguments(dialogArgumentsBuilder.getArguments());
                    // Routes the dialog result back to onActivityResult with request code 10.
                    alertDialogFragment.setTargetFragment(this, 10);
                    alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.TAG);
                }
                else
                    mOnDestinationRelationshipsSelectedListener.onRelationshipsSelected(listIds, null);
                break;

            case R.id.btn_cancel_choose_relationships_fragment:
                // Cancel finishes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onCheck(boolean isCheck) {
        // Any check enables OK, but an uncheck disables it only once the selection is empty. For
        // example, with two selected, unchecking one leaves one, so OK stays enabled.
        if (isCheck) {
            mBtnOk.setEnabled(true);
        } else {
            ArrayList<String> listIds = new ArrayList<String>(mRelationshipAdapter.getSelectedRelIds());
            if (listIds.size() < 1) {
                mBtnOk.setEnabled(false);
            }
        }
    }

    /**
     * Besides returning the text, this stores the user's personal name in mFolderName for the
     * confirmed callback; onClick therefore must build the message before the dialog can be
     * answered.
     */
    private String formedTextOfMessageForDialog(int operation) {
        String userPersonalName = PrefsUtils.getUserPersonalName();

        String strAction = operation == TransferVaultFilesActivity.COPY_TO_ANOTHER_GROUP_VAULT
                ? getLocalisedString(R.string.misc_text_copied)
                : getLocalisedString(R.string.misc_text_moved);

        mFolderName = userPersonalName;
        // The format string gets the action word first and the single-quoted user name second.
        return String.format(getLocalisedString(R.string.misc_text_message_multiple_areas), strAction, String.format("'%s'", userPersonalName));
    }

    /**
     * The host receives the chosen relationship ids and a folder name, which is null on the
     * single-destination path.
     */
    public interface OnDestinationRelationshipsSelectedListener {
        void onRelationshipsSelected(@NonNull ArrayList<String> instanceIds, @Nullable String folderName);
    }
}
