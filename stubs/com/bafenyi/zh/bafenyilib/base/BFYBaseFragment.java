// Stand-in for the maker's BFY base fragment (not rebuilt): initBaseView runs once the view exists
// and the subclass's onViewCreated has bound it.
package com.bafenyi.zh.bafenyilib.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public abstract class BFYBaseFragment extends Fragment {

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        initBaseView(savedInstanceState);
    }

    protected abstract int getBaseLayoutId();

    protected abstract void initBaseView(Bundle savedInstanceState);
}
