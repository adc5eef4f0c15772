package android.support.v4.car

import android.app.Activity

/**
 * One step of a permission request. A step that has nothing to ask falls back to the next one.
 */
abstract class PermissionRequestBase(@JvmField protected val permissionBuilder: PermissionBuilder) {
    var next: PermissionRequestBase? = null

    abstract fun request()

    abstract fun requestPermissions(permissions: MutableList<String>)

    fun fallbackRequest() {
        next?.request()
    }

    fun currentActivity(): Activity = permissionBuilder.activity
}
