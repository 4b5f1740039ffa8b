/*
 * Topic category with a type id, name and parsed topic list.
 */
package com.velmenex.velmenexQ.api.model;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class TopicClassModel {
    public int typeId;
    public String name;
    public List<SimpleTopicModel> mTopicList;

    /**
     * Parses a JSON array string into SimpleTopicModel items with fastjson, so the list is filled
     * from an articles value, not from a field of that name.
     */
    public void setArticles(String articles) {
        this.mTopicList = JSON.parseArray(articles, SimpleTopicModel.class);
    }
}
