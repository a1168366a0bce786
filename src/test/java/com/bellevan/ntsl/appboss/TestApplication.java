package com.bellevan.ntsl.appboss;

/**
 * MainApplication as the app runs it; Bugly's JVM-wide uncaught-exception handler, which would end
 * the test JVM when any background thread throws, is put back to the one before it.
 */
public class TestApplication extends MainApplication {
    @Override
    public void onCreate() {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }
}
