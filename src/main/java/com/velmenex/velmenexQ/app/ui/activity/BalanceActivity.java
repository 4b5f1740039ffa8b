/*
 * Account balance screen: shows the current balance, lists five fixed top-up amounts, and
 * recharges the picked amount through PayManager. initActivity shows the locally stored balance at
 * once and then asks UserPayService for a fresh one, which updates the label and the stored value.
 * Picking a row opens a payment-method dialog whose choice goes to toGenerateOrdersAndPay; pay
 * results arrive in onPayState, with WXPayEvent results from the EventBus forwarded to
 * handleWxPayResult first. When the intent's int extra is 1, the success dialog's confirm button
 * returns RESULT_OK to the caller.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.analysis.AnalysisHelper;
import com.velmenex.velmenexQ.analysis.ZhuGeAnalysis;
import com.velmenex.velmenexQ.api.model.TopUpItemModel;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.UserPayService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.dialog.DialogManager;
import com.velmenex.velmenexQ.app.ui.dialog.DialogPlus;
import com.velmenex.velmenexQ.app.ui.widget.adapter.WArrayAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.onAdapterCallback;
import com.velmenex.velmenexQ.app.ui.widget.adapter.viewholder.TopUpItemHolder;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.app.util.PayManager;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.app.util.SpannableUtils;
import com.velmenex.velmenexQ.app.util.TextUtil;
import com.velmenex.velmenexQ.event.WXPayEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 充值
 */
public class BalanceActivity extends TitleActivity implements onAdapterCallback,
        PayManager.onPayStateListener {


    @BindView(R.id.tv_recharge_tips)
    TextView mRechargeTips;
    @BindView(R.id.tv_user_balance)
    TextView mBalance;
    @BindView(R.id.list_top_up_item)
    ListView mTopUpListView;
    /**
     * Intent extra, 0 by default; the value 1 changes the success dialog's button label and makes
     * its confirm button finish with RESULT_OK.
     */
    private int type = 0;
    private PayManager payManager;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_balance;
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        ZhuGeAnalysis.getInstance().onPageStart("我的->余额");
        type = getIntent().getIntExtra("intent_extra_int_key", 0);
        // Registered here and unregistered in onDestroy, so pay events are received for the
        // screen's whole life.
        EventBus.getDefault().register(this);
        setHeaderTitle(R.string.account_balance);
        mRechargeTips.setText(
                SpannableUtils.matcherAddColorText(ResourcesUtil.getStringRes(R.string.wechat_the_public),
                        mRechargeTips.getText().toString(), ResourcesUtil.getColor(R.color.colorPrimary)));
        // Posted to run after the view is laid out; the coloured text set just above is then
        // replaced by the String that autoSplitText returns.
        mRechargeTips.post(new Runnable() {
            @Override
            public void run() {
                String s = TextUtil.autoSplitText(mRechargeTips, "1.");
                mRechargeTips.setText(s);
            }
        });

        // Each model pairs the numeric amount used for payment with its display label; list order
        // is the on-screen order.
        List<TopUpItemModel> mList = new ArrayList<>();
        mList.add(new TopUpItemModel(6.00, "¥ 6.00"));
        mList.add(new TopUpItemModel(18.00, "¥ 18.00"));
        mList.add(new TopUpItemModel(68.00, "¥ 68.00"));
        mList.add(new TopUpItemModel(128.00, "¥ 128.00"));
        mList.add(new TopUpItemModel(698.00, "¥ 698.00"));
        WArrayAdapter adapter = new WArrayAdapter(this, mList, new TopUpItemHolder());
        adapter.setAdapterCallback(this);
        mTopUpListView.setAdapter(adapter);
        mBalance.setText(ResourcesUtil.getStringRes(R.string.rmb_format, Common.getRmbFormat(userDataUtil.getBalance())));
        //获取余额信息
        getMyBalance();

        //初始化支付类
        payManager = new PayManager(this, this);
        // Marks payments started from this screen as recharges.
        payManager.setRecharge(true);
    }


    private void getMyBalance() {
        UserPayService.getMyBalance(null, new OnNetListener() {
            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {

            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject result) {
                if (WTService.isRequestSuccessful(code)) {
                    // The balance arrives as a string under result; it updates the label, the
                    // in-memory user data and the saved preference, and a failure to save is only
                    // logged.
                    String result1 = result.getString("result");
                    mBalance.setText(ResourcesUtil.getStringRes(R.string.rmb_format, Common.getRmbFormat(result1)));
                    userDataUtil.setBalance(result1);
                    try {
                        userDataUtil.updatePrefer("balance", result1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /*充值回调*/

    @Override
    public void onCallback(View view, final int position, Object item) {
        AnalysisHelper.onEvent(this, "kUser_Balance_Recharge");
        final TopUpItemModel model = (TopUpItemModel) item;
        DialogManager.showMethodofPaymentDialog(this, model.money, "支付方式", false, new DialogManager.onDialogDoneCallBack() {
            @Override
            public void onCallback(DialogPlus dialog, int resId, Object object) {
                // The resId picked in the payment-method dialog is passed on as the last argument,
                // together with the model's amount.
                payManager.toGenerateOrdersAndPay(model.money, 0, ResourcesUtil.getStringRes(R.string.wtlive_cz), null, resId);
            }
        });
    }


    @Override
    protected void onDestroy() {
        ZhuGeAnalysis.getInstance().onPageEnd("我的->余额");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(WXPayEvent event) {
        payManager.handleWxPayResult(event.payForSuccess);
    }


    @Override
    public void onPayState(boolean paysuccess) {
        // The balance is fetched again after every pay result, success or not, so the shown amount
        // follows the server.
        if (paysuccess) {
            // Type 1 uses the back_course label, any other type the confirm label.
            String confirmText = 1 == type ? ResourcesUtil.getStringRes(R.string.back_course) : ResourcesUtil.getStringRes(R.string.confirm);
            DialogManager.showSubscribeSuccessDialog(this, confirmText, new DialogManager.onDialogDoneCallBack() {
                @Override
                public void onCallback(DialogPlus dialog, int resId, Object object) {
                    if (1 == type && resId == R.id.tv_confirm) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            });
        }

        //获取余额信息
        getMyBalance();
    }
}
