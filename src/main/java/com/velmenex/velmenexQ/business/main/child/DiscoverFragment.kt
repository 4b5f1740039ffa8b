/*
 * A screen that greets the user by time of day and loads a list of speech types as horizontally
 * paged cards. It shows a "current / total" page counter and opens the search screen from a
 * button. The card request fires once from init and again on each later visibility until one
 * succeeds. A second request path loads the speeches of one type, replaces the play list with them
 * and opens the player on the first one.
 */
package com.velmenex.velmenexQ.business.main.child

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.vise.xsnow.http.mode.ApiResult
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.api.KCallback
import com.velmenex.velmenexQ.api.RestClient
import com.velmenex.velmenexQ.base.AppUtil
import com.velmenex.velmenexQ.base.KFragment
import com.velmenex.velmenexQ.base.extension.toastMessage
import com.velmenex.velmenexQ.base.player.PlayListManager
import com.velmenex.velmenexQ.base.widget.viewpager.WTViewPager
import com.velmenex.velmenexQ.business.main.adapter.DiscoverAdapter
import com.velmenex.velmenexQ.business.main.bean.DiscoverBean
import com.velmenex.velmenexQ.business.play.PlayFragment
import com.velmenex.velmenexQ.business.play.bean.PlayMicroLessonBean
import com.velmenex.velmenexQ.business.search.SearchFragment

import me.yokeyword.fragmentation.ISupportFragment

class DiscoverFragment : KFragment() {

    /**
     * This is set to true only in the card request's onSuccess. onFail leaves it false, so
     * onSupportVisible repeats the request.
     */
    private var loadOk = false

    override fun getLayoutId(): Int = R.layout.fragment_discover

    override fun init(savedInstanceState: Bundle?) {
        val tvDesc = requireView().findViewById<TextView>(R.id.tv_time_desc)
        tvDesc.text = "${AppUtil.getGreetingsByCurSystemTime()}!您想听点什么"

        requireView().findViewById<WTViewPager>(R.id.recycler)
                .addOnPageChangedListener(object : RecyclerViewPager.OnPageChangedListener {
                override fun OnPageChanged(oldPosition: Int, newPosition: Int) {
                    // The counter is 1-based and reads the pager's currentItem rather than
                    // newPosition. For example, item 0 shows "1".
                    val tv_page = requireView().findViewById<TextView>(R.id.tv_page)
                    tv_page?.let {
                        val recycler = requireView().findViewById<WTViewPager>(R.id.recycler)
                        it.text = (recycler.currentItem + 1).toString()
                    }
                }
            })

        requireView().findViewById<QMUIAlphaImageButton>(R.id.btn_search).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                supportActivity.start(SearchFragment() as ISupportFragment?)
            }

        })

        // This is a horizontal, non-reversed layout. The adapter is attached later, when the card
        // request succeeds.
        val layoutManager = LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<WTViewPager>(R.id.recycler).layoutManager = layoutManager
        getDiscoverCard()
    }

    private fun getDiscoverCard() {
        addAutoCancelStacks(RestClient.getInstance().querySpeechType(object : KCallback<String>() {
            override fun onSuccess(data: ApiResult<String>?) {
                // The `!!` throws if the callback gets a null result. The payload is parsed as a
                // JSON array of DiscoverBean.
                val listData: List<DiscoverBean> = JSON.parseArray(data!!.data, DiscoverBean::class.java)

                // With 5 cards the counter reads "1 / 5". The page text is reset to "1" because
                // the new adapter starts at the first card.
                requireView().findViewById<TextView>(R.id.tv_total).text = " / ${listData.size}"
                requireView().findViewById<TextView>(R.id.tv_page).text = "1"
                requireView().findViewById<WTViewPager>(R.id.recycler).adapter = DiscoverAdapter(_mActivity, listData)

                loadOk = true
            }

            // A failure is silent here, and loadOk stays false.
            override fun onFail(code: Int, message: String?) {
            }
        }))
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        if (!loadOk) {
            getDiscoverCard()
        }
    }

    private fun getDiscoverTypeList(tid: Int) {
        // The dialog shown here is dismissed in onComplete, not in onSuccess or onFail.
        showLoadingDialog()
        addAutoCancelStacks(RestClient.getInstance().querySpeechByType(tid, 1, 20, object : KCallback<JSONObject>() {
            override fun onSuccess(data: ApiResult<JSONObject>?) {
                // The list is read from the "speechs" string field of the result object.
                // listData[0] throws if that array is empty.
                val listData = JSON.parseArray(data!!.data.getString("speechs"), PlayMicroLessonBean::class.java)
                val curAudio = listData[0]
                // The first speech becomes the current audio. The PlayFragment opens only when
                // this call returns true.
                val result = PlayListManager.getInstance().setPlayListAudios(null, listData, curAudio, true)
                if (result) {
                    supportActivity
                            .start(PlayFragment.newInstance(curAudio) as ISupportFragment?)
                }
            }

            override fun onFail(code: Int, message: String?) {
                toastMessage(message)
            }

            override fun onComplete() {
                super.onComplete()
                dismissLoadingDialog()
            }
        }))
    }
}
