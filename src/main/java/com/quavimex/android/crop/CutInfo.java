/*
 * UCropMultiActivity makes one per cropped picture, and the caller reads the list back from the
 * result Intent through UCropMulti.getOutput. Serializable lets that list travel in the Intent.
 */
package com.quavimex.android.crop;

import java.io.Serializable;

/**
 * One crop result: the source picture and the cropped file made from it.
 */
public class CutInfo implements Serializable {
    private String path;
    private String cutPath;

    public CutInfo(String path, String cutPath) {
        this.path = path;
        this.cutPath = cutPath;
    }

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getCutPath() { return cutPath; }
    public void setCutPath(String cutPath) { this.cutPath = cutPath; }
}
