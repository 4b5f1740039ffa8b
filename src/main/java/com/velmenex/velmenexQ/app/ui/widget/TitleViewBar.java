/*
 * A screen header bar that inflates a layout with left, center and right containers, a title and a
 * divider, and pads itself below the status bar on SDK 19 and later. By default the right
 * container holds an animated image that shows music playback. Chainable setters replace a
 * container's child, and mLeftText, mRightText and mAnimImgageView cache that child so repeated
 * calls reuse it, while switching to another kind of child resets the cache. Clicks on the left
 * and right containers go to caller listeners. The bar registers with EventBus when built and
 * unregisters on detach, and it starts or stops the animation on each VoiceStateEvent.
 */
package com.velmenex.velmenexQ.app.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.app.ActivitysManager;
import com.velmenex.velmenexQ.app.ui.activity.PlayVoiceActivity;
import com.velmenex.velmenexQ.app.util.DeviceUtil;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.base.util.SystemUtils;
import com.velmenex.velmenexQ.base.view.AnimImgageView;
import com.velmenex.velmenexQ.event.VoiceStateEvent;
import com.velmenex.velmenexQ.music.MusicProvider;
import com.velmenex.velmenexQ.music.Playback;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Header view bar
 */
public class TitleViewBar extends AutoLinearLayout implements View.OnClickListener {
    /**
     * Design units, not pixels: every use passes it through AutoUtils.getPercentHeightSize first
     * and applies the result as a pixel size.
     */
    private final int DEFAULTSUBTITLESIZE = 32;
    @BindView(R.id.layout_left_container)
    LinearLayout mLeftContainer;
    @BindView(R.id.layout_right_container)
    LinearLayout mRightContainer;
    @BindView(R.id.layout_right_container2)
    LinearLayout mRightContainer2;
    @BindView(R.id.view_header_divider)
    View mDivider;
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.layout_center_container)
    LinearLayout mCenterContainer;
    private View.OnClickListener mLeftClickListener;
    private View.OnClickListener mRightClickListener;
    private TextView mLeftText;
    private TextView mRightText;
    private AnimImgageView mAnimImgageView;

    public TitleViewBar(Context context) {
        super(context);
        init(null, 0);
    }

    public TitleViewBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public TitleViewBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        setOrientation(VERTICAL);
        // Inflation must come before ButterKnife.bind, because the bound fields are found in the
        // views that this inflates into the bar.
        LayoutInflater.from(getContext()).inflate(getHeaderViewLayoutId(), this);
        ButterKnife.bind(this);
        if (SystemUtils.HAS_SDKVERSION_19) {
            // The top padding equals the status bar height, so the bar's content starts below the
            // status bar.
            setPadding(0, DeviceUtil.getStatusBarHeight(getContext()), 0, 0);
        }
        mLeftContainer.setOnClickListener(this);
        mRightContainer.setOnClickListener(this);
        setupPlayModel();
        EventBus.getDefault().register(this);
    }

    protected int getHeaderViewLayoutId() {
        return R.layout.widget_titleviewbar;
    }


    /**
     * Puts a 52-unit square animated image in the right container. It is visible only when
     * MusicProvider has a play model, and it animates only while Playback.isPalying is set.
     */
    private void setupPlayModel() {
        mRightContainer.removeAllViews();
        mAnimImgageView = new AnimImgageView(getContext());
        int size = AutoUtils.getPercentWidthSize(52);
        mRightContainer.addView(mAnimImgageView, new LinearLayout.LayoutParams(size, size));
        mRightContainer.setVisibility(VISIBLE);
        if (MusicProvider.getInstance().getPlayModel() != null) {
            mAnimImgageView.setVisibility(VISIBLE);
            if (Playback.isPalying) {
                mAnimImgageView.start();
            } else {
                mAnimImgageView.stop();
            }
        } else {
            mAnimImgageView.setVisibility(INVISIBLE);
            mAnimImgageView.stop();
        }

    }

    /**
     * The host screen must forward its resume and pause here. Once the right container shows text
     * or an image, or has been hidden, mAnimImgageView is null and both calls do nothing.
     */
    public void onResume() {
        if (mAnimImgageView != null && Playback.isPalying)
            mAnimImgageView.start();
    }

    public void onPause() {
        if (mAnimImgageView != null) {
            mAnimImgageView.stop();
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }


    public TitleViewBar setTitle(int res) {
        mTitle.setText(res);
        return this;
    }

    public TitleViewBar setTitle(CharSequence charSequence) {
        mTitle.setText(charSequence);
        return this;
    }

    public String getTitleStr() {
        return mTitle.getText().toString();
    }


    /**
     * res方式
     *
     * @param colorRes
     * @return
     */
    public TitleViewBar setTitleColor(int colorRes) {
        // colorRes must be a color resource id, because it is resolved through ContextCompat and
        // not used as a color value.
        mTitle.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        return this;
    }

    public TitleViewBar setLeftImageAndText(int res, String text) {
        // An existing mLeftText, including one made by setLeftText, is reused. Its full width,
        // left-only padding and primary color are set only when it is created here.
        if (mLeftText == null) {
            mLeftContainer.removeAllViews();
            mLeftText = new TextView(getContext());
            LinearLayout.LayoutParams lp = getlayoutParams();
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            mLeftText.setPadding(AutoUtils.getPercentWidthSize(23), 0, 0, 0);
            mLeftContainer.addView(mLeftText, lp);
            mLeftText.setCompoundDrawablePadding(AutoUtils.getPercentWidthSize(10));
            mLeftText.setTextColor(ResourcesUtil.getColor(R.color.colorPrimary));
            mLeftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(DEFAULTSUBTITLESIZE));
        }
        // The drawable is placed left of the text, and a res of 0 leaves no drawable.
        mLeftText.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
        mLeftText.setText(text);
        mLeftContainer.setVisibility(VISIBLE);
        return this;

    }


    /**
     * res方式
     *
     * @param res
     * @return
     */
    public TitleViewBar setLeftImage(int res) {
        // Cleared so a later text setter builds a new TextView instead of updating the one being
        // removed.
        mLeftText = null;
        mLeftContainer.removeAllViews();
        ImageView imageView = new ImageView(getContext());
        int padding = AutoUtils.getPercentWidthSize(23);
        imageView.setPadding(padding, 0, padding, 0);
        imageView.setImageResource(res);
        mLeftContainer.addView(imageView, getlayoutParams());
        mLeftContainer.setVisibility(VISIBLE);
        return this;
    }

    /**
     * res方式
     *
     * @param res
     * @return
     */
    public TitleViewBar setRightImage(int res) {
        // With this reference gone, startAnim, stopAnim and onResume leave the removed animated
        // view alone. A right click without a listener then does nothing.
        mAnimImgageView = null;
        mRightText = null;
        mRightContainer.removeAllViews();
        ImageView imageView = new ImageView(getContext());

        imageView.setImageResource(res);
        mRightContainer.addView(imageView, getlayoutParams());
        mRightContainer.setVisibility(VISIBLE);
        return this;
    }

    public TitleViewBar setRight2Image(int res, View.OnClickListener listener) {
        mRightContainer2.removeAllViews();
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(res);
        mRightContainer2.addView(imageView, getlayoutParams());
        mRightContainer2.setVisibility(VISIBLE);
        // This slot gets its own listener directly and does not pass through onClick.
        mRightContainer2.setOnClickListener(listener);
        // Without a play model the main right container is removed from the layout, leaving only
        // the second slot visible.
        if (MusicProvider.getInstance().getPlayModel() == null)
            mRightContainer.setVisibility(GONE);
        return this;
    }


    public TitleViewBar noDivider() {
        mDivider.setVisibility(INVISIBLE);
        return this;
    }

    /**
     * 显示右边容器（默认显示）
     *
     * @param show
     * @return
     */
    public TitleViewBar showRightContainer(boolean show) {
        if (show) {
            mRightContainer.setVisibility(VISIBLE);
        } else {
            // Hiding drops the animated image for good. Showing again only makes the container
            // visible, and later play events no longer animate anything.
            if (mAnimImgageView != null) {
                mAnimImgageView.stop();
            }
            mAnimImgageView = null;
            mRightContainer.setVisibility(INVISIBLE);
        }
        return this;
    }


    /**
     * res方式处理
     *
     * @param res
     * @return
     */
    public TitleViewBar setLeftText(int res) {
        // The left text defaults to sub_color_title at the default size.
        setLeftText(res, R.color.sub_color_title, DEFAULTSUBTITLESIZE);
        return this;
    }

    public TitleViewBar setLeftText(int res, int colorres, int textsize) {
        // Only the first call creates the TextView. Later calls change just its text, color and
        // size.
        if (mLeftText == null) {
            mLeftContainer.removeAllViews();
            mLeftText = new TextView(getContext());
            int padding = AutoUtils.getPercentWidthSize(23);
            mLeftText.setPadding(padding, 0, padding, 0);
            mLeftContainer.addView(mLeftText, getlayoutParams());
        }
        mLeftText.setText(res);
        mLeftText.setTextColor(ContextCompat.getColor(getContext(), colorres));
        mLeftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(textsize));
        mLeftContainer.setVisibility(VISIBLE);
        return this;
    }

    /**
     * res方式处理
     *
     * @param res
     * @return
     */
    public TitleViewBar setRightText(int res) {
        // The one-argument resource form defaults to colorPrimary, while the one-argument
        // CharSequence form defaults to sub_color_title.
        setRightText(ResourcesUtil.getStringRes(res), R.color.colorPrimary, DEFAULTSUBTITLESIZE);
        return this;
    }


    /**
     * res方式处理
     *
     * @param res
     * @param colorres
     * @return
     */
    public TitleViewBar setRightText(int res, int colorres) {
        setRightText(ResourcesUtil.getStringRes(res), colorres, DEFAULTSUBTITLESIZE);
        return this;
    }


    public TitleViewBar setRightText(CharSequence charsequence) {
        setRightText(charsequence, R.color.sub_color_title, DEFAULTSUBTITLESIZE);
        return this;
    }


    public TitleViewBar setRightText(CharSequence charsequence, int colorres) {
        setRightText(charsequence, colorres, DEFAULTSUBTITLESIZE);
        return this;
    }

    public TitleViewBar setRightText(CharSequence charsequence, int colorres, int textsize) {
        // Dropped even when mRightText already exists, so the play animation cannot come back
        // without a new setupPlayModel.
        mAnimImgageView = null;
        if (mRightText == null) {
            mRightContainer.removeAllViews();
            mRightText = new TextView(getContext());
            mRightText.setPadding(0, 0, AutoUtils.getPercentWidthSize(30), 0);
            mRightContainer.addView(mRightText, getlayoutParams());
        }

        mRightText.setText(charsequence);
        mRightText.setTextColor(ContextCompat.getColor(getContext(), colorres));
        mRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(textsize));
        mRightContainer.setVisibility(VISIBLE);
        return this;
    }

    /**
     * 自定义居中布局
     *
     * @param layoutres
     * @return
     */
    public TitleViewBar setCenterView(int layoutres) {
        // The title stays hidden after this, and setTitle does not make it visible again.
        mTitle.setVisibility(GONE);
        mCenterContainer.removeAllViews();
        mCenterContainer.setVisibility(VISIBLE);
        // Inflating with a null root discards the layout params of layoutres's root view, so the
        // container's default params apply.
        mCenterContainer.addView(LayoutInflater.from(getContext()).inflate(layoutres, null));
        return this;
    }

    public TitleViewBar setCenterView(View view) {
        mTitle.setVisibility(GONE);
        mCenterContainer.removeAllViews();
        mCenterContainer.setVisibility(VISIBLE);
        mCenterContainer.addView(view);
        return this;
    }


    public LinearLayout getLeftViewContainer() {
        return mLeftContainer;
    }

    public TextView getTitle() {
        return mTitle;
    }

    public View getDivider() {
        return mDivider;
    }


    public TitleViewBar setLeftClickListener(View.OnClickListener clickListener) {
        mLeftClickListener = clickListener;
        return this;
    }

    public TitleViewBar setRightClickListener(View.OnClickListener clickListener) {
        mRightClickListener = clickListener;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_left_container:
                if (mLeftClickListener != null) {
                    mLeftClickListener.onClick(v);
                }
                break;
            case R.id.layout_right_container:
                // A right listener set by the caller replaces the default behavior below.
                if (mRightClickListener != null)
                    mRightClickListener.onClick(v);
                else if (mAnimImgageView != null && mAnimImgageView.getVisibility() == View.VISIBLE) {
                    // If ActivitysManager returns null for PlayVoiceActivity, the player screen
                    // opens. Otherwise the host goes back, which requires getContext() to be an
                    // Activity.
                    if (ActivitysManager.getInstance().hasActivity(PlayVoiceActivity.class.getSimpleName()) == null) {
                        IntentUtil.openActivity(getContext(), PlayVoiceActivity.class).start();
                    } else {
                        ((Activity) getContext()).onBackPressed();
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * A new instance on each call is needed because setLeftImageAndText changes the width of the
     * params it receives.
     */
    private LinearLayout.LayoutParams getlayoutParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public void startAnim() {
        // This also reveals the container and the image, even if setupPlayModel left the image
        // invisible for lack of a play model.
        if (mAnimImgageView != null) {
            mRightContainer.setVisibility(VISIBLE);
            mAnimImgageView.setVisibility(VISIBLE);
            mAnimImgageView.start();
        }
    }

    public void stopAnim() {
        if (mAnimImgageView != null) {
            mAnimImgageView.stop();
        }
    }


    /**
     * Delivered on the main thread, because the handler changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoicePlayingState(VoiceStateEvent event) {
        if (event.playing) {
            startAnim();
        } else {
            stopAnim();
        }
    }

}
