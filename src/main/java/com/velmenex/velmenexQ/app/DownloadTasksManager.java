/*
 * Keeps a single app-wide manager that starts, pauses and tracks audio downloads through the
 * FileDownloader library, and records which voice items the current user has already saved in
 * Realm. The two download entry points first request the external-storage write permission. Once
 * it is granted, the download methods bind the download service if needed, derive a file path and
 * an integer id from the audio URL, and check the task status. On mobile data they ask for
 * confirmation before starting. Tasks started through downLoadAudio are kept in a SparseArray so
 * that later calls can find them by id and swap their listener or tags.
 */
package com.velmenex.velmenexQ.app;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.CourseItemModel;
import com.velmenex.velmenexQ.api.model.VoiceModel;
import com.velmenex.velmenexQ.api.util.UserDataUtil;
import com.velmenex.velmenexQ.app.ui.dialog.DialogManager;
import com.velmenex.velmenexQ.app.ui.dialog.DialogPlus;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.app.util.ToastUtil;
import com.velmenex.velmenexQ.base.adapter.BaseViewHolder;
import com.velmenex.velmenexQ.music.IVoice;
import com.velmenex.velmenexQ.permission.OnPermissionCallback;
import com.velmenex.velmenexQ.permission.PermissionManager;

import io.realm.Realm;

import java.lang.ref.WeakReference;

/**
 * 下载显示模块的管理器
 */

public class DownloadTasksManager {

    /**
     * Holder-class idiom: the JVM initialises HolderClass only on the first getImpl call, so the
     * single instance is created lazily and exactly once without explicit locking.
     */
    private static final class HolderClass {
        private static final DownloadTasksManager INSTANCE = new DownloadTasksManager();
    }

    public static DownloadTasksManager getImpl() {
        return HolderClass.INSTANCE;
    }

    /**
     * Download id to task map, filled only by putTask. Tasks started from adapterDownload are not
     * put here, so lookups for them return null.
     */
    private SparseArray<BaseDownloadTask> taskSparseArray = new SparseArray<>();

    /**
     * Returns null when no task was registered under this id.
     */
    public BaseDownloadTask getBaseDownloadTask(final int downloadId) {
        final BaseDownloadTask task = taskSparseArray.get(downloadId);
        return task;
    }

    /**
     * Removing an id that is not present leaves the map unchanged.
     */
    public void removeTask(int id) {
        taskSparseArray.remove(id);
    }

    /**
     * Keyed by the task's own id, so a second task for the same URL and path replaces the earlier
     * entry.
     */
    public void putTask(BaseDownloadTask task) {
        taskSparseArray.put(task.getId(), task);
    }

    /**
     * Acts only when Common.canLoginAction allows it. The download itself runs inside the
     * permission callback, so nothing starts until storage write access is granted. A refusal only
     * shows a toast.
     */
    public void downLoadAudio(final Activity activity, final IVoice voiceModel, final FileDownloadListener taskDownloadListener){
        if (Common.canLoginAction(activity)){
            OnPermissionCallback callback = new OnPermissionCallback() {
                @Override
                public void onSuccess(String... permissions) {
                    nomalDownload(activity,voiceModel,taskDownloadListener);
                }
                @Override
                public void onFail(String... permissions) {
                    ToastUtil.showToast(activity, R.string.no_has_permissions);
                }
            };
            PermissionManager.getInstance().requestPermission(activity,callback, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Returns without feedback when the model is null or has no URL. It also stops silently when
     * isDownloaded finds a saved row for the current user. The other outcomes are a no-storage
     * toast, an already-downloading toast, a mobile-data confirmation dialog, or an immediate
     * start.
     */
    private void nomalDownload(final Activity activity, final IVoice voiceModel, final FileDownloadListener taskDownloadListener){
        if (voiceModel!=null){
            final String audioUrl = voiceModel.getVoiceUrl();
            if (!TextUtils.isEmpty(audioUrl)){
                // Binding is asynchronous, so the status lookup below may run before the service
                // connects.
                if (!FileDownloader.getImpl().isServiceConnected()) {
                    FileDownloader.getImpl().bindService();
                }
                boolean isDownload = isDownloaded(voiceModel);
                if (!isDownload){
                    // An empty path is taken to mean no usable external storage.
                    final String path = FileDownloadUtils.getDefaultSaveFilePath(audioUrl);
                    if (TextUtils.isEmpty(path)){
                        ToastUtil.showToast(activity, R.string.nothas_sdcard);
                    }else{
                        // The id is derived from URL plus path. The same audio therefore always
                        // maps to the same id, which lets replaceDownloadListener find the task
                        // later by recomputing it.
                        final int downloadId = FileDownloadUtils.generateId(audioUrl, path);
                        int status = FileDownloader.getImpl().getStatus(downloadId,path);
                        // Starts a new task only when the task is not already pending, connected
                        // or progressing. Otherwise the user is told it is already downloading.
                        if (!FileDownloadStatus.isIng(status)) {
                            // The mobile-data dialog appears only off Wi-Fi and only until the
                            // user has confirmed once. The confirmation flag lives on the
                            // application object in memory, so a new process asks again.
                            if (!NetworkUtils.isWifi(activity)&&!WTApplication.getInstance().isShowWIFITip){
                                DialogManager.showSingleButtonTipDialog(activity,false, ResourcesUtil.getStringRes(R.string.netwrok_flow_tip),true,
                                        ResourcesUtil.getStringRes(R.string.netwrok_flow_tip_content),false,ResourcesUtil.getStringRes(R.string.cancel)
                                        , ResourcesUtil.getStringRes(R.string.download), new DialogManager.onDialogDoneCallBack() {
                                            @Override
                                            public void onCallback(DialogPlus dialog, int viewId, Object obj) {
                                                // Only the confirm button starts the download.
                                                // Cancel or any other view id leaves nothing started
                                                // or saved.
                                                if (viewId == R.id.tv_confirm) {
                                                    WTApplication.getInstance().isShowWIFITip = true;
                                                    BaseDownloadTask task = FileDownloader.getImpl().create(audioUrl);
                                                    // The default tag carries the model and tag key 1
                                                    // carries its voice id, for the listener to read. Up
                                                    // to 100 progress callbacks are requested over the
                                                    // whole download.
                                                    task.setCallbackProgressTimes(100)
                                                            .setTag(voiceModel)
                                                            .setTag(1,voiceModel.getVoiceId())
                                                            .setPath(path)
                                                            .setListener(taskDownloadListener).start();
                                                    // Registered after start so that
                                                    // replaceDownloadListener and replaceDownloadTaskTag
                                                    // can reach this task by id.
                                                    putTask(task);
                                                    // Stores the model under the current user's id.
                                                    voiceModel.save(UserDataUtil.getInstance().getId());
                                                    ToastUtil.showToast(activity,"已加入下载列表");
                                                }
                                            }
                                        });
                            }else{
                                // Same start sequence as the confirmed-dialog branch, taken on
                                // Wi-Fi or once mobile data has already been accepted.
                                BaseDownloadTask task = FileDownloader.getImpl().create(audioUrl);
                                task.setCallbackProgressTimes(100)
                                        .setTag(voiceModel)
                                        .setTag(1,voiceModel.getVoiceId())
                                        .setPath(path)
                                        .setListener(taskDownloadListener).start();
                                putTask(task);
                                voiceModel.save(UserDataUtil.getInstance().getId());
                                ToastUtil.showToast(activity,"已加入下载列表");
                            }
                        }else{
                            ToastUtil.showToast(activity,"下载中");
                        }
                    }
                }
            }
        }
    }

    /**
     * Toggles a list row's download. A task that is in progress is paused and the row shows the
     * waiting icon. Otherwise the row shows the pause icon and a task starts, subject to the same
     * one-time mobile-data confirmation. Unlike nomalDownload, it does not check Realm for a
     * finished copy and does not register the task, and tag key 2 carries the row's view holder.
     */
    private void adapterDownload(final Activity context, final IVoice model, final BaseViewHolder holder, final FileDownloadListener taskDownloadListener){
        if (!FileDownloader.getImpl().isServiceConnected()) {
            FileDownloader.getImpl().bindService();
        }
        final String path = FileDownloadUtils.getDefaultSaveFilePath(model.getVoiceUrl());
        if (!TextUtils.isEmpty(path)){
            final int downloadId = FileDownloadUtils.generateId(model.getVoiceUrl(), path);
            final int status = FileDownloader.getImpl().getStatus(downloadId,path);
            // isIng covers the pending, connected and progress-type states, so a task that has
            // only been queued is paused too.
            if(FileDownloadStatus.isIng(status)){
                FileDownloader.getImpl().pause(downloadId);
                // The holder may be null. Only the icon update is skipped, and the download still
                // starts or pauses.
                if (holder!=null){
                    holder.setImageResource(R.id.img_state, R.mipmap.ic_downloading_waitting);
                }
            }else{
                if (holder!=null){
                    holder.setImageResource(R.id.img_state, R.mipmap.ic_downloading_pause);
                }
                if (!NetworkUtils.isWifi(context)&&!WTApplication.getInstance().isShowWIFITip){
                    DialogManager.showSingleButtonTipDialog(context,false, ResourcesUtil.getStringRes(R.string.netwrok_flow_tip),true,
                            ResourcesUtil.getStringRes(R.string.netwrok_flow_tip_content),false,ResourcesUtil.getStringRes(R.string.cancel)
                            , ResourcesUtil.getStringRes(R.string.download), new DialogManager.onDialogDoneCallBack() {
                                @Override
                                public void onCallback(DialogPlus dialog, int viewId, Object obj) {
                                    if (viewId == R.id.tv_confirm) {
                                        WTApplication.getInstance().isShowWIFITip = true;
                                        FileDownloader.getImpl().create(model.getVoiceUrl())
                                                .setCallbackProgressTimes(100)
                                                .setTag(2, holder)
                                                .setTag(1,model.getVoiceId())
                                                .setTag(model)
                                                .setPath(path)
                                                .setListener(taskDownloadListener).start();
                                    }
                                }
                            });
                }else{
                    FileDownloader.getImpl().create(model.getVoiceUrl())
                            .setCallbackProgressTimes(100)
                            .setTag(2, holder)
                            .setTag(1,model.getVoiceId())
                            .setTag(model)
                            .setPath(path)
                            .setListener(taskDownloadListener).start();
                }
            }
        }
    }

    /**
     * Swaps the listener only for a task this manager registered. It recomputes the same id
     * nomalDownload used, from URL and default path. A null model, empty URL or empty path does
     * nothing.
     */
    public void replaceDownloadListener(IVoice voiceModel, FileDownloadListener taskDownloadListener){
        if (voiceModel!=null){
            String audioUrl = voiceModel.getVoiceUrl();
            if (!TextUtils.isEmpty(audioUrl)){
                String path = FileDownloadUtils.getDefaultSaveFilePath(audioUrl);
                if (!TextUtils.isEmpty(path)) {
                    int downloadId = FileDownloadUtils.generateId(audioUrl, path);
                    BaseDownloadTask task = getBaseDownloadTask(downloadId);
                    if (task!=null){
                        FileDownloader.getImpl().replaceListener(audioUrl,taskDownloadListener);
                    }
                }
            }
        }
    }

    /**
     * When the task is registered, it re-points the model, voice-id and holder tags. The listener
     * swap below runs even when the task is not in the map.
     */
    public void replaceDownloadTaskTag(int downloadId,IVoice model, BaseViewHolder holder, FileDownloadListener taskDownloadListener){
        BaseDownloadTask task = getBaseDownloadTask(downloadId);
        if (task!=null){
            task.setTag(model);
            task.setTag(1, model.getVoiceId());
            task.setTag(2,holder);
        }
        FileDownloader.getImpl().replaceListener(downloadId,taskDownloadListener);
    }
    
    /**
     * The weak activity reference is not used. This only binds the download service.
     */
    public void onCreate(final WeakReference<Activity> activityWeakReference) {
        FileDownloader.getImpl().bindService();
    }

    /**
     * Truncating percentage of bytes received. For example, 2,500,000 of 10,000,000 bytes gives
     * 0.25 and 25, and 999 of 1000 gives 99. It returns 0 while either count is zero or negative.
     */
    public int getDownloadPercent(int downloadId){
        long soFarBytes = FileDownloader.getImpl().getSoFar(downloadId);
        long totalBytes = FileDownloader.getImpl().getTotal(downloadId);
        int percent = 0;
        if (soFarBytes > 0 && totalBytes > 0) {
            final float percentF = soFarBytes / (float) totalBytes;
            percent = (int) (percentF * 100);
        }
        return percent;
    }

    public boolean isReady() {
        return FileDownloader.getImpl().isServiceConnected();
    }

    public int pause(int downloadId){
        return FileDownloader.getImpl().pause(downloadId);
    }

    /**
     * Permission-gated wrapper around adapterDownload. Unlike downLoadAudio, it applies no login
     * check first.
     */
    public void startOrPause(final Activity context, final IVoice model, final BaseViewHolder holder, final FileDownloadListener taskDownloadListener){
         OnPermissionCallback callback = new OnPermissionCallback() {
             @Override
             public void onSuccess(String... permissions) {
                 adapterDownload(context,model,holder,taskDownloadListener);
             }
             @Override
             public void onFail(String... permissions) {
                 ToastUtil.showToast(context, R.string.no_has_permissions);
             }
         };
        PermissionManager.getInstance().requestPermission(context,callback, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }


    /**
     * Pauses every task attached to this listener, not a single download.
     */
    public void pauseAll(FileDownloadListener taskDownloadListener) {
        FileDownloader.getImpl().pause(taskDownloadListener);
    }

    /**
     * True when Realm holds a row for this item with a non-null path that belongs to the current
     * user. VoiceModel instances are looked up by "id". Any other IVoice is looked up in
     * CourseItemModel by "cid". The model must not be null, because getVoiceId is called on it.
     */
    public boolean isDownloaded(IVoice voiceModel){
        Realm realm = Realm.getDefaultInstance();
        // The query runs inside a transaction that is committed and the instance closed before
        // returning. Only the null check on the found row is used afterwards.
        realm.beginTransaction();
        Class clazz;
        String primaryKey;
        if (voiceModel instanceof VoiceModel){
            clazz = VoiceModel.class;
            primaryKey = "id";
        }else{
            clazz = CourseItemModel.class;
            primaryKey = "cid";
        }
        Object model = realm.where(clazz)
                .equalTo(primaryKey,voiceModel.getVoiceId())
                .isNotNull("path")
                .equalTo("has_uid", UserDataUtil.getInstance().getId())
                .findFirst();
        realm.commitTransaction();
        realm.close();
        return model!=null;
    }

    /**
     * Counts only the completed status. Paused, errored or in-progress states return false.
     */
    public boolean isDownloaded(int status) {
        return status == FileDownloadStatus.completed;
    }

}
