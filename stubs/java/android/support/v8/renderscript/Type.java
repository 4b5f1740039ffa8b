package android.support.v8.renderscript;

/** Stand-in for the support RenderScript Type (not served here): the size of a 2D allocation. */
public class Type {

    private final int mX;
    private final int mY;

    Type(int x, int y) {
        mX = x;
        mY = y;
    }

    public int getX() {
        return mX;
    }

    public int getY() {
        return mY;
    }
}
