/*
 * Shows an agreement dialog whose text has two tappable ranges and which has two buttons, each
 * reporting its own int code to a single OnBtnClickListener. onCreate sets the layout, then
 * initView finds the views, builds the styled text and wires the buttons. initAnimation centres
 * the window and sizes it to the screen width. The BaseAlertDialog hooks initBinder, loadData,
 * viewLoaded and initView(Bundle) are left empty here.
 */
package com.velmenex.velmenexQ.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmenex.velmenexQ.R;

public class ShowAgreementDialog extends BaseAlertDialog {
    private TextView agreeTv;
    /**
     * Kept to read colors and the agreement string in initView.
     */
    private Context  context;

    public ShowAgreementDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Character offsets into user_arg_content, start inclusive and end exclusive: the first range
     * covers indexes 8–13 and the second 15–20, so changing the string resource means updating
     * these.
     */
    private static final int START_AG     = 8;
    private static final int END_AG       = 14;
    private static final int START_SECRET = 15;
    private static final int END_SECRET   = 21;

    /**
     * Codes passed to OnBtnClickListener.onClick, one for each tappable range and each button.
     */
    public static final int ARGEE_TEXT_CLICK  = 1;
    public static final int SECRET_TEXT_CLICK = 2;
    public static final int ARGEE_BTN_CLICK   = 3;
    public static final int NOT_ARGEE_BTN_CLICK   = 4;


    private OnBtnClickListener listener;
    
    public interface OnBtnClickListener{
        void onClick(int click);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_user_agreement);
        // initView must follow setContentView because it looks up views in that layout.
        initView();
    }


    @Override protected int getContentViewId() {
        return R.layout.activity_show_user_agreement;
    }

    @Override protected void initBinder() {

    }

    @Override protected void loadData(Bundle arguments) {

    }

    @Override protected void viewLoaded(Bundle bundle) {

    }

    @Override protected void initView(Bundle rootView) {

    }

    /**
     * Every span and button handler calls listener without a null check, so it must be set before
     * the user can tap.
     */
    public void setOnBtnClickListener(OnBtnClickListener listener){
        this.listener = listener;
    }

    public void initView() {
        agreeTv =  findViewById(R.id.userArgTv);
        String  content = context.getResources().getString(R.string.user_arg_content);
        SpannableString spannable = new SpannableString(content);
        // Two separate color spans are needed because setting the same span object again on a
        // spannable moves it rather than adding a second range.
        ForegroundColorSpan agColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.k_config_color_c3));
        ForegroundColorSpan secColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.k_config_color_c3));
        UnderlineSpan aspan = new UnderlineSpan();
        UnderlineSpan sspan = new UnderlineSpan();
        //可点击的文字
        ClickableSpan spanClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(ARGEE_TEXT_CLICK);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.k_config_color_c3));
            }
        };
        ClickableSpan spanSecClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(SECRET_TEXT_CLICK);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.k_config_color_c3));
            }
        };

        findViewById(R.id.agreeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(ARGEE_BTN_CLICK);
            }
        });

        findViewById(R.id.notAgreeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(NOT_ARGEE_BTN_CLICK);
            }
        });

        // EXCLUSIVE_INCLUSIVE means text inserted at a range's start is not covered while text
        // inserted at its end is.
        spannable.setSpan(agColorSpan,START_AG,END_AG,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The underline is one character narrower on each side: 9–11 for the first range and 16–18
        // for the second.
        spannable.setSpan(aspan,START_AG+1,END_AG-1,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(spanClick,START_AG,END_AG,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(secColorSpan,START_SECRET,END_SECRET,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(sspan,START_SECRET+1,END_SECRET-1,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(spanSecClick,START_SECRET,END_SECRET,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        agreeTv.setMovementMethod(LinkMovementMethod.getInstance());
        agreeTv.setText(spannable);
    }

    @Override
    protected void initAnimation() {
        getWindow().setGravity(Gravity.CENTER);
        // A null background removes the window's default drawable, so only the layout's own
        // background shows.
        getWindow().setBackgroundDrawable(null);
        int screenWidth = getScreenWidth();
        getWindow().setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
