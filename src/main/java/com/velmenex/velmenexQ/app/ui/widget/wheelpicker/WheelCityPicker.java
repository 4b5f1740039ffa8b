/*
 * Places two curved wheels side by side, provinces on the left and cities on the right, filled
 * from the city.plist asset. Construction parses the asset into an ordered province list and a
 * province-to-cities map, gives the province wheel its data, then attaches listeners. Choosing a
 * province reloads the city wheel from the map, and each selection is reported to the outer
 * listener as "province-city". Scroll states of both wheels are merged into one state for that
 * listener. Most IWheelPicker setters are passed on to both wheels.
 */
package com.velmenex.velmenexQ.app.ui.widget.wheelpicker;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.app.util.PlistHandler;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * The wheel region picker
 * <p/>
 */
public class WheelCityPicker extends LinearLayout implements IWheelPicker {

    /**
     * Optional outer listener; every forward to it checks for null first.
     */
    protected AbstractWheelPicker.OnWheelChangeListener listener;

    protected WheelCurvedPicker pickerProvince;
    protected WheelCurvedPicker pickerCity;

    /**
     * Last scroll state reported by each wheel, combined by checkState.
     */
    protected int stateProvince, stateCity;

    /**
     * Province names in plist order, so an index here matches the province wheel's item index.
     */
    protected List<String> mProvinces = new ArrayList<String>();
    /**
     * Province name to its cities; a repeated name replaces the earlier list but still adds a
     * second entry to mProvinces.
     */
    protected Map<String, List<String>> mCitys = new HashMap<String, List<String>>();

    /**
     * Latest selected names, written only by the wheel listeners and null until a wheel reports a
     * selection.
     */
    public String mProvince;
    public String mCity;

    protected int labelColor;
    protected float labelTextSize;

    public WheelCityPicker(Context context) {
        super(context);
        labelColor=Color.BLACK;
        init();
    }

    public WheelCityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelColor=Color.BLACK;
        init();
    }

    private void init() {
        this.setGravity(Gravity.CENTER);
        this.setOrientation(LinearLayout.HORIZONTAL);
        // Percent-scaled 20 serves as vertical padding and as the base label size; the outer side
        // of each wheel gets double that.
        int padding=AutoUtils.getPercentWidthSize(20);
        int padding2x=padding*2;
        labelTextSize=padding;
        // Weight 1 on both wheels splits the row's width equally between them.
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.weight = 1;

        pickerProvince = new WheelCurvedPicker(getContext());
        pickerCity = new WheelCurvedPicker(getContext());
        int color= ContextCompat.getColor(getContext(),R.color.colorPrimary);
        int textcolor= ContextCompat.getColor(getContext(),R.color.sub_color_content);
        pickerProvince.setCurrentTextColor(color);
        pickerCity.setCurrentTextColor(color);
        pickerCity.setTextColor(textcolor);
        pickerProvince.setTextColor(textcolor);
        pickerProvince.setPadding(padding2x,padding,0,padding);
        pickerCity.setPadding(0,padding,padding2x,padding);
        this.addView(pickerProvince, lp);
        this.addView(pickerCity, lp);

        parserData();

        initListener(pickerProvince, 0);
        initListener(pickerCity, 1);
    }

    /**
     * Parses city.plist as an array of dictionaries, each with a "state" name and a "cities" list.
     * The loop runs only after a successful parse, so on a parse or read error the exception is
     * only printed and the province wheel gets an empty list.
     */
    private void parserData() {
        try {
            SAXParserFactory factorys = SAXParserFactory.newInstance();
            SAXParser saxparser = factorys.newSAXParser();
            PlistHandler plistHandler = new PlistHandler();
            saxparser.parse(getResources().getAssets().open("city.plist", AssetManager.ACCESS_BUFFER), plistHandler);
            ArrayList<HashMap> array = (ArrayList<HashMap>) plistHandler.getArrayResult();
            for (HashMap obj : array) {
                String state = obj.get("state").toString();
                List<String> citys = (ArrayList<String>) obj.get("cities");
                mProvinces.add(state);
                mCitys.put(state, citys);
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The city wheel gets no data here; it is filled when a province is selected or through
        // setCurrentData.
        pickerProvince.setData(mProvinces);
    }

    /**
     * Draws a fixed label centred in rectNext at 1.5 times labelTextSize, so 20 gives 30.
     * Subtracting half of ascent plus descent centres the glyphs vertically: with ascent -28 and
     * descent 8, the baseline sits 10 below centerY.
     */
    private void addLabel(WheelCrossPicker picker, final String label) {
        picker.setWheelDecor(true,new AbstractWheelDecor() {
            @Override
            public void drawDecor(Canvas canvas, Rect rectLast, Rect rectNext, Paint paint) {
                paint.setColor(labelColor);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(labelTextSize*1.5f);
                canvas.drawText(label, rectNext.centerX(),
                        rectNext.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
            }
        });
    }

    /**
     * type 0 marks the province wheel and 1 the city wheel, which decides which field each
     * callback writes.
     */
    private void initListener(WheelCrossPicker picker, final int type) {
        picker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {
                if (listener != null) {
                    listener.onWheelScrolling(deltaX, deltaY);
                }
            }

            @Override
            public void onWheelSelected(int index, String data) {
                if (type == 0) {
                    mProvince = data;
                }

                if (type == 1) {
                    mCity = data;
                }

                // Nothing is reported until a province is set; with no city yet the combined
                // string reads "P-null" for a province P.
                if (isValidDate()) {
                    // update cities of the selected province
                    if (type == 0 && mCitys.containsKey(mProvince)) {
                        pickerCity.setData(mCitys.get(mProvince));
                        pickerCity.checkScrollState();
                    }
                    if (listener != null) {
                        // The index is always -1 here, so callers must read the combined string.
                        listener.onWheelSelected(-1, mProvince + "-" + mCity);
                    }
                }
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                if (type == 0) {
                    stateProvince = state;
                }

                if (type == 1) {
                    stateCity = state;
                }

                if (listener != null) {
                    // Each wheel's change reports the merged state of both wheels, not its own.
                    checkState(listener);
                }
            }
        });
    }

    /**
     * The value is read at draw time by the addLabel decor.
     */
    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
        this.invalidate();
    }

    public void setLabelTextSize(float labelTextSize) {
        this.labelTextSize = labelTextSize;
        this.invalidate();
    }

    /**
     * Always throws, because data comes from the asset; use setCurrentData to pick entries.
     */
    @Override
    public void setData(List<String> data) {
        throw new RuntimeException("Set data will not allow here!");
    }

    /**
     * Selects a province by name, loads its cities, then selects the city if it is listed. An
     * empty or unknown province changes nothing. mProvince and mCity are not written here.
     */
    public void setCurrentData(String province, String city) {
        if (!TextUtils.isEmpty(province) && mProvinces.contains(province)) {
            int provinceindex = mProvinces.indexOf(province);
            pickerProvince.setItemIndex(provinceindex);
            List<String> curcitys = mCitys.get(province);
            pickerCity.setData(curcitys);
            if (!TextUtils.isEmpty(province)&&curcitys.contains(city)) {
                int cityindex = curcitys.indexOf(city);
                pickerCity.setItemIndex(cityindex);
            }
        }
    }

    @Override
    public void setOnWheelChangeListener(AbstractWheelPicker.OnWheelChangeListener listener) {
        this.listener = listener;
    }

    /**
     * For states 0, 1 and 2: both 0 gives 0, any 2 gives 2, and 0 with 1 gives 1. Exactly one
     * branch fires for these pairs, except 1 and 1, which report nothing.
     */
    private void checkState(AbstractWheelPicker.OnWheelChangeListener listener) {
        if (stateProvince == 0 && stateCity == 0) {
            listener.onWheelScrollStateChanged(0);
        }
        if (stateProvince == 2 || stateCity == 2) {
            listener.onWheelScrollStateChanged(2);
        }
        if (stateProvince + stateCity == 1) {
            listener.onWheelScrollStateChanged(1);
        }
    }

    /**
     * True once mProvince is non-empty; the city is not checked.
     */
    private boolean isValidDate() {
        if (!TextUtils.isEmpty(mProvince) ) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setItemIndex(int index) {
        // The same index goes to both wheels.
        pickerProvince.setItemIndex(index);
        pickerCity.setItemIndex(index);
    }

    @Override
    public void setItemSpace(int space) {
        // This setter and the ones after it apply the same value to both wheels; setWheelDecor
        // gives them one shared decor instance.
        pickerProvince.setItemSpace(space);
        pickerCity.setItemSpace(space);
    }

    @Override
    public void setItemCount(int count) {
        pickerProvince.setItemCount(count);
        pickerCity.setItemCount(count);
    }

    @Override
    public void setTextColor(int color) {
        pickerProvince.setTextColor(color);
        pickerCity.setTextColor(color);
    }

    @Override
    public void setTextSize(int size) {
        pickerProvince.setTextSize(size);
        pickerCity.setTextSize(size);
    }

    @Override
    public void clearCache() {
        pickerProvince.clearCache();
        pickerCity.clearCache();
    }

    @Override
    public void setCurrentTextColor(int color) {
        pickerProvince.setCurrentTextColor(color);
        pickerCity.setCurrentTextColor(color);
    }

    @Override
    public void setWheelDecor(boolean ignorePadding, AbstractWheelDecor decor) {
        pickerProvince.setWheelDecor(ignorePadding, decor);
        pickerCity.setWheelDecor(ignorePadding, decor);
    }
}
