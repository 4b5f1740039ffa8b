/*
 * Binds law firm rows: each row shows the firm's logo and its total formatted through a string
 * resource.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.widget.TextView;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.LawFirmModel;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.base.adapter.BaseViewHolder;
import com.velmenex.velmenexQ.base.view.WTImageView;

import java.util.List;

/**
 * 律所列表adapter
 */
public class LawFirmListAdapter extends BaseQuickAdapter<LawFirmModel> {
    private onAdapterCallback clickListener;

    /**
     * The caller chooses the row layout, which must contain the wtimg_lawfirm and tv_voices_num
     * views read in convert.
     */
    public LawFirmListAdapter(int layoutResId, List<LawFirmModel> data) {
        super(layoutResId, data);
    }

    public void setAdapterCallback(onAdapterCallback clickListener) {this.clickListener = clickListener;}


    @Override
    protected void convert(BaseViewHolder helper, LawFirmModel model, int position) {
        WTImageView mImage = helper.getView(R.id.wtimg_lawfirm);
        TextView mNumber = helper.getView(R.id.tv_voices_num);
        mNumber.setText(ResourcesUtil.getStringRes(R.string.law_firm_classnumber_format, model.total));

        // Uses a color resource as the placeholder while the logo is missing or loading.
        mImage.setImageURI(model.logo, R.color.app_dialogbg);
    }
}
