/*
 * Adds fixed client headers to every outgoing OkHttp request before passing it down the chain. The
 * login token is sent only for a logged-in user, while the user id, platform, device brand and
 * model, and app version are always sent.
 */
package com.velmenex.velmenexQ.api

import com.quavimex.android.app.UserDataManager
import okhttp3.Interceptor
import okhttp3.Response

class DefaultHeadersInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response? {
        // requestBuilder
        val loginRequest = chain.request().newBuilder()
        val userManager = UserDataManager.getInstance()
        // 放入 header
        if (userManager.isLogin) {
            loginRequest.addHeader(
                "loginToken", userManager.userData.loginToken
            )
        }
        loginRequest.addHeader("userId", userManager.userData.id)
        loginRequest.addHeader("Platform", "Android")
        loginRequest.addHeader("DeviceName", RestClient.brand)
        loginRequest.addHeader("DeviceModel", RestClient.model)
        loginRequest.addHeader("AppVersion", "2.3.0")
        return chain.proceed(loginRequest.build())
    }
}
