/*
 * Holds three curved wheels for year, month and day, and keeps the chosen date in year, month and
 * day. A selection on any wheel updates these fields. A change of year or month refills the day
 * wheel with that month's length and shortens the day if needed. Each change is then reported to
 * the outer listener as one "year-month-day" text. Styling calls are passed to all three wheels.
 * setData is refused, because the wheels fill themselves.
 */
package com.velmenex.velmenexQ.app.ui.widget.wheelpicker;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.velmenex.velmenexQ.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Year, month and day wheels side by side. The chosen date is in year, month (1 to 12) and day;
 * the days follow the month and year.
 */
public class WheelDatePicker extends LinearLayout implements IWheelPicker {

    /**
     * The years offered run from this one to the current year.
     */
    private static final int FIRST_YEAR = 1900;

    /**
     * Public mirrors of the wheels. The wheel listeners and setCurrentDate write them, so setting
     * them directly does not move the wheels.
     */
    public int year, month, day;

    protected WheelCurvedPicker pickerYear;
    protected WheelCurvedPicker pickerMonth;
    protected WheelCurvedPicker pickerDay;

    protected AbstractWheelPicker.OnWheelChangeListener listener;

    /**
     * The current year, read once in init. It is the top of the year wheel and the upper clamp in
     * setCurrentDate.
     */
    private int lastYear;

    public WheelDatePicker(Context context) {
        super(context);
        init();
    }

    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        // A padding scaled to the screen width: the outer edges get twice this, the top and bottom
        // once.
        int padding = AutoUtils.getPercentWidthSize(20);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Equal weights share the row's width evenly among the three wheels.
        lp.weight = 1;
        pickerYear = new WheelCurvedPicker(getContext());
        pickerMonth = new WheelCurvedPicker(getContext());
        pickerDay = new WheelCurvedPicker(getContext());
        int color = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        int textcolor = ContextCompat.getColor(getContext(), R.color.sub_color_content);
        for (WheelCurvedPicker picker : new WheelCurvedPicker[]{pickerYear, pickerMonth, pickerDay}) {
            picker.setCurrentTextColor(color);
            picker.setTextColor(textcolor);
            addView(picker, lp);
        }
        pickerYear.setPadding(padding * 2, padding, 0, padding);
        pickerMonth.setPadding(0, padding, 0, padding);
        pickerDay.setPadding(0, padding, padding * 2, padding);

        // Must be set before the year list is built and before setCurrentDate clamps against it.
        lastYear = Calendar.getInstance().get(Calendar.YEAR);
        pickerYear.setData(numbers(FIRST_YEAR, lastYear));
        pickerMonth.setData(numbers(1, 12));
        // The listeners are attached before the first date is set. The first date is January 1 of
        // the current year.
        initListener(pickerYear, 0);
        initListener(pickerMonth, 1);
        initListener(pickerDay, 2);
        setCurrentDate(lastYear, 1, 1);
    }

    private static List<String> numbers(int from, int to) {
        List<String> list = new ArrayList<String>();
        for (int i = from; i <= to; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    private int daysOf(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, so only the year and month set next decide the
        // length.
        calendar.clear();
        // Calendar months start at 0, hence month - 1. For example, (2024, 2) gives 29 and (2023,
        // 2) gives 28.
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Fills the day wheel for the chosen month, keeping the day where the month has it.
     */
    private void updateDays() {
        pickerDay.setData(numbers(1, daysOf(year, month)));
        // Keeps the day within the new month. Day 31 moved to February 2023 becomes 28.
        day = Math.min(day, daysOf(year, month));
        // Wheel indexes start at 0 while days start at 1.
        pickerDay.setItemIndex(day - 1);
    }

    /**
     * Shows the date (month 1 to 12) without reporting it; values out of range are brought into it.
     */
    public void setCurrentDate(int year, int month, int day) {
        this.year = Math.max(FIRST_YEAR, Math.min(lastYear, year));
        this.month = Math.max(1, Math.min(12, month));
        // Only the lower bound is applied here; updateDays cuts the day to the month's length.
        this.day = Math.max(1, day);
        // The year wheel starts at FIRST_YEAR, so 1900 sits at index 0.
        pickerYear.setItemIndex(this.year - FIRST_YEAR);
        pickerMonth.setItemIndex(this.month - 1);
        updateDays();
    }

    private void initListener(WheelCurvedPicker picker, final int type) {
        picker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {
                if (listener != null) {
                    listener.onWheelScrolling(deltaX, deltaY);
                }
            }

            @Override
            public void onWheelSelected(int index, String data) {
                // Every wheel item came from numbers(), so the text is always a whole number.
                int value = Integer.parseInt(data);
                // type is the tag given in init: 0 for year, 1 for month, anything else for day.
                if (type == 0) {
                    year = value;
                    updateDays();
                } else if (type == 1) {
                    month = value;
                    updateDays();
                } else {
                    day = value;
                }
                if (listener != null) {
                    // The index is always -1 because the date spans three wheels. The text is not
                    // zero-padded, for example "2023-2-5".
                    listener.onWheelSelected(-1, year + "-" + month + "-" + day);
                }
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                if (listener != null) {
                    listener.onWheelScrollStateChanged(state);
                }
            }
        });
    }

    @Override
    public void setData(List<String> data) {
        // The wheels fill themselves with dates.
        throw new RuntimeException("Set data will not allow here!");
    }

    @Override
    public void setItemIndex(int index) {
        pickerYear.setItemIndex(index);
        pickerMonth.setItemIndex(index);
        pickerDay.setItemIndex(index);
    }

    @Override
    public void setItemSpace(int space) {
        pickerYear.setItemSpace(space);
        pickerMonth.setItemSpace(space);
        pickerDay.setItemSpace(space);
    }

    @Override
    public void setItemCount(int count) {
        pickerYear.setItemCount(count);
        pickerMonth.setItemCount(count);
        pickerDay.setItemCount(count);
    }

    @Override
    public void setTextColor(int color) {
        pickerYear.setTextColor(color);
        pickerMonth.setTextColor(color);
        pickerDay.setTextColor(color);
    }

    @Override
    public void setTextSize(int size) {
        pickerYear.setTextSize(size);
        pickerMonth.setTextSize(size);
        pickerDay.setTextSize(size);
    }

    @Override
    public void clearCache() {
        pickerYear.clearCache();
        pickerMonth.clearCache();
        pickerDay.clearCache();
    }

    @Override
    public void setCurrentTextColor(int color) {
        pickerYear.setCurrentTextColor(color);
        pickerMonth.setCurrentTextColor(color);
        pickerDay.setCurrentTextColor(color);
    }

    @Override
    public void setWheelDecor(boolean ignorePadding, AbstractWheelDecor decor) {
        pickerYear.setWheelDecor(ignorePadding, decor);
        pickerMonth.setWheelDecor(ignorePadding, decor);
        pickerDay.setWheelDecor(ignorePadding, decor);
    }

    @Override
    public void setOnWheelChangeListener(AbstractWheelPicker.OnWheelChangeListener listener) {
        // Only this field is set. The outer listener receives the events the inner wheel listeners
        // forward.
        this.listener = listener;
    }
}
