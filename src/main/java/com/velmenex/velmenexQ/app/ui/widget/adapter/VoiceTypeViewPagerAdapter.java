/*
 * Turns a list of pages, each a list of speech types, into ViewPager pages. instantiateItem builds
 * a GridView for the page, fills it through a WArrayAdapter with VoiceTypeGridViewHolder rows, and
 * adds it to the container. The grid itself is returned as the page key, which isViewFromObject
 * matches and destroyItem removes. How the types are split into pages is up to the caller.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velmenex.velmenexQ.api.model.VoiceTypeModel;
import com.velmenex.velmenexQ.app.ui.activity.CourseVoiceListActivity;
import com.velmenex.velmenexQ.app.ui.widget.adapter.viewholder.VoiceTypeGridViewHolder;
import com.velmenex.velmenexQ.app.util.IntentUtil;

import java.util.List;

/**
 * Pages of speech types, four to a row; tapping a type opens that type's speech list.
 */
public class VoiceTypeViewPagerAdapter extends PagerAdapter {

    private static final int COLUMNS = 4;

    private final Context mContext;
    /**
     * One inner list per page; the number of pages is the size of the outer list.
     */
    private final List<List<VoiceTypeModel>> mPages;

    public VoiceTypeViewPagerAdapter(Context context, List<List<VoiceTypeModel>> pages) {
        mContext = context;
        mPages = pages;
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final List<VoiceTypeModel> types = mPages.get(position);
        GridView gridView = new GridView(mContext);
        gridView.setNumColumns(COLUMNS);
        gridView.setAdapter(new WArrayAdapter<>(mContext, types, new VoiceTypeGridViewHolder()));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // Without the boolean extra the list loads the speeches of this type.
                VoiceTypeModel model = types.get(index);
                // The grid's index counts within this page only, which is why the model is taken
                // from types. The type's id goes as the int extra and its type string as the
                // string extra.
                IntentUtil.openActivity(view.getContext(), CourseVoiceListActivity.class)
                        .putIntExtra("intent_extra_int_key", model.id)
                        .putStringExtra("intent_extra_string_key", model.type)
                        .start();
            }
        });
        container.addView(gridView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return gridView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
