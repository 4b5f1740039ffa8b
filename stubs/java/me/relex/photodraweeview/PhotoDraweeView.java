package me.relex.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Stand-in for PhotoDraweeView (not served here): only the members this app calls. A Fresco
 * SimpleDraweeView that can be pinched, double-tapped and dragged; its Attacher owns the zoom matrix.
 */
public class PhotoDraweeView extends SimpleDraweeView {

    private final Attacher mAttacher = new Attacher(this);
    private boolean mEnableDraweeMatrix = true;

    public PhotoDraweeView(Context context) {
        super(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Attacher getAttacher() {
        return mAttacher;
    }

    /** While off (no image yet), the view draws unzoomed and ignores zoom gestures. */
    public void setEnableDraweeMatrix(boolean enable) {
        mEnableDraweeMatrix = enable;
        invalidate();
    }

    /** Tells the view the decoded image size, which bounds panning; the zoom is reset. */
    public void update(int imageInfoWidth, int imageInfoHeight) {
        mAttacher.update(imageInfoWidth, imageInfoHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mEnableDraweeMatrix) {
            super.onDraw(canvas);
            return;
        }
        int save = canvas.save();
        canvas.concat(mAttacher.getDrawMatrix());
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mEnableDraweeMatrix) {
            return mAttacher.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
