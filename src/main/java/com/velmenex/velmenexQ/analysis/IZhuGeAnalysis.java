package com.velmenex.velmenexQ.analysis;

/**
 * Analytics events sent to ZhugeSDK. Each call becomes one named event with a map of Chinese
 * property keys. onPageStart and onPageEnd take a page name and pass it straight through, so both
 * calls for one page should use the same string.
 */
public interface IZhuGeAnalysis {
    /**
     * 页面开始
     */
    void onPageStart(String pageName);

    /**
     * 页面结束
     */
    void onPageEnd(String pageName);

    /**
     *
     * 搜索课程
     *
     * @param keyword 关键词
     * @param course_category 课程分类
     * @param count 搜索结果数
     */
    void onSearchAudio(String keyword, String course_category, int count);

    /**
     * 支付成功
     *
     * @param payType 支付方式
     * @param price 支付金额
     * @param orderNo 订单编号
     */
    void paymentSuccessful(String payType,
                           String price, String orderNo, String name, String category);

    /**
     * 支付失败
     */
    void paymentFail(String payType, String price, String orderNo, String name, String category);

    /**
     * 开始支付
     *
     * @param type 课程名称
     * @param payType 支付方式
     * @param course_category 课程分类
     * @param lecturer 讲师
     * @param lecturer_avatar 讲师头衔
     * @param price 金额
     */
    void startPay(String type, String payType, String course_category,
                  String lecturer,
                  String lecturer_avatar, String price);

    /**
     * 充值成功
     */
    void rechargeSuccessful(String rechargePay, String money, String orderNo);

    /**
     * 充值失败
     */
    void rechargeFail(String payType, String money, String orderNo);

    /**
     * 登录成功上报数据
     */
    void userLogin(String mobiphone);

    /**
     * 点播课程开始播放
     *
     * @param free 0 为收费，其他为免费
     */
    void playAudio(String name, String course_category, String teacher, String teacher_avatar, int free);

    /**
     * 注册成功，上报用户账号
     */
    void signupSuccessful(String phone);

    /**
     * 注册失败，上报失败原因
     */
    void signupFail(String reason);

    /**
     * 诸葛IO数据识别
     */
    void onZhugeIdentify();
}
