/*
 * Model side of FrameContract; getTestInfo hands callers null instead of a map.
 */
package com.melnelin.snf.mvic.mvp.model;

import com.melnelin.snf.mvic.mvp.contract.FrameContract;

import java.util.Map;

/**
 * Model behind FramePresenter.
 */
public class FrameModel implements FrameContract.Model {

    @Override
    public Map<String, String> getTestInfo() {
        return null;
    }
}
