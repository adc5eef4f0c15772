/*
 * Shows a two-button update prompt with a title and message from the caller. The constructor
 * stores the texts and the listener, and onCreate, which runs when the dialog is first shown,
 * binds them to the layout and labels the cancel button according to exitOnCancel. Submit runs the
 * listener and then closes the dialog, while cancel either closes it or exits the whole app
 * through ActivityStack.
 */
package com.mirenor.mclibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mirenor.mclibrary.R;
import com.mirenor.mclibrary.app.ActivityStack;

public class UpdateDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private Button submitButton, cancelButton;
    private SubmitListener callback;
    private TextView contentText, titleText;
    private String message, title;
    /**
     * When true, cancel quits the app instead of closing the dialog; it must be set before the
     * dialog is first shown, or the cancel label will not match.
     */
    private boolean exitOnCancel;

    public interface SubmitListener {
        public abstract void onSubmit();
    }

    public void setExitOnCancel(boolean exit) {
        this.exitOnCancel = exit;
    }

    public UpdateDialog(Context context, String title, String message,
                        SubmitListener listener) {
        super(context, R.style.CommonDialog);
        this.message = message;
        this.context = context;
        this.callback = listener;
        this.title = title;
        // Without a listener, exit-on-cancel is on by default, and a later setExitOnCancel call
        // made before showing can still override it.
        if (callback == null)
            setExitOnCancel(true);
    }

    @Override
    public void onClick(View v) {
        // Submit notifies the listener, if one is set, before closing, so the listener runs while
        // the dialog is still showing.
        if (v.getId() == R.id.btn_dialog_submit) {
            if (callback != null)
                callback.onSubmit();
            dismiss();

        }
        if (v.getId() == R.id.btn_dialog_cancel) {
            if (exitOnCancel) {
                ActivityStack.getInstance().exitApp(context);//退出程序
            } else {
                dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        getWindow().setGravity(Gravity.CENTER);
        titleText = findViewById(R.id.tv_title);
        contentText = findViewById(R.id.tv_dialog_content);
        contentText.setText(message);
        submitButton = findViewById(R.id.btn_dialog_submit);
        cancelButton = findViewById(R.id.btn_dialog_cancel);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        titleText.setText(title);
        if (exitOnCancel) {
            cancelButton.setText("暂时退出");
        } else
            cancelButton.setText("取消");
        // With the back key disabled, the user has to use one of the two buttons to leave the
        // dialog.
        setCancelable(false);
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }
}
