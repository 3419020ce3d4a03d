/*
 * Read-only result filled by Gson; if the JSON lacks a field, code and data stay 0 and msg stays
 * null.
 */
package com.melnelin.snf.mvic.bean;

/**
 * 服务器时间接口的返回：code 为 0 时 data 是服务器时间戳
 */
public class ResponseDate {
    private int code;
    private String msg;
    private long data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public long getData() {
        return data;
    }
}
