/*
 * Model for one month's histogram entry. It extends LitePal's DataSupport, so instances can be
 * saved to and read from the local database, and it implements Serializable so it can be passed
 * between screens. The month and ovulationFirstDay strings default to null, and cycle, period and
 * cycleNum default to 0.
 */
package com.melnelin.snf.mvic.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class HistogramBean extends DataSupport implements Serializable{
    private String month;
    private int cycle;
    private int period;
    private int cycleNum;

    private String ovulationFirstDay;

    public String getOvulationFirstDay() {
        return ovulationFirstDay;
    }

    public void setOvulationFirstDay(String ovulationFirstDay) {
        this.ovulationFirstDay = ovulationFirstDay;
    }

    public int getCycleNum() {
        return cycleNum;
    }

    public void setCycleNum(int cycleNum) {
        this.cycleNum = cycleNum;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }
}
