package com.bigkoo.pickerview.view;

import android.view.View;

import com.contrarywind.view.WheelAdapter;
import com.contrarywind.view.WheelView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Stand-in for Android-PickerView's WheelTime (not served here): only the members this app calls.
 * Year, month, day, hour, minute and second wheels (shown as {@code type} says) kept inside the
 * range given by setRangDate; month and day follow the selected year and month.
 */
public class WheelTime {

    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final WheelView[] mWheels;
    /** year, month (0-based), day, hour, minute, second */
    private final int[] mValues = new int[6];
    private final int[] mMins = new int[6];
    private Calendar mStart;
    private Calendar mEnd;

    /**
     * gravity is ignored here, unlike the library, which passes it on to each wheel.
     */
    public WheelTime(View view, boolean[] type, int gravity, int textSize) {
        mWheels = Wheels.find(view, 6);
        for (int i = 0; i < 6; i++) {
            mWheels[i].setLabel(LABELS[i]);
            mWheels[i].setVisibility(type[i] ? View.VISIBLE : View.GONE);
            if (textSize > 0) {
                mWheels[i].setTextSize(textSize);
            }
            final int wheel = i;
            mWheels[i].setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    mValues[wheel] = mMins[wheel] + index;
                    refresh();
                }
            });
        }
    }

    /** Either bound may be null: the year range then defaults to 1900..2100. */
    public void setRangDate(Calendar startDate, Calendar endDate) {
        mStart = startDate;
        mEnd = endDate;
    }

    public void setPicker(int year, int month, int day, int h, int m, int s) {
        mValues[0] = year;
        mValues[1] = month;
        mValues[2] = day;
        mValues[3] = h;
        mValues[4] = m;
        mValues[5] = s;
        refresh();
    }

    /** The selected time in {@link #dateFormat}'s pattern. */
    public String getTime() {
        return String.format(Locale.US, "%d-%02d-%02d %02d:%02d:%02d",
                mValues[0], mValues[1] + 1, mValues[2], mValues[3], mValues[4], mValues[5]);
    }

    private void refresh() {
        int startYear = mStart == null ? 1900 : mStart.get(Calendar.YEAR);
        int endYear = mEnd == null ? 2100 : mEnd.get(Calendar.YEAR);
        setRange(0, startYear, endYear);
        boolean firstYear = mStart != null && mValues[0] == startYear;
        boolean lastYear = mEnd != null && mValues[0] == endYear;
        setRange(1, firstYear ? mStart.get(Calendar.MONTH) : 0, lastYear ? mEnd.get(Calendar.MONTH) : 11);
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(mValues[0], mValues[1], 1);
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        boolean firstMonth = firstYear && mValues[1] == mStart.get(Calendar.MONTH);
        boolean lastMonth = lastYear && mValues[1] == mEnd.get(Calendar.MONTH);
        setRange(2, firstMonth ? mStart.get(Calendar.DAY_OF_MONTH) : 1,
                lastMonth ? Math.min(days, mEnd.get(Calendar.DAY_OF_MONTH)) : days);
        setRange(3, 0, 23);
        setRange(4, 0, 59);
        setRange(5, 0, 59);
    }

    private void setRange(final int wheel, final int min, final int max) {
        mMins[wheel] = min;
        mValues[wheel] = Math.max(min, Math.min(mValues[wheel], max));
        mWheels[wheel].setAdapter(new WheelAdapter<Integer>() {
            @Override
            public int getItemsCount() {
                return max - min + 1;
            }

            @Override
            public Integer getItem(int index) {
                return wheel == 1 ? min + index + 1 : min + index;
            }
        });
        mWheels[wheel].setCurrentItem(mValues[wheel] - min);
    }

    public void setCyclic(boolean cyclic) {
        for (WheelView w : mWheels) {
            w.setCyclic(cyclic);
        }
    }

    public void setDividerColor(int dividerColor) {
        for (WheelView w : mWheels) {
            w.setDividerColor(dividerColor);
        }
    }

    public void setTextColorCenter(int textColorCenter) {
        for (WheelView w : mWheels) {
            w.setTextColorCenter(textColorCenter);
        }
    }

    public void setTextColorOut(int textColorOut) {
        for (WheelView w : mWheels) {
            w.setTextColorOut(textColorOut);
        }
    }
}
