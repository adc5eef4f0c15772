/*
 * Builds one short, centred toast from the toast_icon layout. The type argument changes the text
 * only when it is 3, which sets the fast-click string; any other type keeps the layout's own text.
 * show and cancel act on the one Toast built in the constructor.
 */
package com.mirenor.mclibrary.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mirenor.mclibrary.R;

/**
 * 带图标的提示, its text chosen by type; type 3 tells of a click that came too fast.
 */
public class IconToast {
    private final Toast toast;

    public IconToast(Context context, int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.toast_icon, null);
        if (type == 3) {
            ((TextView) view.findViewById(R.id.tv_toast)).setText(R.string.toast_fast_click);
        }
        toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        // CENTER with both offsets at zero puts the toast in the middle of the screen rather than
        // at the default position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
    }

    public void show() {
        toast.show();
    }

    public void cancel() {
        toast.cancel();
    }
}
