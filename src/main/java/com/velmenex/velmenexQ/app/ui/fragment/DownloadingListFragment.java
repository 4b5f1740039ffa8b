/*
 * Shows the current user's unfinished downloads as a swipe-to-delete list built from two local
 * Realm queries rather than the network. initData registers with EventBus, opens a Realm instance,
 * wires the adapter and calls getDownloadingList. getDownloadingList merges VoiceModel and
 * CourseItemModel rows that have no path and whose has_uid equals the user id into one IVoice
 * list, and adds change listeners that rebuild it. A swipe-menu click cancels one download, and a
 * DownloadEndEvent rebuilds the whole list on the main thread. onDestroy undoes the registration,
 * listeners and Realm that initData set up.
 */
package com.velmenex.velmenexQ.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.velmenex.velmenexQ.api.model.CourseItemModel;
import com.velmenex.velmenexQ.api.model.VoiceModel;
import com.velmenex.velmenexQ.app.DownloadTasksManager;
import com.velmenex.velmenexQ.app.ui.widget.LoadStateContainer;
import com.velmenex.velmenexQ.app.ui.widget.adapter.BaseSwipMenuAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.DownloadingAdapter;
import com.velmenex.velmenexQ.event.DownloadEndEvent;
import com.velmenex.velmenexQ.music.IVoice;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe:下载中界面
 */
public class DownloadingListFragment extends IRecyclerViewFragment implements BaseSwipMenuAdapter.OnMenuItemClickListener {

    private static final String FRAGMENT_EXTRA = "fragment_extra";
    /**
     * Holds the voice rows followed by the course rows; adapter positions index straight into this
     * list.
     */
    private List<IVoice> mListDatas = new ArrayList<>();
    private DownloadingAdapter mAdapter;
    /**
     * Live Realm results, kept in fields so both change listeners can read them and onDestroy can
     * detach their listeners.
     */
    private RealmResults<VoiceModel> shiwuList;
    private RealmResults<CourseItemModel> courseList;
    /**
     * Opened in initData and closed in onDestroy; the query results above are only usable while it
     * is open.
     */
    private Realm realm;

    public static Fragment newInstance() {
        DownloadingListFragment fragment = new DownloadingListFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    public DownloadingListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Pairs with the unregister in onDestroy; onDownloadEnd receives events only between the
        // two.
        EventBus.getDefault().register(this);
        realm = Realm.getDefaultInstance();
        // The data comes from the local database, so pull-to-refresh and load-more stay off, and
        // onRefresh and onLoadMore do nothing.
        getRecyclerUtil().setRefreshEnabled(false);
        getRecyclerUtil().setLoadMoreEnabled(false);

        // The adapter is given this same list object, so clearing and refilling mListDatas and
        // then calling notifyDataSetChanged is how the view is updated.
        mAdapter = new DownloadingAdapter(mListDatas);
        getRecyclerUtil().setAdapter(mAdapter);
        mAdapter.setOnMenuItemClickListener(this);
        mAdapter.setSwipeMenuEnabled(true);
        getDownloadingList();
    }

    @Override
    public boolean enableAutoRefresh() {
        return false;
    }

    /**
     * Runs the two queries, fills the list once straight away, and registers listeners so later
     * database changes rebuild the same list.
     */
    private void getDownloadingList() {
        mListDatas.clear();
        shiwuList = realm.where(VoiceModel.class).isNull("path").equalTo("has_uid", userDataUtil.getId()).findAll();
        // Each listener rebuilds the whole list from both result sets, voice rows first, so the
        // order always matches the initial fill below.
        shiwuList.addChangeListener(new RealmChangeListener<RealmResults<VoiceModel>>() {
            @Override
            public void onChange(RealmResults<VoiceModel> element) {
                mListDatas.clear();
                mListDatas.addAll(shiwuList);
                mListDatas.addAll(courseList);
                getRecyclerUtil().notifyDataSetChanged();
            }
        });
        courseList = realm.where(CourseItemModel.class).isNull("path").equalTo("has_uid", userDataUtil.getId()).findAll();
        courseList.addChangeListener(new RealmChangeListener<RealmResults<CourseItemModel>>() {
            @Override
            public void onChange(RealmResults<CourseItemModel> element) {
                mListDatas.clear();
                mListDatas.addAll(shiwuList);
                mListDatas.addAll(courseList);
                getRecyclerUtil().notifyDataSetChanged();
                getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTNOREFRESH);
            }
        });
        // findAll returns results that can be read at once, so the list is filled here without
        // waiting for a change notification.
        mListDatas.addAll(shiwuList);
        mListDatas.addAll(courseList);
        getRecyclerUtil().notifyDataSetChanged();
        getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTNOREFRESH);
    }

    @Override
    public void onLoadMore() {

    }


    @Override
    public void onRefresh() {

    }

    /**
     * Cancels the download behind one row. The save path and task id are derived from the voice
     * URL with FileDownloadUtils, so the pause targets the task for that URL. The partial temp
     * file is deleted, then the record, then the task is paused and the row removed.
     */
    @Override
    public boolean onMenuItemClick(int position, View view, int index) {
        final IVoice voice = mListDatas.get(position);
        final String path = FileDownloadUtils.getDefaultSaveFilePath(voice.getVoiceUrl());
        final int downloadId = FileDownloadUtils.generateId(voice.getVoiceUrl(), path);
        // If any step throws, the steps after it are skipped and the exception is only printed;
        // the empty state below is still refreshed.
        try {
            final File file = new File(FileDownloadUtils.getTempPath(path));
            file.delete();
            voice.delete();
            DownloadTasksManager.getImpl().pause(downloadId);
            mAdapter.remove(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTNOREFRESH);
        return false;
    }

    @Override
    public void onDestroy() {
        // Listeners are removed before the Realm is closed because the result sets belong to that
        // instance.
        EventBus.getDefault().unregister(this);
        if (shiwuList != null)
            shiwuList.removeChangeListeners();
        if (courseList != null)
            courseList.removeChangeListeners();
        if (realm != null)
            realm.close();
        super.onDestroy();
    }

    /**
     * 下载完成刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEnd(DownloadEndEvent event) {
        // Reloads only once initData has created the adapter; the reload re-queries both tables.
        if (mAdapter != null) {
            getDownloadingList();
        }
    }
}
