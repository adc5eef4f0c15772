/*
 * Declares an open internal layer extending RequestTaskBase, adding no members.
 */
package android.support.v4.car

internal open class RequestTaskLayer : RequestTaskBase()
