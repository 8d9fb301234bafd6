package com.fenvonia.ao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.fenvonia.ao.utils.PrefsUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Does for the tests what Android does and Robolectric does not: runs the services the app
 * starts, lets time pass on the main looper, and points the app's server settings at stubs/server,
 * which it starts once per test JVM.
 */
public final class AppHost {

    private static StubServer sServer;
    private static final Map<Class<?>, ServiceController<? extends Service>> sServices = new HashMap<>();
    private static int sStartId;

    private AppHost() {
    }

    public static AOApplication app() {
        return (AOApplication) RuntimeEnvironment.getApplication();
    }

    /** Starts stubs/server (once) and sets the app's backend and PubNub settings to it. */
    public static StubServer server() {
        if (Boolean.getBoolean("ao.log")) org.robolectric.shadows.ShadowLog.stream = System.out;
        try {
            if (sServer == null) {
                sServer = StubServer.start(0, Paths.get("stubs/server/seed.json"));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("ao.pubnub.origin", "127.0.0.1:" + sServer.port());
        // a device always has an ANDROID_ID, which the app sends as its device identifier
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a0b1c2d3e4f5a6b7");
        if (!sServer.baseUrl().equals(PrefsUtils.getApiBaseDeployUrl())) {
            PrefsUtils.setApiBaseDeployUrl(sServer.baseUrl());
            app().recreateApplicationComponent();
        }
        sServices.clear();
        return sServer;
    }

    /** Runs the started services and the main looper until done holds, for 20 s at the most. */
    public static void runUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            runStartedServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts each service the app asked for, as the system would, reusing one that still runs. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() {
        ShadowApplication shadowApp = shadowOf(app());
        Intent intent;
        while ((intent = shadowApp.getNextStartedService()) != null) {
            Class<? extends Service> type;
            try {
                type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            ServiceController<? extends Service> controller = sServices.get(type);
            if (controller == null || shadowOf(controller.get()).isStoppedBySelf()) {
                controller = Robolectric.buildService(type, intent).create();
                sServices.put(type, controller);
            }
            controller.withIntent(intent).startCommand(0, ++sStartId);
        }
    }

    /** The next activity the app started, created and shown as Android would. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent[] started = new Intent[1];
        runUntil(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        if (!type.getName().equals(started[0].getComponent().getClassName())) {
            throw new AssertionError("started " + started[0].getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }
}
