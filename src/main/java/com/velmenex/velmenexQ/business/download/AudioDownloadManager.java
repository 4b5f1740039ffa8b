/*
 * Manages audio downloads through OkDownload as a single shared instance. A task is built from an
 * audio's URL alone, which maps to a fixed MD5-named mp3 file in the audio cache directory, and
 * the lookups here depend on a freshly built task for the same URL matching a queued one under
 * DownloadTask.equals. Started tasks are kept in parallelQueue and enqueued with hostListener,
 * which forwards each callback to an optional play listener and to attached listeners, and on
 * completion writes the file path into the current user's Realm record. Whether an audio counts as
 * downloaded is read back from that Realm path plus the file on disk, and setStatus combines the
 * queue, the dispatcher and stored breakpoint info into a DownloadStatusView state.
 */
package com.velmenex.velmenexQ.business.download;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.velmenex.velmenexQ.app.WTApplication;
import com.quavimex.android.app.UserDataManager;
import com.quavimex.android.cache.CacheManager;
import com.quavimex.android.utils.FileUtil;
import com.quavimex.android.utils.MD5Util;
import com.quavimex.android.utils.ToastUtil;
import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadMonitor;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.Util;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.dispatcher.DownloadDispatcher;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.vise.xsnow.permission.OnPermissionCallback;
import com.vise.xsnow.permission.PermissionManager;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.base.AppUtil;
import com.velmenex.velmenexQ.base.player.model.IAudio;
import com.velmenex.velmenexQ.business.download.view.DownloadStatusView;
import com.velmenex.velmenexQ.business.play.bean.PlayLessonBean;
import com.velmenex.velmenexQ.dialogs.KDialog;
import com.velmenex.velmenexQ.realm.model.AudioRealmModel;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class AudioDownloadManager {

    /**
     * Minimum gap in milliseconds between progress callbacks, applied to every built task; at 200
     * ms a listener gets at most about five progress calls per second per task.
     */
    private static final int minIntervalMillisCallbackProcess = 200;
    /**
     * Tag key toggleDownload uses to attach a caller-supplied view holder object to a task.
     */
    public static final int DOWNLOADTASK_TAG_VIEWHOLDER = -1;
    /**
     * Tasks enqueued here that have not yet ended or been paused; membership is what isRunning and
     * setStatus treat as active, and entries leave in taskEnd or pauseDownloadTask.
     */
    private final List<DownloadTask> parallelQueue = new ArrayList<>();
    /**
     * Single listener that receives each callback before the attached ones; replaced, not added
     * to, by setPlayListener, and may be null.
     */
    private DownloadListener1 playListener;
    /**
     * Listeners added through attachListener, which rejects duplicates; null entries are skipped
     * while forwarding.
     */
    private final ArrayList<DownloadListener1> realListeners = new ArrayList<>();
    /**
     * Returns the one shared instance, created the first time HolderClass is loaded.
     */
    public static AudioDownloadManager getInstance() {
        return HolderClass.INSTANCE;
    }

    /**
     * Installs a monitor that only logs task start and end, then caps how many downloads
     * OkDownload runs at once.
     */
    public void initDownloadManager(Context context) {
        Util.enableConsoleLog();
        OkDownload.with().setMonitor(new DownloadMonitor() {
            @Override
            public void taskStart(DownloadTask task) {
                Timber.d("taskStart==> %s", task.getTag());
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, @Nullable Exception e) {
                Timber.d("taskEnd==> %s", task.getTag());
            }

            @Override
            public void taskDownloadFromBeginning(@NonNull DownloadTask task, @NonNull BreakpointInfo info, @Nullable ResumeFailedCause cause) {

            }

            @Override
            public void taskDownloadFromBreakpoint(@NonNull DownloadTask task, @NonNull BreakpointInfo info) {

            }
        });

        // With a cap of two, a third enqueued task waits for a free slot, which setStatus shows as
        // PENDING because it is queued here but not running in the dispatcher.
        DownloadDispatcher.setMaxParallelRunningCount(2);
    }

    /**
     * The listener passed to every enqueue; each callback goes first to playListener, then to
     * every non-null attached listener in attach order.
     */
    final DownloadListener hostListener = new DownloadListener1() {

        @Override
        public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model model) {
            Timber.d("taskStart  %s", task.getId());
            if (playListener != null) {
                playListener.taskStart(task);
            }

            for (DownloadListener1 listener1 : realListeners) {
                if (listener1 == null) {
                    continue;
                }
                listener1.taskStart(task);
            }
        }

        @Override
        public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {
            Timber.d("retry  %s", task.getId());
            if (playListener != null) {
                playListener.retry(task, cause);
            }

            for (DownloadListener1 listener1 : realListeners) {
                if (listener1 == null) {
                    continue;
                }
                listener1.retry(task, cause);
            }
        }

        @Override
        public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {
            Timber.d("connected  %s", task.getId());
            if (playListener != null) {
                playListener.connected(task, blockCount, currentOffset, totalLength);
            }

            for (DownloadListener1 listener1 : realListeners) {
                if (listener1 == null) {
                    continue;
                }
                listener1.connected(task, blockCount, currentOffset, totalLength);
            }
        }

        @Override
        public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
            Timber.d("progress  %s  %s  %s", task.getId(), currentOffset, totalLength);
            if (playListener != null) {
                playListener.progress(task, currentOffset, totalLength);
            }

            for (DownloadListener1 listener1 : realListeners) {
                if (listener1 == null) {
                    continue;
                }
                listener1.progress(task, currentOffset, totalLength);
            }

            // When the offset reaches the total, the Realm path is written at once rather than
            // waiting for taskEnd; for a 5,000,000-byte file the call with offset 5,000,000
            // triggers it, and a later COMPLETED end writes the same path again.
            if (currentOffset == totalLength) {
                completed(task);
            }

        }

        @Override
        public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull Listener1Assist.Listener1Model model) {
            Timber.d("taskEnd  %s  %s  %s", task.getId(), cause, realCause);
            // Removed before any listener runs, so a listener calling isRunning or setStatus
            // already sees the task as inactive, whatever the end cause.
            parallelQueue.remove(task);

            // Only a COMPLETED end writes the path here; errors and cancels write nothing.
            if (cause == EndCause.COMPLETED) {
                completed(task);
            }

            if (playListener != null) {
                playListener.taskEnd(task, cause, realCause, model);
            }

            for (DownloadListener1 listener1 : realListeners) {
                if (listener1 == null) {
                    continue;
                }
                listener1.taskEnd(task, cause, realCause, model);
            }

        }
    };

    /**
     * Directory of the audio cache; every task file is placed directly inside it.
     */
    private String getParentPath(){
        return CacheManager.getInstance().getAudioCache().getDirectory().getAbsolutePath();
    }

    /**
     * Names the file by the MD5 string of the URL plus .mp3, so one URL always maps to the same
     * file whatever the audio's real format.
     */
    private String getFileName(String url) {
        return String.format("%s.mp3", MD5Util.get32MD5String(url));
    }

    /**
     * Compares by DownloadTask.equals, so a new task built for the same URL counts as running when
     * an equal one was queued here.
     */
    public boolean isRunning(DownloadTask task) {
        return parallelQueue.contains(task);
    }

    /**
     * Cancels and drops the last-queued task equal to the given one, then returns true; a task not
     * in the queue is left untouched and false is returned.
     */
    public boolean pauseDownloadTask(DownloadTask task) {
        for (int i = parallelQueue.size() - 1; i >= 0; i--) {
            DownloadTask currentTask = parallelQueue.get(i);
            if (currentTask.equals(task)) {
                currentTask.cancel();
                parallelQueue.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Checks only WRITE_EXTERNAL_STORAGE; addDownLoadTaskTag uses it to decide whether to look for
     * a queued task at all.
     */
    private boolean hasDownlaodPermission(Context context){
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The runnable runs only when the storage permission is granted; a refusal shows a toast, and
     * a never-ask-again answer does nothing at all.
     */
    public void requestPermission(Activity activity, Runnable runnable) {
        PermissionManager.instance().with(activity).request(
                new OnPermissionCallback() {
                    @Override
                    public void onRequestAllow(String permissions) {
                        runnable.run();
                    }

                    @Override
                    public void onRequestRefuse(String permissions) {
                        ToastUtil.showToast(activity, "下载课程需要读写SdCard权限，请同意开启");
                    }

                    @Override
                    public void onRequestNoAsk(String permissions) {
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Starts or pauses one audio's download: returns early if the login check fails or the file is
     * already present, pauses if an equal task is queued, and otherwise tags and enqueues a new
     * task, asking for confirmation first when hillFlow is true.
     */
    public void toggleDownload(Activity activity, IAudio audioDownload, boolean hillFlow, Object downloadViewHolderObj) {
        if (!AppUtil.INSTANCE.canLoginAction(activity)) {
            return;
        }

        if (downloaded(audioDownload)) {
            ToastUtil.showToast(activity, "已下载");
            return;
        }

        // A fresh task for the same URL; the running check below relies on it matching the queued
        // one by equality.
        DownloadTask task = generateDownloadTask(audioDownload);

        if (isRunning(task)) {
            pauseDownloadTask(task);
        } else {
            // The tag keeps only id and type, which completed needs later to find the Realm
            // record.
            task.setTag(toTagObj(audioDownload));
            if (downloadViewHolderObj != null) {
                task.addTag(DOWNLOADTASK_TAG_VIEWHOLDER, downloadViewHolderObj);
            }
            // When hillFlow is true nothing is enqueued, saved or queued until the dialog's
            // confirm action runs; if it never does, the task never starts.
            if (hillFlow) {
                new KDialog.MessageDialogBuilder(activity)
                        .setIcon(R.drawable.default_wifi_error)
                        .setTitle("手机未连接Wifi")
                        .setMessage("下载课程将消耗流量,确认下载?")
                        .setActionText("确认", (v) -> {
                            task.enqueue(hostListener);
                            audioDownload.save(UserDataManager.getInstance().getUserData().getId());
                            parallelQueue.add(task);
                            ToastUtil.showToast(activity, "开始下载");
                        })
                        .show();
            } else {
                task.enqueue(hostListener);
                audioDownload.save(UserDataManager.getInstance().getUserData().getId());
                parallelQueue.add(task);
                ToastUtil.showToast(activity, "开始下载");
            }
        }
    }

    /**
     * Queues every lesson that is neither downloaded nor already queued, summing their sizes to
     * decide whether anything is left and how much data to quote in the mobile-data warning.
     */
    public void downloadLessons(Context activity, List<PlayLessonBean> lessonBeans, Runnable doneAction) {

        if (!AppUtil.INSTANCE.canLoginAction(activity)) {
            return;
        }

        // A null or empty list returns silently, without the already-downloaded toast.
        if (lessonBeans == null || lessonBeans.isEmpty()) {
            return;
        }

        int realDownloadSize = 0;
        List<DownloadTask> delayEnqueue = new ArrayList<>();
        for (PlayLessonBean bean : lessonBeans) {
            if (downloaded(bean)) {
                continue;
            }
            DownloadTask task = generateDownloadTask(bean);
            if (isRunning(task)) {
                continue;
            }
            delayEnqueue.add(task);
            // The lesson bean itself stays as the tag until enqueue time, when it is cast back,
            // saved and replaced by a TagBean.
            task.setTag(bean);
            // Sizes add as int; lessons of 3,000,000 and 2,500,000 give 5,500,000 for
            // formatFileSize. If every lesson is skipped or all sizes are zero, the total stays 0
            // and the already-downloaded toast is shown instead.
            realDownloadSize += bean.getSize();
        }

        if (realDownloadSize > 0) {
            // On Wi-Fi the tasks start at once; otherwise the same steps wait for the dialog's
            // confirm action. In both paths the toast and doneAction sit inside the loop, so three
            // queued lessons run doneAction three times.
            if (AppUtil.INSTANCE.isWifi(activity))
                for (DownloadTask task : delayEnqueue) {
                    PlayLessonBean lessonBean = (PlayLessonBean) task.getTag();
                    lessonBean.save(UserDataManager.getInstance().getUserData().getId());
                    task.setTag(toTagObj(lessonBean));
                    task.enqueue(hostListener);
                    parallelQueue.add(task);
                    ToastUtil.showToast(activity, "开始下载课程列表");
                    if (doneAction != null) doneAction.run();
                }
            else {
                new KDialog.MessageDialogBuilder(activity)
                        .setIcon(R.drawable.default_wifi_error)
                        .setTitle("手机未连接Wifi")
                        .setMessage(String.format("批量下载将消耗流量%s,确认下载?", FileUtil.formatFileSize(realDownloadSize)))
                        .setActionText("确认", (v) -> {
                            for (DownloadTask task : delayEnqueue) {
                                PlayLessonBean lessonBean = (PlayLessonBean) task.getTag();
                                lessonBean.save(UserDataManager.getInstance().getUserData().getId());
                                task.setTag(toTagObj(lessonBean));
                                task.enqueue(hostListener);
                                parallelQueue.add(task);
                                ToastUtil.showToast(activity, "开始下载课程列表");
                                if (doneAction != null) doneAction.run();
                            }
                        })
                        .show();
            }
        } else {
            ToastUtil.showToast(activity, "该课程已下载");
        }
    }

    /**
     * Builds from the audio's URL only, so two audios sharing a URL share one task identity and
     * one file.
     */
    public DownloadTask generateDownloadTask(IAudio audio) {
        String url = audio.url();
        return generateDownloadTask(url);
    }

    /**
     * Creates a new task object on each call; callbacks are posted to the UI thread and progress
     * is throttled to one call per 200 ms.
     */
    public DownloadTask generateDownloadTask(String url) {
        return new DownloadTask.Builder(url,getParentPath(), getFileName(url))
                .setAutoCallbackToUIThread(true)
                .setMinIntervalMillisCallbackProcess(minIntervalMillisCallbackProcess)
                .build();
    }

    /**
     * Queued tasks show RUNNING if the dispatcher is running them and PENDING while they wait for
     * a slot; otherwise stored breakpoint info, file existence and Realm choose between NOMAL,
     * COMPLETED and PAUSE.
     */
    public void setStatus(DownloadStatusView view, IAudio downloadAudio) {
        DownloadTask task = generateDownloadTask(downloadAudio);
        if (parallelQueue.contains(task)) {
            if (OkDownload.with().downloadDispatcher().isRunning(task)) {
                view.setStatus(DownloadStatusView.Status.RUNNING);
            } else {
                view.setStatus(DownloadStatusView.Status.PENDING);
            }
        } else {
            // Progress data OkDownload has stored for this task, or null when it holds none.
            BreakpointInfo breakpointInfo = StatusUtil.getCurrentInfo(task);
            String filename = task.getFilename();
            File taskFile = task.getFile();

            if (breakpointInfo != null) {
                // Not chunked with no known length means no size was ever learned, so the audio
                // counts as not started.
                if (!breakpointInfo.isChunked() && breakpointInfo.getTotalLength() <= 0) {
                    view.setStatus(DownloadStatusView.Status.NOMAL);
                    //未下载
                } else if (taskFile != null && taskFile.equals(breakpointInfo.getFile())
                        && taskFile.exists()
                        && breakpointInfo.getTotalOffset() == breakpointInfo.getTotalLength()) {
                    //下载完成
                    view.setStatus(DownloadStatusView.Status.COMPLETED);
                } else if (filename == null
                        && breakpointInfo.getFile() != null
                        && breakpointInfo.getFile().exists()) {
                    //filename 为空时，检查info 中是否有文件
                    //用户手动暂停显示为pause
                    view.setStatus(DownloadStatusView.Status.PAUSE);
                    // Percent from the stored offsets, e.g. 2,500,000 of 10,000,000 bytes gives
                    // 25.
                    view.setProgress(getDownloadPercent(breakpointInfo.getTotalOffset(), breakpointInfo.getTotalLength()));
                } else if (taskFile != null && taskFile.equals(breakpointInfo.getFile())
                        && taskFile.exists()) {
                    //用户手动暂停显示为pause
                    view.setStatus(DownloadStatusView.Status.PAUSE);
                    view.setProgress(getDownloadPercent(breakpointInfo.getTotalOffset(), breakpointInfo.getTotalLength()));
                } else {
                    // Info exists but matches no file on disk, so the Realm path and file check
                    // decide between COMPLETED and NOMAL.
                    view.setStatus(downloaded(downloadAudio) ? DownloadStatusView.Status.COMPLETED : DownloadStatusView.Status.NOMAL);
                }
            } else if (downloaded(downloadAudio)) {
                // With no breakpoint info at all, a path recorded in Realm whose file exists still
                // counts as COMPLETED.
                view.setStatus(DownloadStatusView.Status.COMPLETED);
            } else {
                view.setStatus(DownloadStatusView.Status.NOMAL);
            }
        }
    }

    /**
     * Returns the local path of the input audio if the audio has been downloaded into the location.
     * <p><strong>Note:</strong> No network request, call this in your reading code.</p>
     */
    public String getDownloadedLocalPath(IAudio downloadAudio){
        // An empty string means not downloaded; it is also returned when the stored URL differs
        // from the audio's current URL, so a changed URL hides the old file.
        String path = "";
        Realm realm = Realm.getDefaultInstance();
        // Matches id, type and the current user's id and requires a non-null path, so records
        // saved but never completed are skipped.
        AudioRealmModel downloadedInfo = realm
                .where(AudioRealmModel.class)
                .equalTo("id", downloadAudio.id())
                .equalTo("type", downloadAudio.audioType())
                .isNotNull("path")
                .equalTo("has_uid", UserDataManager.getInstance().getUserData().getId())
                .findFirst();
        if(downloadedInfo != null){
            if(!TextUtils.isEmpty(downloadAudio.url()) && downloadAudio.url().equals(downloadedInfo.getUrl())){
                path = downloadedInfo.getPath();
            }
        }

        // Closed only after the path string has been copied out, since managed Realm objects
        // cannot be read after close.
        realm.close();
        return path;
    }

    /**
     *  Returns true if the input audio has been downloaded into the location.
     *  <p><strong>Note:</strong> No network request, call this in your reading code.</p>
     */
    public boolean downloaded(IAudio downloadAudio){
        // Requires both a recorded path and the file still on disk; a file removed elsewhere makes
        // this false even while Realm keeps the path.
        String path = getDownloadedLocalPath(downloadAudio);
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     *  Returns true if the input audio has been downloaded into the location.
     *  <p><strong>Note:</strong> No network request, call this in your reading code.</p>
     */
    public boolean downloaded(TagBean tagBean){
        // Same check as the IAudio overload, but its lookup has no URL comparison.
        String path = getDownloadedLocalPath(tagBean);
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Returns the local path of the input audio if the audio has been downloaded into the location.
     * <p><strong>Note:</strong> No network request, call this in your reading code.</p>
     */
    public String getDownloadedLocalPath(TagBean tagBean){
        String path = "";
        Realm realm = Realm.getDefaultInstance();
        // Only id, type and user are matched here; a TagBean carries no URL to compare.
        AudioRealmModel downloadedInfo = realm
                .where(AudioRealmModel.class)
                .equalTo("id", tagBean.id)
                .equalTo("type", tagBean.type)
                .isNotNull("path")
                .equalTo("has_uid", UserDataManager.getInstance().getUserData().getId())
                .findFirst();
        if(downloadedInfo != null) path = downloadedInfo.getPath();
        realm.close();
        return path;
    }

    /**
     * Tags the queued task for this audio and returns true; returns false without the storage
     * permission or when no equal task is queued, since the task built here serves only as a
     * lookup key.
     */
    public boolean addDownLoadTaskTag(IAudio dataBean, int key, Object tag){
        if (hasDownlaodPermission(WTApplication.getInstance())){
            DownloadTask deliver = generateDownloadTask(dataBean);
            deliver = getRunningTask(deliver);
            if(deliver != null){
                deliver.addTag(key, tag);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the queued instance rather than the given one, so tags land on the object OkDownload
     * is actually running.
     */
    private DownloadTask getRunningTask(DownloadTask deliver) {
        for (DownloadTask task: parallelQueue){
            if(task.equals(deliver))
                return task;
        }
        return null;
    }

    public void detachListener(DownloadListener1 listener) {
        if (realListeners.contains(listener)) {
            realListeners.remove(listener);
        }
    }

    /**
     * Ignores a listener already attached, so each one receives each callback once.
     */
    public void attachListener(@NonNull DownloadListener1 listener) {
        if (!realListeners.contains(listener)) {
            realListeners.add(listener);
        }
    }

    /**
     * Replaces any previous play listener; null stops forwarding to it.
     */
    public void setPlayListener(DownloadListener1 playListener) {
        this.playListener = playListener;
    }

    /**
     * Clears only the attached listeners; the play listener stays set.
     */
    public void detachAll() {
        realListeners.clear();
    }

    /**
     * Cancels any queued task for this audio, deletes the partial file named in the breakpoint
     * info and the task's target file, then calls the audio's own delete.
     */
    public void deleteAudioLocalFile(IAudio audio){
        DownloadTask task = generateDownloadTask(audio);
        pauseDownloadTask(task);
        BreakpointInfo info = StatusUtil.getCurrentInfo(task);
        if(info != null){
            File file = info.getFile();
            if(file.exists()){
                file.delete();
            }
        }

        // Deleted separately, since breakpoint info may be absent or name a different file than
        // the task's target.
        File dest = task.getFile();
        if(dest.exists()){
            dest.delete();
        }

        audio.delete();

    }

    /**
     * Same cleanup for a stored record, rebuilt from its saved URL, ending with removing the
     * record itself inside a Realm transaction.
     */
    public void deleteAudioLocalFile(AudioRealmModel audioRealmModel){
        DownloadTask task = generateDownloadTask(audioRealmModel.getUrl());
        pauseDownloadTask(task);
        BreakpointInfo info = StatusUtil.getCurrentInfo(task);
        if(info != null){
            File file = info.getFile();
            if(file.exists()){
                file.delete();
            }
        }

        File dest = task.getFile();
        if(dest.exists()){
            dest.delete();
        }

        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> audioRealmModel.deleteFromRealm());
        realm.close();

    }

    /**
     * Writes the task's absolute file path into the current user's matching Realm record; tasks
     * tagged with anything but a TagBean are ignored, and no record is created when none matches.
     */
    private void completed(DownloadTask task) {
        Object tagObj = task.getTag();
        if (tagObj instanceof TagBean) {
            String path = task.getFile().getAbsolutePath();
            Realm realm = Realm.getDefaultInstance();
            // The query runs inside the transaction so the setPath write on its result is allowed.
            realm.beginTransaction();

            TagBean taskIds = (TagBean) tagObj;
            int audioId = taskIds.id;
            int audioType = taskIds.type;

            AudioRealmModel downloadedInfo = realm
                    .where(AudioRealmModel.class)
                    .equalTo("id", audioId)
                    .equalTo("type", audioType)
                    .equalTo("has_uid", UserDataManager.getInstance().getUserData().getId())
                    .findFirst();
            // This path is what the non-null path filter in getDownloadedLocalPath looks for.
            if(downloadedInfo != null) downloadedInfo.setPath(path);

            realm.commitTransaction();
            realm.close();
        }
    }

    /**
     * Keeps only id and type, the two keys that completed and the TagBean lookup match on.
     */
    public TagBean toTagObj(IAudio audio) {
        return new TagBean(audio.id(), audio.audioType());
    }

    /**
     * Small key stored as a task tag in place of the audio object.
     */
    public static class TagBean {
        public int id;
        public int type;

        public TagBean(int id, int type) {
            this.id = id;
            this.type = type;
        }
    }

    /**
     * Integer percent truncated toward zero, e.g. 1 of 3 bytes gives 33; either value at or below
     * zero, such as an unknown length of -1, gives 0.
     */
    public int getDownloadPercent(long totalOffset, long totalLength) {
        return totalOffset > 0 && totalLength > 0 ? (int) (totalOffset * 1.0f / totalLength * 100) : 0;
    }

    /**
     * Holder idiom: INSTANCE is built when this class is first loaded, which getInstance triggers.
     */
    private static final class HolderClass {
        private static final AudioDownloadManager INSTANCE = new AudioDownloadManager();
    }
}
