/*
 * Day record persisted through LitePal's DataSupport base, with one getter and one setter per
 * stored field. Fields are plain values until saved. period is false by default, and the strings
 * and the symptom list are null until set.
 */
package com.melnelin.snf.mvic.bean;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * 某一天的记录（LitePal 存储）：流量、心情、症状、性生活与备注，date 为不补零的 "年-月-日"
 */
public class SymptomBean extends DataSupport {
    /**
     * Lookups that match records by string must use the same unpadded form, since "2020-3-5" and
     * "2020-03-05" differ.
     */
    private String date;
    private String flow;
    /**
     * False unless set, so a record made without setPeriod counts as not a period day.
     */
    private boolean period;
    private String mood;
    private List<String> symptoms;
    private String sex;
    private String notes;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFlow() {
        return flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public boolean isPeriod() {
        return period;
    }

    public void setPeriod(boolean period) {
        this.period = period;
    }

    public String getMood() {
        return mood;
    }

    public void setMood(String mood) {
        this.mood = mood;
    }

    public List<String> getSymptoms() {
        return symptoms;
    }

    public void setSymptoms(List<String> symptoms) {
        this.symptoms = symptoms;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
