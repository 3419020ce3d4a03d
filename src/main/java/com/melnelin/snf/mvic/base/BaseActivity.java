/*
 * Abstract activity base on BFYBaseActivity that builds each screen in a fixed order inside
 * initBaseView. It configures ImmersionBar, sets the subclass layout, creates the presenter once,
 * binds ButterKnife views, records the class name in preferences and then calls the subclass's
 * initView. attachBaseContext wraps the context with the saved language setting. onDestroy
 * releases the presenter, the view binding and the bar, and finish hides the soft keyboard.
 */
package com.melnelin.snf.mvic.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bafenyi.zh.bafenyilib.base.BFYBaseActivity;
import com.gyf.barlibrary.ImmersionBar;
import com.melnelin.snf.mvic.R;
import com.melnelin.snf.mvic.util.LanguageUtil;
import com.melnelin.snf.mvic.util.PreferenceUtil;

public abstract class BaseActivity<PRESENTER extends BasePresenter> extends BFYBaseActivity {
    /**
     * Created by ButterKnife.bind in initBaseView and released in onDestroy.
     */
    private Unbinder bind;

    //上下文Context.
    protected Activity activity;

    /**
     * Created at most once in initBaseView and detached in onDestroy; it stays null when a
     * subclass does not override createPresenter.
     */
    protected PRESENTER mPresenter; //一个泛型对象使用自己的Presenter对象

    //输入法管理器。
    private InputMethodManager imm;

    /**
     * Built and initialised in initImmersionBar before the layout is set, and destroyed in
     * onDestroy; it is protected so subclasses can reach the configured bar.
     */
    protected ImmersionBar mImmersionBar;

    @Override
    protected void onPrepareCreate() {
    }

    @Override
    protected void initBaseView(Bundle savedInstanceState) {
        initImmersionBar();
        // The content view must exist before ButterKnife.bind looks up views in it. initView runs
        // last, so subclasses already have bound fields and the presenter.
        setContentView(getLayout());
        activity = this;
        // A presenter that a subclass assigned earlier is kept, because createPresenter is only
        // called while the field is still null.
        if (mPresenter == null) mPresenter = createPresenter();
        bind = ButterKnife.bind(this);
        // Each activity writes its simple class name here as its view is built, so "className"
        // holds the most recently built activity.
        PreferenceUtil.put("className", getClass().getSimpleName());
        initView(savedInstanceState);
        getSwipeBackLayout();
    }
    private void initImmersionBar() {
        //在BaseActivity里初始化
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.navigationBarColor(R.color.white);
        mImmersionBar.init();
    }

    //由子类实现的界面初始化
    protected abstract void initView(Bundle savedInstanceState);

    //创建一个Presenter。默认为空，子类可以重写此方法。
    protected PRESENTER createPresenter() {
        return null;
    }

    @Override
    protected void initAnylayerShow() {
    }

    //重写attachBaseContext以应用保存的语言设置
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with LanguageUtil using the saved "language" value, or an empty
        // string when none is saved, before the activity is attached.
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, PreferenceUtil.getString("language", "")));
    }

    @Override
    protected int getBaseLayout() {
        // Delegates to getLayout so the base library and setContentView above use the same layout
        // id.
        return getLayout();
    }

    /**
     * 子类的布局资源id
     */
    protected abstract int getLayout();

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each release is null-checked because the presenter may never have been created and
        // binding may not have happened. Detaching clears the presenter's weak reference to this
        // activity.
        if (mPresenter != null) mPresenter.detachView();
        if (bind != null) bind.unbind();
        imm = null;
        if (mImmersionBar != null)
            mImmersionBar.destroy();  //在BaseActivity里销毁
    }

    @Override
    public void finish() {
        super.finish();
        // Does nothing when no view has focus, because hideSoftKeyBoard returns early on a null
        // focus.
        hideSoftKeyBoard();
    }

    public void hideSoftKeyBoard() {
        View localView = getCurrentFocus();

        // The input method service is fetched on first use and cached; onDestroy resets the cache
        // to null.
        if (this.imm == null)
            this.imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (localView == null || this.imm == null) return;
        this.imm.hideSoftInputFromWindow(localView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Replaces any touch listener already set on the view.
     */
    public void addScaleTouch(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View touchedView, MotionEvent event) {
                // ACTION_DOWN shrinks the view to 90 percent; ACTION_UP and ACTION_CANCEL fall
                // through to restore full size. Other actions leave the scale unchanged. The
                // listener returns false so clicks still fire.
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
