package android.support.v4.car

/**
 * Base of the permission request layers.
 */
internal open class RequestLayerBase
