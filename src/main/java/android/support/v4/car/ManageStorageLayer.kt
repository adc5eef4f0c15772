/*
 * Declares an open internal layer extending PermissionRequestLayer, adding no members.
 */
package android.support.v4.car

internal open class ManageStorageLayer : PermissionRequestLayer()
