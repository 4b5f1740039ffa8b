/*
 * Shows a list of introduction entries, each either a heading or a body message, in a RecyclerView
 * inflated into this LinearLayout. setData copies entries into the list the adapter was built on
 * and notifies it. The adapter's bind step then styles each TextView: headings are 18sp in color
 * c1 with 25dp above, messages are 16sp in color t2 with 10dp above.
 */
package com.velmenex.velmenexQ.business.play.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavimex.android.ui.widget.adapter.CommonAdapter;
import com.quavimex.android.ui.widget.adapter.base.ViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.velmenex.velmenexQ.R;

import java.util.ArrayList;
import java.util.List;

public class PlayIntroduceController extends LinearLayout {
    /**
     * Same list instance the adapter reads, so it is only cleared and refilled, never reassigned.
     */
    private List<Introduce> datas = new ArrayList<>();
    private CommonAdapter adapter;
    private int titlePadding;
    private int messagePadding;
    public PlayIntroduceController(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PlayIntroduceController(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayIntroduceController(Context context) {
        this(context, null);
    }

    private void init(Context context){
        inflate(context, R.layout.layout_play_introduce_controller,this);
        RecyclerView introduceContent = (RecyclerView) findViewById(R.id.introduce_content);
        titlePadding = QMUIDisplayHelper.dp2px(context,25);
        messagePadding = QMUIDisplayHelper.dp2px(context,10);
        adapter = new CommonAdapter<Introduce>(context,R.layout.item_play_introduce_message,datas) {
            @Override
            protected void convert(ViewHolder holder, Introduce introduce,int position) {
                TextView itemView = (TextView) holder.itemView;
                // Both branches set padding, text size and color, so a recycled view never keeps
                // the style of the entry it showed before.
                if(introduce.istitle){
                    itemView.setPadding(0,titlePadding,0,0);
                    itemView.setTextSize(18);
                    itemView.setTextColor(QMUIResHelper.getAttrColor(getContext(), R.attr.k_config_color_c1));
                }else{
                    // Only a message in the last position gets the larger bottom padding; with
                    // five entries, position 4 gets 25dp below it, while a heading in last place
                    // gets none.
                    itemView.setPadding(0,messagePadding,0,position==datas.size()-1?titlePadding:0);
                    itemView.setTextSize(16);
                    itemView.setTextColor(QMUIResHelper.getAttrColor(getContext(), R.attr.k_config_color_t2));
                }
                itemView.setText(introduce.message);
            }
        };
        introduceContent.setAdapter(adapter);
    }


    public void setData(List<Introduce> datas){
        // Null or empty input is ignored, so the previous entries stay shown.
        if(datas != null && !datas.isEmpty()){
            this.datas.clear();
            this.datas.addAll(datas);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * One list entry: the flag picks heading styling, and message is the text shown.
     */
    public static class Introduce{
        public Introduce(boolean istitle,String message){
            this.istitle = istitle;
            this.message = message;
        }
        public boolean istitle;
        public String message;
    }

}
