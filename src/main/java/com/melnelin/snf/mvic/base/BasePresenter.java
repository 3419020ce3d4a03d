/*
 * Presenter base that holds its view through a WeakReference, so it does not keep the view alive.
 * getView returns null once the view is detached or collected. setThread supplies an RxJava
 * transformer that subscribes on the io scheduler and delivers results on the Android main thread.
 */
package com.melnelin.snf.mvic.base;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

public class BasePresenter<VIEW> {
    private WeakReference<VIEW> mViews;
    protected void attachView(VIEW view) {
        mViews = new WeakReference<>(view);
    }

    /**
     * Apply it with compose() before subscribing.
     */
    public <T> ObservableTransformer<T, T> setThread() {
        return observable -> observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public VIEW getView(){
        return( isViewAttached() ? mViews.get() : null ) ;
    }

    private boolean isViewAttached(){
        return( mViews != null && mViews.get() != null ) ;
    }

    protected void detachView() {
        if(mViews!=null) {
            mViews.clear();
            mViews=null;
        }
    }

}
