/*
 * Shows the logged-in user's avatar, name and the binding row that fits their login type, and lets
 * them bind or unbind a phone number or WeChat account. updateUI draws from cached user data in
 * userDataUtil. It runs at startup, after every refresh triggered in onResume, and after a
 * successful WeChat change. Row clicks go to onClickEvent, which does one of three things: opens
 * AccountBindActivity with a mode number, starts WeChat authorization through ShareSDK, or asks
 * for confirmation and then calls the account service to unbind. ShareSDK reports authorization
 * results through the PlatformActionListener callbacks, and onComplete passes the returned unionid
 * on to bindOrUnbindWechat. A loading dialog is shown before each network or authorization step
 * and dismissed from the listener callbacks.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.analysis.AnalysisHelper;
import com.velmenex.velmenexQ.api.service.AccountService;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.UserService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.dialog.DialogManager;
import com.velmenex.velmenexQ.app.ui.dialog.DialogPlus;
import com.velmenex.velmenexQ.app.ui.dialog.ImageTextModel;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.app.util.ParseUserDataUtil;
import com.velmenex.velmenexQ.app.util.ToastUtil;
import com.velmenex.velmenexQ.base.view.WTImageView;
import com.velmenex.velmenexQ.net.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账户管理
 **/
public class AccountManagementActivity extends TitleActivity implements PlatformActionListener {

    /**
     * These fields are package-private because the view binder assigns them directly.
     */
    @BindView(R.id.wtiv_user_avatar)
    WTImageView mAvatar;
    @BindView(R.id.tv_username)
    TextView mUsername;

    @BindView(R.id.layout_phone_bind_state)
    ViewGroup mPhoneBind;
    @BindView(R.id.bind_account_tip)
    TextView mPhone;
    @BindView(R.id.tv_phone_bind_state)
    TextView mPhoneBindState;

    @BindView(R.id.layout_wechat_bind_state)
    ViewGroup mWechatBind;
    @BindView(R.id.tv_wechat_bind_state)
    TextView mWechatBindState;

    /**
     * Tag of the latest refresh request, kept so the next refresh can cancel it before starting
     * another.
     */
    private String requestUrl;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_account_management;
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        // ShareSDK is initialized here so that getPlatform in onClickEvent finds it ready.
        ShareSDK.initSDK(this);
        mTitleViewBar.setTitle(R.string.account_management);
        mAvatar.setImageURI(userDataUtil.getHead_img());
        updateUI();
    }

    /**
     * Login type 1 shows the masked phone as the name and only the WeChat row; any other type
     * shows the nickname and only the phone row. For example, type 1 with an empty wechat_id shows
     * not_bind in the WeChat row.
     */
    private void updateUI() {
        if (userDataUtil.getLoginType() == 1) {
            mUsername.setText(Common.hidePhoneNumber(userDataUtil.getPhone()));
            mWechatBind.setVisibility(View.VISIBLE);
            mPhoneBind.setVisibility(View.GONE);
            mWechatBindState.setText(TextUtils.isEmpty(userDataUtil.getWechat_id()) ? R.string.not_bind
                    : R.string.binded);
        } else {
            mUsername.setText(userDataUtil.getNickname());
            mWechatBind.setVisibility(View.GONE);
            mPhoneBind.setVisibility(View.VISIBLE);
            // With no phone, the hint view is shown and the row reads not_bind; otherwise the hint
            // is hidden and the row shows the masked number.
            if (TextUtils.isEmpty(userDataUtil.getPhone())) {
                mPhone.setVisibility(View.VISIBLE);
                mPhoneBindState.setText(R.string.not_bind);
            } else {
                mPhone.setVisibility(View.GONE);
                mPhoneBindState.setText(Common.hidePhoneNumber(userDataUtil.getPhone()));
            }
        }
    }

    @OnClick({R.id.layout_phone_bind_state, R.id.layout_wechat_bind_state})
    void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.layout_phone_bind_state:
                // 绑定/取消绑定 手机号
                if (TextUtils.isEmpty(userDataUtil.getPhone())) {
                    IntentUtil.openActivity(this, AccountBindActivity.class)
                            .putIntExtra("intent_extra_int_key", 3)
                            .start();
                    AnalysisHelper.onEvent(this, "kUser_Personalaccount_phoneBinding");//phone
                } else {
                    // The order of this list matters because the callback below switches on tag 0
                    // for unbind and 1 for change number.
                    List<ImageTextModel> list = new ArrayList<>();
                    ImageTextModel phoneImageTextModel = new ImageTextModel();
                    phoneImageTextModel.text = R.string.unbind;
                    ImageTextModel wechatImageTextModel = new ImageTextModel();
                    wechatImageTextModel.text = R.string.change_phone_number;
                    list.add(phoneImageTextModel);
                    list.add(wechatImageTextModel);
                    DialogManager.showBottomListDialog(this, list, new DialogManager.onDialogDoneCallBack() {
                        @Override
                        public void onCallback(DialogPlus dialogPlus, int tag, Object object) {
                            switch (tag) {
                                case 0:
                                    DialogManager.showSingleButtonTipDialog(AccountManagementActivity.this,
                                            false, getString(R.string.unbind),
                                            true, "确定取消绑定手机号码?",
                                            false, getString(R.string.cancel),
                                            getString(R.string.confirm),
                                            new DialogManager.onDialogDoneCallBack() {
                                                @Override
                                                public void onCallback(DialogPlus dialogPlus, int tag, Object object) {
                                                    // Only the confirm button's id starts the unbind;
                                                    // cancel or dismissal does nothing.
                                                    if (tag == R.id.tv_confirm) {
                                                        showLoadingDialog();
                                                        unBindPhoneNumber();
                                                        AnalysisHelper.onEvent(AccountManagementActivity.this, "kUser_Personalaccount_phoneBinding_Determine");//确定
                                                    }
                                                }
                                            });
                                    break;
                                case 1:
                                    // Mode 5 opens the bind screen for replacing the existing
                                    // number.
                                    IntentUtil.openActivity(AccountManagementActivity.this, AccountBindActivity.class)
                                            .putIntExtra("intent_extra_int_key", 5)
                                            .start();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }
                break;
            case R.id.layout_wechat_bind_state:
                // 绑定/取消绑定 微信
                if (TextUtils.isEmpty(userDataUtil.getWechat_id())) {
                    AnalysisHelper.onEvent(this, "kUser_Personalaccount_WechatBinding"); //wechat
                    Platform plat = ShareSDK.getPlatform(this, Wechat.NAME);
                    // Returns before authorization when the WeChat client is not valid, so no
                    // loading dialog is left open.
                    if (!plat.isClientValid()) {
                        ToastUtil.showToast(AccountManagementActivity.this, R.string.not_installed_wechat);
                        return;
                    }

                    authorizeWechat(plat);
                } else {
                    DialogManager.showSingleButtonTipDialog(this,
                            false, "解除绑定",
                            true, "确定取消绑定微信账号?",
                            false, getString(R.string.cancel),
                            getString(R.string.confirm),
                            new DialogManager.onDialogDoneCallBack() {
                                @Override
                                public void onCallback(DialogPlus dialogPlus, int tag, Object object) {
                                    if (tag == R.id.tv_confirm) {
                                        showLoadingDialog();
                                        // An empty code selects the unbind branch of
                                        // bindOrUnbindWechat.
                                        bindOrUnbindWechat("");
                                        AnalysisHelper.onEvent(AccountManagementActivity.this, "kUser_Personalaccount_WechatBinding_Determine");//确定
                                    }
                                }
                            });
                }
                break;
        }
    }

    // 绑定或者解除绑定微信号
    private void bindOrUnbindWechat(final String uniqueCode) {
        // An empty uniqueCode means unbind, which sends the stored wechat_id; any other value
        // binds that code. On success the local wechat_id becomes uniqueCode. After an unbind it
        // is empty, so updateUI then shows not_bind.
        Map<String, Object> map = new HashMap<>();
        OnNetListener onNetListener = new OnNetListener() {
            @Override
            public void onCommen(String url, Map<String, Object> params) {
                super.onCommen(url, params);
                dismssLoadingDialog();
            }

            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {

            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject result) {
                if (WTService.isRequestSuccessful(code)) {
                    userDataUtil.setWechat_id(uniqueCode);
                    // A failure to persist is only logged; the in-memory value and the UI are
                    // still updated.
                    try {
                        userDataUtil.updatePrefer("wechat_id", uniqueCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    updateUI();
                }
            }
        };

        if (TextUtils.isEmpty(uniqueCode)) {
            map.put("uniqueCode", userDataUtil.getWechat_id());
            AccountService.unbindingWechat(map, onNetListener);
        } else {
            map.put("uniqueCode", uniqueCode);
            AccountService.bindingWechat(map, onNetListener);
        }
    }

    /**
     * 微信授权
     */
    private void authorizeWechat(Platform plat) {
        // An existing authorization is removed so that authorize runs again rather than reusing
        // the old one.
        if (plat.isAuthValid()) {
            plat.removeAccount();
        }
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        plat.authorize();
        // This dialog is closed by onError or onCancel, or, after onComplete, by the network
        // listener in bindOrUnbindWechat.
        showLoadingDialog(true);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> stringObjectHashMap) {
        // The unionid read from the platform's stored data becomes the bind code; an empty value
        // would route to the unbind branch instead.
        String uuid = platform.getDb().get("unionid");
        bindOrUnbindWechat(uuid);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        ToastUtil.showToast(this, throwable.getMessage());
        dismssLoadingDialog();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        dismssLoadingDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume means that returning from AccountBindActivity shows the
        // updated bindings.
        refreshUserInfo();
    }

    // 刷新用户信息
    private void refreshUserInfo() {
        // When not logged in, nothing is requested and the view keeps whatever was drawn before.
        if (userDataUtil.isLogin()) {

            if (!TextUtils.isEmpty(requestUrl)) {
                // Cancels any earlier refresh still in flight, so an older response cannot arrive
                // after a newer one.
                OkHttpUtils.getInstance().cancelTag(requestUrl);
            }

            Map<String, Object> params = new HashMap<>();
            params.put("userId", userDataUtil.getId());

            // The service returns the request's tag, which is stored for cancellation on the next
            // resume.
            requestUrl = UserService.refresh(params, new OnNetListener() {
                @Override
                public void onError(String url, Map<String, Object> params, Exception e) {
                    updateUI();
                }

                @Override
                public void onResponse(String url, Map<String, Object> params, String code, JSONObject result) {
                    if (WTService.isRequestSuccessful(code)) {
                        ParseUserDataUtil.parseUserData(AccountManagementActivity.this, userDataUtil, result);
                    }
                    // updateUI runs whether or not the code reports success, and also on error, so
                    // the screen always redraws from cached data.
                    updateUI();
                }
            });
        }
    }

    // 解绑手机号
    private void unBindPhoneNumber() {
        Map<String, Object> map = new HashMap<>();
        // Sends the current phone number; on success the screen shows a toast and finishes rather
        // than redrawing.
        map.put("mobile", userDataUtil.getPhone());
        AccountService.unbindingMobile(map, new OnNetListener() {
            @Override
            public void onCommen(String url, Map<String, Object> params) {
                super.onCommen(url, params);
                dismssLoadingDialog();
            }

            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {

            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject result) {
                if (WTService.isRequestSuccessful(code)) {
                    ToastUtil.showToast(AccountManagementActivity.this, R.string.unbind_phone_number_s);
                    finish();
                }
            }
        });
    }
}
