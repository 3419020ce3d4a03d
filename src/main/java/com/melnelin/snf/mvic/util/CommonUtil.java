package com.melnelin.snf.mvic.util;

/**
 * 通用工具：日期计算、语言、广告与会员状态、统计
 */
public class CommonUtil {

    /**
     * 交给广告 SDK 的本地广告配置（没有远程配置时使用）
     */
    public static String getLocalAdJson() {
        return "{}";
    }
}
