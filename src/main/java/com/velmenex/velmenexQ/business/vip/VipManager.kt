/*
 * Keeps the user's VIP record as a raw JSON string in SPUtils under the "vipInfo" key and parses
 * it back into a VipInfoBean on every read. refreshVipInfo fetches the record through RestClient,
 * stores it with saveVipInfo, then hands the listener the bean read back by getVipInfo, so callers
 * see what was just saved. isVipVisible reads only the stored copy, so it reflects the last
 * successful refresh.
 */
package com.velmenex.velmenexQ.business.vip

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.quavimex.android.app.UserDataManager
import com.vise.xsnow.http.mode.ApiResult
import com.velmenex.velmenexQ.api.KCallback
import com.velmenex.velmenexQ.api.RestClient
import com.velmenex.velmenexQ.base.ResponseListener
import com.velmenex.velmenexQ.business.vip.bean.VipInfoBean
import com.velmenex.velmenexQ.utils.SPUtils
import com.velmenex.velmenexQ.utils.TimeUtils

object VipManager {
    /**
     * 保存VIP信息
     *
     * @param vipInfo {
    energy: "金币测试VIP入会体验结束后切换成年费",
    status: 0, // 0非年费1年费
    end_time: "2099-12-31 00:00:00",
    coin: 520, // 剩余金币
    coin_type: "1"
    }
     */
    fun saveVipInfo(vipInfo: String?) {
        // Null or empty input is stored as an empty string, which getVipInfo treats as no record
        // and answers with null.
        if (TextUtils.isEmpty(vipInfo)) {
            SPUtils.getInstance().put("vipInfo", "")
        } else {
            SPUtils.getInstance().put("vipInfo", vipInfo)
        }

    }

    /**
     * 获取VIP信息
     */
    fun getVipInfo(): VipInfoBean? {
        val vipInfo = SPUtils.getInstance().getString("vipInfo")
        return if (!TextUtils.isEmpty(vipInfo)
        ) JSON.parseObject(vipInfo, VipInfoBean::class.java) else null
    }

    fun refreshVipInfo() {
        refreshVipInfo(null)
    }

    fun isVipVisible(): Boolean {
        var vipInfo = VipManager.getVipInfo();
        var typeOk = vipInfo != null && vipInfo.status == 1;
        // The end_time check fails when the field is missing; an end time equal to the current
        // millisecond still counts as valid.
        var endTimeOk = vipInfo != null && !TextUtils.isEmpty(vipInfo.end_time) && TimeUtils.string2Millis(vipInfo.end_time) >= System.currentTimeMillis();
        return typeOk && UserDataManager.getInstance().isLogin && endTimeOk
    }

    fun refreshVipInfo(listener: ResponseListener<VipInfoBean>?): String {
        return RestClient.getInstance().getVipInfo(object : KCallback<String>() {


            override fun onSuccess(data: ApiResult<String>?) {
                val s = data!!

                        .jsondata.getString("result")
                // If the response carries no result text, this clears the stored record and the
                // listener receives null.
                saveVipInfo(s)
                listener?.onSuccess(getVipInfo())
            }

            // A failed request leaves the stored record unchanged.
            override fun onFail(code: Int, message: String) {
                listener?.onFail(code, message)
            }
        })
    }
}
