/*
 * Feeds a list view from a mixed list of objects. The prototype wonder reports how many view types
 * exist and which type each item has. getView makes one holder per new row from that prototype and
 * keeps it in the row's tag. Every call, for a new row or a recycled one, hands the holder the
 * whole list and the position to bind.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.app.ui.widget.adapter.viewholder.MultiWonder;

import java.util.List;

/**
 * List adapter whose rows, of several types, are built by MultiWonder holders: the given wonder
 * names the types and is the prototype new holders are made from.
 */
public class WBaseAdapter<W extends MultiWonder<W>> extends BaseAdapter {

    protected Context context;
    private List<Object> data;
    private W wonder;
    private LayoutInflater inflater;

    public WBaseAdapter(Context context, List<Object> data, W wonder) {
        this.context = context;
        this.data = data;
        this.wonder = wonder;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return wonder.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return wonder.getViewType(data.get(position));
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        W w;
        // The list recycles views only within a type, so a reused view's holder has this type.
        if (convertView == null) {
            w = wonder.newInstance();
            convertView = w.inflate(inflater, parent, viewType);
            // The holder travels with the row under R.id.adapter_tag_id, so a recycled row brings
            // back the holder that inflated it.
            convertView.setTag(R.id.adapter_tag_id, w);
        } else {
            w = (W) convertView.getTag(R.id.adapter_tag_id);
        }
        w.bind(context, position, data, viewType, null);
        return convertView;
    }
}
