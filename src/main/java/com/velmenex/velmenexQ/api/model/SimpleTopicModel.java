/*
 * Topic summary whose strings default to empty; TopicClassModel parses lists of these.
 */
package com.velmenex.velmenexQ.api.model;

public class SimpleTopicModel {

    public int id;
    public String art_img = "";
    public String art_name = "";
    public int status;
    public String attent = "";

}
