/*
 * Dagger module that supplies the app's networking objects as singleton bindings drawn from two
 * sources. Seven bindings are read straight from the CompatDIModule passed in, so their setup
 * lives there: the HTTP client, the JSON mapper, the exception mapper, the Retrofit instance,
 * VaultApi, AuthApi and ConverseFileApi. The other ten API interfaces are built with
 * retrofit.create on the Retrofit binding, so they all share its base URL, client and converters.
 * The module holds no state, and Dagger resolves the Retrofit binding before any of the
 * create-based methods run.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.api;

import com.fenvonia.ao.clean_architecture.data.net.ConverseFileApi;
import com.fenvonia.ao.clean_architecture.data.net.ExceptionMapper;
import com.fenvonia.ao.clean_architecture.data.net.UserApi;
import com.fenvonia.ao.clean_architecture.data.net.api.AuthApi;
import com.fenvonia.ao.clean_architecture.data.net.api.ConverseHistoryApi;
import com.fenvonia.ao.clean_architecture.data.net.api.ESignApi;
import com.fenvonia.ao.clean_architecture.data.net.api.FeedbackApi;
import com.fenvonia.ao.clean_architecture.data.net.api.InviteApi;
import com.fenvonia.ao.clean_architecture.data.net.api.JitsiApi;
import com.fenvonia.ao.clean_architecture.data.net.api.ManageRelationshipApi;
import com.fenvonia.ao.clean_architecture.data.net.api.QuickEmailApi;
import com.fenvonia.ao.clean_architecture.data.net.api.RelationshipApi;
import com.fenvonia.ao.clean_architecture.data.net.api.UploadApi;
import com.fenvonia.ao.clean_architecture.data.net.api.VaultApi;
import com.fenvonia.ao.clean_architecture.presentation.di.CompatDIModule;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@Module
public class ApiModule {


    @Singleton
    @Provides
    OkHttpClient provideOkHttpClient(CompatDIModule compatDIModule) {
        return compatDIModule.getOkHttpClient();
    }

    @Singleton
    @Provides
    ObjectMapper provideObjectMapper(CompatDIModule compatDIModule) {
        return compatDIModule.getObjectMapper();
    }

    @Singleton
    @Provides
    ExceptionMapper provideExceptionMapper(CompatDIModule compatDIModule) {
        return compatDIModule.getExceptionMapper();
    }

    /**
     * Each retrofit.create provider below depends on this binding. Changing the Retrofit returned
     * here changes the endpoint and HTTP setup of all ten of those APIs at once.
     */
    @Singleton
    @Provides
    Retrofit provideRetrofit(CompatDIModule compatDIModule) {
        return compatDIModule.getRetrofit();
    }

    @Singleton
    @Provides
    VaultApi provideVaultApi(CompatDIModule compatDIModule) {
        return compatDIModule.getVaultApi();
    }

    @Singleton
    @Provides
    FeedbackApi provideFeedbackApi(Retrofit retrofit) {
        return retrofit.create(FeedbackApi.class);
    }

    @Singleton
    @Provides
    ManageRelationshipApi provideManageRelationshipApi(Retrofit retrofit) {
        return retrofit.create(ManageRelationshipApi.class);
    }

    @Singleton
    @Provides
    UploadApi provideUploadApi(Retrofit retrofit) {
        return retrofit.create(UploadApi.class);
    }

    @Singleton
    @Provides
    InviteApi provideInviteApi(Retrofit retrofit) {
        return retrofit.create(InviteApi.class);
    }

    @Singleton
    @Provides
    RelationshipApi provideRelationshipApi(Retrofit retrofit) {
        return retrofit.create(RelationshipApi.class);
    }

    @Singleton
    @Provides
    ConverseHistoryApi provideConverseHistoryApi(Retrofit retrofit) {
        return retrofit.create(ConverseHistoryApi.class);
    }

    @Singleton
    @Provides
    JitsiApi provideJitsiApi(Retrofit retrofit) {
        return retrofit.create(JitsiApi.class);
    }

    @Provides
    @Singleton
    AuthApi provideAuthApi(CompatDIModule diModule) {
        return diModule.getAuthApi();
    }

    @Singleton
    @Provides
    ConverseFileApi provideConverseFile(CompatDIModule diModule) {
        return diModule.getConverseFileApi();
    }

    /**
     * The method name differs from the type it binds. Dagger keys the binding on the UserApi
     * return type, so injecting UserApi reaches this method.
     */
    @Singleton
    @Provides
    UserApi provideChangePinApi(Retrofit retrofit) {
        return retrofit.create(UserApi.class);
    }

    @Singleton
    @Provides
    QuickEmailApi provideQuickEmailApi(Retrofit retrofit) {
        return retrofit.create(QuickEmailApi.class);
    }

    @Singleton
    @Provides
    ESignApi provideESignApi(Retrofit retrofit) {
        return retrofit.create(ESignApi.class);
    }
}
