/*
 * Holds an ordered IAudio list with an id and the index of the playing item; the list is created
 * lazily, so every reader sees a non-null list.
 */
package com.velmenex.velmenexQ.base.player.model;

import java.util.ArrayList;
import java.util.List;

public class PlayList {

  private List<IAudio> playAudios;
  private String playListId;
  private int playingIndex;//当前播放歌曲的下标

  public List<IAudio> getPlayAudios() {
    if (playAudios == null) playAudios = new ArrayList<>();
    return playAudios;
  }

  public void setPlayAudios(List<IAudio> playAudios) {
    // A null argument is ignored, keeping the existing list.
    if (playAudios != null) {
      this.playAudios = playAudios;
    }
  }

  public String getPlayListId() {
    return playListId;
  }

  public void setPlayListId(String playListId) {
    this.playListId = playListId;
  }

  public int getPlayingIndex() {
    return playingIndex;
  }

  public void setPlayingIndex(int playingIndex) {
    this.playingIndex = playingIndex;
  }

  public boolean isEmpty() {
    return getPlayAudios().isEmpty();
  }

  public int getAudioSize() {
    return getPlayAudios().size();
  }

  public IAudio getCurrentAudio() {
    // playingIndex must lie within 0..size-1, or List.get throws; for example, index 0 on an empty
    // list.
    return getPlayAudios().get(playingIndex);
  }

  public int indexOf(Object audio) {
    try {
      return getPlayAudios().indexOf(audio);
    } catch (Exception e) {
      return -1;
    }
  }
}
