/*
 * Abstract fragment base on BFYBaseFragment. onCreateView inflates the subclass layout and
 * onViewCreated binds ButterKnife to that view. initBaseView hands off to finishCreateView and
 * then creates the presenter, and onDestroyView unbinds the views and detaches the presenter.
 */
package com.melnelin.snf.mvic.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bafenyi.zh.bafenyilib.base.BFYBaseFragment;

public abstract class BaseFragment<PRESENTER extends BasePresenter> extends BFYBaseFragment {
    /**
     * Set in onViewCreated and released in onDestroyView.
     */
    private Unbinder bind;

    protected PRESENTER mPresenter; //一个泛型对象使用自己的Presenter对象

    public abstract void finishCreateView(Bundle state);

    protected abstract int getLayoutId();

    @Override
    protected int getBaseLayoutId() {
        // Returns the same id that onCreateView inflates, so the base class and this class agree
        // on the layout.
        return getLayoutId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bind = ButterKnife.bind(this, view);
    }

    @Override
    protected void initBaseView(Bundle savedInstanceState) {
        // finishCreateView runs before createPresenter, so on a first call mPresenter is still
        // null inside it unless a subclass set it earlier.
        finishCreateView(savedInstanceState);
        if (mPresenter == null) mPresenter = createPresenter();
    }

    /**
     * fragment 销毁
     *
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is detached but the field keeps it, so a later initBaseView reuses this
        // presenter instead of calling createPresenter again.
        if (bind != null) bind.unbind();
        if (mPresenter != null) mPresenter.detachView();
    }



    //创建一个Presenter。默认为空，子类可以重写此方法。
    protected PRESENTER createPresenter() {
        return null;
    }

    /**
     * Same press feedback as in BaseActivity; it replaces any existing touch listener on the view.
     */
    public void addScaleTouch(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View touchedView, MotionEvent event) {
                // Down shrinks the view to 90 percent and up or cancel restores it; the touch
                // event is not consumed.
                switch (event.getAction()) {
                    default:
                        return false;
                    case MotionEvent.ACTION_DOWN:
                        touchedView.animate().scaleX(0.9F).scaleY(0.9F).setDuration(50L).start();
                        return false;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                }
                touchedView.animate().scaleX(1.0F).scaleY(1.0F).setDuration(50L).start();
                return false;
            }
        });
    }

}
