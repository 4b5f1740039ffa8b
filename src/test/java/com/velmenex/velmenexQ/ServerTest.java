package com.velmenex.velmenexQ;

import com.velmenex.velmenexQ.server.ApiServer;

import org.junit.BeforeClass;

/** Starts the API stand-in once and points the app at it (the app.api.url setting) before the app starts. */
public abstract class ServerTest {
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = ApiServer.start();
            System.setProperty("app.api.url", server.url());
        }
    }
}
