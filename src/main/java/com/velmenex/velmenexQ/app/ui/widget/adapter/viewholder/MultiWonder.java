/*
 * Declares the contract for a holder that serves several row layouts. It reports how many view
 * types exist, picks a type for each data item, inflates the view for a given type, and binds an
 * item using that type and a multi-adapter callback.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velmenex.velmenexQ.app.ui.widget.adapter.BaseWonder;
import com.velmenex.velmenexQ.app.ui.widget.adapter.onMultiAdapterCallback;

import java.util.List;

public interface MultiWonder<W> extends BaseWonder<W> {
    
    int getViewTypeCount();
    
    int getViewType(Object data);
    
    View inflate(LayoutInflater inflater, ViewGroup parent, int viewType);
    
    void bind(Context context, int position, List<Object> items, int viewType, onMultiAdapterCallback listener);
}
