/*
 * Shows a full-screen, centered loading dialog in the shared dialog style; the back key can
 * dismiss it, but touches outside it cannot.
 */
package com.mirenor.mclibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mirenor.mclibrary.R;

public class ComposeLoadingDialog extends Dialog {

    public ComposeLoadingDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading_composel);
        TextView loadingTV = findViewById(R.id.tv_loading);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // The window is only adjusted when one exists; a dialog with no attached window returns
        // null here.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setGravity(Gravity.CENTER);  //设置对话框位置
            window.setWindowAnimations(R.style.DialogWindowStyle); //设置窗口弹出动画
            // Matching the parent in both dimensions stretches the window over the whole screen,
            // and these values only take effect once setAttributes writes them back.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }
    }
}
