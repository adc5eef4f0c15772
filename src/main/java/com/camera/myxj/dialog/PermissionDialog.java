/*
 * Rationale dialog for the PermissionX library that lists the permission groups about to be
 * requested. The constructor fills a map from each dangerous permission name to a Chinese group
 * label. onCreate loads the layout, binds the two buttons that the getters hand to the library,
 * sets a fixed message, and adds one row per distinct label found among the requested permissions.
 * The button getters return null until onCreate has run.
 */
package com.camera.myxj.dialog;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirenor.mclibrary.utils.LogUtils;
import com.permissionx.guolindev.dialog.RationaleDialog;
import com.siji.camer.sc.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PermissionDialog extends RationaleDialog {
    private TextView negativeButton;
    private TextView positiveButton;
    /**
     * Used to get the LayoutInflater for each permission row.
     */
    private Context context;
    /**
     * Kept by reference and returned unchanged from getPermissionsToRequest.
     */
    private List<String> permissions;
    private LinearLayout permissionsLayout;

    /**
     * Several permissions share one label: READ_CALENDAR and WRITE_CALENDAR both map to 日历. This
     * sharing lets addPermissionItems show each group once.
     */
    private Map<String, String> permissionLabels = new HashMap<>();

    public PermissionDialog(Context context, List<String> permissions) {
        super(context, R.style.CommonDialog);
        this.permissions = permissions;
        this.context = context;
        permissionLabels.put(Manifest.permission.READ_CALENDAR, "日历");
        permissionLabels.put(Manifest.permission.WRITE_CALENDAR, "日历");
        permissionLabels.put(Manifest.permission.READ_CALL_LOG, "呼叫日志");
        permissionLabels.put(Manifest.permission.WRITE_CALL_LOG, "呼叫日志");
        permissionLabels.put(Manifest.permission.PROCESS_OUTGOING_CALLS, "呼叫日志");

        permissionLabels.put(Manifest.permission.CAMERA, "相机");

        permissionLabels.put(Manifest.permission.READ_CONTACTS, "通讯录");
        permissionLabels.put(Manifest.permission.WRITE_CONTACTS, "通讯录");
        permissionLabels.put(Manifest.permission.GET_ACCOUNTS, "通讯录");

        permissionLabels.put(Manifest.permission.ACCESS_FINE_LOCATION, "位置");
        permissionLabels.put(Manifest.permission.ACCESS_COARSE_LOCATION, "位置");
        permissionLabels.put(Manifest.permission.ACCESS_BACKGROUND_LOCATION, "位置");

        permissionLabels.put(Manifest.permission.RECORD_AUDIO, "麦克风");

        //phone
        permissionLabels.put(Manifest.permission.READ_PHONE_STATE, "电话");
        permissionLabels.put(Manifest.permission.READ_PHONE_NUMBERS, "电话");
        permissionLabels.put(Manifest.permission.CALL_PHONE, "电话");
        permissionLabels.put(Manifest.permission.ANSWER_PHONE_CALLS, "电话");
        permissionLabels.put(Manifest.permission.ADD_VOICEMAIL, "电话");
        permissionLabels.put(Manifest.permission.USE_SIP, "电话");
        permissionLabels.put(Manifest.permission.ACCEPT_HANDOVER, "电话");

        //sensors
        permissionLabels.put(Manifest.permission.BODY_SENSORS, "传感器");

        permissionLabels.put(Manifest.permission.ACTIVITY_RECOGNITION, "活动识别");

        //sms
        permissionLabels.put(Manifest.permission.SEND_SMS, "短信");
        permissionLabels.put(Manifest.permission.RECEIVE_SMS, "短信");
        permissionLabels.put(Manifest.permission.READ_SMS, "短信");
        permissionLabels.put(Manifest.permission.RECEIVE_WAP_PUSH, "短信");
        permissionLabels.put(Manifest.permission.RECEIVE_MMS, "短信");

        //storage
        permissionLabels.put(Manifest.permission.READ_EXTERNAL_STORAGE, "存储");
        permissionLabels.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储");
        permissionLabels.put(Manifest.permission.ACCESS_MEDIA_LOCATION, "存储");
    }

    /**
     * Labels already shown. It is never cleared, so each label is added at most once over the
     * dialog's life.
     */
    private Set<String> addedLabels = new HashSet<>();

    private void addPermissionItems() throws PackageManager.NameNotFoundException {
        for (String permission : permissions) {
            // Permissions with no map entry are skipped, so no row appears for them.
            String label = permissionLabels.get(permission);
            if (label != null) {
                // Example: [CAMERA, READ_CONTACTS, WRITE_CONTACTS] gives two rows, 相机 then 通讯录, in
                // the order first met.
                if (!addedLabels.contains(label)) {
                    // Inflated against permissionsLayout with attach set to false, so its layout
                    // params come from that parent without adding it yet.
                    View itemView = LayoutInflater.from(context).inflate(R.layout.permissions_item, permissionsLayout, false);
                    TextView textView = itemView.findViewById(R.id.body_item);
                    textView.setText(label);
                    permissionsLayout.addView(textView);
                    addedLabels.add(label);
                }
            }
        }
    }

    @Override
    public List<String> getPermissionsToRequest() {
        return permissions;
    }

    /**
     * 获取授权弹出窗的positive按钮
     *
     * @return permission dialog's positive button view.
     */
    @Override
    public View getPositiveButton() {
        return positiveButton;
    }

    /**
     * 获取授权弹出窗的negative按钮
     *
     * @return permission dialog's negative button view.
     */
    @Override
    public View getNegativeButton() {
        return negativeButton;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_permission);

        //设置对话框的位置
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setWindowAnimations(R.style.anim_fade); //添加动画

        // These lookups must follow setContentView; the fields stay null until then.
        negativeButton = findViewById(R.id.negative_btn);
        positiveButton = findViewById(R.id.positive_btn);
        permissionsLayout = findViewById(R.id.permissions_layout);

        TextView messageText = findViewById(R.id.message_text);
        messageText.setText("您需要去设置中手动开启以下权限");

        // A failure while building rows is logged, and the dialog still shows its buttons and
        // message.
        try {
            addPermissionItems();
        } catch (Exception e) {
            LogUtils.logError("PermissionDialog", e.toString());
        }
    }
}
