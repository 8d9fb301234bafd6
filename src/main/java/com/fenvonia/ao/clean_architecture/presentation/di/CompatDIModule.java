/*
 * Builds the app's shared networking, authentication, relationship, file and vault objects in one
 * constructor, then hands each one out through getters. The constructor works in a fixed order:
 * event subjects first, then the JSON mapper, the HTTP client, the Retrofit instance and its API
 * proxies, then the auth holder, the executors, the repositories, and last the interactors that
 * combine them. The HTTP client needs the auth holder for expired tokens, but the auth holder
 * needs an API built from that client. An empty wrapper breaks this loop: the client gets the
 * wrapper first, and the wrapper is filled once the holder exists. Each getter returns the
 * instance the constructor stored, so every caller shares the same subjects, client and
 * repositories.
 */
package com.fenvonia.ao.clean_architecture.presentation.di;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.fenvonia.ao.clean_architecture.data.auth.AuthDomainEntityMapper;
import com.fenvonia.ao.clean_architecture.data.auth.AuthRepositoryImpl;
import com.fenvonia.ao.clean_architecture.data.data_source.UserRelationshipDataSourceImpl;
import com.fenvonia.ao.clean_architecture.data.file.ConverseFileRepositoryImpl;
import com.fenvonia.ao.clean_architecture.data.file.FileAccessRepositoryImpl;
import com.fenvonia.ao.clean_architecture.data.file.FileRepositoryImpl;
import com.fenvonia.ao.clean_architecture.data.file.LocalFileRepositoryImpl;
import com.fenvonia.ao.clean_architecture.data.file.download.DownloadFileRepositoryImpl;
import com.fenvonia.ao.clean_architecture.data.file.entities.FileMapper;
import com.fenvonia.ao.clean_architecture.data.file.upload.UploadFileRepositoryImpl;
import com.fenvonia.ao.clean_architecture.data.net.AuthHolder;
import com.fenvonia.ao.clean_architecture.data.net.ConverseFileApi;
import com.fenvonia.ao.clean_architecture.data.net.ExceptionMapper;
import com.fenvonia.ao.clean_architecture.data.net.NetworkStateProvider;
import com.fenvonia.ao.clean_architecture.data.net.api.AuthApi;
import com.fenvonia.ao.clean_architecture.data.net.api.VaultApi;
import com.fenvonia.ao.clean_architecture.data.net.entity.AbortRenewEvent;
import com.fenvonia.ao.clean_architecture.data.relationship.entities.RelationshipDomainEntityMapper;
import com.fenvonia.ao.clean_architecture.data.util.UserAgentInterceptor;
import com.fenvonia.ao.clean_architecture.data.util.UserShortNameCreator;
import com.fenvonia.ao.clean_architecture.data.vault.VaultRepositoryImpl;
import com.fenvonia.ao.clean_architecture.data.vault.entities.VaultEntityMapper;
import com.fenvonia.ao.clean_architecture.domain.auth.AuthRepository;
import com.fenvonia.ao.clean_architecture.domain.auth.entities.PinCodeAction;
import com.fenvonia.ao.clean_architecture.domain.auth.pin_code.PinCodeInteractor;
import com.fenvonia.ao.clean_architecture.domain.auth.pin_code.PinCodeInteractorImpl;
import com.fenvonia.ao.clean_architecture.domain.data_source.UserRelationshipDataSource;
import com.fenvonia.ao.clean_architecture.domain.file.ConverseFileRepository;
import com.fenvonia.ao.clean_architecture.domain.file.DownloadFileRepository;
import com.fenvonia.ao.clean_architecture.domain.file.FileAccessRepository;
import com.fenvonia.ao.clean_architecture.domain.file.FileInteractor;
import com.fenvonia.ao.clean_architecture.domain.file.FileInteractorImpl;
import com.fenvonia.ao.clean_architecture.domain.file.FileRepository;
import com.fenvonia.ao.clean_architecture.domain.file.LocalFileRepository;
import com.fenvonia.ao.clean_architecture.domain.file.UploadFileRepository;
import com.fenvonia.ao.clean_architecture.domain.vault.VaultRepository;
import com.fenvonia.ao.clean_architecture.domain.vault.VaultVersionedInteractor;
import com.fenvonia.ao.clean_architecture.domain.vault.VaultVersionedInteractorImpl;
import com.fenvonia.ao.clean_architecture.presentation.ApplicationLogoutExecutor;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.Router;
import com.fenvonia.ao.clean_architecture.presentation.UserRemovedExecutor;
import com.fenvonia.ao.clean_architecture.presentation.di.module.api.TokenExpiryAuthenticator;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewFileAction;
import com.fenvonia.ao.clean_architecture.presentation.relationship.RelationshipInfoObservable;
import com.fenvonia.ao.clean_architecture.presentation.share.PreLogoutAction;
import com.fenvonia.ao.clean_architecture.presentation.vault_versioned.entities.UploadedVersionedFileEvent;
import com.fenvonia.ao.eventbus.msgevents.MessageDeletedEvent;
import com.fenvonia.ao.io.models.ApplicationVisibilityEvent;
import com.fenvonia.ao.pubnub.models.NotifyContactAndDashboardListsPubnubEvent;
import com.fenvonia.ao.pubnub.models.RemoveUserPubnubEvent;
import com.fenvonia.ao.utils.AONotificationManager;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.UserController;
import com.fenvonia.ao.utils.localisation.LocalisationManager;
import com.fenvonia.ao.utils.mimetype.MimeTypeResolver;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Every field is final and assigned once in the constructor, so the whole graph exists as soon as
 * construction returns.
 */
public class CompatDIModule {

    private final ObjectMapper objectMapper;
    private final OkHttpClient okHttpClient;
    private final AuthHolder authHolder;
    /**
     * Shared by AuthHolder and PinCodeInteractorImpl, so either can emit to or listen on the same
     * PinCodeAction stream. A PublishSubject delivers only to current subscribers, so items
     * emitted before a subscription are not replayed.
     */
    private final PublishSubject<PinCodeAction> pinCodeActionSubject;
    /**
     * The same subject goes to AuthHolder and ApplicationLogoutExecutor, which links token renewal
     * and logout through one channel.
     */
    private final PublishSubject<AbortRenewEvent> abortRenewEventPublishSubject;
    /**
     * This subject and the next two are handed only to UserRemovedExecutor inside this class, and
     * are also exposed through getters.
     */
    private final PublishSubject<RemoveUserPubnubEvent> pubnubRemoveRelationPublishSubject;
    private final PublishSubject<NotifyContactAndDashboardListsPubnubEvent> notifyContactListPublishSubject;
    private final PublishSubject<ApplicationVisibilityEvent> appStartedPublishSubject;
    private final AuthApi authApi;
    private final ExceptionMapper exceptionMapper;
    private final UserRelationshipDataSource userRelationshipDataSource;
    private final AuthRepository authRepository;
    private final NetworkStateProvider networkStateProvider;
    private final PinCodeInteractor pinCodeInteractor;
    private final Retrofit retrofit;
    private final Handler uiHandler;
    private final ApplicationLogoutExecutor applicationLogoutExecutor;
    private final UserRemovedExecutor userRemovedExecutor;
    /**
     * Created here and passed to ApplicationLogoutExecutor, so anything subscribed through the
     * getter sees that executor's emissions.
     */
    private final PublishSubject<PreLogoutAction> preLogoutActionPublishSubject;
    private final ResourceManager resourceManager;
    /**
     * Not passed to any object built here; it is reachable only through its getter.
     */
    private final PublishSubject<MessageDeletedEvent> messageDeletedEventPublishSubject;
    private final VaultApi vaultApi;
    private final VaultVersionedInteractor vaultVersionedInteractor;
    private final VaultRepository vaultRepository;
    private final LocalFileRepository localFileRepository;
    private final UploadFileRepository uploadFileRepository;
    /**
     * Given to VaultVersionedInteractorImpl and also exposed by getter, so outside code shares
     * that interactor's upload event stream.
     */
    private final PublishSubject<UploadedVersionedFileEvent> uploadedVersionedFileSubject;
    private final FileInteractor fileInteractor;
    private final DownloadFileRepository downloadFileRepository;
    private final ConverseFileRepository converseFileRepository;
    private final FileAccessRepository fileAccessRepository;
    private final FileRepository fileRepository;
    private final ConverseFileApi converseFileApi;
    private final PublishSubject<PreviewFileAction> previewFileActionPublishSubject;
    /**
     * Passed only to FileRepositoryImpl and has no getter.
     */
    private final FileMapper fileMapper;

    public CompatDIModule(Application application, Router router, AONotificationManager aoNotificationManager, UserController userController) {
        // The wrapper holds null until setAuthHolder is called below. Until then, the
        // authenticator inside the HTTP client can only see null through it.
        AuthHolderWrapper authHolderPlaceholder = new AuthHolderWrapper();
        // The subjects are created before the objects that take them, because passing a
        // still-unassigned final field would pass null.
        pinCodeActionSubject = PublishSubject.create();
        abortRenewEventPublishSubject = PublishSubject.create();
        preLogoutActionPublishSubject = PublishSubject.create();
        pubnubRemoveRelationPublishSubject = PublishSubject.create();
        notifyContactListPublishSubject = PublishSubject.create();
        appStartedPublishSubject = PublishSubject.create();

        // This assignment must stay before createOkHttpClient and createRetrofit, because both
        // methods read the objectMapper field. Moving it later would hand them null.
        objectMapper = createObjectMapper();
        okHttpClient = createOkHttpClient(application, authHolderPlaceholder);
        // createRetrofit reads the okHttpClient field, so it must run after the client is built.
        retrofit = createRetrofit();
        // AuthApi is made from the shared Retrofit, so auth calls also carry the user-agent
        // interceptor, the timeouts and the token authenticator.
        authApi = retrofit.create(AuthApi.class);
        // The holder needs authApi, which is why it can only exist after the client and Retrofit,
        // and why the client got the wrapper instead.
        authHolder = new AuthHolder(application, authApi, pinCodeActionSubject,abortRenewEventPublishSubject);
        exceptionMapper = new ExceptionMapper(application, objectMapper);
        resourceManager = new ResourceManager(application, new LocalisationManager(application));
        // Bound to the main looper, so runnables posted through it run on the UI thread;
        // ApplicationLogoutExecutor receives it.
        uiHandler = new Handler(Looper.getMainLooper());
        applicationLogoutExecutor = new ApplicationLogoutExecutor(application, router, uiHandler, resourceManager, abortRenewEventPublishSubject, preLogoutActionPublishSubject);
        userRelationshipDataSource = new UserRelationshipDataSourceImpl(application, new RelationshipDomainEntityMapper(new UserShortNameCreator()), userController, aoNotificationManager);
        // Uses the process-wide RelationshipInfoObservable instance rather than one built here.
        userRemovedExecutor = new UserRemovedExecutor(appStartedPublishSubject, notifyContactListPublishSubject, pubnubRemoveRelationPublishSubject, userRelationshipDataSource, aoNotificationManager, RelationshipInfoObservable.getInstance(), resourceManager);
        // AuthRepositoryImpl, like the vault and file repositories below, receives both executors,
        // so these repositories share the same logout and user-removed handlers.
        authRepository = new AuthRepositoryImpl(application, authHolder, exceptionMapper, authApi, new AuthDomainEntityMapper(), applicationLogoutExecutor,userRemovedExecutor);
        networkStateProvider = new NetworkStateProvider(application);
        pinCodeInteractor = new PinCodeInteractorImpl(authRepository, router, pinCodeActionSubject, networkStateProvider);
        messageDeletedEventPublishSubject = PublishSubject.create();
        // Fills the wrapper the HTTP client already holds; from here on the authenticator reaches
        // the live AuthHolder. Without this call the wrapper would keep returning null.
        authHolderPlaceholder.setAuthHolder(authHolder);

        previewFileActionPublishSubject = PublishSubject.create();

        fileMapper = new FileMapper();
        fileRepository = new FileRepositoryImpl(application, fileMapper);
        fileAccessRepository = new FileAccessRepositoryImpl(application);
        // Built from the same Retrofit, so file calls share the client, the authenticator and the
        // lenient JSON mapping.
        converseFileApi = retrofit.create(ConverseFileApi.class);
        converseFileRepository = new ConverseFileRepositoryImpl(application,
                authHolder,
                exceptionMapper,
                converseFileApi,
                applicationLogoutExecutor,userRemovedExecutor);
        // Unlike the converse repository, the download repository gets no API proxy from this
        // class, only the auth holder, the mapper and the two executors.
        downloadFileRepository = new DownloadFileRepositoryImpl(application,
                authHolder,
                exceptionMapper,
                applicationLogoutExecutor,userRemovedExecutor);
        localFileRepository = new LocalFileRepositoryImpl(application, resourceManager);
        uploadFileRepository = new UploadFileRepositoryImpl(application,
                authHolder,
                exceptionMapper,
                applicationLogoutExecutor,userRemovedExecutor);

        // The third API proxy made from the single Retrofit instance.
        vaultApi = retrofit.create(VaultApi.class);
        vaultRepository = new VaultRepositoryImpl(application,
                vaultApi,
                authHolder,
                new VaultEntityMapper(MimeTypeResolver.getInstance()),
                exceptionMapper,
                applicationLogoutExecutor,
                userRemovedExecutor);

        // Must come after all six repositories it takes, and before vaultVersionedInteractor,
        // which receives it.
        fileInteractor = new FileInteractorImpl(localFileRepository,
                downloadFileRepository,
                vaultRepository,
                converseFileRepository,
                fileRepository,
                fileAccessRepository);

        uploadedVersionedFileSubject = PublishSubject.create();
        // Built last, because it depends on vaultRepository, uploadFileRepository,
        // localFileRepository and fileInteractor. It also receives the upload and preview
        // subjects.
        vaultVersionedInteractor = new VaultVersionedInteractorImpl(vaultRepository,
                uploadFileRepository,
                localFileRepository,
                fileInteractor,
                uploadedVersionedFileSubject,
                previewFileActionPublishSubject);

    }

    private ObjectMapper createObjectMapper(){
        ObjectMapper mapper = new ObjectMapper();
        // JSON fields with no matching property are skipped instead of failing. For example,
        // {"id":1,"extra":2} read into a class with only id yields id 1 rather than an exception.
        // The same mapper serves the converter, ExceptionMapper and the authenticator.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return mapper;
    }

    private OkHttpClient createOkHttpClient(Application application,
                                            AuthHolderWrapper authHolderPlaceholder){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Added as an application interceptor, so it runs on every request made by every API proxy
        // built on this client.
        builder.addInterceptor(new UserAgentInterceptor(application));
        // Connect and read timeouts are one minute each; the write timeout is not set and keeps
        // the OkHttp default.
        builder.connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES);
        // OkHttp calls the authenticator when a response is 401 Unauthorized. It is given the
        // wrapper, not an AuthHolder, because the holder does not exist yet.
        builder.authenticator(new TokenExpiryAuthenticator(authHolderPlaceholder, objectMapper));
        return builder.build();
    }

    private Retrofit createRetrofit(){
        Retrofit.Builder builder = new Retrofit.Builder();
        // Only null falls back to the default URL: the setting ao.proxy.url, else the fixed URL.
        // Any other stored value, including an empty one, goes to Retrofit unchanged. Retrofit
        // rejects a base URL that is malformed or whose path does not end in '/'.
        String url = PrefsUtils.getApiBaseDeployUrl();
        // The RxJava2 call adapter lets API interfaces return RxJava 2 types. The Jackson
        // converter uses the shared mapper, so request and response bodies follow its
        // unknown-property rule.
        builder
                .client(okHttpClient)
                .baseUrl(url == null ? System.getProperty("ao.proxy.url", "https://api.backend.example/ao_ws/api/") : url)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(JacksonConverterFactory.create(objectMapper));

        return builder.build();
    }

    /**
     * A mutable holder that lets the authenticator be built before the AuthHolder it needs. It is
     * filled by a single setAuthHolder call at the end of the auth setup.
     */
    public static final class AuthHolderWrapper {

        private AuthHolder authHolder;

        /**
         * Returns null until setAuthHolder has run.
         */
        public AuthHolder getAuthHolder() {
            return authHolder;
        }

        public void setAuthHolder(AuthHolder authHolder) {
            this.authHolder = authHolder;
        }
    }

    /**
     * Each getter below returns the single instance created in the constructor; none builds a new
     * object.
     */
    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public AuthHolder getAuthHolder() {
        return authHolder;
    }

    public ObjectMapper getObjectMapper() {
        return objectMapper;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public AuthApi getAuthApi() {
        return authApi;
    }

    public ExceptionMapper getExceptionMapper() {
        return exceptionMapper;
    }

    public UserRelationshipDataSource getUserRelationshipDataSource() {
        return userRelationshipDataSource;
    }

    public AuthRepository getAuthRepository() {
        return authRepository;
    }

    public NetworkStateProvider getNetworkStateProvider() {
        return networkStateProvider;
    }

    public PinCodeInteractor getPinCodeInteractor() {
        return pinCodeInteractor;
    }

    public PublishSubject<PinCodeAction> getPinCodeActionSubject() {
        return pinCodeActionSubject;
    }

    public PublishSubject<AbortRenewEvent> getAbortRenewEventPublishSubject() {
        return abortRenewEventPublishSubject;
    }

    public PublishSubject<RemoveUserPubnubEvent> getPubnubRemoveRelationPublishSubject() {
        return pubnubRemoveRelationPublishSubject;
    }

    public PublishSubject<NotifyContactAndDashboardListsPubnubEvent> getNotifyContactListPublishSubject() {
        return notifyContactListPublishSubject;
    }

    public PublishSubject<ApplicationVisibilityEvent> getAppStartedPublishSubject() {
        return appStartedPublishSubject;
    }

    public PublishSubject<PreLogoutAction> getPreLogoutActionPublishSubject() {
        return preLogoutActionPublishSubject;
    }

    public Handler getUiHandler() {
        return uiHandler;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public ApplicationLogoutExecutor getApplicationLogoutExecutor() {
        return applicationLogoutExecutor;
    }

    public UserRemovedExecutor getUserRemovedExecutor() {
        return userRemovedExecutor;
    }

    public PublishSubject<MessageDeletedEvent> getMessageDeletedEventPublishSubject() {
        return messageDeletedEventPublishSubject;
    }

    public VaultApi getVaultApi() {
        return vaultApi;
    }

    public VaultVersionedInteractor getVaultVersionedInteractor() {
        return vaultVersionedInteractor;
    }

    public VaultRepository getVaultRepository() {
        return vaultRepository;
    }

    public UploadFileRepository getUploadFileRepository() {
        return uploadFileRepository;
    }

    public LocalFileRepository getLocalFileRepository() {
        return localFileRepository;
    }

    public PublishSubject<UploadedVersionedFileEvent> getUploadedVersionedFileSubject() {
        return uploadedVersionedFileSubject;
    }

    public FileInteractor getFileInteractor() {
        return fileInteractor;
    }

    public DownloadFileRepository getDownloadFileRepository() {
        return downloadFileRepository;
    }

    public ConverseFileRepository getConverseFileRepository() {
        return converseFileRepository;
    }

    public FileAccessRepository getFileAccessRepository() {
        return fileAccessRepository;
    }

    public FileRepository getFileRepository() {
        return fileRepository;
    }

    public ConverseFileApi getConverseFileApi() {
        return converseFileApi;
    }

    public PublishSubject<PreviewFileAction> getPreviewFileActionPublishSubject() {
        return previewFileActionPublishSubject;
    }
}
