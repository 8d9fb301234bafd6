/*
 * Handles incoming event payloads. Account events and converse history updates take raw nullable
 * strings and may throw IOException, while logout takes a string resource id.
 */
package com.fenvonia.ao.clean_architecture.domain.pubnub_event;

import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import java.io.IOException;

public interface PubnubEventRepository {

    void accountManageEventReceived(@Nullable String event) throws IOException;

    void processLogout(@StringRes int messageResId);

    void updateConverseHistory(@Nullable String pubnubMsg) throws IOException;
}
