package com.fenvonia.ao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewRootImpl;
import android.view.WindowManagerGlobal;

import android.widget.EditText;

import com.fenvonia.ao.clean_architecture.presentation.preview.PreviewViewerActivity;
import com.fenvonia.ao.clean_architecture.presentation.relationship.RelationshipInfoObservable;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.pubnub.PubnubManager;
import com.fenvonia.ao.pubnub.PubnubService;
import com.fenvonia.ao.ui.LoginActivity;
import com.fenvonia.ao.ui.MainActivity;
import com.fenvonia.ao.ui.SplashActivity;
import com.fenvonia.ao.utils.DownloadFileManager;
import com.fenvonia.ao.utils.ProgressManager;
import com.fenvonia.ao.utils.RelationshipFavoriteStateRequestHandler;
import com.fenvonia.ao.utils.RetryApiRequestHelper;
import com.fenvonia.ao.utils.TextChatManager;
import com.fenvonia.ao.utils.filters.FiltersStateManager;

import com.bumptech.glide.Glide;
import com.pubnub.api.PubNub;

import org.greenrobot.eventbus.EventBus;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedLooper;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Does for the tests what Android does and Robolectric does not: runs the services the app
 * starts, stops the screen a new one covers and brings it back when that one finishes, destroys
 * activities that finished, lets time pass on the main looper, ends the last
 * test's process, and points the app's server settings at stubs/server, which it starts once per
 * test.
 */
public final class AppHost {

    private static final Class<?>[] SINGLETONS = {PubnubManager.class, RelationshipInfoObservable.class,
            DownloadFileManager.class, RetryApiRequestHelper.class, RelationshipFavoriteStateRequestHandler.class,
            TextChatManager.class, FiltersStateManager.class, ProgressManager.class, PubnubService.class,
            PreviewViewerActivity.class};
    private static StubServer sServer;
    private static final Map<Class<?>, ServiceController<? extends Service>> sServices = new HashMap<>();
    /** Every service started since the last test began, whose threads end with the test. */
    private static final List<Service> sStartedServices = new ArrayList<>();
    private static final List<Context> sContexts = new ArrayList<>();
    /** The activities not yet destroyed, and the state each is in: created, started or resumed. */
    private static final Map<Activity, String> sActivities = new LinkedHashMap<>();
    private static int sStartId;
    /** The windows of this test's process. */
    private static WindowManagerGlobal sWindows;

    private AppHost() {
    }

    public static AOApplication app() {
        return (AOApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Starts a new stubs/server from its seed and sets the app's backend and PubNub settings to
     * it. The app's process-wide state from an earlier test is dropped first, as a new process
     * would have none.
     */
    public static StubServer server() {
        if (Boolean.getBoolean("ao.log")) {
            ShadowLog.stream = System.out;
        }
        freshProcess();
        try {
            if (sServer != null) {
                sServer.stop();
            }
            sServer = StubServer.start(0, Paths.get("stubs/server/seed.json"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("ao.pubnub.origin", "127.0.0.1:" + sServer.port());
        // a device always has an ANDROID_ID, which the app sends as its device identifier
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a0b1c2d3e4f5a6b7");
        System.setProperty("ao.proxy.url", sServer.baseUrl());
        app().recreateApplicationComponent();
        return sServer;
    }

    /** The api address of the server the app was pointed at, which a logout does not clear. */
    public static String baseUrl() {
        return sServer.baseUrl();
    }

    /**
     * Logs in through the launcher and the login screen, and returns the main screen once the
     * history's first load, whose progress blocks that screen, has ended.
     */
    public static MainActivity login(String userName, String password) {
        server();
        Robolectric.buildActivity(SplashActivity.class).setup();
        LoginActivity login = next(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_username)).setText(userName);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        MainActivity main = next(MainActivity.class);
        historyLoaded();
        return main;
    }

    /** Waits, as a user does, until the history's first load, whose progress blocks the main screen, has ended. */
    public static void historyLoaded() {
        runUntil(() -> {
            try (Cursor state = app().getContentResolver().query(AoContract.ConverseHistoryLoadingStateContract.CONTENT_URI,
                    null, "first_load = ?", new String[]{"0"}, null)) {
                return state != null && state.getCount() > 0;
            }
        });
    }

    /**
     * Robolectric keeps static state between tests in one sandbox, unlike Android, which starts
     * each process empty: the bus loses its subscribers and sticky events, the singletons and other
     * static state go, and the PubNub manager is bound to this test's application.
     */
    private static void freshProcess() {
        EventBus bus = EventBus.getDefault();
        try {
            Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
            subscribers.setAccessible(true);
            for (Object subscriber : new ArrayList<>(((Map<?, ?>) subscribers.get(bus)).keySet())) {
                bus.unregister(subscriber);
            }
            for (Class<?> type : SINGLETONS) {
                for (Field field : type.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(null, field.getType().isPrimitive()
                                ? Array.get(Array.newInstance(field.getType(), 1), 0) : null);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        bus.removeAllStickyEvents();
        // nothing of the old process runs on (see endProcess): its image loads are dropped
        sServices.clear();
        for (Context context : sContexts) {
            if (!(context instanceof Activity) || !((Activity) context).isDestroyed()) {
                Glide.with(context).onDestroy();
            }
        }
        sContexts.clear();
        sActivities.clear();
        sWindows = WindowManagerGlobal.getInstance();
        PubnubManager.init(app(), PubnubService.class);
        sContexts.add(app());
        app().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                sContexts.add(activity);
                sActivities.put(activity, "created");
            }

            @Override
            public void onActivityStarted(Activity activity) {
                sActivities.put(activity, "started");
            }

            @Override
            public void onActivityResumed(Activity activity) {
                sActivities.put(activity, "resumed");
                // the screens it covers stop, as Android stops them once the new top one shows
                for (Activity below : new ArrayList<>(sActivities.keySet())) {
                    if (below != activity && "resumed".equals(sActivities.get(below))) {
                        InstrumentationRegistry.getInstrumentation().callActivityOnPause(below);
                    }
                    if (below != activity && "started".equals(sActivities.get(below))) {
                        InstrumentationRegistry.getInstrumentation().callActivityOnStop(below);
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                sActivities.put(activity, "started");
            }

            @Override
            public void onActivityStopped(Activity activity) {
                sActivities.put(activity, "created");
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                sActivities.remove(activity);
            }
        });
    }

    /** Runs the started services and the main looper until done holds, for 20 s at the most. */
    public static void runUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            endActivities(false);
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
                sStartedServices.add(controller.get());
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
        if ((started[0].getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            endActivities(true);
        }
        // the top screen pauses before the new one is created
        for (Activity activity : new ArrayList<>(sActivities.keySet())) {
            if ("resumed".equals(sActivities.get(activity))) {
                InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
            }
        }
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /**
     * Ends the last test's process before the next test's application is created, as Android
     * would: its windows are removed (Robolectric leaves them drawing when a late result changes
     * their views), the PubNub clients and request threads of its services and its server stop,
     * its other threads come to rest, and what they did after the test ended is dropped: the
     * results they posted to the main looper (which would reach this test's event bus) and a
     * content provider they made when there was no application.
     */
    public static void endProcess() {
        if (sWindows != null) {
            try {
                Field roots = WindowManagerGlobal.class.getDeclaredField("mRoots");
                roots.setAccessible(true);
                Field added = ViewRootImpl.class.getDeclaredField("mAdded");
                added.setAccessible(true);
                for (Object root : new ArrayList<>((List<?>) roots.get(sWindows))) {
                    added.setBoolean(root, false);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            sWindows = null;
        }
        try {
            for (Service service : sStartedServices) {
                for (Field field : service.getClass().getDeclaredFields()) {
                    field.setAccessible(true);
                    Object value = field.get(service);
                    if (value instanceof PubNub) {
                        ((PubNub) value).destroy();
                    }
                    if (value instanceof ExecutorService) {
                        ((ExecutorService) value).shutdownNow();
                        ((ExecutorService) value).awaitTermination(20, TimeUnit.SECONDS);
                    }
                }
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        sStartedServices.clear();
        if (sServer != null) {
            sServer.stop();
            sServer = null;
        }
        // what else still runs (loaders, Rx chains, query handlers) comes to rest first, and stays
        // at rest for 5 looks in a row: one look can fall while work passes from thread to thread
        long end = System.currentTimeMillis() + 10_000;
        for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; quiet = busyThread() ? 0 : quiet + 1) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowPausedLooper.resetLoopers();
        ShadowContentResolver.reset();
    }

    /** True while another thread runs Java code (one that waits, or waits in native I/O, rests). */
    private static boolean busyThread() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            StackTraceElement[] stack = thread.getValue();
            if (thread.getKey() != Thread.currentThread() && thread.getKey().getState() == Thread.State.RUNNABLE
                    && stack.length > 0 && !stack[0].isNativeMethod()) {
                return true;
            }
        }
        return false;
    }

    /** Robolectric calls it before each test's application is created (see META-INF/services). */
    public static final class ProcessEnd implements TestEnvironmentLifecyclePlugin {
        @Override
        public void onSetupApplicationState() {
            endProcess();
        }
    }

    /**
     * Destroys, as Android does, the activities that finished, or all of them when a new task
     * starts in their place (FLAG_ACTIVITY_CLEAR_TASK); Robolectric leaves them alive. The screen
     * below a finished top one comes back to the front (restarted and resumed) before the finished
     * one stops; while the app has started another of its screens, that one comes to the front instead.
     */
    private static void endActivities(boolean all) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        List<Activity> ending = new ArrayList<>();
        Activity top = null;
        for (Activity activity : sActivities.keySet()) {
            if (all || activity.isFinishing()) {
                ending.add(activity);
            } else {
                top = activity;
            }
        }
        Intent started = shadowOf(app()).peekNextStartedActivity();
        if (ending.isEmpty() || !all && started != null && started.getComponent() != null
                && app().getPackageName().equals(started.getComponent().getPackageName())) {
            return;
        }
        for (Activity activity : ending) {
            if ("resumed".equals(sActivities.get(activity))) {
                instrumentation.callActivityOnPause(activity);
            }
        }
        if (top != null && "created".equals(sActivities.get(top))) {
            instrumentation.callActivityOnRestart(top);
            instrumentation.callActivityOnStart(top);
        }
        for (Activity activity : ending) {
            // what a screen started for a result returns reaches the screen below before it resumes
            if (!all && top != null && requestCode(activity.getIntent()) >= 0) {
                shadowOf(top).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(),
                        shadowOf(activity).getResultIntent());
            }
        }
        if (top != null && "started".equals(sActivities.get(top))) {
            instrumentation.callActivityOnResume(top);
        }
        for (Activity activity : ending) {
            if ("started".equals(sActivities.get(activity))) {
                instrumentation.callActivityOnStop(activity);
            }
            instrumentation.callActivityOnDestroy(activity);
            // and its window goes, as Android's and Robolectric's own destroy remove it
            if (activity.getWindow().peekDecorView() != null && activity.getWindow().peekDecorView().isAttachedToWindow()) {
                activity.getWindowManager().removeViewImmediate(activity.getWindow().getDecorView());
            }
            sActivities.remove(activity);
        }
    }

    /** The request code the app last started this intent's screen with; -1 when it wanted no result. */
    private static int requestCode(Intent intent) {
        try {
            Field requests = ShadowInstrumentation.class.getDeclaredField("intentRequestCodeMap");
            requests.setAccessible(true);
            Object request = ((Map<?, ?>) requests.get(Shadow.extract(InstrumentationRegistry.getInstrumentation())))
                    .get(new Intent.FilterComparison(intent));
            if (request == null) {
                return -1;
            }
            Field code = request.getClass().getDeclaredField("requestCode");
            code.setAccessible(true);
            return code.getInt(request);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
