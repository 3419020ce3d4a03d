/*
 * Presenter for the frame screen, wiring one FrameContract view to one FrameModel it creates
 * itself.
 */
package com.melnelin.snf.mvic.mvp.presenter;

import com.melnelin.snf.mvic.base.BasePresenter;
import com.melnelin.snf.mvic.mvp.contract.FrameContract;
import com.melnelin.snf.mvic.mvp.model.FrameModel;

public class FramePresenter extends BasePresenter<FrameContract.View> implements FrameContract.Presenter {

    private FrameModel model;

    /**
     * Hands the view to BasePresenter's attachView first, then builds the model, so both are in
     * place before any contract method runs.
     */
    public FramePresenter(FrameContract.View view) {
        attachView(view);
        this.model = new FrameModel();
    }

    /**
     * Returns the model made in the constructor, the same instance on every call.
     */
    public FrameModel getModel() {
        return model;
    }


    @Override
    public void getTestInfo() {

    }
}
