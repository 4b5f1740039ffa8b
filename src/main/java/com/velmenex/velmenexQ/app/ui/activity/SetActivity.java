/*
 * Settings screen. initActivity shows the combined cache size and sets both switches from stored
 * preferences. The switch handlers write the inverted flags back, and one click handler routes
 * password, block list, agreement, cache clearing, about and sign-out by view id. The cachesize
 * field is shared between initActivity and the clear-cache dialog, which recomputes it after
 * deleting. Sign-out runs its cleanup off the main thread and closes the loading dialog when it
 * finishes.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.testin.agent.Bugout;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.analysis.AnalysisHelper;
import com.velmenex.velmenexQ.api.util.AppConfigureUtil;
import com.velmenex.velmenexQ.api.util.AppVoicePlayList;
import com.velmenex.velmenexQ.app.ActivitysManager;
import com.velmenex.velmenexQ.app.DataCleanManager;
import com.velmenex.velmenexQ.app.WTApplication;
import com.velmenex.velmenexQ.app.ui.dialog.DialogManager;
import com.velmenex.velmenexQ.app.ui.dialog.DialogPlus;
import com.velmenex.velmenexQ.app.util.FileUtils;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.event.VoiceStateEvent;
import com.velmenex.velmenexQ.music.MusicProvider;
import com.velmenex.velmenexQ.music.MusicService;
import com.velmenex.velmenexQ.music.Playback;
import com.velmenex.velmenexQ.push.WTLivePushManager;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SetActivity extends TitleActivity{
	@BindView(R.id.tv_updatepwd)           TextView mUpdatePwd;
	@BindView(R.id.view_updatepwd)         View mDidver;
	@BindView(R.id.switch_push)            SwitchCompat mSwitchPushButton;
	@BindView(R.id.switch_shake)           SwitchCompat mSwitchShakeButton;
	@BindView(R.id.tv_cache)           	 TextView mCacheText;
	private long cachesize;

	private AppConfigureUtil appConfigureUtil = AppConfigureUtil.getInstance();

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_set;
	}

	@Override
	public void initActivity(Bundle savedInstanceState) {
		mTitleViewBar.setTitle(R.string.set);	
		// The size is the sum of the activity's cache dir and the application's mCacheFile folder.
		// Clearing below removes both, so both are counted.
		cachesize =  FileUtils.getFolderSize(this.getCacheDir());
		cachesize += FileUtils.getFolderSize(WTApplication.getInstance().mCacheFile);
		mCacheText.setText(FileUtils.getFormatSize(cachesize));
		// The change-password row and its divider are shown only when all three ids are empty. Any
		// one id being set hides both.
		if(TextUtils.isEmpty(userDataUtil.getWechat_id()) && TextUtils.isEmpty(userDataUtil.getQq_id()) &&
				TextUtils.isEmpty(userDataUtil.getSina_id()) ){
			mUpdatePwd.setVisibility(View.VISIBLE);   
			mDidver.setVisibility(View.VISIBLE);
		}
		else{
			mUpdatePwd.setVisibility(View.GONE);
			mDidver.setVisibility(View.GONE);
		}
		// The stored flags are inverted: a shake value of 0 checks the switch and 1 unchecks it.
		// Push is checked unless disablePush is true.
		mSwitchShakeButton.setChecked(appConfigureUtil.getShake_enabe() == 0);
		mSwitchPushButton.setChecked(userDataUtil.isDisablePush() ? false : true);
	}

	@OnCheckedChanged(value = R.id.switch_push)
	void OnPushCheckedChanged(CompoundButton view,boolean checked){
		try{
			// Stores the opposite of the switch, so turning it on writes disablePush false. A
			// failure is only printed, and the switch keeps its new position.
			userDataUtil.updatePrefer("disablePush",!checked);
			AnalysisHelper.onEvent(this, "kUser_Setting_Push");
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	@OnCheckedChanged(value = R.id.switch_shake)
	void OnShakeCheckedChanged(CompoundButton view,boolean checked){
		// Turning the switch on writes 0 and turning it off writes 1, matching how initActivity
		// reads the flag back. Both the in-memory copy and the preference are updated so they stay
		// equal.
		int enable = checked ? 0 : 1;
		try{
			AppConfigureUtil.getInstance().setShake_enabe(enable); //蛋疼，意思与开关相反
			AppConfigureUtil.getInstance().updatePrefer("shake_enabe", enable); 
			// setShakeStatus gets the switch value itself, not the inverted int.
			Bugout.setShakeStatus(this, checked);
			AnalysisHelper.onEvent(this, "kUser_Setting_BUGOUT");
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@OnClick(value = {R.id.tv_updatepwd,R.id.tv_black_list,R.id.tv_app_agreement,R.id.tv_clear,R.id.tv_about,R.id.out_account})
	void onClickEvent(View view){
		switch (view.getId()) {
		case R.id.tv_updatepwd:
			IntentUtil.openActivity(this,ModifyPasswordActivity.class).start();
			AnalysisHelper.onEvent(this, "kUser_Setting_UpdatePWD");
			break;
		case R.id.tv_black_list:
			IntentUtil.openActivity(this,BlackListActivity.class).start();
			AnalysisHelper.onEvent(this, "kUser_Setting_Blacklist");
			break;
		case R.id.tv_app_agreement://注册协议
			IntentUtil.openActivity(this,WebViewActivity.class).putIntExtra("web_type_key", 2).start();
			AnalysisHelper.onEvent(this, "kUser_Setting_Agreement");
			break;
		case R.id.tv_clear:
			AnalysisHelper.onEvent(this, "kUser_Setting_Clearcache");
			// With an empty cache only the analytics event fires, and no dialog is shown.
			if (cachesize > 0) {
				String clear_cache_dialog = ResourcesUtil.getStringRes(R.string.clear_cache_dialog);
				String cancel = ResourcesUtil.getStringRes(R.string.cancel);
				String confirm = ResourcesUtil.getStringRes(R.string.confirm);
				DialogManager.showSingleButtonTipDialog(this, false, clear_cache_dialog, true, "", false, cancel, confirm, new DialogManager.onDialogDoneCallBack() {
					@Override
					public void onCallback(DialogPlus dialog, int clickTag, Object params) {
						// Only the confirm button clears the cache. Any other click tag is
						// recorded as a cancel.
						if (clickTag == R.id.tv_confirm) {
							DataCleanManager.deleteFilesByDirectory(WTApplication.getInstance().mCacheFile);
							DataCleanManager.cleanInternalCache(SetActivity.this);
							// The size is measured again instead of being set to zero, so anything
							// left after deletion still shows.
							cachesize =  FileUtils.getFolderSize(SetActivity.this.getCacheDir());
							cachesize += FileUtils.getFolderSize(WTApplication.getInstance().mCacheFile);
							mCacheText.setText(FileUtils.getFormatSize(cachesize));
							AnalysisHelper.onEvent(SetActivity.this, "kUser_Setting_Clearcache_Determine");
						}
						else{
							AnalysisHelper.onEvent(SetActivity.this, "kUser_Setting_Clearcache_cancel");
						}
					}
				});
			} 
			break;
		case R.id.tv_about:
			IntentUtil.openActivity(this,AboutActivity.class).start();
			AnalysisHelper.onEvent(this, "kUser_Setting_About");
			break;
		case R.id.out_account:
			AnalysisHelper.onEvent(this, "kUser_Setting_Exit");
			showLoadingDialog();
			// The cleanup runs on the io scheduler, and completion is observed on the main thread,
			// where the loading dialog is closed.
			Observable.create(new Observable.OnSubscribe<Boolean>() {
				@Override
				public void call(Subscriber<? super Boolean> subscriber) {			
					try {
						WTLivePushManager.getInstance().signOut();
						userDataUtil.setId("");
						userDataUtil.clearPref();
						ActivitysManager.getInstance().clearToTopActivity(SetActivity.class.getSimpleName());
						IntentUtil.openActivity(SetActivity.this,MainActivity.class).start();
						AnalysisHelper.onProfileSignOff();
						stopService(new Intent(SetActivity.this, MusicService.class));
						Playback.isPalying = false;
						AppVoicePlayList.getInstance().clearPref();
						MusicProvider.getInstance().clearAllData();
						EventBus.getDefault().post(new VoiceStateEvent(false));
					} catch (Exception e) {
						e.printStackTrace();
					}
					subscriber.onCompleted();
				}
			}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
				@Override
				public void onCompleted() {
					dismssLoadingDialog();
				}

				@Override
				public void onError(Throwable e) {
				}

				@Override
				public void onNext(Boolean s) {
				}
			});
			break;
		default:
			break;
		}
	}
}
