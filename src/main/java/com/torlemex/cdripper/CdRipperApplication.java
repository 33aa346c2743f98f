package com.torlemex.cdripper;

import android.app.Application;
import android.content.Context;

/**
 * Application class; keeps the application context and tells which product flavour this build is.
 */
public class CdRipperApplication extends Application {
    /**
     * Set in onCreate, so it is null until the Application has been created.
     */
    public static Context appContext;
    public static final String APP_TAG = "CDRipper";

    private static final String OEM_APP_NAME = "OemEdition";
    private static final String STANDALONE_APP_NAME = "StandAloneApp";
    private static final String BUNDLED_APP_NAME = "BundledEdition";

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    /**
     * @return The application context
     */
    public static Context getAppContext() {
        // Returns null if called before onCreate has run.
        return appContext;
    }
    /**
     * Return true if the current build is done for the OEM edition
     */
    public static boolean isOemBuild() {
        // FLAVOR is fixed at build time, so exactly one of these flavour checks is true per build,
        // or none for an unlisted flavour.
        return BuildConfig.FLAVOR.equals(OEM_APP_NAME);
    }
    /**
     * Return true if the current build is done for stand alone app
     */
    public static boolean isStandAloneApp() {
        // Same test as isStandAloneBuild; both must change together if the flavour name changes.
        return BuildConfig.FLAVOR.equals(STANDALONE_APP_NAME);
    }
    /**
     * Return true if the current build is done for the bundled edition
     */
    public static boolean isBundledBuild() {
        return BuildConfig.FLAVOR.equals(BUNDLED_APP_NAME);
    }
    /**
     * Return true if the current build is done for stand alone app
     */
    public static boolean isStandAloneBuild() {
        // Same test as isStandAloneApp.
        return BuildConfig.FLAVOR.equals(STANDALONE_APP_NAME);
    }
}
