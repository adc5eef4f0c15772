/*
 * Declares an open internal layer extending RequestStateBase, adding no members.
 */
package android.support.v4.car

internal open class RequestStateLayer : RequestStateBase()
