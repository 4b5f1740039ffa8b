/*
 * Hosts the bottom tab bar. A tab view's click, or an ActivitySwitchTabEvent posted on the
 * EventBus, goes through showTab. showTab swaps the page through FragmentNavigator, moves the
 * visible hint and marks the selected tab view. The navigator saves the current position with the
 * instance state, so after a rebuild onCreate shows the saved tab. The subscription is made in
 * onCreate and dropped in onDestroy.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.aspsine.fragmentnavigator.FragmentNavigator;
import com.flyco.tablayout.widget.MsgView;
import com.flyco.tablayout.widget.UnreadMsgUtils;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.app.ui.widget.adapter.HomeFragmentAdapter;
import com.velmenex.velmenexQ.event.ActivitySwitchTabEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面：底部五个标签（首页、已购、发现、圈子、我的），页面由HomeFragmentAdapter提供。
 * Other screens switch the tab with ActivitySwitchTabEvent.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /** In the order of HomeFragmentAdapter's positions. */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_subscribe, R.id.tab_discovery,
            R.id.tab_circle, R.id.tab_me};

    private FragmentNavigator mNavigator;
    private MsgView mMessageNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tabs);
        mMessageNumber = (MsgView) findViewById(R.id.msg_me_number);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        // The navigator must exist and restore its state before showTab, which reads the current
        // position and fragment from it.
        mNavigator = new FragmentNavigator(getSupportFragmentManager(), new HomeFragmentAdapter(), R.id.fl_main_content);
        mNavigator.onCreate(savedInstanceState);
        showTab(mNavigator.getCurrentPosition());
        // Registered last, so an event can only arrive once the navigator is ready.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mNavigator.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            // A tab view's index in TAB_IDS is the page position handed to showTab.
            if (TAB_IDS[i] == v.getId()) {
                showTab(i);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchTabEvent(ActivitySwitchTabEvent event) {
        showTab(event.index);
    }

    /**
     * The pages are BaseFragments, whose onVisible/onInvisible follow the visible hint, so the
     * hint moves with the shown page.
     */
    private void showTab(int position) {
        Fragment last = mNavigator.getCurrentFragment();
        mNavigator.showFragment(position);
        // Runs the show transaction now, so the fragment looked up next is already the one just
        // shown.
        getSupportFragmentManager().executePendingTransactions();
        Fragment current = mNavigator.getCurrentFragment();
        // A tap on the tab already shown changes no hints. On the first show, last is null and
        // only the new page gets the hint.
        if (current != last) {
            if (last != null) {
                last.setUserVisibleHint(false);
            }
            current.setUserVisibleHint(true);
        }
        // Only the tab view at position is marked selected.
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == position);
        }
    }

    /** 当前显示的标签位置 */
    public int getCurPosition() {
        return mNavigator.getCurrentPosition();
    }

    /** The "me" tab shows the unread counts of its page: messages, answers waited for and notices. */
    public void refreshMessageumber() {
        // The badge shows the sum of the three counts kept by userDataUtil.
        UnreadMsgUtils.show(mMessageNumber, userDataUtil.getMyMessageCount()
                + userDataUtil.getMyWaitAnsCount() + userDataUtil.getNotice());
    }
}
