/*
 * Reports app analytics to the Zhuge SDK through one shared instance. Each event method copies its
 * arguments into a fresh HashMap under fixed Chinese property names. It then passes that map to
 * ZhugeSDK.track, together with the application object from WTApplication and a fixed Chinese
 * event name. The two page methods instead pass the caller's page name straight to startTrack and
 * endTrack, so both calls must use the identical string to refer to the same page. No state is
 * kept between calls. The trailing constants are page labels, most written as section->subpage
 * paths.
 */
package com.velmenex.velmenexQ.analysis;

import android.text.TextUtils;

import com.velmenex.velmenexQ.app.WTApplication;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.HashMap;

public class ZhuGeAnalysis implements IZhuGeAnalysis {

    /**
     * Holder-class idiom: the instance is created only when getInstance first touches
     * SingletonHolder. JVM class initialization makes that creation happen once, even across
     * threads.
     */
    private static class SingletonHolder {
        private static final ZhuGeAnalysis instance = new ZhuGeAnalysis();
    }

    public static ZhuGeAnalysis getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public void onPageStart(String pageName) {
        ZhugeSDK.getInstance().startTrack(pageName);
    }

    @Override
    public void onPageEnd(String pageName) {
        // Ends the page track with no extra properties, passing a null map.
        ZhugeSDK.getInstance().endTrack(pageName, null);
    }

    @Override
    public void onSearchAudio(String keyword, String course_category, int count) {
        // Only search filters its input: a null or empty keyword sends no event at all. The other
        // methods report whatever they receive, nulls included.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("关键词", keyword);
        params.put("课程分类", course_category);
        // count is boxed to an Integer, so the result count goes out as a number, while prices and
        // amounts in the other events stay strings.
        params.put("搜索结果条数", count);
        ZhugeSDK.getInstance().track(WTApplication.getInstance(), "搜索课程", params);
    }

    @Override
    public void paymentSuccessful(String payType, String price, String orderNo,
                                  String courseName, String courseClassName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("支付方式", payType);
        params.put("支付金额", price);
        params.put("订单编号", orderNo);
        params.put("课程名称", courseName);
        params.put("课程分类", courseClassName);
        ZhugeSDK.getInstance().track(WTApplication.getInstance(), "支付成功", params);
    }

    @Override
    public void paymentFail(String payType, String price, String orderNo, String courseName, String courseClassName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("支付方式", payType);
        params.put("支付金额", price);
        params.put("订单编号", orderNo);
        params.put("课程名称", courseName);
        params.put("课程分类", courseClassName);
        ZhugeSDK.getInstance().track(WTApplication.getInstance(), "支付失败", params);
    }

    @Override
    public void startPay(String type, String payType, String course_category,
                         String lecturer, String lecturer_avatar, String price) {
        HashMap<String, Object> params = new HashMap<>();
        // The type argument is reported under the course-name key, as the interface comment for
        // startPay describes.
        params.put("课程名称", type);
        params.put("支付方式", payType);
        params.put("课程分类", course_category);
        params.put("讲师", lecturer);
        params.put("讲师头衔", lecturer_avatar);
        params.put("金额", price);
        ZhugeSDK.getInstance().track(WTApplication.getInstance(), "开始支付", params);
    }

    @Override
    public void rechargeSuccessful(String rechargePay, String money, String orderNo) {
        HashMap<String, Object> params = new HashMap<>();
        // Recharge events reuse the same three property keys as payment events, with rechargePay
        // filling the pay-method key.
        params.put("支付方式", rechargePay);
        params.put("支付金额", money);
        params.put("订单编号", orderNo);
        ZhugeSDK.getInstance().track(WTApplication.getInstance(), "充值成功", params);
    }

    @Override
    public void rechargeFail(String payType, String money, String orderNo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("支付方式", payType);
        params.put("支付金额", money);
        params.put("订单编号", orderNo);
        ZhugeSDK.getInstance().track(WTApplication.getInstance(), "充值失败", params);
    }

    @Override
    public void userLogin(String mobiphone) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("用户账号", mobiphone);
        ZhugeSDK.getInstance().track(WTApplication.getInstance(), "用户登录", params);
    }

    @Override
    public void playAudio(String name, String course_category, String teacher, String teacher_avatar, int free) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("课程名称", name);
        params.put("课程分类", course_category);
        params.put("讲师", teacher);
        params.put("讲师头衔", teacher_avatar);
        // Any nonzero value counts as free. For example, 0 reports 收费 (charged), while 1 or -1
        // both report 免费 (free).
        params.put("是否免费", free == 0 ? "收费" : "免费");
        ZhugeSDK.getInstance().track(WTApplication.getInstance(), "在线听课", params);
    }

    @Override
    public void signupSuccessful(String phone) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("用户账号", phone);
        ZhugeSDK.getInstance().track(WTApplication.getInstance(), "注册成功", params);
    }

    @Override
    public void signupFail(String reason) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("失败原因", reason);
        ZhugeSDK.getInstance().track(WTApplication.getInstance(), "注册失败", params);
    }

    @Override
    public void onZhugeIdentify() {

    }

    /**
     * Public page-label constants; nothing in this class reads them.
     */
    public static final String EventTime_Purchased_Practice = "已购->实务";
    public static final String EventTime_Courseware = "课件";
    public static final String EventTime_Home = "首页";
    public static final String EventTime_Mine = "我的";
    public static final String EventTime_Series = "首页->系列课";
    public static final String EventTime_Training = "首页->专题培训课";
    public static final String EventTime_Practice = "首页->实务";
    public static final String EventTime_EditPersonalData = "我的->编辑个人资料";
    public static final String EventTime_Purchased_Training = "已购->专题培训课";
    public static final String EventTime_Balance = "我的->余额";
    public static final String EventTime_Message = "我的->消息中心";
    public static final String EventTime_ShoppingCart = "我的->购物车";
    public static final String EventTime_Purchased_Series = "已购->系列课";
    public static final String EventTime_FeeCourseDetails = "收费课程详情页";
    public static final String EventTime_Play = "播放页";
}
