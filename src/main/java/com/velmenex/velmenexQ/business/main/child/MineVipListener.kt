/*
 * Writes a VIP query result into a MineFragment's views. A status of 1 shows the formatted expiry
 * date with the days left and makes the VIP flag visible. Any other status, or a null result,
 * shows the open-VIP string. A failure leaves the views unchanged.
 */
package com.velmenex.velmenexQ.business.main.child

import android.view.View
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.base.ResponseListener
import com.velmenex.velmenexQ.business.vip.bean.VipInfoBean
import com.velmenex.velmenexQ.utils.TimeUtils
import java.util.Date
import kotlinx.android.synthetic.main.fragment_mine.*

class MineVipListener(private val fragment:MineFragment):ResponseListener<VipInfoBean>(){
    override fun onFail(code: Int, message: String?) {
    }

    override fun onSuccess(t: VipInfoBean?) {
        if (t != null) {
            // Only status 1 counts as an active membership here.
            if (t.status == 1){
                val end_time = t.end_time
                val dayStr = TimeUtils.millis2String(
                    TimeUtils.string2Millis(end_time),
                    TimeUtils.getSimpleDateFormat("yyyy年MM月dd日")
                )
                val lastDay = TimeUtils.getTimeDistance(Date(), TimeUtils.string2Date(end_time))
                "梧桐学霸会员 ${dayStr}到期（还剩${lastDay}天）".apply {
                   // Reaches the views through the fragment's synthetic properties, so the
                   // fragment's view must still exist when the response arrives.
                   fragment.vipStatus.text = this
                }
                fragment.vipFlag.visibility =View.VISIBLE
            }else{
                fragment.vipStatus.text = fragment.getString(R.string.me_vip_open)
            }
        }else{
            fragment.vipStatus.text = fragment.getString(R.string.me_vip_open)
        }
    }

}
