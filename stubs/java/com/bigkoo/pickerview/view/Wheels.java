package com.bigkoo.pickerview.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/** Part of the Android-PickerView stand-in: finds the WheelViews of a picker layout, adding missing ones in a row. */
final class Wheels {

    /**
     * The library's WheelOptions and WheelTime look their wheels up by fixed view ids instead of
     * walking the tree and adding any that are missing.
     */
    static WheelView[] find(View view, int needed) {
        List<WheelView> found = new ArrayList<>();
        collect(view, found);
        if (found.size() < needed && view instanceof ViewGroup) {
            LinearLayout row = new LinearLayout(view.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            while (found.size() < needed) {
                WheelView wheel = new WheelView(view.getContext());
                row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                found.add(wheel);
            }
            ((ViewGroup) view).addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return found.subList(0, needed).toArray(new WheelView[0]);
    }

    private static void collect(View view, List<WheelView> out) {
        if (view instanceof WheelView) {
            out.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private Wheels() {
    }
}
