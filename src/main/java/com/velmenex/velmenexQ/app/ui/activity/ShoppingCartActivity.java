/*
 * Shows the user's cart as a swipeable list, with a footer that holds a select-all toggle, the
 * total of the selected items and a checkout button. Cart rows come from CartApi on each refresh
 * and replace the contents of mListDatas. Every change to selection, deletion or reload goes
 * through updateSelectUI, so the footer always reflects the per-item selected flags. Checkout
 * copies the selected ids into selectId, asks for a payment method and hands off to PayManager,
 * whose onPayState callback later uses that copy to remove the paid items. The EventBus
 * registration in initData must be matched by the unregister in onDestroy; WeChat payment results
 * and login changes arrive as events.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.analysis.AnalysisHelper;
import com.velmenex.velmenexQ.analysis.ZhuGeAnalysis;
import com.velmenex.velmenexQ.api.model.VoiceModel;
import com.velmenex.velmenexQ.api.service.CartApi;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ActivitysManager;
import com.velmenex.velmenexQ.app.ui.dialog.DialogManager;
import com.velmenex.velmenexQ.app.ui.dialog.DialogPlus;
import com.velmenex.velmenexQ.app.ui.widget.LoadStateContainer;
import com.velmenex.velmenexQ.app.ui.widget.adapter.BaseQuickAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.BaseSwipMenuAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.ShoppingCartListAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.onAdapterCallback;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.app.util.PayManager;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.app.util.SpannableUtils;
import com.velmenex.velmenexQ.event.LoginEvent;
import com.velmenex.velmenexQ.event.PayEndEvent;
import com.velmenex.velmenexQ.event.WXPayEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 作用:购物车页面
 */

public class ShoppingCartActivity extends IRecyclerViewActivity implements PayManager.onPayStateListener, onAdapterCallback, View.OnClickListener, BaseSwipMenuAdapter.OnMenuItemClickListener, BaseQuickAdapter.OnRecyclerViewItemClickListener {

    //全选框,总计,结算按钮
    private ImageView mSelect;
    private TextView mRmb,mPay;
    /**
     * Backing list shared with the adapter, which is built on this same instance, so reloads use
     * clear and addAll instead of assigning a new list.
     */
    private List<VoiceModel> mListDatas = new ArrayList<>();
    private ShoppingCartListAdapter mAdapter;
    private PayManager payManager;
    /**
     * Ids of the items that were selected when checkOut last ran. It is filled there and read
     * after payment succeeds, so it can differ from the rows' current selected flags.
     */
    private List<Integer> selectId = new ArrayList<>(); //已选中的商品id

    @Override
    public void initData(Bundle savedInstanceState) {
        // Paired with onPageEnd in onDestroy, which uses the same page label.
        ZhuGeAnalysis.getInstance().onPageStart("我的->购物车");
        //注册
        EventBus.getDefault().register(this);

        setHeaderTitle(R.string.shopping_cart);
        //配置适配器
        mAdapter = new ShoppingCartListAdapter(mListDatas);

        mAdapter.setOnMenuItemClickListener(this);
        mAdapter.setAdapterCallback(this);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mAdapter.setSwipeMenuEnabled(true); //支持左滑动

        //配置footer
        getRecyclerUtil().setLoadMoreEnabled(false);
        getRecyclerUtil().setAdapter(mAdapter);

        //childview footer
        View footer = LayoutInflater.from(this).inflate(R.layout.layout_cart_footer, null);

        mSelect = ButterKnife.findById(footer, R.id.checkbox_select);
        mRmb = ButterKnife.findById(footer,R.id.tv_total_rmb);
        mPay = ButterKnife.findById(footer,R.id.tv_pay);
        setFooterChildView(footer);

        mSelect.setOnClickListener(this);
        mPay.setOnClickListener(this);

        // Passes this activity both as the context and as the onPayStateListener, so payment
        // outcomes come back through onPayState.
        payManager = new PayManager(this,this);
        // Starts the footer at a zero total and a zero count until the first load runs
        // updateSelectUI.
        mRmb.setText(ResourcesUtil.getStringRes(R.string.rmb_total_format, Common.getRmbFormat(String.valueOf(0))));
        mPay.setText(ResourcesUtil.getStringRes(R.string.shiwu_total_number_format,"0"));
        //购物车----事件统计
        AnalysisHelper.onEvent(this, "kUser_ShoppingCart", userDataUtil.getId(), userDataUtil.getNickname());
    }

    /*********************************
     * 请求相关
     ************************************************/
    /**
     * 获取购物车数据
     */
    private void getCartList() {
        CartApi.cartList(null, new OnNetListener() {
            @Override
            public void onCommen(String url, Map<String, Object> params) {
                super.onCommen(url, params);
                // Ends the pull-to-refresh state in this shared hook, instead of in onResponse and
                // onError separately.
                getRecyclerUtil().refreshComplete();
            }

            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {
                // Only switches the empty-state view to the error status; the rows already shown
                // are left as they are.
                getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.ERROR);
            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if (WTService.isRequestSuccessful(code)) {
                    if (response.containsKey("result")) {
                        List<VoiceModel> templist = JSON.parseArray(response.getString("result"), VoiceModel.class);
                        mListDatas.clear();
                        if (templist != null) {
                            mListDatas.addAll(templist);
                        }
                        // A reload selects every item: resutlCalculation true with checked true
                        // marks all rows, so a fresh load starts with the whole cart selected and
                        // the footer total covers every price.
                        updateSelectUI(true,true);
                        getRecyclerUtil().notifyDataSetChanged();
                    }
                }
                // Reached for every response, including failed codes and bodies without "result",
                // so the empty-state status is set even when mListDatas was not replaced.
                getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTNOREFRESH);
            }
        });
    }

    /**
     * 删除购物车
     */
    private void remove(final int position, int id) {
        // Captures the row object instead of the index, because the list can be reloaded before
        // the delete reply arrives; the index is looked up again on success.
        final Object item = mListDatas.get(position);
        Map<String,Object> params = new HashMap<>();
        params.put("id",id);
        CartApi.del(params, new OnNetListener() {
            // A failed delete leaves the row and the footer unchanged.
            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {
            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if (WTService.isRequestSuccessful(code)){
                    int index = mListDatas.indexOf(item);
                    // indexOf returns -1 when the item has vanished in the meantime, for example
                    // after a refresh, and then nothing is removed from the adapter.
                    if (index >= 0) {
                        mAdapter.remove(index);
                    }
                    getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTNOREFRESH);
                    // Recounts the footer without touching the selection flags, so the remaining
                    // rows keep their selected state.
                    updateSelectUI(false,false);
                    try {
                        // Stores the number of remaining rows as the cart count; a failure here is
                        // only logged.
                        userDataUtil.updatePrefer("shoppingCartCount", mListDatas.size());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /*********************************
     * 监听相关
     ************************************************/
    @Override
    public void onRefresh() {
        getCartList();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public boolean onMenuItemClick(int position, View view, int index) {
        VoiceModel model = mListDatas.get(position);
        // Every swipe-menu entry deletes the row; the menu index argument is not checked.
        remove(position,model.getId());
        return false;
    }

    @Override
    public void onClick(View view) {
        // The select-all box inverts its own current state: when it shows all selected, every row
        // is cleared, otherwise every row is selected. Any other view reaching here is treated as
        // the pay button, the only other view given this listener.
        if (view.getId()==R.id.checkbox_select){
            //全选
            updateSelectUI(true,!view.isSelected());
            // A full refresh is needed because updateSelectUI may have flipped the flag of every
            // row.
            getRecyclerUtil().notifyDataSetChanged();
        }else{
            //结算
            checkOut();
        }
    }

    private void checkOut() {
        //结算
        AnalysisHelper.onEvent(this, "kPractice_PayDetails_Join_ShoppingCart_Settlement");
        // Rebuilds the total from the row flags instead of reading the footer text.
        double totalprice = 0;
        int num = mListDatas.size();
        String ids = "";
        int idSize = 0;
        selectId.clear();
        // Example: rows with ids 5 and 9 selected at prices "12.5" and "3" give ids "5,9" and a
        // total of 15.5. idSize only decides whether a comma comes before the next id.
        for (int i = 0; i < num; i++) {
            VoiceModel temp = mListDatas.get(i);
            if (temp.isSelected()) {
                if (idSize != 0) {
                    ids += ",";
                }
                ids += temp.getId();
                selectId.add(temp.getId());
                idSize++;
                // Each price string must parse as a double, or Double.valueOf throws
                // NumberFormatException.
                totalprice += Double.valueOf(temp.getPrice());
            }
        }

        // With nothing selected the button does nothing: no dialog and no message.
        if (selectId.size() > 0) {
            String title = "[已选中购物车的实务]";
            String content = ResourcesUtil.getStringRes(R.string.shiwu_tip_format,title);
            final double finalTotalprice = totalprice;
            final String finalIds = ids;
            DialogManager.showMethodofPaymentDialog(this, totalprice,
                    SpannableUtils.matcherAddColorText(title,content,ResourcesUtil.getColor(R.color.colorPrimary)), true, new DialogManager.onDialogDoneCallBack() {
                @Override
                public void onCallback(DialogPlus plus, int tag, Object object) {
                    // The tag picks the analytics event and is then passed to PayManager as the
                    // chosen method: 3 is balance, 2 is Alipay, and anything else is counted as
                    // WeChat Pay.
                    switch (tag) {
                        case 3: //余额支付
                            AnalysisHelper.onEvent(ShoppingCartActivity.this, "kPractice_PayDetails_Join_ShoppingCart_Settlement_Balancepay");
                            break;
                        case 2: //支付宝
                            AnalysisHelper.onEvent(ShoppingCartActivity.this, "kPractice_PayDetails_Join_ShoppingCart_Settlement_Alipay");
                            break;
                        default:
                            AnalysisHelper.onEvent(ShoppingCartActivity.this, "kPractice_PayDetails_Join_ShoppingCart_Settlement_WeChatpay");
                            break;
                    }
                    payManager.toGenerateOrdersAndPay(true, finalTotalprice, 2, "已选中购物车的实务", finalIds,tag);
                }
            });
        }
    }

    /**
     * 更新已选中
     * @param resutlCalculation true = 把所有条目设为 checked
     * @param checked true = 选中 false = 不选中
     */
    private void updateSelectUI(boolean resutlCalculation,boolean checked) {
        // With resutlCalculation true, every row's flag is first overwritten with checked; with
        // false, the flags stay as they are and are only recounted. Example: three rows, two
        // selected with prices "10" and "5", give a total of 15.0, a count of 2, and select-all
        // off because 2 is not 3.
        int num = mListDatas.size();
        double totalprice = 0;
        int selectSize = 0;
        for (int i = 0; i < num; i++) {
            VoiceModel model = mListDatas.get(i);
            if (resutlCalculation){
                model.setSelected(checked);
            }
            if (model.isSelected()) {
                selectSize++;
                totalprice += Double.valueOf(model.getPrice());
            }
        }

        mRmb.setText(ResourcesUtil.getStringRes(R.string.rmb_total_format, Common.getRmbFormat(String.valueOf(totalprice))));
        mPay.setText(ResourcesUtil.getStringRes(R.string.shiwu_total_number_format,""+selectSize));
        // An empty cart never shows select-all as on, even though zero selected equals zero rows.
        mSelect.setSelected(num==0?false:(selectSize == num));
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onCallback(View view, int position, Object object) {
        //设置是否选中
        VoiceModel model = (VoiceModel) object;
        // Toggles the model passed by the adapter; position is used only to redraw that row.
        model.setSelected(!model.isSelected());
        mAdapter.notifyItemChanged(position);
        // Recounts only, so the other rows' flags are untouched.
        updateSelectUI(false,false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(WXPayEvent event) {
        // The WeChat payment result arrives through EventBus on the main thread and is forwarded
        // to PayManager, which then reports back through onPayState.
        payManager.handleWxPayResult(event.payForSuccess);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        //刷新
        if (getRecyclerView() != null) {
            // Reloads the cart after a login, but only once the recycler view exists.
            onRefresh();
        }
    }

    @Override
    public void onPayState(boolean paysuccess) {
        // A failed payment shows nothing here.
        if (paysuccess) {
            //支付成功
            DialogManager.showSubscribeSuccessDialog(this, ResourcesUtil.getStringRes(R.string.confirm), new DialogManager.onDialogDoneCallBack() {
                @Override
                public void onCallback(DialogPlus dialogPlus, int tag, Object object) {
                    // Only the confirm button completes the flow; other tags are ignored.
                    if (tag == R.id.tv_confirm) {
                        int num = selectId.size();
                        int datasize = mListDatas.size();
                        int shopcartnum = 0;
                        // When the paid count equals the row count, the screen is closed and the
                        // stored count stays 0. Otherwise the paid rows are removed one by one.
                        if (num == datasize) {
                            finish();
                        } else {
                            // Walks backwards so that removing index i does not shift rows not yet
                            // visited. Example: ids [1,2,3,4] with selectId [2,4] remove index 3
                            // and then index 1, and count 2 remaining rows.
                            for (int i = datasize - 1; i >= 0; i--) {
                                if (selectId.contains(mListDatas.get(i).getId())) {
                                    mAdapter.remove(i);
                                } else {
                                    shopcartnum++;
                                }
                            }
                        }
                        try {
                            userDataUtil.updatePrefer("shoppingCartCount", shopcartnum);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Returns to MainActivity and then posts PayEndEvent so other listeners
                        // can refresh their data.
                        ActivitysManager.getInstance().clearToTopActivity(MainActivity.class.getSimpleName());
                        //更新数据
                        EventBus.getDefault().post(new PayEndEvent(true));
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        ZhuGeAnalysis.getInstance().onPageEnd("我的->购物车");
        //解绑
        EventBus.getDefault().unregister(this);
        // Unregisters before super.onDestroy so that no events reach the activity once it is
        // destroyed.
        super.onDestroy();
    }
}
