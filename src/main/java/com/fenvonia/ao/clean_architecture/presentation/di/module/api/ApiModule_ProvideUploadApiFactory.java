/*
 * Supplies an UploadApi for Dagger by passing the Retrofit instance from retrofitProvider to
 * ApiModule.provideUploadApi. The factory keeps no instance of its own, so every get() fetches a
 * Retrofit and calls the module again.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.api;

import com.fenvonia.ao.clean_architecture.data.net.api.UploadApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideUploadApiFactory implements Factory<UploadApi> {

    private final ApiModule module;

    private final Provider<Retrofit> retrofitProvider;

    public ApiModule_ProvideUploadApiFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public UploadApi get() {
        // A null from the module method fails here with a NullPointerException carrying the
        // message below, instead of being injected.
        return Preconditions.checkNotNull(
                module.provideUploadApi(retrofitProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<UploadApi> create(ApiModule module, Provider<Retrofit> retrofitProvider) {
        return new ApiModule_ProvideUploadApiFactory(module, retrofitProvider);
    }

    /** Proxies {@link ApiModule#provideUploadApi(Retrofit)}. */
    public static UploadApi proxyProvideUploadApi(ApiModule instance, Retrofit retrofit) {
        // Calls the module directly, without the null check that get() applies.
        return instance.provideUploadApi(retrofit);
    }
}
