/*
 * Edit-profile screen. initActivity fills the form from the cached user record in userDataUtil,
 * and onClickEvent opens pickers (avatar, gender, dates, education, city) whose confirm callbacks
 * write the chosen value back into the matching view. The title bar's right button runs
 * updateUserInfo: it compares the form with userDataUtil and finishes if nothing differs;
 * otherwise it validates nickname, trade and company and posts the form through UserService. On a
 * successful reply the record is updated and persisted, and the screen closes. onBackPressed
 * repeats the same comparison to ask before discarding changes, and the shared ContentManager
 * delivers a picked avatar through onContentLoaded.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.analysis.AnalysisHelper;
import com.velmenex.velmenexQ.analysis.ZhuGeAnalysis;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.UserService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.api.util.UserDataUtil;
import com.velmenex.velmenexQ.app.ui.dialog.DialogManager;
import com.velmenex.velmenexQ.app.ui.dialog.DialogPlus;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.app.util.StringUtil;
import com.velmenex.velmenexQ.app.util.ToastUtil;
import com.velmenex.velmenexQ.base.view.WTImageView;
import com.velmenex.velmenexQ.photos.ContentManager;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditUserInfoActivity extends TitleActivity implements ContentManager.PickContentListener{

     

    @BindView(R.id.wtiv_useravtar)
    WTImageView mAvatar;
    @BindView(R.id.et_username)
    EditText    mUsername;
    @BindView(R.id.et_usersign)
    EditText    mUsersign;
    @BindView(R.id.tv_gender)
    TextView    mGender;
    @BindView(R.id.tv_birthday)
    TextView    mBirthday;
    @BindView(R.id.tv_education)
    TextView    mEducation;
    @BindView(R.id.et_trade)
    EditText    mTrade;
    @BindView(R.id.tv_entry_time)
    TextView    mEntryTime;
    @BindView(R.id.et_company)
    EditText    mCompany;
    @BindView(R.id.tv_address)
    TextView    mAddress;

    /**
     * Built once in initActivity and reshown on every address click, so the same dialog instance
     * serves all address picks; initActivity must have run before that click.
     */
    private DialogPlus        cityDialog;

    /**
     * Empty until onContentLoaded stores a picked file path; any non-empty value counts as a
     * change in both comparisons and is sent as the head_img file.
     */
    private String            newAvatarPath = "";//更换的头像地址

    /**
     * Recomputed by updateUserInfo and onBackPressed right before each use, so its previous value
     * never affects a decision.
     */
    private boolean isChange = false;//资料是否有更改
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_edit_user_info;
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        // Paired with onPageEnd in onDestroy under the same page name.
        ZhuGeAnalysis.getInstance().onPageStart("我的->编辑个人资料");

        setHeaderTitle(R.string.edit_userinfo);
        getTitleViewBar().setRightText(R.string.complete);//完成

        mAvatar.setImageURI(this.userDataUtil.getHead_img());

        // Sex codes: 1 is man, 2 is woman, 0 is undisclosed; any other value leaves the gender
        // view's layout text in place, and updateUserInfo later reads that text as 0.
        int sex = this.userDataUtil.getSex();
        if (1 == sex) {
            mGender.setText(R.string.gender_man);
        } else if (2 == sex) {
            mGender.setText(R.string.gender_woman);
        } else if(sex == 0) {
            mGender.setText(R.string.gender_secret);
        }

        // The right-hand title button is the only way the form is saved; back navigation goes
        // through onBackPressed instead.
        mTitleViewBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateUserInfo();
            }
        });
        mUsername.setText(this.userDataUtil.getNickname());//姓名
        mUsersign.setText(this.userDataUtil.getSign());//签名
        mTrade.setText(this.userDataUtil.getTrade());//行业
        mCompany.setText(this.userDataUtil.getCompany());//公司
        mAddress.setText(this.userDataUtil.getAddress());//地址
        mBirthday.setText(StringUtil.getString(this.userDataUtil.getDate_of_birth()));//生日
        mEntryTime.setText(StringUtil.getString(this.userDataUtil.getEntry_time()));//入职时间
        mEducation.setText(StringUtil.getString(this.userDataUtil.getEducation()));//学历


        String province = null;
        String city = null;
        // The address is split on single spaces, and only exactly two parts preselect the picker:
        // "A B" gives province A and city B, while "A" or "A B C" leaves both null.
        if (!TextUtils.isEmpty(this.userDataUtil.getAddress())) {
            String[] address = this.userDataUtil.getAddress().split(" ");
            if (address.length == 2) {
                province = address[0];
                city = address[1];
            }
        }
        //展开省市选择框
        cityDialog = DialogManager.showSelectCityDialog(this, province, city, new DialogManager.onDialogDoneCallBack() {
            @Override
            public void onCallback(DialogPlus dialog, int btnId, Object obj) {
                // Only the confirm button writes the chosen city text; any other button id leaves
                // the address unchanged.
                switch (btnId) {
                    case R.id.tv_confirm:
                        mAddress.setText(obj.toString());
                        break;
                }

            }
        });
        // Registers this activity on the shared ContentManager so a picked avatar, an error or a
        // cancel is reported to the callbacks below.
        ContentManager.getInstance().setPickContentListener(this);
    }

    /**
     * The view binder routes all six clicks here; the switch chooses the action by the clicked
     * view's id, and an unknown id does nothing.
     */
    @OnClick({R.id.wtiv_useravtar, R.id.layout_gender, R.id.layout_birthday, R.id.layout_education, R.id.layout_entry_time, R.id.layout_address})
    void onClickEvent(View v){

        switch (v.getId()){

            case R.id.wtiv_useravtar://头像
            {

                // Opens the avatar picker; its result comes back through onActivityResult to
                // ContentManager, which then calls onContentLoaded or onError.
                ContentManager.getInstance().start(this, true);
                AnalysisHelper.onEvent(this, "kUser_Edit_Photo");
            }
            break;

            case R.id.layout_gender://性别
            {
                AnalysisHelper.onEvent(this, "kUser_Edit_Gender");
                // The current label is looked up in gender_arrays to preselect it; a label not in
                // the array makes indexOf return -1, which falls back to the first entry.
                String gender = mGender.getText().toString();
                List<String> datas = Arrays.asList(getResources().getStringArray(R.array.gender_arrays));
                int position = datas.indexOf(gender);

                if (position < 0) {
                    position = 0;
                }
                DialogManager.showSelectDataDialog(this, datas, position, new DialogManager.onDialogDoneCallBack() {
                    @Override
                    public void onCallback(DialogPlus dialog, int btnId, Object obj) {
                        switch (btnId) {
                            case R.id.tv_confirm:
                                mGender.setText(obj.toString());
                                break;
                        }
                    }
                });

            }
            break;

            case R.id.layout_birthday://出生日期
            {
                String birth = mBirthday.getText().toString();

                // Defaults to 1980-1-1 when the field is empty. Parsing splits on "-" and assigns
                // parts by position: "1990-5-12" gives 1990, 5, 12; "1990-5" keeps day 1; parts
                // after the third are ignored.
                int year = 1980, month = 1, day = 1;

                if (!TextUtils.isEmpty(birth)) {
                    String[] dates = birth.split("-");
                    for (int i = 0; i < dates.length; i++) {
                        String date = dates[i];
                        switch (i) {
                            case 0:
                                year = Integer.valueOf(date);
                                break;
                            case 1:
                                month = Integer.valueOf(date);
                                break;
                            case 2:
                                day = Integer.valueOf(date);
                                break;
                        }
                    }
                }
                AnalysisHelper.onEvent(this, "kUser_Edit_Birthday");
                DialogManager.showSelectDateDialog(this, year, month, day, new DialogManager.onDialogDoneCallBack() {
                    @Override
                    public void onCallback(DialogPlus dialog, int btnId, Object obj) {
                        switch (btnId) {
                            case R.id.tv_confirm:
                                // The dialog's chosen value replaces the text as it is, and that
                                // text is what updateUserInfo compares and sends.
                                mBirthday.setText(obj.toString());
                                break;
                        }
                    }
                });
            }
            break;

            case R.id.layout_education://学历
            {
                AnalysisHelper.onEvent(this, "kUser_Edit_Education");
                String education = mEducation.getText().toString();

                List<String> educations = Arrays.asList(getResources().getStringArray(R.array.education_arrays));
                // Same fallback as gender: an education label not in education_arrays preselects
                // index 0.
                int position = educations.indexOf(education);

                if (position < 0) {
                    position = 0;
                }

                DialogManager.showSelectDataDialog(this, educations, position, new DialogManager.onDialogDoneCallBack() {
                    @Override
                    public void onCallback(DialogPlus dialog, int btnId, Object obj) {
                        switch (btnId) {
                            case R.id.tv_confirm:
                                mEducation.setText(obj.toString());
                                break;
                        }
                    }
                });
            }
            break;

            case R.id.layout_entry_time://入职日期
            {
                // Same positional parsing and 1980-1-1 default as the birthday case, applied to
                // the entry date text.
                int year = 1980, month = 1, day = 1;

                String birth = mEntryTime.getText().toString();
                if (!TextUtils.isEmpty(birth)) {
                    String[] dates = birth.split("-");
                    for (int i = 0; i < dates.length; i++) {
                        String date = dates[i];
                        switch (i) {
                            case 0:
                                year = Integer.valueOf(date);
                                break;
                            case 1:
                                month = Integer.valueOf(date);
                                break;
                            case 2:
                                day = Integer.valueOf(date);
                                break;
                        }
                    }
                }
                AnalysisHelper.onEvent(this, "kUser_Edit_EntryDate");
                DialogManager.showSelectDateDialog(this, year, month, day, new DialogManager.onDialogDoneCallBack() {
                    @Override
                    public void onCallback(DialogPlus dialog, int btnId, Object obj) {
                        switch (btnId) {
                            case R.id.tv_confirm:
                                mEntryTime.setText(obj.toString());
                                break;
                        }
                    }
                });
            }
            break;

            case R.id.layout_address://常住地址
            {
                // Shows the dialog built in initActivity rather than creating a new one per click.
                cityDialog.show();
                AnalysisHelper.onEvent(this, "kUser_Edit_Address");
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes every activity result to ContentManager, which started the avatar pick from
        // onClickEvent.
        ContentManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the form only when it differs from the cached record, and only after validation; a
     * validation failure shows a toast, sends nothing and keeps the screen open.
     */
    private void updateUserInfo() {

        String username = mUsername.getText().toString();
        String usersign = mUsersign.getText().toString();
        String trade = mTrade.getText().toString();
        String company = mCompany.getText().toString();
        String address = mAddress.getText().toString();
        String dateOfBirth = mBirthday.getText().toString();
        String education = mEducation.getText().toString();
        String entryTime = mEntryTime.getText().toString();
        int sex = this.userDataUtil.getSex();
        String genderstr = mGender.getText().toString();
        // Gender is mapped back from its displayed label: the man label gives 1, the woman label
        // gives 2, and any other text, including the undisclosed label, gives 0.
        int cursex = 0;
        if (genderstr.equals(ResourcesUtil.getStringRes(R.string.gender_man)))
            cursex = 1;
        else if(genderstr.equals(ResourcesUtil.getStringRes(R.string.gender_woman)))
                cursex = 2;
            else cursex = 0;


        // The chain stops at the first differing field, so later fields are not compared once one
        // differs; a new avatar path alone marks a change without comparing any field.
        if (TextUtils.isEmpty(newAvatarPath)) {
            if (!UserDataUtil.StringEquals(username, this.userDataUtil.getNickname())) {
                isChange = true;
            }
            else if (!UserDataUtil.StringEquals(usersign, this.userDataUtil.getSign())) {
                isChange = true;
            }
            else if (!UserDataUtil.StringEquals(trade, this.userDataUtil.getTrade())) {
                isChange = true;
            }
            else if (!UserDataUtil.StringEquals(company, this.userDataUtil.getCompany())) {
                isChange = true;
            }
            else if (!UserDataUtil.StringEquals(address, this.userDataUtil.getAddress())) {
                isChange = true;
            }
            else if (!UserDataUtil.StringEquals(dateOfBirth, this.userDataUtil.getDate_of_birth())) {
                isChange = true;
            }
            else if (!UserDataUtil.StringEquals(education, this.userDataUtil.getEducation())) {
                isChange = true;
            }
            else if (!UserDataUtil.StringEquals(entryTime, this.userDataUtil.getEntry_time())) {
                isChange = true;
            }
            else if(sex != cursex){
                isChange = true;
            }
            else isChange = false;
        } else {
            isChange = true;
        }
        //如果资料未更改
        if (!isChange) {
            // Nothing differs, so no request is made and the screen simply closes.
            finish();
        } else {
            Map<String, Object> params = new HashMap<>();
            // userId is always sent; head_img is added only when a new avatar was picked, as a
            // File built from the stored path.
            params.put("userId", this.userDataUtil.getId());
            if (!TextUtils.isEmpty(newAvatarPath)) {
                File headfile = new File(newAvatarPath);
                params.put("head_img", headfile);
            }

            String nickNametemp = this.userDataUtil.getAccount();
            // Example: for an account "12345678901" the mask gives "123****8901"; an account with
            // no 3+4+4 digit run is left as it is. A nickname equal to this masked form passes
            // even if the pattern check rejects it.
            nickNametemp = nickNametemp.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");//手机号码掩码 一般以这个为昵称
            String pattern = "^([\\u4e00-\\u9fa5]{1,38})|[a-zA-Z_0-9]{1,38}|[\\u4E00-\\u9FA5A-Za-z0-9_]{1,38}$";//昵称限制
            boolean isMatch =  (username.equals(nickNametemp)||Common.verify(pattern, username));

            // Checks run nickname, then trade, then company; the first failure shows its toast
            // with the allowed length range (1 to 38, 1 to 10, 1 to 60) and stops the rest.
            if (!isMatch) {
                ToastUtil.showToast(this,ResourcesUtil.getStringRes(R.string.nickname_format,1,38));
            }else{
                pattern = "^([\\u4e00-\\u9fa5]{1,10})|[a-zA-Z]{1,10}|[\\u4E00-\\u9FA5A-Za-z]{1,10}$";//行业限制
                // An empty trade is accepted without a pattern check; company below is treated the
                // same way.
                isMatch = TextUtils.isEmpty(trade)||Common.verify(pattern, trade);
                if(!isMatch){
                    ToastUtil.showToast(this,ResourcesUtil.getStringRes(R.string.trade_format,1,10));
                }else{
                    pattern = "^([\\u4e00-\\u9fa5]{1,60})|[a-zA-Z]{1,60}|[\\u4E00-\\u9FA5A-Za-z]{1,60}$";//公司限制
                    isMatch = TextUtils.isEmpty(company)||Common.verify(pattern, company);
                    if(!isMatch){
                        ToastUtil.showToast(this,ResourcesUtil.getStringRes(R.string.company_format,1,60));
                    }else {

                        // Every field is sent whether or not it changed, with sex as the numeric
                        // code derived from the label.
                        params.put("entryTime", entryTime);//入职时间
                        params.put("dateOfBirth", dateOfBirth);//生日
                        params.put("education", education);//学历

                        params.put("nickname", username);//昵称
                        params.put("signature", usersign);//个人签名
                        params.put("sex", cursex);
                        params.put("trade", trade);
                        params.put("company", company);
                        params.put("address", address);
                        // The loading dialog shown here is dismissed in onCommen.
                        showLoadingDialog();
                        UserService.updateMyInfo(params, new OnNetListener() {

                            @Override
                            public void onCommen(String url, Map<String, Object> params) {
                                super.onCommen(url, params);
                                // The super call runs before the dialog is dismissed.
                                dismssLoadingDialog();
                            }

                            @Override
                            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {

                                // A non-success code changes no cached field and leaves the screen
                                // open for another try.
                                if (WTService.isRequestSuccessful(code)) {
                                    // Only some fields are copied back from the server result.
                                    // Birth date, education and entry time are taken from the form.
                                    JSONObject result = response.getJSONObject("result");

                                    // phone is stored from the result even though the form does
                                    // not send it.
                                    userDataUtil.setSex(result.getIntValue("sex"));
                                    userDataUtil.setNickname(result.getString("nickname"));
                                    userDataUtil.setTrade(result.getString("trade"));
                                    userDataUtil.setPhone(result.getString("phone"));
                                    userDataUtil.setSign(result.getString("sign"));
                                    userDataUtil.setAddress(result.getString("address"));
                                    userDataUtil.setCompany(result.getString("company"));
                                    userDataUtil.setHead_img(result.getString("head_img"));
                                    userDataUtil.setDate_of_birth(mBirthday.getText().toString());
                                    userDataUtil.setEducation(mEducation.getText().toString());
                                    userDataUtil.setEntry_time(mEntryTime.getText().toString());
                                    try {
                                        // If persisting throws, the exception is only printed: no
                                        // toast, no finish, and the in-memory fields already hold
                                        // the new values.
                                        userDataUtil.updatePreferAll();
                                        ToastUtil.showToast(EditUserInfoActivity.this, R.string.modify_s);
                                        finish();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }

                            @Override
                            public void onError(String url, Map<String, Object> params, Exception e) {

                            }
                        });
                    }
                }


            }


        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // ContentManager's own state goes into the same bundle, so a pick still in progress can be
        // picked up again by onRestoreInstanceState below.
        ContentManager.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        ContentManager.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onContentLoaded(Uri uri, String contentType) {

        // Keeps the picked file's path for updateUserInfo and shows it at once, as a file URI, in
        // the avatar view.
        newAvatarPath = uri.getPath();
        mAvatar.setImageURI(Uri.fromFile(new File(newAvatarPath)).toString());
    }

    @Override
    public void onLoadContentProgress(int percent) {

    }

    @Override
    public void onError(String error) {

        // A picker error is shown as a toast and leaves newAvatarPath unchanged.
        ToastUtil.showToast(this, error);
    }

    @Override
    public void onCanceled() {

    }

    /**
     * Repeats updateUserInfo's comparison so back only asks for confirmation when a save would
     * actually send something.
     */
    @Override
    public void onBackPressed() {

        String username = mUsername.getText().toString();
        String usersign = mUsersign.getText().toString();
        String trade = mTrade.getText().toString();
        String company = mCompany.getText().toString();
        String address = mAddress.getText().toString();
        String dateOfBirth = mBirthday.getText().toString();
        String education = mEducation.getText().toString();
        String entryTime = mEntryTime.getText().toString();
        int sex = this.userDataUtil.getSex();
        String genderstr = mGender.getText().toString();

        int cursex = 0;
        if (genderstr.equals(ResourcesUtil.getStringRes(R.string.gender_man)))
            cursex = 1;
        else if(genderstr.equals(ResourcesUtil.getStringRes(R.string.gender_woman)))
                cursex = 2;
            else cursex = 0;
        
        // As in updateUserInfo, a picked avatar alone marks a change without comparing the fields.
        if (TextUtils.isEmpty(newAvatarPath)) {
            if (!UserDataUtil.StringEquals(username, this.userDataUtil.getNickname())) {
                // Because the chain stops at the first difference, at most one analytics event
                // fires, and only when nickname, signature, trade or company is the first field
                // that differs; the other fields mark a change without an event.
                AnalysisHelper.onEvent(this, "kUser_Edit_NickName");
                isChange = true;
            } else if (!UserDataUtil.StringEquals(usersign, this.userDataUtil.getSign())) {
                AnalysisHelper.onEvent(this, "kUser_Edit_Signature");
                isChange = true;
            } else if (!UserDataUtil.StringEquals(trade, this.userDataUtil.getTrade())) {
                AnalysisHelper.onEvent(this, "kUser_Edit_Industry");
                isChange = true;
            } else if (!UserDataUtil.StringEquals(company, this.userDataUtil.getCompany())) {
                AnalysisHelper.onEvent(this, "kUser_Edit_Company");
                isChange = true;
            } else if (!UserDataUtil.StringEquals(address, this.userDataUtil.getAddress())) {
                isChange = true;
            } else if (!UserDataUtil.StringEquals(dateOfBirth, this.userDataUtil.getDate_of_birth())) {
                isChange = true;
            } else if (!UserDataUtil.StringEquals(education, this.userDataUtil.getEducation())) {
                isChange = true;
            } else if (!UserDataUtil.StringEquals(entryTime, this.userDataUtil.getEntry_time())) {
                isChange = true;
            } else if(sex != cursex){
                isChange = true;
            } else isChange = false;
        } else {
            isChange = true;
        }

        //如果资料已更改
        if (isChange) {
            //弹出是否放弃本次更改资料的对话框
            DialogManager.showSingleButtonTipDialog(this, false, ResourcesUtil.getStringRes(R.string.exit_edit_userinfo_tip), false, null, false, null, null, new DialogManager.onDialogDoneCallBack() {
                @Override
                public void onCallback(DialogPlus dialog, int btnId, Object obj) {
                    // Only the confirm button leaves the screen; any other outcome keeps the edits
                    // open.
                    switch (btnId) {
                        case R.id.tv_confirm://退出
                        {
                            finish();

                        }
                        break;
                    }
                }
            });
        } else {
            // Nothing would be lost, so back closes immediately without a dialog.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Ends the page timing started in initActivity, before the superclass teardown.
        ZhuGeAnalysis.getInstance().onPageEnd("我的->编辑个人资料");
        super.onDestroy();
    }
}
