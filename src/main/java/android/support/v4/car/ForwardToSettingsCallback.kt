package android.support.v4.car

import android.app.Activity

/**
 * Shows the dialog that sends the user to the settings to grant these permissions.
 */
fun interface ForwardToSettingsCallback {
    fun showForwardToSettingsDialog(activity: Activity, permissions: List<String>, manageStorage: Boolean)
}
