/*
 * Runs phone-number binding and changing through one screen whose mode comes from an int intent
 * extra. Mode 3 binds, 4 verifies the current number, 5 sets a new number, and 6 unbinds.
 * initActivity sets the title, the password row and the button label for the mode. The resend
 * button requests a verification code and starts a 60-second countdown. The done button validates
 * the form and calls the account service that matches the mode. Changing a number takes two
 * screens: a successful mode-4 check opens a new instance in mode 5. Network errors are ignored
 * throughout.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.service.AccountService;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.UserService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ActivitysManager;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.app.util.MD5Util;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.app.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class AccountBindActivity extends TitleActivity {

    @BindView(R.id.layout_password)
    ViewGroup mLayoutPassword;
    @BindView(R.id.view_divider)
    View mDivider;
    @BindView(R.id.et_password)
    EditText mPassword;
    @BindView(R.id.et_account)
    EditText mAccount;
    @BindView(R.id.btn_resend)
    Button mReSendCode;
    @BindView(R.id.et_code)
    EditText mCode;
    @BindView(R.id.btn_done)
    TextView mDone;
    /**
     * Defaults to 0 when the extra is absent; then initActivity changes nothing and done submits
     * nothing.
     */
    private int mType;
    /**
     * Created only after a code request succeeds; cancelled in onDestroy.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_account_bind;
    }


    @Override
    public void initActivity(Bundle savedInstanceState) {
        // 3: bind, 4: verify old number, 5: set new number, 6: unbind
        mType = getIntent().getIntExtra("intent_extra_int_key", 0);
        // There is no else branch, so an unknown mode keeps the layout's default title, visibility
        // and label.
        if (mType == 3) {
            mTitleViewBar.setTitle(R.string.bind_phone_number);
            mLayoutPassword.setVisibility(View.VISIBLE);
            mDone.setText(R.string.confirm);
        } else if (mType == 4) {
            mTitleViewBar.setTitle(R.string.change_phone_number);
            // Modes 4 and 6 hide the password row, and their done handlers never read a password.
            mLayoutPassword.setVisibility(View.GONE);
            mDone.setText(R.string.next_step);
        } else if (mType == 5) {
            mTitleViewBar.setTitle(R.string.change_phone_number);
            mLayoutPassword.setVisibility(View.VISIBLE);
            mDone.setText(R.string.confirm);
        } else if (mType == 6) {
            mTitleViewBar.setTitle(R.string.unbind);
            mLayoutPassword.setVisibility(View.GONE);
            mDone.setText(R.string.confirm);
        }
    }

    @OnClick({R.id.btn_resend, R.id.btn_done})
    void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_resend:
                getValiCode();
                break;
            case R.id.btn_done:

                // The mode picks the request; mode 6 and unknown modes send nothing.
                if (mType == 3) {
                    bindPhoneNumber();
                } else if (mType == 4) {
                    checkMobile();
                } else if (mType == 6) {
                    // nothing is submitted when unbinding
                } else if (mType == 5) {
                    changePhoneNumber();
                }

                break;
        }
    }

    /**
     * Mode 5 checks the number, then the code, then the password, and stops at the first failure
     * with a toast. For example, a 5-digit code fails the second check and no request is made.
     */
    private void changePhoneNumber() {
        String account = mAccount.getText().toString();
        String code = mCode.getText().toString();
        String password = mPassword.getText().toString();
        // Accepts an optional 0, 86 or 17951 prefix, then 1 and a second digit from 3 to 9, then 8
        // more digits. For example, "13812345678" and "8613812345678" both pass.
        if (!Common.verify("^(0|86|17951)?(13[0-9]|15[0-9]|16[0-9]|18[0-9]|19[0-9]|17[0-9]|14[0-9])[0-9]{8}$", account)) {
            ToastUtil.showToast(this, R.string.please_input_telphonenumber);
            return;
        } else if (!Common.verify("^\\d{6}$", code)) {
            ToastUtil.showToast(this, ResourcesUtil.getStringRes(R.string.please_input_vcode_format, 6));
            return;
        } else if (!Common.verify("^[0-9A-Za-z]{6,16}$", password)) {
            ToastUtil.showToast(this, ResourcesUtil.getStringRes(R.string.please_input_password_format, 6, 16));
            return;
        }
        // The server receives MD5Util's encoding of the password, lowercased, never the typed
        // text.
        String md5password = MD5Util.encode(password).toLowerCase();
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", account);
        params.put("password", md5password);
        params.put("valiCode", code);

        AccountService.changeMobile(params, new OnNetListener() {
            @Override
            public void onError(String url, Map<String, Object> params, Exception ex) {

            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, final JSONObject result) {
                if (WTService.isRequestSuccessful(code)) {
                    ToastUtil.showToast(AccountBindActivity.this, R.string.change_phone_number_s);
                    // Unlike bindPhoneNumber, success does not call finish(); it removes the entry
                    // keyed by this class's simple name from ActivitysManager.
                    ActivitysManager.getInstance().remove(AccountBindActivity.class.getSimpleName());
                }
            }
        });

    }

    /**
     * Mode 4 sends only the number and code. On success it opens a new instance in mode 5, and
     * this instance is not finished here.
     */
    private void checkMobile() {
        String account = mAccount.getText().toString();
        String code = mCode.getText().toString();

        if (!Common.verify("^(0|86|17951)?(13[0-9]|15[0-9]|16[0-9]|18[0-9]|19[0-9]|17[0-9]|14[0-9])[0-9]{8}$", account)) {
            ToastUtil.showToast(this, R.string.please_input_telphonenumber);
            return;
        } else if (!Common.verify("^\\d{6}$", code)) {
            ToastUtil.showToast(this, ResourcesUtil.getStringRes(R.string.please_input_vcode_format, 6));
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("mobile", account);
        params.put("valiCode", code);
        AccountService.checkMobile(params, new OnNetListener() {
            @Override
            public void onError(String url, Map<String, Object> params, Exception ex) {

            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, final JSONObject result) {
                if (WTService.isRequestSuccessful(code)) {
                    IntentUtil.openActivity(AccountBindActivity.this, AccountBindActivity.class)
                            .putIntExtra("intent_extra_int_key", 5)
                            .start();
                }
            }
        });
    }

    /**
     * Mode 3 uses the same validation order and hashing as changePhoneNumber, and finishes this
     * screen on success.
     */
    private void bindPhoneNumber() {
        String account = mAccount.getText().toString();
        String password = mPassword.getText().toString();
        String code = mCode.getText().toString();
        if (!Common.verify("^(0|86|17951)?(13[0-9]|15[0-9]|16[0-9]|18[0-9]|19[0-9]|17[0-9]|14[0-9])[0-9]{8}$", account)) {
            ToastUtil.showToast(this, R.string.please_input_telphonenumber);
            return;
        } else if (!Common.verify("^\\d{6}$", code)) {
            ToastUtil.showToast(this, ResourcesUtil.getStringRes(R.string.please_input_vcode_format, 6));
            return;
        } else if (!Common.verify("^[0-9A-Za-z]{6,16}$", password)) {
            ToastUtil.showToast(this, ResourcesUtil.getStringRes(R.string.please_input_password_format, 6, 16));
            return;
        }

        String md5password = MD5Util.encode(password).toLowerCase();

        Map<String, Object> params = new HashMap<>();
        params.put("mobile", account);
        params.put("valiCode", code);
        params.put("password", md5password);

        AccountService.bindingMobile(params, new OnNetListener() {
            @Override
            public void onError(String url, Map<String, Object> params, Exception ex) {

            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, final JSONObject result) {
                if (WTService.isRequestSuccessful(code)) {
                    ToastUtil.showToast(AccountBindActivity.this, R.string.bind_phone_number_s);
                    finish();
                }
            }
        });
    }

    /**
     * Only this method trims the number, so " 13812345678" can get a code here but still fails
     * validation on done. The mode is sent as flag.
     */
    private void getValiCode() {

        final String account = mAccount.getText().toString().trim();
        // 验证手机号码
        if (!Common.verify("^(0|86|17951)?(13[0-9]|15[0-9]|16[0-9]|18[0-9]|19[0-9]|17[0-9]|14[0-9])[0-9]{8}$", account)) {
            ToastUtil.showToast(this, R.string.please_input_telphonenumber);
            return;
        }
        // Disabled before the request so repeated taps cannot start another. onCommen, a failed
        // response or the timer's onFinish re-enable it.
        mReSendCode.setEnabled(false);
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("flag", mType);

        UserService.beforeReg(params, new OnNetListener() {
            @Override
            public void onCommen(String act, Map<String, Object> params) {
                super.onCommen(act, params);
                // The null check covers the field being cleared by unbinding before the callback
                // arrives.
                if (mReSendCode != null) {
                    mReSendCode.setEnabled(true);
                }
            }

            @Override
            public void onError(String url, Map<String, Object> params, Exception ex) {
            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject result) {
                if (WTService.isRequestSuccessful(code)) {
                    // Runs 60 000 ms with 1 000 ms ticks, so the label counts down from about 60
                    // until onFinish restores it.
                    mCountDownTimer = new ResendVerifycodeCountDownTimer(60 * 1000, 1000);
                    mCountDownTimer.start();
                    // Keeps resend disabled for the whole countdown; only onFinish re-enables it
                    // on this path.
                    mReSendCode.setEnabled(false);
                    ToastUtil.showToast(AccountBindActivity.this, R.string.get_vcode_s);
                } else {
                    mReSendCode.setEnabled(true);
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Null if no code request ever succeeded. Cancelling stops the ticks from updating views
        // after the screen is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    private class ResendVerifycodeCountDownTimer extends CountDownTimer {
        public ResendVerifycodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division shows whole seconds; for example, 59 500 ms left displays 59.
            mReSendCode.setText(getString(R.string.wait_resend, "" + millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Restores the resend label and re-enables the button once the 60 seconds have passed.
            mReSendCode.setText(R.string.resend);
            mReSendCode.setEnabled(true);
        }
    }

}
