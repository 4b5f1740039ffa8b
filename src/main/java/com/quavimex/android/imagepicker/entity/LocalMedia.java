/*
 * Plain Serializable holder, so a picked list can travel in an Intent. The cropped and compressed
 * paths only count when their flags are also set, and getUploadPath applies that rule to choose
 * the file.
 */
package com.quavimex.android.imagepicker.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One picture from the device or the camera, with the cropped and compressed copies made from it.
 */
public class LocalMedia implements Serializable {
    private String path;
    private String cutPath;
    private String compressPath;
    private String pictureType;
    /**
     * The media kind from PictureMimeType.ofImage(), as LocalMediaLoader fills it; the MIME string
     * itself is in pictureType.
     */
    private int mimeType;
    private long duration;
    /**
     * 0 when unknown, and PictureMimeType.isLongImg then never reports the picture as long.
     */
    private int width;
    private int height;
    private int position;
    private boolean isCut;
    private boolean compressed;

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getCutPath() { return cutPath; }
    public void setCutPath(String cutPath) { this.cutPath = cutPath; }
    public String getCompressPath() { return compressPath; }
    public void setCompressPath(String compressPath) { this.compressPath = compressPath; }
    public String getPictureType() { return pictureType; }
    public void setPictureType(String pictureType) { this.pictureType = pictureType; }
    public int getMimeType() { return mimeType; }
    public void setMimeType(int mimeType) { this.mimeType = mimeType; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public boolean isCut() { return isCut; }
    public void setCut(boolean cut) { isCut = cut; }
    public boolean isCompressed() { return compressed; }
    public void setCompressed(boolean compressed) { this.compressed = compressed; }

    /**
     * The file to upload: the compressed copy if there is one, else the cropped one, else the
     * original.
     */
    public String getUploadPath() {
        // Both the flag and a non-empty path are needed. Example: compressed true with an empty
        // compressPath, plus isCut true and cutPath "/c.jpg", gives "/c.jpg". With neither copy
        // set, path is returned even if it is null.
        if (compressed && !TextUtils.isEmpty(compressPath)) return compressPath;
        if (isCut && !TextUtils.isEmpty(cutPath)) return cutPath;
        return path;
    }
}
