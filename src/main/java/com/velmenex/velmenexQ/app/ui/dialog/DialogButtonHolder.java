/*
 * Binds one row of a dialog's option list. inflate finds the text, icon and divider views once and
 * keeps them in fields, and bind then fills them from the ImageTextModel at the given position.
 * newInstance returns a fresh holder, so each row keeps its own view references, and inflate must
 * run before bind.
 */
package com.velmenex.velmenexQ.app.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.app.ui.widget.adapter.SingleWonder;
import com.velmenex.velmenexQ.app.ui.widget.adapter.onAdapterCallback;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class DialogButtonHolder implements SingleWonder<ImageTextModel, DialogButtonHolder> {

    private ImageView mImage;
    private TextView mText;
    private View mdivider;

    @Override
    public DialogButtonHolder newInstance() {
        return new DialogButtonHolder();
    }

    @Override
    public void bind(Context context, int position, List<ImageTextModel> dataList, onAdapterCallback click) {
        ImageTextModel model = dataList.get(position);
        mText.setText(model.text);
        // A res of 0 marks an entry with no icon, so the image view is hidden for that row.
        mImage.setVisibility(model.res == 0 ? View.GONE : View.VISIBLE);
        mImage.setImageResource(model.res);
        // The divider shows on every row but the last. For example, with 3 items only position 2
        // hides it.
        mdivider.setVisibility(dataList.size() - 1 == position ? View.GONE : View.VISIBLE);
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup parent) {
        View v = inflater.inflate(R.layout.adapter_dialog_menu_item, null);
        mText = (TextView) v.findViewById(R.id.tv_option);
        mImage = (ImageView) v.findViewById(R.id.img_option);
        mdivider = v.findViewById(R.id.view_divider);
        AutoUtils.auto(v);
        return v;
    }
}
