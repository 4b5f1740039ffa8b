/*
 * Builds and shows an in-window dialog without a system Dialog. The Builder collects the settings,
 * and create runs the constructor. The constructor builds the overlay and box, asks the Holder for
 * its view, and wires clicks, keys, header, footer and adapter. show adds the overlay to the
 * activity's content view and dismiss removes it, so whether the overlay has a parent is the only
 * record of being shown. The same DialogPlus can be shown and dismissed again, reusing the views
 * built at creation.
 */
package com.velmenex.velmenexQ.app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * Dialog drawn over the activity's content: a dimmed layer holding a box at the top, centre or
 * bottom. The box shows a Holder's body (a view, or a list of the given adapter) with an optional
 * header and footer. Clicks on any view with an id in the body (view holders only), header or
 * footer go to the OnClickListener, and list rows to the OnItemClickListener. A cancelable dialog
 * closes on a tap outside the box or on the back key.
 */
public class DialogPlus {

    public enum Gravity {
        TOP, BOTTOM, CENTER
    }

    private static final int OVERLAY_COLOR = Color.argb(0x80, 0, 0, 0);

    /**
     * The activity's content frame, which the overlay is added to and removed from.
     */
    private final ViewGroup decorView;
    private final ViewGroup rootView;
    private final ViewGroup contentContainer;
    private final Holder holder;
    private final BaseAdapter adapter;
    private final View footerView;
    private final boolean isCancelable;
    private final OnClickListener onClickListener;
    private final OnItemClickListener onItemClickListener;

    private DialogPlus(Builder builder) {
        Context context = builder.context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Without a holder the body is a ListHolder list, which only has rows if setAdapter was
        // also called.
        holder = builder.holder != null ? builder.holder : new ListHolder();
        isCancelable = builder.isCancelable;
        adapter = builder.adapter;
        onClickListener = builder.onClickListener;
        onItemClickListener = builder.onItemClickListener;
        // The context must be an Activity; any other Context fails this cast when the dialog is
        // created.
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);

        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(OVERLAY_COLOR);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCancelable) {
                    dismiss();
                }
            }
        });

        contentContainer = new FrameLayout(context);
        // Taps inside the box do not reach the layer behind it.
        contentContainer.setClickable(true);
        contentContainer.setBackgroundResource(builder.contentBackgroundResourceId);
        // Full width and as tall as its content, placed inside the full-screen overlay by the
        // builder's gravity, which is BOTTOM unless set.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, builder.getGravity());
        // Margins are left, top, right, bottom in pixels, all 0 unless setMargins was called.
        params.setMargins(builder.margin[0], builder.margin[1], builder.margin[2], builder.margin[3]);
        rootView.addView(contentContainer, params);

        // These settings reach the holder before getView, because ListHolder only applies them
        // when it builds its list. A value of 0 means no body background was set.
        if (builder.backgroundColorResourceId != 0) {
            holder.setBackgroundColor(builder.backgroundColorResourceId);
        }
        holder.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts on the release of back only. The press returns false and passes on, while
                // the release is consumed even when the dialog cannot be cancelled, so it never
                // reaches the activity.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (isCancelable) {
                        dismiss();
                    }
                    return true;
                }
                return false;
            }
        });
        // Built after the settings above and before header, footer and adapter, which both holders
        // can only attach once their views exist.
        View holderView = holder.getView(inflater, contentContainer);
        // Only a view body is walked for ids; a list body's rows report through the item listener
        // instead.
        if (holder instanceof ViewHolder) {
            assignClickListenerRecursively(holderView);
        }
        if (builder.headerView != null) {
            assignClickListenerRecursively(builder.headerView);
            holder.addHeader(builder.headerView);
        }
        // Inflated without a parent, so the root layout params in the footer layout are not
        // applied.
        footerView = builder.footerViewResourceId != 0 ? inflater.inflate(builder.footerViewResourceId, null) : null;
        if (footerView != null) {
            assignClickListenerRecursively(footerView);
            holder.addFooter(footerView);
        }
        // Header and footer are added before the adapter is set, which ListView on older platform
        // levels requires.
        if (builder.adapter != null && holder instanceof HolderAdapter) {
            HolderAdapter holderAdapter = (HolderAdapter) holder;
            holderAdapter.setAdapter(builder.adapter);
            // Wrapped so the caller's listener also receives this dialog, and a missing listener
            // is simply skipped.
            holderAdapter.setOnItemClickListener(new OnHolderListener() {
                @Override
                public void onItemClick(Object item, View view, int position) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(DialogPlus.this, item, view, position);
                    }
                }
            });
        }
        // Padding goes on getInflatedView, which is the content view inside a ViewHolder and the
        // ListView of a list body. Null leaves the padding as inflated.
        int[] padding = builder.padding;
        if (padding != null) {
            holder.getInflatedView().setPadding(padding[0], padding[1], padding[2], padding[3]);
        }
        contentContainer.addView(holderView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void show() {
        // Adding the overlay a second time would fail, since a view can have only one parent.
        if (isShowing()) {
            return;
        }
        decorView.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Focus goes to the holder's view, the box's only child, so its key listener receives the
        // back key.
        contentContainer.getChildAt(0).requestFocus();
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    public void dismiss() {
        if (isShowing()) {
            decorView.removeView(rootView);
        }
    }

    /**
     * The body view: the holder's view, or the list of a list dialog.
     */
    public View getHolderView() {
        return holder.getInflatedView();
    }

    public View getFooterView() {
        return footerView;
    }

    /**
     * The rows of a list dialog (null for a view dialog).
     */
    public BaseAdapter getAdapter() {
        return adapter;
    }

    /**
     * Walks depth first, children from last to first, and gives every view with an id a listener
     * that reports to the dialog's OnClickListener. AdapterViews are neither walked nor given a
     * listener, since AdapterView rejects setOnClickListener. A ViewGroup with an id also gets a
     * listener, which makes it clickable.
     */
    private void assignClickListenerRecursively(View parent) {
        if (parent instanceof ViewGroup && !(parent instanceof AdapterView)) {
            ViewGroup viewGroup = (ViewGroup) parent;
            for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
                assignClickListenerRecursively(viewGroup.getChildAt(i));
            }
        }
        if (parent.getId() == View.NO_ID || parent instanceof AdapterView) {
            return;
        }
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(DialogPlus.this, v);
                }
            }
        });
    }

    /**
     * Collects the settings for create; each setter returns the builder for chaining.
     */
    public static class Builder {
        private final Context context;
        private Holder holder;
        private BaseAdapter adapter;
        private View headerView;
        private int footerViewResourceId;
        /**
         * Defaults are a bottom-aligned, cancelable dialog with a white box.
         */
        private Gravity gravity = Gravity.BOTTOM;
        private boolean isCancelable = true;
        private int contentBackgroundResourceId = android.R.color.white;
        /**
         * A colour resource id for the body; 0 leaves it unset.
         */
        private int backgroundColorResourceId;
        /**
         * Left, top, right, bottom; zeros by default.
         */
        private final int[] margin = new int[4];
        /**
         * Null until setPadding is called, so the body keeps its inflated padding.
         */
        private int[] padding;
        private OnClickListener onClickListener;
        private OnItemClickListener onItemClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentHolder(Holder holder) {
            this.holder = holder;
            return this;
        }

        /**
         * Rows of a list body; without a content holder the dialog shows a list.
         */
        public Builder setAdapter(BaseAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder setHeader(View view) {
            this.headerView = view;
            return this;
        }

        /**
         * A layout id that is inflated when the dialog is created; 0 means no footer.
         */
        public Builder setFooter(int resourceId) {
            this.footerViewResourceId = resourceId;
            return this;
        }

        public Builder setGravity(Gravity gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        public Builder setContentBackgroundResourceId(int resourceId) {
            this.contentBackgroundResourceId = resourceId;
            return this;
        }

        public Builder setBackgroundColorResourceId(int resourceId) {
            this.backgroundColorResourceId = resourceId;
            return this;
        }

        public Builder setMargins(int left, int top, int right, int bottom) {
            margin[0] = left;
            margin[1] = top;
            margin[2] = right;
            margin[3] = bottom;
            return this;
        }

        public Builder setPadding(int left, int top, int right, int bottom) {
            padding = new int[]{left, top, right, bottom};
            return this;
        }

        public Builder setOnClickListener(OnClickListener listener) {
            this.onClickListener = listener;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            this.onItemClickListener = listener;
            return this;
        }

        public DialogPlus create() {
            return new DialogPlus(this);
        }

        /**
         * Maps the dialog's Gravity to android.view.Gravity for the box's layout params; anything
         * but TOP or CENTER becomes BOTTOM.
         */
        private int getGravity() {
            switch (gravity) {
                case TOP:
                    return android.view.Gravity.TOP;
                case CENTER:
                    return android.view.Gravity.CENTER;
                default:
                    return android.view.Gravity.BOTTOM;
            }
        }
    }

    /**
     * List body for dialogs given only an adapter; header and footer scroll with the rows.
     */
    private static class ListHolder implements HolderAdapter, AdapterView.OnItemClickListener {
        /**
         * Created in getView; addHeader, addFooter and setAdapter use it, so they only work after
         * getView.
         */
        private ListView listView;
        private OnHolderListener listener;
        private View.OnKeyListener keyListener;
        private int backgroundResource;

        @Override
        public View getView(LayoutInflater inflater, ViewGroup container) {
            // Makes a new list on each call. A key listener or background set before this call is
            // applied here; setting either later has no effect on the list.
            listView = new ListView(inflater.getContext());
            listView.setDivider(null);
            listView.setOnItemClickListener(this);
            if (backgroundResource != 0) {
                listView.setBackgroundResource(backgroundResource);
            }
            if (keyListener != null) {
                listView.setOnKeyListener(keyListener);
            }
            return listView;
        }

        @Override
        public View getInflatedView() {
            return listView;
        }

        @Override
        public void setBackgroundColor(int colorResource) {
            backgroundResource = colorResource;
        }

        @Override
        public void setOnKeyListener(View.OnKeyListener onKeyListener) {
            keyListener = onKeyListener;
        }

        @Override
        public void addHeader(View headerView) {
            // Not selectable, so a tap on it is no row click.
            listView.addHeaderView(headerView, null, false);
        }

        @Override
        public void addFooter(View footerView) {
            listView.addFooterView(footerView, null, false);
        }

        @Override
        public void setAdapter(BaseAdapter adapter) {
            listView.setAdapter(adapter);
        }

        @Override
        public void setOnItemClickListener(OnHolderListener onHolderListener) {
            listener = onHolderListener;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position counts the header, as the list's own does (the payment sheet reads 1 Alipay, 2 WeChat).
            if (listener != null) {
                // With one header, the first row reports position 1, while getItemAtPosition skips
                // the header, so the item passed on is the adapter's item 0.
                listener.onItemClick(parent.getItemAtPosition(position), view, position);
            }
        }
    }
}
