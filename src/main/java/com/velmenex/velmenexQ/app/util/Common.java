/*
 * Static helpers shared across the app. They cover title and status-bar layout, login gating,
 * emptiness tests, regex checks, time, money and count formatting, a copy-to-clipboard popup, and
 * merging Realm query results into a playback list. The methods are independent of each other. The
 * cached title height is the only shared state. The login, nickname and account checks read the
 * UserDataUtil singleton, and the two Realm converters both use the private contains check to skip
 * entries already in the list.
 */
package com.velmenex.velmenexQ.app.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.CourseItemModel;
import com.velmenex.velmenexQ.api.model.VoiceModel;
import com.velmenex.velmenexQ.api.util.UserDataUtil;
import com.velmenex.velmenexQ.app.SystemBarTintManager;
import com.velmenex.velmenexQ.app.WTApplication;
import com.velmenex.velmenexQ.app.ui.activity.LoginActivity;
import com.velmenex.velmenexQ.base.util.SystemUtils;
import com.velmenex.velmenexQ.music.IVoice;
import com.zhy.autolayout.utils.AutoUtils;

import io.realm.RealmResults;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Common {

    /**
     * Cached height in pixels; 0 means it has not been computed yet.
     */
    private static int titleViewHeight = 0;

    /**
     * Computed once, on the first call, as the scaled titleview_height dimen, plus the status-bar
     * height when HAS_SDKVERSION_19 holds. Later calls return the cached value, so a later change
     * in status-bar height is not picked up.
     */
    public static int getTitltViewHeight() {
        if (titleViewHeight == 0) {
            int height = AutoUtils.getPercentHeightSize(ResourcesUtil.getDimensionPixelSize(R.dimen.titleview_height));
            if (SystemUtils.HAS_SDKVERSION_19) {
                height = height + DeviceUtil.getStatusBarHeight(WTApplication.getInstance());
            }
            titleViewHeight = height;
        }
        return titleViewHeight;
    }

    /**
     * Null or empty text returns -1. Text that is not an integer throws NumberFormatException from
     * Integer.valueOf.
     */
    public static int integerValueOf(String integerStr) {

        if(TextUtils.isEmpty(integerStr))
            return -1;
        return Integer.valueOf(integerStr);
    }

    /**
     * If no user is logged in, opens LoginActivity with a roll-up animation and returns false so
     * the caller can abandon its action. If a user is logged in, returns true and does nothing
     * else.
     */
    public static boolean canLoginAction(Context context){
        boolean canLogin = true;
        if (!UserDataUtil.getInstance().isLogin()) {
            IntentUtil.openActivity(context, LoginActivity.class)
                    .anim(R.anim.roll_up, R.anim.common_alpha_out)
                    .start();
            canLogin = false;
        }
        return canLogin;
    }

    /**
     * Counts as empty: null, the strings "" and "0", any Number whose double value is zero, false,
     * and an empty Collection, Map or object array. For example, the string "0.0" is not empty,
     * but Double 0.0 is. Other types, including primitive arrays such as int[], are never empty.
     */
    public static boolean empty(Object obj) {
        if (obj == null) {
            return true;
        } else if ((obj instanceof String) && (obj.equals("") || obj.equals("0"))) {
            return true;
        } else if ((obj instanceof Number) && ((Number)obj).doubleValue() == 0.0D) {
            return true;
        } else if ((obj instanceof Boolean) && !((Boolean)obj).booleanValue()) {
            return true;
        } else if ((obj instanceof Collection) && ((Collection)obj).isEmpty()) {
            return true;
        } else if ((obj instanceof Map) && ((Map)obj).isEmpty()) {
            return true;
        } else {
            return obj instanceof Object[] && ((Object[])obj).length == 0;
        }
    }

    /**
     * 功能：正则表达式验证
     *
     * @param regexurl 正则表达式
     * @param text     需要进行验证的文本
     * @return true： 验证成功 false： 验证失败
     **/
    public static boolean verify(String regexurl, String text) {
        // The pattern is compiled on every call, and matches() requires the whole text to match,
        // not just a substring.
        Pattern pattern = Pattern.compile(regexurl);
        Matcher matcher = pattern.matcher(text);
        boolean isMatch = matcher.matches();
        return isMatch;
    }

    /**
     * On API 19 and above, first makes the status bar translucent. Then, on any version, it paints
     * the status-bar area with colorPrimary through SystemBarTintManager.
     */
    public static void initSystemBar(Activity activity) {
        //设置状态栏透明

        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(activity,true);
        }

        //适配状态栏背景颜色
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.colorPrimary);
    }

    /**
     * Sets or clears only the FLAG_TRANSLUCENT_STATUS bit and keeps every other window flag.
     * Writing the params back with setAttributes is what applies the change.
     */
    @TargetApi(19)
    private static void setTranslucentStatus(Activity activity,boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 判断是否超出  maxday
     * @param createTime
     * @param maxday
     * @return
     */
    public static boolean overDay(long createTime, int maxday) {
        // Returns false whenever the nickname differs from the masked account, meaning the
        // nickname is not the default masked phone number. Otherwise it returns true when
        // createTime is 0 or negative, or when more than maxday days have passed. For example,
        // maxday 7 allows 604,800,000 ms before returning true.
        UserDataUtil userDataUtil = UserDataUtil.getInstance();
        String nickname = userDataUtil.getNickname();
        // Uses the same masking as hidePhoneNumber, so the comparison succeeds only while the
        // nickname still equals that masked form.
        String nickNametemp = userDataUtil.getAccount().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");

        if(!nickname.equals(nickNametemp))
            return false;

        if(createTime > 0) {
            long dnq = System.currentTimeMillis() - createTime;
            if(dnq <= (86400000L*maxday))
                return false;
        }

        return true;
    }

    /**
     * Hour buckets: 1 to 9, 10 to 11, 12 to 13, and 14 to 18. Every other hour, including 0 and 19
     * to 23, gives the evening greeting.
     */
    public static String getGreetingsByCurSystemTime(){
        String greetings;
        Calendar calendar = Calendar.getInstance();
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        Logger.d("当前时间小时：", h);
        if (h > 0 && h <= 9) {
            greetings = "早上好";
        } else if (h > 9 && h <= 11) {
            greetings = "上午好";
        } else if (h > 11 && h <= 13) {
            greetings = "中午好";
        } else if (h > 13 && h <= 18) {
            greetings = "下午好";
        } else {
            greetings = "晚上好";
        }

        return greetings;
    }

    /**
     * Inflates a popup with a single copy button over the given view and returns it, so the caller
     * can keep a handle to dismiss it. Tapping copy dismisses the popup, puts cliptext on the
     * system clipboard and shows a toast.
     */
    public static PopupWindow showPopupWindow(final View view, final CharSequence cliptext) {
        View contentView = (LayoutInflater.from(view.getContext())).inflate(R.layout.pop_window_copy, null);

        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });


        popupWindow.setAnimationStyle(R.style.DialogAnimation);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(view.getContext(), R.color.sub_color_transparent)); //同时设置了这个 back外在消失才起作用
        TextView btn_copy = (TextView) contentView.findViewById(R.id.tv_copy);   // 复制
        btn_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                ClipboardManager clip = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setText(cliptext); // 复制
                ToastUtil.showToast(view.getContext(), "复制成功");
            }
        });

        // 显示位置
        int yoff = view.getHeight()+ AutoUtils.getPercentHeightSize(93);
        // Moving the offset negative shifts the popup up by the view's height plus 93 scaled
        // units. Because showAsDropDown starts below the anchor, this places the popup above the
        // anchor's top.
        yoff = -yoff;// 这里是窗口距离显示按钮的高度
        // Centres a popup 104 scaled units wide on the view. For example, a 300 px view with 104
        // px scaling gives xoff = 150 − 52 = 98.
        int xoff = view.getWidth() / 2 - AutoUtils.getPercentWidthSize(104) / 2;  // 左右居中

        float y = ViewCompat.getY(view);

        popupWindow.showAsDropDown(view, xoff, yoff);
        return popupWindow;
    }


    public static int clearOneMessage(int msgnum) {
        return clearMessage(msgnum, 1);
    }

    /**
     * Subtracts num and floors the result at zero. For example, 3 − 5 returns 0, not −2.
     */
    public static int clearMessage(int msgnum, int num) {
        int temp = msgnum - num;
        temp = (temp < 0)?0:temp;
        return temp;
    }

    /**
     *  字符串 ’00:00:01' 转换为 1
     * @param timeStr
     * @return
     */
    public static int secToTime(String timeStr) {
        // Accepts "ss", "mm:ss" or "hh:mm:ss" and returns total seconds. For example, "01:02:03"
        // gives 3 + 3600 + 120 = 3723. Null or empty text gives 0, as do four or more parts. A
        // part that is not a number throws NumberFormatException.
        int timer = 0;
        if(!TextUtils.isEmpty(timeStr)) {
            String timeArray[] = timeStr.split(":");
            int num = timeArray.length;
            switch (num) {
                case 1:
                    timer = Integer.valueOf(timeArray[0]);
                    break;
                case 2:
                    int mm2 = Integer.valueOf(timeArray[0]);
                    int mss = Integer.valueOf(timeArray[1]);
                    timer = mss + mm2 * 60;
                    break;
                case 3:
                    int hhh = Integer.valueOf(timeArray[0]);
                    int mm3 = Integer.valueOf(timeArray[1]);
                    int mss3 = Integer.valueOf(timeArray[2]);
                    timer = mss3 + (hhh * 60 * 60 + mm3 * 60);
                    break;
            }
        }

        return timer;
    }

    /**
     * Decimals are truncated by intValue. Zero or negative input gives "00:00". Under an hour
     * gives mm:ss, up to 99 hours gives hh:mm:ss, and beyond that the result is fixed at
     * "99:59:59". For example, 3725 gives minute 62, hour 1, minute 2 and second 5, which is
     * "01:02:05".
     */
    public static String secToTime(Number number_sec) {
        String timeStr = null ;
        int num = number_sec.intValue();
        int hour;
        int minute = num / 60;
        int second;
        if (num <= 0){
            timeStr = "00:00" ;
        }else {
            if (minute < 60) {
                second = num % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                // Hour above 99 means num is at least 360000 seconds.
                if (hour > 99) {
                    timeStr = "99:59:59";
                } else {
                    minute = minute % 60;
                    second = num - hour * 3600 - minute * 60;
                    timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
                }
            }
        }
        return timeStr ;
    }

    /**
     * Seconds are dropped, but any positive value under a minute shows as 1 minute. For example,
     * 30 gives "1分钟", 3725 gives "1小时2分钟", and 100 hours or more gives "99+小时".
     */
    public static String secToTimeStr(Number number_sec){  // 12分钟
        String timeStr = "";
        int num = number_sec.intValue();
        if (num <= 0){
            timeStr = "0分钟";
        }else {
            int minute = num / 60 ;
            if (minute < 60){
                if(minute == 0) minute = 1;
                timeStr = minute+"分钟";
            }else {
                int hour = minute / 60 ;
                if (hour > 99)
                    timeStr = "99+小时" ;
                else {
                    minute = minute % 60 ;
                    timeStr = hour+"小时"+minute+"分钟" ;
                }
            }
        }
        return timeStr;
    }


    /**
     * Pads 0 to 9 to two digits. Negatives and values of 10 or more are returned unpadded.
     */
    public static String unitFormat(int i) {
        String retStr = "";
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    /**
     * Formats to exactly two decimals. For example, "3" gives "3.00". Empty or null gives "0.00",
     * and text that is not a number throws NumberFormatException.
     */
    public static String getRmbFormat(String rmb){
        String rmbStr = "";
        if (TextUtils.isEmpty(rmb)){
            rmbStr = "0.00";
        }else {
            double amount = Double.valueOf(rmb);
            DecimalFormat df=new DecimalFormat("0.00");
            rmbStr = String.valueOf(df.format(amount));
        }
        return rmbStr;
    }

    /**
     * For each Realm row not already in oldLists, appends a new VoiceModel built field by field
     * and marks it with buy status 1. Rows are matched by id, title and voice URL. Items added
     * earlier in the loop are checked too, so duplicates within result are also skipped. oldLists
     * must be non-null whenever result has rows.
     */
    public static void ConvertRealmResultsToVoiceModelList(RealmResults<VoiceModel> result,
                                                           List<IVoice> oldLists){
        if(result != null){
            for(int i = 0; i<result.size();++i){
                VoiceModel realmModel = result.get(i);
                if(Common.contains(oldLists,realmModel.getId(),realmModel.getTitle(),realmModel.getVoiceUrl()))
                    continue;
                VoiceModel voiceModel = new VoiceModel();
                voiceModel.setId(realmModel.getId());
                voiceModel.setTitle(realmModel.getTitle());
                voiceModel.setSpeech_img(realmModel.getSpeech_img());
                voiceModel.setBkimg(realmModel.getBkimg());
                voiceModel.setSpeech_url(realmModel.getSpeech_url());
                voiceModel.setSpeech_time(realmModel.getSpeech_time());
                voiceModel.setContent(realmModel.getContent());
                voiceModel.setApplauds(realmModel.getApplauds());
                voiceModel.setOperator(realmModel.getOperator());
                voiceModel.setCreate_time(realmModel.getCreate_time());
                voiceModel.setSpeech_content(realmModel.getSpeech_content());
                voiceModel.setMcount(realmModel.getMcount());
                voiceModel.setCount(realmModel.getCount());
                voiceModel.setResultCollect(realmModel.getResultCollect());
                voiceModel.setResultApplaud(realmModel.getResultApplaud());
                voiceModel.setPerson_synopsis(realmModel.getPerson_synopsis());
                voiceModel.setPerson_title(realmModel.getPerson_title());
                voiceModel.setSpeech_images(realmModel.getSpeech_images());
                voiceModel.setShow_text(realmModel.getShow_text());
                voiceModel.setUnlock(realmModel.getUnlock());
                voiceModel.setQcount(realmModel.getQcount());
                voiceModel.setPath(realmModel.getPath());
                voiceModel.setHas_uid(realmModel.getHas_uid());
                voiceModel.setPrice(realmModel.getPrice());
                voiceModel.setBuyStatus(1);

                oldLists.add(voiceModel);
            }

        }
    }

    /**
     * Linear scan. A match needs an equal id, an equal title and an equal URL. A null or empty
     * list gives false.
     */
    private static boolean contains(List<IVoice> oldLists,int voiceId,String title,String url) {
        if(oldLists == null || oldLists.isEmpty()) return false;
        for(int i =0; i<oldLists.size();++i){
            IVoice iVoice = oldLists.get(i);
            if(iVoice.getVoiceId() == voiceId && iVoice.getVoiceTitle().equals(title)
                    && iVoice.getVoiceUrl().equals(url)){
                return true;
            }
        }
        return false;
    }

    /**
     * Same merge as the voice version, but it matches on cid, ctitle and voice URL, and it does
     * not set any buy status on the copies.
     */
    public static void ConvertRealmResultsToCourseItemModelList(RealmResults<CourseItemModel> result, List<IVoice> oldLists) {
        if(result != null){
            for(int i = 0; i<result.size();++i){
                CourseItemModel realmModel = result.get(i);
                if(Common.contains(oldLists,realmModel.getCid(),realmModel.getCtitle(),realmModel.getVoiceUrl()))
                    continue;
                CourseItemModel voiceModel = new CourseItemModel();
                voiceModel.setId(realmModel.getId());

                voiceModel.setIs_series_course(realmModel.getIs_series_course());
                voiceModel.setCid(realmModel.getCid());
                voiceModel.setCourse_picture(realmModel.getCourse_picture());
                voiceModel.setSummary(realmModel.getSummary());
                voiceModel.setAudio_picture(realmModel.getAudio_picture());
                voiceModel.setSpeech_content(realmModel.getSpeech_content());
                voiceModel.setCreate_time(realmModel.getCreate_time());
                voiceModel.setTitle(realmModel.getTitle());
                voiceModel.setTeam_name(realmModel.getTeam_name());
                voiceModel.setAudio_time(realmModel.getAudio_time());
                voiceModel.setTheme_intro(realmModel.getTheme_intro());
                voiceModel.setTeam_intro(realmModel.getTeam_intro());
                voiceModel.setCtitle(realmModel.getCtitle());
                voiceModel.setIllustration(realmModel.getIllustration());
                voiceModel.setAudio_url(realmModel.getAudio_url());
                voiceModel.setCourse_imges(realmModel.getCourse_imges());
                voiceModel.setOperator(realmModel.getOperator());
                voiceModel.setUnReadCount(realmModel.getUnReadCount());
                voiceModel.setPath(realmModel.getPath());
                voiceModel.setHas_uid(realmModel.getHas_uid());

                oldLists.add(voiceModel);
            }

        }
    }

    /**
     * 手机账号变成： 138****0000
     * @param account
     * @return
     */
    public static String hidePhoneNumber(String account) {
        // Masks four digits in every run of three, four and four digits. For example,
        // "12345678901" becomes "123****8901". Text with no such run is returned unchanged, and
        // null or empty gives "".
        if(TextUtils.isEmpty(account))
            return "";
        return account.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    /**  播放数量显示
     * 12000---> 1.2W
     * @param number
     * @return
     */
    public static String getPlayNumberStr(String number) {
        // Values from 0 to 9999 come back as the original text. Negatives become "0". Values of
        // 10000 or more are divided by 10000, given one decimal and followed by "W"; for example,
        // 15432 becomes "1.5W". Null or text that is not an integer gives "".
        try{
            Integer playNumber = Integer.valueOf(number);
            if(playNumber< 0)
                number = "0";
            else if(playNumber>= 10000){
                double rmb = (double) playNumber/10000;
                DecimalFormat df=new DecimalFormat("0.0");
                number = String.valueOf(df.format(rmb))+"W";
            }
        }catch (Exception e){
            number = "";
        }

        return number;
    }
}
