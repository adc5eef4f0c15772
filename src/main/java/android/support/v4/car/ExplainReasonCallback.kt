package android.support.v4.car

import android.app.Activity

/**
 * Shows the dialog that explains why these permissions are asked for.
 */
fun interface ExplainReasonCallback {
    fun showRequestReasonDialog(activity: Activity, permissions: List<String>)
}
