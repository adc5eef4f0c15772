package com.mirenor.mclibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.mirenor.mclibrary.R;

/**
 * 加载中对话框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        // The back key closes the dialog; a touch outside does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }
}
