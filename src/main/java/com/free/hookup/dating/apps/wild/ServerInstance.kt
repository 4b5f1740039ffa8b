/*
 * Holds the app's API base URL and share (web page) host as one lazily built object. The
 * constructor picks both from the fixed URL_MODE constant, then lets JVM system properties replace
 * either value. Callers read them through instance; apiUrl can only be changed inside the class,
 * while shareUrl stays writable from outside.
 */
package com.free.hookup.dating.apps.wild

import com.free.hookup.dating.apps.wild.constant.AppConstant
import kotlin.LazyThreadSafetyMode

class ServerInstance private constructor() {

    var apiUrl = ""
        private set


    var shareUrl = ""

    init {
        // URL_MODE is URL_RELEASE, so only that branch runs; a mode matching none of the four
        // constants would leave both URLs as empty strings.
        when (URL_MODE) {
            URL_3_6 -> {
                apiUrl = AppConstant.DEBUG_SERVER_API_3_6
                shareUrl = "https://www.appserver.example/"
            }
            URL_200 -> {
                apiUrl = "https://appdev.appserver.example/share/"
                shareUrl = "https://dev.appserver.example/"
            }
            URL_WX -> {
                apiUrl = "https://wx.appserver.example/share/"
                shareUrl = "https://www.appserver.example/"
            }
            URL_RELEASE -> {
                apiUrl = "https://appapi.appserver.example/share/"
                shareUrl = "https://www.appserver.example/"
            }
        }
        // The app.api.url and app.share.url settings point the API and the share host (web pages) at another
        // server, such as the local stand-in.
        System.getProperty("app.api.url")?.let { apiUrl = it }
        System.getProperty("app.share.url")?.let { shareUrl = it }
    }


    companion object {
        val URL_3_6 = 1
        val URL_200 = 2
        val URL_WX = 3
        val URL_RELEASE = 4

        //当前服务器地址
        val URL_MODE = URL_RELEASE
        /**
         * The SYNCHRONIZED lazy builds a single instance on first access from any thread, so the
         * system properties are read only then; setting app.api.url after that first access
         * changes nothing.
         */
        val instance: ServerInstance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ServerInstance()
        }
    }
}
