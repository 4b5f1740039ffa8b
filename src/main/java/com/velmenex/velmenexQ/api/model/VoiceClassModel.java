/*
 * Voice category with id, type and a list of VoiceModel.
 */
package com.velmenex.velmenexQ.api.model;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class VoiceClassModel {

    public int id;
    public String type;
    public List<VoiceModel> speechs;

    /**
     * Parses a JSON array string into VoiceModel items with fastjson, as DiscoveryModel does.
     */
    public void setSpeechs(String speechs) {
        this.speechs = JSON.parseArray(speechs, VoiceModel.class);
    }
}
