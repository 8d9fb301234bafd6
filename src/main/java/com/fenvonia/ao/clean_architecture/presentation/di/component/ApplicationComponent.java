/*
 * Declares the root, singleton-scoped Dagger graph built from ApplicationModule, ApiModule and
 * RepositoryModule, and acts as the factory for the feature child graphs. Each plus method builds
 * a new subcomponent that can also use every binding of this root graph, then returns it so a
 * screen or helper can inject itself. Most plus methods take the feature's module instance from
 * the caller. The two file-related children take no argument. Bindings marked @Singleton in the
 * three root modules are created once per instance of this component and shared by every child
 * built from it.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.component;

import com.fenvonia.ao.clean_architecture.presentation.di.component.account_activity.AccountActivityComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.component.authorization.PinCodeComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.component.authorization.SecurityCodeComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.component.change_pin.ChangePinComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.component.chat.ChatComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.component.converse_history.ConverseHistoryComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.component.converse_history.ConverseHistoryDeleteEmailDelegateComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.component.dialogs.DialogsComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.component.email.SendMessageComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.component.feedback.FeedbackComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.component.file.FileComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.component.file.UploadFileComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.component.invite.InviteComponent;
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
import com.fenvonia.ao.clean_architecture.presentation.di.module.RepositoryModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.account_activity.AccountActivityModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.api.ApiModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.authorization.PinCodeModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.authorization.SecurityCodeModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.change_pin.ChangePinModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.chat.ChatModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.converse_history.ConverseHistoryDeleteEmailDelegateModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.converse_history.ConverseHistoryModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.dialogs.DialogsModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.email.SendMessageModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.feedback.FeedbackModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.invite.InviteModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.invite.NewUserModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.item_details.ItemDetailsModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.jitsi.IncomingCallModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.jitsi.JitsiModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.offline_files.OfflineFilesModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.online_presence.OnlinePresenceModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.preview.PreviewModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.preview.PreviewViewerModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.pubnub_event.PubnubEventModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.quick_email.QuickEmailModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.record_voice.RecordVoiceModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.relationship.ManagedRelationshipModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.relationship.RelationshipModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.storage_usage.StorageUsageModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.vault.VaultModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.vault_versioned.VaultVersionedCreateModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.vault_versioned.VaultVersionedListModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {ApplicationModule.class,
		ApiModule.class,
		RepositoryModule.class})
public interface ApplicationComponent {

	// Every call returns a fresh child. Objects scoped inside it live only as long as the caller
	// keeps that instance, so code that needs the same scoped objects again must reuse its
	// component rather than call this again.
	ConverseHistoryComponent plusConverseHistoryComponent(ConverseHistoryModule converseHistoryModule);

	// The module argument is the instance Dagger uses for that child's provides methods, so
	// whatever the caller built it with flows into the child's bindings.
	DialogsComponent plusDialogsComponent(DialogsModule dialogsModule);

	// The ChatModule passed here must be one of the modules ChatComponent lists, or the graph
	// fails to compile; the same holds for every module parameter below.
	ChatComponent plusChatComponent(ChatModule chatModule);

	// Send-message child graph; root bindings such as Context and Router stay reachable from it
	// without being passed in.
	SendMessageComponent plusSendMessageComponent(SendMessageModule sendMessageModule);

	// Builds the FragmentScope child that injects StorageUsageFragment.
	StorageUsageComponent plusStorageUsageComponent(StorageUsageModule storageUsageModule);

	// Each offline-files screen that calls this gets its own child graph and its own scoped
	// objects.
	OfflineFilesComponent plusOfflineFilesComponent(OfflineFilesModule offlineFilesModule);

	// Preview and PreviewViewer are separate children, so scoped objects in one are not shared
	// with the other.
	PreviewComponent plusPreviewComponent(PreviewModule previewModule);

	// Separate from the preview child above; it takes its own PreviewViewerModule instance.
	PreviewViewerComponent plusPreviewViewerComponent(PreviewViewerModule previewViewerModule);

	// Vault child graph, built from the caller's VaultModule.
	VaultComponent plusVaultComponent(VaultModule vaultModule);

	// The versioned list and create flows get separate children, each with its own module
	// instance.
	VaultVersionedListComponent plusVaultVersionedListComponent(VaultVersionedListModule vaultVersionedListModule);

	// Separate child from the versioned list graph, so nothing scoped is shared between the two.
	VaultVersionedCreateComponent plusVaultVersionedCreateComponent(VaultVersionedCreateModule
			                                                                vaultVersionedCreateModule);

	// Account activity child graph, built from the caller's AccountActivityModule.
	AccountActivityComponent plusAccountActivityComponent(AccountActivityModule accountActivityModule);

	// Feedback child graph, built from the caller's FeedbackModule.
	FeedbackComponent plusFeedbackComponent(FeedbackModule feedbackModule);

	// Record-voice child graph, built from the caller's RecordVoiceModule.
	RecordVoiceComponent plusRecordVoiceComponent(RecordVoiceModule recordVoiceModule);

	// Takes no argument and returns FileComponent, so any module that child lists must be one
	// Dagger can build on its own.
	FileComponent plusSaveFileComponent();

	// Also takes no argument, so the upload child's modules must likewise need nothing from the
	// caller.
	UploadFileComponent plusUploadComponent();

	// Change-PIN child graph. The root also binds the shared PinCodeAction subject it can reach.
	ChangePinComponent plusChangePinComponent(ChangePinModule changePinModule);

	// PubNub event child graph. Root-level PubNub subjects are shared with it rather than created
	// per child.
	PubnubEventComponent plusPubnubEventComponent(PubnubEventModule pubnubEventModule);

	// Builds the FragmentScope child that injects JitsiFragment.
	JitsiComponent plusJitsiComponent(JitsiModule jitsiModule);

	// Incoming-call child graph, separate from the Jitsi call graph above.
	IncomingCallComponent plusIncomingCallComponent(IncomingCallModule incomingCallModule);

	// Item-details child graph, built from the caller's ItemDetailsModule.
	ItemDetailsComponent plusItemDetailsComponent(ItemDetailsModule itemDetailsModule);

	//region Invite

	InviteComponent plusInviteComponent(InviteModule inviteModule);

	// Takes a RelationshipModule, which must be among the modules UserRelationComponent declares.
	UserRelationComponent plusUserRelationComponent(RelationshipModule userRelationModule);

	// Managed-relationship child graph, built from the caller's ManagedRelationshipModule.
	ManagedRelationshipComponent plusManagedRelationshipComponent(ManagedRelationshipModule managedRelationshipModule);

	// New-user child graph, grouped with the invite flow.
	NewUserComponent plusNewUserComponent(NewUserModule newUserModule);
	//endregion

	//region OnlinePresence
	OnlinePresenceComponent plusOnlinePresenceComponent(OnlinePresenceModule onlinePresenceModule);
	//endregion

	ConverseHistoryDeleteEmailDelegateComponent plusConverseHistoryDeleteEmailDelegateComponent(ConverseHistoryDeleteEmailDelegateModule converseHistoryDeleteEmailDelegateModule);

	// Quick-email child graph, built from the caller's QuickEmailModule.
	QuickEmailComponent plusQuickEmailComponent(QuickEmailModule quickEmailModule);

	// PIN code and security code get separate children, each with its own module instance.
	PinCodeComponent plusPinCodeComponent(PinCodeModule pinCodeModule);

	// Security-code child graph. Like the PIN child, it can reach the root's singleton bindings.
	SecurityCodeComponent plusSecurityCodeComponent(SecurityCodeModule securityCodeModule);
}
