/*
 * A Glide request listener for URL loads that carry an AuthToken query parameter. On failure it
 * compares the token in the URL with the user's current token from preferences. If they differ, it
 * splices the current token into the URL and passes the result to onTokenChanged for a retry. If
 * they match, or the URL has no token, it calls onDefaultException. Success is forwarded to
 * onImageLoaded. Both Glide callbacks return false, so Glide still does its own error and image
 * handling.
 */
package com.fenvonia.ao.clean_architecture.presentation.chat.viewholder;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fenvonia.ao.utils.PrefsUtils;

public abstract class TokenRetryImageLoadingListener implements RequestListener<String, Bitmap>
{
    @Override
    public final boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource)
    {
        String oldToken = getOldToken(model);
        if (oldToken == null || oldToken.equals(PrefsUtils.getUserAuthToken()))
        {
            onDefaultException(e);
        }
        else
        {
            // Swap only the token value that follows the AuthToken key.
            int startIndex = model.indexOf("AuthToken=") + "AuthToken=".length();
            // Keeps everything after the old value. For example, ...?AuthToken=old&w=1 with
            // current token new becomes ...?AuthToken=new&w=1.
            model = model.substring(0, startIndex) + PrefsUtils.getUserAuthToken()
                    + model.substring(startIndex + oldToken.length());
            onTokenChanged(target, model);
        }
        return false;
    }

    @Nullable
    private String getOldToken(@Nullable String model)
    {
        if (model == null) return null;

        String tokenKey = "AuthToken=";
        if (!model.contains(tokenKey)) return null;

        int startIndex = model.indexOf(tokenKey) + tokenKey.length();
        int index = startIndex;
        // The token value ends at the next query parameter or at the end of the URL
        while (index < model.length() && model.charAt(index) != '&')
        {
            index++;
        }
        return model.substring(startIndex, index);
    }

    @Override
    public boolean onResourceReady(
            Bitmap resource,
            String model,
            Target<Bitmap> target,
            boolean isFromMemoryCache,
            boolean isFirstResource)
    {
        onImageLoaded(resource, model, target, isFromMemoryCache, isFirstResource);
        return false;
    }

    /**
     * Does nothing by default; subclasses override it to react to failures that get no retry.
     */
    public void onDefaultException(Exception e) {}

    public abstract void onTokenChanged(Target<Bitmap> target, String newUrl);

    public void onImageLoaded(
            Bitmap resource,
            String model,
            Target<Bitmap> target,
            boolean isFromMemoryCache,
            boolean isFirstResource)
    {
    }
}
