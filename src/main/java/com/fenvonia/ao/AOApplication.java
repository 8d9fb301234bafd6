package com.fenvonia.ao;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.StringRes;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenvonia.ao.clean_architecture.presentation.ApplicationVisibilityListener;
import com.fenvonia.ao.clean_architecture.presentation.Router;
import com.fenvonia.ao.clean_architecture.presentation.di.CompatDIModule;
import com.fenvonia.ao.clean_architecture.presentation.di.component.ApplicationComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.component.DaggerApplicationComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.component.converse_history.ConverseHistoryComponent;
import com.fenvonia.ao.clean_architecture.presentation.di.module.ApplicationModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.converse_history.ConverseHistoryModule;
import com.fenvonia.ao.pubnub.PubnubManager;
import com.fenvonia.ao.pubnub.PubnubService;
import com.fenvonia.ao.utils.AONotificationManager;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.PublicPrefsUtils;
import com.fenvonia.ao.utils.SoundRecorder;
import com.fenvonia.ao.utils.ThemeManager;
import com.fenvonia.ao.utils.UserController;
import com.fenvonia.ao.utils.localisation.LocalisationManager;

/**
 * The Application named in the manifest. Builds the app-wide objects once, owns the Dagger
 * ApplicationComponent (rebuilt after logout or a new API base URL), and serves the shared JSON
 * parser and the typefaces from assets.
 */
public class AOApplication extends Application {

    public static final String FONT_HELVETICA_REGULAR = "fonts/HelveticaNeue.ttf";
    public static final String FONT_HELVETICA_BOLD = "fonts/HelveticaNeue-Bold.ttf";
    public static final String FONT_ICONED_STAY_PRIVATE = "fonts/IconedStayPrivate.ttf";

    private static ObjectMapper sJsonParser;
    private static Typeface sHelveticaRegular;
    private static Typeface sHelveticaBold;
    private static Typeface sIconedStayPrivate;

    private Router mRouter;
    private AONotificationManager mNotificationManager;
    private UserController mUserController;
    private LocalisationManager mLocalisationManager;
    private ThemeManager mThemeManager;
    private SoundRecorder mSoundRecorder;
    private ApplicationVisibilityListener mVisibilityListener;

    private CompatDIModule mCompatDIModule;
    private ApplicationComponent mApplicationComponent;
    private ConverseHistoryComponent mConverseHistoryComponent;

    @Override
    public void onCreate() {
        super.onCreate();

        // Every prefs accessor needs these, so they come before anything that reads a setting.
        PrefsUtils.initialize(this);
        PublicPrefsUtils.initialize(this);

        AppForeground.init(this);

        mLocalisationManager = new LocalisationManager(this);
        mRouter = new Router();
        mNotificationManager = new AONotificationManager(this);
        mUserController = new UserController(this);
        mThemeManager = new ThemeManager(this);
        mSoundRecorder = new SoundRecorder(this);

        // Registered before the component is built; initDependencies below runs before any
        // activity can start, so the listener never sees null subjects.
        mVisibilityListener = new ApplicationVisibilityListener(this, mRouter);
        createApplicationComponent();

        PubnubManager.init(this, PubnubService.class);
    }

    /**
     * Builds a new CompatDIModule (so Retrofit reads the current API base URL) and a new Dagger
     * component on it, and hands the new subjects to the visibility listener.
     */
    private void createApplicationComponent() {
        mCompatDIModule = new CompatDIModule(this, mRouter, mNotificationManager, mUserController);
        mVisibilityListener.initDependencies(mCompatDIModule.getPinCodeActionSubject(),
                mCompatDIModule.getAbortRenewEventPublishSubject(),
                mCompatDIModule.getAppStartedPublishSubject());
        mApplicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
        mConverseHistoryComponent = null;
    }

    /**
     * Called after logout and when the login flow got a new API base URL.
     */
    public void recreateApplicationComponent() {
        createApplicationComponent();
    }

    public ApplicationComponent getApplicationComponent() {
        return mApplicationComponent;
    }

    /**
     * One instance per application component, so the service that loads the history and the
     * screens that show its progress share the same observable.
     */
    public ConverseHistoryComponent plusConverseHistoryComponent() {
        if (mConverseHistoryComponent == null) {
            mConverseHistoryComponent = mApplicationComponent.plusConverseHistoryComponent(new ConverseHistoryModule());
        }
        return mConverseHistoryComponent;
    }

    public CompatDIModule getCompatDIModule() {
        return mCompatDIModule;
    }

    public Router getRouter() {
        return mRouter;
    }

    public AONotificationManager getNotificationManager() {
        return mNotificationManager;
    }

    public UserController getUserController() {
        return mUserController;
    }

    public LocalisationManager getLocalisationManager() {
        return mLocalisationManager;
    }

    public ThemeManager getThemeManager() {
        return mThemeManager;
    }

    public SoundRecorder getSoundRecorder() {
        return mSoundRecorder;
    }

    public String getLocalisedString(@StringRes int id) {
        return mLocalisationManager.getValueIfExists(getString(id));
    }

    public String getLocalisedString(String constant) {
        return mLocalisationManager.getValueIfExists(constant);
    }

    public static AOApplication getApplication(Context context) {
        return (AOApplication) context.getApplicationContext();
    }

    /**
     * The shared parser for models read and written outside Retrofit. Fields the app does not map
     * are skipped rather than failing the parse.
     */
    public static synchronized ObjectMapper getJsonParser() {
        if (sJsonParser == null) {
            ObjectMapper mapper = new ObjectMapper();
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            sJsonParser = mapper;
        }
        return sJsonParser;
    }

    public static synchronized Typeface getHelveticaRegularTypeface(Context context) {
        if (sHelveticaRegular == null) {
            sHelveticaRegular = Typeface.createFromAsset(context.getAssets(), FONT_HELVETICA_REGULAR);
        }
        return sHelveticaRegular;
    }

    public static synchronized Typeface getHelveticaBoldTypeface(Context context) {
        if (sHelveticaBold == null) {
            sHelveticaBold = Typeface.createFromAsset(context.getAssets(), FONT_HELVETICA_BOLD);
        }
        return sHelveticaBold;
    }

    public static synchronized Typeface getIconedStayPrivateTypeface(Context context) {
        if (sIconedStayPrivate == null) {
            sIconedStayPrivate = Typeface.createFromAsset(context.getAssets(), FONT_ICONED_STAY_PRIVATE);
        }
        return sIconedStayPrivate;
    }
}
