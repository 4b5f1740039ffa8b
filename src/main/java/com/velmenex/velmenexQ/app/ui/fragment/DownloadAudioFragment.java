/*
 * Lists the current user's downloaded audio stored in Realm and lets the user delete it, either
 * through a row's swipe menu or through a multi-select mode. Type 0 lists VoiceModel rows, and
 * other types list CourseItemModel rows filtered by the series flag. The query results stay live:
 * a DownloadListChangeListener copies them again into mListDatas, the list the adapter shows.
 * updateUI then recounts totals and selections to drive the header, the footer and the delete
 * button. Type 0 loads in initData, other types wait for lazyLoad, and a DownloadEndEvent reloads
 * the list. The Realm opened in initData is closed in onDestroy after its listeners are removed.
 */
package com.velmenex.velmenexQ.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.smrv.SwipeHorizontalMenuLayout;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.CourseItemModel;
import com.velmenex.velmenexQ.api.model.VoiceModel;
import com.velmenex.velmenexQ.app.ui.activity.PlayVoiceActivity;
import com.velmenex.velmenexQ.business.download.view.AnimDelCheckBoxLayout;
import com.velmenex.velmenexQ.app.ui.widget.LoadStateContainer;
import com.velmenex.velmenexQ.app.ui.widget.adapter.BaseQuickAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.BaseSwipMenuAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.DownloadAudioItemAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.onMultiAdapterCallback;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.app.util.SpannableUtils;
import com.velmenex.velmenexQ.event.DownloadEndEvent;
import com.velmenex.velmenexQ.music.IVoice;
import com.velmenex.velmenexQ.music.MusicProvider;
import com.zhy.autolayout.utils.AutoUtils;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadAudioFragment extends IRecyclerViewFragment implements
        onMultiAdapterCallback, View.OnClickListener, BaseSwipMenuAdapter.OnMenuItemClickListener,
        BaseQuickAdapter.OnRecyclerViewItemClickListener {
    private static final String FRAGMENT_EXTRA = "fragment_extra";

    /**
     * 0 selects VoiceModel downloads, 1 selects series courses (is_series_course = 1), and any
     * other value selects non-series courses (is_series_course = 0).
     */
    private int type;


    private DownloadAudioItemAdapter mAdapter;

    /**
     * The adapter and the Realm listener both work on this list object, so it is changed in place.
     */
    private List<IVoice> mListDatas = new ArrayList<IVoice>();

    private ViewGroup mLayoutSelectAll;

    private ImageView mDelCheckBox;

    private TextView mTotalNumber;

    private TextView mSelectNumber;

    private TextView mButtonDel;

    private TextView mButtonAction;

    /**
     * True while rows show delete checkboxes instead of swipe menus.
     */
    private boolean showCheckBox;

    /**
     * Animation length in milliseconds for the header slide and fade in showAllSelect.
     */
    public static final int SMOOTH_TIME = 300;


    public static Fragment newInstance(int type) {
        Fragment fragment = new DownloadAudioFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(FRAGMENT_EXTRA, type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments set by newInstance: without them getArguments() returns null and this
        // line throws.
        type = getArguments().getInt(FRAGMENT_EXTRA);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);


        mAdapter = new DownloadAudioItemAdapter(mListDatas);

        // The list only changes through Realm and the EventBus, so pull-to-refresh and load-more
        // stay off and their callbacks are empty.
        getRecyclerUtil().setRefreshEnabled(false);
        getRecyclerUtil().setLoadMoreEnabled(false);
        getRecyclerUtil().setAdapter(mAdapter);

        mAdapter.setOnMenuItemClickListener(this);
        mAdapter.setMultiAdapterCallback(this);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mAdapter.setSwipeMenuEnabled(true);


        View mFooterView = LayoutInflater.from(getContext()).inflate(
                R.layout.layout_download_footer, null);
        mSelectNumber = (TextView) ButterKnife.findById(mFooterView,
                R.id.tv_select_del_number);

        mButtonDel = (TextView) ButterKnife.findById(mFooterView, R.id.btn_delete);

        mButtonDel.setOnClickListener(this);


        View mHeaderView = LayoutInflater.from(getContext()).inflate(
                R.layout.layout_download_header, null);
        mLayoutSelectAll = (ViewGroup) ButterKnife.findById(mHeaderView,
                R.id.layout_all_select);

        mDelCheckBox = (ImageView) ButterKnife.findById(mHeaderView,
                R.id.del_checkbox);

        mTotalNumber = (TextView) ButterKnife.findById(mHeaderView,
                R.id.tv_total_number);

        mButtonAction = (TextView) ButterKnife.findById(mHeaderView,
                R.id.tv_action_button);
        mButtonAction.setOnClickListener(this);

        setHeaderChildView(mHeaderView);
        setFooterChildView(mFooterView);
        // Header and footer start in their hidden state with no animation.
        showFooter(false, false);
        showAllSelect(false, false);
        mLayoutSelectAll.setOnClickListener(this);

        // Realm must be open before getDownloadAudioList runs its queries, which is why the type 0
        // load comes after this line.
        realm = Realm.getDefaultInstance();


        if (type == 0) {
            getDownloadAudioList();

        }

    }


    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Type 0 has already loaded in initData, so only the other types load when the page first
        // comes into view.
        if (type != 0) {
            getDownloadAudioList();
        }
    }

    private Realm realm;
    private RealmResults<VoiceModel> shiwuList;
    private RealmResults<CourseItemModel> couseList;
    /**
     * Kept in a field so the delete handler can detach and reattach the same listener.
     */
    private RealmChangeListener listener = null;


    @Override
    public boolean enableAutoRefresh() {
        return false;
    }

    private void getDownloadAudioList() {


        // Each reload starts from an empty list and creates a listener bound to the current type.
        mListDatas.clear();
        listener = new DownloadListChangeListener(type);

        if (type == 0) {


            // Only rows that have a local file path and belong to the signed-in user id are
            // listed.
            shiwuList = realm
                    .where(VoiceModel.class)
                    .isNotNull("path")
                    .equalTo("has_uid", userDataUtil.getId()).findAll();


            Common.ConvertRealmResultsToVoiceModelList(shiwuList, mListDatas);
            shiwuList.addChangeListener(listener);
        } else {
            couseList = realm
                    .where(CourseItemModel.class)
                    .isNotNull("path")
                    .equalTo("is_series_course", 1 == type ? 1 : 0)
                    .equalTo("has_uid", userDataUtil.getId()).findAll();
            Common.ConvertRealmResultsToCourseItemModelList(couseList, mListDatas);
            couseList.addChangeListener(listener);

        }


        // updateUI(false, false) recounts totals and selections without changing any model's
        // selected flag.
        getRecyclerUtil().notifyDataSetChanged();
        updateUI(false, false);

    }


    @Override
    public void onDestroy() {
        // Listeners are removed from the live results before the Realm that owns them is closed.
        EventBus.getDefault().unregister(this);
        if (couseList != null) {
            couseList.removeChangeListeners();
        }

        if (shiwuList != null) {
            shiwuList.removeChangeListeners();
        }
        if (realm != null) {
            realm.close();
        }
        super.onDestroy();
    }


    @Override
    public void onLoadMore() {

    }


    @Override
    public void onRefresh() {
    }


    @Override
    public boolean onMenuItemClick(int position, View leftView, int index) {

        // The swipe deletion runs with both result listeners detached. The list changes only
        // through mAdapter.remove, and the listeners are attached again before returning.
        if (couseList != null) {
            couseList.removeChangeListeners();
        }

        if (shiwuList != null) {
            shiwuList.removeChangeListeners();
        }


        // Read the model before mAdapter.remove(position) shifts the shared list.
        final IVoice model = mListDatas.get(position);

        try {
            // A failed file delete does not stop the step: the row is still removed from the list
            // and from Realm.
            new File(model.getLocalPath()).delete();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mAdapter.remove(position);
        model.delete();
        updateUI(false, false);


        if (couseList != null) {
            couseList.addChangeListener(listener);
        }
        if (shiwuList != null) {
            shiwuList.addChangeListener(listener);
        }
        return false;

    }


    @Override
    public void onItemClick(View view, int position) {
        // The whole list is queued and playback starts at the tapped row. The cast follows type,
        // because mListDatas holds only models of that type.
        MusicProvider.getInstance().setPlayingQueue(mListDatas, position);
        if (type == 0) {
            IntentUtil.openActivity(getContext(), PlayVoiceActivity.class)
                    .putSerializableExtra(
                            "intent_extra_serializable_key",
                            (VoiceModel) mListDatas.get(position))
                    .start();
        } else {
            IntentUtil.openActivity(getContext(), PlayVoiceActivity.class)
                    .putSerializableExtra(
                            "intent_extra_serializable_key",
                            (CourseItemModel) mListDatas.get(position))
                    .start();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEnd(DownloadEndEvent event) {

        // mAdapter is null until initData runs, so events that arrive earlier are ignored.
        if (mAdapter != null) {
            getDownloadAudioList();
        }
    }




    /* ----------------------------点击事件------------------------------ */

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.layout_all_select:
                // Select-all flips its own selected state, then updateUI(true, …) writes that
                // state into every model before the rows are redrawn.
                view.setSelected(!view.isSelected());
                updateUI(true, view.isSelected());
                getRecyclerUtil().notifyDataSetChanged();

                break;

            case R.id.tv_action_button:

                // Only rows currently attached to the RecyclerView are switched here;
                // setshowCheckBox below passes the mode to the adapter for the whole list.
                int chlidcount = getRecyclerView().getChildCount();

                if (!showCheckBox) {
                    for (int i = 0; i < chlidcount; i++) {
                        View childAtView = getRecyclerView().getChildAt(i);
                        if (childAtView instanceof SwipeHorizontalMenuLayout) {
                            SwipeHorizontalMenuLayout swipeHorizontalMenuLayout = (SwipeHorizontalMenuLayout) childAtView;
                            // Swiping is disabled while checkboxes are shown, and the else branch
                            // turns it back on.
                            swipeHorizontalMenuLayout.setSwipeEnable(false);
                            AnimDelCheckBoxLayout layout = (AnimDelCheckBoxLayout) childAtView
                                    .findViewById(R.id.adcbl_view);
                            layout.showCheckBox(true);
                        }
                    }


                    showCheckBox = true;
                    mButtonAction.setText(R.string.cancel);

                } else {

                    for (int i = 0; i < chlidcount; i++) {
                        View childAtView = getRecyclerView().getChildAt(i);
                        if (childAtView instanceof SwipeHorizontalMenuLayout) {
                            SwipeHorizontalMenuLayout swipeHorizontalMenuLayout = (SwipeHorizontalMenuLayout) childAtView;
                            swipeHorizontalMenuLayout.setSwipeEnable(true);
                            AnimDelCheckBoxLayout layout = (AnimDelCheckBoxLayout) childAtView
                                    .findViewById(R.id.adcbl_view);
                            layout.hideCheckBox(true);
                        }
                    }

                    showCheckBox = false;
                    mButtonAction.setText(R.string.download_managent);
                }

                showAllSelect(showCheckBox, true);
                showFooter(showCheckBox, true);
                mAdapter.setshowCheckBox(showCheckBox);

                break;

            case R.id.btn_delete:


                int num = mListDatas.size();

                // The loop runs backwards so a removal does not shift rows not yet checked. For
                // example, with [a, b, c] and a and c selected: i=2 removes c, i=1 keeps b, i=0
                // removes a, which leaves [b].
                for (int i = num - 1; i >= 0; i--) {
                    IVoice model = mListDatas.get(i);
                    if (model.isSelect()) {
                        try {
                            new File(model.getLocalPath()).delete();


                            Logger.d(model.getLocalPath());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mListDatas.remove(i);
                        model.delete();
                    }
                }


                getRecyclerUtil().notifyDataSetChanged();
                // If every row was deleted, updateUI also leaves checkbox mode and hides the
                // footer.
                updateUI(false, false);

                break;
            default:
                break;

        }
    }

    @Override
    public void onCallback(View view, int groupPos, int childPos, Object object) {

        // The model's flag becomes the opposite of the view's current selected state. Any object
        // that is not a VoiceModel is treated as a CourseItemModel.
        if (object instanceof VoiceModel) {
            ((VoiceModel) object).setSelected(!view.isSelected());
        } else {
            ((CourseItemModel) object).setSelected(!view.isSelected());
        }
        updateUI(false, false);
        mAdapter.notifyItemChanged(groupPos);
    }

    /**
     * With reset true, every model's flag is first set to selected; then the selected models are
     * counted. For example, 4 rows with 1 selected show a total of "4" and a delete count of "1",
     * enable delete, and leave the select-all box cleared.
     */
    private void updateUI(boolean reset, boolean selected) {

        int num = mListDatas.size();

        int selectSize = 0;

        for (int i = 0; i < num; i++) {
            IVoice model = mListDatas.get(i);

            if (reset) {
                if (model instanceof VoiceModel) {
                    VoiceModel voiceModel = (VoiceModel) model;
                    voiceModel.setSelected(selected);
                } else {
                    CourseItemModel courseitemmodel = (CourseItemModel) model;
                    courseitemmodel.setSelected(selected);
                }
            }
            if (model.isSelect()) {
                selectSize++;
            }
        }

        String selectSizeStr = String.valueOf(selectSize);

        // An empty list hides the header and also forces the fragment out of checkbox mode.
        showHeader(num > 0);

        if (num == 0) {
            showCheckBox = false;
            mAdapter.setshowCheckBox(showCheckBox);
            mButtonAction.setText(R.string.download_managent);
            showFooter(false, true);
        }


        String numStr = String.valueOf(num);


        // The count text comes from a format resource, and the number together with the primary
        // color is passed to SpannableUtils.
        mTotalNumber
                .setText(SpannableUtils
                        .matcherAddColorText(
                                numStr,
                                ResourcesUtil.getStringRes(
                                        R.string.select_total_number_format,
                                        numStr),
                                ResourcesUtil.getColor(R.color.colorPrimary)));


        mSelectNumber
                .setText(SpannableUtils
                        .matcherAddColorText(
                                selectSizeStr,
                                ResourcesUtil.getStringRes(
                                        R.string.select_del_number_format,
                                        selectSizeStr),
                                ResourcesUtil.getColor(R.color.colorPrimary)));

        mButtonDel.setEnabled(selectSize != 0);

        // The box is selected only when every row is selected; the num != 0 check keeps it clear
        // when the list is empty.
        mDelCheckBox.setSelected(num != 0 && selectSize == num);
        getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTNOREFRESH);

    }


    /**
     * @param show        whether the select-all checkbox is shown
     * @param smooth_time whether the change is animated
     */
    private void showAllSelect(boolean show, boolean smooth_time) {
        // AutoUtils turns 68 into a pixel offset scaled to the screen width. Showing slides the
        // total-number text right by that offset and fades the checkbox in; hiding reverses both.
        // smooth_time animates over SMOOTH_TIME, otherwise the values are set at once.
        int offset = AutoUtils.getPercentWidthSize(68);
        if (show) {
            if (smooth_time) {
                ViewCompat.animate(mTotalNumber).translationX(offset)
                        .setDuration(SMOOTH_TIME).start();
                ViewCompat.animate(mDelCheckBox).alpha(1)
                        .setDuration(SMOOTH_TIME).start();
            } else {
                ViewCompat.setTranslationX(mTotalNumber, offset);
                ViewCompat.setAlpha(mDelCheckBox, 1);
            }
        } else {

            if (smooth_time) {
                ViewCompat.animate(mTotalNumber).translationX(0)
                        .setDuration(SMOOTH_TIME).start();
                ViewCompat.animate(mDelCheckBox).alpha(0)
                        .setDuration(SMOOTH_TIME).start();
            } else {
                ViewCompat.setTranslationX(mTotalNumber, 0);
                ViewCompat.setAlpha(mDelCheckBox, 0);
            }

        }
    }


    @Override
    public String getAnalysisFragmentName() {
        // Appending type gives each tab its own name, for example the base name followed by "1"
        // for series courses.
        return super.getAnalysisFragmentName() + type;
    }

    /**
     * Keeps its own copy of type from when it was created and copies the matching live results
     * into mListDatas again. Counts are updated before the rows are redrawn.
     */
    private class DownloadListChangeListener implements RealmChangeListener {
        private int type;

        public DownloadListChangeListener(int type) {
            this.type = type;
        }

        @Override
        public void onChange(Object element) {
            if (type == 0) {
                Common.ConvertRealmResultsToVoiceModelList(shiwuList, mListDatas);
            } else {
                Common.ConvertRealmResultsToCourseItemModelList(couseList, mListDatas);
            }
            updateUI(false, false);
            getRecyclerUtil().notifyDataSetChanged();
        }
    }

}
