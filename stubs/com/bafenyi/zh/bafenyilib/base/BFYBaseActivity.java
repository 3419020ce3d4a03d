// Stand-in for the maker's BFY base activity (not rebuilt): an AppCompatActivity whose content
// sits in a SwipeBackLayout; onCreate runs onPrepareCreate, initBaseView and initAnylayerShow.
package com.bafenyi.zh.bafenyilib.base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public abstract class BFYBaseActivity extends AppCompatActivity {

    private SwipeBackLayout swipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackLayout = new SwipeBackLayout(this);
        onPrepareCreate();
        initBaseView(savedInstanceState);
        initAnylayerShow();
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, swipeBackLayout, false));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(swipeBackLayout.wrap(view));
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    protected abstract void onPrepareCreate();

    protected abstract void initBaseView(Bundle savedInstanceState);

    protected abstract void initAnylayerShow();

    protected abstract int getBaseLayout();
}
