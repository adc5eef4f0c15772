package android.support.v4.car

/**
 * Base of the permission request tasks.
 */
internal open class RequestTaskBase
