/*
 * Shows a bottom-anchored dialog where the user picks files from a three-column grid and sends the
 * chosen ones back to the fragment that opened it. newInstance puts the candidate list into the
 * arguments, and onCreate reads it back and builds the adapter over it, so the adapter exists
 * before onCreateView binds it to the list. The adapter reports each selection change through
 * onFileSelected, which updates the title and the button state. The move button delivers a new
 * list of the selected files to the target fragment's onActivityResult, so the caller must set a
 * target fragment before showing the dialog.
 */
package com.fenvonia.ao.clean_architecture.presentation.dialogs.old;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.old.base.BaseDialogFragment;
import com.fenvonia.ao.io.models.vault.FileInfo;
import com.fenvonia.ao.ui.adapters.MoveToVaultFilesAdapter;

import java.util.ArrayList;

public class MoveToVaultDialog extends BaseDialogFragment implements View.OnClickListener, MoveToVaultFilesAdapter.OnFileSelectedListener {
    public static final String TAG = "MoveToVaultDialog";

    /**
     * Number of grid columns, and also the item count above which the list height is fixed.
     */
    public static final int MOVE_TO_VAULT_LIST_ITEM_COUNT = 3;

    /**
     * Candidate files read from the arguments under "ARG_DATA" and shared with the adapter.
     */
    private ArrayList<FileInfo> mFiles;

    private RecyclerView mRvFiles;
    private Button mBtnMoveToVault;
    private TextView mTvTitle;

    private MoveToVaultFilesAdapter mAdapter;

    public static MoveToVaultDialog newInstance(@NonNull ArrayList<FileInfo> files) {
        MoveToVaultDialog dialog = new MoveToVaultDialog();

        Bundle args = new Bundle();
        args.putSerializable("ARG_DATA", files);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            getData(getArguments());
        } else {
            dismiss();
        }

        // Called after super.onCreate, so it replaces the STYLE_NO_FRAME and AoDialogStyle values
        // set by BaseDialogFragment.
        setStyle(STYLE_NO_TITLE, R.style.FullWidthScreenDialog);
        mAdapter = new MoveToVaultFilesAdapter(getActivity(), mFiles, this);
    }

    private void getData(@NonNull Bundle bundle) {
        mFiles = (ArrayList<FileInfo>) bundle.getSerializable("ARG_DATA");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A tap outside the dialog cancels it, and the window sits at the bottom of the screen.
        getDialog().setCanceledOnTouchOutside(true);

        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
        }

        View view =  inflater.inflate(R.layout.dialog_move_to_vault, container, false);

        findViews(view);
        initRecyclerView();
        setListeners();

        return view;
    }

    private void findViews(@NonNull View view) {
        mRvFiles = (RecyclerView) view.findViewById(R.id.rv_files);
        mBtnMoveToVault = (Button) view.findViewById(R.id.btn_move_to_vault);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
    }

    private void initRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), MOVE_TO_VAULT_LIST_ITEM_COUNT, GridLayoutManager.VERTICAL, false);
        mRvFiles.setLayoutManager(layoutManager);
        mRvFiles.setAdapter(mAdapter);

        float moveToVaultDialogListHeight = getResources().getDimension(R.dimen.move_to_vault_dialog_max_height);

        // Example: 4 files need two rows of 3, so the list is pinned to the max-height dimension;
        // 3 or fewer files keep the height set in the layout.
        if (mFiles.size() > MOVE_TO_VAULT_LIST_ITEM_COUNT) {
            ViewGroup.LayoutParams lp = mRvFiles.getLayoutParams();
            lp.height = (int) moveToVaultDialogListHeight;
            mRvFiles.setLayoutParams(lp);
        }
    }

    private void setListeners() {
        mBtnMoveToVault.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_move_to_vault: {
                // Takes a new list of the selected files; an empty selection shows an error
                // snackbar instead of returning a result.
                ArrayList<FileInfo> files = new ArrayList<>(mAdapter.getSelectedFiles());

                if (files.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("ARG_DATA", files);
                    // The result goes straight to the target fragment under the same "ARG_DATA"
                    // key used for the input, then the dialog closes.
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);

                    dismiss();
                } else {
                    showErrorMessage(getLocalisedString(R.string.n_select_files_to_move));
                }

                break;
            }
        }
    }

    @Override
    public void onFileSelected(int selectedFilesCount) {
        // With no selection the button is disabled and the title asks the user to select files.
        if (selectedFilesCount == 0) {
            mTvTitle.setText(R.string.n_select_files_to_move);
            mBtnMoveToVault.setEnabled(false);
        } else {
            String title;

            if (selectedFilesCount == 1) {
                title = getLocalisedString(R.string.select_file_to_move);
            } else {
                title = getLocalisedString(R.string.select_files_to_move);
            }

            // The localized text is used as a format pattern with the count as its argument; for
            // example, 2 selected files use the plural string filled with 2.
            mTvTitle.setText(String.format(title, selectedFilesCount));
            mBtnMoveToVault.setEnabled(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Makes the adapter rebind every item after a configuration change.
        mAdapter.notifyDataSetChanged();
    }
}
