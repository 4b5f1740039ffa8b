/*
 * Maps home screen list positions to five fixed section layouts: the first four positions each get
 * their own section type, and every later position uses the questions layout. getDefItemViewType
 * picks the type from the position alone, not from the item, and convert then switches on that
 * type.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.content.Context;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.base.adapter.BaseViewHolder;

import java.util.List;

public class HomeAdapter extends BaseQuickAdapter<Object> {
    private final int HOME_TYPE_BANNER = 0;
    private final int HOME_TYPE_PRACTICE = 1;
    private final int HOME_TYPE_HOTCOURSE = 2;
    private final int HOME_TYPE_SERIESCOURSE = 3;
    private final int HOME_TYPE_QUESTIONS = 4;

    public HomeAdapter(Context context, List<Object> data) {
        super(data);
        addItemType(HOME_TYPE_BANNER, R.layout.adapter_fanslist_item);

        addItemType(HOME_TYPE_PRACTICE, R.layout.adapter_search_type_1);
        addItemType(HOME_TYPE_HOTCOURSE, R.layout.adapter_search_type_2);
        addItemType(HOME_TYPE_SERIESCOURSE, R.layout.adapter_voice_item);
        addItemType(HOME_TYPE_QUESTIONS, R.layout.adapter_subscription_item);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // The type depends only on the index, so reordering the data list does not change which
        // layout a row gets.
        switch (position) {
            case 0:
                return HOME_TYPE_BANNER;
            case 1:
                return HOME_TYPE_PRACTICE;
            case 2:
                return HOME_TYPE_HOTCOURSE;
            case 3:
                return HOME_TYPE_SERIESCOURSE;
        }
        // Every position from 4 up lands here. For example, positions 4 and 7 both use the
        // subscription item layout.
        return HOME_TYPE_QUESTIONS;
    }

    private onMultiAdapterCallback callback;

    public void setAdapterCallback(onMultiAdapterCallback listener) {this.callback = listener;}

    @Override
    protected void convert(BaseViewHolder helper, Object item, int position) {
        switch (helper.getItemViewType()) {
            case HOME_TYPE_BANNER:
                break;
            case HOME_TYPE_PRACTICE:
                break;
            case HOME_TYPE_HOTCOURSE:
                break;
            case HOME_TYPE_SERIESCOURSE:
                break;
            case HOME_TYPE_QUESTIONS:
                break;
        }
    }
}
