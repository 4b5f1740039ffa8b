/*
 * A Holder for list content that is fed by an adapter and reports item clicks.
 */
package com.velmenex.velmenexQ.app.ui.dialog;

import android.widget.BaseAdapter;

public interface HolderAdapter extends Holder {

    void setAdapter(BaseAdapter adapter);

    void setOnItemClickListener(OnHolderListener onHolderListener);

}
