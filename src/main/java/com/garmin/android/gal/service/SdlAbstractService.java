/*
 * Base service that keeps a static reference to its live instance between onCreate and onDestroy,
 * so that static entry points can forward audio and home-page changes to it. Audio writes and
 * stops are dropped while no instance exists. The hook methods are empty here and do nothing
 * unless a subclass overrides them.
 */
package com.garmin.android.gal.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.garmin.android.gal.app.NavigationApplication;

public class SdlAbstractService extends Service {
    private static SdlAbstractService instance = null;

    public static enum NavHomePage {
        TOP_PAGE_WARNING,
        TOP_PAGE_HOME,
        TOP_PAGE_OTHER,
        TOP_PAGE_BLOCK
    }

    /**
     * The current page is kept statically, so it survives while no instance exists and can be read
     * through getNavHomePage.
     */
    private static NavHomePage navHomePage = NavHomePage.TOP_PAGE_OTHER;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void stopAudio() {}

    public void writeAudio(byte[] bytes) {}

    public void onNavHomePageChanged(NavHomePage navPage) {}

    public static Context getAppContext() {
        return NavigationApplication.getAppContext();
    }

    public static SdlAbstractService getInstance() {
        return instance;
    }

    public static NavHomePage getNavHomePage() { return navHomePage; }

    public static void stopSdlAudioStream() {
        if (getInstance() != null) {
            getInstance().stopAudio();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    public static void writeSdlAudioStream(byte[] bytes) {
        if (getInstance() != null) {
            getInstance().writeAudio(bytes);
        }
    }

    public static void changeToNavHomePage(int page) {
        // The page is an index into NavHomePage: 0 is warning, 1 is home, 2 is other and 3 is
        // block. An index outside 0 to 3 throws ArrayIndexOutOfBoundsException. The page is stored
        // even when no instance exists to be notified.
        navHomePage = NavHomePage.values()[page];
        if (getInstance() != null) {
            getInstance().onNavHomePageChanged(navHomePage);
        }
    }
}
