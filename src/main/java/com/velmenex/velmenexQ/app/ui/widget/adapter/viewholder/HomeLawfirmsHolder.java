/*
 * Shows one LawFirmModel as a logo tile with a formatted count. inflate creates
 * adapter_home_lawfirm_item, keeps the count TextView and the WTImageView, and scales the row.
 * bind takes the model at the position, formats its total through the law_firm_classnumber_format
 * string resource and loads its logo.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.LawFirmModel;
import com.velmenex.velmenexQ.app.ui.widget.adapter.SingleWonder;
import com.velmenex.velmenexQ.app.ui.widget.adapter.onAdapterCallback;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.base.view.WTImageView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class HomeLawfirmsHolder implements SingleWonder<LawFirmModel, HomeLawfirmsHolder> {


    private WTImageView mImage;
    private TextView mNumber;

    @Override
    public HomeLawfirmsHolder newInstance() {
        return new HomeLawfirmsHolder();
    }

    @Override
    public void bind(Context context, final int position, List<LawFirmModel> data, final onAdapterCallback clickListener) {
        LawFirmModel model = data.get(position);


        mNumber.setText(ResourcesUtil.getStringRes(R.string.law_firm_classnumber_format, model.total));
        // The dialog background colour resource is passed as the fallback resource here, instead
        // of the default image mipmap the other holders pass.
        mImage.setImageURI(model.logo, R.color.app_dialogbg);

    }


    @Override
    public View inflate(LayoutInflater inflater, ViewGroup group) {

        final View convertView = inflater.inflate(R.layout.adapter_home_lawfirm_item, null);
        mNumber = (TextView) convertView.findViewById(R.id.tv_voices_num);
        mImage = (WTImageView) convertView.findViewById(R.id.wtimg_lawfirm);
        AutoUtils.auto(convertView);
        return convertView;
    }
}
