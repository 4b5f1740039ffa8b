/*
 * Discovery entry holding an id, image, type and its list of VoiceModel speeches.
 */
package com.velmenex.velmenexQ.api.model;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class DiscoveryModel extends BaseModel {

    public int id;
    public String spe_img;
    public String type;

    public List<VoiceModel> speechs;

    public List<VoiceModel> getSpeechs() {
        return speechs;
    }

    /**
     * Takes the speeches as a JSON array string and parses it with fastjson into VoiceModel items,
     * replacing any earlier list.
     */
    public void setSpeechs(String speechs) {
        this.speechs = JSON.parseArray(speechs, VoiceModel.class);
    }

}
