/** Stand-in for the Fragmentation library's SupportFragment (not served here): only the members this app uses. */
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * A page of a fragment stack kept in a FragmentManager: start adds the new page into the caller's
 * container and hides the caller, pop removes the top page and shows the one it was started from.
 * Tracks visibility (resumed, not hidden, user-visible, parent visible) and reports it through
 * onSupportVisible / onLazyInitView.
 */
public class SupportFragment extends Fragment implements ISupportFragment {
    private static final String KEY_PRE = "fragmentation:pre";
    static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /** Public: the app also reads a page's activity from outside it (the player's bottom bar handler). */
    public SupportActivity _mActivity;
    /** The page this one was started from; shown again when this one is popped. Null for roots. */
    SupportFragment pre;
    private boolean supportVisible;
    private boolean lazyInitDone;
    private Bundle savedState;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a SupportActivity fails this cast with a ClassCastException. The
        // library instead throws its own RuntimeException when the host does not implement
        // ISupportActivity.
        _mActivity = (SupportActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_PRE))
            pre = (SupportFragment) getFragmentManager().getFragment(savedInstanceState, KEY_PRE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (pre != null && pre.isAdded()) getFragmentManager().putFragment(outState, KEY_PRE, pre);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility();
    }

    @Override
    public void onDestroyView() {
        supportVisible = false;
        super.onDestroyView();
    }

    private void updateVisibility() {
        Fragment parent = getParentFragment();
        boolean parentVisible = parent == null || (parent instanceof SupportFragment
                ? ((SupportFragment) parent).supportVisible : !parent.isHidden() && parent.getUserVisibleHint());
        boolean visible = isResumed() && !isHidden() && getUserVisibleHint() && parentVisible;
        if (visible == supportVisible) return;
        supportVisible = visible;
        // Only gaining visibility is reported, and losing it only clears the flag. The library's
        // SupportFragment also calls onSupportInvisible when a visible page is hidden, paused or
        // loses its view.
        if (visible) {
            if (!lazyInitDone) {
                lazyInitDone = true;
                onLazyInitView(savedState);
            }
            onSupportVisible();
        }
        for (Fragment child : getChildFragmentManager().getFragments())
            if (child instanceof SupportFragment) ((SupportFragment) child).updateVisibility();
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    @Override
    public void onSupportVisible() {
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    /** The transition this page asks for; this stand-in does not animate. */
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultVerticalAnimator();
    }

    /** Adds toFragment into this page's container on top of this page, which is hidden. */
    public void start(ISupportFragment toFragment) {
        SupportFragment to = (SupportFragment) toFragment;
        to.pre = this;
        FragmentManager fm = getFragmentManager();
        commit(fm, fm.beginTransaction().add(getId(), to, tag(to)).hide(this));
    }

    /** Replaces this page by toFragment; back from toFragment goes to this page's predecessor. */
    public void startWithPop(ISupportFragment toFragment) {
        SupportFragment to = (SupportFragment) toFragment;
        to.pre = pre;
        FragmentManager fm = getFragmentManager();
        commit(fm, fm.beginTransaction().remove(this).add(getId(), to, tag(to)));
    }

    /** Removes the top page of this page's stack and shows the one it was started from. */
    public void pop() {
        pop(getFragmentManager());
    }

    /** Adds the pages as roots of a child stack in containerId; only the one at showPosition is shown. */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            Fragment f = (Fragment) toFragments[i];
            ft.add(containerId, f, tag(f));
            if (i != showPosition) ft.hide(f);
        }
        commit(fm, ft);
    }

    /** Shows one child page and hides another. */
    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        if (showFragment == hideFragment) return;
        FragmentManager fm = getChildFragmentManager();
        // A null hideFragment goes straight to hide here. The library treats null as "hide every
        // other child page" and hides them all.
        commit(fm, fm.beginTransaction().show((Fragment) showFragment).hide((Fragment) hideFragment));
    }

    /** A page of the stack this page is in, by exact class, or null. */
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return find(getFragmentManager(), fragmentClass);
    }

    /** A page of this page's child stack, by exact class, or null. */
    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return find(getChildFragmentManager(), fragmentClass);
    }

    public void hideSoftInput() {
        if (getActivity() == null) return;
        View view = getActivity().getCurrentFocus();
        if (view == null) view = getView();
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Runs the action later on the main thread. */
    public void post(Runnable runnable) {
        HANDLER.post(runnable);
    }

    static String tag(Fragment f) {
        return f.getClass().getName();
    }

    /** Commits and, when the manager is not busy, executes at once so the stack is settled. */
    static void commit(FragmentManager fm, FragmentTransaction ft) {
        ft.commitAllowingStateLoss();
        try {
            fm.executePendingTransactions();
        } catch (IllegalStateException busy) {
            // Called from inside a transaction of this manager: it runs when that one ends.
        }
    }

    /** The last added page that is shown, else the last added page, else null. */
    static SupportFragment top(FragmentManager fm) {
        SupportFragment last = null;
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (!(f instanceof SupportFragment)) continue;
            if (!f.isHidden()) return (SupportFragment) f;
            if (last == null) last = (SupportFragment) f;
        }
        return last;
    }

    /** Pops the top page if it was started from another; returns whether it did. */
    static boolean pop(FragmentManager fm) {
        SupportFragment top = top(fm);
        if (top == null || top.pre == null) return false;
        commit(fm, fm.beginTransaction().remove(top).show(top.pre));
        return true;
    }

    @SuppressWarnings("unchecked")
    static <T extends ISupportFragment> T find(FragmentManager fm, Class<T> fragmentClass) {
        for (Fragment f : fm.getFragments())
            if (f.getClass() == fragmentClass) return (T) f;
        return null;
    }
}
