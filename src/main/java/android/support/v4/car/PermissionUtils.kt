package android.support.v4.car

/**
 * Helpers of the permission requests.
 */
object PermissionUtils {
    @JvmStatic
    fun asList(vararg permissions: String): MutableList<String> = permissions.toMutableList()
}
