/*
 * Plain data holder with public id, type and spe_img fields and no behaviour of its own.
 */
package com.velmenex.velmenexQ.api.model;

/**
 * 微课分类: one type of micro lesson with its picture.
 */
public class VoiceTypeModel extends BaseModel {

    public int id;
    public String type;
    public String spe_img;
}
