/*
 * Builds and shows non-cancelable two-button prompts from one shared layout, changing only the
 * four text resources per dialog. Each show method keeps its Dialog in a static field so a later
 * close call can dismiss it. The privacy notice and the permission explanation share noticeDialog,
 * so showing one replaces the reference to the other. Buttons only forward to
 * DialogClickInterface.
 */
package com.melnelin.snf.mvic.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import com.melnelin.snf.mvic.R;

/**
 * 首次启动的提示弹窗：隐私政策与用户协议、拒绝后的再次确认、权限说明。
 * 按钮只回调，弹窗由调用方通过 closeNoticeDialog / closeNoticeTwoDialog 关闭。
 */
public class NotifyUtil {

    // 隐私提示与权限说明共用：closeNoticeDialog 关闭当前这一个
    private static Dialog noticeDialog;
    /**
     * Holds the confirmation dialog shown after a refusal; only closeNoticeTwoDialog dismisses it.
     */
    private static Dialog noticeTwoDialog;

    public static void showNoticeDialog(Activity activity, DialogClickInterface click) {
        noticeDialog = show(activity, R.string.notice_title, R.string.notice_content, R.string.notice_agree, R.string.notice_refuse, click);
    }

    public static void showNoticeDialog2(Activity activity, DialogClickInterface click) {
        noticeTwoDialog = show(activity, R.string.notice_title, R.string.notice_two_content, R.string.notice_agree, R.string.notice_exit, click);
    }

    /**
     * Stores into noticeDialog, so closeNoticeDialog closes this dialog if it was the last one
     * shown there.
     */
    public static void setSplashPermission(Activity activity, DialogClickInterface click) {
        noticeDialog = show(activity, R.string.permission_title, R.string.permission_content, R.string.permission_allow, R.string.permission_deny, click);
    }

    public static void closeNoticeDialog() {
        // Does nothing when no dialog was shown or it is already dismissed.
        if (noticeDialog != null && noticeDialog.isShowing()) noticeDialog.dismiss();
    }

    /**
     * Same guard as closeNoticeDialog, but for the confirmation dialog.
     */
    public static void closeNoticeTwoDialog() {
        if (noticeTwoDialog != null && noticeTwoDialog.isShowing()) noticeTwoDialog.dismiss();
    }

    private static Dialog show(Activity activity, int title, int content, int know, int refuse, DialogClickInterface click) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_notice);
        // With cancelable off, the back key and outside taps do nothing, so the dialog ends only
        // through the buttons' callbacks.
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.tv_notice_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.tv_notice_content)).setText(content);
        TextView tvKnow = dialog.findViewById(R.id.tv_notice_know);
        TextView tvRefused = dialog.findViewById(R.id.tv_notice_refused);
        tvKnow.setText(know);
        tvRefused.setText(refuse);
        // Neither listener dismisses the dialog, so a callback that never calls a close method
        // leaves it on screen.
        tvKnow.setOnClickListener(v -> click.onKnow());
        tvRefused.setOnClickListener(v -> click.onRefused());
        dialog.show();
        return dialog;
    }
}
