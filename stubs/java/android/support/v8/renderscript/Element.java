package android.support.v8.renderscript;

/** Stand-in for the support RenderScript Element (not served here): only the 4 x 8-bit pixel element. */
public class Element {

    private static final Element U8_4 = new Element();

    private Element() {
    }

    /**
     * The context is ignored here; the real method keeps one element per context.
     */
    public static Element U8_4(RenderScript rs) {
        return U8_4;
    }
}
