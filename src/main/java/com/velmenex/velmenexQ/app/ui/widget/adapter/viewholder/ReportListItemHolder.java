/*
 * Renders one report-reason row with a selectable icon, its message text, and a divider that is
 * hidden under the final row. inflate loads adapter_report_item, scales it with AutoUtils, and
 * lets ButterKnife fill the @BindView fields. bind then writes the ReportModel at the position
 * into those fields.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.ReportModel;
import com.velmenex.velmenexQ.app.ui.widget.adapter.SingleWonder;
import com.velmenex.velmenexQ.app.ui.widget.adapter.onAdapterCallback;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class ReportListItemHolder implements SingleWonder<ReportModel, ReportListItemHolder> {
    
    @BindView(R.id.img_select_flag) ImageView mImageview;
    @BindView(R.id.tv_message) TextView mMessage;
    @BindView(R.id.view_divider) View mDivider;
    
    @Override
    public ReportListItemHolder newInstance() {
        return new ReportListItemHolder();
    }
    
    @Override
    public void bind(Context context, int position, List<ReportModel> data, onAdapterCallback clickListener) {
        ReportModel model = data.get(position);
        mImageview.setImageResource(model.drawableres);
        // The selection state comes only from the model, so toggling a choice means changing
        // isSelect and binding the row again.
        mImageview.setSelected(model.isSelect);
        mMessage.setText(model.reportMessage);
        // Only the last row hides its divider; for example, with 4 items position 3 hides it and
        // positions 0 to 2 show it. Both states are set because row views are reused.
        if (position == data.size() - 1) {
            mDivider.setVisibility(View.GONE);
        } else {
            mDivider.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public View inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.adapter_report_item, null);
        AutoUtils.auto(view);
        // Binding has to follow inflation, because the annotated ids are looked up inside this
        // view.
        ButterKnife.bind(this, view);
        return view;
    }
    
}
