/*
 * Data-side contract used by QuickEmailInteractorImpl. It loads the relation items the interactor
 * maps into contacts, creates a message id from type, subject and body, sends to a list of
 * ContactItems and reads the send prompt setting.
 */
package com.fenvonia.ao.clean_architecture.domain.quick_email;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.data.quick_email.entities.EmailRelation;
import com.fenvonia.ao.clean_architecture.data.quick_email.entities.RelationItem;
import com.fenvonia.ao.clean_architecture.domain.quick_email.entities.ContactItem;

import io.reactivex.Single;

import java.util.List;

public interface QuickEmailRepository {

    Single<List<RelationItem>> loadRelations();

    Single<String> prepareMessageId(@NonNull String msgType, @Nullable String subject, @Nullable String body);

    Single<EmailRelation> sendQuickEmail(@Nullable String subject, @Nullable String body, @Nullable String relDisplayName, @Nullable String messageId, boolean forward, @NonNull List<ContactItem> toContact);

    Single<Boolean> isSendPromptEnabled();
}
