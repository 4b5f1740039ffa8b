/*
 * Plays one audio item, either a practice voice (VoiceModel) or a course item (CourseItemModel),
 * and shows its details, playback controls and social actions. initActivity takes the item from
 * the intent, or from MusicProvider's current play model when the intent has none.
 * refreshCurPlayModel then fetches full details from the server, and updateChanged redraws the two
 * pager pages and the bottom bar from voiceModel. Playback runs through MusicService: once the
 * service connects, this activity registers as its IPlayback.Callback, and those callbacks update
 * the seekbar and buttons and may trigger another refresh. voiceModel, voiceId and curVoiceType
 * are shared by almost every handler, and the runtime class of voiceModel decides which casts are
 * made. Successful like or collect changes set isUpdate, and onBackPressed then posts an
 * UpdateEvent.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.analysis.AnalysisHelper;
import com.velmenex.velmenexQ.analysis.ZhuGeAnalysis;
import com.velmenex.velmenexQ.api.model.CourseItemModel;
import com.velmenex.velmenexQ.api.model.PPTModel;
import com.velmenex.velmenexQ.api.model.RewardModel;
import com.velmenex.velmenexQ.api.model.VoiceModel;
import com.velmenex.velmenexQ.api.service.CollectService;
import com.velmenex.velmenexQ.api.service.CourseService;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.QuestionService;
import com.velmenex.velmenexQ.api.service.RewardApi;
import com.velmenex.velmenexQ.api.service.SpeechService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.api.util.AppVoicePlayList;
import com.velmenex.velmenexQ.app.Constants;
import com.velmenex.velmenexQ.app.DownloadTasksManager;
import com.velmenex.velmenexQ.app.ui.dialog.DialogManager;
import com.velmenex.velmenexQ.app.ui.dialog.DialogPlus;
import com.velmenex.velmenexQ.app.ui.dialog.ImageTextModel;
import com.velmenex.velmenexQ.app.ui.widget.ViewPagerIndicator;
import com.velmenex.velmenexQ.app.ui.widget.adapter.AudioPlayPagerAdapter;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.app.util.PayManager;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.app.util.TimeHelper;
import com.velmenex.velmenexQ.app.util.ToastUtil;
import com.velmenex.velmenexQ.base.util.SPUtil;
import com.velmenex.velmenexQ.base.util.SystemUtils;
import com.velmenex.velmenexQ.base.view.WTImageView;
import com.velmenex.velmenexQ.base.widget.WTViewPager;
import com.velmenex.velmenexQ.event.LoginEvent;
import com.velmenex.velmenexQ.busevent.PayStateEvent;
import com.velmenex.velmenexQ.event.UpdateEvent;
import com.velmenex.velmenexQ.event.WXPayEvent;
import com.velmenex.velmenexQ.music.IPlayback;
import com.velmenex.velmenexQ.music.IVoice;
import com.velmenex.velmenexQ.music.MusicProvider;
import com.velmenex.velmenexQ.music.MusicService;
import com.velmenex.velmenexQ.music.Playback;
import com.velmenex.velmenexQ.net.OkHttpUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayVoiceActivity extends TitleActivity implements IPlayback.Callback, PayManager.onPayStateListener, View.OnClickListener {

    public static final String VOICE_TYPE_KEY = "voice_type";
    /**
     * The values 0 and 2 also appear as literal case labels in
     * handleTopHeaderAndBottomNavigationLayout. Changing them here means changing that switch too.
     */
    public static final int VOICE_TYPE_SHIWU = 0;//实务
    public static final int VOICE_TYPE_COURSE = 2;//训课


    public static final int hotQuestion = 1;//热
    public static final int newQuestion = 2;//新

    @BindView(R.id.layout_play_container)
    ViewGroup mPlayContainer;
    @BindView(R.id.layout_indicator)
    ViewPagerIndicator mIndicator;
    @BindView(R.id.wt_viewpager)
    WTViewPager mViewPager;
    @BindView(R.id.btn_play_control)
    ImageView mPlayControl;
    @BindView(R.id.btn_prev)
    ImageView mBtnPrev;
    @BindView(R.id.btn_next)
    ImageView mBtnNext;

    @BindView(R.id.btn_download)
    TextView mBtnDownload;
    @BindView(R.id.seekbar)
    SeekBar mSeekbar;
    @BindView(R.id.tv_play_progress_time)
    TextView mPlayProgressTime;
    @BindView(R.id.tv_play_total_time)
    TextView mPlayTotalTime;
    @BindView(R.id.btn_voice_list)
    ImageView mVoiceList;
    @BindView(R.id.btn_speed)
    ImageView mSpeed;
    @BindView(R.id.btn_write_message)
    TextView mWriteMessage;
    @BindView(R.id.btn_leaving_message)
    TextView mMessages;
    @BindView(R.id.btn_reward)
    TextView mReward;

    @BindView(R.id.btn_like)
    TextView mLike;
    @BindView(R.id.btn_collection)
    TextView mCollection;
    /**
     * Stays null until the first findViewId call. A non-null adapter is what stops findViewId from
     * inflating the pager pages a second time.
     */
    private AudioPlayPagerAdapter mAdapter;
    /**
     * Id of the current item. onServiceConnected compares it with the playback's current media id
     * to decide whether to start playing.
     */
    private int voiceId;
    /**
     * Replaced by the parsed server result in refreshCurPlayModel, by the playlist dialog, and by
     * the service switch callbacks. Its class (VoiceModel or CourseItemModel) decides which casts
     * below succeed.
     */
    private IVoice voiceModel;
    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected. Every playback
     * control checks it before use.
     */
    private MusicService musicService;
    private View audioLeftContainer, audioRightContainer;
    /**
     * Views inside the two inflated pager pages. They are assigned in findViewId and stay null
     * until updateChanged first runs with a non-null model.
     */
    private TextView mSpeechTitle, mTitle1, mTitle1Content, mTitle2Content;
    TextView mCourseware, mPPT;
    private TextView mNickname, mSpeechDescribe;
    private WTImageView mSpeechimageView;
    private View mTitle2Container;
    /**
     * True when the intent carried neither a model nor an id, meaning the page shows whatever
     * MusicProvider is already playing. In that case onServiceConnected does not restart playback.
     */
    private boolean isContinuePlaying;
    private List<View> mViews = new ArrayList<>();
    private PayManager payManager;
    /**
     * Reward amounts cached from the first fetch. Null means they have not been fetched yet.
     */
    private List<RewardModel> rewardModels;
    /**
     * Tag returned by the latest details request. onBackPressed cancels the request with it.
     */
    private String requestUrl;
    /**
     * Set after a successful like or collect change. onBackPressed posts an UpdateEvent only when
     * this is true.
     */
    private boolean isUpdate;
    /**
     * One-shot flag for play reporting. analysis() reports only while it is true and clears it, so
     * each play or switch action is reported once.
     */
    private boolean isReport = false;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_play_voice;
    }

    /**
     * Set only in initActivity, from the class of the initial model. Handlers use it to pick the
     * practice or course branch.
     */
    private int curVoiceType = 0;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        payManager = new PayManager(this, this);
        ZhuGeAnalysis.getInstance().onPageStart("播放页");
        voiceModel = (IVoice) getIntent().getSerializableExtra("intent_extra_serializable_key");
        // The int extra falls back to the serialized model's id, or to 0 when there is no model.
        // For example, a model with id 15 and no int extra gives voiceId 15.
        voiceId = getIntent().getIntExtra("intent_extra_int_key", voiceModel == null ? 0 : voiceModel.getVoiceId());
        isContinuePlaying = voiceModel == null && voiceId == 0;
        if (isContinuePlaying) {
            // This path assumes MusicProvider already holds a play model; voiceId is then read
            // from it.
            voiceModel = MusicProvider.getInstance().getPlayModel();
            voiceId = voiceModel.getVoiceId();
        }

        if (voiceModel instanceof CourseItemModel)
            curVoiceType = VOICE_TYPE_COURSE;
        else
            curVoiceType = VOICE_TYPE_SHIWU;
        mTitleViewBar.noDivider()
                .setRightImage(R.mipmap.more_icon);
        handleTopHeaderAndBottomNavigationLayout();
        refreshCurPlayModel();
        // Shows zero elapsed time until the first progress callback arrives.
        mPlayProgressTime.setText(Common.secToTime(0));
        mSeekbar.setOnSeekBarChangeListener(new SeekBarChangeEvent());
        // The service is started as well as bound, so playback keeps running after onDestroy
        // unbinds it.
        bindService();
        DownloadTasksManager.getImpl().onCreate(new WeakReference(PlayVoiceActivity.this));
        // Makes the hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The speed button is shown only when SystemUtils.HAS_SDKVERSION_23 is true. Speed changes
        // reach playback through musicService.setSpeed.
        if (SystemUtils.HAS_SDKVERSION_23)
            mSpeed.setVisibility(View.VISIBLE);
        else
            mSpeed.setVisibility(View.GONE);
    }

    private void bindService() {
        Intent intent = new Intent(this, MusicService.class);
        startService(intent);
        bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Disables the action buttons, draws what is already known, then requests full details for
     * voiceId. On success the parsed result replaces voiceModel, is pushed to MusicProvider and is
     * redrawn. The request tag is kept in requestUrl so a back press can cancel it.
     */
    private void refreshCurPlayModel() {


        // The action buttons stay disabled while the request is in flight and are enabled again in
        // the listener's onCommen.
        initActionButton(false);
        // Draws the current model at once, so the page is filled in before the response arrives.
        updateChanged();
        Map<String, Object> params = new HashMap<>();
        // Practice requests send the id, the user id and a first page of size 10. Course requests
        // send only the id.
        if (curVoiceType == VOICE_TYPE_SHIWU) {

            params.put("id", voiceId);
            params.put("userId", userDataUtil.getId());
            params.put("pageNum", 1);
            params.put("pageSize", 10);
            requestUrl = SpeechService.querySpeechInfo(params, new OnNetListener() {
                @Override
                public void onError(String url, Map<String, Object> params, Exception e) {

                }

                @Override
                public void onCommen(String url, Map<String, Object> params) {
                    super.onCommen(url, params);
                    initActionButton(true);
                }

                @Override
                public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                    if (WTService.isRequestSuccessful(code) &&
                            response.containsKey("result")) {
                        // The result JSON becomes a new VoiceModel instance, replacing the model
                        // that came from the intent or the service.
                        voiceModel = JSON.parseObject(response.getString("result"), VoiceModel.class);
                        VoiceModel model = (VoiceModel) voiceModel;
                        MusicProvider.getInstance().updateVoiceModel(voiceModel);
                        updateChanged();
                        // Reports a play only if a play or switch action has set isReport.
                        analysis();
                        // The detail event is logged only for items whose getUnlock() is not 0.
                        if(model.getUnlock()!=0) {
                            AnalysisHelper.onEvent(PlayVoiceActivity.this, "kPractice_Detail", model.getVoiceId() + "", model.getVoiceTitle());
                        }

                    }
                }
            });
        } else {
            params.put("id", voiceId);

            requestUrl = CourseService.getCourseContentInfo(params, new OnNetListener() {
                @Override
                public void onError(String url, Map<String, Object> params, Exception e) {

                }

                @Override
                public void onCommen(String url, Map<String, Object> params) {
                    super.onCommen(url, params);
                    initActionButton(true);
                }

                @Override
                public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                    if (WTService.isRequestSuccessful(code) &&
                            response.containsKey("result")) {
                        voiceModel = JSON.parseObject(response.getString("result"), CourseItemModel.class);
                        CourseItemModel model =(CourseItemModel) voiceModel;
                        MusicProvider.getInstance().updateVoiceModel(voiceModel);
                        updateChanged();
                        analysis();
                        // The series-course event is logged only when getFree_read() is not 1 and
                        // getIs_series_course() is 1.
                        if(1 != model.getFree_read() && 1 == model.getIs_series_course() ) {
                            AnalysisHelper.onEvent(PlayVoiceActivity.this, "eriesCourse_Detail", model.getVoiceId() + "", model.getVoiceTitle());
                        }
                    }
                }
            });
        }

    }

    /**
     * Inflates the two pager pages once; later calls do nothing because mAdapter is already set.
     * The left page holds the title, speaker, image and the courseware and PPT buttons, whose
     * clicks go to onClick. The right page holds the info texts.
     */
    private void findViewId() {
        if (mAdapter == null) {
            mViews = new ArrayList<>();
            audioLeftContainer = LayoutInflater.from(PlayVoiceActivity.this).inflate(R.layout.layout_audio_play_page_left, null);
            audioRightContainer = LayoutInflater.from(PlayVoiceActivity.this).inflate(R.layout.layout_audio_play_page_right, null);
            mSpeechTitle = ButterKnife.findById(audioLeftContainer, R.id.tv_voice_title);
            mSpeechDescribe = ButterKnife.findById(audioLeftContainer, R.id.tv_describe);
            mNickname = ButterKnife.findById(audioLeftContainer, R.id.tv_nickname);
            mSpeechimageView = ButterKnife.findById(audioLeftContainer, R.id.wtiv_speechimg);
            mCourseware = ButterKnife.findById(audioLeftContainer, R.id.btn_courseware);
            mPPT = ButterKnife.findById(audioLeftContainer, R.id.btn_ppt);
            mCourseware.setOnClickListener(this);
            mPPT.setOnClickListener(this);
            mTitle1 = ButterKnife.findById(audioRightContainer, R.id.tv_title_1);
            mTitle1Content = ButterKnife.findById(audioRightContainer, R.id.tv_title_1_content);
            mTitle2Container = ButterKnife.findById(audioRightContainer, R.id.layout_title_2);
            mTitle2Content = ButterKnife.findById(audioRightContainer, R.id.tv_title_2_content);
            // The second info block is shown only for practice items. updateChanged hides it again
            // for course items on every redraw.
            if (curVoiceType == VOICE_TYPE_SHIWU) {
                mTitle2Container.setVisibility(View.VISIBLE);
            } else {
                mTitle2Container.setVisibility(View.GONE);
            }

            mViews.add(audioLeftContainer);
            mViews.add(audioRightContainer);
            mAdapter = new AudioPlayPagerAdapter(PlayVoiceActivity.this, mViews);
            mViewPager.setAdapter(mAdapter);
            // Links the page indicator to the pager; the pager now has exactly the two pages added
            // above.
            mIndicator.setPager(mViewPager, false);
        }
    }

    /**
     * Redraws everything from voiceModel and returns early when it is null. findViewId has to run
     * before the rest, because the pager page views used below exist only after it.
     */
    private void updateChanged() {
        if (voiceModel == null)
            return;
        findViewId();
        float speed = SPUtil.getInstance().getSharedFloat("WTPlayerSpeed");
        // A stored speed of 0.0f is treated like 1.0f, as in setSpeed. Any value other than 0, 1,
        // 1.25 and 1.5 leaves the icon unchanged.
        if (speed == 0.0f || speed == 1.0f) {
            mSpeed.setImageResource(R.mipmap.ic_speed_1);
        } else if (speed == 1.25f) {
            mSpeed.setImageResource(R.mipmap.ic_speed_1_25);
        } else if (speed == 1.5f) {
            mSpeed.setImageResource(R.mipmap.ic_speed_1_5);
        }
        if (!TextUtils.isEmpty(voiceModel.getVoiceTime())) {
            mPlayTotalTime.setText(voiceModel.getVoiceTime());
            // When the service's playlist already holds this same voice, the last play position is
            // restored. For example, a last_playtiem of 61500 ms becomes ceil(61.5) = 62 seconds,
            // which is shown as text and set as seekbar progress against a max of the total
            // seconds from getVoiceTime.
            if (AppVoicePlayList.getInstance().isSameVoice(voiceModel.getVoiceId(), voiceModel.getVoiceUrl())) {
                int duration = Common.secToTime(voiceModel.getVoiceTime());
                long last_playtiem = AppVoicePlayList.getInstance().getLast_playtiem();
                int currentProgress = (int) Math.ceil(last_playtiem / 1000.0f);
                mPlayProgressTime.setText("" + Common.secToTime(currentProgress));
                mSeekbar.setMax(duration);
                mSeekbar.setProgress(currentProgress);

            } else {
                mPlayProgressTime.setText("" + Common.secToTime(0));
            }
        }
        int playSize = MusicProvider.getInstance().getPlaySize();
        // Next is enabled only when the queue has more than one item. Prev is enabled in that case
        // and also when the current queue index is 0.
        mBtnNext.setEnabled(playSize > 1);
        mBtnPrev.setEnabled(MusicProvider.getInstance().getCurrentIndexOnQueue() == 0 || playSize > 1);


        mSpeechimageView.setImageURI(voiceModel.getVoicePic(), R.mipmap.ic_voice_def);
        // The title bar shows MusicProvider's current-position text, not the item title; the item
        // title goes to the left page.
        mTitleViewBar.setTitle(MusicProvider.getInstance().getCurIndexString());
        mSpeechTitle.setText(voiceModel.getVoiceTitle());
        // For course items the share container is shown only when the item is free-read.
        // onCLickEvent also returns early for items that are not free-read.
        if (curVoiceType == VOICE_TYPE_COURSE)
            mTitleViewBar.showRightContainer(((CourseItemModel) voiceModel).isFreeread());
        mBtnDownload.setSelected(DownloadTasksManager.getImpl().isDownloaded(voiceModel));
        mNickname.setText(ResourcesUtil.getStringRes(R.string.speaker_format, voiceModel.getVoiceName()));
        if (voiceModel instanceof VoiceModel) {
            VoiceModel model = (VoiceModel) voiceModel;
            mTitle1.setText(R.string.speaker_info);
            mTitle1Content.setText(model.getPerson_synopsis());
            mTitle2Content.setText(model.getContent());
            mSpeechDescribe.setText(model.getPerson_title());
            // Like and collect show as selected when the item's result fields are not empty. The
            // counts are written as plain integers because onCLickEvent parses them back from this
            // text when the user toggles.
            mLike.setSelected(!Common.empty(model.getResultApplaud()));
            mCollection.setSelected(!Common.empty(model.getResultCollect()));
            mLike.setText(String.valueOf(model.getApplauds()));
            mCollection.setText(String.valueOf(model.getCount()));
            mMessages.setText(getString(R.string.course_message_format, model.getQcount() + ""));
        } else {
            CourseItemModel model = (CourseItemModel) voiceModel;
            mTitle1.setText(R.string.class_info);
            mTitle1Content.setText(model.getSpeech_content());
            mTitle2Container.setVisibility(View.GONE);
            mSpeechDescribe.setText(model.getTeam_name());
            mLike.setSelected(!Common.empty(model.getResultApplaud()));
            mCollection.setSelected(!Common.empty(model.getResultCollect()));
            mLike.setText(String.valueOf(model.getApplaudCount()));
            mCollection.setText(String.valueOf(model.getCollectCount()));
            mMessages.setText(getString(R.string.leaving_message_format, model.getMessageCount() + ""));
        }
        // Points the download listener at this model, so completed() can mark the download button
        // for this item.
        DownloadTasksManager.getImpl().replaceDownloadListener(voiceModel, mDownloadListener);

    }

    /**
     * Sets the message label with a count of 0 before details arrive. Practice items (case 0) also
     * hide the write-message button and its divider.
     */
    private void handleTopHeaderAndBottomNavigationLayout() {
        switch (curVoiceType) {
            case 0:
                mMessages.setText(getString(R.string.course_message_format, "0"));
                mWriteMessage.setVisibility(View.GONE);
                findViewById(R.id.view_divider).setVisibility(View.GONE);
                break;
            case 2:
                mMessages.setText(getString(R.string.leaving_message_format, "0"));
                break;
            default:
                break;
        }
    }

    /**
     * Handles the controls bound by the view binder. Nothing happens while voiceModel is null, so
     * every branch below can read it without a null check.
     */
    @OnClick({
            R.id.btn_play_control,
            R.id.btn_prev,
            R.id.btn_next,
            R.id.btn_download,
            R.id.btn_voice_list,
            R.id.btn_speed,
            R.id.btn_write_message,
            R.id.btn_leaving_message,
            R.id.btn_reward,
            R.id.btn_like,
            R.id.btn_collection,
            R.id.layout_right_container
    })
    void onCLickEvent(View view) {
        if (voiceModel == null)
            return;
        switch (view.getId()) {
            case R.id.btn_voice_list://播放列表
                List<IVoice> voiceModelList = MusicProvider.getInstance().getPlayingQueue();
                // Picking an entry plays that queue index, makes that entry the current model and
                // refreshes, with isReport set so the play gets reported. The tag indexes the same
                // list that was given to the dialog.
                DialogManager.showPlayListDialog(PlayVoiceActivity.this, voiceModelList, new DialogManager.onDialogDoneCallBack() {
                    @Override
                    public void onCallback(DialogPlus plus, int tag, Object object) {
                        if (musicService != null) {
                            musicService.play(tag);
                            voiceModel = voiceModelList.get(tag);
                            voiceId = voiceModel.getVoiceId();
                            isReport = true;
                            refreshCurPlayModel();
                        }
                    }
                });
                if (curVoiceType == VOICE_TYPE_SHIWU) {
                    AnalysisHelper.onEvent(PlayVoiceActivity.this, "kPractice_Detail_playlists", voiceModel.getVoiceId() + "", voiceModel.getVoiceTitle());
                }
                break;
            case R.id.btn_leaving_message://留言
                // Practice items open the question list with the voice id. Course items open the
                // web page with type 5 and pass the whole model.
                if (curVoiceType == VOICE_TYPE_SHIWU) {
                    AnalysisHelper.onEvent(PlayVoiceActivity.this, "kPractice_Detail_AnsweringQuestion", voiceModel.getVoiceId() + "", voiceModel.getVoiceName());
                    IntentUtil.openActivity(PlayVoiceActivity.this, VoiceQuestionsListActivity.class)
                            .putIntExtra("intent_extra_int_key", voiceModel.getVoiceId())
                            .anim(R.anim.common_alpha_in, 0).requestCode(99).start();
                } else {
                    CourseItemModel model = (CourseItemModel) voiceModel;
                    AnalysisHelper.onEvent(PlayVoiceActivity.this, "eriesCourse_Detail_message", String.valueOf(model.getVoiceId()), model.getVoiceTitle());
                    IntentUtil.openActivity(PlayVoiceActivity.this, WebViewActivity.class)
                            .putIntExtra("web_type_key", 5)
                            .putBooleanExtra("intent_extra_boolean_key", true)
                            .putSerializableExtra("intent_extra_serializable_key", model)
                            .anim(R.anim.common_alpha_in, 0).requestCode(99).start();
                }
                break;
            case R.id.btn_like:
                if (Common.canLoginAction(this)) {
                    // The new state is the opposite of the current selected flag, and the current
                    // count is parsed from the label text. For example, an unselected label "12"
                    // leads to like(view, true, 12), which shows 13 on success.
                    like(view, !mLike.isSelected(), Integer.valueOf(mLike.getText().toString()));
                    if (curVoiceType == VOICE_TYPE_SHIWU) {
                        AnalysisHelper.onEvent(PlayVoiceActivity.this, "kPractice_Detail_Praise", voiceModel.getVoiceId() + "", voiceModel.getVoiceName());
                    }
                }

                break;
            case R.id.btn_collection:
                if (Common.canLoginAction(this)) {
                    // Same toggle as like: an unselected label "5" leads to collect(view, true,
                    // 5), which shows 6 on success.
                    collect(view, !mCollection.isSelected(), Integer.valueOf(mCollection.getText().toString()));
                    if (curVoiceType == VOICE_TYPE_SHIWU) {
                        AnalysisHelper.onEvent(PlayVoiceActivity.this, "kPractice_Detail_Collection", voiceModel.getVoiceId() + "", voiceModel.getVoiceName());
                    }
                }

                break;
            case R.id.btn_download:
                // The manager is given mDownloadListener, whose completed() marks the button
                // selected once this item's URL finishes.
                DownloadTasksManager.getImpl().downLoadAudio(this, voiceModel, mDownloadListener);
                if (curVoiceType == VOICE_TYPE_SHIWU) {
                    AnalysisHelper.onEvent(PlayVoiceActivity.this, "kPractice_Detail_download", voiceModel.getVoiceId() + "", voiceModel.getVoiceTitle());
                }

                break;
            case R.id.btn_write_message:
                if (Common.canLoginAction(this)) {
                    // handleTopHeaderAndBottomNavigationLayout hides this button for practice
                    // items, so voiceModel is expected to be a CourseItemModel when it is tapped.
                    IntentUtil.openActivity(PlayVoiceActivity.this, LeavingMessageActivity.class)
                            .putSerializableExtra("intent_extra_serializable_key", (CourseItemModel) voiceModel)

                            .anim(R.anim.common_alpha_in, 0).requestCode(99).start();
                    AnalysisHelper.onEvent(this, "eriesCourse_Detail_Writemessages", String.valueOf(voiceModel.getVoiceId()), voiceModel.getVoiceTitle());
                }

                break;
            // The first tap fetches the reward amounts and opens the dialog when they arrive.
            // Later taps reuse the cached list without a request.
            case R.id.btn_reward:
                //打赏
                if (rewardModels == null)
                    getRewardList();
                else
                    showRewardDialog();

                if (curVoiceType == VOICE_TYPE_SHIWU) {
                    AnalysisHelper.onEvent(PlayVoiceActivity.this, "kPractice_Detail_reward", voiceModel.getVoiceId() + "", voiceModel.getVoiceTitle());
                }

                break;
            case R.id.btn_speed:
                if (musicService != null) {
                    // Cycles the speed 1.0 to 1.25 to 1.5 and back to 1.0, storing it under
                    // WTPlayerSpeed and applying it to the service. A stored 0.0 counts as 1.0.
                    // Any other stored value matches no branch, and nothing changes.
                    float speed = SPUtil.getInstance().getSharedFloat("WTPlayerSpeed");
                    if (speed == 1.5f) {
                        SPUtil.getInstance().setSharedFloat("WTPlayerSpeed", 1.0f);
                        mSpeed.setImageResource(R.mipmap.ic_speed_1);
                        musicService.setSpeed(1.0f);
                        ToastUtil.showToast(PlayVoiceActivity.this, "正常播放");
                    } else if (speed == 1.0f || speed == 0.0f) {
                        SPUtil.getInstance().setSharedFloat("WTPlayerSpeed", 1.25f);
                        mSpeed.setImageResource(R.mipmap.ic_speed_1_25);
                        musicService.setSpeed(1.25f);
                        ToastUtil.showToast(PlayVoiceActivity.this, "1.25倍播放");
                        if (curVoiceType == VOICE_TYPE_SHIWU) {
                            AnalysisHelper.onEvent(PlayVoiceActivity.this, "kPractice_Detail_1_25play", voiceModel.getVoiceId() + "", voiceModel.getVoiceTitle());
                        }
                    } else if (speed == 1.25f) {
                        SPUtil.getInstance().setSharedFloat("WTPlayerSpeed", 1.5f);
                        mSpeed.setImageResource(R.mipmap.ic_speed_1_5);
                        musicService.setSpeed(1.5f);
                        ToastUtil.showToast(PlayVoiceActivity.this, "1.5倍播放");
                        if (curVoiceType == VOICE_TYPE_SHIWU)
                            AnalysisHelper.onEvent(PlayVoiceActivity.this, "kPractice_Detail_1_5play", voiceModel.getVoiceId() + "", voiceModel.getVoiceTitle());
                    }


                }
                break;
            case R.id.btn_play_control:
                if (musicService != null) {
                    // Tapping while playing pauses. Otherwise the play is reported first, playback
                    // starts, and the stored speed is applied again.
                    if (musicService.isPlaying()) {
                        musicService.pause();

                        if (curVoiceType == VOICE_TYPE_SHIWU) {
                            AnalysisHelper.onEvent(PlayVoiceActivity.this, "kPractice_Detail_suspend", voiceModel.getVoiceId() + "", voiceModel.getVoiceTitle());
                        }
                    } else {
                        isReport = true;
                        analysis();
                        musicService.play();
                        setSpeed();
                        AnalysisHelper.onEvent(PlayVoiceActivity.this, "kPractice_Detail_play", voiceModel.getVoiceId() + "", voiceModel.getVoiceTitle());
                    }
                }
                break;
            case R.id.btn_prev:
                if (musicService != null) {
                    // Prev and next also reapply the stored speed. The UI refresh for the new item
                    // comes later through onSwitchLast or onSwitchNext.
                    musicService.playPrevious();
                    setSpeed();
                    if (curVoiceType == VOICE_TYPE_SHIWU) {
                        AnalysisHelper.onEvent(PlayVoiceActivity.this, "kPractice_Detail_Previous", voiceModel.getVoiceId() + "", voiceModel.getVoiceTitle());
                    }


                }
                break;
            case R.id.btn_next:
                if (musicService != null) {
                    musicService.playNext();
                    setSpeed();
                    if (curVoiceType == VOICE_TYPE_SHIWU) {
                        AnalysisHelper.onEvent(PlayVoiceActivity.this, "kPractice_Detail_Next", voiceModel.getVoiceId() + "", voiceModel.getVoiceTitle());

                    }
                }


                break;
            // For sharing, course items that are not free-read return without any action. Course
            // URLs are built from the item's id and cid, and voice URLs from the voice id.
            case R.id.layout_right_container:
                //分享
                int titleRes = R.string.share_voice;
                String content;
                String url;
                if (curVoiceType == VOICE_TYPE_COURSE) {
                    CourseItemModel model = (CourseItemModel) voiceModel;
                    if (!model.isFreeread())
                        return;
                    url = Constants.getShareUrl(Constants.shareCourseTryReadUrl, model.getId(), model.getCid());
                    content = model.getTheme_intro();
                } else {
                    VoiceModel model = (VoiceModel) voiceModel;
                    AnalysisHelper.onEvent(PlayVoiceActivity.this, "kPractice_Detail_Share", voiceModel.getVoiceId() + "", voiceModel.getVoiceTitle());
                    url = Constants.getShareUrl(Constants.shareVoiceUrl, voiceModel.getVoiceId() + "");
                    content = model.getContent();
                }
                // The same URL is set as the title, site and content link, and the item picture is
                // used as the share image.
                Platform.ShareParams params = new Platform.ShareParams();
                params.setTitle(voiceModel.getVoiceTitle());
                params.setText(content);
                params.setShareType(4);
                params.setTitleUrl(url);
                params.setSiteUrl(url);
                params.setImageUrl(voiceModel.getVoicePic());
                params.setUrl(url);

                String title = ResourcesUtil.getStringRes(titleRes);

                DialogManager.showShareDialog(this, title, null, null, params, new DialogManager.onDialogDoneCallBack() {
                    @Override
                    public void onCallback(DialogPlus plus, int tag, Object object) {
                        // Only taps in the share grid are handled here, and only to log events for
                        // VoiceModel items.
                        if (tag == R.id.gridview_share) {
                            ImageTextModel model = (ImageTextModel) object;
                            switch (model.text) {
                                case R.string.share_pengyouquan:
                                    if(voiceModel instanceof VoiceModel) {
                                        AnalysisHelper.onEvent(PlayVoiceActivity.this, "kPractice_Detail_Share_WechatCircle", voiceModel.getVoiceId() + "", voiceModel.getVoiceTitle());
                                    }
                                    break;
                                case R.string.share_weixin:
                                    if(voiceModel instanceof VoiceModel) {
                                        AnalysisHelper.onEvent(PlayVoiceActivity.this, "kPractice_Detail_Share_Wechat", voiceModel.getVoiceId() + "", voiceModel.getVoiceTitle());
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
                break;
            default:
                break;

        }
    }

    //分析
    private void analysis() {

        // Sends at most one play report per isReport set, clearing the flag before reporting. The
        // class label depends on the model class and, for course items, on getIs_series_course().
        // isfree is 1 only for a VoiceModel whose getUnlock() is 0.
        if (voiceModel != null && isReport) {
            isReport = false;
            String classname = "实务";
            String person;
            int isfree = 0;
            if (voiceModel instanceof CourseItemModel) {
                CourseItemModel model = (CourseItemModel) voiceModel;
                if (1 == model.getIs_series_course()) {
                    classname = "系列课";
                } else {
                    classname = "培训课";
                }
                person = model.getTeam_name();

            } else {
                VoiceModel model = (VoiceModel) voiceModel;
                person = model.getPerson_title();
                if (model.getUnlock() == 0) {
                    isfree = 1;
                }
            }
            ZhuGeAnalysis.getInstance().playAudio(voiceModel.getVoiceTitle(), classname, voiceModel.getVoiceOperator(), person, isfree);

        }
    }

    //设置倍速播放
    private void setSpeed() {
        // Applies the stored speed, treating 0.0 as 1.0. Callers must already have checked that
        // musicService is not null.
        float speed = SPUtil.getInstance().getSharedFloat("WTPlayerSpeed");
        if (speed == 0.0f)
            speed = 1.0f;
        musicService.setSpeed(speed);
    }


    /**
     * Disables the button until onCommenEnd re-enables it, so one request runs at a time per
     * button. Adding sends a flag with the params; removing calls delCollect without it.
     */
    private void collect(final View view, final boolean iscollect, final int number) {
        view.setEnabled(false);
        final int vid = voiceModel.getVoiceId();
        OnNetListener listener = new OnNetListener() {
            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {

            }

            @Override
            public void onCommenEnd(String url, Map<String, Object> params) {
                super.onCommenEnd(url, params);
                view.setEnabled(true);
            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                // Drops the response when the current item has changed since the request, for
                // example after next was pressed, or when the code is not a success. This keeps
                // counts from landing on a different item.
                if (voiceModel.getVoiceId() != vid || !WTService.isRequestSuccessful(code))
                    return;
                // The new count is the label's value plus or minus one. For example, number 5 with
                // iscollect true gives 6; with iscollect false it gives 4.
                int countnum = number;
                if (iscollect) {

                    view.setSelected(true);
                    if (voiceModel instanceof VoiceModel) {
                        VoiceModel model = (VoiceModel) voiceModel;
                        model.setResultCollect(1);
                        countnum++;
                        model.setCount(countnum);
                        ((TextView) view).setText(String.valueOf(countnum));
                    } else {
                        CourseItemModel model = (CourseItemModel) voiceModel;
                        model.setResultCollect(1);
                        countnum++;
                        // For course items the collect count is saved through setCollectCount,
                        // which updateChanged shows through getCollectCount.
                        model.setCollectCount(countnum);
                        ((TextView) view).setText(String.valueOf(countnum));
                    }
                    isUpdate = true;
                    ToastUtil.showToast(PlayVoiceActivity.this, R.string.collect_s);

                } else {
                    view.setSelected(false);
                    if (voiceModel instanceof VoiceModel) {
                        VoiceModel model = (VoiceModel) voiceModel;
                        model.setResultCollect(0);
                        countnum--;
                        model.setCount(countnum);
                        ((TextView) view).setText(String.valueOf(countnum));
                    } else {
                        CourseItemModel model = (CourseItemModel) voiceModel;
                        model.setResultCollect(0);
                        countnum--;
                        model.setCollectCount(countnum);
                        ((TextView) view).setText(String.valueOf(countnum));
                    }
                    ToastUtil.showToast(PlayVoiceActivity.this, R.string.cancle_collect_s);
                    isUpdate = true;
                }

            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("userId", userDataUtil.getId());
        // The type and flag values differ between VoiceModel and course items. The item id goes in
        // cid for both add and remove.
        params.put("type", (voiceModel instanceof VoiceModel) ? "3" : "7");
        params.put("cid", voiceModel.getVoiceId());
        if (iscollect) {
            params.put("flag", (voiceModel instanceof VoiceModel) ? "1" : "5");
            CollectService.collect(params, listener);
        } else {
            CollectService.delCollect(params, listener);
        }

    }


    /**
     * Works like collect. Adding sends the id as answerId to applaud; removing sends it as id to
     * cancelAgree.
     */
    private void like(final View view, final boolean islike, final int number) {
        view.setEnabled(false);
        final int vid = voiceModel.getVoiceId();
        OnNetListener listener = new OnNetListener() {
            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {

            }

            @Override
            public void onCommenEnd(String url, Map<String, Object> params) {
                super.onCommenEnd(url, params);
                view.setEnabled(true);
            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                // Ignores responses for an item that is no longer current, and responses that are
                // not successful.
                if (voiceModel.getVoiceId() != vid || !WTService.isRequestSuccessful(code))
                    return;
                // For example, number 12 with islike false gives 11, which is saved on the model
                // and shown on the button.
                int applaudsnum = number;
                if (islike) {
                    view.setSelected(true);
                    if (voiceModel instanceof VoiceModel) {
                        VoiceModel model = (VoiceModel) voiceModel;
                        model.setResultApplaud(1);
                        applaudsnum++;
                        model.setApplauds(applaudsnum);
                        //update
                        ((TextView) view).setText(String.valueOf(applaudsnum));
                    } else {
                        CourseItemModel model = (CourseItemModel) voiceModel;
                        model.setResultApplaud(1);
                        applaudsnum++;
                        model.setApplaudCount(applaudsnum);
                        //update
                        ((TextView) view).setText(String.valueOf(applaudsnum));
                        isUpdate = true;
                    }
                    isUpdate = true;


                } else {
                    view.setSelected(false);
                    if (voiceModel instanceof VoiceModel) {
                        VoiceModel model = (VoiceModel) voiceModel;
                        model.setResultApplaud(0);
                        applaudsnum--;
                        model.setApplauds(applaudsnum);
                        //update
                        ((TextView) view).setText(String.valueOf(applaudsnum));
                    } else {
                        CourseItemModel model = (CourseItemModel) voiceModel;
                        model.setResultApplaud(0);
                        applaudsnum--;
                        model.setApplaudCount(applaudsnum);
                        //update
                        ((TextView) view).setText(String.valueOf(applaudsnum));
                    }
                    isUpdate = true;

                }

            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("userId", userDataUtil.getId());
        params.put("type", (voiceModel instanceof VoiceModel) ? "4" : "5");
        if (islike) {
            params.put("answerId", voiceModel.getVoiceId());
            QuestionService.applaud(params, listener);
        } else {
            params.put("id", voiceModel.getVoiceId());
            QuestionService.cancelAgree(params, listener);
        }

    }


    /**
     * Enables or disables the five social and message buttons together. Playback controls are left
     * to onPlayStatusChanged.
     */
    private void initActionButton(boolean enabled) {
        mLike.setEnabled(enabled);
        mCollection.setEnabled(enabled);
        mMessages.setEnabled(enabled);
        mReward.setEnabled(enabled);
        mWriteMessage.setEnabled(enabled);
    }

    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            musicService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            musicService = ((MusicService.MusicBinder) binder).getService();
            Playback playback = musicService.getPlayback();
            // Starts playback only when the page was opened for a specific item and the service is
            // on a different media id. setFirstIsPause(true) is set on the playback before play.
            // When isContinuePlaying is true, the current item keeps playing untouched.
            if (!isContinuePlaying && playback != null && playback.getCurrentMediaId() != voiceId) {
                playback.setFirstIsPause(true);
                musicService.play();
            }
            // Callbacks are registered after any play call. From here on, progress and switch
            // events update this page.
            musicService.registerCallback(PlayVoiceActivity.this);
        }
    };

    @Override
    protected void onResume() {
        // Registers again because onPause unregisters. On the first resume the service is usually
        // not connected yet, and registration then happens in onServiceConnected.
        super.onResume();
        if (musicService != null)
            musicService.registerCallback(PlayVoiceActivity.this);
        DownloadTasksManager.getImpl().replaceDownloadListener(voiceModel, mDownloadListener);
    }

    @Override
    protected void onPause() {
        // While paused, service callbacks and download completion no longer update this page;
        // onResume restores both.
        super.onPause();
        if (musicService != null) {
            musicService.unregisterCallback(PlayVoiceActivity.this);
        }
        DownloadTasksManager.getImpl().replaceDownloadListener(voiceModel, null);
    }

    @Override
    protected void onDestroy() {
        // Unbinds only. The service was also started, so playback continues after this page
        // closes.
        unbindService(conn);
        ZhuGeAnalysis.getInstance().onPageEnd("播放页");
        // Releases FileDownloader's service connection only when no download is running.
        FileDownloader.getImpl().unBindServiceIfIdle();
        super.onDestroy();

    }

    @Override
    public void onResumePlay(@Nullable IVoice voice) {
        // A null voice is ignored; otherwise the page switches to that item and refetches its
        // details.
        if (voice != null) {
            voiceModel = voice;
            voiceId = voice.getVoiceId();
            refreshCurPlayModel();
        }
    }

    @Override
    public void onSwitchLast(@Nullable IVoice voice) {
        // The mPlayControl null check skips callbacks that arrive after the bound views have been
        // cleared. Progress and total are reset to zero and the seekbar max to 0 until the new
        // item's data arrives.
        if (mPlayControl != null) {
            voiceModel = voice;
            voiceId = voice.getVoiceId();
            mPlayProgressTime.setText(TimeHelper.secondsToString(0));
            mPlayTotalTime.setText(TimeHelper.secondsToString(0));
            mSeekbar.setMax(0);
            mSeekbar.setProgress(0);
            mPlayControl.setImageResource(R.mipmap.ic_btn_play);
            isReport = true;
            refreshCurPlayModel();
        }
    }

    @Override
    public void onSwitchNext(@Nullable IVoice voice) {
        // Same reset as onSwitchLast: the new item becomes current, it is marked for reporting,
        // and its details are refetched.
        if (mPlayControl != null) {
            voiceModel = voice;
            voiceId = voice.getVoiceId();
            mPlayProgressTime.setText(TimeHelper.secondsToString(0));
            mPlayTotalTime.setText(TimeHelper.secondsToString(0));
            mSeekbar.setMax(0);
            mSeekbar.setProgress(0);
            mPlayControl.setImageResource(R.mipmap.ic_btn_play);
            isReport = true;
            refreshCurPlayModel();
        }
    }

    @Override
    public void onComplete(@Nullable IVoice voice) {
        // Resets the progress display and play icon but keeps the current model and its details.
        if (mPlayControl != null) {
            mPlayProgressTime.setText(TimeHelper.secondsToString(0));
            mPlayTotalTime.setText(TimeHelper.secondsToString(0));
            mSeekbar.setMax(0);
            mSeekbar.setProgress(0);
            mPlayControl.setImageResource(R.mipmap.ic_btn_play);
        }
    }

    @Override
    public void onProgress(boolean isplay, int progress, int duration, int cache) {
        // Progress and duration are in seconds; the seekbar uses the same units, and
        // SeekBarChangeEvent multiplies by 1000 when seeking. Updates happen only when progress
        // does not exceed duration. For example, progress 30 and duration 120 give a seekbar max
        // of 120 and a progress of 30, with cache as the secondary progress.
        if (mPlayControl != null) {
            if (progress <= duration) {
                mPlayProgressTime.setText("" + Common.secToTime(progress));
                mPlayTotalTime.setText("" + Common.secToTime(duration));
                mSeekbar.setMax(duration);
                mSeekbar.setProgress(progress);
                mSeekbar.setSecondaryProgress(cache);
            }
            if (isplay) {
                mPlayControl.setImageResource(R.mipmap.ic_btn_pause);
            } else {
                mPlayControl.setImageResource(R.mipmap.ic_btn_play);
            }
        }

    }

    @Override
    public void onPlayStatusChanged(int state) {
        if (mPlayControl != null) {
            // Buffering disables the play, prev and next buttons and the seekbar. An error leaves
            // their enabled state unchanged, and every other state enables them. The pause icon
            // shows only in STATE_PLAYING.
            if (state == PlaybackStateCompat.STATE_BUFFERING) {
                mPlayControl.setEnabled(false);
                mBtnPrev.setEnabled(false);
                mBtnNext.setEnabled(false);
                mSeekbar.setEnabled(false);
            } else if (state != PlaybackStateCompat.STATE_ERROR) {
                mPlayControl.setEnabled(true);
                mBtnPrev.setEnabled(true);
                mBtnNext.setEnabled(true);
                mSeekbar.setEnabled(true);
            }
            boolean isplay = state == PlaybackStateCompat.STATE_PLAYING;
            if (isplay) {
                mPlayControl.setImageResource(R.mipmap.ic_btn_pause);
            } else {
                mPlayControl.setImageResource(R.mipmap.ic_btn_play);
            }

        }
    }

    /**
     * While dragging, the time label follows the thumb and the playback's isSeekTocuh flag is
     * true. On release the service seeks to progress times 1000; for example, progress 90 seeks to
     * 90000.
     */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {


        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            mPlayProgressTime.setText(Common.secToTime(seekBar.getProgress()));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (musicService != null)
                musicService.getPlayback().isSeekTocuh = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (musicService != null) {
                musicService.seekTo(seekBar.getProgress() * 1000);
                musicService.getPlayback().isSeekTocuh = false;
            }
        }
    }

    /**
     * Only completed() acts. It marks the download button only when the finished URL equals the
     * current item's voice URL, so a download of another item does not light it up.
     */
    private FileDownloadSampleListener mDownloadListener = new FileDownloadSampleListener() {


        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void completed(BaseDownloadTask task) {
            String url = task.getUrl();
            if (mBtnDownload != null && url.equals(voiceModel.getVoiceUrl()))
                mBtnDownload.setSelected(true);
        }


    };


    @Override
    public void onBackPressed() {
        // Cancels a details request that is still pending, by its tag, before leaving.
        if (!TextUtils.isEmpty(requestUrl))
            OkHttpUtils.getInstance().cancelTag(requestUrl);
        // The UpdateEvent is posted only after a successful like or collect change, which is when
        // isUpdate is set.
        if (isUpdate)
            EventBus.getDefault().post(new UpdateEvent(3, 1, null));
        super.onBackPressed();
    }


    /**
     * Shows a loading dialog that onCommen dismisses. On success the amounts are cached in
     * rewardModels and the reward dialog opens.
     */
    private void getRewardList() {
        showLoadingDialog();
        RewardApi.listRewardAmount(new OnNetListener() {
            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {

            }

            @Override
            public void onCommen(String url, Map<String, Object> params) {
                super.onCommen(url, params);
                dismssLoadingDialog();
            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if (WTService.isRequestSuccessful(code)) {
                    rewardModels = JSON.parseArray(response.getString("result"), RewardModel.class);
                    showRewardDialog();
                }
            }
        });
    }


    /**
     * Rewarding takes two steps: the user picks an amount, then a payment method. The price is
     * parsed from the amount's price string. The order type is 3 for VoiceModel and 4 otherwise,
     * and the payment dialog's tag is passed on to payManager.
     */
    private void showRewardDialog() {
        String team;
        if (voiceModel instanceof VoiceModel)
            team = ((VoiceModel) voiceModel).getPerson_title();
        else
            team = ((CourseItemModel) voiceModel).getTeam_name();
        DialogManager.showRewardDiadlog(this, voiceModel.getVoiceOperator(), team, rewardModels, new DialogManager.onDialogDoneCallBack() {
            @Override
            public void onCallback(DialogPlus plus, int tag, Object object) {

                RewardModel model = (RewardModel) object;

                final double price = Double.parseDouble(model.price);

                DialogManager.showMethodofPaymentDialog(PlayVoiceActivity.this, price,
                        "需支付" + ResourcesUtil.getStringRes(R.string.rmb_unit_format, model.price),
                        "对\"" + voiceModel.getVoiceOperator() + "\"的打赏", true, new DialogManager.onDialogDoneCallBack() {
                            @Override
                            public void onCallback(DialogPlus plus, int tag, Object object) {
                                int type = 4;
                                if (voiceModel instanceof VoiceModel) {
                                    type = 3;
                                }

                                payManager.toGenerateOrdersAndPay(price,
                                        type, voiceModel.getVoiceTitle(),
                                        voiceModel.getVoiceId() + "", tag);
                            }
                        });
            }
        });


    }

    @Override
    public void onPayState(boolean paysuccess) {
        ToastUtil.showToast(this, "打赏成功");
        EventBus.getDefault().post(new PayStateEvent(390, paysuccess));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_courseware:
                //课件
                if (voiceModel != null) {
                    if (curVoiceType == VOICE_TYPE_COURSE) {
                        CourseItemModel model = (CourseItemModel) voiceModel;
                        IntentUtil.openActivity(PlayVoiceActivity.this, WebViewActivity.class)
                                .putStringExtra("intent_extra_string_key", model.getCtitle())
                                .putIntExtra("web_type_key", 5)
                                .putSerializableExtra("intent_extra_serializable_key", model)
                                .anim(R.anim.common_alpha_in, 0).requestCode(99).start();
                    } else {
                        VoiceModel model = (VoiceModel) voiceModel;
                        AnalysisHelper.onEvent(PlayVoiceActivity.this, "kPractice_Detail_Courseware", String.valueOf(model.getVoiceId()), model.getVoiceTitle());
                        IntentUtil.openActivity(PlayVoiceActivity.this, WebViewActivity.class)
                                .putIntExtra("web_type_key", 4)
                                .putSerializableExtra("intent_extra_serializable_key", model)
                                .anim(R.anim.common_alpha_in, 0).requestCode(99).start();
                    }
                }

                break;
            case R.id.btn_ppt:
                if (voiceModel != null) {
                    if (curVoiceType == VOICE_TYPE_COURSE) {
                        CourseItemModel model = (CourseItemModel) voiceModel;
                        // Course items pass their image string to PPTActivity as it is. Practice
                        // items parse speech_images into PPTModel objects only to check that it is
                        // not empty, then pass the raw string on.
                        if (TextUtils.isEmpty(model.getCourse_imges())) {
                            ToastUtil.showToast(PlayVoiceActivity.this, "没有相关PPT图片");
                        } else {
                            IntentUtil.openActivity(PlayVoiceActivity.this, PPTActivity.class)
                                    .putIntExtra("intent_extra_int_key", curVoiceType)
                                    .putStringExtra("intent_extra_string_key", model.getCourse_imges())
                                    .anim(R.anim.common_alpha_in, 0).requestCode(99).start();
                        }
                    } else {
                        VoiceModel model = (VoiceModel) voiceModel;
                        List<PPTModel> ppts = JSON.parseArray(model.getSpeech_images(), PPTModel.class);
                        if (ppts == null || ppts.isEmpty())
                            ToastUtil.showToast(PlayVoiceActivity.this, "没有相关PPT图片");
                        else {
                            AnalysisHelper.onEvent(PlayVoiceActivity.this, "kPractice_Detail_PPT", voiceModel.getVoiceId() + "", voiceModel.getVoiceName());
                            IntentUtil.openActivity(PlayVoiceActivity.this, PPTActivity.class)
                                    .putIntExtra("intent_extra_int_key", curVoiceType)
                                    .putStringExtra("intent_extra_string_key", model.getSpeech_images())
                                    .anim(R.anim.common_alpha_in, 0).requestCode(99).start();
                        }
                    }
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(WXPayEvent event) {
        payManager.handleWxPayResult(event.payForSuccess);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {

        refreshCurPlayModel();

    }

}
