package me.relex.photodraweeview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

/**
 * Stand-in for PhotoDraweeView's Attacher (not served here): only the members this app calls. Turns
 * pinch, double tap and drag gestures into the view's draw matrix (zoom 1x to 3x) and reports taps
 * and scale changes.
 */
public class Attacher {

    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3f;

    private final PhotoDraweeView mView;
    private final Matrix mMatrix = new Matrix();
    private final float[] mValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private OnViewTapListener mOnViewTapListener;
    private OnScaleChangeListener mOnScaleChangeListener;
    private int mImageWidth;
    private int mImageHeight;

    Attacher(PhotoDraweeView view) {
        mView = view;
        mScaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float target = Math.max(MIN_SCALE, Math.min(scale * detector.getScaleFactor(), MAX_SCALE));
                scaleBy(target / scale, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        // Only scrolling is followed here, so a drag stops where the finger lifts. The library's
        // Attacher also flings the zoomed image on after release.
        mGestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                requestDisallowIntercept(getScale() > MIN_SCALE);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mOnViewTapListener != null) {
                    mOnViewTapListener.onViewTap(mView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The scale jumps to its target at once, while the library's Attacher animates
                // this double-tap zoom.
                float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                scaleBy(target / getScale(), e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScale() <= MIN_SCALE) {
                    return false;
                }
                mMatrix.postTranslate(-distanceX, -distanceY);
                boolean atEdge = checkBounds();
                requestDisallowIntercept(!atEdge);
                mView.invalidate();
                return true;
            }
        });
    }

    public OnViewTapListener getOnViewTapListener() {
        return mOnViewTapListener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mOnViewTapListener = listener;
    }

    public void setOnScaleChangeListener(OnScaleChangeListener listener) {
        mOnScaleChangeListener = listener;
    }

    void update(int imageWidth, int imageHeight) {
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
        mMatrix.reset();
        mView.invalidate();
    }

    Matrix getDrawMatrix() {
        return mMatrix;
    }

    boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    private float getScale() {
        mMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    private void scaleBy(float factor, float focusX, float focusY) {
        mMatrix.postScale(factor, factor, focusX, focusY);
        checkBounds();
        mView.invalidate();
        if (mOnScaleChangeListener != null) {
            mOnScaleChangeListener.onScaleChange(factor, focusX, focusY);
        }
    }

    /** Keeps the zoomed image over the view; returns true when it touches a side edge. */
    private boolean checkBounds() {
        float viewW = mView.getWidth(), viewH = mView.getHeight();
        RectF rect = new RectF(0, 0, viewW, viewH);
        if (mImageWidth > 0 && mImageHeight > 0 && viewW > 0 && viewH > 0) {
            float fit = Math.min(viewW / mImageWidth, viewH / mImageHeight);
            float w = mImageWidth * fit, h = mImageHeight * fit;
            rect.set((viewW - w) / 2, (viewH - h) / 2, (viewW + w) / 2, (viewH + h) / 2);
        }
        mMatrix.mapRect(rect);
        float dx = offset(rect.left, rect.right, viewW);
        float dy = offset(rect.top, rect.bottom, viewH);
        mMatrix.postTranslate(dx, dy);
        return dx != 0 || rect.width() <= viewW || rect.left + dx >= 0 || rect.right + dx <= viewW;
    }

    private static float offset(float start, float end, float size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }

    private void requestDisallowIntercept(boolean disallow) {
        ViewParent parent = mView.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }
}
