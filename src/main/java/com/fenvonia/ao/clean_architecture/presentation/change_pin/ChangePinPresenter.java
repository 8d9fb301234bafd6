/*
 * Validates PIN form input and performs the PIN change for ChangePinView, using the injected
 * UserInteractor, ResourceManager and Router. labelsChanged only toggles the Save action.
 * saveClicked runs changePin off the main thread; on success it signs the user out elsewhere, then
 * clears the form and navigates back. If changePin fails, an error is shown and loading is hidden.
 * Subscriptions go into the inherited mCompositeDisposable.
 */
package com.fenvonia.ao.clean_architecture.presentation.change_pin;

import android.support.annotation.NonNull;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.domain.user.UserInteractor;
import com.fenvonia.ao.clean_architecture.presentation.BasePresenter;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.Router;
import com.fenvonia.ao.io.models.user.LogoutReason;
import com.fenvonia.ao.io.models.user.LogoutType;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ChangePinPresenter extends BasePresenter<ChangePinView> {
    private ResourceManager resourceManager;
    private UserInteractor interactor;
    private Router router;

    public ChangePinPresenter(ResourceManager resourceManager, UserInteractor interactor, Router router) {
        this.resourceManager = resourceManager;
        this.interactor = interactor;
        this.router = router;
    }

    public void viewCreated() {
        mView.customizeActionBar();
    }

    public void labelsChanged(@NonNull String currentPin, @NonNull String newPin,
                              @NonNull String confNewPin) {
        // Example: "1234", "5678", "5678" enables Save. A confirmation of "5679", or any field
        // with three characters, disables it.
        boolean pinLength = currentPin.length() == 4 && newPin.length() == 4 && confNewPin.length() == 4;
        boolean matching = newPin.equals(confNewPin);

        if (pinLength && matching) {
            mView.enableActionButton(true);
        } else {
            mView.enableActionButton(false);
        }
    }

    public void saveClicked(@NonNull String currentPin, @NonNull String newPin) {
        mView.showLoading(true);

        // Work runs on the io scheduler and both callbacks run on the main thread, so they can
        // touch the view directly.
        mCompositeDisposable.add(
                interactor.changePin(currentPin, newPin)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                () -> pinChanged(),
                                e -> errorHappened(e)
                        )
        );
    }

    private void pinChanged() {
        mCompositeDisposable.add(
                interactor.signOutElsewhere(LogoutType.S, LogoutReason.PN)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                () -> clearDataAndFinishActivity(),
                                e -> clearDataAndFinishActivity()
                        )
        );
    }

    private void clearDataAndFinishActivity() {
        mView.clearData();
        // Save is disabled explicitly after clearing. The success toast is shown before loading is
        // hidden and the screen is left.
        mView.enableActionButton(false);
        mView.showSucceededMessage(resourceManager.getLocalizedString(R.string.ac_pin_changed));
        mView.hideLoading(true);
        router.navigateBack();
    }

    private void errorHappened(Throwable t) {
        // Leaves the fields filled so the user can retry; showErrorMessage is inherited.
        showErrorMessage(t);
        mView.hideLoading(true);
    }
}
