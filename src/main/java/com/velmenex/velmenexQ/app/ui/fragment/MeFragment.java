/*
 * Shows the user centre screen: a profile header with counters, a grid and a list of function
 * entries, each opening another screen and logging an analytics event. initView registers with
 * EventBus, looks up the header views through the hosting activity, and builds both adapters in
 * updateUI. It then sets the title bar fade from the current scroll position and may show a prompt
 * asking the user to complete their profile. onResume, onVisible and push events call
 * refreshUserInfo, which cancels any earlier request and fetches fresh user data; both its success
 * and error paths call updateUI again. onDestroy unregisters from EventBus and cancels the pending
 * request.
 */
package com.velmenex.velmenexQ.app.ui.fragment;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.widget.MsgView;
import com.flyco.tablayout.widget.UnreadMsgUtils;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.analysis.AnalysisHelper;
import com.velmenex.velmenexQ.analysis.ZhuGeAnalysis;
import com.velmenex.velmenexQ.api.model.FunctionModel;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.UserService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.Constants;
import com.velmenex.velmenexQ.app.ui.activity.AccountManagementActivity;
import com.velmenex.velmenexQ.app.ui.activity.BalanceActivity;
import com.velmenex.velmenexQ.app.ui.activity.CommentsActivity;
import com.velmenex.velmenexQ.app.ui.activity.ContactCustomerServiceActivity;
import com.velmenex.velmenexQ.app.ui.activity.DownloadManagementActivity;
import com.velmenex.velmenexQ.app.ui.activity.EditUserInfoActivity;
import com.velmenex.velmenexQ.app.ui.activity.LeaveMessageListActivity;
import com.velmenex.velmenexQ.app.ui.activity.MainActivity;
import com.velmenex.velmenexQ.app.ui.activity.MessageListActivity;
import com.velmenex.velmenexQ.app.ui.activity.MyAnswerActivity;
import com.velmenex.velmenexQ.app.ui.activity.MyCollectActivity;
import com.velmenex.velmenexQ.app.ui.activity.MyFansActivity;
import com.velmenex.velmenexQ.app.ui.activity.MyFollowActivity;
import com.velmenex.velmenexQ.app.ui.activity.MyQuestionActivity;
import com.velmenex.velmenexQ.app.ui.activity.PurchaseHistoryActivity;
import com.velmenex.velmenexQ.app.ui.activity.SetActivity;
import com.velmenex.velmenexQ.app.ui.activity.ShoppingCartActivity;
import com.velmenex.velmenexQ.app.ui.activity.WaitMyAnswerActivity;
import com.velmenex.velmenexQ.app.ui.activity.WebViewActivity;
import com.velmenex.velmenexQ.app.ui.dialog.DialogManager;
import com.velmenex.velmenexQ.app.ui.dialog.DialogPlus;
import com.velmenex.velmenexQ.app.ui.widget.adapter.WArrayAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.viewholder.HomeMineFunctionViewHolder;
import com.velmenex.velmenexQ.app.ui.widget.adapter.viewholder.MineFunctionViewHolder;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.app.util.ParseUserDataUtil;
import com.velmenex.velmenexQ.base.view.AutoScrollView;
import com.velmenex.velmenexQ.base.view.WTImageView;
import com.velmenex.velmenexQ.busevent.PushMessageEvent;
import com.velmenex.velmenexQ.net.OkHttpUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends TitleFragment implements AutoScrollView.ScrollViewListener
{
    /**
     * Filled by the binder; onVisible and onPushMessage treat a non-null value as a sign that the
     * views are ready.
     */
    @BindView ( R.id.pullzoom_scrollview )
    AutoScrollView pullToZoomScrollViewEx;
    private WTImageView mAvatar;
    private TextView mUserName;
    private TextView mUserSign;
    private TextView mAnswerCollecteNumber;
    private TextView mAnswerShareNumber;
    private TextView mAnswerAgreeNumber;
    private MsgView mShoppingCartNum;
    private ListView mFunction;
    private GridView mOtherFunction;
    private WArrayAdapter mOtherFunctionAdapter;
    private WArrayAdapter mFunctionAdapter;
    private List<FunctionModel> mFunctions;
    private List<FunctionModel> mFunctions2;
    /**
     * Titles are indexed in step with the icon TypedArrays in updateUI, so each title array must
     * have at least as many entries as its icon array.
     */
    @BindArray ( R.array.mine_function_titles )
    String[] titles;
    @BindArray ( R.array.mine_function_titles2 )
    String[] titles2;
    /**
     * The header height in pixels after AutoUtils scaling; the title bar fades in over this height
     * minus the bar's own height.
     */
    private int mZoomViewheight;
    /**
     * Holds the last shown or hidden state of the title, so onScrollChanged starts an animation
     * only when that state flips.
     */
    private boolean isShowTitle;
    /**
     * The tag of the refresh request in flight; it is cancelled before a new request starts and in
     * onDestroy.
     */
    private String requestUrl;

    @Override
    protected boolean enableFullContent ()
    {
        return true;
    }

    @Override
    protected boolean enableDefaultBack ()
    {
        return false;
    }

    @Override
    protected View createView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        return inflater.inflate ( R.layout.layout_usercenter_contentview, container, false );
    }


    @Override
    protected void initView ( Bundle savedInstanceState )
    {
        // Registration here is paired with unregister in onDestroy; a second initView without a
        // destroy in between would register twice.
        EventBus.getDefault ().register ( this );
        super.initView ( savedInstanceState );
        /**
         * 初始化视图
         */
       initUI ();
        /**
         * 根据数据更新ＬＩＳＴＶＩＥＷ
         */
        updateUI ();

        // Example: a zoom height of 600 and a bar height of 100 give 500; at scrollY 250 the
        // progress is 0.5, so the background alpha is (int)(127.5) = 127.
        int tempheight = mZoomViewheight - mTitleHeaderBar.getHeight ();
        float progress = Math.min ( 1, pullToZoomScrollViewEx.getScrollY () / ( float ) tempheight );

        // The title shows only at full progress, meaning the header has been scrolled past
        // completely.
        isShowTitle = 1 == progress;
        if ( isShowTitle )
            ViewCompat.animate ( mTitleHeaderBar.getTitle () ).alpha ( 1 ).setDuration ( 100 ).start ();
        else
            ViewCompat.animate ( mTitleHeaderBar.getTitle () ).alpha ( 0 ).start ();
        mTitleHeaderBar.setBackgroundColor ( Color.argb ( ( int ) ( 255 * progress ), 0xFF, 0xFF, 0xFF ) );
        ViewCompat.setAlpha ( mTitleHeaderBar.getDivider (), progress );
        // The prompt appears only when Common.overDay reports 7 days since the last prompt time
        // and the user has not turned prompts off.
        if ( Common.overDay ( userDataUtil.getLasttiptime (), 7 ) && !userDataUtil.isDisableTip () )
        {
            try
            {
                // The time is saved before the dialog opens, so closing the dialog still counts as
                // a prompt; a failure to save is printed and ignored.
                userDataUtil.updatePrefer ( "lasttiptime", System.currentTimeMillis () );
            } catch ( Exception e )
            {
                e.printStackTrace ();
            }


            DialogManager.showPerfectUserInfoDialog ( getContext (), new DialogManager.onDialogDoneCallBack ()
            {
                @Override
                public void onCallback ( DialogPlus dialog, int viewId, Object data )
                {
                    // Confirm opens the profile editor; any other view id from the dialog sets
                    // disableTip, which stops all later prompts.
                    if ( viewId == R.id.tv_confirm )
                        IntentUtil.openActivity ( getActivity (), EditUserInfoActivity.class ).start ();
                    else
                    {
                        try
                        {
                            userDataUtil.updatePrefer ( "disableTip", true );
                        } catch ( Exception e )
                        {
                            e.printStackTrace ();
                        }
                    }


                }
            } );
        }
    }


    private void initUI ()
    {
        // Title and divider start fully transparent; initView and onScrollChanged then set them
        // from the scroll progress.
        ViewCompat.setAlpha ( mTitleHeaderBar.getTitle (), 0 );
        ViewCompat.setAlpha ( mTitleHeaderBar.getDivider (), 0 );

        // Views are found through the activity rather than this fragment's root view, so these ids
        // must be unique in the activity's view tree.
        mAvatar = ButterKnife.findById ( getActivity (), R.id.wtiv_avatar );
        mUserName = ButterKnife.findById ( getActivity (), R.id.tv_nickname );
        mUserSign = ButterKnife.findById ( getActivity (), R.id.tv_sign );

        mAnswerAgreeNumber = ButterKnife.findById ( getActivity (), R.id.tv_answer_agree_number );
        mAnswerShareNumber = ButterKnife.findById ( getActivity (), R.id.tv_answer_share_number );
        mAnswerCollecteNumber = ButterKnife.findById ( getActivity (), R.id.tv_answer_collect_number );
        mShoppingCartNum = ButterKnife.findById ( getActivity (), R.id.msg_shopping_cart_num );

        mFunction = ButterKnife.findById ( getActivity (), R.id.list_function );
        mOtherFunction = ButterKnife.findById ( getActivity (), R.id.sgv_other_function );

        // The dimension is scaled by AutoUtils' percentage height, so the fade distance follows
        // the screen size.
        mZoomViewheight = AutoUtils.getPercentHeightSize ( getResources ().getDimensionPixelOffset ( R.dimen
                .usercenter_header_zoomview ) );
        // Registers this fragment so onScrollChanged gets every scroll of the header view.
        pullToZoomScrollViewEx.addScrollViewListener ( this );
    }

    /**
     * Runs in two modes. On the first call (adapters still null) it builds the model lists from
     * the resource arrays and creates the adapters. On later calls it only rewrites each row's
     * unread count and notifies the adapter. After both, it refreshes the header text from
     * userDataUtil.
     */
    private void updateUI ()
    {
        TypedArray ar = null;
        int funcationNumber = 0;
        boolean isadd = false;
        // 初始化另外一个ＧＲＩＤＶＩＬＷ数据显示
        if ( mOtherFunctionAdapter == null )
        {
            mFunctions = new ArrayList<> ();
            // The icon TypedArray is obtained only when building, and its length sets the row
            // count.
            ar = getResources ().obtainTypedArray ( R.array.mine_function_pics );
            funcationNumber = ar.length ();
            isadd = true;
        }
        else
            funcationNumber = mFunctions.size ();
        int msgnum = 0;
        for ( int i = 0; i < funcationNumber; i++ )
        {
            // Reset for each row: only grid positions 3, 4 and 5 carry counts, and every other row
            // gets 0.
            msgnum = 0;
            if ( 3 == i )
                msgnum = userDataUtil.getMyMessageCount ();
            else if ( 4 == i )
                msgnum = userDataUtil.getMyWaitAnsCount ();
            else if ( 5 == i )
                msgnum = userDataUtil.getNotice ();
            // When building, each model takes titles[i] and the icon resource at i, or 0 if that
            // entry is not a resource.
            if ( isadd )
                mFunctions.add ( new FunctionModel ( titles[ i ], ar.getResourceId ( i, 0 ), msgnum ) );
            else
                mFunctions.get ( i ).unread = msgnum;
        }
        // Set to null after recycling so the check further down does not recycle the same array
        // again when the list adapter already exists.
        if ( ar != null )
        {
            ar.recycle ();
            ar = null;
        }

        if ( isadd )
        {
            mOtherFunctionAdapter = new WArrayAdapter<> ( getContext (), mFunctions, new
                    HomeMineFunctionViewHolder () );
            mOtherFunction.setAdapter ( mOtherFunctionAdapter );
        }
        else
            mOtherFunctionAdapter.notifyDataSetChanged ();

        //初始化ＬＩＳＴＶＩＥＷ数据显示
        if ( mFunctionAdapter == null )
        {
            // Same two-mode logic for the list; its rows come from titles2 and the second icon
            // array.
            mFunctions2 = new ArrayList<> ();
            ar = getResources ().obtainTypedArray ( R.array.mine_function_pics2 );
            funcationNumber = ar.length ();
            isadd = true;
        }
        else
        {
            // Reset explicitly, since the grid block may have left it true while the list adapter
            // already exists.
            isadd = false;
            funcationNumber = mFunctions2.size ();
        }


        for ( int i = 0; i < funcationNumber; i++ )
        {
            // List rows default to -1 rather than 0; only positions 0 to 3 take a count from
            // userDataUtil.
            msgnum = -1;
            switch ( i )
            {
                case 0:
                    msgnum = userDataUtil.getMyQuesCount ();
                    break;
                case 1:
                    msgnum = userDataUtil.getMyReplyCount ();
                    break;
                case 2:
                    msgnum = userDataUtil.getMyCommentCount ();
                    break;
                case 3:
                    msgnum = userDataUtil.getMyFunsCount ();
                    break;
            }
            if ( isadd )
                mFunctions2.add ( new FunctionModel ( titles2[ i ], ar.getResourceId ( i, 0 ), msgnum ) );
            else
                mFunctions2.get ( i ).unread = msgnum;
        }
        // This array was obtained only if the list was being built, so it is recycled only in that
        // case.
        if ( ar != null )
        {
            ar.recycle ();
        }


        if ( isadd )
        {
            mFunctionAdapter = new WArrayAdapter<> ( getContext (), mFunctions2, new
                    MineFunctionViewHolder () );
            mFunction.setAdapter ( mFunctionAdapter );
        }
        else
            mFunctionAdapter.notifyDataSetChanged ();



        // Header views may be null if initUI found no view with these ids; in that case the header
        // and the activity's message count are left as they are.
        if ( mUserName != null )
        {
            mTitleHeaderBar.setTitle ( userDataUtil.getNickname () );
            mUserName.setText ( userDataUtil.getNickname () );
            mUserSign.setText ( userDataUtil.getSign () );
            mAnswerAgreeNumber.setText ( String.valueOf ( userDataUtil.getAnswerAgree () ) );
            mAnswerShareNumber.setText ( String.valueOf ( userDataUtil.getAnsShareCount () ) );
            mAnswerCollecteNumber.setText ( String.valueOf ( userDataUtil.getAnsCollCount () ) );
            UnreadMsgUtils.show ( mShoppingCartNum, userDataUtil.getShoppingCartCount () );
            mAvatar.setImageURI ( userDataUtil.getHead_img () );
            ( ( MainActivity ) getContext () ).refreshMessageumber ();
        }
    }


    /**
     * The action is chosen by the clicked view's id and the row position, so positions must match
     * the order of the title and icon arrays. Grid positions 0 to 5 and list positions 0 to 7 are
     * handled; any other position does nothing.
     */
    @OnItemClick ( {R.id.sgv_other_function, R.id.list_function} )
    void onItemClick ( AdapterView<?> parent, View view, int position, long id )
    {
        if ( parent.getId () == R.id.sgv_other_function )
        {
            switch ( position )
            {
                case 0:
                    IntentUtil.openActivity ( getActivity (), MyCollectActivity.class ).start ();
                    AnalysisHelper.onEvent ( getContext (), "kUser_MYCollection" );
                    break;
                case 1:
                    IntentUtil.openActivity ( getActivity (), MyFollowActivity.class ).start ();
                    AnalysisHelper.onEvent ( getContext (), "kUser_MYAtt" );
                    break;
                case 2:
                    IntentUtil.openActivity ( getActivity (), DownloadManagementActivity.class ).start ();
                    AnalysisHelper.onEvent ( getContext (), "kUser_download" );
                    break;
                case 3:
                    IntentUtil.openActivity ( getActivity (), LeaveMessageListActivity.class ).start ();
                    AnalysisHelper.onEvent ( getContext (), "kUser_message" );
                    break;
                case 4:
                    IntentUtil.openActivity ( getActivity (), WaitMyAnswerActivity.class ).start ();
                    AnalysisHelper.onEvent ( getContext (), "kUser_MYWaitAAnswer" );
                    break;
                case 5:
                    IntentUtil.openActivity ( getActivity (), MessageListActivity.class ).start ();
                    AnalysisHelper.onEvent ( getContext (), "kUser_NoticeCenter" );
                    break;
            }
        }
        else
        {
            switch ( position )
            {
                case 0:
                    IntentUtil.openActivity ( getActivity (), MyQuestionActivity.class ).start ();
                    AnalysisHelper.onEvent ( getContext (),
                            "kUser_MYQuestion" );
                    break;
                case 1:
                    IntentUtil.openActivity ( getActivity (), MyAnswerActivity.class ).start ();
                    AnalysisHelper.onEvent ( getContext (),
                            "kUser_MYAnswer" );
                    break;
                case 2:
                    IntentUtil.openActivity ( getActivity (), CommentsActivity.class ).start ();
                    AnalysisHelper.onEvent ( getContext (),
                            "kUser_MYComment" );
                    break;
                case 3:
                    IntentUtil.openActivity ( getActivity (), MyFansActivity.class ).start ();
                    AnalysisHelper.onEvent ( getContext (),
                            "kUser_MYFans" );
                    break;
                case 4:
                    // Opens WebViewActivity with the feedback title string, Constants.BUGOUT_URL
                    // and a web type integer of 6, using the context rather than the activity.
                    IntentUtil.openActivity ( getContext (), WebViewActivity.class ).putStringExtra
                            ( "intent_extra_string_key_2", getString (
                                    R.string.sendback ) ).putStringExtra ( "intent_extra_string_key",
                            Constants.BUGOUT_URL ).putIntExtra ( "web_type_key",
                            6 ).start ();
                    AnalysisHelper.onEvent ( getContext (),
                            "kUser_FeebBack" );
                    break;
                case 5:
                    IntentUtil.openActivity ( getActivity (), ContactCustomerServiceActivity.class ).start ();
                    AnalysisHelper.onEvent ( getContext (),
                            "kUser_Customer" );
                    break;
                case 6:
                    IntentUtil.openActivity ( getActivity (), AccountManagementActivity.class ).start ();
                    AnalysisHelper.onEvent ( getContext (),
                            "kUser_Personalaccount" );
                    break;
                case 7:
                    IntentUtil.openActivity ( getActivity (), SetActivity.class ).start ();
                    AnalysisHelper.onEvent ( getContext (),
                            "kUser_Setting" );
                    break;
            }
        }
    }


    /**
     * Handles the four header tiles: each opens its screen and then logs its analytics event.
     */
    @OnClick ( {R.id.layout_usercenter, R.id.layout_shopping_cart, R.id.layout_purchase_records, R.id
            .layout_balance_enquiry} )
    void onClickEvent ( View view )
    {
        switch ( view.getId () )
        {
            case R.id.layout_usercenter:
                IntentUtil.openActivity ( getActivity (), EditUserInfoActivity.class ).start ();
                AnalysisHelper.onEvent ( getContext (),
                        "kUser_Edit" );

                break;
            case R.id.layout_shopping_cart:
                IntentUtil.openActivity ( getActivity (), ShoppingCartActivity.class ).start ();
                AnalysisHelper.onEvent ( getContext (),
                        "kUser_ShoppingCart" );
                break;
            case R.id.layout_purchase_records:
                IntentUtil.openActivity ( getActivity (), PurchaseHistoryActivity.class ).start ();
                AnalysisHelper.onEvent ( getContext (),
                        "kUser_ExpenseCalendar" );
                break;
            case R.id.layout_balance_enquiry:

                IntentUtil.openActivity ( getContext (), BalanceActivity.class ).start ();
                AnalysisHelper.onEvent ( getContext (),
                        "kUser_Balance" );
                break;

        }
    }

    @Override
    public void onResume ()
    {
        super.onResume ();
        // Every resume fetches user data again, so counts changed on other screens appear when the
        // user returns.
        refreshUserInfo ();

    }

    /**
     * Does nothing when no user is logged in; the UI keeps the values it last showed.
     */
    private void refreshUserInfo ()
    {
        if ( userDataUtil.isLogin () )
        {
            // Cancelling by the previous tag means only the latest request can deliver a response
            // to updateUI.
            if ( !TextUtils.isEmpty ( requestUrl ) )
                OkHttpUtils.getInstance ().cancelTag ( requestUrl );
            Map<String, Object> params = new HashMap<> ();
            params.put ( "userId", userDataUtil.getId () );
            // The value returned by UserService.refresh is kept as the tag for later cancellation.
            requestUrl = UserService.refresh ( params, new OnNetListener ()
            {
                @Override
                public void onError ( String url, Map<String, Object> params, Exception e )
                {
                    // On a network error the UI is still rebuilt from the stored user data, so the
                    // adapters are created even when offline.
                    updateUI ();
                }

                @Override
                public void onResponse ( String url, Map<String, Object> params, String result,
                                         JSONObject jsonObjectResponse )
                {
                    // Stored user data changes only on a successful result; updateUI runs either
                    // way.
                    if ( WTService.isRequestSuccessful ( result ) )
                        ParseUserDataUtil.parseUserData ( getContext (), userDataUtil, jsonObjectResponse );

                    updateUI ();
                }

            } );
        }
    }


    @Override
    protected void onVisible ()
    {
        super.onVisible ();
        // Starts page timing for this tab; onInvisible ends it with the same page name.
        ZhuGeAnalysis.getInstance ().onPageStart ( "我的" );
        // onVisible can fire before the views are bound; refreshing then would reach views that do
        // not exist yet.
        if ( pullToZoomScrollViewEx != null )
            refreshUserInfo ();

    }

    @Override
    protected void onInvisible ()
    {
        super.onInvisible ();
        ZhuGeAnalysis.getInstance ().onPageEnd ( "我的" );
    }

    /**
     * Same formula as in initView. For example, with a fade distance of 500 and y = 1000, the
     * ratio is 2 and is capped at 1, giving an opaque white bar, a fully visible divider and a
     * shown title.
     */
    @Override
    public void onScrollChanged ( AutoScrollView scrollView, int x, int y, int oldx, int oldy )
    {
        int tempheight = mZoomViewheight - mTitleHeaderBar.getHeight ();
        float progress = Math.min ( 1, y / ( float ) tempheight );
        mTitleHeaderBar.setBackgroundColor ( Color.argb ( ( int ) ( 255 * progress ), 0xFF, 0xFF, 0xFF ) );
        ViewCompat.setAlpha ( mTitleHeaderBar.getDivider (), progress );
        boolean showtitle = 1 == progress;
        // Animates only when crossing the full-progress point, so scrolling within the header does
        // not restart the title animation.
        if ( isShowTitle != showtitle )
        {
            isShowTitle = showtitle;
            if ( isShowTitle )
                ViewCompat.animate ( mTitleHeaderBar.getTitle () ).alpha ( 1 ).setDuration ( 100 ).start ();
            else
                ViewCompat.animate ( mTitleHeaderBar.getTitle () ).alpha ( 0 ).start ();
        }
    }

    @Override
    public void onDestroy ()
    {
        // Unregisters and cancels the pending request before super.onDestroy, so no later event or
        // response reaches this destroyed fragment.
        EventBus.getDefault ().unregister ( this );
        if ( !TextUtils.isEmpty ( requestUrl ) )
            OkHttpUtils.getInstance ().cancelTag ( requestUrl );
        super.onDestroy ();
    }

    /**
     * Delivered on the main thread because refreshUserInfo's callbacks update views; the null
     * check skips events that arrive before binding.
     */
    @Subscribe ( threadMode = ThreadMode.MAIN )
    public void onPushMessage ( PushMessageEvent messageEvent )
    {
        if ( pullToZoomScrollViewEx != null )
            refreshUserInfo ();
    }

}
