/*
 * Registered as FileDownloader's global monitor; of its hooks only onTaskOver does work. When a
 * task ends completed and carries an IVoice tag, the file path is written into that voice, the
 * voice is saved for the current user, and a DownloadEndEvent is posted on the default EventBus.
 */
package com.velmenex.velmenexQ.app;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadMonitor;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.velmenex.velmenexQ.api.model.CourseItemModel;
import com.velmenex.velmenexQ.api.model.VoiceModel;
import com.velmenex.velmenexQ.api.util.UserDataUtil;
import com.velmenex.velmenexQ.event.DownloadEndEvent;
import com.velmenex.velmenexQ.music.IVoice;

import org.greenrobot.eventbus.EventBus;

/**
 * 下载完成: the finished file's path is kept on the voice the task carries as its tag (DownloadTasksManager
 * sets it), so the voice moves from the downloading list to the downloaded lists, which DownloadEndEvent refreshes.
 */
public class DownloadEndMonitor implements FileDownloadMonitor.IMonitor {

    @Override
    public void onRequestStart(int count, boolean serial, FileDownloadListener lis) {
    }

    @Override
    public void onRequestStart(BaseDownloadTask task) {
    }

    @Override
    public void onTaskBegin(BaseDownloadTask task) {
    }

    @Override
    public void onTaskStarted(BaseDownloadTask task) {
    }

    @Override
    public void onTaskOver(BaseDownloadTask task) {
        // Failed, paused or untagged tasks return here, so nothing is saved for them.
        if (task.getStatus() != FileDownloadStatus.completed || !(task.getTag() instanceof IVoice)) {
            return;
        }
        IVoice voice = (IVoice) task.getTag();
        // Any IVoice that is not a VoiceModel is cast to CourseItemModel, so those two must be the
        // only IVoice types set as tags.
        if (voice instanceof VoiceModel) {
            ((VoiceModel) voice).setPath(task.getTargetFilePath());
        } else {
            ((CourseItemModel) voice).setPath(task.getTargetFilePath());
        }
        // The voice is saved before the event is posted, so subscribers handling the event find
        // the stored path.
        voice.save(UserDataUtil.getInstance().getId());
        EventBus.getDefault().post(new DownloadEndEvent(voice));
    }
}
