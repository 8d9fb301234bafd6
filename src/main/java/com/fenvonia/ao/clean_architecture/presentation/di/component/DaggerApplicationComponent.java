/*
 * Builds the whole object graph behind ApplicationComponent. A Builder collects the
 * ApplicationModule, ApiModule and RepositoryModule, and the private constructor passes it to
 * initialize. initialize wires the root providers in dependency order and wraps each one in
 * DoubleCheck, so its value is made on first use and then reused for the life of this component.
 * Each plusX method returns a new inner subcomponent, which joins its own module with the root
 * providers and usually hands the resulting presenter provider to a MembersInjector. Root objects
 * such as the Retrofit instance, the repositories and the PublishSubject streams are shared by
 * every subcomponent, while most presenters and interactors are cached per subcomponent instance.
 * Wiring builds nothing; the first inject call pulls the chain of get calls that creates each
 * object.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.component;

import android.content.Context;
import android.os.Handler;

import com.fenvonia.ao.clean_architecture.data.converse_history.ConverseHistoryService;
import com.fenvonia.ao.clean_architecture.data.converse_history.ConverseHistoryServicePresenter;
import com.fenvonia.ao.clean_architecture.data.converse_history.ConverseHistoryService_MembersInjector;
import com.fenvonia.ao.clean_architecture.data.file.upload.UploadService;
import com.fenvonia.ao.clean_architecture.data.file.upload.UploadService_MembersInjector;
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
import com.fenvonia.ao.clean_architecture.data.net.api.UploadApi;
import com.fenvonia.ao.clean_architecture.data.util.UserShortNameCreator;
import com.fenvonia.ao.clean_architecture.domain.account_activity.AccountActivityInteractor;
import com.fenvonia.ao.clean_architecture.domain.auth.AuthRepository;
import com.fenvonia.ao.clean_architecture.domain.auth.entities.PinCodeAction;
import com.fenvonia.ao.clean_architecture.domain.auth.pin_code.PinCodeInteractor;
import com.fenvonia.ao.clean_architecture.domain.auth.security_code.SecurityCodeInteractor;
import com.fenvonia.ao.clean_architecture.domain.chat.ChatInteractor;
import com.fenvonia.ao.clean_architecture.domain.chat.ChatRepository;
import com.fenvonia.ao.clean_architecture.domain.converse_history.ConverseHistoryInteractor;
import com.fenvonia.ao.clean_architecture.domain.converse_history.ConverseHistoryObservable;
import com.fenvonia.ao.clean_architecture.domain.converse_history.ConverseHistoryRepository;
import com.fenvonia.ao.clean_architecture.domain.converse_history.ConverseHistoryServiceInteractor;
import com.fenvonia.ao.clean_architecture.domain.data_source.UserRelationshipDataSource;
import com.fenvonia.ao.clean_architecture.domain.email.SendMessageInteractor;
import com.fenvonia.ao.clean_architecture.domain.feedback.FeedbackInteractor;
import com.fenvonia.ao.clean_architecture.domain.feedback.FeedbackRepository;
import com.fenvonia.ao.clean_architecture.domain.file.ConverseFileRepository;
import com.fenvonia.ao.clean_architecture.domain.file.DownloadFileRepository;
import com.fenvonia.ao.clean_architecture.domain.file.FileAccessRepository;
import com.fenvonia.ao.clean_architecture.domain.file.FileInteractor;
import com.fenvonia.ao.clean_architecture.domain.file.FileRepository;
import com.fenvonia.ao.clean_architecture.domain.file.LocalFileInteractor;
import com.fenvonia.ao.clean_architecture.domain.file.LocalFileRepository;
import com.fenvonia.ao.clean_architecture.domain.file.UploadFileRepository;
import com.fenvonia.ao.clean_architecture.domain.invite.InviteInteractor;
import com.fenvonia.ao.clean_architecture.domain.invite.InviteRepository;
import com.fenvonia.ao.clean_architecture.domain.invite.new_user.NewUserInteractor;
import com.fenvonia.ao.clean_architecture.domain.item_details.ItemDetailsInteractor;
import com.fenvonia.ao.clean_architecture.domain.item_details.ItemDetailsRepository;
import com.fenvonia.ao.clean_architecture.domain.jitsi.JitsiInteractor;
import com.fenvonia.ao.clean_architecture.domain.jitsi.JitsiRepository;
import com.fenvonia.ao.clean_architecture.domain.offline_files.OfflineFilesInteractor;
import com.fenvonia.ao.clean_architecture.domain.offline_files.OfflineFilesRepository;
import com.fenvonia.ao.clean_architecture.domain.online_presence.OnlinePresenceRepository;
import com.fenvonia.ao.clean_architecture.domain.preview.PreviewInteractor;
import com.fenvonia.ao.clean_architecture.domain.preview.PreviewRepository;
import com.fenvonia.ao.clean_architecture.domain.pubnub_event.PubnubEventRepository;
import com.fenvonia.ao.clean_architecture.domain.quick_email.QuickEmailInteractor;
import com.fenvonia.ao.clean_architecture.domain.quick_email.QuickEmailRepository;
import com.fenvonia.ao.clean_architecture.domain.record_voice.RecordVoiceInteractor;
import com.fenvonia.ao.clean_architecture.domain.relationship.ManagedRelationshipRepository;
import com.fenvonia.ao.clean_architecture.domain.relationship.RelationshipRepository;
import com.fenvonia.ao.clean_architecture.domain.relationship.managed_relationship.ManagedRelationshipInteractor;
import com.fenvonia.ao.clean_architecture.domain.relationship.settings.RelationshipSettingsInteractor;
import com.fenvonia.ao.clean_architecture.domain.storage_usage.StorageUsageInteractor;
import com.fenvonia.ao.clean_architecture.domain.user.UserInteractor;
import com.fenvonia.ao.clean_architecture.domain.user.UserRepository;
import com.fenvonia.ao.clean_architecture.domain.vault.VaultInteractor;
import com.fenvonia.ao.clean_architecture.domain.vault.VaultRepository;
import com.fenvonia.ao.clean_architecture.domain.vault.VaultVersionedInteractor;
import com.fenvonia.ao.clean_architecture.presentation.ApplicationLogoutExecutor;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.Router;
import com.fenvonia.ao.clean_architecture.presentation.UserRemovedExecutor;
import com.fenvonia.ao.clean_architecture.presentation.account_activity.AccountActivityFragment;
import com.fenvonia.ao.clean_architecture.presentation.account_activity.AccountActivityFragment_MembersInjector;
import com.fenvonia.ao.clean_architecture.presentation.account_activity.AccountActivityPresenter;
import com.fenvonia.ao.clean_architecture.presentation.auth.pin_code.PinCodePresenter;
import com.fenvonia.ao.clean_architecture.presentation.auth.security_code.SecurityCodeFragment;
import com.fenvonia.ao.clean_architecture.presentation.auth.security_code.SecurityCodeFragment_MembersInjector;
import com.fenvonia.ao.clean_architecture.presentation.auth.security_code.entities.SecurityCodePresenter;
import com.fenvonia.ao.clean_architecture.presentation.call.jitsi.JitsiFragment;
import com.fenvonia.ao.clean_architecture.presentation.call.jitsi.JitsiFragment_MembersInjector;
import com.fenvonia.ao.clean_architecture.presentation.call.jitsi.JitsiPresenter;
import com.fenvonia.ao.clean_architecture.presentation.call.jitsi.incoming.IncomingCallFragment;
import com.fenvonia.ao.clean_architecture.presentation.call.jitsi.incoming.IncomingCallFragment_MembersInjector;
import com.fenvonia.ao.clean_architecture.presentation.call.jitsi.incoming.IncomingCallPresenter;
import com.fenvonia.ao.clean_architecture.presentation.change_pin.ChangePinFragment;
import com.fenvonia.ao.clean_architecture.presentation.change_pin.ChangePinFragment_MembersInjector;
import com.fenvonia.ao.clean_architecture.presentation.change_pin.ChangePinPresenter;
import com.fenvonia.ao.clean_architecture.presentation.chat.ChatFragment;
import com.fenvonia.ao.clean_architecture.presentation.chat.ChatFragment_MembersInjector;
import com.fenvonia.ao.clean_architecture.presentation.chat.ChatPresenter;
import com.fenvonia.ao.clean_architecture.presentation.converse_history.ConverseHistoryDelegate;
import com.fenvonia.ao.clean_architecture.presentation.converse_history.ConverseHistoryDelegatePresenter;
import com.fenvonia.ao.clean_architecture.presentation.converse_history.ConverseHistoryDelegate_MembersInjector;
import com.fenvonia.ao.clean_architecture.presentation.converse_history.email_delete.ConverseHistoryDeleteEmailDelegate;
import com.fenvonia.ao.clean_architecture.presentation.converse_history.email_delete.ConverseHistoryDeleteEmailDelegatePresenter;
import com.fenvonia.ao.clean_architecture.presentation.converse_history.email_delete.ConverseHistoryDeleteEmailDelegate_MembersInjector;
import com.fenvonia.ao.clean_architecture.presentation.di.CompatDIModule;
import com.fenvonia.ao.clean_architecture.presentation.di.component.account_activity.AccountActivityComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.component.authorization.PinCodeComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.component.authorization.SecurityCodeComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.component.change_pin.ChangePinComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.component.chat.ChatComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.component.converse_history.ConverseHistoryComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.component.converse_history.ConverseHistoryDelegateComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.component.converse_history.ConverseHistoryDeleteEmailDelegateComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.component.converse_history.ConverseHistoryServiceComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.component.dialogs.DialogsComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.component.email.SendMessageComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.component.feedback.FeedbackComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.component.file.FileComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.component.file.UploadFileComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.component.invite.InviteComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.component.invite.InviteScreenComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.component.invite.NewUserComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.component.item_details.ItemDetailsComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.component.jitsi.IncomingCallComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.component.jitsi.JitsiComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.component.offline_files.OfflineFilesComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.component.online_presence.OnlinePresenceComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.component.preview.PreviewComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.component.preview.PreviewViewerComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.component.pubnub_event.PubnubEventComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.component.quick_email.QuickEmailComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.component.record_voice.RecordVoiceComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.component.relationship.ManagedRelationshipComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.component.relationship.UserRelationComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.component.storage_usage.StorageUsageComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.component.vault.VaultComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.component.vault_versioned.VaultVersionedCreateComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.component.vault_versioned.VaultVersionedListComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.module.ApplicationModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.ApplicationModule_ProvideApplicationContextFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.ApplicationModule_ProvideApplicationLogoutExecutorFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.ApplicationModule_ProvideCompatDIModuleFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.ApplicationModule_ProvideMainHandlerFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.ApplicationModule_ProvidePinCodeActionSubjectFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.ApplicationModule_ProvidePublishSubjecMessageDeletedEventFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.ApplicationModule_ProvidePublishSubjectPreviewFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.ApplicationModule_ProvideResourceManagerFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.ApplicationModule_ProvideRouterFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.ApplicationModule_ProvideUploadedVersionedFileSubjectFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.ApplicationModule_ProvideUserControllerFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.ApplicationModule_ProvideUserRemovedExecutorFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.RepositoryModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.RepositoryModule_ProvideAuthHolderFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.RepositoryModule_ProvideAuthRepositoryFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.RepositoryModule_ProvideChatRepositoryFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.RepositoryModule_ProvideConverseFileRepositoryFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.RepositoryModule_ProvideConverseHistoryRepositoryFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.RepositoryModule_ProvideDownloadFileRepositoryFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.RepositoryModule_ProvideEditUserRepositoryFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.RepositoryModule_ProvideFeedbackRepositoryFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.RepositoryModule_ProvideFileAccessRepositoryFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.RepositoryModule_ProvideFileInteractorFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.RepositoryModule_ProvideFileRepositoryFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.RepositoryModule_ProvideInviteRepositoryFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.RepositoryModule_ProvideItemDetailsRepositoryFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.RepositoryModule_ProvideJitsiRepositoryFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.RepositoryModule_ProvideLocalFileRepositoryFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.RepositoryModule_ProvideManagedRelationshipRepositoryFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.RepositoryModule_ProvideOfflineFilesRepositoryFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.RepositoryModule_ProvidePinCodeInteractorFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.RepositoryModule_ProvidePreviewRepositoryFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.RepositoryModule_ProvideQuickEmailRepositoryFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.RepositoryModule_ProvideRelationshipDataSourceFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.RepositoryModule_ProvideRelationshipRepositoryFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.RepositoryModule_ProvideUploadRepositoryFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.RepositoryModule_ProvideUserShortNameCreatorFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.RepositoryModule_ProvideVaultRepositoryFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.account_activity.AccountActivityModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.account_activity.AccountActivityModule_ProvideAccountActivityInteractorFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.account_activity.AccountActivityModule_ProvideAccountActivityPresenterFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.api.ApiModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.api.ApiModule_ProvideChangePinApiFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.api.ApiModule_ProvideConverseHistoryApiFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.api.ApiModule_ProvideESignApiFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.api.ApiModule_ProvideExceptionMapperFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.api.ApiModule_ProvideFeedbackApiFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.api.ApiModule_ProvideInviteApiFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.api.ApiModule_ProvideJitsiApiFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.api.ApiModule_ProvideManageRelationshipApiFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.api.ApiModule_ProvideQuickEmailApiFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.api.ApiModule_ProvideRelationshipApiFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.api.ApiModule_ProvideRetrofitFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.api.ApiModule_ProvideUploadApiFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.authorization.PinCodeModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.authorization.PinCodeModule_ProvidePinCodePresenterFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.authorization.SecurityCodeModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.authorization.SecurityCodeModule_ProvideSecurityCodeInteractorFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.authorization.SecurityCodeModule_ProvideSecurityCodePresenterFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.change_pin.ChangePinModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.change_pin.ChangePinModule_ProvideChangePinInteractorFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.change_pin.ChangePinModule_ProvideChangePinPresenterFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.chat.ChatModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.chat.ChatModule_ProvideChatInteractorFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.chat.ChatModule_ProvideChatPresenterFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.converse_history.ConverseHistoryDelegateModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.converse_history.ConverseHistoryDelegateModule_ProvideConverseHistoryDelegatePresenterFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.converse_history.ConverseHistoryDeleteEmailDelegateModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.converse_history.ConverseHistoryDeleteEmailDelegateModule_ProvideConverseHistoryDeleteEmailDelegatePresenterFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.converse_history.ConverseHistoryDeleteEmailDelegateModule_ProvideConverseHistoryInteractorFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.converse_history.ConverseHistoryModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.converse_history.ConverseHistoryModule_ProvideConverseHistoryObservableFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.converse_history.ConverseHistoryServiceModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.converse_history.ConverseHistoryServiceModule_ProvideConverseHistoryServiceInteractorFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.converse_history.ConverseHistoryServiceModule_ProvideConverseHistoryServicePresenterFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.dialogs.DialogsModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.dialogs.DialogsModule_ProvideInviteSummaryPresenterFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.email.SendMessageModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.email.SendMessageModule_ProvideSendMessageInteractorFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.email.SendMessageModule_ProvideSendMessagePresenterFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.feedback.FeedbackModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.feedback.FeedbackModule_ProvideFeedbackPresenterFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.feedback.FeedbackModule_ProvideVaultInteractorFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.file.FileModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.file.FileModule_ProvideLocalFileInteractorFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.file.FileModule_ProvideSaveFilePresenterFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.invite.InviteModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.invite.InviteModule_ProvideInviteInteractorFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.invite.InviteScreenModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.invite.InviteScreenModule_ProvideInviteContactsPresenterFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.invite.NewUserModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.invite.NewUserModule_ProvideNewUserInteractorFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.invite.NewUserModule_ProvideNewUserPresenterFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.item_details.ItemDetailsModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.item_details.ItemDetailsModule_ProvideItemDetailsInteractorFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.item_details.ItemDetailsModule_ProvideItemDetailsPresenterFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.item_details.ItemDetailsModule_ProvideVaultVersionedInteractorFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.jitsi.IncomingCallModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.jitsi.IncomingCallModule_ProvideVaultPresenterFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.jitsi.JitsiModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.jitsi.JitsiModule_ProvideInviteInteractorFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.jitsi.JitsiModule_ProvideVaultPresenterFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.offline_files.OfflineFilesModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.offline_files.OfflineFilesModule_ProvideOfflineFilesInteractorFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.offline_files.OfflineFilesModule_ProvideOfflineFilesPresenterFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.online_presence.OnlinePresenceModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.online_presence.OnlinePresenceModule_ProvideOnlinePresenceRepositoryFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.preview.PreviewModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.preview.PreviewModule_ProvidePreviewAnimationFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.preview.PreviewModule_ProvidePreviewInteractorFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.preview.PreviewModule_ProvidePreviewPresenterFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.preview.PreviewViewerModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.preview.PreviewViewerModule_ProvidePreviewAnimationFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.preview.PreviewViewerModule_ProvidePreviewViewerPresenterFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.pubnub_event.PubnubEventModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.pubnub_event.PubnubEventModule_ProvidePubnubEventRepositoryFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.quick_email.QuickEmailModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.quick_email.QuickEmailModule_ProvideQuickEmailInteractorFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.quick_email.QuickEmailModule_ProvideQuickEmailPresenterFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.record_voice.RecordVoiceModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.record_voice.RecordVoiceModule_ProvideRecordVoiceInteractorFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.record_voice.RecordVoiceModule_ProvideRecordVoicePresenterFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.relationship.ManagedRelationshipModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.relationship.ManagedRelationshipModule_ProvideRelationshipManagementPresenterFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.relationship.ManagedRelationshipModule_ProvideVaultInteractorFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.relationship.RelationshipModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.relationship.RelationshipModule_ProvideRelationshipSettingsInteractorFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.relationship.RelationshipModule_ProvideRelationshipSettingsPresenterFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.storage_usage.StorageUsageModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.storage_usage.StorageUsageModule_ProvideStorageUsageInteractorFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.storage_usage.StorageUsageModule_ProvideStorageUsagePresenterFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.vault.VaultModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.vault.VaultModule_ProvideVaultInteractorFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.vault.VaultModule_ProvideVaultPresenterFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.vault_versioned.VaultVersionedCreateModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.vault_versioned.VaultVersionedCreateModule_ProvideVaultVersionedInteractorFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.vault_versioned.VaultVersionedCreateModule_ProvideVaultVersionedPresenterFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.vault_versioned.VaultVersionedListModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.vault_versioned.VaultVersionedListModule_ProvideVaultVersionedInteractorFactory;
import com.fenvonia.ao.clean_architecture.presentation.di.module.vault_versioned.VaultVersionedListModule_ProvideVaultVersionedListPresenterFactory;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.invite_summary.InviteSummaryDialog;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.invite_summary.InviteSummaryDialog_MembersInjector;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.invite_summary.InviteSummaryPresenter;
import com.fenvonia.ao.clean_architecture.presentation.email.SendMessageFragment;
import com.fenvonia.ao.clean_architecture.presentation.email.SendMessageFragment_MembersInjector;
import com.fenvonia.ao.clean_architecture.presentation.email.SendMessagePresenter;
import com.fenvonia.ao.clean_architecture.presentation.feedback.FeedbackFragment;
import com.fenvonia.ao.clean_architecture.presentation.feedback.FeedbackFragment_MembersInjector;
import com.fenvonia.ao.clean_architecture.presentation.feedback.FeedbackPresenter;
import com.fenvonia.ao.clean_architecture.presentation.file.download.DownloadFilePresenter;
import com.fenvonia.ao.clean_architecture.presentation.file.download.SaveFileActivity;
import com.fenvonia.ao.clean_architecture.presentation.file.download.SaveFileActivity_MembersInjector;
import com.fenvonia.ao.clean_architecture.presentation.invite.InviteContactsFragment;
import com.fenvonia.ao.clean_architecture.presentation.invite.InviteContactsFragment_MembersInjector;
import com.fenvonia.ao.clean_architecture.presentation.invite.InviteContactsPresenter;
import com.fenvonia.ao.clean_architecture.presentation.invite.InviteSummaryFragment;
import com.fenvonia.ao.clean_architecture.presentation.invite.SelectContactsActivity;
import com.fenvonia.ao.clean_architecture.presentation.invite.new_user.NewUserFragment;
import com.fenvonia.ao.clean_architecture.presentation.invite.new_user.NewUserFragment_MembersInjector;
import com.fenvonia.ao.clean_architecture.presentation.invite.new_user.NewUserPresenter;
import com.fenvonia.ao.clean_architecture.presentation.item_details.ItemDetailsPresenter;
import com.fenvonia.ao.clean_architecture.presentation.offline_files.OfflineFilesFragment;
import com.fenvonia.ao.clean_architecture.presentation.offline_files.OfflineFilesFragment_MembersInjector;
import com.fenvonia.ao.clean_architecture.presentation.offline_files.OfflineFilesPresenter;
import com.fenvonia.ao.clean_architecture.presentation.preview.PreviewFragment;
import com.fenvonia.ao.clean_architecture.presentation.preview.PreviewFragment_MembersInjector;
import com.fenvonia.ao.clean_architecture.presentation.preview.PreviewPresenter;
import com.fenvonia.ao.clean_architecture.presentation.preview.PreviewViewerActivity;
import com.fenvonia.ao.clean_architecture.presentation.preview.PreviewViewerActivity_MembersInjector;
import com.fenvonia.ao.clean_architecture.presentation.preview.PreviewViewerPresenter;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewFileAction;
import com.fenvonia.ao.clean_architecture.presentation.preview.utils.PreviewAnimator;
import com.fenvonia.ao.clean_architecture.presentation.quick_email.QuickEmailFragment;
import com.fenvonia.ao.clean_architecture.presentation.quick_email.QuickEmailFragment_MembersInjector;
import com.fenvonia.ao.clean_architecture.presentation.quick_email.QuickEmailPresenter;
import com.fenvonia.ao.clean_architecture.presentation.record_voice.RecordVoicePresenter;
import com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship.EditRelationshipFragment;
import com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship.EditRelationshipFragment_MembersInjector;
import com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship.EditRelationshipPresenter;
import com.fenvonia.ao.clean_architecture.presentation.relationship.settings.RelationshipSettingsFragment;
import com.fenvonia.ao.clean_architecture.presentation.relationship.settings.RelationshipSettingsFragment_MembersInjector;
import com.fenvonia.ao.clean_architecture.presentation.relationship.settings.RelationshipSettingsPresenter;
import com.fenvonia.ao.clean_architecture.presentation.storage_usage.StorageUsageFragment;
import com.fenvonia.ao.clean_architecture.presentation.storage_usage.StorageUsageFragment_MembersInjector;
import com.fenvonia.ao.clean_architecture.presentation.storage_usage.StorageUsagePresenter;
import com.fenvonia.ao.clean_architecture.presentation.vault.VaultFragment;
import com.fenvonia.ao.clean_architecture.presentation.vault.VaultFragment_MembersInjector;
import com.fenvonia.ao.clean_architecture.presentation.vault.VaultPresenter;
import com.fenvonia.ao.clean_architecture.presentation.vault_versioned.create.VaultVersionedCreateFragment;
import com.fenvonia.ao.clean_architecture.presentation.vault_versioned.create.VaultVersionedCreateFragment_MembersInjector;
import com.fenvonia.ao.clean_architecture.presentation.vault_versioned.create.VaultVersionedCreatePresenter;
import com.fenvonia.ao.clean_architecture.presentation.vault_versioned.entities.UploadedVersionedFileEvent;
import com.fenvonia.ao.clean_architecture.presentation.vault_versioned.list.VaultVersionedListFragment;
import com.fenvonia.ao.clean_architecture.presentation.vault_versioned.list.VaultVersionedListFragment_MembersInjector;
import com.fenvonia.ao.clean_architecture.presentation.vault_versioned.list.VaultVersionedListPresenter;
import com.fenvonia.ao.eventbus.msgevents.MessageDeletedEvent;
import com.fenvonia.ao.pubnub.PubnubEventReceiver;
import com.fenvonia.ao.pubnub.PubnubEventReceiver_MembersInjector;
import com.fenvonia.ao.pubnub.UserPresenceReceiver;
import com.fenvonia.ao.pubnub.UserPresenceReceiver_MembersInjector;
import com.fenvonia.ao.ui.fragments.ItemDetailsFragment;
import com.fenvonia.ao.ui.fragments.ItemDetailsFragment_MembersInjector;
import com.fenvonia.ao.ui.fragments.PinCodeFragment;
import com.fenvonia.ao.ui.fragments.PinCodeFragment_MembersInjector;
import com.fenvonia.ao.ui.fragments.RecordVoiceFragment;
import com.fenvonia.ao.ui.fragments.RecordVoiceFragment_MembersInjector;
import com.fenvonia.ao.utils.UserController;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Implements ApplicationComponent and stores a Provider field for each root binding. Fields are
 * written once in initialize and only read afterwards, including by the inner subcomponent
 * classes. Each DoubleCheck-wrapped field yields one instance per DaggerApplicationComponent, so
 * two components built from two Builder.build calls do not share repositories, subjects or the
 * Retrofit instance.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Root of the graph. CompatDIModule, Router, PreviewRepository, OfflineFilesRepository,
   * UserController and every network repository factory take this provider, so they all receive
   * the one application Context instance cached here.
   */
  private Provider<Context> provideApplicationContextProvider;

  /**
   * Built only from the Context. Many root providers take nothing else besides their module, among
   * them the vault, local-file, upload, auth-holder, auth, converse-file, file, file-access and
   * pin-code bindings, the exception mapper, Retrofit, the main Handler and all four
   * PublishSubject bindings. Those values therefore come from whatever this single cached
   * CompatDIModule supplies.
   */
  private Provider<CompatDIModule> provideCompatDIModuleProvider;

  private Provider<VaultRepository> provideVaultRepositoryProvider;

  private Provider<LocalFileRepository> provideLocalFileRepositoryProvider;

  private Provider<UploadFileRepository> provideUploadRepositoryProvider;

  /**
   * Passed to almost every network repository and also to ManagedRelationshipInteractor. Because
   * it is cached, all of them see the same AuthHolder instance.
   */
  private Provider<AuthHolder> provideAuthHolderProvider;

  /**
   * One cached ExceptionMapper is shared by the network repositories and by UploadService through
   * UploadFileComponentImpl.
   */
  private Provider<ExceptionMapper> provideExceptionMapperProvider;

  /**
   * Every *Api provider below is created from this provider, so one Retrofit instance, made on the
   * first API request, backs the relationship, feedback, upload, managed-relationship, invite,
   * Jitsi, converse-history, e-sign, user and quick-email APIs.
   */
  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<RelationshipApi> provideRelationshipApiProvider;

  /**
   * Handed to most network repositories, PubnubEventRepository and PinCodePresenter, so all of
   * them share a single logout executor.
   */
  private Provider<ApplicationLogoutExecutor> provideApplicationLogoutExecutorProvider;

  private Provider<ResourceManager> provideResourceManagerProvider;

  /**
   * Appears next to the logout executor in nearly every repository factory call. Each of those
   * repositories holds the same cached UserRemovedExecutor.
   */
  private Provider<UserRemovedExecutor> provideUserRemovedExecutorProvider;

  /**
   * Shared by RelationshipRepository, the online-presence repository and the PubNub event
   * repository. All three therefore read and write through one UserRelationshipDataSource
   * instance.
   */
  private Provider<UserRelationshipDataSource> provideRelationshipDataSourceProvider;

  private Provider<RelationshipRepository> provideRelationshipRepositoryProvider;

  private Provider<DownloadFileRepository> provideDownloadFileRepositoryProvider;

  private Provider<ConverseFileRepository> provideConverseFileRepositoryProvider;

  private Provider<FileRepository> provideFileRepositoryProvider;

  private Provider<FileAccessRepository> provideFileAccessRepositoryProvider;

  /**
   * Combines six root providers: local file, download, vault, converse file, file and file access.
   * It is then reused by the converse-history repository and by the vault, preview, item-details,
   * offline-files, PubNub, record-voice and chat bindings.
   */
  private Provider<FileInteractor> provideFileInteractorProvider;

  private Provider<Router> provideRouterProvider;

  /**
   * A single PublishSubject of PinCodeAction, shared app-wide. In the shown code only
   * VaultPresenter receives it.
   */
  private Provider<PublishSubject<PinCodeAction>> providePinCodeActionSubjectProvider;

  private Provider<FeedbackApi> provideFeedbackApiProvider;

  private Provider<FeedbackRepository> provideFeedbackRepositoryProvider;

  private Provider<UploadApi> provideUploadApiProvider;

  /**
   * One cached subject of UploadedVersionedFileEvent. Among the shown bindings, UploadService is
   * the only consumer wired to it.
   */
  private Provider<PublishSubject<UploadedVersionedFileEvent>>
      provideUploadedVersionedFileSubjectProvider;

  private Provider<ManageRelationshipApi> provideManageRelationshipApiProvider;

  private Provider<ManagedRelationshipRepository> provideManagedRelationshipRepositoryProvider;

  private Provider<InviteApi> provideInviteApiProvider;

  private Provider<UserShortNameCreator> provideUserShortNameCreatorProvider;

  private Provider<InviteRepository> provideInviteRepositoryProvider;

  private Provider<JitsiApi> provideJitsiApiProvider;

  private Provider<JitsiRepository> provideJitsiRepositoryProvider;

  private Provider<AuthRepository> provideAuthRepositoryProvider;

  private Provider<Handler> provideMainHandlerProvider;

  private Provider<ConverseHistoryApi> provideConverseHistoryApiProvider;

  /**
   * One cached subject of MessageDeletedEvent. ConverseHistoryRepository, OfflineFilesPresenter,
   * PubnubEventRepository and ConverseHistoryDeleteEmailDelegatePresenter all receive this same
   * instance, so an event emitted by one reaches subscribers of the others.
   */
  private Provider<PublishSubject<MessageDeletedEvent>> providePublishSubjecMessageDeletedEventProvider;

  private Provider<ConverseHistoryRepository> provideConverseHistoryRepositoryProvider;

  private Provider<PreviewRepository> providePreviewRepositoryProvider;

  /**
   * One cached subject of PreviewFileAction. It is shared by the preview, preview-viewer,
   * send-message, item-details, offline-files, chat and quick-email presenters, so an action
   * pushed by any of them reaches all current subscribers.
   */
  private Provider<PublishSubject<PreviewFileAction>> providePublishSubjectPreviewProvider;

  private Provider<ESignApi> provideESignApiProvider;

  private Provider<ItemDetailsRepository> provideItemDetailsRepositoryProvider;

  private Provider<OfflineFilesRepository> provideOfflineFilesRepositoryProvider;

  /**
   * Holds the UserApi made by the change-pin API factory from Retrofit. Its only consumer here is
   * the UserRepository binding.
   */
  private Provider<UserApi> provideChangePinApiProvider;

  /**
   * This single UserRepository backs the account-activity, change-pin and storage-usage
   * interactors. All three screens therefore work through one repository instance.
   */
  private Provider<UserRepository> provideEditUserRepositoryProvider;

  private Provider<ChatRepository> provideChatRepositoryProvider;

  /**
   * Bound at root level rather than in PinCodeModule, so every PinCodeComponentImpl hands its
   * presenter the same PinCodeInteractor.
   */
  private Provider<PinCodeInteractor> providePinCodeInteractorProvider;

  private Provider<QuickEmailApi> provideQuickEmailApiProvider;

  private Provider<QuickEmailRepository> provideQuickEmailRepositoryProvider;

  /**
   * Built from the Context alone. Only QuickEmailPresenter receives it.
   */
  private Provider<UserController> provideUserControllerProvider;

  /**
   * Private, so the only way in is Builder.build, which first ensures all three module fields are
   * non-null. initialize reads those fields directly and would pass null into the factories
   * otherwise.
   */
  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Each call returns a fresh Builder with no modules set. applicationModule must be supplied
   * before build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each provider is assigned before any later factory call that takes it. A factory's create
   * stores the Provider reference it is given, so a field still null at that point would be
   * captured as null and fail on the first get. No factory runs here: DoubleCheck only wraps, and
   * values are made on the first get.
   */
  private void initialize(final Builder builder) {
    // Comes first because CompatDIModule, Router, PreviewRepository and the network repositories
    // all take this provider.
    this.provideApplicationContextProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule));

    // Must precede every binding below that takes provideCompatDIModuleProvider.
    this.provideCompatDIModuleProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideCompatDIModuleFactory.create(
                builder.applicationModule, provideApplicationContextProvider));

    // The vault, local-file, upload and auth-holder repositories come from RepositoryModule fed
    // only by CompatDIModule. Each is cached after its first get.
    this.provideVaultRepositoryProvider =
        DoubleCheck.provider(
            RepositoryModule_ProvideVaultRepositoryFactory.create(
                builder.repositoryModule, provideCompatDIModuleProvider));

    this.provideLocalFileRepositoryProvider =
        DoubleCheck.provider(
            RepositoryModule_ProvideLocalFileRepositoryFactory.create(
                builder.repositoryModule, provideCompatDIModuleProvider));

    this.provideUploadRepositoryProvider =
        DoubleCheck.provider(
            RepositoryModule_ProvideUploadRepositoryFactory.create(
                builder.repositoryModule, provideCompatDIModuleProvider));

    this.provideAuthHolderProvider =
        DoubleCheck.provider(
            RepositoryModule_ProvideAuthHolderFactory.create(
                builder.repositoryModule, provideCompatDIModuleProvider));

    // The exception mapper and Retrofit are ApiModule bindings; Retrofit must be assigned before
    // any *Api provider that takes it.
    this.provideExceptionMapperProvider =
        DoubleCheck.provider(
            ApiModule_ProvideExceptionMapperFactory.create(
                builder.apiModule, provideCompatDIModuleProvider));

    this.provideRetrofitProvider =
        DoubleCheck.provider(
            ApiModule_ProvideRetrofitFactory.create(
                builder.apiModule, provideCompatDIModuleProvider));

    // The first API provider; it needs provideRetrofitProvider, which was assigned just above.
    this.provideRelationshipApiProvider =
        DoubleCheck.provider(
            ApiModule_ProvideRelationshipApiFactory.create(
                builder.apiModule, provideRetrofitProvider));

    // The logout executor, resource manager and user-removed executor must exist before the
    // repositories below that take them.
    this.provideApplicationLogoutExecutorProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideApplicationLogoutExecutorFactory.create(
                builder.applicationModule, provideCompatDIModuleProvider));

    this.provideResourceManagerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideResourceManagerFactory.create(
                builder.applicationModule, provideCompatDIModuleProvider));

    this.provideUserRemovedExecutorProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideUserRemovedExecutorFactory.create(
                builder.applicationModule, provideCompatDIModuleProvider));

    this.provideRelationshipDataSourceProvider =
        DoubleCheck.provider(
            RepositoryModule_ProvideRelationshipDataSourceFactory.create(
                builder.repositoryModule, provideCompatDIModuleProvider));

    // Takes eight providers, all assigned above. Example: the first get on this provider calls get
    // on the context, auth holder, mapper, relationship API, logout, resources, user-removed and
    // data-source providers, in that argument order. The relationship API get in turn builds the
    // Retrofit instance once; later gets on this provider return the cached repository.
    this.provideRelationshipRepositoryProvider =
        DoubleCheck.provider(
            RepositoryModule_ProvideRelationshipRepositoryFactory.create(
                builder.repositoryModule,
                provideApplicationContextProvider,
                provideAuthHolderProvider,
                provideExceptionMapperProvider,
                provideRelationshipApiProvider,
                provideApplicationLogoutExecutorProvider,
                provideResourceManagerProvider,
                provideUserRemovedExecutorProvider,
                provideRelationshipDataSourceProvider));

    // Unlike the relationship repository, it takes no API provider and no resource manager, only
    // the context, auth holder, mapper and the two executors.
    this.provideDownloadFileRepositoryProvider =
        DoubleCheck.provider(
            RepositoryModule_ProvideDownloadFileRepositoryFactory.create(
                builder.repositoryModule,
                provideApplicationContextProvider,
                provideAuthHolderProvider,
                provideExceptionMapperProvider,
                provideApplicationLogoutExecutorProvider,
                provideUserRemovedExecutorProvider));

    this.provideConverseFileRepositoryProvider =
        DoubleCheck.provider(
            RepositoryModule_ProvideConverseFileRepositoryFactory.create(
                builder.repositoryModule, provideCompatDIModuleProvider));

    this.provideFileRepositoryProvider =
        DoubleCheck.provider(
            RepositoryModule_ProvideFileRepositoryFactory.create(
                builder.repositoryModule, provideCompatDIModuleProvider));

    this.provideFileAccessRepositoryProvider =
        DoubleCheck.provider(
            RepositoryModule_ProvideFileAccessRepositoryFactory.create(
                builder.repositoryModule, provideCompatDIModuleProvider));

    // Needs both the DownloadFileRepository from just above and the CompatDIModule-based
    // repositories, so it has to come after all of them. Example: the first get builds local file,
    // download, vault, converse file, file and file access in argument order, reusing any already
    // cached by an earlier get.
    this.provideFileInteractorProvider =
        DoubleCheck.provider(
            RepositoryModule_ProvideFileInteractorFactory.create(
                builder.repositoryModule,
                provideLocalFileRepositoryProvider,
                provideDownloadFileRepositoryProvider,
                provideVaultRepositoryProvider,
                provideConverseFileRepositoryProvider,
                provideFileRepositoryProvider,
                provideFileAccessRepositoryProvider));

    // Built from the Context, not from CompatDIModule. One Router instance is shared by every
    // presenter that navigates.
    this.provideRouterProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideRouterFactory.create(
                builder.applicationModule, provideApplicationContextProvider));

    this.providePinCodeActionSubjectProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidePinCodeActionSubjectFactory.create(
                builder.applicationModule, provideCompatDIModuleProvider));

    // Each API provider built from Retrofit gets its own DoubleCheck, so each API interface
    // instance is made once and shared.
    this.provideFeedbackApiProvider =
        DoubleCheck.provider(
            ApiModule_ProvideFeedbackApiFactory.create(
                builder.apiModule, provideRetrofitProvider));

    // Needs the feedback API provider from just above; FeedbackComponentImpl later builds its
    // interactor from this repository.
    this.provideFeedbackRepositoryProvider =
        DoubleCheck.provider(
            RepositoryModule_ProvideFeedbackRepositoryFactory.create(
                builder.repositoryModule,
                provideApplicationContextProvider,
                provideFeedbackApiProvider,
                provideAuthHolderProvider,
                provideExceptionMapperProvider,
                provideApplicationLogoutExecutorProvider,
                provideUserRemovedExecutorProvider));

    this.provideUploadApiProvider =
        DoubleCheck.provider(
            ApiModule_ProvideUploadApiFactory.create(
                builder.apiModule, provideRetrofitProvider));

    this.provideUploadedVersionedFileSubjectProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideUploadedVersionedFileSubjectFactory.create(
                builder.applicationModule, provideCompatDIModuleProvider));

    this.provideManageRelationshipApiProvider =
        DoubleCheck.provider(
            ApiModule_ProvideManageRelationshipApiFactory.create(
                builder.apiModule, provideRetrofitProvider));

    // Uses the managed-relationship API assigned just above. ManagedRelationshipComponentImpl
    // pairs it with the AuthHolder.
    this.provideManagedRelationshipRepositoryProvider =
        DoubleCheck.provider(
            RepositoryModule_ProvideManagedRelationshipRepositoryFactory.create(
                builder.repositoryModule,
                provideApplicationContextProvider,
                provideManageRelationshipApiProvider,
                provideAuthHolderProvider,
                provideExceptionMapperProvider,
                provideApplicationLogoutExecutorProvider,
                provideUserRemovedExecutorProvider));

    this.provideInviteApiProvider =
        DoubleCheck.provider(
            ApiModule_ProvideInviteApiFactory.create(
                builder.apiModule, provideRetrofitProvider));

    // RepositoryModule binding with no dependency providers at all. Its only consumer here is the
    // invite repository.
    this.provideUserShortNameCreatorProvider =
        DoubleCheck.provider(
            RepositoryModule_ProvideUserShortNameCreatorFactory.create(
                builder.repositoryModule));

    // The invite repository also backs QuickEmailInteractor. InviteComponentImpl and
    // QuickEmailComponentImpl therefore both reach this single instance.
    this.provideInviteRepositoryProvider =
        DoubleCheck.provider(
            RepositoryModule_ProvideInviteRepositoryFactory.create(
                builder.repositoryModule,
                provideApplicationContextProvider,
                provideAuthHolderProvider,
                provideExceptionMapperProvider,
                provideInviteApiProvider,
                provideUserShortNameCreatorProvider,
                provideApplicationLogoutExecutorProvider,
                provideUserRemovedExecutorProvider));

    this.provideJitsiApiProvider =
        DoubleCheck.provider(
            ApiModule_ProvideJitsiApiFactory.create(
                builder.apiModule, provideRetrofitProvider));

    // Needs the Jitsi API from just above. JitsiComponentImpl pairs it with the auth repository.
    this.provideJitsiRepositoryProvider =
        DoubleCheck.provider(
            RepositoryModule_ProvideJitsiRepositoryFactory.create(
                builder.repositoryModule,
                provideApplicationContextProvider,
                provideJitsiApiProvider,
                provideAuthHolderProvider,
                provideExceptionMapperProvider,
                provideApplicationLogoutExecutorProvider,
                provideUserRemovedExecutorProvider));

    // Consumed by the Jitsi and security-code interactors, which therefore share one
    // AuthRepository.
    this.provideAuthRepositoryProvider =
        DoubleCheck.provider(
            RepositoryModule_ProvideAuthRepositoryFactory.create(
                builder.repositoryModule, provideCompatDIModuleProvider));

    // Cached Handler; its only consumer here is ConverseHistoryObservable, built in
    // ConverseHistoryComponentImpl.
    this.provideMainHandlerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideMainHandlerFactory.create(
                builder.applicationModule, provideCompatDIModuleProvider));

    this.provideConverseHistoryApiProvider =
        DoubleCheck.provider(
            ApiModule_ProvideConverseHistoryApiFactory.create(
                builder.apiModule, provideRetrofitProvider));

    // Must be assigned before the converse-history repository, which takes it.
    this.providePublishSubjecMessageDeletedEventProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidePublishSubjecMessageDeletedEventFactory.create(
                builder.applicationModule, provideCompatDIModuleProvider));

    // Takes the file interactor and the message-deleted subject, so it must follow both.
    this.provideConverseHistoryRepositoryProvider =
        DoubleCheck.provider(
            RepositoryModule_ProvideConverseHistoryRepositoryFactory.create(
                builder.repositoryModule,
                provideApplicationContextProvider,
                provideAuthHolderProvider,
                provideExceptionMapperProvider,
                provideConverseHistoryApiProvider,
                provideApplicationLogoutExecutorProvider,
                provideUserRemovedExecutorProvider,
                provideFileInteractorProvider,
                providePublishSubjecMessageDeletedEventProvider));

    // Built only from the Context, without auth or network providers.
    this.providePreviewRepositoryProvider =
        DoubleCheck.provider(
            RepositoryModule_ProvidePreviewRepositoryFactory.create(
                builder.repositoryModule, provideApplicationContextProvider));

    this.providePublishSubjectPreviewProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidePublishSubjectPreviewFactory.create(
                builder.applicationModule, provideCompatDIModuleProvider));

    // The e-sign API feeds only ItemDetailsRepository, directly below.
    this.provideESignApiProvider =
        DoubleCheck.provider(
            ApiModule_ProvideESignApiFactory.create(
                builder.apiModule, provideRetrofitProvider));

    this.provideItemDetailsRepositoryProvider =
        DoubleCheck.provider(
            RepositoryModule_ProvideItemDetailsRepositoryFactory.create(
                builder.repositoryModule,
                provideApplicationContextProvider,
                provideAuthHolderProvider,
                provideExceptionMapperProvider,
                provideApplicationLogoutExecutorProvider,
                provideUserRemovedExecutorProvider,
                provideESignApiProvider));

    // Only the context and auth holder are passed. It takes no exception mapper or executors.
    this.provideOfflineFilesRepositoryProvider =
        DoubleCheck.provider(
            RepositoryModule_ProvideOfflineFilesRepositoryFactory.create(
                builder.repositoryModule,
                provideApplicationContextProvider,
                provideAuthHolderProvider));

    this.provideChangePinApiProvider =
        DoubleCheck.provider(
            ApiModule_ProvideChangePinApiFactory.create(
                builder.apiModule, provideRetrofitProvider));

    // Uses the user API from the change-pin factory and the resource manager. The
    // account-activity, change-pin and storage-usage interactors all read this cached instance.
    this.provideEditUserRepositoryProvider =
        DoubleCheck.provider(
            RepositoryModule_ProvideEditUserRepositoryFactory.create(
                builder.repositoryModule,
                provideApplicationContextProvider,
                provideAuthHolderProvider,
                provideChangePinApiProvider,
                provideExceptionMapperProvider,
                provideResourceManagerProvider,
                provideApplicationLogoutExecutorProvider,
                provideUserRemovedExecutorProvider));

    // Takes no API provider, unlike most repositories here. ChatComponentImpl passes it to both
    // the interactor and the presenter.
    this.provideChatRepositoryProvider =
        DoubleCheck.provider(
            RepositoryModule_ProvideChatRepositoryFactory.create(
                builder.repositoryModule,
                provideApplicationContextProvider,
                provideAuthHolderProvider,
                provideExceptionMapperProvider,
                provideApplicationLogoutExecutorProvider,
                provideUserRemovedExecutorProvider));

    this.providePinCodeInteractorProvider =
        DoubleCheck.provider(
            RepositoryModule_ProvidePinCodeInteractorFactory.create(
                builder.repositoryModule, provideCompatDIModuleProvider));

    this.provideQuickEmailApiProvider =
        DoubleCheck.provider(
            ApiModule_ProvideQuickEmailApiFactory.create(
                builder.apiModule, provideRetrofitProvider));

    // Assigned after provideInviteRepositoryProvider, though only QuickEmailInteractor combines
    // the two.
    this.provideQuickEmailRepositoryProvider =
        DoubleCheck.provider(
            RepositoryModule_ProvideQuickEmailRepositoryFactory.create(
                builder.repositoryModule,
                provideApplicationContextProvider,
                provideAuthHolderProvider,
                provideExceptionMapperProvider,
                provideApplicationLogoutExecutorProvider,
                provideQuickEmailApiProvider,
                provideUserRemovedExecutorProvider));

    // Last root assignment. Nothing in initialize depends on it, so placing it at the end is safe
    // for ordering.
    this.provideUserControllerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideUserControllerFactory.create(
                builder.applicationModule, provideApplicationContextProvider));
  }

  /**
   * Each call builds a new VaultComponentImpl. Two calls give two separate VaultInteractor and
   * VaultPresenter caches, while both still reach the same root repositories and file interactor.
   */
  @Override
  public VaultComponent plusVaultComponent(VaultModule vaultModule) {
    return new VaultComponentImpl(vaultModule);
  }

  /**
   * A non-static inner class, so initialize reads the enclosing component's provider fields
   * directly, which were already set when the outer constructor ran.
   */
  private final class VaultComponentImpl implements VaultComponent {
    private final VaultModule vaultModule;

    private Provider<VaultInteractor> provideVaultInteractorProvider;

    private Provider<VaultPresenter> provideVaultPresenterProvider;

    private MembersInjector<VaultFragment> vaultFragmentMembersInjector;

    private VaultComponentImpl(VaultModule vaultModule) {
      // checkNotNull throws NullPointerException for a null module before initialize runs, so no
      // factory is ever handed a null module.
      this.vaultModule = Preconditions.checkNotNull(vaultModule);
      initialize(vaultModule);
    }

    private void initialize(final VaultModule vaultModule) {

      // Combines five root providers. DoubleCheck makes one VaultInteractor per
      // VaultComponentImpl, shared by every presenter this component makes.
      this.provideVaultInteractorProvider =
          DoubleCheck.provider(
              VaultModule_ProvideVaultInteractorFactory.create(
                  vaultModule,
                  provideVaultRepositoryProvider,
                  provideLocalFileRepositoryProvider,
                  provideUploadRepositoryProvider,
                  provideRelationshipRepositoryProvider,
                  provideFileInteractorProvider));

      // Must follow the interactor assignment; the factory stores provideVaultInteractorProvider
      // as it is at this moment. It also takes the shared PinCodeAction subject, so pin-code
      // actions emitted elsewhere reach this presenter.
      this.provideVaultPresenterProvider =
          DoubleCheck.provider(
              VaultModule_ProvideVaultPresenterFactory.create(
                  vaultModule,
                  provideVaultInteractorProvider,
                  provideRouterProvider,
                  provideResourceManagerProvider,
                  providePinCodeActionSubjectProvider));

      // The injector keeps only the provider, so no presenter exists until injectMembers runs.
      this.vaultFragmentMembersInjector =
          VaultFragment_MembersInjector.create(provideVaultPresenterProvider);
    }

    @Override
    public void inject(VaultFragment vaultFragment) {
      // On the first call, the presenter provider builds the interactor, which in turn builds any
      // missing root repositories. A later call on the same component, for example after the
      // fragment is recreated, receives the cached presenter rather than a new one.
      vaultFragmentMembersInjector.injectMembers(vaultFragment);
    }
  }

  @Override
  public VaultVersionedListComponent plusVaultVersionedListComponent(
      VaultVersionedListModule vaultVersionedListModule) {
    // Returns a new component each time, with its own VaultVersionedInteractor cache.
    return new VaultVersionedListComponentImpl(vaultVersionedListModule);
  }

  private final class VaultVersionedListComponentImpl implements VaultVersionedListComponent {
    private final VaultVersionedListModule vaultVersionedListModule;

    private Provider<VaultVersionedInteractor> provideVaultVersionedInteractorProvider;

    private Provider<VaultVersionedListPresenter> provideVaultVersionedListPresenterProvider;

    private MembersInjector<VaultVersionedListFragment> vaultVersionedListFragmentMembersInjector;

    private VaultVersionedListComponentImpl(VaultVersionedListModule vaultVersionedListModule) {
      this.vaultVersionedListModule = Preconditions.checkNotNull(vaultVersionedListModule);
      initialize(vaultVersionedListModule);
    }

    private void initialize(final VaultVersionedListModule vaultVersionedListModule) {

      // Built from CompatDIModule only. The list, create and item-details components each make
      // their own VaultVersionedInteractor rather than sharing one.
      this.provideVaultVersionedInteractorProvider =
          DoubleCheck.provider(
              VaultVersionedListModule_ProvideVaultVersionedInteractorFactory.create(
                  vaultVersionedListModule, provideCompatDIModuleProvider));

      // Uses the interactor above plus the shared router and resource manager. It must be assigned
      // after the interactor for the reason given in the vault component.
      this.provideVaultVersionedListPresenterProvider =
          DoubleCheck.provider(
              VaultVersionedListModule_ProvideVaultVersionedListPresenterFactory.create(
                  vaultVersionedListModule,
                  provideVaultVersionedInteractorProvider,
                  provideRouterProvider,
                  provideResourceManagerProvider));

      this.vaultVersionedListFragmentMembersInjector =
          VaultVersionedListFragment_MembersInjector.create(provideVaultVersionedListPresenterProvider);
    }

    @Override
    public void inject(VaultVersionedListFragment vaultVersionedListFragment) {
      // The first injection builds and caches the list presenter; later injections on this
      // component reuse it.
      vaultVersionedListFragmentMembersInjector.injectMembers(vaultVersionedListFragment);
    }
  }

  @Override
  public VaultVersionedCreateComponent plusVaultVersionedCreateComponent(
      VaultVersionedCreateModule vaultVersionedCreateModule) {
    return new VaultVersionedCreateComponentImpl(vaultVersionedCreateModule);
  }

  private final class VaultVersionedCreateComponentImpl implements VaultVersionedCreateComponent {
    private final VaultVersionedCreateModule vaultVersionedCreateModule;

    private Provider<VaultVersionedInteractor> provideVaultVersionedInteractorProvider;

    private Provider<VaultVersionedCreatePresenter> provideVaultVersionedPresenterProvider;

    private MembersInjector<VaultVersionedCreateFragment> vaultVersionedCreateFragmentMembersInjector;

    private VaultVersionedCreateComponentImpl(VaultVersionedCreateModule vaultVersionedCreateModule) {
      this.vaultVersionedCreateModule = Preconditions.checkNotNull(vaultVersionedCreateModule);
      initialize(vaultVersionedCreateModule);
    }

    private void initialize(final VaultVersionedCreateModule vaultVersionedCreateModule) {

      // A separate cached interactor from the list component's, even though both come from
      // CompatDIModule alone.
      this.provideVaultVersionedInteractorProvider =
          DoubleCheck.provider(
              VaultVersionedCreateModule_ProvideVaultVersionedInteractorFactory.create(
                  vaultVersionedCreateModule, provideCompatDIModuleProvider));

      // Takes only the interactor and router, not the resource manager that the list presenter
      // receives.
      this.provideVaultVersionedPresenterProvider =
          DoubleCheck.provider(
              VaultVersionedCreateModule_ProvideVaultVersionedPresenterFactory.create(
                  vaultVersionedCreateModule,
                  provideVaultVersionedInteractorProvider,
                  provideRouterProvider));

      this.vaultVersionedCreateFragmentMembersInjector =
          VaultVersionedCreateFragment_MembersInjector.create(provideVaultVersionedPresenterProvider);
    }

    @Override
    public void inject(VaultVersionedCreateFragment vaultVersionedCreateFragment) {
      // Fills the create fragment from the presenter cached in this component instance.
      vaultVersionedCreateFragmentMembersInjector.injectMembers(vaultVersionedCreateFragment);
    }
  }

  @Override
  public FeedbackComponent plusFeedbackComponent(FeedbackModule feedbackModule) {
    return new FeedbackComponentImpl(feedbackModule);
  }

  private final class FeedbackComponentImpl implements FeedbackComponent {
    private final FeedbackModule feedbackModule;

    /**
     * Despite the field name, this holds the FeedbackInteractor provider made from the root
     * feedback repository.
     */
    private Provider<FeedbackInteractor> provideVaultInteractorProvider;

    private Provider<FeedbackPresenter> provideFeedbackPresenterProvider;

    private MembersInjector<FeedbackFragment> feedbackFragmentMembersInjector;

    private FeedbackComponentImpl(FeedbackModule feedbackModule) {
      this.feedbackModule = Preconditions.checkNotNull(feedbackModule);
      initialize(feedbackModule);
    }

    private void initialize(final FeedbackModule feedbackModule) {

      // The only root dependency is the feedback repository, whose first get also builds the
      // feedback API through Retrofit.
      this.provideVaultInteractorProvider =
          DoubleCheck.provider(
              FeedbackModule_ProvideVaultInteractorFactory.create(
                  feedbackModule, provideFeedbackRepositoryProvider));

      // Must come after the interactor field it reads is set.
      this.provideFeedbackPresenterProvider =
          DoubleCheck.provider(
              FeedbackModule_ProvideFeedbackPresenterFactory.create(
                  feedbackModule,
                  provideVaultInteractorProvider,
                  provideResourceManagerProvider));

      this.feedbackFragmentMembersInjector =
          FeedbackFragment_MembersInjector.create(provideFeedbackPresenterProvider);
    }

    @Override
    public void inject(FeedbackFragment feedbackFragment) {
      // Each FeedbackComponentImpl hands every fragment it injects the same FeedbackPresenter.
      feedbackFragmentMembersInjector.injectMembers(feedbackFragment);
    }
  }

  @Override
  public DialogsComponent plusDialogsComponent(DialogsModule dialogsModule) {
    return new DialogsComponentImpl(dialogsModule);
  }

  private final class DialogsComponentImpl implements DialogsComponent {
    private final DialogsModule dialogsModule;

    private Provider<InviteSummaryPresenter> provideInviteSummaryPresenterProvider;

    private MembersInjector<InviteSummaryDialog> inviteSummaryDialogMembersInjector;

    private DialogsComponentImpl(DialogsModule dialogsModule) {
      this.dialogsModule = Preconditions.checkNotNull(dialogsModule);
      initialize(dialogsModule);
    }

    private void initialize(final DialogsModule dialogsModule) {

      // The presenter's only root dependency is the resource manager, so building it touches no
      // network or file bindings.
      this.provideInviteSummaryPresenterProvider =
          DoubleCheck.provider(
              DialogsModule_ProvideInviteSummaryPresenterFactory.create(
                  dialogsModule, provideResourceManagerProvider));

      this.inviteSummaryDialogMembersInjector =
          InviteSummaryDialog_MembersInjector.create(provideInviteSummaryPresenterProvider);
    }

    @Override
    public void inject(InviteSummaryDialog inviteSummaryDialog) {
      // The dialog receives the presenter cached in this component instance.
      inviteSummaryDialogMembersInjector.injectMembers(inviteSummaryDialog);
    }
  }

  /**
   * Takes no module, because the upload injector needs only root bindings.
   */
  @Override
  public UploadFileComponent plusUploadComponent() {
    return new UploadFileComponentImpl();
  }

  private final class UploadFileComponentImpl implements UploadFileComponent {
    private MembersInjector<UploadService> uploadServiceMembersInjector;

    private UploadFileComponentImpl() {
      initialize();
    }

    private void initialize() {

      // Passes three root providers straight to the injector without any cache at this level. Each
      // UploadService injected therefore receives the app-wide mapper, upload API and the same
      // UploadedVersionedFileEvent subject.
      this.uploadServiceMembersInjector =
          UploadService_MembersInjector.create(
              DaggerApplicationComponent.this.provideExceptionMapperProvider,
              DaggerApplicationComponent.this.provideUploadApiProvider,
              DaggerApplicationComponent.this.provideUploadedVersionedFileSubjectProvider);
    }

    @Override
    public void inject(UploadService uploadService) {
      // Calling this on several services shares all three objects between them, since each is
      // cached at root.
      uploadServiceMembersInjector.injectMembers(uploadService);
    }
  }

  @Override
  public UserRelationComponent plusUserRelationComponent(RelationshipModule relationshipModule) {
    return new UserRelationComponentImpl(relationshipModule);
  }

  private final class UserRelationComponentImpl implements UserRelationComponent {
    private final RelationshipModule relationshipModule;

    private Provider<RelationshipSettingsInteractor> provideRelationshipSettingsInteractorProvider;

    private Provider<RelationshipSettingsPresenter> provideRelationshipSettingsPresenterProvider;

    private MembersInjector<RelationshipSettingsFragment> relationshipSettingsFragmentMembersInjector;

    private UserRelationComponentImpl(RelationshipModule relationshipModule) {
      this.relationshipModule = Preconditions.checkNotNull(relationshipModule);
      initialize(relationshipModule);
    }

    private void initialize(final RelationshipModule relationshipModule) {

      // Built from the root relationship repository, so settings changes go through the same
      // repository the vault interactor uses.
      this.provideRelationshipSettingsInteractorProvider =
          DoubleCheck.provider(
              RelationshipModule_ProvideRelationshipSettingsInteractorFactory.create(
                  relationshipModule, provideRelationshipRepositoryProvider));

      // Depends only on the interactor from just above.
      this.provideRelationshipSettingsPresenterProvider =
          DoubleCheck.provider(
              RelationshipModule_ProvideRelationshipSettingsPresenterFactory.create(
                  relationshipModule, provideRelationshipSettingsInteractorProvider));

      this.relationshipSettingsFragmentMembersInjector =
          RelationshipSettingsFragment_MembersInjector.create(
              provideRelationshipSettingsPresenterProvider);
    }

    @Override
    public void inject(RelationshipSettingsFragment relationshipsSettingsFragment) {
      // The parameter name differs from the type but refers to the fragment being filled.
      relationshipSettingsFragmentMembersInjector.injectMembers(relationshipsSettingsFragment);
    }
  }

  @Override
  public ManagedRelationshipComponent plusManagedRelationshipComponent(
      ManagedRelationshipModule managedRelationshipModule) {
    return new ManagedRelationshipComponentImpl(managedRelationshipModule);
  }

  private final class ManagedRelationshipComponentImpl implements ManagedRelationshipComponent {
    private final ManagedRelationshipModule managedRelationshipModule;

    /**
     * Holds the ManagedRelationshipInteractor provider, despite the field name.
     */
    private Provider<ManagedRelationshipInteractor> provideVaultInteractorProvider;

    private Provider<EditRelationshipPresenter> provideRelationshipManagementPresenterProvider;

    private MembersInjector<EditRelationshipFragment> editRelationshipFragmentMembersInjector;

    private ManagedRelationshipComponentImpl(ManagedRelationshipModule managedRelationshipModule) {
      this.managedRelationshipModule = Preconditions.checkNotNull(managedRelationshipModule);
      initialize(managedRelationshipModule);
    }

    private void initialize(final ManagedRelationshipModule managedRelationshipModule) {

      // Combines the managed-relationship repository with the shared AuthHolder.
      this.provideVaultInteractorProvider =
          DoubleCheck.provider(
              ManagedRelationshipModule_ProvideVaultInteractorFactory.create(
                  managedRelationshipModule,
                  provideManagedRelationshipRepositoryProvider,
                  provideAuthHolderProvider));

      // Holds the EditRelationshipPresenter built from the interactor above and the resource
      // manager.
      this.provideRelationshipManagementPresenterProvider =
          DoubleCheck.provider(
              ManagedRelationshipModule_ProvideRelationshipManagementPresenterFactory.create(
                  managedRelationshipModule,
                  provideVaultInteractorProvider,
                  provideResourceManagerProvider));

      this.editRelationshipFragmentMembersInjector =
          EditRelationshipFragment_MembersInjector.create(
              provideRelationshipManagementPresenterProvider);
    }

    @Override
    public void inject(EditRelationshipFragment editRelationshipFragment) {
      // EditRelationshipFragment receives the presenter cached in this component instance.
      editRelationshipFragmentMembersInjector.injectMembers(editRelationshipFragment);
    }
  }

  @Override
  public InviteComponent plusInviteComponent(InviteModule inviteModule) {
    return new InviteComponentImpl(inviteModule);
  }

  /**
   * A parent component that injects no presenter itself; it owns the InviteInteractor that its
   * nested screen components reuse.
   */
  private final class InviteComponentImpl implements InviteComponent {
    private final InviteModule inviteModule;

    private Provider<InviteInteractor> provideInviteInteractorProvider;

    private InviteComponentImpl(InviteModule inviteModule) {
      this.inviteModule = Preconditions.checkNotNull(inviteModule);
      initialize(inviteModule);
    }

    private void initialize(final InviteModule inviteModule) {

      // Cached per InviteComponentImpl. Every InviteScreenComponentImpl created from this instance
      // passes the same interactor to its presenter.
      this.provideInviteInteractorProvider =
          DoubleCheck.provider(
              InviteModule_ProvideInviteInteractorFactory.create(
                  inviteModule, provideInviteRepositoryProvider));
    }

    @Override
    public InviteScreenComponent plusInviteScreenComponent(InviteScreenModule inviteScreenModule) {
      // Each call makes a new screen component with its own presenter cache, while the interactor
      // stays shared through the parent.
      return new InviteScreenComponentImpl(inviteScreenModule);
    }

    @Override
    public void inject(SelectContactsActivity activity) {
      // MembersInjectors.noOp() ignores its argument, so the activity receives no fields from this
      // call.
      MembersInjectors.noOp().injectMembers(activity);
    }

    /**
     * Nested inside InviteComponentImpl, so provideInviteInteractorProvider here is the parent's
     * field, and provideResourceManagerProvider is the root one.
     */
    private final class InviteScreenComponentImpl implements InviteScreenComponent {
      private final InviteScreenModule inviteScreenModule;

      private Provider<InviteContactsPresenter> provideInviteContactsPresenterProvider;

      private MembersInjector<InviteContactsFragment> inviteContactsFragmentMembersInjector;

      private InviteScreenComponentImpl(InviteScreenModule inviteScreenModule) {
        this.inviteScreenModule = Preconditions.checkNotNull(inviteScreenModule);
        initialize(inviteScreenModule);
      }

      private void initialize(final InviteScreenModule inviteScreenModule) {

        // The presenter pairs the parent's interactor with the root resource manager. If the
        // parent interactor was already fetched by a sibling screen, it is reused here.
        this.provideInviteContactsPresenterProvider =
            DoubleCheck.provider(
                InviteScreenModule_ProvideInviteContactsPresenterFactory.create(
                    inviteScreenModule,
                    provideInviteInteractorProvider,
                    provideResourceManagerProvider));

        this.inviteContactsFragmentMembersInjector =
            InviteContactsFragment_MembersInjector.create(
                provideInviteContactsPresenterProvider);
      }

      @Override
      public void inject(InviteContactsFragment inviteContactsFragment) {
        // The first injection builds the presenter and, if not yet built, the parent's interactor
        // and the invite repository chain.
        inviteContactsFragmentMembersInjector.injectMembers(inviteContactsFragment);
      }

      @Override
      public void inject(InviteSummaryFragment inviteSummaryFragment) {
        // As with the activity, the no-op injector sets nothing on the summary fragment.
        MembersInjectors.noOp().injectMembers(inviteSummaryFragment);
      }
    }
  }

  @Override
  public JitsiComponent plusJitsiComponent(JitsiModule jitsiModule) {
    return new JitsiComponentImpl(jitsiModule);
  }

  private final class JitsiComponentImpl implements JitsiComponent {
    private final JitsiModule jitsiModule;

    /**
     * Despite the field name, this holds the JitsiInteractor provider.
     */
    private Provider<JitsiInteractor> provideInviteInteractorProvider;

    private Provider<JitsiPresenter> provideVaultPresenterProvider;

    private MembersInjector<JitsiFragment> jitsiFragmentMembersInjector;

    private JitsiComponentImpl(JitsiModule jitsiModule) {
      this.jitsiModule = Preconditions.checkNotNull(jitsiModule);
      initialize(jitsiModule);
    }

    private void initialize(final JitsiModule jitsiModule) {

      // Combines the Jitsi repository with the auth repository, which is the same AuthRepository
      // the security-code interactor uses.
      this.provideInviteInteractorProvider =
          DoubleCheck.provider(
              JitsiModule_ProvideInviteInteractorFactory.create(
                  jitsiModule, provideJitsiRepositoryProvider, provideAuthRepositoryProvider));

      // Despite the field name, this provider yields a JitsiPresenter.
      this.provideVaultPresenterProvider =
          DoubleCheck.provider(
              JitsiModule_ProvideVaultPresenterFactory.create(
                  jitsiModule, provideInviteInteractorProvider, provideResourceManagerProvider));

      this.jitsiFragmentMembersInjector =
          JitsiFragment_MembersInjector.create(provideVaultPresenterProvider);
    }

    @Override
    public void inject(JitsiFragment jitsiFragment) {
      // Fills the Jitsi fragment with the presenter cached per component.
      jitsiFragmentMembersInjector.injectMembers(jitsiFragment);
    }
  }

  @Override
  public IncomingCallComponent plusIncomingCallComponent(
      IncomingCallModule incomingCallModule) {
    return new IncomingCallComponentImpl(incomingCallModule);
  }

  private final class IncomingCallComponentImpl implements IncomingCallComponent {
    private final IncomingCallModule incomingCallModule;

    /**
     * Despite the field name, this holds the IncomingCallPresenter provider.
     */
    private Provider<IncomingCallPresenter> provideVaultPresenterProvider;

    private MembersInjector<IncomingCallFragment> incomingCallFragmentMembersInjector;

    private IncomingCallComponentImpl(IncomingCallModule incomingCallModule) {
      this.incomingCallModule = Preconditions.checkNotNull(incomingCallModule);
      initialize(incomingCallModule);
    }

    private void initialize(final IncomingCallModule incomingCallModule) {

      // Built from the resource manager alone, so no call or network binding is created for the
      // incoming-call screen.
      this.provideVaultPresenterProvider =
          DoubleCheck.provider(
              IncomingCallModule_ProvideVaultPresenterFactory.create(
                  incomingCallModule, provideResourceManagerProvider));

      this.incomingCallFragmentMembersInjector =
          IncomingCallFragment_MembersInjector.create(provideVaultPresenterProvider);
    }

    @Override
    public void inject(IncomingCallFragment incomingCallFragment) {
      incomingCallFragmentMembersInjector.injectMembers(incomingCallFragment);
    }
  }

  /**
   * Takes no argument; the component creates its own FileModule.
   */
  @Override
  public FileComponent plusSaveFileComponent() {
    return new FileComponentImpl();
  }

  private final class FileComponentImpl implements FileComponent {
    /**
     * A new FileModule is created with each FileComponentImpl, so callers cannot supply or share
     * it.
     */
    private final FileModule fileModule = new FileModule();

    private Provider<LocalFileInteractor> provideLocalFileInteractorProvider;

    private Provider<DownloadFilePresenter> provideSaveFilePresenterProvider;

    private MembersInjector<SaveFileActivity> saveFileActivityMembersInjector;

    private FileComponentImpl() {
      initialize();
    }

    private void initialize() {

      // The explicit outer-class references read the same root fields that other subcomponents use
      // implicitly. The interactor combines local-file and download repositories.
      this.provideLocalFileInteractorProvider =
          DoubleCheck.provider(
              FileModule_ProvideLocalFileInteractorFactory.create(
                  fileModule,
                  DaggerApplicationComponent.this.provideLocalFileRepositoryProvider,
                  DaggerApplicationComponent.this.provideDownloadFileRepositoryProvider));

      // The SaveFileActivity's presenter is a DownloadFilePresenter built from the local-file
      // interactor above.
      this.provideSaveFilePresenterProvider =
          DoubleCheck.provider(
              FileModule_ProvideSaveFilePresenterFactory.create(
                  fileModule, provideLocalFileInteractorProvider));

      this.saveFileActivityMembersInjector =
          SaveFileActivity_MembersInjector.create(provideSaveFilePresenterProvider);
    }

    @Override
    public void inject(SaveFileActivity saveFileActivity) {
      // The activity receives the presenter cached in this component instance.
      saveFileActivityMembersInjector.injectMembers(saveFileActivity);
    }
  }

  @Override
  public NewUserComponent plusNewUserComponent(NewUserModule newUserModule) {
    return new NewUserComponentImpl(newUserModule);
  }

  private final class NewUserComponentImpl implements NewUserComponent {
    private final NewUserModule newUserModule;

    private Provider<NewUserInteractor> provideNewUserInteractorProvider;

    private Provider<NewUserPresenter> provideNewUserPresenterProvider;

    private MembersInjector<NewUserFragment> newUserFragmentMembersInjector;

    private NewUserComponentImpl(NewUserModule newUserModule) {
      this.newUserModule = Preconditions.checkNotNull(newUserModule);
      initialize(newUserModule);
    }

    private void initialize(final NewUserModule newUserModule) {

      // The NewUserInteractor factory is given no root providers, only the module.
      this.provideNewUserInteractorProvider =
          DoubleCheck.provider(NewUserModule_ProvideNewUserInteractorFactory.create(newUserModule));

      // Adds the resource manager to the interactor from just above.
      this.provideNewUserPresenterProvider =
          DoubleCheck.provider(
              NewUserModule_ProvideNewUserPresenterFactory.create(
                  newUserModule, provideNewUserInteractorProvider, provideResourceManagerProvider));

      this.newUserFragmentMembersInjector =
          NewUserFragment_MembersInjector.create(provideNewUserPresenterProvider);
    }

    @Override
    public void inject(NewUserFragment newUserFragment) {
      // Fills the new-user fragment from this component's cached presenter.
      newUserFragmentMembersInjector.injectMembers(newUserFragment);
    }
  }

  @Override
  public ConverseHistoryComponent plusConverseHistoryComponent(
      ConverseHistoryModule converseHistoryModule) {
    return new ConverseHistoryComponentImpl(converseHistoryModule);
  }

  /**
   * A parent component: it holds the ConverseHistoryObservable that both nested delegate and
   * service components read.
   */
  private final class ConverseHistoryComponentImpl implements ConverseHistoryComponent {
    private final ConverseHistoryModule converseHistoryModule;

    private Provider<ConverseHistoryObservable> provideConverseHistoryObservableProvider;

    private ConverseHistoryComponentImpl(ConverseHistoryModule converseHistoryModule) {
      this.converseHistoryModule = Preconditions.checkNotNull(converseHistoryModule);
      initialize(converseHistoryModule);
    }

    private void initialize(final ConverseHistoryModule converseHistoryModule) {

      // Built from the root main Handler. One observable exists per ConverseHistoryComponentImpl,
      // not per app.
      this.provideConverseHistoryObservableProvider =
          DoubleCheck.provider(
              ConverseHistoryModule_ProvideConverseHistoryObservableFactory.create(
                  converseHistoryModule, provideMainHandlerProvider));
    }

    @Override
    public ConverseHistoryDelegateComponent plusConverseHistoryDelegateComponent(
        ConverseHistoryDelegateModule converseHistoryDelegateModule) {
      // The delegate component reads the observable from this instance, so it shares it with any
      // service component made here.
      return new ConverseHistoryDelegateComponentImpl(converseHistoryDelegateModule);
    }

    @Override
    public ConverseHistoryServiceComponent plusConverseHistoryServiceComponent(
        ConverseHistoryServiceModule converseHistoryServiceModule) {
      // The service component uses the same observable as its sibling delegate components.
      return new ConverseHistoryServiceComponentImpl(converseHistoryServiceModule);
    }

    /**
     * Nested, so provideConverseHistoryObservableProvider refers to the enclosing
     * ConverseHistoryComponentImpl's field.
     */
    private final class ConverseHistoryDelegateComponentImpl implements ConverseHistoryDelegateComponent {
      private final ConverseHistoryDelegateModule converseHistoryDelegateModule;

      private Provider<ConverseHistoryDelegatePresenter> provideConverseHistoryDelegatePresenterProvider;

      private MembersInjector<ConverseHistoryDelegate> converseHistoryDelegateMembersInjector;

      private ConverseHistoryDelegateComponentImpl(
          ConverseHistoryDelegateModule converseHistoryDelegateModule) {
        this.converseHistoryDelegateModule = Preconditions.checkNotNull(converseHistoryDelegateModule);
        initialize(converseHistoryDelegateModule);
      }

      private void initialize(final ConverseHistoryDelegateModule converseHistoryDelegateModule) {

        // The presenter's only dependency is the parent's observable.
        this.provideConverseHistoryDelegatePresenterProvider =
            DoubleCheck.provider(
                ConverseHistoryDelegateModule_ProvideConverseHistoryDelegatePresenterFactory.create(
                    converseHistoryDelegateModule, provideConverseHistoryObservableProvider));

        this.converseHistoryDelegateMembersInjector =
            ConverseHistoryDelegate_MembersInjector.create(
                provideConverseHistoryDelegatePresenterProvider);
      }

      @Override
      public void inject(ConverseHistoryDelegate converseHistoryDelegate) {
        // Several delegates injected through this component share one cached presenter and,
        // through it, the parent's observable.
        converseHistoryDelegateMembersInjector.injectMembers(converseHistoryDelegate);
      }
    }

    /**
     * Nested like the delegate component and reads the same parent observable.
     */
    private final class ConverseHistoryServiceComponentImpl implements ConverseHistoryServiceComponent {
      private final ConverseHistoryServiceModule converseHistoryServiceModule;

      private Provider<ConverseHistoryServiceInteractor> provideConverseHistoryServiceInteractorProvider;

      private Provider<ConverseHistoryServicePresenter> provideConverseHistoryServicePresenterProvider;

      private MembersInjector<ConverseHistoryService> converseHistoryServiceMembersInjector;

      private ConverseHistoryServiceComponentImpl(
          ConverseHistoryServiceModule converseHistoryServiceModule) {
        this.converseHistoryServiceModule = Preconditions.checkNotNull(converseHistoryServiceModule);
        initialize(converseHistoryServiceModule);
      }

      private void initialize(final ConverseHistoryServiceModule converseHistoryServiceModule) {

        // Joins the root converse-history repository with the parent's observable. Example: a
        // delegate and a service created from one ConverseHistoryComponentImpl end up with one
        // ConverseHistoryObservable instance between them; a second ConverseHistoryComponentImpl
        // would give them a different one.
        this.provideConverseHistoryServiceInteractorProvider =
            DoubleCheck.provider(
                ConverseHistoryServiceModule_ProvideConverseHistoryServiceInteractorFactory.create(
                    converseHistoryServiceModule,
                    DaggerApplicationComponent.this.provideConverseHistoryRepositoryProvider,
                    provideConverseHistoryObservableProvider));

        // Depends only on the service interactor above.
        this.provideConverseHistoryServicePresenterProvider =
            DoubleCheck.provider(
                ConverseHistoryServiceModule_ProvideConverseHistoryServicePresenterFactory.create(
                    converseHistoryServiceModule, provideConverseHistoryServiceInteractorProvider));

        this.converseHistoryServiceMembersInjector =
            ConverseHistoryService_MembersInjector.create(
                provideConverseHistoryServicePresenterProvider);
      }

      @Override
      public void inject(ConverseHistoryService converseHistoryService) {
        // The service receives the presenter cached in this component instance.
        converseHistoryServiceMembersInjector.injectMembers(converseHistoryService);
      }
    }
  }

  @Override
  public PreviewComponent plusPreviewComponent(PreviewModule previewModule) {
    return new PreviewComponentImpl(previewModule);
  }

  private final class PreviewComponentImpl implements PreviewComponent {
    private final PreviewModule previewModule;

    private Provider<PreviewInteractor> providePreviewInteractorProvider;

    private Provider<PreviewPresenter> providePreviewPresenterProvider;

    private Provider<PreviewAnimator> providePreviewAnimationProvider;

    private MembersInjector<PreviewFragment> previewFragmentMembersInjector;

    private PreviewComponentImpl(PreviewModule previewModule) {
      this.previewModule = Preconditions.checkNotNull(previewModule);
      initialize(previewModule);
    }

    private void initialize(final PreviewModule previewModule) {

      // Combines the shared file interactor with the preview repository.
      this.providePreviewInteractorProvider =
          DoubleCheck.provider(
              PreviewModule_ProvidePreviewInteractorFactory.create(
                  previewModule,
                  provideFileInteractorProvider,
                  providePreviewRepositoryProvider));

      // Takes the shared preview subject and router, so actions it publishes reach the other
      // presenters subscribed to that subject.
      this.providePreviewPresenterProvider =
          DoubleCheck.provider(
              PreviewModule_ProvidePreviewPresenterFactory.create(
                  previewModule,
                  provideResourceManagerProvider,
                  providePreviewInteractorProvider,
                  providePublishSubjectPreviewProvider,
                  provideRouterProvider));

      // The animator factory is given no root providers, only the module; one animator is cached
      // per component.
      this.providePreviewAnimationProvider =
          DoubleCheck.provider(PreviewModule_ProvidePreviewAnimationFactory.create(previewModule));

      // The injector takes two providers, so each injected fragment gets both the presenter and
      // the animator cached here.
      this.previewFragmentMembersInjector =
          PreviewFragment_MembersInjector.create(
              providePreviewPresenterProvider, providePreviewAnimationProvider);
    }

    @Override
    public void inject(PreviewFragment previewFragment) {
      // A second fragment injected by the same component reuses the same presenter and animator.
      previewFragmentMembersInjector.injectMembers(previewFragment);
    }
  }

  @Override
  public SecurityCodeComponent plusSecurityCodeComponent(
      SecurityCodeModule securityCodeModule) {
    return new SecurityCodeComponentImpl(securityCodeModule);
  }

  private final class SecurityCodeComponentImpl implements SecurityCodeComponent {
    private final SecurityCodeModule securityCodeModule;

    private Provider<SecurityCodeInteractor> provideSecurityCodeInteractorProvider;

    private Provider<SecurityCodePresenter> provideSecurityCodePresenterProvider;

    private MembersInjector<SecurityCodeFragment> securityCodeFragmentMembersInjector;

    private SecurityCodeComponentImpl(SecurityCodeModule securityCodeModule) {
      this.securityCodeModule = Preconditions.checkNotNull(securityCodeModule);
      initialize(securityCodeModule);
    }

    private void initialize(final SecurityCodeModule securityCodeModule) {

      // Uses the root auth repository, shared with the Jitsi interactor.
      this.provideSecurityCodeInteractorProvider =
          DoubleCheck.provider(
              SecurityCodeModule_ProvideSecurityCodeInteractorFactory.create(
                  securityCodeModule, provideAuthRepositoryProvider));

      // Adds the router and resource manager to the interactor above.
      this.provideSecurityCodePresenterProvider =
          DoubleCheck.provider(
              SecurityCodeModule_ProvideSecurityCodePresenterFactory.create(
                  securityCodeModule,
                  provideSecurityCodeInteractorProvider,
                  provideRouterProvider,
                  provideResourceManagerProvider));

      this.securityCodeFragmentMembersInjector =
          SecurityCodeFragment_MembersInjector.create(provideSecurityCodePresenterProvider);
    }

    @Override
    public void inject(SecurityCodeFragment securityCodeFragment) {
      // Fills the fragment from this component's cached presenter.
      securityCodeFragmentMembersInjector.injectMembers(securityCodeFragment);
    }
  }

  @Override
  public SendMessageComponent plusSendMessageComponent(SendMessageModule sendMessageModule) {
    return new SendMessageComponentImpl(sendMessageModule);
  }

  private final class SendMessageComponentImpl implements SendMessageComponent {
    private final SendMessageModule sendMessageModule;

    private Provider<SendMessageInteractor> provideSendMessageInteractorProvider;

    private Provider<SendMessagePresenter> provideSendMessagePresenterProvider;

    private MembersInjector<SendMessageFragment> sendMessageFragmentMembersInjector;

    private SendMessageComponentImpl(SendMessageModule sendMessageModule) {
      this.sendMessageModule = Preconditions.checkNotNull(sendMessageModule);
      initialize(sendMessageModule);
    }

    private void initialize(final SendMessageModule sendMessageModule) {

      // Built from the local-file repository alone.
      this.provideSendMessageInteractorProvider =
          DoubleCheck.provider(
              SendMessageModule_ProvideSendMessageInteractorFactory.create(
                  sendMessageModule, provideLocalFileRepositoryProvider));

      // Joins the interactor with the shared preview subject, router and resource manager.
      this.provideSendMessagePresenterProvider =
          DoubleCheck.provider(
              SendMessageModule_ProvideSendMessagePresenterFactory.create(
                  sendMessageModule,
                  provideResourceManagerProvider,
                  providePublishSubjectPreviewProvider,
                  provideRouterProvider,
                  provideSendMessageInteractorProvider));

      this.sendMessageFragmentMembersInjector =
          SendMessageFragment_MembersInjector.create(provideSendMessagePresenterProvider);
    }

    @Override
    public void inject(SendMessageFragment sendMessageFragment) {
      // Fills the send-message fragment with the presenter cached in this component instance.
      sendMessageFragmentMembersInjector.injectMembers(sendMessageFragment);
    }
  }

  @Override
  public ItemDetailsComponent plusItemDetailsComponent(ItemDetailsModule itemDetailsModule) {
    return new ItemDetailsComponentImpl(itemDetailsModule);
  }

  private final class ItemDetailsComponentImpl implements ItemDetailsComponent {
    private final ItemDetailsModule itemDetailsModule;

    private Provider<VaultVersionedInteractor> provideVaultVersionedInteractorProvider;

    private Provider<ItemDetailsInteractor> provideItemDetailsInteractorProvider;

    private Provider<ItemDetailsPresenter> provideItemDetailsPresenterProvider;

    private MembersInjector<ItemDetailsFragment> itemDetailsFragmentMembersInjector;

    private ItemDetailsComponentImpl(ItemDetailsModule itemDetailsModule) {
      this.itemDetailsModule = Preconditions.checkNotNull(itemDetailsModule);
      initialize(itemDetailsModule);
    }

    private void initialize(final ItemDetailsModule itemDetailsModule) {

      // A VaultVersionedInteractor local to this component, separate from the ones built by the
      // versioned list and create components.
      this.provideVaultVersionedInteractorProvider =
          DoubleCheck.provider(
              ItemDetailsModule_ProvideVaultVersionedInteractorFactory.create(
                  itemDetailsModule, provideCompatDIModuleProvider));

      // Must follow the versioned interactor above; it also takes the item-details repository and
      // the shared file interactor.
      this.provideItemDetailsInteractorProvider =
          DoubleCheck.provider(
              ItemDetailsModule_ProvideItemDetailsInteractorFactory.create(
                  itemDetailsModule,
                  provideItemDetailsRepositoryProvider,
                  provideFileInteractorProvider,
                  provideVaultVersionedInteractorProvider));

      // Receives the shared preview subject, router and resource manager besides the interactor.
      this.provideItemDetailsPresenterProvider =
          DoubleCheck.provider(
              ItemDetailsModule_ProvideItemDetailsPresenterFactory.create(
                  itemDetailsModule,
                  provideItemDetailsInteractorProvider,
                  providePublishSubjectPreviewProvider,
                  provideRouterProvider,
                  provideResourceManagerProvider));

      this.itemDetailsFragmentMembersInjector =
          ItemDetailsFragment_MembersInjector.create(provideItemDetailsPresenterProvider);
    }

    @Override
    public void inject(ItemDetailsFragment itemDetailsFragment) {
      // The fragment gets the presenter cached in this component instance.
      itemDetailsFragmentMembersInjector.injectMembers(itemDetailsFragment);
    }
  }

  @Override
  public PreviewViewerComponent plusPreviewViewerComponent(
      PreviewViewerModule previewViewerModule) {
    return new PreviewViewerComponentImpl(previewViewerModule);
  }

  private final class PreviewViewerComponentImpl implements PreviewViewerComponent {
    private final PreviewViewerModule previewViewerModule;

    private Provider<PreviewViewerPresenter> providePreviewViewerPresenterProvider;

    private Provider<PreviewAnimator> providePreviewAnimationProvider;

    private MembersInjector<PreviewViewerActivity> previewViewerActivityMembersInjector;

    private PreviewViewerComponentImpl(PreviewViewerModule previewViewerModule) {
      this.previewViewerModule = Preconditions.checkNotNull(previewViewerModule);
      initialize(previewViewerModule);
    }

    private void initialize(final PreviewViewerModule previewViewerModule) {

      // The presenter takes the shared file interactor and preview subject, and no repository of
      // its own.
      this.providePreviewViewerPresenterProvider =
          DoubleCheck.provider(
              PreviewViewerModule_ProvidePreviewViewerPresenterFactory.create(
                  previewViewerModule,
                  provideFileInteractorProvider,
                  providePublishSubjectPreviewProvider));

      // Gives a separate PreviewAnimator from the one PreviewComponentImpl caches.
      this.providePreviewAnimationProvider =
          DoubleCheck.provider(
              PreviewViewerModule_ProvidePreviewAnimationFactory.create(previewViewerModule));

      // As in the preview component, the injector sets both presenter and animator.
      this.previewViewerActivityMembersInjector =
          PreviewViewerActivity_MembersInjector.create(
              providePreviewViewerPresenterProvider, providePreviewAnimationProvider);
    }

    @Override
    public void inject(PreviewViewerActivity previewViewerActivity) {
      // Fills the activity from this component's cached presenter and animator.
      previewViewerActivityMembersInjector.injectMembers(previewViewerActivity);
    }
  }

  @Override
  public OfflineFilesComponent plusOfflineFilesComponent(
      OfflineFilesModule offlineFilesModule) {
    return new OfflineFilesComponentImpl(offlineFilesModule);
  }

  private final class OfflineFilesComponentImpl implements OfflineFilesComponent {
    private final OfflineFilesModule offlineFilesModule;

    private Provider<OfflineFilesInteractor> provideOfflineFilesInteractorProvider;

    private Provider<OfflineFilesPresenter> provideOfflineFilesPresenterProvider;

    private MembersInjector<OfflineFilesFragment> offlineFilesFragmentMembersInjector;

    private OfflineFilesComponentImpl(OfflineFilesModule offlineFilesModule) {
      this.offlineFilesModule = Preconditions.checkNotNull(offlineFilesModule);
      initialize(offlineFilesModule);
    }

    private void initialize(final OfflineFilesModule offlineFilesModule) {

      // Combines the offline-files repository, local-file repository and shared file interactor.
      this.provideOfflineFilesInteractorProvider =
          DoubleCheck.provider(
              OfflineFilesModule_ProvideOfflineFilesInteractorFactory.create(
                  offlineFilesModule,
                  provideOfflineFilesRepositoryProvider,
                  provideLocalFileRepositoryProvider,
                  provideFileInteractorProvider));

      // Receives both the preview and message-deleted subjects, so it sees events emitted through
      // either app-wide stream.
      this.provideOfflineFilesPresenterProvider =
          DoubleCheck.provider(
              OfflineFilesModule_ProvideOfflineFilesPresenterFactory.create(
                  offlineFilesModule,
                  provideResourceManagerProvider,
                  provideOfflineFilesInteractorProvider,
                  provideRouterProvider,
                  providePublishSubjectPreviewProvider,
                  providePublishSubjecMessageDeletedEventProvider));

      this.offlineFilesFragmentMembersInjector =
          OfflineFilesFragment_MembersInjector.create(provideOfflineFilesPresenterProvider);
    }

    @Override
    public void inject(OfflineFilesFragment offlineFilesFragment) {
      // Fills the fragment with the presenter cached in this component instance.
      offlineFilesFragmentMembersInjector.injectMembers(offlineFilesFragment);
    }
  }

  @Override
  public OnlinePresenceComponent plusOnlinePresenceComponent(
      OnlinePresenceModule onlinePresenceModule) {
    return new OnlinePresenceComponentImpl(onlinePresenceModule);
  }

  private final class OnlinePresenceComponentImpl implements OnlinePresenceComponent {
    private final OnlinePresenceModule onlinePresenceModule;

    private Provider<OnlinePresenceRepository> provideOnlinePresenceRepositoryProvider;

    private MembersInjector<UserPresenceReceiver> userPresenceReceiverMembersInjector;

    private OnlinePresenceComponentImpl(OnlinePresenceModule onlinePresenceModule) {
      this.onlinePresenceModule = Preconditions.checkNotNull(onlinePresenceModule);
      initialize(onlinePresenceModule);
    }

    private void initialize(final OnlinePresenceModule onlinePresenceModule) {

      // Built from the shared relationship data source, so presence updates act on the same data
      // the relationship repository uses.
      this.provideOnlinePresenceRepositoryProvider =
          DoubleCheck.provider(
              OnlinePresenceModule_ProvideOnlinePresenceRepositoryFactory.create(
                  onlinePresenceModule, provideRelationshipDataSourceProvider));

      // The receiver gets a repository rather than a presenter.
      this.userPresenceReceiverMembersInjector =
          UserPresenceReceiver_MembersInjector.create(provideOnlinePresenceRepositoryProvider);
    }

    @Override
    public void inject(UserPresenceReceiver userPresenceReceiver) {
      // Several receivers injected through one component share this component's cached repository.
      userPresenceReceiverMembersInjector.injectMembers(userPresenceReceiver);
    }
  }

  @Override
  public PubnubEventComponent plusPubnubEventComponent(PubnubEventModule pubnubEventModule) {
    return new PubnubEventComponentImpl(pubnubEventModule);
  }

  private final class PubnubEventComponentImpl implements PubnubEventComponent {
    private final PubnubEventModule pubnubEventModule;

    private Provider<PubnubEventRepository> providePubnubEventRepositoryProvider;

    private MembersInjector<PubnubEventReceiver> pubnubEventReceiverMembersInjector;

    private PubnubEventComponentImpl(PubnubEventModule pubnubEventModule) {
      this.pubnubEventModule = Preconditions.checkNotNull(pubnubEventModule);
      initialize(pubnubEventModule);
    }

    private void initialize(final PubnubEventModule pubnubEventModule) {

      // Takes six root providers, among them the shared data source, file interactor and
      // message-deleted subject. Events it handles can therefore affect the same objects the
      // screens read.
      this.providePubnubEventRepositoryProvider =
          DoubleCheck.provider(
              PubnubEventModule_ProvidePubnubEventRepositoryFactory.create(
                  pubnubEventModule,
                  provideApplicationContextProvider,
                  provideApplicationLogoutExecutorProvider,
                  provideUserRemovedExecutorProvider,
                  provideRelationshipDataSourceProvider,
                  provideFileInteractorProvider,
                  providePublishSubjecMessageDeletedEventProvider));

      // The PubNub receiver gets the repository provider, not a presenter.
      this.pubnubEventReceiverMembersInjector =
          PubnubEventReceiver_MembersInjector.create(providePubnubEventRepositoryProvider);
    }

    @Override
    public void inject(PubnubEventReceiver pubnubEventReceiver) {
      // Fills the receiver with the repository cached per component.
      pubnubEventReceiverMembersInjector.injectMembers(pubnubEventReceiver);
    }
  }

  @Override
  public RecordVoiceComponent plusRecordVoiceComponent(RecordVoiceModule recordVoiceModule) {
    return new RecordVoiceComponentImpl(recordVoiceModule);
  }

  private final class RecordVoiceComponentImpl implements RecordVoiceComponent {
    private final RecordVoiceModule recordVoiceModule;

    private Provider<RecordVoiceInteractor> provideRecordVoiceInteractorProvider;

    private Provider<RecordVoicePresenter> provideRecordVoicePresenterProvider;

    private MembersInjector<RecordVoiceFragment> recordVoiceFragmentMembersInjector;

    private RecordVoiceComponentImpl(RecordVoiceModule recordVoiceModule) {
      this.recordVoiceModule = Preconditions.checkNotNull(recordVoiceModule);
      initialize(recordVoiceModule);
    }

    private void initialize(final RecordVoiceModule recordVoiceModule) {

      // Combines the shared file interactor with the local-file repository.
      this.provideRecordVoiceInteractorProvider =
          DoubleCheck.provider(
              RecordVoiceModule_ProvideRecordVoiceInteractorFactory.create(
                  recordVoiceModule,
                  provideFileInteractorProvider,
                  provideLocalFileRepositoryProvider));

      // Depends only on the interactor above.
      this.provideRecordVoicePresenterProvider =
          DoubleCheck.provider(
              RecordVoiceModule_ProvideRecordVoicePresenterFactory.create(
                  recordVoiceModule, provideRecordVoiceInteractorProvider));

      this.recordVoiceFragmentMembersInjector =
          RecordVoiceFragment_MembersInjector.create(provideRecordVoicePresenterProvider);
    }

    @Override
    public void inject(RecordVoiceFragment recordVoiceFragment) {
      // Fills the fragment from this component's cached presenter.
      recordVoiceFragmentMembersInjector.injectMembers(recordVoiceFragment);
    }
  }

  @Override
  public AccountActivityComponent plusAccountActivityComponent(
      AccountActivityModule accountActivityModule) {
    return new AccountActivityComponentImpl(accountActivityModule);
  }

  private final class AccountActivityComponentImpl implements AccountActivityComponent {
    private final AccountActivityModule accountActivityModule;

    private Provider<AccountActivityInteractor> provideAccountActivityInteractorProvider;

    private Provider<AccountActivityPresenter> provideAccountActivityPresenterProvider;

    private MembersInjector<AccountActivityFragment> accountActivityFragmentMembersInjector;

    private AccountActivityComponentImpl(AccountActivityModule accountActivityModule) {
      this.accountActivityModule = Preconditions.checkNotNull(accountActivityModule);
      initialize(accountActivityModule);
    }

    private void initialize(final AccountActivityModule accountActivityModule) {

      // Uses the root UserRepository, which the change-pin and storage-usage interactors also use.
      this.provideAccountActivityInteractorProvider =
          DoubleCheck.provider(
              AccountActivityModule_ProvideAccountActivityInteractorFactory.create(
                  accountActivityModule, provideEditUserRepositoryProvider));

      // The presenter takes only the interactor.
      this.provideAccountActivityPresenterProvider =
          DoubleCheck.provider(
              AccountActivityModule_ProvideAccountActivityPresenterFactory.create(
                  accountActivityModule, provideAccountActivityInteractorProvider));

      this.accountActivityFragmentMembersInjector =
          AccountActivityFragment_MembersInjector.create(provideAccountActivityPresenterProvider);
    }

    @Override
    public void inject(AccountActivityFragment accountActivityFragment) {
      // Fills the fragment with the presenter cached in this component instance.
      accountActivityFragmentMembersInjector.injectMembers(accountActivityFragment);
    }
  }

  @Override
  public ChangePinComponent plusChangePinComponent(ChangePinModule changePinModule) {
    return new ChangePinComponentImpl(changePinModule);
  }

  private final class ChangePinComponentImpl implements ChangePinComponent {
    private final ChangePinModule changePinModule;

    /**
     * Holds a UserInteractor provider built by the change-pin factory.
     */
    private Provider<UserInteractor> provideChangePinInteractorProvider;

    private Provider<ChangePinPresenter> provideChangePinPresenterProvider;

    private MembersInjector<ChangePinFragment> changePinFragmentMembersInjector;

    private ChangePinComponentImpl(ChangePinModule changePinModule) {
      this.changePinModule = Preconditions.checkNotNull(changePinModule);
      initialize(changePinModule);
    }

    private void initialize(final ChangePinModule changePinModule) {

      // Built on the same cached UserRepository as the account-activity and storage-usage
      // interactors.
      this.provideChangePinInteractorProvider =
          DoubleCheck.provider(
              ChangePinModule_ProvideChangePinInteractorFactory.create(
                  changePinModule, provideEditUserRepositoryProvider));

      // Adds the resource manager and router to the interactor above.
      this.provideChangePinPresenterProvider =
          DoubleCheck.provider(
              ChangePinModule_ProvideChangePinPresenterFactory.create(
                  changePinModule,
                  provideResourceManagerProvider,
                  provideChangePinInteractorProvider,
                  provideRouterProvider));

      this.changePinFragmentMembersInjector =
          ChangePinFragment_MembersInjector.create(provideChangePinPresenterProvider);
    }

    @Override
    public void inject(ChangePinFragment changePinFragment) {
      // Fills the fragment from this component's cached presenter.
      changePinFragmentMembersInjector.injectMembers(changePinFragment);
    }
  }

  @Override
  public ChatComponent plusChatComponent(ChatModule chatModule) {
    return new ChatComponentImpl(chatModule);
  }

  private final class ChatComponentImpl implements ChatComponent {
    private final ChatModule chatModule;

    private Provider<ChatInteractor> provideChatInteractorProvider;

    private Provider<ChatPresenter> provideChatPresenterProvider;

    private MembersInjector<ChatFragment> chatFragmentMembersInjector;

    private ChatComponentImpl(ChatModule chatModule) {
      this.chatModule = Preconditions.checkNotNull(chatModule);
      initialize(chatModule);
    }

    private void initialize(final ChatModule chatModule) {

      // Combines the chat repository, the shared file interactor and the local-file repository.
      this.provideChatInteractorProvider =
          DoubleCheck.provider(
              ChatModule_ProvideChatInteractorFactory.create(
                  chatModule,
                  provideChatRepositoryProvider,
                  provideFileInteractorProvider,
                  provideLocalFileRepositoryProvider));

      // Receives the chat repository directly as well as through the interactor, so both paths
      // reach the same cached repository.
      this.provideChatPresenterProvider =
          DoubleCheck.provider(
              ChatModule_ProvideChatPresenterFactory.create(
                  chatModule,
                  providePublishSubjectPreviewProvider,
                  provideChatRepositoryProvider,
                  provideChatInteractorProvider));

      this.chatFragmentMembersInjector =
          ChatFragment_MembersInjector.create(provideChatPresenterProvider);
    }

    @Override
    public void inject(ChatFragment chatFragment) {
      // Fills the chat fragment with the presenter cached in this component instance.
      chatFragmentMembersInjector.injectMembers(chatFragment);
    }
  }

  @Override
  public PinCodeComponent plusPinCodeComponent(PinCodeModule pinCodeModule) {
    return new PinCodeComponentImpl(pinCodeModule);
  }

  private final class PinCodeComponentImpl implements PinCodeComponent {
    private final PinCodeModule pinCodeModule;

    private Provider<PinCodePresenter> providePinCodePresenterProvider;

    private MembersInjector<PinCodeFragment> pinCodeFragmentMembersInjector;

    private PinCodeComponentImpl(PinCodeModule pinCodeModule) {
      this.pinCodeModule = Preconditions.checkNotNull(pinCodeModule);
      initialize(pinCodeModule);
    }

    private void initialize(final PinCodeModule pinCodeModule) {

      // Every argument besides the module is a root provider, including CompatDIModule itself.
      // Each PinCodeComponentImpl therefore differs only in its cached presenter, while the
      // PinCodeInteractor is shared.
      this.providePinCodePresenterProvider =
          DoubleCheck.provider(
              PinCodeModule_ProvidePinCodePresenterFactory.create(
                  pinCodeModule,
                  providePinCodeInteractorProvider,
                  provideResourceManagerProvider,
                  provideRouterProvider,
                  provideApplicationLogoutExecutorProvider,
                  provideCompatDIModuleProvider));

      this.pinCodeFragmentMembersInjector =
          PinCodeFragment_MembersInjector.create(providePinCodePresenterProvider);
    }

    @Override
    public void inject(PinCodeFragment pinCodeFragment) {
      // Fills the pin-code fragment from this component's cached presenter.
      pinCodeFragmentMembersInjector.injectMembers(pinCodeFragment);
    }
  }

  @Override
  public ConverseHistoryDeleteEmailDelegateComponent plusConverseHistoryDeleteEmailDelegateComponent(
      ConverseHistoryDeleteEmailDelegateModule converseHistoryDeleteEmailDelegateModule) {
    return new ConverseHistoryDeleteEmailDelegateComponentImpl(converseHistoryDeleteEmailDelegateModule);
  }

  /**
   * Unlike the other subcomponents, its two providers are not wrapped in DoubleCheck, so nothing
   * is cached inside this component.
   */
  private final class ConverseHistoryDeleteEmailDelegateComponentImpl implements ConverseHistoryDeleteEmailDelegateComponent {
    private final ConverseHistoryDeleteEmailDelegateModule converseHistoryDeleteEmailDelegateModule;

    private Provider<ConverseHistoryInteractor> provideConverseHistoryInteractorProvider;

    private Provider<ConverseHistoryDeleteEmailDelegatePresenter> provideConverseHistoryDeleteEmailDelegatePresenterProvider;

    private MembersInjector<ConverseHistoryDeleteEmailDelegate> converseHistoryDeleteEmailDelegateMembersInjector;

    private ConverseHistoryDeleteEmailDelegateComponentImpl(
        ConverseHistoryDeleteEmailDelegateModule converseHistoryDeleteEmailDelegateModule) {
      this.converseHistoryDeleteEmailDelegateModule =
          Preconditions.checkNotNull(converseHistoryDeleteEmailDelegateModule);
      initialize(converseHistoryDeleteEmailDelegateModule);
    }

    private void initialize(
        final ConverseHistoryDeleteEmailDelegateModule converseHistoryDeleteEmailDelegateModule) {

      // Without DoubleCheck, each get on this provider runs the factory again and yields a fresh
      // ConverseHistoryInteractor over the shared root repository.
      this.provideConverseHistoryInteractorProvider =
          ConverseHistoryDeleteEmailDelegateModule_ProvideConverseHistoryInteractorFactory.create(
              converseHistoryDeleteEmailDelegateModule,
              DaggerApplicationComponent.this.provideConverseHistoryRepositoryProvider);

      // Also uncached. Each presenter request builds a new presenter, and since it pulls the
      // interactor provider above, a new interactor as well; the message-deleted subject is still
      // the single root instance.
      this.provideConverseHistoryDeleteEmailDelegatePresenterProvider =
          ConverseHistoryDeleteEmailDelegateModule_ProvideConverseHistoryDeleteEmailDelegatePresenterFactory
              .create(
                  converseHistoryDeleteEmailDelegateModule,
                  provideConverseHistoryInteractorProvider,
                  DaggerApplicationComponent.this.providePublishSubjecMessageDeletedEventProvider);

      // Because the presenter provider is uncached, every injectMembers call sets a newly built
      // presenter.
      this.converseHistoryDeleteEmailDelegateMembersInjector =
          ConverseHistoryDeleteEmailDelegate_MembersInjector.create(
              provideConverseHistoryDeleteEmailDelegatePresenterProvider);
    }

    @Override
    public void inject(ConverseHistoryDeleteEmailDelegate converseHistoryDeleteEmailDelegate) {
      // Example: injecting two delegates through one component yields two presenters and two
      // interactors, both publishing to the same MessageDeletedEvent subject.
      converseHistoryDeleteEmailDelegateMembersInjector.injectMembers(converseHistoryDeleteEmailDelegate);
    }
  }

  @Override
  public QuickEmailComponent plusQuickEmailComponent(QuickEmailModule quickEmailModule) {
    return new QuickEmailComponentImpl(quickEmailModule);
  }

  private final class QuickEmailComponentImpl implements QuickEmailComponent {
    private final QuickEmailModule quickEmailModule;

    private Provider<QuickEmailInteractor> provideQuickEmailInteractorProvider;

    private Provider<QuickEmailPresenter> provideQuickEmailPresenterProvider;

    private MembersInjector<QuickEmailFragment> quickEmailFragmentMembersInjector;

    private QuickEmailComponentImpl(QuickEmailModule quickEmailModule) {
      this.quickEmailModule = Preconditions.checkNotNull(quickEmailModule);
      initialize(quickEmailModule);
    }

    private void initialize(final QuickEmailModule quickEmailModule) {

      // Combines the quick-email, local-file and invite repositories, all of them root-cached.
      this.provideQuickEmailInteractorProvider =
          DoubleCheck.provider(
              QuickEmailModule_ProvideQuickEmailInteractorFactory.create(
                  quickEmailModule,
                  provideQuickEmailRepositoryProvider,
                  provideLocalFileRepositoryProvider,
                  provideInviteRepositoryProvider));

      // Besides the interactor, it takes the resource manager, preview subject, router and the
      // UserController.
      this.provideQuickEmailPresenterProvider =
          DoubleCheck.provider(
              QuickEmailModule_ProvideQuickEmailPresenterFactory.create(
                  quickEmailModule,
                  provideQuickEmailInteractorProvider,
                  provideResourceManagerProvider,
                  providePublishSubjectPreviewProvider,
                  provideRouterProvider,
                  provideUserControllerProvider));

      this.quickEmailFragmentMembersInjector =
          QuickEmailFragment_MembersInjector.create(provideQuickEmailPresenterProvider);
    }

    @Override
    public void inject(QuickEmailFragment quickEmailFragment) {
      // Fills the fragment with the presenter cached in this component instance.
      quickEmailFragmentMembersInjector.injectMembers(quickEmailFragment);
    }
  }

  @Override
  public StorageUsageComponent plusStorageUsageComponent(StorageUsageModule storageUsageModule) {
    return new StorageUsageComponentImpl(storageUsageModule);
  }

  private final class StorageUsageComponentImpl implements StorageUsageComponent {
    private final StorageUsageModule storageUsageModule;

    private Provider<StorageUsageInteractor> provideStorageUsageInteractorProvider;

    private Provider<StorageUsagePresenter> provideStorageUsagePresenterProvider;

    private MembersInjector<StorageUsageFragment> storageUsageFragmentMembersInjector;

    private StorageUsageComponentImpl(StorageUsageModule storageUsageModule) {
      this.storageUsageModule = Preconditions.checkNotNull(storageUsageModule);
      initialize(storageUsageModule);
    }

    private void initialize(final StorageUsageModule storageUsageModule) {

      // Built on the shared UserRepository.
      this.provideStorageUsageInteractorProvider =
          DoubleCheck.provider(
              StorageUsageModule_ProvideStorageUsageInteractorFactory.create(
                  storageUsageModule, provideEditUserRepositoryProvider));

      // Adds the resource manager to the interactor.
      this.provideStorageUsagePresenterProvider =
          DoubleCheck.provider(
              StorageUsageModule_ProvideStorageUsagePresenterFactory.create(
                  storageUsageModule,
                  provideStorageUsageInteractorProvider,
                  provideResourceManagerProvider));

      this.storageUsageFragmentMembersInjector =
          StorageUsageFragment_MembersInjector.create(provideStorageUsagePresenterProvider);
    }

    @Override
    public void inject(StorageUsageFragment storageUsageFragment) {
      // Fills the fragment from this component's cached presenter.
      storageUsageFragmentMembersInjector.injectMembers(storageUsageFragment);
    }
  }

  /**
   * Every module field starts null and can be set at most once per setter call; the last call for
   * a given module wins.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private ApiModule apiModule;

    private RepositoryModule repositoryModule;

    private Builder() {}

    public ApplicationComponent build() {
      // ApplicationModule has no default. The message names the class, for example
      // "com.fenvonia.ao.clean_architecture.presentation.di.module.ApplicationModule must be set".
      if (applicationModule == null) {
        throw new IllegalStateException(
            ApplicationModule.class.getCanonicalName() + " must be set");
      }
      // The missing modules are filled with default instances written back into the builder. A
      // second build therefore reuses the same module objects, but still makes a separate
      // component with its own caches.
      if (repositoryModule == null) {
        this.repositoryModule = new RepositoryModule();
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      // The constructor runs initialize at once, so every root provider is wired before build
      // returns, though no value is created yet.
      return new DaggerApplicationComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // checkNotNull throws NullPointerException for null, so build's own null check only catches
      // a module that was never set.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder apiModule(ApiModule apiModule) {
      // Optional; when not set, build supplies a new ApiModule.
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }

    public Builder repositoryModule(RepositoryModule repositoryModule) {
      // Optional; when not set, build supplies a new RepositoryModule. Returning this allows
      // setter calls to be chained.
      this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
      return this;
    }
  }
}
