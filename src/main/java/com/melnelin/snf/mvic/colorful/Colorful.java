package com.melnelin.snf.mvic.colorful;

/**
 * 换肤的 View 设置器集合
 */
public class Colorful {
}
