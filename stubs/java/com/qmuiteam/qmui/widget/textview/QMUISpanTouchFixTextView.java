package com.qmuiteam.qmui.widget.textview;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.qmuiteam.qmui.span.QMUITouchableSpan;

/**
 * Stand-in for the QMUI library's QMUISpanTouchFixTextView (not served here): a TextView whose
 * clickable spans take touches while the rest of the text leaves them to the parent, and whose
 * QMUITouchableSpans show their pressed colours.
 */
public class QMUISpanTouchFixTextView extends TextView {

    public QMUISpanTouchFixTextView(Context context) {
        this(context, null);
    }

    public QMUISpanTouchFixTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Link handling for the spans. setMovementMethod makes the view clickable, which would swallow
     * touches outside the spans, so that is undone: only a touch on a span is then consumed.
     */
    public void setMovementMethodDefault() {
        setMovementMethod(TouchableSpanMethod.INSTANCE);
        setClickable(false);
        setLongClickable(false);
    }

    private static class TouchableSpanMethod extends LinkMovementMethod {
        static final TouchableSpanMethod INSTANCE = new TouchableSpanMethod();
        private ClickableSpan mPressedSpan;

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getActionMasked();
            ClickableSpan span = spanAt(widget, buffer, event);
            if (action == MotionEvent.ACTION_DOWN) {
                mPressedSpan = span;
                setPressed(span, true);
            } else if (mPressedSpan != null && (action != MotionEvent.ACTION_MOVE || span != mPressedSpan)) {
                setPressed(mPressedSpan, false);
                mPressedSpan = null;
            }
            widget.invalidate();
            if (action == MotionEvent.ACTION_DOWN && span == null) {
                // Not on a span: leave the whole gesture to the parent.
                Selection.removeSelection(buffer);
                return false;
            }
            return super.onTouchEvent(widget, buffer, event);
        }

        private static void setPressed(ClickableSpan span, boolean pressed) {
            if (span instanceof QMUITouchableSpan) ((QMUITouchableSpan) span).setPressed(pressed);
        }

        private static ClickableSpan spanAt(TextView widget, Spannable buffer, MotionEvent event) {
            Layout layout = widget.getLayout();
            if (layout == null) return null;
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
            return spans.length > 0 ? spans[0] : null;
        }
    }
}
