/*
 * Law firm record with name, intro, background image, logo and an int total.
 */
package com.velmenex.velmenexQ.api.model;

public class LawFirmModel extends BaseModel {
    public int id;
    public String lawfirm_name;
    public String lawfirm_intro;
    public String bg_img;
    public String logo;
    public int total;
}
