/*
 * Presenter for the splash screen: its constructor hands the view to BasePresenter and creates its
 * own SplashModel, and it offers the three contract actions that drive first ad and login.
 */
package com.melnelin.snf.mvic.mvp.presenter;

import com.melnelin.snf.mvic.base.BasePresenter;
import com.melnelin.snf.mvic.mvp.contract.SplashContract;
import com.melnelin.snf.mvic.mvp.model.SplashModel;

public class SplashPresenter extends BasePresenter<SplashContract.View> implements SplashContract.Presenter {


    private SplashModel model;

    /**
     * The view is attached before the model is built, so both exist once construction ends.
     */
    public SplashPresenter(SplashContract.View view) {
        attachView(view);
        this.model = new SplashModel();
    }

    @Override
    public void showFristAd() {

    }

    @Override
    public void newLogin() {

    }

    @Override
    public void autoLogin() {

    }


}
