/*
 * Dispatches taps on the play screen's bottom action bar by the view's tag, which holds a drawable
 * resource id, to favouriting, downloading, opening courseware or lesson messages, or the reward
 * sheet. Every branch reads the current lesson state from the PlayFragment reached through owner,
 * so the micro-lesson, lesson and purchased-all beans decide what each action targets. Downloading
 * goes through the download manager's permission request, which receives a
 * PlayFragmentDownloadRunnable carrying this listener, the chosen audio and the tapped view.
 * Reward choices go back to the fragment's showPayTypeDialog with the operator of whichever bean
 * was picked.
 */
package com.velmenex.velmenexQ.business.play

import android.app.Activity
import android.content.Context
import android.view.View
import com.free.hookup.dating.apps.wild.constant.AppConstant
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.base.AppUtil
import com.velmenex.velmenexQ.base.player.model.IAudio
import com.velmenex.velmenexQ.business.play.bean.RewardBean
import com.velmenex.velmenexQ.business.play.bean.ShareBean
import com.velmenex.velmenexQ.dialogs.bottomsheet.RewardBottomSheetBuilder

internal class PlayFragmentBottomActionClickListener(
    val owner: PlayFragmentBottomActionListenerLambda
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The tag is compared by value against drawable ids, so the bar's buttons must be tagged
        // with exactly these ids; a tag matching none of them falls through and the tap does
        // nothing.
        when (view.tag) {
            R.drawable.btn_fav -> {
                // Favouriting goes ahead only when AppUtil.canLoginAction allows it for the
                // hosting activity; the tapped view is passed on to collect.
                if (AppUtil.canLoginAction(owner.playFragment._mActivity as Context)) {
                    owner.playFragment.collect(view)
                }
            }
            R.drawable.download_status -> {
                // The micro-lesson takes priority, so if both beans are set the micro-lesson is
                // downloaded; with neither set the tap is ignored.
                val audio = when {
                    owner.playFragment.mPlayMicroLessonBean != null -> owner.playFragment.mPlayMicroLessonBean
                    owner.playFragment.mPlayLessonBean != null -> owner.playFragment.mPlayLessonBean
                    else -> null
                } as IAudio?
                if (audio != null)
                    // The toggle is wrapped in a runnable handed to the download manager's
                    // permission request instead of being started directly here.
                    owner.playFragment.downloadManager.requestPermission(
                        owner.playFragment._mActivity as Activity,
                        PlayFragmentDownloadRunnable(audio, this, view)
                    )
            }
            // Both beans are checked independently here, unlike the download branch, so if both
            // are set two courseware pages are started, micro-lesson first.
            R.drawable.matter -> {
                // The micro-lesson page is addressed by formatting COURSEWARE_URL with the lesson
                // id, and the same URL goes into the ShareBean together with title, content and
                // speech_img.
                owner.playFragment.mPlayMicroLessonBean?.let { microLesson ->
                    owner.playFragment.start(
                        PlayWebFragment.newInstance(
                            String.format(
                                AppConstant.COURSEWARE_URL,
                                microLesson.id
                            ),
                            AppConstant.WEB_TYPE_COURSEWARE_MICROLESSON,
                            owner.playFragment.getString(R.string.courseware),
                            null,
                            ShareBean(
                                String.format(
                                    AppConstant.COURSEWARE_URL,
                                    microLesson.id
                                ),
                                microLesson.title,
                                microLesson.content,
                                microLesson.speech_img
                            )
                        )
                    )
                }
                // The regular-lesson courseware page gets no URL and no share data; the lesson
                // bean itself is passed instead.
                owner.playFragment.mPlayLessonBean?.let {
                    owner.playFragment.start(
                        PlayWebFragment.newInstance(
                            null,
                            AppConstant.WEB_TYPE_COURSEWARE_LESSON,
                            owner.playFragment.getString(R.string.courseware),
                            it,
                            null
                        )
                    )
                }
            }
            // Leaving a message applies only to regular lessons; with no lesson bean the tap does
            // nothing.
            R.drawable.write -> {
                owner.playFragment.mPlayLessonBean?.let {
                    owner.playFragment.start(
                        PlayWebFragment.newInstance(
                            null,
                            AppConstant.WEB_TYPE_LESSON_MESSAGE,
                            null,
                            owner.playFragment.mPlayLessonBean!!,
                            null
                        )
                    )
                }
            }
            // At most one reward sheet is shown, chosen by the first non-null bean in the order
            // micro-lesson, lesson, purchased-all; with all three null nothing appears.
            R.drawable.reward -> {
                if (owner.playFragment.mPlayMicroLessonBean != null) {
                    // The sheet's title and subtitle come from the bean's title and operator, and
                    // a picked reward is sent to showPayTypeDialog with that same operator.
                    RewardBottomSheetBuilder(owner.playFragment._mActivity as Context)
                        .setRewardListener(object : RewardBottomSheetBuilder.onRewardListener {
                            override fun reward(rewardBean: RewardBean) {
                                // The bean is read again with !! when a reward is picked, not when
                                // the sheet is built, so it must still be set at that moment.
                                owner.playFragment.showPayTypeDialog(
                                    rewardBean,
                                    owner.playFragment.mPlayMicroLessonBean!!.operator
                                )
                            }
                        })
                        .setTitle(owner.playFragment.mPlayMicroLessonBean!!.title)
                        .setSubtitle(owner.playFragment.mPlayMicroLessonBean!!.operator).build()
                        .show()
                } else if (owner.playFragment.mPlayLessonBean != null) {
                    RewardBottomSheetBuilder(owner.playFragment._mActivity as Context)
                        .setRewardListener(object : RewardBottomSheetBuilder.onRewardListener {
                            override fun reward(rewardBean: RewardBean) {
                                owner.playFragment.showPayTypeDialog(
                                    rewardBean,
                                    owner.playFragment.mPlayLessonBean!!.operator
                                )
                            }
                        })
                        .setTitle(owner.playFragment.mPlayLessonBean!!.title)
                        .setSubtitle(owner.playFragment.mPlayLessonBean!!.operator).build()
                        .show()
                } else if (owner.playFragment.mPurchasedAllBean != null) {
                    RewardBottomSheetBuilder(owner.playFragment._mActivity as Context)
                        .setRewardListener(object : RewardBottomSheetBuilder.onRewardListener {
                            override fun reward(rewardBean: RewardBean) {
                                owner.playFragment.showPayTypeDialog(
                                    rewardBean,
                                    owner.playFragment.mPurchasedAllBean!!.operator
                                )
                            }
                        })
                        .setTitle(owner.playFragment.mPurchasedAllBean!!.title)
                        .setSubtitle(owner.playFragment.mPurchasedAllBean!!.operator).build()
                        .show()
                }
            }
        }
    }
}
