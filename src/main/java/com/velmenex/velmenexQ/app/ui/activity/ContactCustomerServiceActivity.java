/*
 * Shows a contact screen with the official WeChat account name placed into a formatted string.
 * Tapping the add-friend view asks the WeChat app, through its SDK, to open that account's
 * profile. onClickEvent dispatches by view id, and tv_add_friend is the only id bound to it.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.mm.sdk.modelbiz.JumpToBizProfile;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;

public class ContactCustomerServiceActivity extends TitleActivity {

    @BindView(R.id.tv_gfwechat)
    TextView mWechat;

    /**
     * This name is inserted into official_wechat_format in initActivity.
     */
    private String wechatName = "示例频道";

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_contact_customer_service;
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        mTitleViewBar.setTitle(R.string.contact_ustomer_service);
        mWechat.setText(ResourcesUtil.getStringRes(R.string.official_wechat_format, wechatName));
    }

    @OnClick({
            R.id.tv_add_friend
    })
    void onClickEvent(View view) {
        // Only tv_add_friend is bound to this handler, so other ids fall through and do nothing.
        switch (view.getId()){
            case R.id.tv_add_friend:
                onWeixinClicked();
                break;
        }
    }

    public void onWeixinClicked() {

        JumpToBizProfile.Req req = new JumpToBizProfile.Req();
        req.toUserName = "YOUR_OFFICIAL_ACCOUNT_ID";
        req.profileType = 0;
        req.extMsg = "http%3a%2f%2fweixin.qq.com%2fr%2fYOUR_QR_CODE_ID";
        // A new API object is created and registered with the same app id on every tap, before the
        // profile request is sent.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        msgApi.sendReq(req);
    }
}
