package com.qmuiteam.qmui.widget.pullRefreshLayout;

/**
 * Stand-in for the QMUI library's QMUIPullRefreshLayout (not served here). The app uses only its
 * nested IRefreshView contract (its own refresh layout comes from elsewhere), so no layout is built.
 */
public final class QMUIPullRefreshLayout {
    /**
     * Uninstantiable here; QMUI's QMUIPullRefreshLayout is a ViewGroup.
     */
    private QMUIPullRefreshLayout() {
    }

    /** A refresh header: told how far it is pulled, when refreshing starts and when it stops. */
    public interface IRefreshView {
        void onPull(int offset, int total, int overPull);

        void doRefresh();

        void stop();
    }
}
