package android.support.v8.renderscript;

import android.content.Context;

/** Stand-in for the support RenderScript context (not served here): the work runs in plain Java, so it holds nothing. */
public class RenderScript {

    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    /**
     * Does nothing here; the real destroy releases the native context.
     */
    public void destroy() {
    }
}
