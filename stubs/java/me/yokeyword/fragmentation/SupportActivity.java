/** Stand-in for the Fragmentation library's SupportActivity (not served here): only the members this app uses. */
package me.yokeyword.fragmentation;

import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

/**
 * Hosts a stack of SupportFragments in its FragmentManager. Back goes to the top page first,
 * then pops the stack, and finishes the activity when only the root is left.
 */
public class SupportActivity extends AppCompatActivity {

    /** Adds the root page of the stack into containerId. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        Fragment f = (Fragment) toFragment;
        SupportFragment.commit(getSupportFragmentManager(),
                getSupportFragmentManager().beginTransaction().add(containerId, f, SupportFragment.tag(f)));
    }

    /** Starts toFragment on top of the current top page, in that page's container. */
    public void start(ISupportFragment toFragment) {
        ((SupportFragment) getTopFragment()).start(toFragment);
    }

    /** The visible page on top of the stack, or null when none is loaded. */
    public ISupportFragment getTopFragment() {
        return SupportFragment.top(getSupportFragmentManager());
    }

    /** A page of the stack by exact class, or null. */
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return SupportFragment.find(getSupportFragmentManager(), fragmentClass);
    }

    @Override
    public void onBackPressed() {
        ISupportFragment top = getTopFragment();
        if (top != null && top.onBackPressedSupport()) return;
        onBackPressedSupport();
    }

    /** Back not handled by the top page: pop the stack, or finish when only the root is left. */
    public void onBackPressedSupport() {
        if (!SupportFragment.pop(getSupportFragmentManager()))
            ActivityCompat.finishAfterTransition(this);
    }

    /** Runs the action later on the main thread. */
    public void post(Runnable runnable) {
        SupportFragment.HANDLER.post(runnable);
    }
}
