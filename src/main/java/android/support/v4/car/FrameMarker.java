/*
 * Declares an empty interface with no methods, for types to implement as a marker.
 */
package android.support.v4.car;

public interface FrameMarker {
}
