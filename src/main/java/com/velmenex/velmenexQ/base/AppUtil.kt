/*
 * Stateless helpers used across screens and network code: time and money text, choosing which
 * lesson or player fragment to open, network type detection, request encryption and token headers,
 * search-term highlighting, APK install, and cleanup of the `.WTLive` storage directory. The
 * lesson navigators use CanPlay, and a lesson opens in PlayFragment only after PlayListManager
 * accepts its play list. All state is read through singletons such as UserDataManager, VipManager
 * and WTApplication, not kept here.
 */
package com.velmenex.velmenexQ.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.support.annotation.DrawableRes
import android.support.v4.content.FileProvider
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan

import com.alibaba.fastjson.JSON
import com.velmenex.velmenexQ.app.WTApplication
import com.quavimex.android.app.UserDataManager
import com.quavimex.android.utils.AndroidVersionUtil
import com.quavimex.android.utils.DesUtil
import com.quavimex.android.utils.FileUtil
import com.quavimex.android.utils.MD5Util
import com.velmenex.velmenexQ.activitys.LoginActivity
import com.velmenex.velmenexQ.api.bean.LessonsBean
import com.velmenex.velmenexQ.base.player.PlayListManager
import com.velmenex.velmenexQ.base.player.model.IAudio
import com.velmenex.velmenexQ.business.course.CourseDetailFragment
import com.velmenex.velmenexQ.business.course.CourseNotPurchasedFragment
import com.velmenex.velmenexQ.business.course.MCourseNotPurchasedFragment
import com.velmenex.velmenexQ.business.play.PlayFragment
import com.velmenex.velmenexQ.business.play.bean.LessonIntroduceBean
import com.velmenex.velmenexQ.business.play.bean.PlayLessonBean
import com.velmenex.velmenexQ.business.play.bean.PlayMicroLessonBean
import com.velmenex.velmenexQ.business.purchased.bean.PurchasedAllBean
import com.velmenex.velmenexQ.business.vip.VipManager

import java.io.File
import java.text.DecimalFormat
import java.util.Calendar
import java.util.regex.Pattern

import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.SupportActivity

import timber.log.Timber

object AppUtil {

    private val titleViewHeight = 0

    fun getGreetingsByCurSystemTime(): String {
        val calendar = Calendar.getInstance()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)  //获取当前是几时
        Timber.d("当前时间小时： %s", hour)

        // The ranges overlap, and `when` takes the first match, so 9 gives the first greeting, 11
        // the second and 13 the third. Hour 0 and 19 to 23 fall to else.
        return when (hour) {
            in 1..9 -> "早上好"
            in 9..11 -> "上午好"
            in 11..13 -> "中午好"
            in 13..18 -> "下午好"
            else -> "晚上好"
        }
    }

    /**
     * Returns the byte size of `.WTLive` under the app store directory, or 0 when it does not
     * exist.
     */
    fun getOldDirSize(): Long {
        val oldDir = File(
            FileUtil.getStoreDir(WTApplication.getInstance() as Context),
            ".WTLive"
        )
        var fileSize = 0L
        if (oldDir.exists()) {
            fileSize = FileUtil.getDirSize(oldDir.absolutePath)
        }
        return fileSize
    }


    /**
     * Formats a second count as coarse minute/hour text. For example, 30 s rounds up to "1分钟",
     * 3900 s gives "1小时5分钟", 3600 s drops the zero minutes to "1小时", and 100 hours or more is
     * capped at "99+小时". Fractions are cut off by toInt.
     */
    fun secToTimeStr(number: Number): String {
        val durationStr: String
        val totalInt = number.toInt()
        if (totalInt <= 0) {
            durationStr = "0分钟"
            return durationStr
        }
        val totalMinute = totalInt / 60
        if (totalMinute < 60) {
            // Any positive duration under a minute still shows as one minute rather than zero.
            val minuteShow = if (totalMinute == 0) 1 else totalMinute
            durationStr = minuteShow.toString() + "分钟"
        } else {
            val totalHour = totalMinute / 60
            if (totalHour > 99) {
                durationStr = "99+小时"
                return durationStr
            }
            val totalLessMinute = totalMinute % 60

            if (totalLessMinute <= 0) {
                durationStr = totalHour.toString() + "小时"
            } else {
                durationStr = totalHour.toString() + "小时" + totalLessMinute + "分钟"
            }
        }

        return durationStr
    }

    /**
     * Formats seconds as a zero-padded clock string, "mm:ss" under an hour and "hh:mm:ss"
     * otherwise. For example, 75 gives "01:15", and 3725 gives 1 hour, 2 minutes and 3725-3600-120
     * = 5 seconds, so "01:02:05".
     */
    fun secToTime(number: Number): String {
        val durationStr: String
        val totalInt = number.toInt()
        if (totalInt <= 0) {
            durationStr = "00:00"
            return durationStr
        }
        val totalMinute = totalInt / 60
        if (totalMinute < 60) {
            val totalLessSec = totalInt % 60
            durationStr = unitFormat(totalMinute) + ":" + unitFormat(totalLessSec)
        } else {
            val totalHour = totalMinute / 60
            // Past 99 hours the hour field would need three digits, so the output is pinned to the
            // largest two-digit clock value.
            if (totalHour > 99) {
                durationStr = "99:59:59"
                return durationStr
            }
            val totalLessMinute = totalMinute % 60
            val totalLessSec = totalInt - totalHour * 3600 - totalLessMinute * 60
            durationStr = (unitFormat(totalHour) + ":"
                    + unitFormat(totalLessMinute) + ":" + unitFormat(totalLessSec))
        }

        return durationStr
    }

    /**
     * Pads only 0 to 9 with a leading zero. Negative values are returned unpadded, for example -5
     * gives "-5".
     */
    fun unitFormat(i: Int): String {
        return if (i in 0..9) {
            "0" + Integer.toString(i)
        } else {
            "" + i
        }
    }

    /**
     * With VIP visible, CanPlay for a micro lesson is always true, so the player opens whenever
     * the play list is set. Without VIP, a locked and unbought lesson goes to the not-purchased
     * screen. PlayFragment starts only when setPlayListAudios returns true, so a rejected list
     * opens nothing.
     */
    fun startMicroLesson(activity: SupportActivity, playlistId: String?, datas: List<Any>, bean: PlayMicroLessonBean) {
        if (VipManager.isVipVisible()) {
            //如果登录 和 vip显示都不同，则先有vip。所以可以不用进行解锁和登录判定
            if (CanPlay(bean)) {
                val isSet = PlayListManager.getInstance()
                    .setPlayListAudios(playlistId, datas, bean, true)
                if (isSet) {
                    activity.start(PlayFragment.newInstance(bean))
                }
            }
            return
        }
        //能播放
        if (CanPlay(bean)) {
            val isSet = PlayListManager.getInstance()
                .setPlayListAudios(playlistId, datas, bean, true)
            if (isSet) {
                activity.start(PlayFragment.newInstance(bean))
            }
        } else {
            //不能播放
            activity.start(MCourseNotPurchasedFragment.newInstance(bean))
        }
    }

    /**
     * When VIP is visible the detail page always opens. Otherwise isSubscribe == 0 means not
     * subscribed and shows the purchase page.
     */
    fun startLesson(activity: SupportActivity, bean: LessonsBean) {
        if (VipManager.isVipVisible()) {
            activity.start(CourseDetailFragment.newInstance(bean))
            return
        }
        if (bean.isSubscribe == 0) {
            activity.start(CourseNotPurchasedFragment.newInstance(bean))
        } else {
            activity.start(CourseDetailFragment.newInstance(bean))
        }
    }

    fun startLesson(activity: SupportActivity, bean: LessonIntroduceBean) {
        if (VipManager.isVipVisible()) {
            activity.start(CourseDetailFragment.newInstance(bean))
            return
        }
        if (!bean.isSubscribe) {
            activity.start(CourseNotPurchasedFragment.newInstance(bean))
        } else {
            activity.start(CourseDetailFragment.newInstance(bean))
        }
    }

    /**
     * Only the two lesson bean types reopen the player; any other IAudio is ignored.
     */
    fun continuePlay(activity: SupportActivity, audio: IAudio) {
        when (audio) {
            is PlayMicroLessonBean -> activity.start(PlayFragment.newInstance(audio))
            is PlayLessonBean -> activity.start(PlayFragment.newInstance(audio))
        }
    }

    /**
     * Has a side effect: when no user is logged in it launches LoginActivity and returns false, so
     * callers should stop their action.
     */
    fun canLoginAction(context: Context): Boolean {
        val userData = UserDataManager.getInstance()
        if (userData.isLogin) {
            return true
        } else {
            context.startActivity(Intent(context, LoginActivity::class.java))
            return false
        }
    }

    /**
     * Two items match only when both url and id are equal. A PurchasedAllBean can match only when
     * courseType is 0, and it is compared by its speech_url.
     */
    fun isSamePlayingBean(playing: IAudio?, comparingBean: Any): Boolean {
        if (playing == null) {
            return false
        }

        when (comparingBean) {
            is IAudio -> return playing.url() == comparingBean.url() && playing.id() == comparingBean.id()

            is PurchasedAllBean -> return comparingBean.courseType == 0 && playing.url() == comparingBean.speech_url && playing.id() == comparingBean.id

            else -> return false
        }
    }

    /**
     * A null context, or any exception while querying, reports not on Wi-Fi.
     */
    fun isWifi(context: Context?): Boolean {
        try {
            return context != null &&
                getNetworkState((context))[0] == "Wi-Fi"
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * 第一项为网络类型（Wi-Fi 或 2G/3G），第二项为2G/3G网络的具体类型，Unknown 表示未知
     */
    fun getNetworkState(context: Context): Array<String> {
        // Index 0 is the connection kind and index 1 the mobile subtype. Both start as "Unknown",
        // so every early return still yields a two-item array.
        val netType: Array<String> = arrayOf("Unknown", "Unknown")
        try {
            val permission: Int = context.packageManager.checkPermission(
                "android.permission.ACCESS_NETWORK_STATE", context.packageName
            )

            if (permission != PackageManager.PERMISSION_GRANTED) {
                netType[0] = "Unknown"
                return netType
            }

            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

            if (connectivityManager == null) {
                netType[0] = "Unknown"
                return netType
            }
            val wifiInfo: NetworkInfo? = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            // Wi-Fi is checked first, so when Wi-Fi and mobile are both connected the result is
            // Wi-Fi.
            if (wifiInfo != null && wifiInfo.state == NetworkInfo.State.CONNECTED) {
                netType[0] = "Wi-Fi"
                return netType
            }
            val networkInfo: NetworkInfo? = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)

            if (networkInfo != null && networkInfo.state == NetworkInfo.State.CONNECTED) {
                netType[0] = "2G/3G"
                // 2G/3G细分为有限的几个网络子分类
                val subtype: String = networkInfo.subtypeName
                netType[1] = subtype
            }
            return netType
        } catch (e: Exception) {
        }

        // Reached only after an exception, returning whatever was filled in before it was thrown.
        return netType
    }

    /**
     * 余额显示的钱数 特殊处理
     */
    fun getRmbFormat(rmbStr: String): String {
        if (TextUtils.isEmpty(rmbStr)) {
            return "0.00"
        }
        // Non-numeric input makes parseDouble throw; only an empty string is turned into "0.00".
        // For example, "5" gives "5.00".
        val rmb = java.lang.Double.parseDouble(rmbStr)
        val format = DecimalFormat("0.00")
        return format.format(rmb).toString()
    }

    /**
     * Uses the same two-decimal formatting as getRmbFormat, then wraps the amount in a purchase
     * label.
     */
    fun getRmbFormat2(rmbStr: String): String {
        if (TextUtils.isEmpty(rmbStr)) {
            return "0.00"
        }
        val rmb = java.lang.Double.parseDouble(rmbStr)
        val format = DecimalFormat("0.00")
        return String.format("%s梧桐币购买", format.format(rmb).toString())
    }



    /**
     * Serializes the map to JSON with fastjson and DES-encrypts it with DesUtil.DESKEY. The JSON
     * is logged before encryption.
     */
    fun toGenerateDesDecryptStr(jsonparams: Map<String, Any>): String {
        val jsonStr = JSON.toJSONString(jsonparams)
        Timber.d(jsonStr)
        val des = DesUtil.encrypt(jsonStr, DesUtil.DESKEY)
        return des
    }

    /**
     * The token is a double MD5: first of the input, then of that hash wrapped between fixed
     * prefix and suffix strings.
     */
    fun toGenerateHeader(decryptStr: String): Map<String, String> {
        val headerMap = HashMap<String, String>()
        val oldToken = String.format("<SALT_PREFIX>%s<SALT_SUFFIX>", MD5Util.get32MD5String(decryptStr))
        headerMap.put("token", MD5Util.get32MD5String(oldToken))
        return headerMap
    }


    /**
     * A micro lesson is blocked only when buyStatus is 0, unlock is non-zero and VIP is not
     * visible. A full lesson always plays, a purchased item plays only with courseType 0, and any
     * other type never plays.
     */
    fun CanPlay(audio: Any): Boolean {
        if (audio is PlayMicroLessonBean) {
            if (audio.buyStatus == 0 && audio.unlock != 0 && !VipManager.isVipVisible()) {
                return false
            }
        } else if (audio is PlayLessonBean || (audio is PurchasedAllBean && audio.courseType == 0)) {
            return true
        } else {
            return false
        }
        return true
    }


    fun hidePhoneNumber(account: String): String {
        if (TextUtils.isEmpty(account)) {
            return ""
        }
        //? replaceAll 中 . 和 $ 需要转义
        val reg = "(\\d{3})\\d{4}(\\d{4})"
        // Masks any run of 11 digits as 3 kept, 4 starred, 4 kept, for example "13812345678"
        // becomes "138****5678". Shorter digit runs are left unchanged.
        val hidePhoneStr = account.replace(reg.toRegex(), "$1****$2")
        return hidePhoneStr
    }

    /**
     * 根据匹配的内容给匹配的内容添加不同的颜色
     */
    fun matcherAddColorText(matcherText: String, content: String, color: Int): CharSequence {
        //去除输入的前后空格
        var matcherText = matcherText
        // This loop trims characters with code up to space from both ends, the same rule
        // String.trim uses. st moves forward until the first non-blank character, then en moves
        // back.
        var SearchEdit_key: CharSequence = matcherText
        var st = 0
        var en = SearchEdit_key.length - 1
        var iswork = false
        while (st <= en) {
            val index = if (iswork) en else st
            val ch = SearchEdit_key[index]
            val b = ch.toInt() <= ' '.toInt()
            if (!iswork) {
                if (b) st++
                else iswork = true
            } else {
                if (b) en--
                else break
            }
        }
        matcherText = SearchEdit_key.subSequence(st, en + 1).toString()

        // A blank search key highlights nothing and returns the original content.
        if (TextUtils.isEmpty(matcherText)) {
            return content
        }

        //循环判断是否有空格，如果都是空格则显示源字符串，很奇怪。若满足条件则进行格式匹配
        SearchEdit_key = content
        st = 0
        en = SearchEdit_key.length - 1
        iswork = false
        while (st <= en) {
            val index = if (iswork) en else st
            val ch = SearchEdit_key[index]
            val b = ch.toInt() <= ' '.toInt()
            if (!iswork) {
                if (b) st++
                else iswork = true
            } else {
                if (b) en--
                else break
            }
        }
        val text = SearchEdit_key.subSequence(st, en + 1).toString()
        if (TextUtils.isEmpty(text)) {
            return content
        }

        // Spans are placed on the untrimmed content, so the match offsets from the same string
        // line up. Matching is literal and case-sensitive because the key is escaped first.
        val style = SpannableString(content)
        val pattern = Pattern.compile(quoteReplacement(matcherText)) //正则表达式
        val matcher = pattern.matcher(content.toString()) //操作的字符串
        while (matcher.find()) {//循环查找
            style.setSpan(ForegroundColorSpan(color), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return style
    }


    /**
     * 正则表达式字符处理
     */
    fun quoteReplacement(s: String): String {
        // Prefixes each listed regex metacharacter with a backslash so the text matches literally,
        // for example "a.b" becomes "a\.b".
        val str = StringBuilder(s.length)
        val len = s.length
        var i = 0
        while (i < len) {
            val c = s[i]
            if (c == '\\' || c == '$' || c == '(' || c == ')' || c == '.' || c == '*' || c == '+' || c == '.' || c == '[' || c == ']' || c == '?' || c == '^' || c == '{' || c == '}' || c == '|') {
                str.append('\\')
            }
            str.append(c)
            i++
        }
        return str.toString()
    }


    fun installApk(context: Context, apkPath: String) {
        // 核心是下面几句代码
        var intent: Intent = Intent(Intent.ACTION_VIEW)
        val apkFile = File(apkPath)
        // From API 24 the APK is shared through a FileProvider with authority "<package>.provider"
        // and a read grant. Older versions pass a plain file URI. setFlags replaces rather than
        // adds flags in each branch.
        if (AndroidVersionUtil.HAS_SDKVERSION_24) {
            //兼容android 7.0
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            val contentUri = FileProvider.getUriForFile(
                context,
                context.applicationContext.packageName + ".provider",
                apkFile
            );
            intent.setDataAndType(
                contentUri,
                "application/vnd.android.package-archive"
            )
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setDataAndType(
                Uri.fromFile(apkFile),
                "application/vnd.android.package-archive"
            )
        }
        context.startActivity(intent)
    }


    /**
     * Computes the same size as getOldDirSize, 0 when the directory is absent.
     */
    fun getOldDirsize(): Long {
        val oldDir = File(
            FileUtil.getStoreDir(WTApplication.getInstance() as Context),
            ".WTLive"
        )
        var fileSize: Long = 0
        if (oldDir.exists()) {
            fileSize = FileUtil.getDirSize(oldDir.absolutePath)
        }
        return fileSize
    }

    /**
     * Deletes the whole `.WTLive` directory tree if it exists.
     */
    fun clearOldDir() {
        val oldDir = File(
            FileUtil.getStoreDir(WTApplication.getInstance() as Context),
            ".WTLive"
        )
        if (oldDir.exists()) {
            FileUtil.deleteDir(oldDir)
        }
    }

    /**
     * Restarts the current activity with its own intent. overridePendingTransition(0, 0) is called
     * around finish, together with NO_ANIMATION, so the restart shows no transition.
     */
    fun logout(act: Activity) {
        val intent = act.intent
        act.overridePendingTransition(0, 0)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        act.finish()
        act.overridePendingTransition(0, 0)
        act.startActivity(intent)
    }

    //利用BitmapFactory.Options的outWidth, outHeight分别得到图片宽高
    fun getBitmapWH(resources: Resources, @DrawableRes res: Int): IntArray {
        // inJustDecodeBounds makes the decode read only the image header, filling outWidth and
        // outHeight without allocating pixels. The result is [width, height].
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeResource(resources, res, options)
        return intArrayOf( options.outWidth, options.outHeight)
    }
}
