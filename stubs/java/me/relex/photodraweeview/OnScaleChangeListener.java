package me.relex.photodraweeview;

/** Stand-in for PhotoDraweeView's OnScaleChangeListener (not served here): the zoom changed by scaleFactor. */
public interface OnScaleChangeListener {
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
