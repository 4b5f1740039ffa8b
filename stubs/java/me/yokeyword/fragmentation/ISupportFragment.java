/** Stand-in for the Fragmentation library's ISupportFragment (not served here): only the members this app uses. */
package me.yokeyword.fragmentation;

import android.os.Bundle;

/** A page of the fragment stack: the callbacks the stack calls on it. */
public interface ISupportFragment {
    /** Called once, the first time the page becomes visible. */
    void onLazyInitView(Bundle savedInstanceState);

    /** Called each time the page becomes the visible one. */
    void onSupportVisible();

    /** Back was pressed while this page was on top; true means it handled it. */
    boolean onBackPressedSupport();
}
