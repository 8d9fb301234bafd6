/*
 * Builds quick email work from three repositories and a mapper. Files are copied into the media
 * directory before use, and contacts are gathered from relations and invite sources, then mapped
 * into one ContactItem list. Message id creation, sending and the prompt setting pass straight to
 * QuickEmailRepository.
 */
package com.fenvonia.ao.clean_architecture.domain.quick_email;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.data.quick_email.entities.EmailRelation;
import com.fenvonia.ao.clean_architecture.domain.file.LocalFileRepository;
import com.fenvonia.ao.clean_architecture.domain.invite.InviteRepository;
import com.fenvonia.ao.clean_architecture.domain.quick_email.entities.ContactItem;
import com.fenvonia.ao.clean_architecture.domain.quick_email.entities.ContactItemMapper;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class QuickEmailInteractorImpl implements QuickEmailInteractor {

    private final QuickEmailRepository quickEmailRepository;
    private final LocalFileRepository localFileRepository;
    private final InviteRepository inviteRepository;
    private final ContactItemMapper contactItemMapper;

    public QuickEmailInteractorImpl(QuickEmailRepository quickEmailRepository, LocalFileRepository localFileRepository, InviteRepository inviteRepository, ContactItemMapper contactItemMapper) {
        this.quickEmailRepository = quickEmailRepository;
        this.localFileRepository = localFileRepository;
        this.inviteRepository = inviteRepository;
        this.contactItemMapper = contactItemMapper;
    }

    @Override
    public Single<List<String>> prepareUploadPath(@NonNull List<String> path) {
        // Copies every given path into the directory returned by getMediaDirPath and emits the
        // list that copyLocalFile returns; the third argument is passed as null.
        return localFileRepository.copyLocalFile(path, localFileRepository.getMediaDirPath(), null);
    }

    @Override
    public Single<String> prepareMessageId(@NonNull String msgType, @Nullable String subject, @Nullable String body) {
        return quickEmailRepository.prepareMessageId(msgType, subject, body);
    }

    @Override
    public Single<List<ContactItem>> loadContacts(boolean withContactsEmail, boolean withPrivateContacts) {
        // Only this flag changes which sources are combined: with it, private contacts join
        // telephone contacts and relations.
        if (withPrivateContacts) {
            // Single.zip subscribes to all three sources and combines them only after each has
            // emitted. If any one fails, the whole result fails and no partial list is produced.
            return Single.zip(
                    inviteRepository.getPrivateContacts(),
                    inviteRepository.getTelephoneContacts(),
                    quickEmailRepository.loadRelations(),
                    (inviteContacts, telephoneContacts, relationItems) -> {
                        // List order is fixed: relations first, then private contacts, then
                        // telephone contacts. For example, 2 relations, 1 private and 3 phone
                        // contacts give 6 items: indices 0-1 are relations, 2 is private, 3-5 are
                        // phone. Nothing here merges duplicates across sources.
                        List<ContactItem> contactItemList = new ArrayList<>();
                        contactItemList.addAll(contactItemMapper.transformRelations(relationItems));
                        contactItemList.addAll(contactItemMapper.transformInviteContacts(inviteContacts));
                        contactItemList.addAll(contactItemMapper.transformInviteContacts(telephoneContacts));
                        return contactItemList;
                    }
            );
        }
        // Without private contacts, the zip takes only telephone contacts and relations, again
        // with relations first and failing as a whole if either source fails.
        return Single.zip(
                inviteRepository.getTelephoneContacts(),
                quickEmailRepository.loadRelations(),
                (telephoneContacts, relationItems) -> {
                    List<ContactItem> contactItemList = new ArrayList<>();
                    contactItemList.addAll(contactItemMapper.transformRelations(relationItems));
                    contactItemList.addAll(contactItemMapper.transformInviteContacts(telephoneContacts));
                    return contactItemList;
                }
        );
    }

    @Override
    public Single<EmailRelation> sendQuickEmail(@Nullable String subject, @Nullable String body, @Nullable String relDisplayName, @Nullable String messageId, boolean forward, @NonNull List<ContactItem> toContact) {
        return quickEmailRepository.sendQuickEmail(subject, body, relDisplayName, messageId, forward, toContact);
    }

    @Override
    public Single<Boolean> isSendPromptEnabled() {
        return quickEmailRepository.isSendPromptEnabled();
    }
}
