/*
 * Gives the quick-email feature its data. It asks the server for a prepared message id, reads
 * relations from the app's content provider, posts the quick email as a multipart form and reads
 * the send-prompt setting. Token and username come from the AuthHolder kept by BaseHttpRepository,
 * and every server reply passes through QuickEmailMapper before it reaches the caller. The
 * provider query and the setting read run only when the returned Single is subscribed.
 */
package com.fenvonia.ao.clean_architecture.data.quick_email;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.data.BaseHttpRepository;
import com.fenvonia.ao.clean_architecture.data.net.AuthHolder;
import com.fenvonia.ao.clean_architecture.data.net.ExceptionMapper;
import com.fenvonia.ao.clean_architecture.data.net.api.QuickEmailApi;
import com.fenvonia.ao.clean_architecture.data.quick_email.entities.EmailRelation;
import com.fenvonia.ao.clean_architecture.data.quick_email.entities.QuickEmailMapper;
import com.fenvonia.ao.clean_architecture.data.quick_email.entities.RelationItem;
import com.fenvonia.ao.clean_architecture.domain.quick_email.QuickEmailRepository;
import com.fenvonia.ao.clean_architecture.domain.quick_email.entities.ContactItem;
import com.fenvonia.ao.clean_architecture.presentation.ApplicationLogoutExecutor;
import com.fenvonia.ao.clean_architecture.presentation.UserRemovedExecutor;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.utils.PreferencePrefs;

import io.reactivex.Single;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class QuickEmailRepositoryImpl extends BaseHttpRepository implements QuickEmailRepository {

    /**
     * Server endpoints for preparing and sending quick emails.
     */
    private final QuickEmailApi api;
    /**
     * Turns server replies and provider cursors into the objects this repository returns.
     */
    private final QuickEmailMapper mapper;

    public QuickEmailRepositoryImpl(Context context,
                                    AuthHolder authHolder,
                                    ExceptionMapper exceptionMapper,
                                    ApplicationLogoutExecutor applicationLogoutExecutor,
                                    QuickEmailApi api,
                                    QuickEmailMapper mapper,
                                    UserRemovedExecutor userRemovedExecutor) {
        super(context, authHolder, exceptionMapper, applicationLogoutExecutor, userRemovedExecutor);
        this.api = api;
        this.mapper = mapper;
    }

    @Override
    public Single<String> prepareMessageId(@NonNull String msgType, @Nullable String subject, @Nullable String content) {
        // The API takes content before subject, the reverse of this method's parameter order. No
        // error handler is attached here, unlike sendQuickEmail.
        return api.prepareMessage(mAuthHolder.getToken(), mAuthHolder.getUsername(), msgType, content, subject)
                .map(mapper::transform);
    }

    @Override
    public Single<List<RelationItem>> loadRelations() {
        // fromCallable defers the provider query to subscription time and turns any exception
        // thrown inside into an error of the Single.
        return Single.fromCallable(() -> {
            Uri uri = AoContract.RelationshipsContract.CONTENT_ALL_RELATIONS_URI;
            Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null);
            // The mapper returns an empty list for a null cursor, so only the close below needs
            // its own null check.
            List<RelationItem> data = mapper.transformRelationItems(cursor);
            if (cursor != null) {
                cursor.close();
            }
            return data;
        });
    }

    @Override
    public Single<EmailRelation> sendQuickEmail(@Nullable String subject,
                                                @Nullable String message,
                                                @Nullable String relDisplayName,
                                                @Nullable String messageId,
                                                boolean forward,
                                                @NonNull List<ContactItem> contacts) {
        // InternalOnlyFlag is "N" when forward is true and "Y" when it is false.
        RequestBody quickEmailRequest = createQuickEmailObject(subject,
                message,
                relDisplayName,
                messageId,
                forward ? "N" : "Y",
                contacts);

        // Server failures go to the base class handler instead of reaching the subscriber
        // directly.
        return api.sendQuickEmail(quickEmailRequest)
                .map(mapper::transformApiSendQuickEmail)
                .onErrorResumeNext(this::handleSingleRequestHttpError);
    }

    /**
     * Builds the multipart form that sendQuickEmail posts. AuthToken, UserName and
     * InternalOnlyFlag are always present. Subject, body, relation display name and message id are
     * added only when they are non-null and non-empty.
     */
    private RequestBody createQuickEmailObject(@Nullable String subject,
                                               @Nullable String message,
                                               @Nullable String relDisplayName,
                                               @Nullable String messageId,
                                               @NonNull String internalOnlyFlag,
                                               @NonNull List<ContactItem> contacts) {
        // Each recipient kind has its own counter starting at 1, so keys read RelationId1,
        // RelationId2, EmailAddress1 and so on, and each kind is numbered without gaps.
        int numberOfContact = 1;
        int numberOfEmail = 1;
        int numberOfPhone = 1;

        MultipartBody.Builder addUserBuilder = new MultipartBody.Builder();
        addUserBuilder.setType(MultipartBody.FORM);

        addUserBuilder.addFormDataPart("AuthToken", mAuthHolder.getToken());
        addUserBuilder.addFormDataPart("UserName", mAuthHolder.getUsername());
        if (subject != null && !subject.isEmpty()) {
            addUserBuilder.addFormDataPart("EmailSubject", subject);
        }
        if (message != null && !message.isEmpty()) {
            addUserBuilder.addFormDataPart("EmailBody", message);
        }
        if (relDisplayName != null && !relDisplayName.isEmpty()) {
            addUserBuilder.addFormDataPart("RelDisplayName", relDisplayName);
        }
        if (messageId != null && !messageId.isEmpty()) {
            addUserBuilder.addFormDataPart("MsgId", messageId);
        }
        addUserBuilder.addFormDataPart("InternalOnlyFlag", internalOnlyFlag);

        // A contact is sent once, by the first usable field in the order relation id, email,
        // phone, and a contact with none of these adds nothing. For contacts [relation R, email e
        // named N, phone p] the form gets RelationId1=R, EmailAddress1=e, PersonalName1=N,
        // MobileNumber1=p.
        for (ContactItem contact : contacts) {
            if (contact.getRelationId() != null && !contact.getRelationId().isEmpty()) {
                addUserBuilder.addFormDataPart("RelationId" + String.valueOf(numberOfContact), contact.getRelationId());
                numberOfContact++;
            } else if (contact.getEmail() != null && !contact.getEmail().isEmpty()) {
                addUserBuilder.addFormDataPart("EmailAddress" + String.valueOf(numberOfEmail), contact.getEmail());
                // The display name is keyed with the email counter's current value, before that
                // counter is incremented.
                if (contact.getDisplayName() != null && !contact.getDisplayName().isEmpty()) {
                    addUserBuilder.addFormDataPart("PersonalName" + String.valueOf(numberOfEmail), contact.getDisplayName());
                }
                numberOfEmail++;
            } else if (contact.getPhone() != null && !contact.getPhone().isEmpty()) {
                addUserBuilder.addFormDataPart("MobileNumber" + String.valueOf(numberOfPhone), contact.getPhone());
                if (contact.getDisplayName() != null && !contact.getDisplayName().isEmpty()) {
                    addUserBuilder.addFormDataPart("PersonalName" + String.valueOf(numberOfPhone), contact.getDisplayName());
                }
                numberOfPhone++;
            }
        }
        return addUserBuilder.build();
    }

    @Override
    public Single<Boolean> isSendPromptEnabled() {
        // Reads the stored send-prompt setting when the Single is subscribed, not when this method
        // is called.
        return Single.fromCallable(() -> PreferencePrefs.getPreferenceSettingById("ao_settings_send_prompt"));
    }
}
