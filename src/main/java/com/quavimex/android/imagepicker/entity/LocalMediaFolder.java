/*
 * Plain data holder for one picture folder: its name, its path, the path of a cover picture, a
 * checked flag and the pictures it holds. Nothing is computed except the picture count, which is
 * read from the list itself.
 */
package com.quavimex.android.imagepicker.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of pictures as listed in the picker's folder menu.
 */
public class LocalMediaFolder {
    private String name;
    private String path;
    private String firstImagePath;
    private boolean checked;
    /**
     * Starts as an empty list, so getImageNum gives 0 until pictures are added or another list is
     * set.
     */
    private List<LocalMedia> images = new ArrayList<>();

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getFirstImagePath() { return firstImagePath; }
    public void setFirstImagePath(String firstImagePath) { this.firstImagePath = firstImagePath; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
    public List<LocalMedia> getImages() { return images; }
    public void setImages(List<LocalMedia> images) { this.images = images; }

    public int getImageNum() {
        return images.size();
    }
}
