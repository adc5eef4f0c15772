/*
 * Declares an open internal layer extending RequestLayerBase, adding no members.
 */
package android.support.v4.car

internal open class PermissionRequestLayer : RequestLayerBase()
