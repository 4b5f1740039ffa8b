/*
 * ArrayAdapter that hands cell creation and binding to a SingleWonder prototype. For a new cell,
 * the prototype creates a fresh instance that inflates the view and is stored in that view's tag.
 * A recycled cell fetches the same instance back from its tag. Each bind receives the whole data
 * list, the position and the optional click callback.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.velmenex.velmenexQ.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WArrayAdapter<T, W extends SingleWonder<T,W>> extends ArrayAdapter<T>{

    protected Context context;
    private List<T> data;
    private W wonder;
    private LayoutInflater inflater;
    private onAdapterCallback mClickListener;

    public WArrayAdapter(Context context, T[] data, W wonder){
        // The array is copied into a growable list shared with the adapter, so addAll can append.
        this(context, new ArrayList<T>(Arrays.asList(data)), wonder);
    }

    /**
     * Resource id 0 is given because getView inflates cells itself; the same list is kept in data,
     * so appends through addAll change what ArrayAdapter reports and the list must be mutable.
     */
    public WArrayAdapter(Context context, List<T> data, W wonder){
        super(context, 0, data);
        this.data = data;
        init(context, wonder);
    }

    /**
     * Appends to the shared list and then refreshes, so the grid shows the new items on its next
     * layout pass.
     */
    public void addAll(List<T> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    private void init(Context context, W wonder){
        this.wonder = wonder;
        this.inflater = LayoutInflater.from(context);
    }

    public void setAdapterCallback(onAdapterCallback listener) {
        this.mClickListener = listener;
    }


    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        W w;
        // A null convertView means a brand-new cell; the holder is attached under
        // R.id.adapter_tag_id so later reuse finds it.
        if(convertView == null){
            w = (W) wonder.newInstance();
            convertView = w.inflate(inflater, parent);
            convertView.setTag(R.id.adapter_tag_id, w);
        } else {
            w = (W) convertView.getTag(R.id.adapter_tag_id);
        }
        // Binding runs on every call, for both new and recycled cells, so the holder always
        // reflects the current position.
        w.bind(getContext(), position, data,mClickListener);
        return convertView;
    }
}
