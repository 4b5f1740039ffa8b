package android.support.v8.renderscript;

import android.graphics.Bitmap;

/** Stand-in for the support RenderScript Allocation (not served here): a 2D block of ARGB pixels in plain Java memory. */
public class Allocation {

    public static final int USAGE_SCRIPT = 0x0001;

    public enum MipmapControl {
        MIPMAP_NONE
    }

    private final Type mType;
    int[] mPixels;

    private Allocation(Type type) {
        mType = type;
        mPixels = new int[type.getX() * type.getY()];
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        Allocation a = new Allocation(new Type(bitmap.getWidth(), bitmap.getHeight()));
        bitmap.getPixels(a.mPixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return a;
    }

    /**
     * In this stub mips and usage are ignored, while the real Allocation uses them to choose
     * mipmap generation and memory usage.
     */
    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap, MipmapControl mips, int usage) {
        return createFromBitmap(rs, bitmap);
    }

    public static Allocation createTyped(RenderScript rs, Type type) {
        return new Allocation(type);
    }

    public Type getType() {
        return mType;
    }

    /** The bitmap must be mutable and of this allocation's size. */
    public void copyTo(Bitmap bitmap) {
        bitmap.setPixels(mPixels, 0, mType.getX(), 0, 0, mType.getX(), mType.getY());
    }

    public void destroy() {
        mPixels = new int[0];
    }
}
