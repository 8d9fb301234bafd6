/*
 * Runs the app-wide logout for three triggers: an explicit user action, an unauthorized server
 * response and a push event. Each trigger turns its cause into an optional localized message and
 * goes through one shared sequence. That sequence shows the message, emits the pre-logout event,
 * releases resources, emits the abort-renew event, sends the router to logout and rebuilds the
 * application component. The 401 and push triggers do nothing while the app is not in the
 * foreground.
 */
package com.fenvonia.ao.clean_architecture.presentation;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.AppForeground;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.data.net.entity.AbortRenewEvent;
import com.fenvonia.ao.clean_architecture.domain.exceptions.UserNotAuthorizedException;
import com.fenvonia.ao.clean_architecture.presentation.share.PreLogoutAction;
import com.fenvonia.ao.io.models.user.LogoutReason;
import com.fenvonia.ao.ui.views.AoToast;
import com.fenvonia.ao.utils.ApplicationUtils;
import com.fenvonia.ao.utils.PrefsUtils;

import io.reactivex.subjects.PublishSubject;

public class ApplicationLogoutExecutor {

    private final Context context;
    private final Router router;
    private final Handler uiHandler;
    private final ResourceManager resourceManager;
    private final PublishSubject<AbortRenewEvent> abortRenewEventPublishSubject;
    private final PublishSubject<PreLogoutAction> preLogoutActionPublishSubject;

    public ApplicationLogoutExecutor(Context context, Router router, Handler uiHandler, ResourceManager resourceManager, PublishSubject<AbortRenewEvent> abortRenewEventPublishSubject, PublishSubject<PreLogoutAction> preLogoutActionPublishSubject) {
        this.context = context;
        this.router = router;
        this.uiHandler = uiHandler;
        this.resourceManager = resourceManager;
        this.abortRenewEventPublishSubject = abortRenewEventPublishSubject;
        this.preLogoutActionPublishSubject = preLogoutActionPublishSubject;
    }

    /**
     * Unlike the other triggers, this one runs whether or not the app is in the foreground, and a
     * null message means no toast is shown.
     */
    public void logoutAfterUserAction(@Nullable String message) {
        logoutInternal(message);
    }

    public void logoutUserAfter401(@NonNull UserNotAuthorizedException e) {
        AppForeground foreground = AppForeground.get(context);
        if (!foreground.isForeground()) {
            return;
        }

        // The logout is posted to uiHandler, so it runs later on that handler's thread rather than
        // on the caller's thread.
        uiHandler.post(() -> logoutInternal(getLogoutReasonMessage(e.getReasonID())));
    }

    private String getLogoutReasonMessage(LogoutReason reasonID) {
        // UA, UN, PW and PN each have their own text, and any other reason gets the generic logout
        // message.
        switch (reasonID) {
            case UA:
                return resourceManager.getLocalizedString(R.string.n_logout_elsewhere_message);
            case UN:
                return resourceManager.getLocalizedString(R.string.n_logout_elsewhere_username_message);
            case PW:
                return resourceManager.getLocalizedString(R.string.n_logout_elsewhere_password_message);
            case PN:
                return resourceManager.getLocalizedString(R.string.n_logout_elsewhere_pin_message);
            default :
                return resourceManager.getLocalizedString(R.string.n_logout_message);
        }
    }

    public void logoutUserAfterPubNubEvent(@StringRes int notificationMsg){
        AppForeground foreground = AppForeground.get(context);
        if (!foreground.isForeground()) {
            return;
        }
        // This runs on the caller's thread, unlike the 401 path, which posts to the handler.
        logoutInternal(resourceManager.getLocalizedString(notificationMsg));
    }

    private void logoutInternal(@Nullable String message){
        if (PrefsUtils.getApiBaseDeployUrl() == null) {
            return; // user is already logged out
        }
        // The toast is shown before any teardown step.
        if (message != null) {
            AoToast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
        // Listeners on the pre-logout subject are notified before resources are released and
        // before the abort-renew event is emitted.
        preLogoutActionPublishSubject.onNext(PreLogoutAction.ACTION);
        ApplicationUtils.releaseResourcesBeforeLogout(context);
        abortRenewEventPublishSubject.onNext(AbortRenewEvent.OBJECT);
        router.logoutUser();
        ((AOApplication) context.getApplicationContext()).recreateApplicationComponent();
    }
}
