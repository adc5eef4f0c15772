/*
 * Shows a centered tip dialog with the CommonDialog theme. It loads its layout, fades in, and
 * spans the full width with height fitted to its content. It closes when the tv_i_know view is
 * tapped.
 */
package com.camera.myxj.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.siji.camer.sc.R;

public class CameraTipsDialog extends Dialog {

    public CameraTipsDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_camera_tips);

        //设置对话框的位置
        Window window = getWindow();
        // getWindow can return null, so the position and size settings apply only when a window
        // exists.
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.anim_fade); //添加动画
            // The attributes must be written back with setAttributes for the new width and height
            // to take effect.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }

        findViewById(R.id.tv_i_know).setOnClickListener(v -> {
            dismiss();
        });
    }
}
