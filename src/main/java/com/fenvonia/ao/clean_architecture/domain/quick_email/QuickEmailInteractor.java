/*
 * Steps for composing a quick email: copying given files into the media directory, creating a
 * message id, loading possible recipients as ContactItems, sending to chosen contacts, and reading
 * whether the send prompt is enabled.
 */
package com.fenvonia.ao.clean_architecture.domain.quick_email;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.data.quick_email.entities.EmailRelation;
import com.fenvonia.ao.clean_architecture.domain.quick_email.entities.ContactItem;

import io.reactivex.Single;

import java.util.List;

public interface QuickEmailInteractor {

    Single<List<String>> prepareUploadPath(@NonNull List<String> path);

    Single<String> prepareMessageId(@NonNull String msgType, @Nullable String subject, @Nullable String body);

    Single<List<ContactItem>> loadContacts(boolean withContactsEmail, boolean withPrivateContacts);

    Single<EmailRelation> sendQuickEmail(@Nullable String subject, @Nullable String body, @Nullable String relDisplayName, @Nullable String messageId, boolean forward, @NonNull List<ContactItem> toContact);

    Single<Boolean> isSendPromptEnabled();
}
