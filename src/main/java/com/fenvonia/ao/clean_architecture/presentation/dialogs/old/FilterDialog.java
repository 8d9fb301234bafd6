package com.fenvonia.ao.clean_architecture.presentation.dialogs.old;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.TypedValue;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.old.base.BaseAlertDialogFragment;
import com.fenvonia.ao.io.models.converse.ConverseEventType;
import com.fenvonia.ao.ui.fragments.DashboardTabFragment;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.filters.FilterState;
import com.fenvonia.ao.utils.filters.FiltersStateManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick which kinds of events the history shows, starting from the filters stored for
 * the dashboard or the picked relationship type. The full list (calls, messages, chat, file access) is shown for a
 * relationship or the dashboard; My Area has no calls or chat but has account and relationship
 * management. On OK the target fragment, an OnDashboardFilterChangedListener, gets the state of
 * every filter shown.
 */
public class FilterDialog extends BaseAlertDialogFragment {

    public interface OnDashboardFilterChangedListener {
        void onFilterStateChanged(List<FilterState> filterList);
    }

    private static final String ARG_SHOW_CALL_AND_CHAT = "ARG_SHOW_CALL_AND_CHAT";

    private final List<CheckBox> mCheckBoxes = new ArrayList<>();
    private final List<ConverseEventType[]> mCheckBoxTypes = new ArrayList<>();

    /**
     * @param showCallAndChatFilters false for My Area, which has no calls or chat
     */
    public static FilterDialog newInstance(boolean showCallAndChatFilters) {
        FilterDialog dialog = new FilterDialog();
        Bundle args = new Bundle();
        args.putBoolean(ARG_SHOW_CALL_AND_CHAT, showCallAndChatFilters);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean showCallAndChat = getArguments().getBoolean(ARG_SHOW_CALL_AND_CHAT);
        // The same screen key the target stores the result under.
        String screenType = getTargetFragment() instanceof DashboardTabFragment
                ? "RELATIONSHIP_TYPE_NOTIFICATIONS" : PrefsUtils.getPickedRelationshipType();
        FiltersStateManager filters = FiltersStateManager.getInstance();

        mTitle = getLocalisedString(R.string.dash_filter_by_id);
        mPositiveMessage = getLocalisedString(R.string.misc_ok);
        mNegativeMessage = getLocalisedString(R.string.misc_cancel);

        LinearLayout container = new LinearLayout(getActivity());
        container.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        container.setPadding(padding, padding / 2, padding, 0);
        mView = container;

        if (showCallAndChat) {
            addFilter(container, R.string.dash_filter_by_call, filters.isCallPicked(screenType),
                    ConverseEventType.CallItem);
        }
        addFilter(container, R.string.dash_filter_by_email, filters.isMessagePicked(screenType),
                ConverseEventType.MsgItem);
        if (showCallAndChat) {
            addFilter(container, R.string.dash_filter_by_chat, filters.isChatPicked(screenType),
                    ConverseEventType.TextChatItem);
        }
        addFilter(container, R.string.dash_filter_by_file, filters.isFileAccessPicked(screenType),
                ConverseEventType.FileAccessItem);
        if (!showCallAndChat) {
            // Account and relationship management are one item here.
            addFilter(container, R.string.st_ao_nav_btn_account_management_text,
                    filters.isAccountManagementPicked(screenType) || filters.isRelationManagementPicked(screenType),
                    ConverseEventType.AccountManageItem, ConverseEventType.RelationManageItem);
        }
    }

    private void addFilter(@NonNull LinearLayout container, @StringRes int label, boolean checked,
                           @NonNull ConverseEventType... types) {
        CheckBox checkBox = new CheckBox(getActivity());
        checkBox.setText(getLocalisedString(label));
        checkBox.setChecked(checked);
        container.addView(checkBox);
        mCheckBoxes.add(checkBox);
        mCheckBoxTypes.add(types);
    }

    private String getLocalisedString(@StringRes int id) {
        return AOApplication.getApplication(getActivity()).getLocalisedString(id);
    }

    @Override
    protected void returnResultToTargetFragment(boolean confirmed) {
        if (!confirmed) {
            return;
        }
        List<FilterState> states = new ArrayList<>();
        for (int i = 0; i < mCheckBoxes.size(); i++) {
            for (ConverseEventType type : mCheckBoxTypes.get(i)) {
                states.add(new FilterState(type, mCheckBoxes.get(i).isChecked()));
            }
        }
        ((OnDashboardFilterChangedListener) getTargetFragment()).onFilterStateChanged(states);
    }
}
