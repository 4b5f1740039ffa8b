/*
 * Voice item with id, image, title, task text and an int unlock value; it extends no base class.
 */
package com.velmenex.velmenexQ.api.model;

public class HomeVoiceModel {
    public int id;
    public String speech_img;
    public String title;
    public String task;
    public int unlock;
}
