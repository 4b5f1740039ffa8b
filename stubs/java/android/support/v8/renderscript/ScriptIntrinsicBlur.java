package android.support.v8.renderscript;

/**
 * Stand-in for the support RenderScript ScriptIntrinsicBlur (not served here): the Gaussian blur is
 * approximated in plain Java by three box-blur passes per direction, sized from the radius.
 */
public class ScriptIntrinsicBlur {

    private float mRadius = 5f;
    private Allocation mInput;

    private ScriptIntrinsicBlur() {
    }

    /**
     * The element is not checked in this stub, while the real create rejects any element other
     * than U8 or U8_4.
     */
    public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        return new ScriptIntrinsicBlur();
    }

    /** 0 < radius <= 25, as for the real intrinsic. */
    public void setRadius(float radius) {
        if (radius <= 0 || radius > 25) {
            throw new IllegalArgumentException("Radius out of range (0 < r <= 25).");
        }
        mRadius = radius;
    }

    public void setInput(Allocation input) {
        mInput = input;
    }

    public void destroy() {
    }

    public void forEach(Allocation out) {
        int w = mInput.getType().getX(), h = mInput.getType().getY();
        double sigma = 0.4 * mRadius + 0.6;
        // three passes of a (2b+1) box have a variance of about b(b+1)
        int box = Math.max(1, (int) Math.round(Math.sqrt(sigma * sigma + 0.25) - 0.5));
        int[] a = mInput.mPixels.clone();
        int[] b = new int[a.length];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(a, b, w, h, box, true);
            boxBlur(b, a, w, h, box, false);
        }
        // The output gets a new pixel array here instead of being written in place, so its own
        // size plays no part.
        out.mPixels = a;
    }

    /** One box pass along rows (horizontal) or columns, edges clamped. */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w, len = horizontal ? w : h;
        int step = horizontal ? 1 : w, div = 2 * r + 1, half = div / 2;
        for (int line = 0; line < lines; line++) {
            int base = horizontal ? line * w : line;
            long sa = 0, sr = 0, sg = 0, sb = 0;
            for (int k = -r; k <= r; k++) {
                int p = src[base + Math.max(0, Math.min(k, len - 1)) * step];
                sa += p >>> 24;
                sr += (p >> 16) & 0xFF;
                sg += (p >> 8) & 0xFF;
                sb += p & 0xFF;
            }
            for (int i = 0; i < len; i++) {
                dst[base + i * step] = (int) ((sa + half) / div) << 24 | (int) ((sr + half) / div) << 16
                        | (int) ((sg + half) / div) << 8 | (int) ((sb + half) / div);
                int in = src[base + Math.min(i + r + 1, len - 1) * step];
                int outP = src[base + Math.max(i - r, 0) * step];
                sa += (in >>> 24) - (outP >>> 24);
                sr += ((in >> 16) & 0xFF) - ((outP >> 16) & 0xFF);
                sg += ((in >> 8) & 0xFF) - ((outP >> 8) & 0xFF);
                sb += (in & 0xFF) - (outP & 0xFF);
            }
        }
    }
}
