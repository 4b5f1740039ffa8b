/*
 * Callback contract for a download: cancellation, completion with a success flag and result code,
 * and percent progress.
 */
package com.velmenex.velmenexQ.download;

public interface DownLoadListener {

    public void onCancel();

    public void onDone(boolean success, int resultCode);

    public void onPercentUpdate(int percent);
}
