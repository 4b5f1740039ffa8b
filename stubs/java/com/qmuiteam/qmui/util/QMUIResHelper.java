package com.qmuiteam.qmui.util;

import android.content.Context;
import android.util.TypedValue;

/** Stand-in for the QMUI library's QMUIResHelper (not served here): theme attribute lookups this app calls. */
public class QMUIResHelper {

    private static TypedValue resolve(Context context, int attr) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attr, value, true) ? value : null;
    }

    /** The attribute's colour; a colour state list gives its default colour; 0 if the theme lacks it. */
    public static int getAttrColor(Context context, int attr) {
        TypedValue value = resolve(context, attr);
        if (value == null) return 0;
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        if (value.resourceId != 0) {
            return context.getResources().getColorStateList(value.resourceId, context.getTheme()).getDefaultColor();
        }
        return 0;
    }

    public static int getAttrDimen(Context context, int attr) {
        TypedValue value = resolve(context, attr);
        if (value == null) return 0;
        return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
    }

    public static float getAttrFloatValue(Context context, int attr) {
        TypedValue value = resolve(context, attr);
        if (value == null) return 0f;
        return value.type == TypedValue.TYPE_FLOAT ? value.getFloat() : value.data;
    }
}
