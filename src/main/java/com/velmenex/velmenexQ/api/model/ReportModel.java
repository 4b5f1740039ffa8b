/*
 * Report choice holding a message and an int resource id from the constructor.
 */
package com.velmenex.velmenexQ.api.model;

public class ReportModel {
    /**
     * isSelect is not set by the constructor, so it starts false.
     */
    public boolean isSelect;
    public String reportMessage;
    public int drawableres;

    public ReportModel(String reportMessage, int drawableres) {
        this.reportMessage = reportMessage;
        this.drawableres = drawableres;
    }
}
