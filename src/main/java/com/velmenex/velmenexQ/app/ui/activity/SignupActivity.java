/*
 * Registration screen that collects a phone number, an SMS code and a password, with an agreement
 * checkbox that starts checked. The resend button requests a code through UserService.beforeReg,
 * after which a 60-second countdown keeps the button disabled. The signup button validates every
 * field locally and only then posts them to UserService.register. On success the returned user
 * data is stored, this screen and the login screen are removed through ActivitysManager, and
 * analytics are reported. The timer is cancelled in onDestroy so it stops updating the button once
 * the screen is gone.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.analysis.ZhuGeAnalysis;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.UserService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ActivitysManager;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.app.util.MD5Util;
import com.velmenex.velmenexQ.app.util.ParseUserDataUtil;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.app.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * reg
 */

public class SignupActivity extends TitleActivity {

    @BindView(R.id.et_account)
    EditText mAccount;
    @BindView(R.id.et_code)
    EditText mCode;
    @BindView(R.id.btn_resend)
    Button mResend;
    @BindView(R.id.et_password)
    EditText mPassword;

    //倒计时
    private CountDownTimer mCountDownTimer;

    @BindView(R.id.checkbox_agreement)
    CheckBox mAgreement;
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_signup;
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        getTitleViewBar().setTitle(R.string.register).showRightContainer(false);
        // The agreement starts checked, so the agreement check passes unless the user unticks it.
        mAgreement.setChecked(true);
    }

    @OnClick({R.id.btn_resend, R.id.btn_signup,R.id.tv_agreement})
    void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_resend:
                getVerificationCode();
                break;
            case R.id.btn_signup:
                checkRegister();
                break;
            case R.id.tv_agreement:
                IntentUtil.openActivity(this, WebViewActivity.class).putIntExtra("web_type_key",2).start();
                break;
        }
    }

    private void checkRegister() {
        String account = mAccount.getText().toString();
        final String password = mPassword.getText().toString();
        final String code = mCode.getText().toString();
        // Checks run in order and stop at the first failure, showing one message. The account must
        // be an 11-digit number beginning 13 to 19, optionally prefixed by 0, 86 or 17951, e.g.
        // "13812345678". Fields are checked untrimmed, so surrounding spaces fail here.
        if (!Common.verify("^(0|86|17951)?(13[0-9]|15[0-9]|16[0-9]|18[0-9]|19[0-9]|17[0-9]|14[0-9])[0-9]{8}$", account)) {
            ToastUtil.showToast(this, R.string.please_input_telphonenumber);
        } else if (!Common.verify("^[0-9A-Za-z]{6,16}$", password)) {
            ToastUtil.showToast(this, ResourcesUtil.getStringRes(R.string.please_input_password_format, 6, 16));
        } else if (!Common.verify("^\\d{6}$", code)) {
            ToastUtil.showToast(this, ResourcesUtil.getStringRes(R.string.please_input_vcode_format, 6));
        } else if (!mAgreement.isChecked()){
            ToastUtil.showToast(this,R.string.agree_agreement);
        }else {
            submitRegisterInfo();
        }
    }

    /**
     * 注册
     */
    private void submitRegisterInfo() {
        // The loading dialog is dismissed in the onCommen hook below.
        showLoadingDialog();
        String code = mCode.getText().toString().trim();
        String account = mAccount.getText().toString().trim();
        String password = mPassword.getText().toString().trim();
        // Only the lowercase MD5 hex of the trimmed password is sent, never the plain text.
        String md5password = MD5Util.encode(password).toLowerCase();
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("password", md5password);
        params.put("valiCode", code);
        UserService.register(params, new OnNetListener() {
            @Override
            public void onCommen(String url, Map<String, Object> params) {
                super.onCommen(url, params);
                dismssLoadingDialog();
            }

            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {
            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if (WTService.isRequestSuccessful(code)) {
                    //成功
                    //保存个人数据
                    ParseUserDataUtil.parseUserData(SignupActivity.this, userDataUtil, response);
                    ToastUtil.showToast(SignupActivity.this, R.string.register_s);
                    //关闭
                    ActivitysManager.getInstance().remove(SignupActivity.class.getSimpleName(), LoginActivity.class.getSimpleName());
                    //有赞登录
                    ActivitysManager.getInstance().showYouZanTip();
                    //数据统计
                    ZhuGeAnalysis.getInstance().signupSuccessful(userDataUtil.getAccount());
                } else if (response.containsKey("resultMsg")) {
                    // On failure the server's resultMsg goes only to analytics; no message is
                    // shown to the user here.
                    ZhuGeAnalysis.getInstance().signupFail(response.getString("resultMsg"));
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getVerificationCode() {
        String account = mAccount.getText().toString().trim();
        if (!Common.verify("^(0|86|17951)?(13[0-9]|15[0-9]|16[0-9]|18[0-9]|19[0-9]|17[0-9]|14[0-9])[0-9]{8}$", account)) {
            ToastUtil.showToast(this, R.string.please_input_telphonenumber);
            return;
        }
        // Disabled before the request so a second code request cannot start while one is in
        // flight.
        mResend.setEnabled(false);
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("flag", 1);
        UserService.beforeReg(params, new OnNetListener() {
            @Override
            public void onCommen(String url, Map<String, Object> params) {
                super.onCommen(url, params);
                // The null check covers the field being cleared by the unbinder after the screen
                // is gone.
                if (mResend!=null){
                    mResend.setEnabled(true);
                }
            }

            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {

            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if (WTService.isRequestSuccessful(code)) {
                    //成功
                    mCountDownTimer = new ResendVerifycodeCountDownTimer(60000, 1000).start();
                    mResend.setEnabled(false);
                    ToastUtil.showToast(SignupActivity.this, R.string.get_vcode_s);
                } else {
                    //失败
                    mResend.setEnabled(true);
                }
            }
        });
    }

    /**
     * 倒数
     */
    private class ResendVerifycodeCountDownTimer extends CountDownTimer {

        public ResendVerifycodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, so 45300 ms shows "45".
            mResend.setText(getString(R.string.wait_resend, "" + millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            mResend.setText(R.string.resend);
            // The button is enabled again only when the countdown runs out.
            mResend.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from writing to the button after destroy.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }
}
