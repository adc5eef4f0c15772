/*
 * Wraps one Toast whose view is inflated from the toast_custom layout, with the caller's text
 * placed in its tv_toast view; show and cancel both act on that one Toast.
 */
package com.mirenor.mclibrary.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mirenor.mclibrary.R;

/**
 * 自定义提示
 */
public class CustomToast {
    private final Toast toast;

    private CustomToast(Toast toast) {
        this.toast = toast;
    }

    public static CustomToast makeText(Context context, CharSequence text, int duration) {
        View view = LayoutInflater.from(context).inflate(R.layout.toast_custom, null);
        ((TextView) view.findViewById(R.id.tv_toast)).setText(text);
        // The Toast itself gets the application context, while the view above is inflated with the
        // caller's own context.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setDuration(duration);
        return new CustomToast(toast);
    }

    public void show() {
        toast.show();
    }

    public void cancel() {
        toast.cancel();
    }
}
