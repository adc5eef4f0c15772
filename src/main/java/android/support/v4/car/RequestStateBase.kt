package android.support.v4.car

/**
 * Base of the permission request states.
 */
internal open class RequestStateBase
