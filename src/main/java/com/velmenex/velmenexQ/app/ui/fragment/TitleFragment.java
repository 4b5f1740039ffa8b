/*
 * Builds a shared screen frame for fragments: a title bar above, or laid over, a content area,
 * with the subclass's own view inflated into that area. onCreateView inflates the frame and wires
 * the bar's left button to the back action. It then places the content according to
 * enableFullContent, calls createView, and scales the whole tree with AutoUtils. Subclasses adjust
 * the frame by overriding the layout id and the two enable flags, and set the title through the
 * bar once onCreateView has run.
 */
package com.velmenex.velmenexQ.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.app.ui.widget.TitleViewBar;
import com.zhy.autolayout.utils.AutoUtils;

public abstract class TitleFragment extends BaseFragment {

    protected FrameLayout mContentContainer;
    protected TitleViewBar mTitleHeaderBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The frame layout's root must be a RelativeLayout holding a FrameLayout with id
        // layout_content and a TitleViewBar with id titleviewbar, or these casts fail.
        RelativeLayout view = (RelativeLayout) inflater.inflate(getFrameLayoutId(), container, false);
        mContentContainer = (FrameLayout) view.findViewById(R.id.layout_content);
        mTitleHeaderBar = (TitleViewBar) view.findViewById(R.id.titleviewbar);

        if (enableDefaultBack()) {
            mTitleHeaderBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        //非全屏内容时，内容区位于标题栏下方；全屏内容时标题栏背景透明
        if (!enableFullContent()) {
            mTitleHeaderBar.setBackgroundResource(R.color.sub_color_white);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContentContainer.getLayoutParams();
            // The rule is added to the container's existing params; without it the content starts
            // at the top of the frame and sits under the bar.
            params.addRule(RelativeLayout.BELOW, R.id.titleviewbar);
        } else
            mTitleHeaderBar.setBackgroundResource(R.color.sub_color_transparent);

        View contentView = createView(inflater, view, savedInstanceState);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mContentContainer.addView(contentView);
        AutoUtils.auto(view);
        return view;
    }

    protected int getFrameLayoutId() {
        return R.layout.fragment_titlebar_base;
    }

    protected void onBackPressed() {
        getActivity().onBackPressed();
    }

    protected boolean enableFullContent() {
        return false;
    }

    protected boolean enableDefaultBack() {
        return true;
    }

    /**
     * Both title setters use the bar found in onCreateView, so they work only after the view has
     * been created.
     */
    protected void setHeaderTitle(int id) {
        mTitleHeaderBar.setTitle(id);
    }

    protected void setHeaderTitle(String title) {
        mTitleHeaderBar.setTitle(title);
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public TitleViewBar getTitleHeaderBar() {
        return mTitleHeaderBar;
    }
}
