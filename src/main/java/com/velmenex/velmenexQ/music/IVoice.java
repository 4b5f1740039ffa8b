/*
 * Read-only view of one audio track in the player queue, with a selection flag and save and delete
 * hooks for storage; the queue matches entries by getVoiceId.
 */
package com.velmenex.velmenexQ.music;

public interface IVoice {

    int getVoiceId();

    String getVoiceTitle();

    String getVoiceIntroduce();

    String getVoiceCreateTime();

    String getVoiceOperator();

    String getVoiceTime();

    /**
     * 音频名称
     */
    String getVoiceName();

    String getVoicePic();

    String getVoiceUrl();

    String getLocalPath();

    boolean isSelect();

    /**
     * 将音频 数据保存数据库
     */
    boolean save(String where);

    /**
     * 将音频 从数据库 移除
     */
    boolean delete();

}
