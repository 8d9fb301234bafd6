/*
 * Supplies the app-wide bindings for the root graph. The Application given to the constructor
 * becomes the Context binding, and CompatDIModule is looked up from AOApplication through that
 * Context. Most other bindings return objects that CompatDIModule holds, while Router and
 * UserController come from AOApplication directly. Every method is @Singleton, so each object is
 * resolved once per root component and the same instance, including each PublishSubject event
 * channel, reaches every class that injects it.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.clean_architecture.data.net.NetworkStateProvider;
import com.fenvonia.ao.clean_architecture.domain.auth.entities.PinCodeAction;
import com.fenvonia.ao.clean_architecture.presentation.ApplicationLogoutExecutor;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.Router;
import com.fenvonia.ao.clean_architecture.presentation.UserRemovedExecutor;
import com.fenvonia.ao.clean_architecture.presentation.di.CompatDIModule;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewFileAction;
import com.fenvonia.ao.clean_architecture.presentation.vault_versioned.entities.UploadedVersionedFileEvent;
import com.fenvonia.ao.eventbus.msgevents.MessageDeletedEvent;
import com.fenvonia.ao.io.models.ApplicationVisibilityEvent;
import com.fenvonia.ao.pubnub.models.NotifyContactAndDashboardListsPubnubEvent;
import com.fenvonia.ao.pubnub.models.RemoveUserPubnubEvent;
import com.fenvonia.ao.utils.UserController;

import dagger.Module;
import dagger.Provides;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Singleton;

@Module
public class ApplicationModule {

	private Application application;

	public ApplicationModule(Application application) {
		this.application = application;
	}

	@Singleton
	@Provides
	Context provideApplicationContext() {
		// The Application itself is returned, so injected Context is the application context, not
		// tied to any Activity.
		return application;
	}

	@Singleton
	@Provides
	CompatDIModule provideCompatDIModule(Context context) {
		// Most bindings below depend on this one, so CompatDIModule is fetched once per component
		// and reused rather than looked up by each method.
		return AOApplication.getApplication(context).getCompatDIModule();
	}

	@Singleton
	@Provides
	ResourceManager provideResourceManager(CompatDIModule compatDIModule) {
		return compatDIModule.getResourceManager();
	}

	@Singleton
	@Provides
	Handler provideMainHandler(CompatDIModule compatDIModule) {
		// Named the main handler, but it returns whatever CompatDIModule holds as its UI handler.
		return compatDIModule.getUiHandler();
	}

	@Singleton
	@Provides
	ApplicationLogoutExecutor provideApplicationLogoutExecutor(CompatDIModule compatDIModule) {
		return compatDIModule.getApplicationLogoutExecutor();
	}

	@Singleton
	@Provides
	UserRemovedExecutor provideUserRemovedExecutor(CompatDIModule compatDIModule) {
		return compatDIModule.getUserRemovedExecutor();
	}

	@Singleton
	@Provides
	PublishSubject<PreviewFileAction> providePublishSubjectPreview(CompatDIModule compatDIModule) {
		// As a singleton, one PublishSubject carries preview file actions between every emitter
		// and subscriber in this graph. A subscriber sees only items emitted after it subscribes.
		return compatDIModule.getPreviewFileActionPublishSubject();
	}

	@Singleton
	@Provides
	Router provideRouter(Context context) {
		// Router and UserController come from AOApplication directly instead of through
		// CompatDIModule.
		return AOApplication.getApplication(context).getRouter();
	}

	@Singleton
	@Provides
	NetworkStateProvider provideNetworkStateProvider(CompatDIModule compatDIModule) {
		return compatDIModule.getNetworkStateProvider();
	}

	@Singleton
	@Provides
	PublishSubject<PinCodeAction> providePinCodeActionSubject(CompatDIModule compatDIModule) {
		// Emitters and listeners of PIN code actions must inject this same subject to see each
		// other's events.
		return compatDIModule.getPinCodeActionSubject();
	}

	@Singleton
	@Provides
	UserController provideUserController(Context context) {
		return AOApplication.getApplication(context).getUserController();
	}

	@Singleton
	@Provides
	PublishSubject<RemoveUserPubnubEvent> providePubnubRemoveRelationSubject(CompatDIModule compatDIModule) {
		return compatDIModule.getPubnubRemoveRelationPublishSubject();
	}

	@Singleton
	@Provides
	PublishSubject<NotifyContactAndDashboardListsPubnubEvent> providePubnubNotifyContactListSubject(CompatDIModule compatDIModule) {
		return compatDIModule.getNotifyContactListPublishSubject();
	}

	@Singleton
	@Provides
	PublishSubject<ApplicationVisibilityEvent> provideAppStartedSubject(CompatDIModule compatDIModule) {
		return compatDIModule.getAppStartedPublishSubject();
	}

	@Singleton
	@Provides
	PublishSubject<UploadedVersionedFileEvent> provideUploadedVersionedFileSubject(CompatDIModule compatDIModule) {
		// Shares one channel for versioned-file upload events across every screen injected from
		// this graph.
		return compatDIModule.getUploadedVersionedFileSubject();
	}

	@Singleton
	@Provides
	PublishSubject<MessageDeletedEvent> providePublishSubjecMessageDeletedEvent(CompatDIModule compatDIModule) {
		return compatDIModule.getMessageDeletedEventPublishSubject();
	}
}
