/*
 * Shows unfinished voice downloads in swipeable rows with a delete menu, taking each row's state
 * from the FileDownloader library and DownloadTasksManager. Binding derives a download id from the
 * voice URL and its default save path and stores that id on the view holder. It then paints the
 * row from the library's status and the manager's stored percent. The same holder and the shared
 * taskDownloadListener go to DownloadTasksManager both at bind time and when the row is tapped to
 * start or pause. Listener callbacks find the holder carried by the task and update it only while
 * that holder still shows the same download id, so a recycled row is not painted with another
 * task's progress.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.orhanobut.logger.Logger;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.app.DownloadTasksManager;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.app.util.StringUtil;
import com.velmenex.velmenexQ.base.adapter.BaseViewHolder;
import com.velmenex.velmenexQ.base.view.CircleProgressView;
import com.velmenex.velmenexQ.base.view.WTImageView;
import com.velmenex.velmenexQ.music.IVoice;

import java.util.List;

/**
 * 下载中列表Adapter
 */
public class DownloadingAdapter extends BaseSwipMenuAdapter<IVoice> {
    private onMultiAdapterCallback clickListener;
    private final int AUDIO = 0;

    public DownloadingAdapter(List<IVoice> data) {
        super(0, data);
        addItemType(AUDIO, R.layout.adapter_downloading_item);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return AUDIO;
    }

    @Override
    public String getMenuText() {
        return ResourcesUtil.getStringRes(R.string.delete);
    }

    public void setMultiAdapterCallback(onMultiAdapterCallback clickListener) {
        this.clickListener = clickListener;
    }


    @Override
    protected void swipeConvert(final BaseViewHolder helper, final IVoice model, int position) {
        switch (helper.getItemViewType()) {
            case AUDIO: {
                TextView mUsername = helper.getView(R.id.tv_username);
                TextView mTitles = helper.getView(R.id.tv_title);
                WTImageView mAvatar = helper.getView(R.id.img_user_avatar);
                TextView mTime = helper.getView(R.id.tv_voice_update_time);
                TextView mState = helper.getView(R.id.tv_download_state);
                ImageView mImageState = helper.getView(R.id.img_state);
                TextView mDownloadProgress = helper.getView(R.id.tv_download_progress);
                CircleProgressView mProgress = helper.getView(R.id.apsv_download_progress);

                mAvatar.setImageURI(model.getVoicePic(), R.mipmap.ic_voice_def);
                mTitles.setText(StringUtil.getString(model.getVoiceTitle()));
                SpannableString msp = new SpannableString(ResourcesUtil.getStringRes(R.string.speaker_format, StringUtil.getString(model.getVoiceName())));
                int length = msp.length();
                msp.setSpan(new ForegroundColorSpan(ResourcesUtil.getColor(R.color.colorPrimary)), 4, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mUsername.setText(msp);
                String time = model.getVoiceTime();
                mTime.setText(ResourcesUtil.getStringRes(R.string.audio_totaltime_format, time));

                //status 下载状态值
                String url = model.getVoiceUrl();
                // The id depends only on the URL and its derived path, so the same URL always maps
                // to the same id, and status, percent and task callbacks are all keyed by it.
                String path = FileDownloadUtils.getDefaultSaveFilePath(url);
                final int downloadId = FileDownloadUtils.generateId(url, path);

                // Set before the holder is handed to the manager, because checkCurrentHolder
                // compares this value with the task id to detect that the holder was rebound to
                // another voice.
                helper.setAssociatedObject(downloadId);
                int status = FileDownloader.getImpl().getStatus(downloadId, path);
                int percent = DownloadTasksManager.getImpl().getDownloadPercent(downloadId);
                // isIng is true for the library's running states; those rows offer pause and show
                // the stored percent, so 42 appears as "42%" in colorPrimary.
                if (FileDownloadStatus.isIng(status)) {
                    mImageState.setImageResource(R.mipmap.ic_downloading_pause);
                    mState.setText(R.string.pause_download);
                    mProgress.setProgress(percent);
                    mDownloadProgress.setText(percent + "%");
                    mDownloadProgress.setTextColor(ResourcesUtil.getColor(R.color.colorPrimary));
                    // For pending and started, the percent text is replaced by the waiting label
                    // in grey, while the ring still shows the stored percent.
                    switch (status) {
                        case FileDownloadStatus.pending:
                        case FileDownloadStatus.started:
                            mDownloadProgress.setText(R.string.waiting_download);
                            mDownloadProgress.setTextColor(ResourcesUtil.getColor(R.color.sub_color_gray_aaaaaa));
                            break;
                    }
                } else {
                    // A task that is not running (paused, failed, finished or never started)
                    // offers resume; a stored percent above 0 is shown as progress, while 0 gives
                    // an empty ring and the grey waiting label.
                    mState.setText(R.string.resume_download);
                    mImageState.setImageResource(R.mipmap.ic_downloading_waitting);
                    if (percent > 0) {
                        mProgress.setProgress(percent);
                        mDownloadProgress.setText(percent + "%");
                        mDownloadProgress.setTextColor(ResourcesUtil.getColor(R.color.colorPrimary));
                    } else {
                        mProgress.setProgress(0);
                        mDownloadProgress.setText(R.string.waiting_download);
                        mDownloadProgress.setTextColor(ResourcesUtil.getColor(R.color.sub_color_gray_aaaaaa));
                    }

                }
                // Runs on every bind so the manager gets the holder now showing this download id
                // together with the shared listener.
                DownloadTasksManager.getImpl().replaceDownloadTaskTag(downloadId, model, helper, taskDownloadListener);
                // The tap casts the row's context to Activity, so the list must be inflated with
                // an Activity context; the manager decides whether to start or to pause.
                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 是否暂停、下载操作
                        DownloadTasksManager.getImpl().startOrPause((Activity) view.getContext(), model, helper, taskDownloadListener);
                    }
                });

                break;
            }
        }
    }

    /**
     * One listener instance is shared by all rows and holds no row itself; each callback locates
     * its row through the task.
     */
    public FileDownloadListener taskDownloadListener = new FileDownloadSampleListener() {
        private BaseViewHolder checkCurrentHolder(final BaseDownloadTask task) {
            // The holder comes from the task's tag under key 2; if the holder's associated id no
            // longer equals the task id, the row now shows another voice, and null tells the
            // callbacks to skip the update.
            final BaseViewHolder tag = (BaseViewHolder) task.getTag(2);
            final Integer taskid = (Integer) tag.getAssociatedObject();
            if (taskid != task.getId())
                return null;

            return tag;
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            final BaseViewHolder tag = checkCurrentHolder(task);
            if (tag == null) {
                return;
            }
            TextView mState = tag.getView(R.id.tv_download_state);
            CircleProgressView mProgress = tag.getView(R.id.apsv_download_progress);
            int percent = 0;
            // Both counts must be positive, so an unknown total leaves 0; otherwise 512 of 2048
            // bytes gives 0.25, which becomes 25 after truncation toward zero.
            if (soFarBytes > 0 && totalBytes > 0) {
                float temp = (float) soFarBytes / (float) totalBytes;
                percent = (int) (temp * 100);
            }
            mProgress.setProgress(percent);
            TextView mDownloadProgress = tag.getView(R.id.tv_download_progress);
            mDownloadProgress.setTextColor(ResourcesUtil.getColor(R.color.colorPrimary));
            mDownloadProgress.setText(percent + "%");
            // The pause label is set on each progress report, so a row rebound to a running task
            // shows the running action again.
            mState.setText(R.string.pause_download);
            Logger.d("progress:"+percent+"soFarBytes:"+soFarBytes+"totalBytes:"+totalBytes);
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            super.error(task, e);
            final BaseViewHolder tag = checkCurrentHolder(task);
            if (tag == null) {
                return;
            }
            TextView mState = tag.getView(R.id.tv_download_state);
            ImageView mImageState = tag.getView(R.id.img_state);
            // A failed download gets the resume icon with the error label, while the ring and the
            // percent text keep their last values.
            mImageState.setImageResource(R.mipmap.ic_downloading_waitting);
            mState.setText(R.string.error_download);
            Logger.e(e, "error");
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.paused(task, soFarBytes, totalBytes);
            final BaseViewHolder tag = checkCurrentHolder(task);
            if (tag == null) {
                return;
            }
            TextView mState = tag.getView(R.id.tv_download_state);
            ImageView mImageState = tag.getView(R.id.img_state);
            // Paused rows get the same resume label and icon that binding gives tasks that are not
            // running, so the row looks the same after a rebind.
            mState.setText(R.string.resume_download);
            mImageState.setImageResource(R.mipmap.ic_downloading_waitting);
            Logger.d("paused");
        }

        @Override
        protected void completed(final BaseDownloadTask task) {
            super.completed(task);
            task.getTag();
        }
    };
}
