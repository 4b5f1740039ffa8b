/*
 * Kotlin extension helpers for Android views. They defer work until a view has been laid out at a
 * non-zero size, run short alpha and scale animations, and shorten visibility, padding, text-color
 * and password-field setup. Two paths load images through Fresco. setImageUriAndDefImage sets
 * placeholders, then builds a resized request from the given or measured size, or falls back to a
 * plain URI load when no size is known; its String overload parses and delegates.
 * setImageUriByFresco fetches a decoded bitmap and copies it into a plain ImageView on the UI
 * thread.
 */
package com.quavimex.android.extension

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Typeface
import android.net.Uri
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AnticipateOvershootInterpolator
import android.view.animation.Interpolator
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.quavimex.android.utils.AndroidVersionUtil

/**
 * view绘制完成后调用
 */
inline fun <T : View> T.afterMeasured(crossinline fuc: T.() -> Unit) {
    // Global layout fires on every layout pass, so the listener stays attached until both measured
    // sizes are positive; a view laid out at zero size keeps waiting, and fuc runs at most once
    // per call.
    this.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        @SuppressLint("NewApi")
        override fun onGlobalLayout() {
            if (measuredWidth > 0 && measuredHeight > 0) {
                // removeOnGlobalLayoutListener exists only from API 16, which is why NewApi is
                // suppressed; older versions use removeGlobalOnLayoutListener.
                if (AndroidVersionUtil.HAS_SDKVERSION_16) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                } else {
                    viewTreeObserver.removeGlobalOnLayoutListener(this)
                }
                // The listener is removed before fuc runs, so layout changes made by fuc do not
                // call it again.
                fuc()
            }
        }

    })
}

/**
 * 淡入
 */
fun View.fadeIn(duration: Long = 500) {
    this.clearAnimation()
    // The animation runs from the current alpha to 1, so a view already fully opaque shows no
    // change.
    this.animate().alpha(1f).setDuration(duration).start()
}

/**
 * 淡出
 */
fun View.fadeOut(duration: Long = 500) {
    this.clearAnimation()
    this.animate().alpha(0f).setDuration(duration).start()
}

/**
 * 缩放进入
 */
fun View.scaleIn(form: Float = 0F, duration: Long = 300, interpolator: Interpolator = AnticipateOvershootInterpolator()) {
    this.clearAnimation()
    // Scale snaps to form at once and then animates to 1; with the default
    // AnticipateOvershootInterpolator it pulls back and then overshoots past 1 before settling.
    scaleX = form
    scaleY = form
    this.animate().run {
        scaleX(1f)
        scaleY(1f)
        setDuration(duration)
        setInterpolator(interpolator)
        start()
    }
}

/**
 * 缩放离开
 */
fun View.scaleOut(duration: Long = 500) {
    // Only scale is animated; visibility is unchanged, so the shrunk view still takes layout
    // space.
    this.clearAnimation()
    this.animate().run {
        scaleX(0f)
        scaleY(0f)
        setDuration(duration)
        start()
    }
}

/**
 * 是否可见 没有过渡动画
 */
fun View.setVisible(visible: Boolean) {
    // GONE rather than INVISIBLE, so a hidden view takes no layout space.
    this.visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * 密码输入框使用默认字体并隐藏输入内容
 */
fun EditText.passwordFix() {
    this.typeface = Typeface.DEFAULT
    this.transformationMethod = PasswordTransformationMethod()
}

/**
 * 设置图片和加载错误的占位图
 */
fun SimpleDraweeView.setImageUriAndDefImage(uri: Uri?, resourceId: Int = 0, cwidth: Int = width, cheight: Int = height) {
    // A resourceId of 0 leaves the hierarchy's current placeholder and failure images as they are;
    // otherwise one drawable serves both, center-cropped.
    if (resourceId != 0) {
        hierarchy.setPlaceholderImage(resourceId, ScalingUtils.ScaleType.CENTER_CROP)
        hierarchy.setFailureImage(resourceId, ScalingUtils.ScaleType.CENTER_CROP)
    }
    // Returns after the placeholders are set, so a null URI or empty path keeps the current
    // controller and image.
    if (uri == null || uri.path.isNullOrEmpty()) return
    var w = cwidth
    var h = cheight
    // Defaults are width and height at call time; an unlaid-out view gives 0, then measured sizes
    // are tried, and if either is still 0 the unresized load below is used.
    if (w <= 0) w = measuredWidth
    if (h <= 0) h = measuredHeight
    if (w > 0 && h > 0) {
        val requestBuilder = ImageRequestBuilder.newBuilderWithSource(uri)
        // For example, a 270×270 cell makes Fresco decode near 270×270 instead of at the full
        // source size.
        requestBuilder.setResizeOptions(ResizeOptions(w, h))
        val request = requestBuilder.build()
        controller = Fresco.newDraweeControllerBuilder()
                .setOldController(controller)
                .setImageRequest(request)
                .build()
    } else {
        setImageURI(uri, null)
    }
}

/**
 * 设置图片和加载错误的占位图
 */
fun SimpleDraweeView.setImageUriAndDefImage(uriString: String?, resourceId: Int = 0, cwidth: Int = width, cheight: Int = height) {
    // A null string becomes a null URI, so only the placeholders are applied.
    setImageUriAndDefImage(if (uriString != null) Uri.parse(uriString) else null, resourceId, cwidth, cheight)
}

/**
 * 使用[Fresco]获取bitmap
 */
fun ImageView.setImageUriByFresco(uri: Uri) {
    val imageRequest = ImageRequest.fromUri(uri)
    val dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, null)
    // Callbacks run on the UI thread via UiThreadImmediateExecutorService, which setImageBitmap
    // needs.
    dataSource.subscribe(object : BaseBitmapDataSubscriber() {

        override fun onNewResultImpl(bitmap: Bitmap?) {
            // The bitmap is copied because BaseBitmapDataSubscriber releases the pipeline's
            // reference after this callback; a null config falls back to ARGB_8888.
            this@setImageUriByFresco.setImageBitmap(bitmap?.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, false))
        }

        override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
            // 加载失败时保留当前图片
        }
    }, UiThreadImmediateExecutorService.getInstance())
}

/**
 * 设置文字颜色
 */
fun TextView.setTextColorResid(@ColorRes resid: Int) {
    // The @ColorRes id is resolved to a color int first; setTextColor itself takes a color value.
    this.setTextColor(ContextCompat.getColor(context, resid))
}

/**
 * 设置左边Padding
 */
fun View.setPaddingLeft(left: Int) {
    // Each padding helper passes the other three current values back, so only one side changes.
    setPadding(left, paddingTop, paddingRight, paddingBottom)
}

/**
 * 设置顶部Padding
 */
fun View.setPaddingTop(top: Int) {
    setPadding(paddingLeft, top, paddingRight, paddingBottom)
}

/**
 * 设置右边Padding
 */
fun View.setPaddingRight(right: Int) {
    setPadding(paddingLeft, paddingTop, right, paddingBottom)
}

/**
 * 设置底部Padding
 */
fun View.setPaddingBottom(bottom: Int) {
    setPadding(paddingLeft, paddingTop, paddingRight, bottom)
}
