/*
 * Runs the invite screen: it loads contacts of one source type through the interactor, keeps the
 * ordered list of picked contacts, and pushes results to the attached view. viewCreated must come
 * first, as it stores the source type and display flags that loading, empty messages and the final
 * result depend on. Picking a contact with several emails or numbers goes through one or two
 * choice dialogs, and the pending contact is held in a field between dialog callbacks. Each reload
 * keeps an earlier pick only if an equal contact is still in the fresh list.
 */
package com.fenvonia.ao.clean_architecture.presentation.invite;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.domain.invite.InviteInteractor;
import com.fenvonia.ao.clean_architecture.domain.invite.entity.InviteContact;
import com.fenvonia.ao.clean_architecture.domain.invite.entity.InviteContactSourceType;
import com.fenvonia.ao.clean_architecture.presentation.BasePresenter;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.relationship.settings.entities.RelationshipUserExcludeInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;

public class InviteContactsPresenter extends BasePresenter<InviteContactsView> {

    private final InviteInteractor interactor;
    private final ResourceManager resourceManager;
    /**
     * Null until viewCreated sets it.
     */
    private InviteContactSourceType contactType;

    private boolean canDisplayExistingUserInfo;
    private boolean isDisplayManagedUsers;
    /**
     * Picked contacts in pick order; the same list object is handed to InviteContactsResult when
     * adding is confirmed.
     */
    private ArrayList<InviteContact> addedContacts;

    /**
     * Contact waiting on choice dialogs; needShowTwoDialogs tells emailSelected whether a mobile
     * number dialog should follow.
     */
    private InviteContact inviteContact;
    private boolean needShowTwoDialogs;

    public InviteContactsPresenter(final InviteInteractor interactor,
                                   final ResourceManager resourceManager) {
        this.interactor = interactor;
        this.resourceManager = resourceManager;

        addedContacts = new ArrayList<>();
    }

    public void viewCreated(@NonNull final InviteContactSourceType contactType,
                            @Nullable RelationshipUserExcludeInfo relationshipUserExcludeInfo,
                            final boolean canDisplayManagedUsers,
                            final boolean canDisplayExistingUserInfo) {
        this.contactType = contactType;

        if (relationshipUserExcludeInfo != null) {
            interactor.injectRelationshipUserExcludeInfo(relationshipUserExcludeInfo);
        }

        isDisplayManagedUsers = canDisplayManagedUsers;
        this.canDisplayExistingUserInfo = canDisplayExistingUserInfo;

        mView.setAddingContactsEnabled(false);

        loadContacts(true, false);
    }

    /**
     * isRefresh wins over showLoading: a refresh shows only the pull spinner, otherwise
     * showLoading shows the central bar, and both false loads silently, as the debounced bus
     * reload does.
     */
    private void loadContacts(final boolean showLoading, final boolean isRefresh) {
        mCompositeDisposable.add(interactor.getContacts(contactType, isDisplayManagedUsers, isRefresh)

            .map(list -> {
                Iterator<InviteContact> iterator = addedContacts.iterator();
                while (iterator.hasNext()) {
                    InviteContact addedContact = iterator.next();
                    int index = list.indexOf(addedContact);
                    if (index != -1) {
                        InviteContact inviteContact = list.get(index);
                        inviteContact.setSelected(true);
                    } else {
                        iterator.remove();
                    }
                }

                return list;
            })

            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

            .doOnSubscribe(disposable -> {
                if (isRefresh) {
                    mView.showRefreshLoading(true);
                } else if (showLoading) {
                    mView.showLoading(false);
                }
            })

            .doAfterTerminate(() -> {
                if (isRefresh) {
                    mView.showRefreshLoading(false);
                } else if (showLoading) {
                    mView.hideLoading(false);
                }
            })

            .subscribe(
                list -> {
                    // The strip is rebuilt from the surviving picks; the add item is only ever
                    // disabled here, when no pick survived.
                    mView.showVerticalContacts(list);
                    mView.showHorizontalContacts(addedContacts);

                    if (addedContacts.isEmpty()) {
                        mView.setAddingContactsEnabled(false);
                    }

                    if (list.isEmpty()) {
                        mView.showEmptyState(composeEmptyStateMessage());
                    } else {
                        mView.hideEmptyState();
                    }
                },
                (e) -> showErrorMessage(e)
            ));
    }

    /**
     * Clicking a selected contact unpicks it. An unpicked one with at most one email and one
     * number is picked at once; for example two emails and three numbers open the email dialog
     * then the mobile dialog, two emails and one number open only the email dialog, and one email
     * with three numbers opens only the mobile dialog.
     */
    public void contactClicked(@NonNull final InviteContact contact) {
        if (contact.isSelected()) {
            setContactSelected(false, contact);
        } else {
            int emailsCount = contact.getEmails().size();
            int numbersCount = contact.getMobileNumbers().size();

            if (emailsCount <= 1 && numbersCount <= 1) {
                setContactSelected(true, contact);
            } else {
                inviteContact = contact;

                if (contact.getEmails().size() > 1 && contact.getMobileNumbers().size() > 1) {
                    needShowTwoDialogs = true;
                    showSelectEmailDialog(contact.getEmails());
                } else if (contact.getEmails().size() > 1) {
                    showSelectEmailDialog(contact.getEmails());
                    needShowTwoDialogs = false;
                } else if (contact.getMobileNumbers().size() > 1) {
                    showSelectMobileDialog(contact.getMobileNumbers());
                    needShowTwoDialogs = false;
                }
            }
        }
    }

    private void showSelectEmailDialog(@NonNull final ArrayList<String> emails) {
        mView.showSelectEmailOrMobileDialog(emails, true);
    }

    private void showSelectMobileDialog(@NonNull final ArrayList<String> numbers) {
        mView.showSelectEmailOrMobileDialog(numbers, false);
    }

    /**
     * which is the position in the contact's email list; with two dialogs pending the contact is
     * only picked after the mobile choice.
     */
    public void emailSelected(final int which) {
        inviteContact.setSelectedEmailPosition(which);
        if (needShowTwoDialogs) {
            mView.showSelectEmailOrMobileDialog(inviteContact.getMobileNumbers(), false);
        } else {
            setContactSelected(true, inviteContact);
        }
    }

    public void mobileNumberSelected(final int which) {
        inviteContact.setSelectedNumberPosition(which);
        setContactSelected(true, inviteContact);
    }

    /**
     * Picked contacts of EXISTING or RELATIONS type lose their emails and numbers unless
     * existing-user info may be shown. The add item is enabled exactly when at least one pick
     * remains, and the vertical row is redrawn to show the new state.
     */
    private void setContactSelected(final boolean selected, @NonNull final InviteContact contact) {
        contact.setSelected(selected);

        if (selected) {
            if (isExistingUserOrRelation(contact.getType())) {
                contact.setEmails(new ArrayList<>());
                contact.setMobileNumbers(new ArrayList<>());
            }

            addedContacts.add(contact);
            mView.addHorizontalContact(contact);
        } else {
            addedContacts.remove(contact);
            mView.removeHorizontalContact(contact);
        }

        mView.setAddingContactsEnabled(addedContacts.size() > 0);

        mView.changeVerticalContact(contact);
    }

    private boolean isExistingUserOrRelation(@NonNull final InviteContactSourceType type) {
        return (type == InviteContactSourceType.EXISTING || type == InviteContactSourceType.RELATIONS)
            && !canDisplayExistingUserInfo;
    }

    /**
     * Each query adds a new subscription, and its result replaces the vertical list without
     * updating the empty message.
     */
    public void searchQueryChanged(@NonNull final String query) {
        mCompositeDisposable.add(interactor.searchContacts(query)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                list -> mView.showVerticalContacts(list),
                (e) -> showErrorMessage(e)
            ));
    }

    /**
     * Contacts from EXISTING or RELATIONS go back with newUser false; every other source type
     * sends true.
     */
    public void addClicked() {
        if (contactType == InviteContactSourceType.EXISTING ||
            contactType == InviteContactSourceType.RELATIONS) {
            returnAddedContacts(false);
        } else {
            returnAddedContacts(true);
        }
    }

    private void returnAddedContacts(final boolean newUser) {
        InviteContactsResult result = new InviteContactsResult(addedContacts, newUser);
        mView.returnAddedContacts(result);
    }

    /**
     * Reloads only for the PRIVATE_LIST source and only if the list already shows contacts.
     */
    public void networkConnected(final int contactsCount) {
        if (contactsCount > 0 && contactType == InviteContactSourceType.PRIVATE_LIST) {
            loadContacts(true, false);
        }
    }

    public void networkDisconnected(final int contactsCount) {
        if (contactsCount == 0) {
            mView.showEmptyState(composeEmptyStateMessage());
        }
    }

    /**
     * EXISTING and RELATIONS share one message; any type other than those and TELEPHONE gets the
     * private-list text, with its markup breaks turned into plain newlines for the TextView.
     */
    private String composeEmptyStateMessage() {
        if (contactType == InviteContactSourceType.EXISTING ||
            contactType == InviteContactSourceType.RELATIONS) {
            return resourceManager.getLocalizedString(R.string.n_inv_import_contacts_empty_view);
        } else if (contactType == InviteContactSourceType.TELEPHONE) {
            return resourceManager
                .getLocalizedString(R.string.n_inv_import_device_contacts_empty_view);
        } else {
            return resourceManager
                .getLocalizedString(R.string.n_inv_import_private_contacts_empty_view)
                .replace("<br><br>", "\n\n");
        }
    }

    /**
     * true comes from pull-to-refresh and reloads with the interactor's refresh flag set; false
     * comes from the debounced bus events and reloads silently, and only for the EXISTING source.
     */
    public void contactsRefreshed(final boolean refreshed) {
        if (refreshed) {
            loadContacts(false, true);
        } else {
            if (contactType == InviteContactSourceType.EXISTING) {
                loadContacts(false, false);
            }
        }
    }
}
