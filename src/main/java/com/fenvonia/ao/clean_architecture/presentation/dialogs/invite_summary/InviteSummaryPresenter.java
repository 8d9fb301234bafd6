package com.fenvonia.ao.clean_architecture.presentation.dialogs.invite_summary;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.io.models.InvitedUserInfo;

/**
 * Composes the texts of the invite summary dialog from an InviteSummary.
 */
public class InviteSummaryPresenter {

    private final ResourceManager resourceManager;

    public InviteSummaryPresenter(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    @NonNull
    public String composeTitle() {
        return resourceManager.getLocalizedString(R.string.misc_invitation_sent);
    }

    @NonNull
    public String composeCloseButtonText() {
        return resourceManager.getLocalizedString(R.string.misc_ok);
    }

    /**
     * For a group, its name first; then one line per invited user: the name and the address the
     * invitation went to, for example "Ann  ann@example.com".
     */
    @NonNull
    public String composeMessage(@NonNull InviteSummary summary) {
        StringBuilder message = new StringBuilder();
        if (summary.isGroupInvitation() && !TextUtils.isEmpty(summary.getGroupName())) {
            message.append(resourceManager.getLocalizedString(R.string.inv_group_name))
                    .append(": ").append(summary.getGroupName()).append("\n\n");
        }
        String usersTitle = resourceManager.getLocalizedString(summary.isGroupInvitation()
                ? R.string.inv_count_title_group : R.string.inv_count_title_contacts);
        message.append(usersTitle).append(" ").append(summary.getInvitedUsers().size());
        for (InvitedUserInfo user : summary.getInvitedUsers()) {
            message.append("\n").append(composeUserLine(user));
        }
        return message.toString();
    }

    @NonNull
    private String composeUserLine(@NonNull InvitedUserInfo user) {
        StringBuilder line = new StringBuilder();
        appendPart(line, user.getPersonalName());
        String userName = user.getUserName();
        if (!TextUtils.isEmpty(userName)) {
            // Only the part before the first colon is the name the user knows.
            appendPart(line, "[" + userName.split(":")[0] + "]");
        }
        appendPart(line, user.getEmail());
        appendPart(line, user.getMobileNumber());
        return line.toString();
    }

    private static void appendPart(@NonNull StringBuilder line, String part) {
        if (TextUtils.isEmpty(part)) {
            return;
        }
        if (line.length() > 0) {
            line.append("  ");
        }
        line.append(part);
    }
}
