/*
 * Supplies the app's repositories and one file interactor to a Dagger graph, with each binding
 * scoped as a singleton. There are two kinds of provider. Some simply return an object already
 * held by CompatDIModule, such as the auth holder, the vault, local file, upload, converse file
 * and file repositories, the auth repository and the pin code interactor. This lets objects built
 * outside the graph be shared with it. The others build a concrete repository from injected
 * collaborators plus a mapper created on the spot. Most network-backed repositories take the same
 * Context, AuthHolder, ExceptionMapper, ApplicationLogoutExecutor and UserRemovedExecutor. Dagger
 * works out the build order from the parameters, so FileInteractor and its six repositories exist
 * before ConverseHistoryRepository.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module;

import android.content.Context;

import com.fenvonia.ao.clean_architecture.data.chat.ChatRepositoryImpl;
import com.fenvonia.ao.clean_architecture.data.converse_history.ConverseHistoryRepositoryImpl;
import com.fenvonia.ao.clean_architecture.data.converse_history.entities.ConverseHistoryDomainEntityMapper;
import com.fenvonia.ao.clean_architecture.data.converse_history.entities.ConverseHistoryHandler;
import com.fenvonia.ao.clean_architecture.data.feedback.FeedbackRepositoryImpl;
import com.fenvonia.ao.clean_architecture.data.file.download.DownloadFileRepositoryImpl;
import com.fenvonia.ao.clean_architecture.data.invite.InviteRepositoryImpl;
import com.fenvonia.ao.clean_architecture.data.invite.entity.InviteEntityMapper;
import com.fenvonia.ao.clean_architecture.data.item_details.ItemDetailsRepositoryImpl;
import com.fenvonia.ao.clean_architecture.data.item_details.entity.ItemDetailsMapper;
import com.fenvonia.ao.clean_architecture.data.jitsi.JitsiEntityMapper;
import com.fenvonia.ao.clean_architecture.data.jitsi.JitsiRepositoryImpl;
import com.fenvonia.ao.clean_architecture.data.net.AuthHolder;
import com.fenvonia.ao.clean_architecture.data.net.ExceptionMapper;
import com.fenvonia.ao.clean_architecture.data.net.UserApi;
import com.fenvonia.ao.clean_architecture.data.net.api.ConverseHistoryApi;
import com.fenvonia.ao.clean_architecture.data.net.api.ESignApi;
import com.fenvonia.ao.clean_architecture.data.net.api.FeedbackApi;
import com.fenvonia.ao.clean_architecture.data.net.api.InviteApi;
import com.fenvonia.ao.clean_architecture.data.net.api.JitsiApi;
import com.fenvonia.ao.clean_architecture.data.net.api.ManageRelationshipApi;
import com.fenvonia.ao.clean_architecture.data.net.api.QuickEmailApi;
import com.fenvonia.ao.clean_architecture.data.net.api.RelationshipApi;
import com.fenvonia.ao.clean_architecture.data.offline_files.OfflineFilesRepositoryImpl;
import com.fenvonia.ao.clean_architecture.data.offline_files.entity.OfflineFilesMapper;
import com.fenvonia.ao.clean_architecture.data.preview.PreviewRepositoryImpl;
import com.fenvonia.ao.clean_architecture.data.preview.entity.PreviewMapper;
import com.fenvonia.ao.clean_architecture.data.quick_email.QuickEmailRepositoryImpl;
import com.fenvonia.ao.clean_architecture.data.quick_email.entities.QuickEmailMapper;
import com.fenvonia.ao.clean_architecture.data.relationship.RelationshipRepositoryImpl;
import com.fenvonia.ao.clean_architecture.data.relationship.entities.RelationshipDomainEntityMapper;
import com.fenvonia.ao.clean_architecture.data.relationship.managed_relationship.ManagedRelationshipEntityMapper;
import com.fenvonia.ao.clean_architecture.data.relationship.managed_relationship.ManagedRelationshipRepositoryImpl;
import com.fenvonia.ao.clean_architecture.data.user.UserRepositoryImpl;
import com.fenvonia.ao.clean_architecture.data.user.entity.UserEntityMapper;
import com.fenvonia.ao.clean_architecture.data.util.UserShortNameCreator;
import com.fenvonia.ao.clean_architecture.domain.auth.AuthRepository;
import com.fenvonia.ao.clean_architecture.domain.auth.pin_code.PinCodeInteractor;
import com.fenvonia.ao.clean_architecture.domain.chat.ChatRepository;
import com.fenvonia.ao.clean_architecture.domain.converse_history.ConverseHistoryRepository;
import com.fenvonia.ao.clean_architecture.domain.data_source.UserRelationshipDataSource;
import com.fenvonia.ao.clean_architecture.domain.feedback.FeedbackRepository;
import com.fenvonia.ao.clean_architecture.domain.file.ConverseFileRepository;
import com.fenvonia.ao.clean_architecture.domain.file.DownloadFileRepository;
import com.fenvonia.ao.clean_architecture.domain.file.FileAccessRepository;
import com.fenvonia.ao.clean_architecture.domain.file.FileInteractor;
import com.fenvonia.ao.clean_architecture.domain.file.FileInteractorImpl;
import com.fenvonia.ao.clean_architecture.domain.file.FileRepository;
import com.fenvonia.ao.clean_architecture.domain.file.LocalFileRepository;
import com.fenvonia.ao.clean_architecture.domain.file.UploadFileRepository;
import com.fenvonia.ao.clean_architecture.domain.invite.InviteRepository;
import com.fenvonia.ao.clean_architecture.domain.item_details.ItemDetailsRepository;
import com.fenvonia.ao.clean_architecture.domain.jitsi.JitsiRepository;
import com.fenvonia.ao.clean_architecture.domain.offline_files.OfflineFilesRepository;
import com.fenvonia.ao.clean_architecture.domain.preview.PreviewRepository;
import com.fenvonia.ao.clean_architecture.domain.quick_email.QuickEmailRepository;
import com.fenvonia.ao.clean_architecture.domain.relationship.ManagedRelationshipRepository;
import com.fenvonia.ao.clean_architecture.domain.relationship.RelationshipRepository;
import com.fenvonia.ao.clean_architecture.domain.user.UserRepository;
import com.fenvonia.ao.clean_architecture.domain.vault.VaultRepository;
import com.fenvonia.ao.clean_architecture.presentation.ApplicationLogoutExecutor;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.UserRemovedExecutor;
import com.fenvonia.ao.clean_architecture.presentation.di.CompatDIModule;
import com.fenvonia.ao.eventbus.msgevents.MessageDeletedEvent;
import com.fenvonia.ao.io.handlers.ManagedUsersHandler;
import com.fenvonia.ao.io.handlers.RelatedUsersHandler;

import dagger.Provides;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Singleton;

@dagger.Module
public class RepositoryModule {
    /**
     * The AuthHolder is not created here but taken from CompatDIModule, so graph users and
     * non-graph code see the same instance. Nearly every repository below depends on it.
     */
    @Singleton
    @Provides
    AuthHolder provideAuthHolder(CompatDIModule compatDIModule) {
        return compatDIModule.getAuthHolder();
    }


    @Singleton
    @Provides
    VaultRepository provideVaultRepository(CompatDIModule compatDIModule) {
        return compatDIModule.getVaultRepository();
    }

    @Singleton
    @Provides
    LocalFileRepository provideLocalFileRepository(CompatDIModule compatDIModule) {
        return compatDIModule.getLocalFileRepository();
    }

    /**
     * Unlike the local and upload file repositories, the download repository is built here rather
     * than taken from CompatDIModule. It is one of the inputs to provideFileInteractor.
     */
    @Singleton
    @Provides
    DownloadFileRepository provideDownloadFileRepository(Context context, AuthHolder authHolder,
                                                         ExceptionMapper exceptionMapper, ApplicationLogoutExecutor applicationLogoutExecutor,
                                                         UserRemovedExecutor userRemovedExecutor) {
        return new DownloadFileRepositoryImpl(context, authHolder, exceptionMapper, applicationLogoutExecutor, userRemovedExecutor);
    }

    @Singleton
    @Provides
    UploadFileRepository provideUploadRepository(CompatDIModule compatDIModule) {
        return compatDIModule.getUploadFileRepository();
    }

    /**
     * This shared instance is injected into provideInviteRepository only.
     * provideRelationshipRepository creates its own UserShortNameCreator instead.
     */
    @Singleton
    @Provides
    UserShortNameCreator provideUserShortNameCreator() {
        return new UserShortNameCreator();
    }

    @Singleton
    @Provides
    InviteRepository provideInviteRepository(Context context, AuthHolder authHolder,
                                             ExceptionMapper exceptionMapper, InviteApi inviteApi,
                                             UserShortNameCreator userShortNameCreator,
                                             ApplicationLogoutExecutor applicationLogoutExecutor,
                                             UserRemovedExecutor userRemovedExecutor) {
        // The invite mapper wraps the injected short-name creator. Each of the two user handlers
        // is created fresh for this repository and bound to the context's ContentResolver, so they
        // are not shared through the graph.
        return new InviteRepositoryImpl(context, authHolder, exceptionMapper, inviteApi, new InviteEntityMapper(userShortNameCreator),
                new ManagedUsersHandler(context, context.getContentResolver()), new RelatedUsersHandler(context, context.getContentResolver()),
                applicationLogoutExecutor, userRemovedExecutor
        );
    }

    @Singleton
    @Provides
    RelationshipRepository provideRelationshipRepository(Context context, AuthHolder authHolder,
                                                         ExceptionMapper exceptionMapper, RelationshipApi relationshipApi,
                                                         ApplicationLogoutExecutor applicationLogoutExecutor,
                                                         ResourceManager resourceManager, UserRemovedExecutor userRemovedExecutor,
                                                         UserRelationshipDataSource userRelationshipDataSource) {

        // The argument order here differs from the parameter order of this method: the mapper and
        // resourceManager come before authHolder. Any change must follow the
        // RelationshipRepositoryImpl constructor, not this signature.
        return new RelationshipRepositoryImpl(context, new RelationshipDomainEntityMapper(new UserShortNameCreator()), resourceManager,
                authHolder, relationshipApi, exceptionMapper, applicationLogoutExecutor, userRemovedExecutor, userRelationshipDataSource);
    }

    /**
     * The relationship data source comes from CompatDIModule. provideRelationshipRepository
     * depends on this binding.
     */
    @Singleton
    @Provides
    UserRelationshipDataSource provideRelationshipDataSource(CompatDIModule compatDIModule) {
        return compatDIModule.getUserRelationshipDataSource();
    }

    @Singleton
    @Provides
    FileAccessRepository provideFileAccessRepository(CompatDIModule compatDIModule) {
        return compatDIModule.getFileAccessRepository();
    }

    @Singleton
    @Provides
    ManagedRelationshipRepository provideManagedRelationshipRepository(Context context, ManageRelationshipApi manageRelationshipApi,
                                                                       AuthHolder authHolder, ExceptionMapper exceptionMapper,
                                                                       ApplicationLogoutExecutor applicationLogoutExecutor,
                                                                       UserRemovedExecutor userRemovedExecutor) {
        // The managed-relationship mapper has no dependencies and is built inline, so only this
        // repository holds it.
        return new ManagedRelationshipRepositoryImpl(context, new ManagedRelationshipEntityMapper(), manageRelationshipApi,
                authHolder, exceptionMapper, applicationLogoutExecutor, userRemovedExecutor);
    }

    @Singleton
    @Provides
    JitsiRepository provideJitsiRepository(Context context, JitsiApi jitsiApi, AuthHolder authHolder,
                                           ExceptionMapper exceptionMapper, ApplicationLogoutExecutor applicationLogoutExecutor,
                                           UserRemovedExecutor userRemovedExecutor) {
        // The Jitsi mapper is created inline and placed between authHolder and exceptionMapper, as
        // the constructor's order requires.
        return new JitsiRepositoryImpl(context, jitsiApi, authHolder, new JitsiEntityMapper(), exceptionMapper,
                applicationLogoutExecutor, userRemovedExecutor);
    }

    /**
     * Besides the usual network collaborators, this needs the FileInteractor and a PublishSubject
     * of MessageDeletedEvent, both resolved by Dagger. Building it therefore first builds
     * FileInteractor and every file repository that FileInteractor takes. A PublishSubject only
     * emits to observers that are subscribed at the moment of emission.
     */
    @Singleton
    @Provides
    ConverseHistoryRepository provideConverseHistoryRepository(Context context, AuthHolder authHolder, ExceptionMapper exceptionMapper,
                                                               ConverseHistoryApi converseHistoryApi,
                                                               ApplicationLogoutExecutor applicationLogoutExecutor,
                                                               UserRemovedExecutor userRemovedExecutor,
                                                               FileInteractor fileInteractor,
                                                               PublishSubject<MessageDeletedEvent> msgDeletedEventBus) {
        // The entity mapper and the ConverseHistoryHandler are made here; the handler is bound to
        // the same context.
        return new ConverseHistoryRepositoryImpl(context, authHolder, exceptionMapper, converseHistoryApi,
                new ConverseHistoryDomainEntityMapper(), new ConverseHistoryHandler(context), applicationLogoutExecutor, userRemovedExecutor,
                fileInteractor, msgDeletedEventBus);
    }

    @Singleton
    @Provides
    AuthRepository provideAuthRepository(CompatDIModule compatDIModule) {
        return compatDIModule.getAuthRepository();
    }

    /**
     * The pin code interactor is also taken from CompatDIModule, even though this module is
     * otherwise about repositories.
     */
    @Singleton
    @Provides
    PinCodeInteractor providePinCodeInteractor(CompatDIModule compatDIModule) {
        return compatDIModule.getPinCodeInteractor();
    }

    @Singleton
    @Provides
    ItemDetailsRepository provideItemDetailsRepository(Context context, AuthHolder authHolder,
                                                       ExceptionMapper exceptionMapper,
                                                       ApplicationLogoutExecutor applicationLogoutExecutor,
                                                       UserRemovedExecutor userRemovedExecutor, ESignApi eSignApi) {
        // ESignApi is the last constructor argument, after the mapper, although it arrives last in
        // the parameter list for a different reason.
        return new ItemDetailsRepositoryImpl(context, authHolder, exceptionMapper, applicationLogoutExecutor, userRemovedExecutor,
                new ItemDetailsMapper(), eSignApi);
    }

    /**
     * The offline files repository gets only the context, the auth holder and a new mapper. It
     * receives none of the exception mapper or the logout and user-removed executors.
     */
    @Singleton
    @Provides
    OfflineFilesRepository provideOfflineFilesRepository(Context context, AuthHolder authHolder) {
        return new OfflineFilesRepositoryImpl(context, authHolder, new OfflineFilesMapper());
    }

    @Singleton
    @Provides
    ConverseFileRepository provideConverseFileRepository(CompatDIModule compatDIModule) {
        return compatDIModule.getConverseFileRepository();
    }

    @Singleton
    @Provides
    FileRepository provideFileRepository(CompatDIModule compatDIModule) {
        return compatDIModule.getFileRepository();
    }

    /**
     * Despite the name, this binds UserRepository. Dagger resolves it by return type, so renaming
     * the method does not affect injection.
     */
    @Singleton
    @Provides
    UserRepository provideEditUserRepository(Context context, AuthHolder authHolder,
                                             UserApi userApi, ExceptionMapper exceptionMapper,
                                             ResourceManager resourceManager,
                                             ApplicationLogoutExecutor applicationLogoutExecutor,
                                             UserRemovedExecutor userRemovedExecutor) {

        return new UserRepositoryImpl(context, authHolder, exceptionMapper, userApi, new UserEntityMapper(),
                resourceManager, applicationLogoutExecutor, userRemovedExecutor);
    }

    @Singleton
    @Provides
    ChatRepository provideChatRepository(Context context, AuthHolder authHolder,
                                         ExceptionMapper exceptionMapper,
                                         ApplicationLogoutExecutor applicationLogoutExecutor,
                                         UserRemovedExecutor userRemovedExecutor) {

        return new ChatRepositoryImpl(context, authHolder, exceptionMapper, applicationLogoutExecutor, userRemovedExecutor);
    }

    /**
     * The preview repository needs nothing from the network layer, only the context and its own
     * mapper.
     */
    @Singleton
    @Provides
    PreviewRepository providePreviewRepository(Context context) {
        return new PreviewRepositoryImpl(context, new PreviewMapper());
    }

    @Singleton
    @Provides
    FeedbackRepository provideFeedbackRepository(Context context, FeedbackApi feedbackApi, AuthHolder authHolder,
                                                 ExceptionMapper exceptionMapper, ApplicationLogoutExecutor applicationLogoutExecutor,
                                                 UserRemovedExecutor userRemovedExecutor) {

        return new FeedbackRepositoryImpl(context, feedbackApi, authHolder, exceptionMapper, applicationLogoutExecutor, userRemovedExecutor);
    }

    @Singleton
    @Provides
    QuickEmailRepository provideQuickEmailRepository(Context context, AuthHolder authHolder, ExceptionMapper exceptionMapper,
                                                     ApplicationLogoutExecutor applicationLogoutExecutor, QuickEmailApi quickEmailApi,
                                                     UserRemovedExecutor userRemovedExecutor) {

        return new QuickEmailRepositoryImpl(context, authHolder, exceptionMapper, applicationLogoutExecutor, quickEmailApi,
                new QuickEmailMapper(), userRemovedExecutor);
    }

    /**
     * FileInteractorImpl combines six file-related repositories. Four come from CompatDIModule,
     * the download repository is built in this module, and the vault repository also comes from
     * CompatDIModule. Each is a singleton, so the interactor shares them with anyone else who
     * injects them.
     */
    @Singleton
    @Provides
    FileInteractor provideFileInteractor(LocalFileRepository localFileRepository, DownloadFileRepository downloadFileRepository,
                                         VaultRepository vaultRepository, ConverseFileRepository converseFileRepository,
                                         FileRepository fileRepository, FileAccessRepository fileAccessRepository) {

        return new FileInteractorImpl(localFileRepository, downloadFileRepository, vaultRepository, converseFileRepository,
                fileRepository, fileAccessRepository);
    }
}
