/*
 * Plain Realm entity with bean accessors. Realm stores each private field as a column, and code
 * reads and writes a managed row through these accessors. Setters on a managed row have to run
 * inside a write transaction.
 */
package com.velmenex.velmenexQ.realm.model;

import io.realm.RealmObject;

/**
 * A downloaded (or downloading) audio: type 0 is a micro lesson (id), otherwise a course chapter
 * (id = chapter, cid = course; type 1 series, 2 training). path is set once the file is complete;
 * has_uid is the user who downloaded it; time is the length in seconds.
 */
public class AudioRealmModel extends RealmObject {
    /**
     * Not a primary key, so Realm does not keep it unique. The same number can be a micro lesson
     * id and a chapter id, told apart only by type.
     */
    private int id;
    private int cid;
    private int type;
    private String title;
    private String url;
    private String path;
    private String picture;
    /**
     * Kept as text, so it has to be parsed before any arithmetic on seconds.
     */
    private String time;
    private String operator;
    private String has_uid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getHas_uid() {
        return has_uid;
    }

    public void setHas_uid(String has_uid) {
        this.has_uid = has_uid;
    }
}
