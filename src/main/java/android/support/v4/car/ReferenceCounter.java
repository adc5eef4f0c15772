/*
 * Extends BaseCounter with an atomic count field that starts at zero.
 */
package android.support.v4.car;

import java.util.concurrent.atomic.AtomicInteger;

class ReferenceCounter extends BaseCounter {

    final AtomicInteger count = new AtomicInteger();

}
