/*
 * Process-wide holder of the play queue, the current index and the current track, which
 * MusicService steps through when it plays, skips or completes a track. Every change of queue or
 * index is mirrored into AppVoicePlayList preferences. The queue is saved as JSON together with
 * the track's class name, so getPlayingQueue can rebuild it lazily after a restart. The skip
 * methods return a track only once setPlayingQueue has succeeded or a saved queue exists.
 */
package com.velmenex.velmenexQ.music;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.VoiceModel;
import com.velmenex.velmenexQ.api.util.AppVoicePlayList;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;

import java.util.ArrayList;
import java.util.List;

public class MusicProvider {
    public static final String CUSTOM_METADATA_TRACK_SOURCE = "__SOURCE__";
    /**
     * Built lazily by getInstance. clearAllData only nulls this field, so the next getInstance
     * builds a fresh provider that reloads the saved queue, while references already held keep the
     * old one.
     */
    private static MusicProvider mInstance;
    private static final String TAG ="MusicProvider";
    private String mPlayUrl;

    public static MusicProvider getInstance() {
        if(mInstance==null){
            mInstance=new MusicProvider();
        }

        return mInstance;
    }

    public void clearAllData(){
        mInstance= null;
    }

    /**
     * setLastPlayTime and setPlayUrl both write the playId key, so whichever runs last decides the
     * stored id.
     */
    public void setLastPlayTime(int id,long lastPlayTime) {
        mLastPlayTime = lastPlayTime;
        mLastPlayId=id;
        AppVoicePlayList.getInstance().updatePrefer("playId",mLastPlayId);
        AppVoicePlayList.getInstance().updatePrefer("last_playtiem",mLastPlayTime);
    }

    public void setPlayUrl(int id,String playUrl) {
        mLastPlayId=id;
        mPlayUrl = playUrl;
        AppVoicePlayList.getInstance().updatePrefer("playId",mLastPlayId);
        AppVoicePlayList.getInstance().updatePrefer("playUrl",mPlayUrl);
    }

    public void clearLastPlayTime(){
        setLastPlayTime(0,0);
        setPlayUrl(0,"");
    }


    private void updateIndex(){
        AppVoicePlayList.getInstance().setPlayIndex(mCurrentIndexOnQueue);
        AppVoicePlayList.getInstance().updatePrefer("playIndex",mCurrentIndexOnQueue);
    }

    private long mLastPlayTime=0;

    private int mLastPlayId=0;
    private List<IVoice> mPlayingQueue;


    private Object mPlayModel;
    private int mCurrentIndexOnQueue=0;

    public MusicProvider() {
        mPlayingQueue= new ArrayList<>();
        getPlayingQueue();
    }

    public boolean setPlayingQueue(List list,int index){
        return setPlayingQueue(list,index,true);
    }

    /**
     * Returns false and changes nothing when the list is empty or when filtering leaves no
     * entries.
     */
    public boolean setPlayingQueue(List list,int index,boolean needfilter){
        boolean result=false;
        int num=list.size();
        if(num>0){
            Object obj=list.get(0);

            // Filtering runs only when the first element is a VoiceModel. It drops other element
            // types and keeps a VoiceModel unless buyStatus is 0 and unlock is 1: buyStatus 0 with
            // unlock 1 is dropped, buyStatus 0 with unlock 0 is kept, and buyStatus 1 with unlock
            // 1 is kept.
            if(obj instanceof VoiceModel && needfilter) {
                List<IVoice> temp = new ArrayList<>();
                for (int i = 0; i < num; i++) {
                    Object object = list.get(i);
                    if(object instanceof VoiceModel) {
                        VoiceModel model = (VoiceModel) object;
                        if (model.getBuyStatus() != 0 || 1 != model.getUnlock()) {
                            temp.add(model);
                        }
                    }
                }
                if (temp.size() <= 0) {
                    return result;
                }
                mPlayingQueue = temp;
            }else{
                // Here the caller's list object itself becomes the queue, so later changes to it
                // show up in the queue.
                mPlayingQueue=list;
            }


                try {
                    // The index refers to the caller's list and is then looked up in the filtered
                    // queue; if that entry was filtered out, the first queue entry is chosen. With
                    // [A locked, B, C] and index 0, A is missing, so the index becomes 0 and the
                    // model B. An out-of-range index is caught and returns false, with the queue
                    // already replaced.
                    mPlayModel = list.get(index);
                    mCurrentIndexOnQueue = mPlayingQueue.indexOf(mPlayModel);
                    if (mCurrentIndexOnQueue == -1) {
                        mCurrentIndexOnQueue = 0;
                        mPlayModel = mPlayingQueue.get(mCurrentIndexOnQueue);
                    }
                    String cacheListStr = JSON.toJSONString(mPlayingQueue);
                    AppVoicePlayList.getInstance().setPlayList(cacheListStr);
                    AppVoicePlayList.getInstance().setPlayVoiceClass(mPlayModel.getClass().getName());
                    AppVoicePlayList.getInstance().setPlayIndex(mCurrentIndexOnQueue);
                    AppVoicePlayList.getInstance().updatePreferAll();
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e(e, "setPlayingQueue");
                }

        }

        return result;
    }

    public int getCurrentIndexOnQueue(){
        return mCurrentIndexOnQueue;
    }


    public int getPlaySize(){
        return mPlayingQueue==null? 0:mPlayingQueue.size();
    }

    /**
     * Restores only while the queue is null or empty. A negative stored index is raised to 0, and
     * the JSON is parsed as the stored class name. An index past the end throws inside the try,
     * which leaves the parsed queue in place and the current model unchanged.
     */
    public List<IVoice> getPlayingQueue(){
        if(mPlayingQueue==null || mPlayingQueue.isEmpty()) {

            String cacheListStr =AppVoicePlayList.getInstance().getPlayList();

            if(!TextUtils.isEmpty(cacheListStr)) {
                String cacheClass = AppVoicePlayList.getInstance().getPlayVoiceClass();
                mCurrentIndexOnQueue = AppVoicePlayList.getInstance().getPlayIndex();
                if (mCurrentIndexOnQueue < 0) {
                    mCurrentIndexOnQueue = 0;
                }
                try {
                    mPlayingQueue = (List<IVoice>) JSON.parseArray(cacheListStr, Class.forName(cacheClass));
                    if(!mPlayingQueue.isEmpty()) {
                        mPlayModel =(IVoice) mPlayingQueue.get(mCurrentIndexOnQueue);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return mPlayingQueue;
    }

    /**
     * Replaces the first queue entry whose id matches, and the current model too if it has that
     * id; with no match nothing changes.
     */
    public void updateVoiceModel(IVoice model){

        List<IVoice> models=getPlayingQueue();
        int totalsize=models.size();
        for(int i=0;i<totalsize;i++){
            if(models.get(i).getVoiceId()==model.getVoiceId()){
                mPlayingQueue.set(i,model);
                if(mPlayModel!=null && ((IVoice)mPlayModel).getVoiceId()==model.getVoiceId()){
                    mPlayModel=model;
                }
                break;
            }
        }
    }

    public String getCurIndexString(){
        List<IVoice> models=getPlayingQueue();
        int totalsize=models.size();
        // Position is one-based, so index 2 in a queue of five gives 3/5. The index is also
        // written to the preferences as a side effect.
        String curPlayIndex=(mCurrentIndexOnQueue+1)+"/"+totalsize;
        String temp=ResourcesUtil.getStringRes(R.string.playing_format,curPlayIndex);
        AppVoicePlayList.getInstance().setPlayIndex(mCurrentIndexOnQueue);
        AppVoicePlayList.getInstance().updatePrefer("playIndex",mCurrentIndexOnQueue);
        return temp;
    }

    public <T extends IVoice> T getPlayModel() {
        return (T)mPlayModel;
    }

    /**
     * A model that is not in the queue sets the index to -1, so a following onSkipToNext moves to
     * 0; null is ignored.
     */
    public void setPlayModel(IVoice mPlayModel) {
        if(mPlayModel != null){
            mCurrentIndexOnQueue = mPlayingQueue.indexOf(mPlayModel);
            this.mPlayModel = mPlayModel;
        }
    }

    /**
     * An out-of-range index returns null and leaves the index and model untouched.
     */
    public <T extends IVoice> T onSkipToQueueItem(int index) {
        List<IVoice> mPlayingQueue = getPlayingQueue();
        if (mPlayingQueue != null && !mPlayingQueue.isEmpty() && isIndexPlayable(index, mPlayingQueue)) {
            mCurrentIndexOnQueue = index;
            mPlayModel = mPlayingQueue.get(mCurrentIndexOnQueue);
            updateIndex();
            return (T)mPlayModel;
        }
        return null;
    }


    /**
     * Wraps around: in a queue of three, index 2 becomes 3 and then 0. On an empty queue the index
     * ends at 0 and null is returned.
     */
    public <T extends IVoice> T onSkipToNext() {
        mCurrentIndexOnQueue++;
        List<IVoice> mPlayingQueue = getPlayingQueue();
        if (mPlayingQueue != null && mCurrentIndexOnQueue >= mPlayingQueue.size()) {
            mCurrentIndexOnQueue = 0;
        }
        if (mPlayingQueue != null && !mPlayingQueue.isEmpty() && isIndexPlayable(mCurrentIndexOnQueue, mPlayingQueue)) {
            mPlayModel =mPlayingQueue.get(mCurrentIndexOnQueue);
            updateIndex();
            return (T)mPlayModel;
        }
        return null;
    }

    /**
     * Does not wrap: at index 0 the index drops to -1, is clamped back to 0, and the first track
     * is returned again.
     */
    public <T extends IVoice> T  onSkipToPrevious() {
        mCurrentIndexOnQueue--;
        List<IVoice> mPlayingQueue = getPlayingQueue();
        if (mPlayingQueue != null && mCurrentIndexOnQueue < 0) {
            mCurrentIndexOnQueue = 0;
        }
        if (mPlayingQueue != null && !mPlayingQueue.isEmpty() && isIndexPlayable(mCurrentIndexOnQueue, mPlayingQueue)) {
            mPlayModel = mPlayingQueue.get(mCurrentIndexOnQueue);
            updateIndex();
            return (T)mPlayModel;
        }
        return null;
    }
    public static boolean isIndexPlayable(int index, List queue) {
        return queue != null && index >= 0 && index < queue.size();
    }



}
