/*
 * Extends a Fresco drawee view in three ways: optional square sizing, a default placeholder and
 * failure image for plain URI loads, and blurred loading through an image postprocessor. The blur
 * path remembers the last URL it requested and skips work when asked for the same one again.
 */
package com.velmenex.velmenexQ.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.app.util.StringUtil;
import com.velmenex.velmenexQ.base.widget.FrescoBlurPostprocessor;

import javax.annotation.Nullable;

public class WTImageView extends SimpleDraweeView {

    /**
     * 是否是正方形
     */
    private boolean isSquare;

    /**
     * 模糊图片使用
     */
    private String ImageUrl;

    /**
     * This constructor skips init, so isSquare stays false and normal measuring applies.
     */
    public WTImageView(Context context) {
        super(context);
    }

    public WTImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public WTImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, @Nullable AttributeSet attrs, int defStyle){
        // Index 0 of the SquareView styleable holds the square flag; it defaults to false.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SquareView, defStyle, 0);
        isSquare = typedArray.getBoolean(0,false);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to the width from the spec, so a 300px-wide slot measures as 300x300
        // whatever the height spec says.
        if (isSquare) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, width);
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setImageURI(String uriString) {
        /*** 设置默认图片和失败图片 */
        setImageURI(uriString, R.mipmap.new_user_photo);
    }

    public void setImageURI(String uriString, int defaultImageId) {

        // Passing -1 leaves the hierarchy's current placeholder and failure images unchanged.
        if (defaultImageId != -1) {
            /*** 设置默认图片和失败图片 */
            getHierarchy().setPlaceholderImage(defaultImageId, ScalingUtils.ScaleType.FOCUS_CROP);
            getHierarchy().setFailureImage(defaultImageId);
            setImageURI(Uri.parse(StringUtil.getString(uriString)));
        }
        setImageURI(Uri.parse(StringUtil.getString(uriString)));
    }

    public void setBlurImageURI(String url){
        setBlurImageURI(url,25,true);
    }

    /*****
     *  模糊imageview
     * @param url
     * @param radius 模糊度
     * @param color 模糊外加半透明
     */
    public void setBlurImageURI(String url, int radius,boolean color){
        // The request is skipped when url equals the last blurred URL. The placeholder is reset to
        // the content colour before the emptiness check, so an empty url still changes the
        // placeholder.
        if (TextUtils.isEmpty(ImageUrl) || !ImageUrl.equals(url)) {
            /*** 设置默认图片和失败图片 */
            getHierarchy().setPlaceholderImage(R.color.sub_color_content, ScalingUtils.ScaleType.FOCUS_CROP);
            getHierarchy().setFailureImage(R.color.sub_color_content);

            if (!TextUtils.isEmpty(url)) {

                // This is stored only for a non-empty url, so an empty call leaves the earlier URL
                // as the comparison key.
                this.ImageUrl = url;

                //模糊代码
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(url))
                        .setPostprocessor(new FrescoBlurPostprocessor(radius, color))
                        .build();
                // Passing the current controller lets Fresco reuse it instead of building a new
                // one each time.
                PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(getController())
                        .build();
                setController(controller);
            }
        }
    }
}
