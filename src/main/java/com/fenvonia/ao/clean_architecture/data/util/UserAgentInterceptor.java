/*
 * OkHttp interceptor that sets the User-Agent header on every request. The value is built once, at
 * construction, from the app name, a fixed version string, the Android release and the device
 * name.
 */
package com.fenvonia.ao.clean_architecture.data.util;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import com.fenvonia.ao.R;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UserAgentInterceptor implements Interceptor {

    private final String deviceInfo;
    private Context context;

    /**
     * context must be assigned before createDeviceInfo runs, since that method reads the app name
     * through it.
     */
    public UserAgentInterceptor(Context context) {
        this.context = context;
        this.deviceInfo = createDeviceInfo();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any User-Agent already on the request rather than adding a second one.
        Request userAgent = chain.request().newBuilder().header("User-Agent", deviceInfo).build();
        return chain.proceed(userAgent);
    }

    @NonNull
    private String createDeviceInfo() {
        final String androidVersion = Build.VERSION.RELEASE;
        final String deviceName = getDeviceName();
        // For example, app name "App" on Android 9 with device "Google Pixel 3" gives
        // "App/<version> (Android 9; Google Pixel 3)".
        return String.format("%s/%s (Android %s; %s)", context.getString(R.string.app_name),
            "5.7.9", androidVersion, deviceName);
    }

    /**
     * Returns the model alone when it already starts with the manufacturer, e.g. "Google Pixel 3".
     * Otherwise it prefixes the manufacturer with its first letter uppercased, e.g. "samsung" and
     * "SM-G960F" give "Samsung SM-G960F". The check is case-sensitive, and an empty manufacturer
     * always takes the first branch, so charAt(0) never runs on an empty string.
     */
    @NonNull
    public String getDeviceName() {
        final String manufacturer = Build.MANUFACTURER;
        final String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            final StringBuilder modelStringBuilder = new StringBuilder(manufacturer);
            modelStringBuilder.setCharAt(0, Character.toUpperCase(modelStringBuilder.charAt(0)));
            modelStringBuilder.append(" ").append(model);
            return modelStringBuilder.toString();
        }
    }
}
