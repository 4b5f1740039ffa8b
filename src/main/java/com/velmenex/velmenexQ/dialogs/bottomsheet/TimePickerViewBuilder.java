/*
 * Builds a bottom-sheet date wheel picker on top of KBottomBaseSheetBuilder. Callers chain
 * setDate, setRangDate, setCyclic and setSelectTimeListener, then the base class calls
 * onCreteContentView and onCreteBottomView to fill the sheet. Content creation checks the range,
 * hands it to a WheelTime, picks the date to preselect and styles the wheels; the bottom bar gets
 * a cancel button on the left and a confirm button on the right. Confirm parses the wheel's
 * current text back into a Date for the listener. The setters only store fields, so they take
 * effect only when called before the content view is created.
 */
package com.velmenex.velmenexQ.dialogs.bottomsheet;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.view.WheelTime;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.velmenex.velmenexQ.R;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间种类 年月日  时分秒  可多选
 */
public class TimePickerViewBuilder extends KBottomBaseSheetBuilder<TimePickerViewBuilder>{

    private Calendar mCurData;
    private Calendar mStartDate;
    private Calendar mEndData;
    private onSelectTimeListener mListener;
    // 循环滚动
    private boolean mCyclic;
    private WheelTime mWheelTime;
    /**
     * Six on/off flags handed to WheelTime; with the first three true and the rest false, only the
     * year, month and day wheels show (the order given in the class comment), and time of day is
     * dropped.
     */
    private boolean[] type = new boolean []{true, true, true, false, false, false};

    public TimePickerViewBuilder(Context context) {
        super(context);
    }

    public TimePickerViewBuilder setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        return this;
    }

    public TimePickerViewBuilder setSelectTimeListener(onSelectTimeListener listener) {
        mListener = listener;
        return this;
    }

    public TimePickerViewBuilder setDate(Calendar calendar){
        this.mCurData = calendar;
        return this;
    }

    public TimePickerViewBuilder setRangDate(Calendar startDate, Calendar endDate){
        this.mStartDate = startDate;
        this.mEndData = endDate;
        return this;
    }

    @Override
    void onCreteContentView(KBottomSheet dialog, View view) {
         // Inflating with a root attaches the layout to mContentLayout and returns that root, so
         // WheelTime finds its wheels inside the sheet's content area.
         View contentLayout = LayoutInflater.from(mContext).inflate(R.layout.layout_bottom_sheet_wheeltime, mContentLayout);

        mWheelTime = new WheelTime(contentLayout, type, Gravity.CENTER, 0);
        // Each branch ends in the same range setup and differs only in which check runs first.
        // With both bounds, a start of 2021 and an end of 2020 throws; with only a start, a year
        // before 1900 throws; with only an end, a year after 2100 throws.
        if (mStartDate!=null&&mEndData!=null){
            if (mStartDate.getTimeInMillis()>mEndData.getTimeInMillis()){
                throw new IllegalArgumentException("startDate can't be later than endDate");
            }
            setWheelTimeRangDate();
        }else if (mStartDate!=null){
            if (mStartDate.get(Calendar.YEAR)<1900){
                throw new IllegalArgumentException("The startDate can not as early as 1900");
            }
            setWheelTimeRangDate();
        }else if (mEndData!=null){
            if (mEndData.get(Calendar.YEAR)>2100){
                throw new IllegalArgumentException("The endDate should not be later than 2100");
            }
            setWheelTimeRangDate();
        }else {
            setWheelTimeRangDate();
        }

        // Must come after the range setup, because initDefaultSelectedDate may replace mCurData
        // there and setTime reads it.
        setTime();
        mWheelTime.setCyclic(mCyclic);
        mWheelTime.setDividerColor(Color.TRANSPARENT);
        // 改变选中文字颜色
        mWheelTime.setTextColorCenter(ContextCompat.getColor(mContext, R.color.color_main));
        // 改变外面文字颜色
        mWheelTime.setTextColorOut(QMUIResHelper.getAttrColor(mContext, R.attr.k_config_color_t3));
    }

    /**
     * 设置日期范围并初始化默认选中日期
     */
    private void setWheelTimeRangDate(){
        mWheelTime.setRangDate(mStartDate, mEndData);
        initDefaultSelectedDate();
    }
    /**
     * Picks the date to preselect. With both bounds, a missing or out-of-range mCurData becomes
     * mStartDate: a range of Jan 1 to Jan 31 with a chosen date of Feb 5 selects Jan 1. With only
     * one bound, that bound replaces mCurData even if setDate supplied one. With no bounds,
     * mCurData is left as it is.
     */
    private void initDefaultSelectedDate(){
        if (mStartDate!=null&&mEndData!=null){
            // 判断当前时间是否在起始时间和结束时间内
            if (mCurData==null||
                    (mCurData.getTimeInMillis()<mStartDate.getTimeInMillis()||
                            mCurData.getTimeInMillis()>mEndData.getTimeInMillis())){
                mCurData = mStartDate;
            }
        }else {
            if (mStartDate != null) {
                mCurData = mStartDate;
            } else if (mEndData != null) {
                mCurData = mEndData;
            }
        }
    }

    /**
     * 设置选中时间
     */
    private void setTime(){
        // Calendar.MONTH is zero-based (January is 0) and is passed to setPicker unchanged; with
        // no chosen date, the wheels start at the device's current time.
        int year, month, day, hours, minute, seconds;
        Calendar calendar = Calendar.getInstance();
        if (mCurData==null){
            calendar.setTimeInMillis(System.currentTimeMillis());
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            hours = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
            seconds = calendar.get(Calendar.SECOND);
        }else {
            year = mCurData.get(Calendar.YEAR);
            month = mCurData.get(Calendar.MONTH);
            day = mCurData.get(Calendar.DAY_OF_MONTH);
            hours = mCurData.get(Calendar.HOUR_OF_DAY);
            minute = mCurData.get(Calendar.MINUTE);
            seconds = mCurData.get(Calendar.SECOND);
        }
        mWheelTime.setPicker(year,month,day,hours,minute, seconds);
    }

    @Override
    protected void onCreteBottomView(KBottomSheet dialog, View view) {
        TextView cancelBtn = createBottomView(mContext.getString(R.string.cancel),
                QMUIResHelper.getAttrColor(mContext, R.attr.k_config_color_t3));
        // Both buttons get 20dp of horizontal padding; cancel keeps the default FrameLayout
        // gravity, so it sits at the left edge, while confirm is pinned right below.
        int paddingHor = QMUIDisplayHelper.dp2px(mContext, 20);
        cancelBtn.setPadding(paddingHor,0, paddingHor,0);
        // 取消按钮靠左
        cancelBtn.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mBottomLayout.addView(cancelBtn);

        TextView confimBtn = createBottomView(mContext.getString(R.string.confim),
                QMUIResHelper.getAttrColor(mContext, R.attr.k_config_color_c1));
        confimBtn.setPadding(paddingHor,0, paddingHor,0);
        // 确定按钮靠右
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        confimBtn.setLayoutParams(params);
        confimBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first does not lose the selection, because returnData reads the
                // WheelTime still held in mWheelTime.
                mDialog.dismiss();
                returnData();
            }
        });
        mBottomLayout.addView(confimBtn);
    }

    private TextView createBottomView (String string, int color){
        QMUIAlphaTextView textView = new QMUIAlphaTextView(mContext);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(color);
        textView.setText(string);
        textView.setSingleLine();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().
                getDimensionPixelSize(R.dimen.config_textsize_small));
        return textView;
    }

    /**
     * Converts the wheel's text with WheelTime.dateFormat. If parsing fails, the stack trace is
     * printed and the listener is not called; with no listener, nothing is parsed.
     */
    private void returnData(){
        if (mListener!=null){
            try {
                Date date = WheelTime.dateFormat.parse(mWheelTime.getTime());
                mListener.onSelected(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    public interface onSelectTimeListener{
        void onSelected(Date date);
    }
}
