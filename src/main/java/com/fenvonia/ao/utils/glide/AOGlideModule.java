/*
 * Configures Glide on start-up through the GlideModule callbacks. applyOptions sets the decode
 * format and memory cache, and registerComponents makes GlideUrl loads go through an OkHttp
 * client. The static helper tells callers whether a fragment is Glide's own request-manager
 * fragment.
 */
package com.fenvonia.ao.utils.glide;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.manager.SupportRequestManagerFragment;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class AOGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
        // LruResourceCache takes its size in bytes, so this allows 8 * 1024 = 8192 bytes of
        // decoded resources in memory.
        builder.setMemoryCache(new LruResourceCache(8 * 1024));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // Connect, read and write each time out after 800 seconds.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(800, TimeUnit.SECONDS)
                .readTimeout(800, TimeUnit.SECONDS)
                .writeTimeout(800, TimeUnit.SECONDS);

        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(clientBuilder.build()));
    }

    /**
     * Lets callers tell Glide's hidden SupportRequestManagerFragment apart from the app's own
     * fragments.
     */
    public static boolean isSupportGlideFragment(@NonNull Fragment f) {
        if (f instanceof SupportRequestManagerFragment) {
            return true;
        } else {
            return false;
        }
    }
}
