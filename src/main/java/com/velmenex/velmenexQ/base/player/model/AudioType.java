/*
 * Fixed constants: a codec flag that is always false, returned by isMediaCodec(), and two int
 * player codes.
 */
package com.velmenex.velmenexQ.base.player.model;

public class AudioType {

  public static final boolean isMediaCodec = false;

  public static final int IJKPLAYER = 0;
  public static final int IJKEXOPLAYER2 = 1;

  public static boolean isMediaCodec() {
    return isMediaCodec;
  }
}
