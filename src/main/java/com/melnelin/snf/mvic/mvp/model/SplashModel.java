/*
 * Model side of the splash contract, holding a unionid string set from outside next to the two map
 * lookups the contract requires.
 */
package com.melnelin.snf.mvic.mvp.model;

import com.melnelin.snf.mvic.mvp.contract.SplashContract;

import java.util.Map;

public class SplashModel implements SplashContract.Model{

    /**
     * Starts as null until setUnionid is called, and is changed only by that setter.
     */
    private String unionid;

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }


    @Override
    public Map<String, String> getFirstAd() {
        return null;
    }

    @Override
    public Map<String, String> getloginParams() {
        return null;
    }

}
