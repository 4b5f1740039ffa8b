/*
 * Shows another user's profile. On start it reads the user id and an optional name from the
 * intent, requests the profile, and fills the header, counters, sign, address, trade text and
 * follow button from the reply. usermodel stays null until the first successful reply, and both
 * the title-bar menu and every bound click do nothing until then. The menu offers sharing, plus
 * report and blacklist actions for other users. The follow button toggles follow state through one
 * of two service calls and changes the fan counter locally. The activity registers with EventBus
 * in initActivity, unregisters in onDestroy, and fetches the profile again after a login event.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.UserDetailModel;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.SearchService;
import com.velmenex.velmenexQ.api.service.UserService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.Constants;
import com.velmenex.velmenexQ.app.ui.dialog.DialogManager;
import com.velmenex.velmenexQ.app.ui.dialog.DialogPlus;
import com.velmenex.velmenexQ.app.ui.dialog.ImageTextModel;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.app.util.StringUtil;
import com.velmenex.velmenexQ.app.util.ToastUtil;
import com.velmenex.velmenexQ.base.view.WTImageView;
import com.velmenex.velmenexQ.event.LoginEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserDetailActivity extends TitleActivity {
    /**
     * A string extra used only as the first header title, which updataUI later replaces with the
     * nickname.
     */
    public static final String USERNAME_KEY = "username_key";
    /**
     * An int extra holding the profile owner's id.
     */
    public static final String USERID_KEY = "userid_key";
    @BindView(R.id.img_user_avatar)
    WTImageView mAvatar;
    @BindView(R.id.tv_his_question_number)
    TextView mQuestionNumer;
    @BindView(R.id.tv_his_fans_number)
    TextView mFansNumer;
    @BindView(R.id.tv_his_answers_number)
    TextView mAnswerNumber;
    @BindView(R.id.tv_usersign)
    TextView mSign;
    @BindView(R.id.tv_more_info)
    TextView mMoreInfo;
    @BindView(R.id.tv_address_info)
    TextView mAddressInfo;
    @BindView(R.id.btn_isfollow)
    Button mIsFollow;
    @BindView(R.id.tv_question)
    TextView mQuestion;
    @BindView(R.id.tv_fans)
    TextView mFans;
    @BindView(R.id.tv_answer)
    TextView mAnswer;
    @BindView(R.id.tv_my_collect)
    TextView mCollect;
    @BindView(R.id.tv_user_follow)
    TextView mFollow;

    /**
     * Null until getUserInfo succeeds. The menu listener and onClickEvent both check it before
     * using it.
     */
    private UserDetailModel usermodel;
    /**
     * Sent as hisId or aid in every request, so all calls refer to the same profile.
     */
    private int userId;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_user_detail;
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy; it lets onLoginEvent receive login events on
        // the main thread.
        EventBus.getDefault().register(this);
        if (getIntent().hasExtra(USERNAME_KEY)) {
            String username = getIntent().getStringExtra(USERNAME_KEY);
            setHeaderTitle(username);
        }
        mTitleViewBar.setRightImage(R.mipmap.more_icon);
        // Falls back to 0 when the extra is absent, and that 0 is then sent as the profile id.
        userId = getIntent().getIntExtra(USERID_KEY, 0);
        // The dialog is dismissed in the onCommen callback that getUserInfo installs.
        showLoadingDialog();
        getUserInfo();
        mTitleViewBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (usermodel != null) {
                    List<ImageTextModel> list = null;
                    // userId is turned into a String because it is compared with
                    // userDataUtil.getId() using equals. On the user's own profile, list stays
                    // null and the share dialog gets no extra actions.
                    if (!String.valueOf(UserDetailActivity.this.userId).equals(userDataUtil.getId())) {
                        list = new ArrayList<>();
                        ImageTextModel model = new ImageTextModel(0, R.mipmap.btn_share_jubao, R.string.share_report_user);
                        list.add(model);
                        // The blacklist entry appears only while isBlack is empty per
                        // Common.empty. After addBlackList succeeds it sets isBlack to "1", so the
                        // entry is left out the next time the menu opens.
                        if (Common.empty(usermodel.isBlack)) {
                            ImageTextModel model1 = new ImageTextModel(1, R.mipmap.btn_share_heimingdan, R.string.share_addblacklist);
                            list.add(model1);
                        }
                    }
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setTitle(usermodel.nickname);
                    sp.setText(usermodel.sign);
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    // The share link is built from usermodel.id from the server, not from the
                    // intent's userId.
                    String url = Constants.getShareUrl(Constants.shareUserFormat, "" + usermodel.id);
                    sp.setTitleUrl(url);
                    sp.setSiteUrl(url);
                    sp.setImageUrl(usermodel.head_img);
                    sp.setUrl(url);
                    DialogManager.showShareDialog(UserDetailActivity.this, ResourcesUtil.getStringRes(R.string.share_info), list, sp, new DialogManager.onDialogDoneCallBack() {
                        @Override
                        public void onCallback(DialogPlus dialog, int id, Object object) {
                            // Only taps in the action grid that carry an ImageTextModel are
                            // handled. Ids 0 and 1 match the two models built above, and any other
                            // id does nothing.
                            if (id == R.id.gridview_action && object instanceof ImageTextModel) {
                                ImageTextModel model = (ImageTextModel) object;
                                switch (model.id) {
                                    case 0:
                                        reportUser();
                                        break;
                                    case 1:
                                        addBlackList();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    private void reportUser() {
        DialogManager.showReportDialog(this, userId, 2, null);
    }

    /**
     * Posts the profile id and the viewer's id. A failure produces no visible effect, and success
     * shows a toast and marks the model as blacklisted.
     */
    private void addBlackList() {
        Map<String, Object> params = new HashMap<>();
        params.put("hisId", userId);
        params.put("userId", userDataUtil.getId());
        UserService.addBlackList(params, new OnNetListener() {
            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {

            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if (WTService.isRequestSuccessful(code)) {
                    ToastUtil.showToast(UserDetailActivity.this, R.string.add_blacklist_s);
                    // This runs only after a reply, when usermodel is already non-null, because
                    // the menu that leads here requires it.
                    usermodel.isBlack = "1";
                }
            }
        });
    }

    /**
     * Builds the model from the nested "user" object, then overlays the counters, the follow flag
     * and the blacklist flag from top-level fields. With fastjson, a count that is missing reads
     * as 0 through getIntValue.
     */
    private void getUserInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("hisId", userId);
        params.put("userId", userDataUtil.getId());
        SearchService.getInfo(params, new OnNetListener() {
            @Override
            public void onCommen(String url, Map<String, Object> params) {
                super.onCommen(url, params);
                // This dismisses the dialog shown in initActivity. It also runs on the refetch
                // triggered by a login event.
                dismssLoadingDialog();
            }

            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {

            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if (WTService.isRequestSuccessful(code)) {
                    // The whole model is replaced, so local changes such as the fan count adjusted
                    // in follow are overwritten by server values.
                    usermodel = JSON.parseObject(response.getString("user"), UserDetailModel.class);
                    usermodel.hisFuns = response.getIntValue("hisFuns");
                    usermodel.hisAttention = response.getIntValue("hisAttention");
                    usermodel.hisAnswer = response.getIntValue("hisAnswer");
                    usermodel.hisQues = response.getIntValue("hisQues");
                    usermodel.hisCollect = response.getIntValue("hisCollect");
                    usermodel.hflag = response.getString("flag");
                    usermodel.isBlack = response.getString("isBlack");
                    // The UI is refreshed only after every overlay field is set, because updataUI
                    // reads them.
                    updataUI();
                }
            }
        });
    }

    /**
     * When sex is 1, the his_ label strings are used, and any other value selects the he_ strings.
     * The same sex value is passed to the list screens opened from onClickEvent.
     */
    private void updataUI() {
        setHeaderTitle(usermodel.nickname);
        if (1 == usermodel.sex) {
            mQuestion.setText(R.string.his_question);
            mFans.setText(R.string.his_fans);
            mAnswer.setText(R.string.his_answers);
            mCollect.setText(R.string.his_collect);
            mFollow.setText(R.string.his_follow);
        } else {
            mQuestion.setText(R.string.he_question);
            mFans.setText(R.string.he_fans);
            mAnswer.setText(R.string.he_answers);
            mCollect.setText(R.string.he_collect);
            mFollow.setText(R.string.he_follow);
        }
        mAvatar.setImageURI(usermodel.head_img);
        mQuestionNumer.setText(String.valueOf(usermodel.hisQues));
        mFansNumer.setText(String.valueOf(usermodel.hisFuns));
        mAnswerNumber.setText(String.valueOf(usermodel.hisAnswer));
        mSign.setText(StringUtil.getString(usermodel.sign));
        mAddressInfo.setText(StringUtil.getString(usermodel.address));
        // When usermodel.id matches the viewer's id the follow button is hidden, so a user cannot
        // follow themselves.
        if (String.valueOf(usermodel.id).equals(userDataUtil.getId())) {
            mIsFollow.setVisibility(View.GONE);
        } else {
            mIsFollow.setVisibility(View.VISIBLE);
            // An empty hflag means not followed. The selected state mirrors this so the button can
            // style itself differently.
            if (Common.empty(usermodel.hflag)) {
                mIsFollow.setText(R.string.follow);
                mIsFollow.setSelected(false);
            } else {
                mIsFollow.setText(R.string.followed);
                mIsFollow.setSelected(true);
            }
        }
        mMoreInfo.setText(StringUtil.getString(usermodel.trade));
    }

    @OnClick({R.id.ll_his_question,
            R.id.ll_his_fans,
            R.id.ll_his_answers,
            R.id.tv_my_collect,
            R.id.tv_user_follow,
            R.id.btn_isfollow})
    void onClickEvent(View view) {
        // Clicks that arrive before the profile loads are dropped rather than queued.
        if (usermodel != null) {
            switch (view.getId()) {
                case R.id.ll_his_question:
                    // Each list screen receives the profile's id under "intent_extra_int_key" and
                    // its sex value.
                    IntentUtil.openActivity(this, MyQuestionActivity.class)
                            .putIntExtra("intent_extra_int_key", usermodel.id)
                            .putIntExtra("sex", usermodel.sex)
                            .start();
                    break;
                case R.id.ll_his_fans:
                    IntentUtil.openActivity(this, MyFansActivity.class)
                            .putIntExtra("intent_extra_int_key", usermodel.id)
                            .putIntExtra("sex", usermodel.sex)
                            .start();
                    break;
                case R.id.ll_his_answers:
                    IntentUtil.openActivity(this, MyAnswerActivity.class)
                            .putIntExtra("intent_extra_int_key", usermodel.id)
                            .putIntExtra("sex", usermodel.sex)
                            .start();
                    break;
                case R.id.tv_my_collect:
                    IntentUtil.openActivity(this, MyCollectActivity.class)
                            .putIntExtra("intent_extra_int_key", usermodel.id)
                            .putIntExtra("sex", usermodel.sex)
                            .start();
                    break;
                case R.id.tv_user_follow:
                    IntentUtil.openActivity(this, MyFollowActivity.class)
                            .putIntExtra("intent_extra_int_key", usermodel.id)
                            .putIntExtra("sex", usermodel.sex)
                            .start();
                    break;
                case R.id.btn_isfollow:
                    // Common.canLoginAction gates the action. Common.empty(hflag) being true means
                    // not yet followed, so follow(true) sends a follow request and follow(false)
                    // cancels one.
                    if (Common.canLoginAction(this)) {
                        follow(Common.empty(usermodel.hflag));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The button is disabled so a second tap cannot send a second request. Both branches turn it
     * back on in onCommen, so the button cannot be used while a request is in flight.
     */
    private void follow(boolean isFollow) {
        mIsFollow.setEnabled(false);
        Map<String, Object> params = new HashMap<>();
        if (isFollow) {
            params.put("hisId", userId);
            params.put("userId", userDataUtil.getId());
            params.put("type", 1);
            SearchService.attentOther(params, new OnNetListener() {
                @Override
                public void onCommen(String url, Map<String, Object> params) {
                    super.onCommen(url, params);
                    mIsFollow.setEnabled(true);
                }

                @Override
                public void onError(String url, Map<String, Object> params, Exception e) {

                }

                @Override
                public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                    if (WTService.isRequestSuccessful(code)) {
                        usermodel.hflag = "1";
                        mIsFollow.setText(R.string.followed);
                        mIsFollow.setSelected(true);
                        // The count changes locally without a refetch; for example, 5 fans becomes
                        // 6.
                        usermodel.hisFuns++;
                        mFansNumer.setText(String.valueOf(usermodel.hisFuns));
                    }
                }
            });
        } else {
            // The cancel call names the profile as aid, while the follow call uses hisId.
            params.put("aid", userId);
            params.put("userId", userDataUtil.getId());
            params.put("type", 1);
            UserService.cancelAtt(params, new OnNetListener() {
                @Override
                public void onCommen(String url, Map<String, Object> params) {
                    super.onCommen(url, params);
                    mIsFollow.setEnabled(true);
                }

                @Override
                public void onError(String url, Map<String, Object> params, Exception e) {

                }

                @Override
                public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                    if (WTService.isRequestSuccessful(code)) {
                        usermodel.hflag = "0";
                        mIsFollow.setText(R.string.follow);
                        mIsFollow.setSelected(false);
                        // Mirrors the follow branch; for example, 6 fans becomes 5.
                        usermodel.hisFuns--;
                        mFansNumer.setText(String.valueOf(usermodel.hisFuns));
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // A non-null button means the views are bound. The refetch then reloads follow and
        // blacklist state for the newly logged-in user.
        if (mIsFollow != null) {
            getUserInfo();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering stops events from reaching this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
