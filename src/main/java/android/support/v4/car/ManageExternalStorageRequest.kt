/*
 * Decides how to handle all-files storage access (MANAGE_EXTERNAL_STORAGE). Access is handled only
 * when the builder enables it on API 30 or higher. If access is already granted, it calls
 * fallbackRequest. Otherwise it opens the settings dialog or the reason dialog, and with neither
 * callback it calls fallbackRequest. requestPermissions ignores its list and passes this request
 * to the builder's dispatchRequest.
 */
package android.support.v4.car

import android.os.Build
import android.os.Environment

class ManageExternalStorageRequest(permissionBuilder: PermissionBuilder) :
    PermissionRequestBase(permissionBuilder) {
    override fun requestPermissions(permissions: MutableList<String>) {
        permissionBuilder.dispatchRequest(this)
    }

    override fun request() {
        if (permissionBuilder.isManageStorageAvailable() && Build.VERSION.SDK_INT >= 30) {
            if (Environment.isExternalStorageManager()) {
                fallbackRequest()
            } else if (permissionBuilder.explainReasonCallback != null || permissionBuilder.forwardToSettingsCallback != null) {
                val permissions = PermissionUtils.asList("android.permission.MANAGE_EXTERNAL_STORAGE")
                val callback: ForwardToSettingsCallback? = permissionBuilder.forwardToSettingsCallback
                if (callback != null) {
                    callback.showForwardToSettingsDialog(this.currentActivity(), permissions, true)
                } else {
                    val reasonCallback: ExplainReasonCallback? =
                        permissionBuilder.explainReasonCallback
                    reasonCallback!!.showRequestReasonDialog(this.currentActivity(), permissions)
                }
            } else {
                fallbackRequest()
            }
        } else {
            fallbackRequest()
        }
    }

    companion object
}
