package com.velmenex.velmenexQ.base.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.app.util.DimensionUtil;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays tags out as a wrapping flow inside a RelativeLayout. Each child gets id 1..n in list order,
 * and the BELOW, RIGHT_OF and ALIGN_TOP rules point at those ids.
 */
public class TagView extends AutoRelativeLayout {

    private List<Tag> mTags = new ArrayList<>();

    /**
     * 是否仅展示（为true时标签不响应点击），默认是false
     */
    private boolean isShow = false;

    private LayoutInflater mInflater;
    private ViewTreeObserver mViewTreeObserber;

    private boolean mInitialized = false;
    private int mWidth;

    //标签之间的行间距
    int lineMargin;
    //标签之间的列间距
    int tagMargin;
    //textView离左边距离
    int textPaddingLeft;
    //textView离右边距离
    int textPaddingRight;
    //textView离上边距离
    int textPaddingTop;
    //textView离下边距离
    int texPaddingBottom;


    private OnTagClickListener mClickListener;
    private OnTagDeleteListener mDeleteListener;

    public TagView(Context context) {
        super(context, null);
        initialize(context, null, 0);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs, 0);
    }

    public TagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs, defStyle);
    }


    private void initialize(Context context, AttributeSet attrs, int defStyle) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mViewTreeObserber = getViewTreeObserver();

        // The first draw has to wait until layout has given mWidth a value. With mWidth at 0 the
        // wrap test sends every tag to a new row. The mInitialized flag keeps this to a single
        // redraw; later changes redraw directly.
        mViewTreeObserber.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!mInitialized) {
                    mInitialized = true;
                    drawTags();
                }
            }
        });

        // Attributes are read by index 0..6, so the attribute order in R.styleable.TagView must
        // stay isShow, lineMargin, tagMargin, then paddings left, right, top, bottom.
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.TagView, defStyle, defStyle);

        isShow = typeArray.getBoolean(0, false);

        // Only positive values are scaled by AutoUtils; 0 stays 0.
        lineMargin = (int) typeArray.getDimension(1, 0);
        if (lineMargin > 0)
            lineMargin = AutoUtils.getPercentHeightSize(lineMargin);

        tagMargin = (int) typeArray.getDimension(2, 0);
        if (tagMargin > 0)
            tagMargin = AutoUtils.getPercentHeightSize(tagMargin);

        textPaddingLeft = (int) typeArray.getDimension(3, 0);
        if (textPaddingLeft > 0) {
            textPaddingLeft = AutoUtils.getPercentHeightSize(textPaddingLeft);
        }

        textPaddingRight = (int) typeArray.getDimension(4, 0);
        if (textPaddingRight > 0) {
            textPaddingRight = AutoUtils.getPercentHeightSize(textPaddingRight);
        }

        textPaddingTop = (int) typeArray.getDimension(5, 0);
        if (textPaddingTop > 0) {
            textPaddingTop = AutoUtils.getPercentHeightSize(textPaddingTop);
        }

        texPaddingBottom = (int) typeArray.getDimension(6, 0);
        if (texPaddingBottom > 0) {
            texPaddingBottom = AutoUtils.getPercentHeightSize(texPaddingBottom);
        }

        typeArray.recycle();
    }

    /**
     * Remember the current width, used for placing tags.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mWidth = w;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        if (w > 0) {
            // Only a positive measured width replaces mWidth, so a zero-width measure pass does
            // not undo a known width.
            mWidth = getMeasuredWidth();
        }
    }


    /**
     * 重画
     */
    @TargetApi(16)
    private void drawTags() {
        // Every change rebuilds all child views from mTags, so the cost grows with the tag count.
        removeAllViews();
        LayoutParams lp;

        float total = getPaddingLeft() + getPaddingRight();

        // Ids start at 1 because a RelativeLayout rule anchor of 0 means no anchor.
        int id = 1;

        //header用来记录一行中的第一个元素
        //index_bottom用来记录下一行要排在其下方的元素
        int index_bottom = 1;
        // index_header is the id of the current row's first tag. index_bottom is the id the next
        // row is placed BELOW.
        int index_header = 1;
        Tag tag_pre = null;


        for (Tag tag : mTags) {

            // Position is the list index at build time. It stays valid because every list change
            // triggers drawTags().
            final int position = id - 1;
            final Tag tag_ = tag;

            // 1. Inflate layout
            View layout = mInflater.inflate(R.layout.widget_tagview_item, null);
            layout.setId(id);

            // 2. Set content
            TextView tagContentView = (TextView) layout.findViewById(R.id.tv_tag_item_contain);
            //设置标签主体文字
            tagContentView.setText(tag.text);
            //设置背景
            if (Build.VERSION.SDK_INT < 16) {
                tagContentView.setBackgroundDrawable(getSelector(tag));
            } else {
                tagContentView.setBackground(getSelector(tag));
            }
            //设置文字颜色
            tagContentView.setTextColor(getColorSelector(tag));
            //设置是否被选中
            tagContentView.setSelected(tag.isSelect);
            //设置文字大小
            tagContentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tag.tagTextSize);
            // 3. Set listener


            if (!isShow) {
                // The click target is the whole item view, not only the text.
                layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mClickListener) {
                            mClickListener.onTagClick(v, tag_, position);
                        }
                    }
                });
            }

            //是否加粗文字
            if (tag.isBold) {
                TextPaint tp = tagContentView.getPaint();
                tp.setFakeBoldText(true);
            }

            //*************可删除标签
            if (tag.isDeletable) {
                // A deletable tag gets a fixed minimum size and no vertical padding. Its height
                // comes from the min height, not from the top/bottom padding.
                tagContentView.setMinWidth(AutoUtils.getPercentWidthSize(70));
                tagContentView.setMinHeight(AutoUtils.getPercentHeightSize(58));
                tagContentView.setPadding(textPaddingLeft, 0,
                        textPaddingRight, 0);
            } else {
                tagContentView.setPadding(textPaddingLeft, textPaddingTop,
                        textPaddingRight, texPaddingBottom);
            }


            {
                //*************算出文字宽度
                {
                    // Measuring with UNSPECIFIED gives the text's natural size, which is needed
                    // before deciding whether the tag fits on the current row.
                    int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0,
                            MeasureSpec.UNSPECIFIED);
                    int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                    tagContentView.measure(widthMeasureSpec, heightMeasureSpec);
                }

                //*************计算出标签宽度、、不包括删除按钮
                float tagWidth = tagContentView.getMeasuredWidth();


                ImageView deletableView = (ImageView) layout.findViewById(R.id.tv_tag_item_delete);
                //*************可删除或加粗的话留出删除按钮的位置
                if (tag.isDeletable || tag.isBold) {
                    if (tag.isBold) {
                        deletableView.setVisibility(View.INVISIBLE);
                    } else {
                        deletableView.setVisibility(View.VISIBLE);
                    }
                    RelativeLayout Container = (RelativeLayout) layout.findViewById(R.id.rl_container);
                    // The container grows by 18 scaled units in both directions. The height uses
                    // the width scale, like the width.
                    android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams((int) tagWidth + AutoUtils.getPercentWidthSize(18), tagContentView.getMeasuredHeight() + AutoUtils.getPercentWidthSize(18));
                    Container.setLayoutParams(params);
                    RelativeLayout.LayoutParams tagViewlp = (RelativeLayout.LayoutParams) tagContentView.getLayoutParams();
                    // The text sits at the bottom and the icon at the top right, so the icon
                    // overlaps the tag's upper corner.
                    tagViewlp.addRule(ALIGN_PARENT_BOTTOM);
                    tagContentView.setLayoutParams(tagViewlp);

                    RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) deletableView.getLayoutParams();
                    lp1.addRule(ALIGN_PARENT_TOP);
                    lp1.addRule(ALIGN_PARENT_RIGHT);
                    deletableView.setLayoutParams(lp1);

                    deletableView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // remove() redraws before the listener runs. The listener sees the
                            // list without the tag, and position is its former index.
                            remove(position);
                            if (null != mDeleteListener) {
                                mDeleteListener.onTagDeleted(tag_, position);
                            }
                        }
                    });
                    // The row-fit test below must include the reserved icon space.
                    tagWidth += AutoUtils.getPercentWidthSize(18);
                } else {
                    deletableView.setVisibility(View.GONE);
                }


                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.bottomMargin = lineMargin;

                // The tag starts a new row when it plus tagMargin and 2dp slack would reach
                // mWidth. Example: mWidth 600, total 500, margin 10, tag 85, slack 4 gives 599,
                // which is below 600, so the tag stays. tagMargin is counted here even though a
                // row's first tag gets no left margin.
                if (mWidth <= (tagMargin + total + tagWidth + DimensionUtil.dip2px(getContext(), 2))) {
                    lp.addRule(BELOW, index_bottom);
                    // The new row starts from padding only, and this tag becomes both the header
                    // and the BELOW anchor for the next row.
                    total = getPaddingLeft() + getPaddingRight();
                    index_bottom = id;
                    index_header = id;
                } else {
                    lp.addRule(ALIGN_TOP, index_header);
                    if (id != index_header) {
                        //不为每一行开头的标签
                        lp.addRule(RIGHT_OF, id - 1);
                        lp.leftMargin = tagMargin;
                        total += tagMargin;

                        // A tag with larger text than the previous one becomes the next row's
                        // anchor. Only the previous tag is compared, not the row's largest.
                        if (tag_pre != null && tag_pre.tagTextSize < tag.tagTextSize) {
                            index_bottom = id;
                        }
                    }
                }

                total += tagWidth;
            }

            addView(layout, lp);

            tag_pre = tag;
            id++;
        }
    }

    /**
     * 返回一个ColorStateList，设置标签文字颜色
     *
     * @param tag
     * @return
     */
    private ColorStateList getColorSelector(Tag tag) {

        // Selected text uses layoutColorPress; unselected text uses layoutBorderColor.
        int[] colors = new int[]{tag.layoutColorPress, tag.layoutBorderColor};

        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_selected};
        states[1] = new int[]{-android.R.attr.state_selected};

        ColorStateList colorList = new ColorStateList(states, colors);

        return colorList;
    }


    /**
     * 返回一个带状态的DrawableStateList，设置标签背景色
     *
     * @param tag
     * @return
     */
    private Drawable getSelector(Tag tag) {

        Drawable drawable = null;

        // A custom background is used as is; layoutColor, radius and border are then ignored.
        if (null != tag.background) {
            //有自定义背景图片直接返回
            drawable = tag.background;
        } else {
            //状态选择器
            StateListDrawable bg = new StateListDrawable();

            GradientDrawable gd_normal = new GradientDrawable();
            gd_normal.setColor(tag.layoutColor);//背景颜色
            gd_normal.setCornerRadius(tag.radius);//角度
            // Without a positive border size the normal state has no stroke.
            if (tag.layoutBorderSize > 0) {
                gd_normal.setStroke((int) tag.layoutBorderSize, tag.layoutBorderColor);//描边粗细，颜色
            }

            GradientDrawable gd_press = new GradientDrawable();
            gd_press.setColor(tag.layoutBorderColor);//背景颜色
            gd_press.setCornerRadius(tag.radius);//角度

            // The selected state is filled with the border colour. StateListDrawable takes the
            // first matching entry, and the two entries are mutually exclusive.
            bg.addState(new int[]{android.R.attr.state_selected}, gd_press);
            bg.addState(new int[]{-android.R.attr.state_selected}, gd_normal);

            drawable = bg;
        }

        return drawable;
    }

    // Public methods

    /**
     * Add a tag to the view.
     *
     * @param tag the tag to be added.
     */
    public void addTag(Tag tag) {

        mTags.add(tag);
        // Each call redraws everything, so addTags(String[]) redraws once per item.
        drawTags();
    }

    /**
     * Add a series of Tags to the view.
     *
     * @param tags the array of tags to be added
     */
    public void addTags(String[] tags) {
        if (null != tags) {
            for (String item : tags) {
                Tag tag = new Tag(item);
                addTag(tag);
            }
        }
    }

    /**
     * Replace the current tags with a list of tags.
     *
     * @param tags the list of tags to be added
     */
    public void addTags(List<Tag> tags) {
        // Unlike the array overload, this replaces the list. A null argument leaves the tags and
        // the view unchanged.
        if (null != tags) {
            mTags.clear();
            mTags.addAll(tags);
            drawTags();
        }
    }

    /**
     * 更新数据
     *
     * @param tagid 将要选中的标签
     */
    public void notifyDataChanged(int tagid) {
        if (mTags != null) {
            int num = mTags.size();
            for (int i = 0; i < num; i++) {
                Tag tag = mTags.get(i);
                // Every tag whose id matches is selected and all others are cleared. An unmatched
                // id leaves nothing selected.
                tag.isSelect = tagid == tag.id;
            }
            drawTags();
        }
    }

    /**
     * @return 返回当前标签集合
     */
    public List<Tag> getTags() {
        // This is the live list. Direct changes show only after the next redraw.
        return mTags;
    }

    /**
     * Remove the tag corresponding to a position.
     *
     * @param position the position of the tag.
     */
    public void remove(int position) {
        // An out-of-range position throws IndexOutOfBoundsException from the list.
        mTags.remove(position);
        drawTags();
    }

    /**
     * 按id移除特定标签
     *
     * @param id
     */
    public void removeById(int id) {
        int size = mTags.size();

        // Walking backwards lets removals happen without skipping entries, so every tag with this
        // id is removed.
        for (int i = size - 1; i >= 0; i--) {
            Tag tag = mTags.get(i);
            if (tag.id == id) {
                mTags.remove(tag);
            }
        }
        drawTags();
    }

    /**
     * 移除所有tag
     */
    public void removeAllTags() {
        mTags.clear();
        drawTags();
    }

    /**
     * Get the tag's margin bottom with TagView.
     *
     * @return Return the line margin of tag with pixels.
     */
    public int getLineMargin() {
        return lineMargin;
    }

    /**
     * Set the tag's vertical margin, scaled by AutoUtils.
     *
     * @param lineMargin The line margin.
     */
    public void setLineMargin(float lineMargin) {

        // The margin and padding setters do not redraw. New values apply from the next drawTags()
        // call.
        this.lineMargin = AutoUtils.getPercentHeightSize((int) lineMargin);
    }

    /**
     * Get the tag's margin left with TagView.
     *
     * @return Return the margin left of tag with pixels.
     */
    public int getTagMargin() {
        return tagMargin;
    }

    /**
     * Set the tag's horizontal margin with dip.
     *
     * @param tagMargin The tag margin with dip.
     */
    public void setTagMargin(float tagMargin) {
        // Converted from dip, whereas the XML value is scaled by AutoUtils.
        this.tagMargin = DimensionUtil.dip2px(getContext(), tagMargin);
    }

    /**
     * Get the tag text's left padding with TagView.
     *
     * @return Return the text's left padding with pixels.
     */
    public int getTextPaddingLeft() {
        return textPaddingLeft;
    }

    /**
     * Set the tag's text left padding, scaled by AutoUtils.
     *
     * @param textPaddingLeft The padding size.
     */
    public void setTextPaddingLeft(float textPaddingLeft) {

        // Scaled by width here, while the XML value is scaled by height.
        this.textPaddingLeft = AutoUtils.getPercentWidthSize((int) textPaddingLeft);
    }

    /**
     * Get the tag text's right padding with TagView.
     *
     * @return Return the text's right padding with pixels.
     */
    public int getTextPaddingRight() {

        return textPaddingRight;
    }

    /**
     * Set the tag's text right padding, scaled by AutoUtils.
     *
     * @param textPaddingRight The padding size.
     */
    public void setTextPaddingRight(float textPaddingRight) {

        this.textPaddingRight = AutoUtils.getPercentWidthSize((int) textPaddingRight);
    }

    /**
     * Get the tag text's top padding with TagView.
     *
     * @return Return the text's top padding with pixels.
     */
    public int getTextPaddingTop() {

        return textPaddingTop;
    }

    /**
     * Set the tag's text top padding, scaled by AutoUtils.
     *
     * @param textPaddingTop The padding size.
     */
    public void setTextPaddingTop(float textPaddingTop) {

        this.textPaddingTop = AutoUtils.getPercentHeightSize((int) textPaddingTop);
    }

    /**
     * Get the tag text's bottom padding with TagView.
     *
     * @return Return the text's bottom padding with pixels.
     */
    public int getTexPaddingBottom() {
        return texPaddingBottom;
    }

    /**
     * Set the tag's bottom padding, scaled by AutoUtils.
     *
     * @param texPaddingBottom The padding size.
     */
    public void setTexPaddingBottom(float texPaddingBottom) {
        this.texPaddingBottom = AutoUtils.getPercentHeightSize((int) texPaddingBottom);
    }

    /**
     * Interface definition for a callback to be invoked when a tag is clicked.
     */
    public interface OnTagClickListener {
        /**
         * Called when a tag has been clicked.
         *
         * @param view     the clicked tag view.
         * @param tag      the current tag.
         * @param position the position of the current tag.
         */
        void onTagClick(View view, Tag tag, int position);
    }

    /**
     * Interface definition for a callback to be invoked when a tag is deleted.
     */
    public interface OnTagDeleteListener {
        void onTagDeleted(Tag tag, int position);
    }

    /**
     * Set the callback to be invoked when a tag is clicked.
     */
    public void setOnTagClickListener(OnTagClickListener clickListener) {
        mClickListener = clickListener;
    }

    public void setOnTagDeleteListener(OnTagDeleteListener deleteListener) {
        mDeleteListener = deleteListener;
    }
}
