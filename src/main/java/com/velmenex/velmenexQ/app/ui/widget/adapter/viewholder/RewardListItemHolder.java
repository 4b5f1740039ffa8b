/*
 * Shows one reward amount and highlights the chosen one. The selection is the static
 * WTApplication.selectRewardIndex, which every row reads. inflate loads adapter_reward_item and
 * binds mTextView through ButterKnife, and bind relies on that field.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.RewardModel;
import com.velmenex.velmenexQ.app.WTApplication;
import com.velmenex.velmenexQ.app.ui.widget.adapter.SingleWonder;
import com.velmenex.velmenexQ.app.ui.widget.adapter.onAdapterCallback;
import com.velmenex.velmenexQ.base.view.SelectedTextView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class RewardListItemHolder implements SingleWonder<RewardModel, RewardListItemHolder> {
    
    @BindView(R.id.stv_reward) SelectedTextView mTextView;
    
    @Override
    public RewardListItemHolder newInstance() {
        return new RewardListItemHolder();
    }
    
    @Override
    public void bind(Context context, int position, List<RewardModel> data, onAdapterCallback clickListener) {
        RewardModel model = data.get(position);
        mTextView.setFText(model.price);
        // When no choice is stored (-1), whichever row binds first claims the selection. Only the
        // row whose position equals the stored index shows as selected, and every other row is
        // unselected.
        if (WTApplication.selectRewardIndex == -1) {
            WTApplication.selectRewardIndex = position;
        }
        mTextView.setSelected(WTApplication.selectRewardIndex == position);
    }
    
    @Override
    public View inflate(LayoutInflater inflate, ViewGroup parent) {
        View view = inflate.inflate(R.layout.adapter_reward_item, null);
        AutoUtils.auto(view);
        ButterKnife.bind(this, view);
        return view;
    }
}
