package com.camera.myxj.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.car.ApiClient;
import android.support.v4.car.RequestBodyBuilder;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.camera.myxj.base.BaseActivity;
import com.camera.myxj.model.BaseModel;
import com.mirenor.mclibrary.utils.ProxyUtils;
import com.siji.camer.sc.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈：the user writes a line and sends it to the backend.
 */
public class FeedbackActivity extends BaseActivity {

    private EditText contentView;

    public static void start(Activity activity) {
        activity.startActivity( new Intent( activity , FeedbackActivity.class ) );
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView() {
        ((TextView) findView( R.id.tv_title_bar )).setText( R.string.feed_back );
        contentView = findView( R.id.et_feedback );
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        findView( R.id.tv_feedback_submit ).setOnClickListener( v -> submit() );
    }

    /** An empty or blank text is not sent; behind a proxy nothing is sent, as with every request. */
    private void submit() {
        // Trimmed first, so a text of only spaces counts as empty and is not sent.
        String content = contentView.getText().toString().trim();
        if (TextUtils.isEmpty( content )) {
            showToast( "请输入反馈内容" );
            return;
        }
        // Returns without a toast; the screen stays open and the text stays in the field.
        if (ProxyUtils.isProxyEnabled( this )) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put( "content" , content );
        // Request code 1; onResult does not check it.
        ApiClient.getInstance().getRequestHelper().request( ApiClient.getInstance().getApiService()
                .feedback( RequestBodyBuilder.build( "/play/feedback" , params ) ) , this , 1 );
    }

    @Override
    public void onResult(Object result , boolean success , int requestCode) {
        // Success is decided by the model's code 200, not by the success flag. On any other code
        // the server's message is shown and the screen stays open.
        BaseModel<?> model = (BaseModel<?>) result;
        if (model != null && model.code == 200) {
            showToast( "提交成功" );
            finish();
            return;
        }
        showToast( model == null ? "提交失败" : model.message );
    }
}
