/*
 * Shows a wait dialog for 800 ms when its view is created and then dismisses it; on notched
 * screens it also makes ll_top visible. The dialog and the Handler are shared by finishCreateView,
 * the delayed loadNewsData and onDestroyView. If the view is destroyed first, onDestroyView
 * cancels the pending callback and dismisses the dialog.
 */
package com.melnelin.snf.mvic.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.melnelin.snf.mvic.R;
import com.melnelin.snf.mvic.base.BaseFragment;
import com.melnelin.snf.mvic.util.NotchScreenTool;
import com.melnelin.snf.mvic.widget.DialogHelper;
import com.melnelin.snf.mvic.widget.WaitDialog;

public class NewsFragment extends BaseFragment {
    @BindView(R.id.ll_top)
    LinearLayout ll_top;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    public void finishCreateView(Bundle state) {
        if (isAdded()) {
            if (NotchScreenTool.isNotch(requireActivity())) {
                ll_top.setVisibility(View.VISIBLE);
            }
            mWaitDialog = DialogHelper.getWaitDialog(requireActivity(), "loading...");
            showDialog();
            handler.postDelayed(this::loadNewsData, 800);
        }
    }

    private void loadNewsData() {
        hideDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending loadNewsData so it cannot run after the view has been destroyed.
        handler.removeCallbacksAndMessages(null);
        hideDialog();
    }

    private void hideDialog() {
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();


        }
    }

    private WaitDialog mWaitDialog;
    /**
     * Created on the constructing thread's looper, so posted callbacks run on that thread.
     */
    private final Handler handler = new Handler();

    private void showDialog() {
        if (mWaitDialog != null && !mWaitDialog.isShowing()) {
            mWaitDialog.show();

        }
    }


}
