package com.velmenex.velmenexQ;

import com.quavimex.android.app.UserDataManager;
import com.velmenex.velmenexQ.server.ApiServer;

import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Starts the API stand-in once and points the app at it (the app.api.url setting) before the app starts;
 * each test starts logged out.
 */
public abstract class ServerTest {
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = ApiServer.start();
            System.setProperty("app.api.url", server.url());
        }
    }

    @Before
    public void freshInstall() {
        // The app's singletons outlive Robolectric's per-test application: each test starts logged
        // out, as a fresh install does.
        UserDataManager.getInstance().logout();
    }
}
