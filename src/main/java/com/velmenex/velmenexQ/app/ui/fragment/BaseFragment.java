/*
 * Base fragment that binds views with ButterKnife once its view exists, and tracks user visibility
 * to drive a one-time lazy load and page analytics. onViewCreated binds the views and then calls
 * initView; onDestroyView unbinds them. setUserVisibleHint sets isVisible, logs, calls onVisible
 * or onInvisible, and reports the page start or end when statistics are enabled. Only the first
 * onVisible call runs lazyLoad, because the init flag is set to true and never cleared.
 */
package com.velmenex.velmenexQ.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.orhanobut.logger.Logger;
import com.velmenex.velmenexQ.analysis.AnalysisHelper;
import com.velmenex.velmenexQ.api.util.UserDataUtil;
import com.velmenex.velmenexQ.app.ui.activity.BaseActivity;
import com.velmenex.velmenexQ.base.WTFragment;

public class BaseFragment extends WTFragment {
    /**
     * 控件绑定
     */
    private Unbinder mUnbinder;
    /**
     * 用户数据工具
     */
    protected UserDataUtil userDataUtil = UserDataUtil.getInstance();
    private boolean init = false;
    /**
     * 当前Fragment是否可见
     */
    protected boolean isVisible;

    public BaseFragment() {
        // Required empty public constructor
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //依赖注入
        if (enableButterKnife()) {
            // Subclasses that return false from enableButterKnife get no unbinder, and
            // onDestroyView then skips unbinding.
            mUnbinder = ButterKnife.bind(this, view);
        }
        //初始化view
        initView(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //解除绑定
        if (enableButterKnife() && mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    /**
     * 是否启用依赖注入对象
     *
     * @return
     */
    protected boolean enableButterKnife() {
        return true;
    }

    /**
     * 初始化View
     *
     * @param savedInstanceState
     */
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            Logger.d("%s ==> onVisible", getAnalysisFragmentName());
            onVisible();
            if (enableStatisticalAnalysis()) {
                // Start and end events use the same name from getAnalysisFragmentName, so
                // overriding that method changes both.
                AnalysisHelper.onPageStart(getAnalysisFragmentName());
            }
        } else {
            isVisible = false;
            Logger.d("%s ==> onInvisible", getAnalysisFragmentName());
            onInvisible();
            if (enableStatisticalAnalysis()) {
                AnalysisHelper.onPageEnd(getAnalysisFragmentName());
            }
        }
    }

    protected void onVisible() {
        if (!init) {
            lazyLoad();
            init = true;
        }
    }

    protected void onInvisible() {
    }

    protected void lazyLoad() {
    }


    /**
     * The host activity must be a BaseActivity, or the cast throws ClassCastException; the same
     * holds for dismssLoadingDialog.
     */
    public void showLoadingDialog() {
        ((BaseActivity) getActivity()).showLoadingDialog();
    }

    public void dismssLoadingDialog() {
        ((BaseActivity) getActivity()).dismssLoadingDialog();
    }

    /**
     * 是否开启页面统计
     */
    public boolean enableStatisticalAnalysis() {
        return true;
    }

    /**
     * 获取fragment name
     */
    public String getAnalysisFragmentName() {
        // The runtime subclass's simple name, used both in the visibility log lines and as the
        // analytics page name.
        return getClass().getSimpleName();
    }
}
