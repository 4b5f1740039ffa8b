/*
 * Holds one url string, defaulting to empty rather than null.
 */
package com.velmenex.velmenexQ.api.model;

public class PPTModel extends BaseModel {

    public String url = "";

}
