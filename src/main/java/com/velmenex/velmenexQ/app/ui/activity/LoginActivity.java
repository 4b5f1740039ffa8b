/*
 * Login screen with two routes: a phone number with a password, or authorization through
 * ShareSDK's Wechat platform. checkLogin validates the form, hashes the password and calls
 * UserService.login. The Wechat route goes through authorize, the PlatformActionListener callbacks
 * and then authorizeLogin, which sends the platform profile to UserService.threeLogin. Both
 * replies end in handleLoginResult, where a null login type marks the password route.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSONObject;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.orhanobut.logger.Logger;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.analysis.AnalysisHelper;
import com.velmenex.velmenexQ.analysis.ZhuGeAnalysis;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.UserService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.api.util.UserDataUtil;
import com.velmenex.velmenexQ.app.ActivitysManager;
import com.velmenex.velmenexQ.app.WTApplication;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.app.util.MD5Util;
import com.velmenex.velmenexQ.app.util.ParseUserDataUtil;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.app.util.ToastUtil;
import com.velmenex.velmenexQ.event.LoginEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends TitleActivity implements PlatformActionListener {

	@BindView(R.id.et_account)
	EditText mAccount;
	@BindView(R.id.et_password)
	EditText mPassword;
	
	/**
	 * This value is sent unchanged as the "flag" parameter of the authorized login, and it is only
	 * ever set to 1.
	 */
	private int authorizeFlag = 1;

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	public void initActivity(Bundle savedInstanceState) {
		ShareSDK.initSDK(this);
		getTitleViewBar().setTitle(R.string.login).setRightText(R.string.register);
	}

	@OnEditorAction(R.id.et_password)
	boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The Done IME action or an Enter key event submits the form. event is checked for null
		// because editor actions can arrive without a KeyEvent. Returning true consumes the
		// action.
		if ((actionId == EditorInfo.IME_ACTION_DONE)
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			checkLogin();
			return true;
		}
		return false;
	}

	@OnClick({R.id.layout_right_container, R.id.btn_signin, R.id.tv_forgot_password, R.id.img_login_weixin})
	void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.btn_signin:
			checkLogin();
			break;
		case R.id.layout_right_container:
			IntentUtil.openActivity(this, SignupActivity.class).start();
			break;
		case R.id.tv_forgot_password:
			IntentUtil.openActivity(this, ForgotPasswordActivity.class).start();
			break;
		case R.id.img_login_weixin:
			authorizeFlag = 1;
			Platform mPlatformWechat = ShareSDK.getPlatform(this, Wechat.NAME);
			// Authorization starts only when the Wechat client is usable on the device. Otherwise
			// a toast explains why nothing happens.
			if (!mPlatformWechat.isClientValid()) {
        		ToastUtil.showToast(LoginActivity.this, R.string.not_installed_wechat);
        		} else {
        		authorize(mPlatformWechat);
        	}
			break;
		default:
			break;
		}
	}

	private void checkLogin() {
		String account = mAccount.getText().toString();
		String password = mPassword.getText().toString();

		// The account must be 11 digits whose first two are 13 to 19, optionally preceded by 0, 86
		// or 17951. For example, 13812345678 passes and 12812345678 fails.
		if (!Common.verify("^(0|86|17951)?(13[0-9]|15[0-9]|16[0-9]|18[0-9]|19[0-9]|17[0-9]|14[0-9])[0-9]{8}$", account)) {
			ToastUtil.showToast(this, R.string.please_input_telphonenumber);
		} else if (!Common.verify("^[0-9A-Za-z]{6,16}$", password)) {
			ToastUtil.showToast(this, ResourcesUtil.getStringRes(R.string.please_input_password_format2, 6, 16));
		} else {
			// Only the lowercased MD5Util result is put into the request, never the typed
			// password.
			String md5password = MD5Util.encode(password).toLowerCase();
			showLoadingDialog(true);
			Map<String, Object> params = new HashMap<>();
			params.put("account", account);
			params.put("password", md5password);
			UserService.login(params, new OnNetListener() {

				@Override
				public void onCommen(String url, Map<String, Object> params) {
					super.onCommen(url, params);
					dismssLoadingDialog();
				}

				@Override
				public void onResponse(String url, Map<String, Object> params, String code, JSONObject jsonObj) {
					handleLoginResult(code, jsonObj, null);
				}

				@Override
				public void onError(String url, Map<String, Object> params, Exception ex) {
					
				}
			});
		}
	}

    private void authorize(Platform plat) {
        if (plat == null) {
            return;
        }

        // An existing authorization is removed first, so each tap runs a new authorization instead
        // of reusing an earlier one.
        if(plat.isAuthValid()) {
            plat.removeAccount();
        }

        //监听登录状态
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        
        plat.authorize();
        
        showLoadingDialog(true);
    }

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
		authorizeLogin(platform);
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		ToastUtil.showToast(this, throwable.getMessage());
		dismssLoadingDialog();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		dismssLoadingDialog();
	}

    /**
     * 第三方授权登录服务器 登陆
     */
    private void authorizeLogin(final Platform platform) {
        // The profile fields come from the platform's stored data after authorization. Spaces are
        // removed from the nickname, and the "unionid" entry is sent as uuid.
        String username = platform.getDb().getUserName().replaceAll(" ","");
        String usericon = platform.getDb().getUserIcon();
        String usergender = platform.getDb().getUserGender();
        String userid = platform.getDb().getUserId();
        String uuid = platform.getDb().get("unionid");
        Logger.d("username ==> %s \nusericon ==> %s \nusergender ==> %s \nuserid ==> %s \nuuid ==> %s \n", 
        		username, usericon, usergender, userid, uuid);
        
        int sex = 0;
        // Gender maps to a code: "m" gives 1, any other non-null value such as "f" gives 2, and
        // null leaves 0.
        if (null != usergender) {
			sex = usergender.equals("m") ? 1
					: 2;
		}
        
		Map<String, Object> params = new HashMap<>();
		// Every value is sent as a string, including flag and sex, and address is always empty.
		params.put("flag", String.valueOf(authorizeFlag));
		params.put("nickname", username);
		params.put("head_img", usericon);
		params.put("sex", String.valueOf(sex));
		params.put("openid", userid);
		params.put("address", "");
		params.put("uuid", uuid);
		
		UserService.threeLogin(params, new OnNetListener() {

			@Override
			public void onCommen(String url, Map<String, Object> params) {
				super.onCommen(url, params);
				dismssLoadingDialog();
			}

			@Override
			public void onResponse(String url, Map<String, Object> params, String code, JSONObject jsonObj) {
				// Passing the platform name lets the sign-in analytics record which third-party
				// route was used.
				handleLoginResult(code, jsonObj, platform.getName());
			}

			@Override
			public void onError(String url, Map<String, Object> params, Exception ex) {
			}
		});
    }

	private void handleLoginResult(String code, JSONObject jsonObj, String loginType) {
		if (WTService.isRequestSuccessful(code)) {
			// User data must be parsed first, because the analytics calls below read the id and
			// account from userDataUtil. A failed code skips everything in this method.
			ParseUserDataUtil.parseUserData(this, userDataUtil, jsonObj);
			if (TextUtils.isEmpty(loginType)) {
				AnalysisHelper.onProfileSignIn(userDataUtil.getId());
			} else {
				AnalysisHelper.onProfileSignIn(loginType, userDataUtil.getId());
			}
			onBackPressed();
			ToastUtil.showToast(this, R.string.login_s);
    		EventBus.getDefault().post(new LoginEvent(null));
    		ActivitysManager.getInstance().showYouZanTip();
    		ZhuGeAnalysis.getInstance().userLogin(userDataUtil.getAccount());
    		
    		String path = WTApplication.getInstance().getDownloadAudioPath();
    		// When a download path is set, the default download root becomes a folder built from
    		// that path and the user id, so each account's downloads are kept apart.
    		if (!TextUtils.isEmpty(path)) {
    			FileDownloadUtils.setDefaultSaveRootPath(FileDownloadUtils.generateFilePath(path, UserDataUtil.getInstance().getId()));
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Closing plays roll_down as the exit animation, with no enter animation. This also
		// applies after a successful login, which closes through this method.
		overridePendingTransition(0, R.anim.roll_down);
	}
}
