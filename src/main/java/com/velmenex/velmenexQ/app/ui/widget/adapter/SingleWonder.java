/*
 * Contract for a row that first inflates its own view, then binds list data at a position and
 * passes clicks to an onAdapterCallback.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface SingleWonder<T,W extends SingleWonder<T,W>> extends BaseWonder<W> {
    View inflate(LayoutInflater inflater, ViewGroup root) ;

    /**
     * 绑定数据
     */
    void bind(Context context, int position, List<T> data, onAdapterCallback clickListener) ;

}
