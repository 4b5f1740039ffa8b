/*
 * Overlay that shows either a loading indicator or a status image with an optional action button,
 * driven by a Status value. For any state but GONE, setStatus stores the state and change() picks
 * the image, button label and visibilities. GONE hides the container. The action button opens the
 * login screen in the NOLOGIN state; in any other state it hides the container and calls the retry
 * listener. animShow only toggles visibility.
 */
package com.velmenex.velmenexQ.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.app.ui.activity.LoginActivity;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.zhy.autolayout.AutoLinearLayout;

public class LoadStateContainer extends AutoLinearLayout {
  /**
   * Null until the first setStatus, so getStatus returns null before then.
   */
  private Status mStatus;
  private View mLoadingView;
  private ImageView mImgState;
  private TextView mTryAgain;
  /**
   * Plain click listener, invoked with the container as its view after a retry tap.
   */
  private OnClickListener mOnRetryListener;

  public enum Status {
    GONE,
    LOADING,
    ERROR,
    EMPTY,
    NOLOGIN,
    EMPTYSUBSCRIBED,
    EMPTYPRACTICE,
    EMPTYSERIESCOURSE,
    EMPTYREMD,
    EMPTNOREFRESH
  }

  public interface OnRetryListener {
    void onRetry(LoadStateContainer container);
  }

  public LoadStateContainer(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LoadStateContainer(Context context) {
    this(context, null);
  }

  public LoadStateContainer(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  public void init(final Context context) {
    // Inflated with attachToRoot true, so the layout's children become children of this container
    // before the lookups below.
    LayoutInflater.from(context).inflate(R.layout.layout_loadstate, this, true);
    mLoadingView = ButterKnife.findById(this, R.id.loadingView);
    mImgState = ButterKnife.findById(this, R.id.img_state);
    mTryAgain = ButterKnife.findById(this, R.id.btn_more_action);
    mTryAgain.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mStatus == Status.NOLOGIN) {
          // Opens the login screen with the roll_up enter animation; the container's state is left
          // as it is.
          IntentUtil.openActivity(context, LoginActivity.class).anim(R.anim.roll_up, 0).start();

        } else {
          // Disabling guards against repeated taps; the button is enabled again when a state other
          // than GONE is shown.
          mTryAgain.setEnabled(false);
          animShow(false);
          // Status becomes GONE before the listener runs, so a status that the listener sets is
          // not undone afterwards.
          setStatus(Status.GONE, false);
          if (mOnRetryListener != null) {
            mOnRetryListener.onClick(LoadStateContainer.this);
          }
        }
      }
    });


  }

  public void setOnRetryListener(OnClickListener listener) {
    this.mOnRetryListener = listener;
  }

  public Status getStatus() {
    return mStatus;
  }

  /**
   * anim only decides whether animShow runs; any state other than GONE enables the button
   * again.
   */
  public void setStatus(Status status, boolean anim) {
    this.mStatus = status;
    // status must not be null: change() switches on it, and a null value throws.
    if (mStatus != Status.GONE) {
      change();
      mTryAgain.setEnabled(true);
      if (anim) {
        animShow(true);
      }
    } else {
      // Hides only if the container is not already gone.
      if (getVisibility() != GONE) {
        animShow(false);
      }
    }
  }

  private void change() {
    // Every listed case makes the container visible itself, so it shows even when setStatus is
    // called with anim false.
    switch (mStatus) {
      // Loading shows only the progress view and hides the image and the button.
      case LOADING:
        setVisibility(VISIBLE);
        mLoadingView.setVisibility(VISIBLE);
        mImgState.setVisibility(GONE);
        mTryAgain.setVisibility(GONE);
        break;
      // ERROR and EMPTY show the button with the same refresh label, so a tap goes through the
      // retry path.
      case ERROR:
        setVisibility(VISIBLE);
        mImgState.setImageResource(R.mipmap.wangluowenti);
        mLoadingView.setVisibility(GONE);
        mImgState.setVisibility(VISIBLE);
        mTryAgain.setVisibility(VISIBLE);
        mTryAgain.setText("刷新");
        break;
      case EMPTY:
        setVisibility(VISIBLE);
        mImgState.setImageResource(R.mipmap.ic_emptydata);
        mLoadingView.setVisibility(GONE);
        mImgState.setVisibility(VISIBLE);
        mTryAgain.setVisibility(VISIBLE);
        mTryAgain.setText("刷新");
        break;
      // The four empty states from here on show an image but no button, so they offer no retry.
      case EMPTYSUBSCRIBED:
        setVisibility(VISIBLE);
        mImgState.setImageResource(R.mipmap.ic_not_sub);
        mLoadingView.setVisibility(GONE);
        mImgState.setVisibility(VISIBLE);
        mTryAgain.setVisibility(GONE);
        break;
      case EMPTYPRACTICE:
        setVisibility(VISIBLE);
        mImgState.setImageResource(R.mipmap.ic_not_shiwu);
        mLoadingView.setVisibility(GONE);
        mImgState.setVisibility(VISIBLE);
        mTryAgain.setVisibility(GONE);
        break;
      case EMPTYSERIESCOURSE:
        setVisibility(VISIBLE);
        mImgState.setImageResource(R.mipmap.ic_not_scourse);
        mLoadingView.setVisibility(GONE);
        mImgState.setVisibility(VISIBLE);
        mTryAgain.setVisibility(GONE);
        break;
      case EMPTYREMD:
        setVisibility(VISIBLE);
        mImgState.setImageResource(R.mipmap.ic_wait_more_course);
        mLoadingView.setVisibility(GONE);
        mImgState.setVisibility(VISIBLE);
        mTryAgain.setVisibility(GONE);
        break;
      // The only state whose button opens login instead of retrying.
      case NOLOGIN:
        setVisibility(VISIBLE);
        mImgState.setImageResource(R.mipmap.ic_needlogin);
        mLoadingView.setVisibility(GONE);
        mImgState.setVisibility(VISIBLE);
        mTryAgain.setVisibility(VISIBLE);
        mTryAgain.setText("立即登录");
        break;
      // Same image as EMPTY, but without the button.
      case EMPTNOREFRESH:
        setVisibility(VISIBLE);
        mImgState.setImageResource(R.mipmap.ic_emptydata);
        mLoadingView.setVisibility(GONE);
        mImgState.setVisibility(VISIBLE);
        mTryAgain.setVisibility(GONE);
        break;
      // GONE never reaches this switch because setStatus handles it separately.
      default:
        break;
    }
  }

  private void animShow(boolean showOrGone) {
    if (showOrGone) {
      setVisibility(VISIBLE);
      // Re-enables the button, which a retry tap disabled.
      mTryAgain.setEnabled(true);
    } else {
      setVisibility(GONE);
    }
  }
}
