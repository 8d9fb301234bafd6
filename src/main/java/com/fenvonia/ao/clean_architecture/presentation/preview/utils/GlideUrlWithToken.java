package com.fenvonia.ao.clean_architecture.presentation.preview.utils;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * A preview URL loaded with the user's auth token. The token is sent as the AuthToken parameter
 * (added when the URL does not carry one yet), but it is left out of the cache key, so a cached
 * preview is still found after the token is renewed.
 */
public class GlideUrlWithToken extends GlideUrl {
    private static final String PARAM_AUTH_TOKEN = "AuthToken";

    @NonNull
    private final String cacheKey;

    public GlideUrlWithToken(@NonNull String url, @Nullable String token) {
        super(withToken(url, token));
        cacheKey = withoutToken(url);
    }

    @NonNull
    private static String withToken(@NonNull String url, @Nullable String token) {
        Uri uri = Uri.parse(url);
        if (token == null || uri.getQueryParameter(PARAM_AUTH_TOKEN) != null) {
            return url;
        }
        return uri.buildUpon().appendQueryParameter(PARAM_AUTH_TOKEN, token).build().toString();
    }

    @NonNull
    private static String withoutToken(@NonNull String url) {
        Uri uri = Uri.parse(url);
        if (uri.getQueryParameter(PARAM_AUTH_TOKEN) == null) {
            return url;
        }
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (!PARAM_AUTH_TOKEN.equals(name)) {
                for (String value : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, value);
                }
            }
        }
        return builder.build().toString();
    }

    @Override
    public String getCacheKey() {
        return cacheKey;
    }
}
