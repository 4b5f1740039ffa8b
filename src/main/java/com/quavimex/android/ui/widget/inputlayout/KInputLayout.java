/*
 * Builds one input row: a borderless single-line edit field, an optional left icon or label, and
 * an optional right-hand button that requests a verification code and then counts down. init reads
 * the XML attributes into fields and creates the children through lazy getters, which apply the
 * fonts, colors and layout rules. Below the row a thin line is drawn, and a thicker focus divider
 * is scaled in from the center by a ValueAnimator driven by the edit field's focus changes. Error
 * messages appear in a popup that a Handler dismisses after a delay by running this view as a
 * Runnable.
 */
package com.quavimex.android.ui.widget.inputlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavimex.android.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIResHelper;

/**
 * Acts as its own listener for the edit field's focus and editor actions and for the code view's
 * clicks, and as the Runnable that dismisses the popup.
 */
public class KInputLayout extends RelativeLayout implements Runnable, IInputlayout,View.OnFocusChangeListener,TextView.OnEditorActionListener,View.OnClickListener{


    private Paint mDividerPaint;
    private Drawable mDivider;
    private int nomalDividerColor;
    /**
     * Width in pixels of the thin bottom line, 1dp once init runs.
     */
    private int nomalDividerSize=0;
    /**
     * Y of the thin line, recomputed in onSizeChanged from the height and both divider widths.
     */
    private int nomalDividerOffsetY = 0;

    /**
     * Height of the focus divider band, 2dp; init also uses it as the bottom padding.
     */
    private int focusDividerSize=0;
    /**
     * Length in milliseconds of every focus animation, whatever distance it covers.
     */
    private int mDuration =500;

    private int mTextColor;
    private int mHintTextColor;
    private int mTextSize;

    private int mIconResId;
    private int mIconWidth;
    private int mLeftPaddingRight;

    private boolean mShowSendCode;
    private String mHint;

    private int mLeftTextColor;
    private String mLeftText;
    private int mLeftTextSize;

    private EditText mEdittext;
    private TextView mCodeView;
    private ImageView mIcon;
    private TextView mLeftTextView;

    private KInputToastView toast;
    /**
     * Bound to the looper of the thread that constructs the view, which is where the popup
     * dismissal runs.
     */
    private Handler timeHandler = new Handler(Looper.myLooper());

    private int mWidth,mHeight;
    /**
     * Horizontal scale of the focus divider: 0 hides it, 1 spans the full width.
     */
    private float mAnimatedValue=0;
    private ValueAnimator mAnimator;

    private int mInputType,mImeOptions;

    private onSendCodeListener mListener;
    /**
     * View whose click is performed when the done action or Enter is pressed in the edit field.
     */
    private View mActionDoneView;
    private CountDownTimer mCountDownTimer;

    /**
     * Return true from onSend to have the code view disabled; the countdown itself starts only
     * when startCountDownTimer is called.
     */
    public interface onSendCodeListener{
        boolean onSend(View view);
    }
    private class ResendVerifycodeCountDownTimer extends CountDownTimer {
        private TextView mText;
        private ResendVerifycodeCountDownTimer(TextView text, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.mText = text;
        }

        @Override public void onTick(long millisUntilFinished) {
            // Shows the fixed prefix, the whole seconds left and an s; integer division drops the
            // remainder, so 4500 ms left shows 4.
            mText.setText(String.format("%s%ss","倒计时",millisUntilFinished / 1000));
        }

        /**
         * Restores the initial label and re-enables the button so another code can be requested.
         */
        @Override public void onFinish() {
            mText.setText("获取验证码");
            mText.setEnabled(true);
        }
    }

    public KInputLayout(Context context) {
        this(context, null);
    }

    public KInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs,defStyleAttr);
    }

    /**
     * Children are created in a fixed order: left icon or label, right code view, then the edit
     * field, whose layout rules refer to the ids of the others.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        nomalDividerColor = ContextCompat.getColor(context, R.color.k_config_color_bg2);
        nomalDividerSize = QMUIDisplayHelper.dp2px(context,1);
        focusDividerSize = QMUIDisplayHelper.dp2px(context,2);

        // A zero default style resource means only the attrs, the theme and defStyleAttr supply
        // values.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.KInputLayout, defStyleAttr, 0);
        mTextColor = typedArray.getColor(R.styleable.KInputLayout_k_textColor, QMUIResHelper.getAttrColor(context,R.attr.k_config_color_t1));
        mHintTextColor = typedArray.getColor(R.styleable.KInputLayout_k_textColorHint,QMUIResHelper.getAttrColor(context,R.attr.k_config_color_t3));
        mDivider=typedArray.getDrawable(R.styleable.KInputLayout_k_divider);
        if (mDivider==null){
            mDivider = ContextCompat.getDrawable(context,R.drawable.k_inputlayout_divider);
        }
        initPaint();
        mHint=typedArray.getString(R.styleable.KInputLayout_android_hint);
        mTextSize=typedArray.getDimensionPixelSize(R.styleable.KInputLayout_android_textSize, QMUIDisplayHelper.sp2px(context,14));

        mLeftText=typedArray.getString(R.styleable.KInputLayout_k_leftText);
        mLeftTextColor = typedArray.getColor(R.styleable.KInputLayout_k_leftTextColor,QMUIResHelper.getAttrColor(context,R.attr.k_config_color_t1));
        mLeftTextSize=typedArray.getDimensionPixelSize(R.styleable.KInputLayout_k_leftTextSize, QMUIDisplayHelper.dp2px(context,16));

        mIconResId=typedArray.getResourceId(R.styleable.KInputLayout_k_icon,0);
        mIconWidth=typedArray.getDimensionPixelSize(R.styleable.KInputLayout_k_iconWidth, QMUIDisplayHelper.dp2px(context,20));
        mLeftPaddingRight = typedArray.getDimensionPixelSize(R.styleable.KInputLayout_k_leftViewPaddingRight,QMUIDisplayHelper.dp2px(context,10));
        mShowSendCode = typedArray.getBoolean(R.styleable.KInputLayout_k_sendCode,false);

        mInputType=typedArray.getInt(R.styleable.KInputLayout_android_inputType,0);
        mImeOptions=typedArray.getInt(R.styleable.KInputLayout_android_imeOptions,0);

        // Reserves the bottom focusDividerSize pixels as padding so the children stay above the
        // band where onDraw paints the divider.
        setPadding(getPaddingLeft(),getPaddingTop(),getPaddingRight(),focusDividerSize);

        if (mIconResId!=0 ){
            getInon();
        }

        if (!TextUtils.isEmpty(mLeftText)){
            getLeftText();
        }
        if (mShowSendCode){
            getCodeView();
        }
        getEditText();
        // ViewGroups skip onDraw by default; the dividers are only drawn with this flag cleared.
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mHeight = getMeasuredHeight();
    }

    private void initPaint(){
        mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDividerPaint.setColor(nomalDividerColor);
        mDividerPaint.setStyle(Paint.Style.FILL);
        mDividerPaint.setStrokeWidth(nomalDividerSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mWidth=w;
        this.mHeight=h;
        if (mDivider!=null){
            // The focus drawable spans the full width and focusDividerSize in height; onDraw moves
            // it into the bottom band.
            mDivider.setBounds(0,0,w,focusDividerSize);
            // With 1dp and 2dp at density 2, so 2px and 4px, and h = 100: 100 - 2 - (4 - 2) / 2 =
            // 97.
            nomalDividerOffsetY = (mHeight-nomalDividerSize-((focusDividerSize-nomalDividerSize)/2));
        }
    }

    /**
     * Returns an empty string while no edit field exists; init always creates one, so after
     * construction this is its current text.
     */
    public String getText(){
        if (mEdittext!=null){
            return mEdittext.getText().toString();
        }
        return "";
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (mEdittext!=null){
            mEdittext.setEnabled(enabled);
        }

        if (mIcon!=null){
            mIcon.setEnabled(enabled);
        }

        if (mCodeView!=null){
            mCodeView.setEnabled(enabled);
        }
    }

    private void addLeftView(View view,int id,LayoutParams params){
        params.addRule(ALIGN_PARENT_LEFT);
        // alignWithParent lets a rule whose anchor view is absent fall back to the parent edge.
        params.alignWithParent=true;
        view.setId(id);
        addView(view,params);
    }

    private LayoutParams generateLeftViewLp(){
        // Width is mIconWidth when positive, otherwise WRAP_CONTENT; height fills the row.
        LayoutParams params = new LayoutParams(mIconWidth>0? mIconWidth:ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
        params.rightMargin=mLeftPaddingRight;
        return params;
    }

    private LayoutParams generateViewLp(){
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
        return params;
    }

    public void addCenterView(View view,int id,LayoutParams params){
        // Width is forced to MATCH_PARENT, so the RIGHT_OF and LEFT_OF rules alone bound the view
        // between the left and right children.
        params.width = LayoutParams.MATCH_PARENT;
        params.addRule(RelativeLayout.RIGHT_OF,R.id.k_input_lefticon);
        // The LEFT_OF rule is added only if mShowSendCode is true at the time of the call.
        if(mShowSendCode) {
            params.addRule(RelativeLayout.LEFT_OF, R.id.k_inout_rightview);
        }
        params.alignWithParent=true;
        view.setId(id);
        addView(view,params);
    }

    public void addRightView(View view,int id,LayoutParams params){
        params.leftMargin=mLeftPaddingRight;
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.alignWithParent=true;
        view.setId(id);
        addView(view,params);
    }

    /**
     * Creates the edit field on the first call, styled from the fields read in init, and returns
     * the same instance afterwards.
     */
    public EditText getEditText(){

        if (mEdittext==null){
            mEdittext= new AppCompatEditText(getContext());

            mEdittext.setBackgroundColor(Color.TRANSPARENT);
            mEdittext.setPadding(0,0,0,0);
            mEdittext.setSingleLine(true);
            mEdittext.setGravity(Gravity.CENTER_VERTICAL);
            mEdittext.setEllipsize(TextUtils.TruncateAt.END);
            if (!TextUtils.isEmpty(mHint)){
                mEdittext.setHint(mHint);
            }
            mEdittext.setTextColor(mTextColor);
            mEdittext.setHintTextColor(mHintTextColor);
            // COMPLEX_UNIT_PX because mTextSize already holds pixels from getDimensionPixelSize or
            // sp2px.
            mEdittext.setTextSize(TypedValue.COMPLEX_UNIT_PX,mTextSize);
            mEdittext.setInputType(mInputType);
            mEdittext.setImeOptions(mImeOptions);

            // Focus changes drive the divider animation; editor actions forward done or Enter to
            // mActionDoneView.
            mEdittext.setOnFocusChangeListener(this);
            mEdittext.setOnEditorActionListener(this);

            addCenterView(mEdittext,R.id.k_input_edittext,generateViewLp());
        }
        return mEdittext;
    }

    @Override
    public ImageView getInon() {
        if (mIcon==null){
            mIcon = new ImageView(getContext());
            mIcon.setImageResource(mIconResId);

            addLeftView(mIcon,R.id.k_input_lefticon,generateLeftViewLp());
        }
        return mIcon;
    }

    public TextView getLeftText() {
        if (mLeftTextView==null){
            mLeftTextView=new TextView(getContext());
            mLeftTextView.setText(mLeftText);
            mLeftTextView.setGravity(Gravity.CENTER);
            mLeftTextView.setTextColor(mLeftTextColor);
            mLeftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,mTextSize);

            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
            params.rightMargin=mLeftPaddingRight;
            // Takes the same id as the icon, so the edit field's RIGHT_OF rule anchors to this
            // label when it is the left view.
            addLeftView(mLeftTextView, R.id.k_input_lefticon, params);
        }
        return mLeftTextView;
    }

    @Override
    public TextView getCodeView() {
        if (mCodeView==null){
            mCodeView=new QMUIAlphaTextView(getContext());
            mCodeView.setGravity(Gravity.CENTER);
            // A color state list, so the label color can vary with the enabled state set by
            // onClick and the countdown.
            mCodeView.setTextColor(ContextCompat.getColorStateList(getContext(),R.color.k_sendcode_color));
            mCodeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,mTextSize);
            mCodeView.setSingleLine(true);

            mCodeView.setText("获取验证码");
            mCodeView.setOnClickListener(this);
            addRightView(mCodeView,R.id.k_inout_rightview,generateViewLp());
        }
        return mCodeView;
    }

    @Override
    public void setIcon(int resId) {
        // Goes through getInon, so an icon view is created if none exists yet.
        getInon().setImageResource(resId);
    }

    @Override
    public void setTextSize(int textSize) {
        // Storing the size first lets views created later, such as the left label or code view,
        // pick it up.
        this.mTextSize=textSize;
        // Resized only when configured, since getCodeView would otherwise create and add a code
        // view.
        if (mShowSendCode) {
            getCodeView().setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        }
        getEditText().setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
    }

    @Override
    public void setHint(int resId) {
        getEditText().setHint(resId);
    }

    @Override
    public void setHint(String hint) {
        getEditText().setHint(hint);
    }

    @Override
    public void showErrorMessage(int resId) {
        showErrorMessage(getResources().getString(resId));
    }

    @Override
    public void showErrorMessage(String message) {
        showMessage(message,2000);
    }

    private void showMessage(String message, int duration) {
        // One popup is created lazily and reused for every message.
        if (toast == null) {
            toast = new KInputToastView(getContext(),0);
        }

        toast.setMessage(message);
        toast.show(this);
        // Removing the pending dismissal before posting restarts the timer: a second error 1500 ms
        // after the first stays the full duration instead of closing 500 ms later.
        timeHandler.removeCallbacks(this);
        timeHandler.postDelayed(this, duration);
    }

    @Override
    public void setImeOptions(int imeOptions) {
        getEditText().setImeOptions(imeOptions);
    }

    @Override
    public void setInputType(int input_type) {
        getEditText().setInputType(input_type);
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDivider!=null){
            // Thin line across the full width at nomalDividerOffsetY, with the stroke width set in
            // initPaint.
            canvas.drawLine(0,nomalDividerOffsetY,mWidth,nomalDividerOffsetY,mDividerPaint);

            // focus divider grows horizontally from the center as the animation progresses
            canvas.save();
            // Moves the origin to the top of the bottom band, where the bounds set in
            // onSizeChanged then place the drawable.
            canvas.translate(0, mHeight-focusDividerSize);
            // Only x is scaled, about mWidth/2; at mAnimatedValue 0.5 and width 400 the divider
            // covers x 100 to 300.
            canvas.scale(mAnimatedValue,1,mWidth/2,mHeight/2);
            mDivider.draw(canvas);
            canvas.restore();
        }
    }

    private void startAnim(boolean isFocus) {
        // Cancelling first keeps an earlier animation from still writing mAnimatedValue.
        if (mAnimator!=null){
            mAnimator.cancel();
        }
        // Starting from the current value means losing focus halfway animates from about 0.5 back
        // to 0 instead of jumping; the duration stays mDuration either way.
        mAnimator = ValueAnimator.ofFloat(mAnimatedValue,isFocus?1:0);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                mAnimatedValue = (float)animator.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setDuration(mDuration).start();
    }

    /**
     * Registered on the edit field only, so the divider follows that field's focus.
     */
    @Override public void onFocusChange(View v, boolean hasFocus) {
        startAnim(hasFocus);
    }

    @Override
    public void onClick(View v) {
        if (mListener!=null){
            // With no listener the click does nothing; a listener returning false leaves the
            // button enabled.
            if (mListener.onSend(v)){
                mCodeView.setEnabled(false);
            }
        }
    }

    /**
     * Needs both the code view and the edit field; the code view exists only if k_sendCode was set
     * or getCodeView was called. A total of 61000 ms makes the first tick show 61 or 60.
     */
    public void startCountDownTimer(){
        mCountDownTimer=new ResendVerifycodeCountDownTimer(mCodeView,61000, 1000).start();
        // Moving focus to the edit field also starts the divider animation if it was not focused.
        mEdittext.requestFocus();
    }

    /**
     * Restores the label and enabled state at once instead of waiting for onFinish, then stops any
     * running timer.
     */
    public void resetCountDownTimer(){
        mCodeView.setText("获取验证码");
        mCodeView.setEnabled(true);
        if (mCountDownTimer!=null) {
            mCountDownTimer.cancel();
        }
    }

    @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Accepts the done action, or an Enter key-down event; for IME actions other than Enter
        // the event is null, hence the check.
        if (actionId == EditorInfo.IME_ACTION_DONE || (event!=null && event.getAction()== KeyEvent.ACTION_DOWN && event.getKeyCode()==KeyEvent.KEYCODE_ENTER)){
            if (mActionDoneView!=null){
                mActionDoneView.performClick();
                // Returning true consumes the action; false leaves the default IME handling in
                // place.
                return true;
            }
        }
        return false;
    }

    /**
     * Runs on timeHandler after the delay from showMessage and hides the popup if it is still
     * showing.
     */
    @Override public void run() {
        if (toast!=null && toast.isShowing()) {
            toast.dismiss();
        }
    }

    public void setSendCodeListener(onSendCodeListener listener){
        this.mListener=listener;
    }

    public void setActionDoneToViewClick(View doneView){
        this.mActionDoneView=doneView;
    }

    @Override protected void onDetachedFromWindow() {
        // Keeps ticks from updating the code view after it leaves the window, and drops the
        // reference.
        if (mCountDownTimer!=null){
            mCountDownTimer.cancel();
            mCountDownTimer=null;
        }
        super.onDetachedFromWindow();
    }
}
