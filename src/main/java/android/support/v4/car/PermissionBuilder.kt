package android.support.v4.car

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Holds what a permission request asks for: the activity, the permissions and the callbacks that
 * explain a request or send the user to the settings.
 */
class PermissionBuilder(val activity: Activity, val permissions: Set<String>) {
    var explainReasonCallback: ExplainReasonCallback? = null
    var forwardToSettingsCallback: ForwardToSettingsCallback? = null

    fun isManageStorageAvailable(): Boolean =
        permissions.contains("android.permission.MANAGE_EXTERNAL_STORAGE")

    /**
     * Opens the settings screen where the user grants the request's all-files access.
     */
    fun dispatchRequest(request: PermissionRequestBase) {
        val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
        intent.data = Uri.parse("package:" + activity.packageName)
        request.currentActivity().startActivity(intent)
    }
}
